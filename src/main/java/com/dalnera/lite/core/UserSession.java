package com.dalnera.lite.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the push token, kept in the app's "user_session" preferences.
 */
public class UserSession {
    public static final String PREFERENCES = "user_session";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_PUSH_TOKEN = "push_token";

    private final SharedPreferences preferences;

    public UserSession(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Null when nobody is signed in.
     */
    public String getUserId() {
        return preferences.getString(KEY_USER_ID, null);
    }

    public void savePushToken(String token) {
        preferences.edit().putString(KEY_PUSH_TOKEN, token).apply();
    }
}
