/*
 * Reads one string from the app's default preference file and gives an empty string for keys never
 * stored.
 */
package com.sylavex.lib.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads from the default SharedPreferences.
 */
public class SPUtil {

    /**
     * "" when the key is not stored.
     */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
