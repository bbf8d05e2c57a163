package com.valletia.RVMS.CPR.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;

/**
 * Message dialogs. showDialog and showImageDialog call back nobody; showAlert and
 * showPositiveAlert report their own id to the given listener. An empty negative text means no
 * negative button.
 */
public class Dialogs {

    /**
     * @param showTitle  shows the title when true
     * @param cancelable lets Back or an outside tap close the dialog
     * @param finishOnOk finishes the hosting activity when the positive button is pressed
     */
    public static void showDialog(String message, String title, Context context, boolean showTitle, boolean cancelable,
                                  String positiveText, String negativeText, boolean finishOnOk) {
        showImageDialog(null, message, title, context, showTitle, cancelable, positiveText, negativeText, finishOnOk);
    }

    /**
     * Same as showDialog, with a view (usually an ImageView) shown in the dialog's body.
     */
    public static void showImageDialog(View view, String message, String title, Context context, boolean showTitle, boolean cancelable,
                                       String positiveText, String negativeText, boolean finishOnOk) {
        if (isGone(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (showTitle && !TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (view != null) {
            builder.setView(view);
        }
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishOnOk && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * The last flag is not used.
     */
    public static void showImageDialog(View view, String message, String title, Context context, boolean showTitle, boolean cancelable,
                                       String positiveText, String negativeText, boolean finishOnOk, boolean unused) {
        showImageDialog(view, message, title, context, showTitle, cancelable, positiveText, negativeText, finishOnOk);
    }

    public static void showAlert(Context context, String message, String positiveText, String negativeText,
                                 OnDialogButtonClickListener listener, int id) {
        showAlert(context, message, positiveText, negativeText, listener, true, id);
    }

    public static void showAlert(Context context, String message, String positiveText, String negativeText,
                                 final OnDialogButtonClickListener listener, boolean cancelable, final int id) {
        if (isGone(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogPositiveButtonClick(id);
                }
            }
        });
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onDialogNegativeButtonClick(id);
                    }
                }
            });
        }
        builder.show();
    }

    /**
     * One button only. Not cancelable, because the caller's flow continues from the button.
     */
    public static void showPositiveAlert(Context context, String message, String positiveText,
                                         OnDialogButtonClickListener listener, int id) {
        showAlert(context, message, positiveText, "", listener, false, id);
    }

    /**
     * Replies can arrive after the screen has gone; a dialog on a finished activity would throw.
     */
    private static boolean isGone(Context context) {
        return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }
}
