/*
 * Routes each start command by its c2dm action: a received message goes to onMessage, and a
 * registration goes to onRegistered when it carries "registration_id" or else to onError with the
 * "error" extra, which may itself be null. Any other action reaches no callback.
 */
package com.dalnera.common.gcm.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service started with each c2dm broadcast; hands it to the callback that its action names.
 */
public abstract class BaseGcmReceiver extends Service {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    public abstract void onError(Context context, String error);

    public abstract void onRegistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent yields a null action, which matches neither constant.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            onMessage(this, intent);
        } else if (ACTION_REGISTRATION.equals(action)) {
            String registrationId = intent.getStringExtra("registration_id");
            if (registrationId != null) {
                onRegistered(this, registrationId);
            } else {
                onError(this, intent.getStringExtra("error"));
            }
        }
        // Stopping by this start's id leaves the service running if a newer start has arrived
        // meanwhile.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
