// Stand-in for NIM UIKit's EasyAlertDialogHelper (com.netease.nim.uikit): builds a two-button alert dialog.
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds OK / cancel dialogs. A button runs its action, then the dialog closes.
 */
public class EasyAlertDialogHelper {

    /**
     * Builds (does not show) the dialog. With cancelable false, back and outside taps do not close it.
     */
    public static EasyAlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
            CharSequence okStr, CharSequence cancelStr, boolean cancelable, final OnDialogActionListener listener) {
        EasyAlertDialog dialog = new EasyAlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.doOkAction();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.doCancelAction();
            }
        });
        return dialog;
    }

    /** The two button actions. */
    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }
}
