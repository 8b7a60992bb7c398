/*
 * Returns one of four app values on demand, chosen by the mode fixed at construction: an app
 * timestamp as a decimal string, a persisted device id, the process name, or the process-name
 * suffix.
 */
package com.facebook.redex;

import common.AppTimestamps;
import common.ProcessNames;
import common.ValueProvider;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class AppInfoProvider implements ValueProvider {
   public Object source;
   /**
    * Values other than 0, 1 and 2 all fall through to the suffix branch.
    */
   public final int mode;

   public AppInfoProvider(Application application, int i) {
      mode = i;
      source = application;
   }

   @Override
   public final Object get() {
      switch (mode) {
         case 0:
            return Long.toString(AppTimestamps.getTimestamp((Application)source));
         case 1:
            SharedPreferences sharedPreferences = ((Context) source).getSharedPreferences(((Context) source).getPackageName(), 0);
            String id = sharedPreferences.getString("device_id", null);

            // An existing "device_id" wins; otherwise a random UUID is created once and stored, so
            // later calls return the same id.
            if (TextUtils.isEmpty(id)) {
               id = sharedPreferences.getString("primary_dex_device_id_key", null);
               if (TextUtils.isEmpty(id)) {
                  String randomId = UUID.randomUUID().toString();
                  sharedPreferences.edit().putString("primary_dex_device_id_key", randomId).apply();
                  id = randomId;
               }
            }

            return id;
         case 2:
            return ProcessNames.getProcessName((Context)source);
         default:
            // Part of the process name after the ':' separator, or "" if there is none
            String processName = ProcessNames.getProcessName((Context)source);
            String[] splitName = processName == null ? new String[0] : processName.split(":");
            // For example, "com.app:remote" splits into two parts and yields "remote", while
            // "com.app" yields "".
            return splitName.length > 1 ? splitName[1] : "";
      }
   }
}
