package com.facebook.c.a;

import android.util.Log;

/**
 * Writes one formatted line to the Android log.
 */
public class Logger {
    public static void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}
