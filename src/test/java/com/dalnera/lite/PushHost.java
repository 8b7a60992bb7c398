package com.dalnera.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalnera.lite.core.UserSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host: the part of Android that delivers a push and shows what the app posted.
 * mvn -q test -Dtest=PushHost -Duser=42 -Dpush='{"u":"42","m":"Hello","ig":"feed"}'
 */
@RunWith(RobolectricTestRunner.class)
public class PushHost {
    @Test
    public void deliverPush() throws Exception {
        String user = System.getProperty("user");
        if (user != null) {
            signIn(user);
        }
        List<Notification> posted = broadcast(push(System.getProperty("push")));
        if (posted.isEmpty()) {
            System.out.println("No notification posted.");
        }
        for (Notification n : posted) {
            System.out.println("Notification: title=" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ", text=" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + ", ticker=" + n.tickerText);
        }
    }

    /**
     * A push as the c2dm service sends it, with its JSON in the extra "data".
     */
    public static Intent push(String data) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", data);
    }

    /**
     * Marks the user as signed in where UserSession reads it.
     */
    public static void signIn(String user) {
        RuntimeEnvironment.getApplication().getSharedPreferences(UserSession.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(UserSession.KEY_USER_ID, user).commit();
    }

    /**
     * Sends the ordered broadcast to the receivers the manifest declares, runs each service they
     * started as Android would, and returns the notifications posted.
     */
    public static List<Notification> broadcast(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        app.sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(service, started).create().startCommand(0, 1).destroy();
        }
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
