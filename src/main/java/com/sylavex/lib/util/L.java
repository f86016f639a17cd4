/*
 * Writes verbose log lines, turning a null message into the text "null" before it reaches Log.v.
 */
package com.sylavex.lib.util;

import android.util.Log;

/**
 * Verbose logging that accepts a null message.
 */
public class L {

    public static void v(String tag, String msg) {
        Log.v(tag, msg == null ? "null" : msg);
    }
}
