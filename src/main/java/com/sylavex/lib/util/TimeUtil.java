/*
 * Formats a date as epoch seconds. Integer division drops the milliseconds, so 1500 ms becomes
 * "1".
 */
package com.sylavex.lib.util;

import java.util.Date;

/**
 * Time values in the form the server expects.
 */
public class TimeUtil {

    /**
     * Whole seconds since the epoch, as text (the T header).
     */
    public static String getTimeBIZService(Date date) {
        return String.valueOf(date.getTime() / 1000);
    }
}
