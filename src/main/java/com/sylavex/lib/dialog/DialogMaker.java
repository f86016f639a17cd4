/*
 * Keeps one dialog and the Context it was shown for in static state shared by the whole process.
 * Every show first dismisses the old dialog, unless it is already up for the same Context. Dismiss
 * always clears both fields, so the two stay in step.
 */
package com.sylavex.lib.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared, non-cancelable progress dialog. Showing it again for the same Context keeps the one
 * already up; showing it for another Context moves it there.
 */
public class DialogMaker {

    /**
     * Null whenever no dialog is held; it is set only together with mOwner.
     */
    private static ProgressDialog mProgressDialog;
    private static Context mOwner;

    /**
     * Only an Activity that is not finishing can host the dialog; any other Context is ignored.
     */
    public static void showProgressDialog(Context context) {
        // An identity comparison, so repeated calls from the same screen while the dialog is up do
        // not stack dialogs.
        if (mProgressDialog != null && mProgressDialog.isShowing() && mOwner == context) {
            return;
        }
        dismissProgressDialog();
        // A ProgressDialog needs a live Activity window. For any other Context the call returns
        // with no dialog up, since the old one was already dismissed.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        mOwner = context;
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("加载中...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Safe with no dialog up and after the owning Activity has gone.
     */
    public static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            try {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The owner's window is already detached.
            }
        }
        // Cleared even when dismiss threw, so the next show starts fresh and the old Activity is
        // no longer referenced.
        mProgressDialog = null;
        mOwner = null;
    }
}
