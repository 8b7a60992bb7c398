package com.facebook.c.a;

import android.util.Log;

/**
 * Writes one formatted line to the Android log.
 */
public class a {
    public static void a(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}
