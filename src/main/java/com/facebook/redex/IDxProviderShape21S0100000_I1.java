/*
 * Supplies one string value chosen by the kind fixed at construction, always reading from the
 * Application passed in. Kind 0 formats a long from ApplicationLongValue as decimal text, kind 1
 * returns a device identifier kept in preferences, kind 2 returns the process name, and any other
 * kind derives a suffix from that name.
 */
package com.facebook.redex;

import support.ApplicationLongValue;
import support.ProcessNames;
import support.ValueProvider;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class IDxProviderShape21S0100000_I1 implements ValueProvider {
    /**
     * Values other than 0, 1 and 2 fall to the default branch.
     */
    public final int kind;
    public Object source;

    public IDxProviderShape21S0100000_I1(Application application, int kind) {
        this.kind = kind;
        this.source = application;
    }
    
    @Override
        public final Object get() {
            String string;
            switch (this.kind) {
                default:
                    // Part after the first ':' of the process name, or "" if there is none
                    string = "";
                    final String processName = ProcessNames.read((Context) source);
                    if (processName != null) {
                        // For example "com.app:remote" splits into two parts, giving "remote"; a
                        // name without ':' yields one part, so "" stays.
                        final String[] split = processName.split(":");
                        if (split.length > 1) {
                            string = split[1];
                        }
                    }
                    break;
                case 0:
                    return Long.toString(ApplicationLongValue.read((Application) source));
                case 1:
                    final Context context = (Context) source;
                    // Preferences file is named after the package, opened with mode 0 (private).
                    final SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
                    string = sharedPreferences.getString("device_id", null);
                    if (!TextUtils.isEmpty(string)) {
                        break;
                    }
                    string = sharedPreferences.getString("primary_dex_device_id_key", null);
                    if (!TextUtils.isEmpty(string)) {
                        break;
                    }
                    // Reached only when both keys are missing or empty; the new UUID is stored so
                    // later calls return it instead.
                    final String string2 = UUID.randomUUID().toString();
                    sharedPreferences.edit().putString("primary_dex_device_id_key", string2).apply();
                    return string2;
                case 2:
                    return ProcessNames.read((Context) source);
            }
            return string;
        }
}
