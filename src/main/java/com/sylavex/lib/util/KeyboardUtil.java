/*
 * Hides the soft keyboard for an activity's whole window, taking the window token from whichever
 * view is available.
 */
package com.sylavex.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtil {

    /**
     * Hides the soft keyboard of the activity's window. view is not used (callers may pass null);
     * the token comes from the focused view or else the decor view.
     */
    public static void hiddenKeyboard(Activity activity, View view) {
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view belongs to the same window, so its token still
        // works for hiding.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service lookup can return null, and then nothing is hidden.
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
