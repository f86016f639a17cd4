/*
 * All setup happens in the constructor. The window loses its title, background and padding, then
 * is pinned to the bottom and stretched across, so the content view alone decides the look and
 * height.
 */
package com.sylavex.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog showing the given content view along the bottom edge, full screen width.
 */
public class ButtomDialogView extends Dialog {

    /**
     * @param cancelable             back key closes the dialog
     * @param canceledOnTouchOutside a tap above the content closes the dialog
     */
    public ButtomDialogView(Context context, View content, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        Window window = getWindow();
        // A transparent background removes the default dialog frame, so only the content's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Without this, the decor view's default padding would leave gaps at the sides and bottom
        // even with a MATCH_PARENT width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width fills the screen and the height follows the content, so taller content grows
        // the dialog upward from the bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
