/*
 * Runs the preferences hook's init right after the base Application setup, once per process start.
 */
package com.dalnera.lite;

import android.app.Application;

import com.facebook.lite.SharedPreferencesHook$SharedPreferencesHookInternal;

public class LiteApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesHook$SharedPreferencesHookInternal.init();
    }
}
