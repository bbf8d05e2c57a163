package com.valletia.RVMS.CPR.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.valletia.RVMS.CPR.modelentities.SpinnerObject;

import java.util.ArrayList;

/**
 * Single-choice picker. Lists the items' titles under the header; a tap reports the item through
 * onSpinnerClick.onSingleClick(headerKey, item) and closes the picker. The cancel button just
 * closes it.
 */
public class SpinnerFragment extends DialogFragment {

    private String headerKey;
    private String cancelText;
    private ArrayList<SpinnerObject> items = new ArrayList<>();
    private onSpinnerClick spinnerClick;
    private int selectedItemPosition = -1;

    /**
     * Needed by the framework to recreate the fragment. A recreated picker has lost its items and
     * listener, so it shows an empty list.
     */
    public SpinnerFragment() {
    }

    public SpinnerFragment(Context context, String headerKey, String message, String okText, String cancelText,
                           boolean isSingleChoice, ArrayList<SpinnerObject> items, onSpinnerClick spinnerClick) {
        this.headerKey = headerKey;
        this.cancelText = cancelText;
        if (items != null) {
            this.items = items;
        }
        this.spinnerClick = spinnerClick;
    }

    /**
     * Positions outside the list (callers may pass -1 or a server id) leave nothing checked.
     */
    public void setSelectedItemPosition(int position) {
        this.selectedItemPosition = position;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] titles = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).getTitle();
        }
        int checked = selectedItemPosition >= 0 && selectedItemPosition < titles.length ? selectedItemPosition : -1;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (headerKey != null) {
            builder.setTitle(headerKey);
        }
        builder.setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                if (spinnerClick != null && which >= 0 && which < items.size()) {
                    spinnerClick.onSingleClick(headerKey, items.get(which));
                }
            }
        });
        if (cancelText != null && !cancelText.isEmpty()) {
            builder.setNegativeButton(cancelText, null);
        }
        return builder.create();
    }

    public interface onSpinnerClick {
        void onSingleClick(String alertTag, SpinnerObject object);

        void onMultipleClick(String alertTag, ArrayList<SpinnerObject> objects);
    }
}
