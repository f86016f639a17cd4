/*
 * A single public static field with no guard: it is null until assigned, and every reader sees the
 * last value written.
 */
package com.sylavex.lib.okgoutils.utils;

import android.app.Application;

/**
 * Process-wide Application for library code that has no Context of its own. Set by the
 * Application's onCreate before the first request.
 */
public class ApplicationHolder {

    public static Application instance;
}
