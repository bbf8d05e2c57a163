/*
 * Two dialog button callbacks, each given the clicked View.
 */
package com.valletia.RVMS.CPR.interfaces;

import android.view.View;

public interface DialogCallback {
    public void okay(View view);
    public void cancel(View view);
}
