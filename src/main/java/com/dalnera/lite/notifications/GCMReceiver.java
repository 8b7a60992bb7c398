/*
 * Handles GCM callbacks: a new registration id is saved as the push token in UserSession, and each
 * message's "data" extra is parsed as JSON and shown as a notification only when its "u" field
 * equals the signed-in user id. The notification uses "t" as its title (or else the app label),
 * "m" as its text, and "tt" as its ticker (or else the text). Tapping it opens IgLiteActivity with
 * the "ig" value. Any parse failure drops the push and is logged.
 */
package com.dalnera.lite.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.facebook.R;
import com.dalnera.common.gcm.receiver.BaseGcmReceiver;
import com.dalnera.lite.IgLiteActivity;
import com.dalnera.lite.core.UserSession;
import com.facebook.c.a.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Shows a notification for GCM messages addressed to the signed-in user.
 */
public class GCMReceiver extends BaseGcmReceiver {

    @Override
    public void onError(Context context, String error) {
    }

    @Override
    public void onRegistered(Context context, String registrationId) {
        new UserSession(context).savePushToken(registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // A message without extras is ignored without logging.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String data = intent.getExtras().getString("data");
        if (data != null) {
            try {
                JSONObject payload = new JSONObject(data);
                UserSession session = new UserSession(context);
                // When no user is signed in, every push is dropped. A missing "u" field throws
                // here and is caught below.
                if (session.getUserId() == null || !session.getUserId().equals(payload.getString("u"))) {
                    Logger.info("GCMReceiver", "Mismatch notification user id, target: %s, expected: %s", payload.getString("u"), session.getUserId());
                    return;
                }
                // Request code 0 is shared by every push, and FLAG_UPDATE_CURRENT updates the extras
                // in place, so all pending notifications open the latest "ig" value.
                PendingIntent notificationAction = PendingIntent.getActivity(context, 0,
                        new Intent(context, IgLiteActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("ig", payload.getString("ig")), PendingIntent.FLAG_UPDATE_CURRENT);
                // optString with a null fallback tells an absent "t" apart from a present one.
                String notificationTitle = payload.optString("t", null) != null ? payload.getString("t") : getAppLabel(context);
                String message = payload.getString("m");
                String ticker = payload.optString("tt", null) != null ? payload.getString("tt") : message;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setContentTitle(notificationTitle)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentIntent(notificationAction)
                        .setTicker(ticker)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                // Id built from the current day and time, so each push gets its own entry
                int id = Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(new Date()));
                // Every entry shares this tag, so only the id tells entries apart. Two pushes in
                // the same second get the same id, and the later one replaces the earlier. The
                // largest id, 31235959, still fits in an int.
                NotificationManagerCompat.from(this).notify("com.dalnera.lite", id, builder.build());
            } catch (Exception e) {
                // A missing "u", "ig" or "m" ends up here too.
                Logger.info("GCMReceiver", "Dropped notification, bad payload: %s", e);
            }
        }
    }

    private static String getAppLabel(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
