/*
 * Positive and negative button callbacks; the int id tells which dialog fired.
 */
package com.valletia.RVMS.CPR.interfaces;

public interface OnDialogButtonClickListener {

    void onDialogPositiveButtonClick(int id);
    void onDialogNegativeButtonClick(int id);

}
