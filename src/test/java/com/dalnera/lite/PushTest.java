/*
 * Drives the push path end to end through PushHost: each test signs a user in or not, broadcasts a
 * c2dm intent, and checks the notifications posted, the activity a tap opens, or the push token
 * stored. Push JSON sits in the "data" extra; these tests expect "u" to match the signed-in user,
 * "m" to be required as the text, "ig" to reach the opened activity, and "t" and "tt" to set title
 * and ticker.
 */
package com.dalnera.lite;

import static com.dalnera.lite.PushHost.broadcast;
import static com.dalnera.lite.PushHost.push;
import static com.dalnera.lite.PushHost.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.dalnera.lite.core.UserSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static Intent registration(String extra, String value) {
        return new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(extra, value);
    }

    /**
     * Reads the key that UserSession.savePushToken writes; null means no token was ever stored.
     */
    private static String pushToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(UserSession.PREFERENCES, Context.MODE_PRIVATE)
                .getString(UserSession.KEY_PUSH_TOKEN, null);
    }

    @Test
    public void pushToSignedInUserPostsNotificationThatOpensIgLiteActivity() throws Exception {
        signIn("42");
        List<Notification> posted = broadcast(push("{\"u\":\"42\",\"m\":\"Hello\",\"ig\":\"feed/7\",\"t\":\"News\",\"tt\":\"Tick\"}"));
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("News", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Tick", n.tickerText.toString());

        Application app = RuntimeEnvironment.getApplication();
        // Firing the content intent records the started activity on the shadow application, and
        // the next line takes it from there.
        n.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(IgLiteActivity.class.getName(), opened.getComponent().getClassName());
        IgLiteActivity activity = Robolectric.buildActivity(IgLiteActivity.class, opened).setup().get();
        assertEquals("feed/7", activity.getIntent().getStringExtra("ig"));
    }

    @Test
    public void missingTitleAndTickerFallBackToAppLabelAndMessage() throws Exception {
        signIn("42");
        Notification n = broadcast(push("{\"u\":\"42\",\"m\":\"Hello\",\"ig\":\"feed\"}")).get(0);
        assertEquals("Lite", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello", n.tickerText.toString());
    }

    @Test
    public void pushForAnotherUserNobodyOrWithoutMessagePostsNothing() throws Exception {
        String toUser42 = "{\"u\":\"42\",\"m\":\"Hello\",\"ig\":\"feed\"}";
        // No one has signed in yet in this fresh application, so a push to user 42 is dropped.
        assertTrue(broadcast(push(toUser42)).isEmpty());
        signIn("7");
        assertTrue(broadcast(push(toUser42)).isEmpty());
        signIn("42");
        // The user matches now, so only the missing "m" keeps this one from posting.
        assertTrue(broadcast(push("{\"u\":\"42\",\"ig\":\"feed\"}")).isEmpty());
    }

    @Test
    public void registrationSavesTokenAndErrorSavesNone() throws Exception {
        // The error comes first, so the null check cannot be passing because of a token from the
        // later registration.
        broadcast(registration("error", "SERVICE_NOT_AVAILABLE"));
        assertNull(pushToken());
        broadcast(registration("registration_id", "token-1"));
        assertEquals("token-1", pushToken());
    }
}
