/*
 * Reaches into platform internals by reflection to check the hook found on the main thread
 * handler, which must chain to the callback it replaced and then drop QueuedWork's pending
 * finishers for chosen message codes. It also checks RefQueuedWork, which must read and swap
 * QueuedWork's static work and finisher lists.
 */
package com.facebook.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.app.QueuedWork;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesHookTest {
    private static Handler mainHandler() {
        return ReflectionHelpers.getField(ActivityThread.currentActivityThread(), "mH");
    }

    private static LinkedList<Runnable> queuedWork() {
        return ReflectionHelpers.getStaticField(QueuedWork.class, "sWork");
    }

    private static LinkedList<Runnable> finishers() {
        return ReflectionHelpers.getStaticField(QueuedWork.class, "sFinishers");
    }

    @Test
    public void appStartInstallsHookThatChainsThenClearsFinishersOnLifecycleCodesOnly() {
        // The application's startup has already put the hook in place before the test body runs.
        assertTrue(ReflectionHelpers.getField(mainHandler(), "mCallback")
                instanceof SharedPreferencesHook$SharedPreferencesHookInternal$HookCallback);

        // A callback that was there before the hook sees each message while the finishers stand.
        List<Integer> finishersSeenByOriginal = new ArrayList<>();
        ReflectionHelpers.setField(mainHandler(), "mCallback", (Handler.Callback) msg -> {
            finishersSeenByOriginal.add(finishers().size());
            return true;
        });
        // Reinstalling after planting a test callback makes that lambda the one the hook saves and
        // forwards to.
        SharedPreferencesHook$SharedPreferencesHookInternal.installHandlerCallback();
        Handler.Callback hook = ReflectionHelpers.getField(mainHandler(), "mCallback");
        try {
            // The queued writes themselves stay.
            Runnable write = () -> { };
            queuedWork().add(write);
            finishers().add(() -> { });
            // The hook passes on the original callback's true.
            assertTrue(hook.handleMessage(Message.obtain(mainHandler(), 113)));
            // Code 113 is forwarded but leaves the finisher in place.
            assertEquals(1, finishers().size());
            for (int code : new int[] {101, 102, 103, 104, 115, 116, 137}) {
                finishers().add(() -> { });
                hook.handleMessage(Message.obtain(mainHandler(), code));
                assertEquals("code " + code, 0, finishers().size());
            }
            // The original saw 1 finisher for 113, then 2 for code 101 because 113 left one, then
            // 1 for each later code after each clear.
            assertEquals(List.of(1, 2, 1, 1, 1, 1, 1, 1), finishersSeenByOriginal);
            assertTrue(queuedWork().remove(write));
        } finally {
            // The saved original is static, so it is cleared to keep this test's lambda out of
            // later tests.
            SharedPreferencesHook$SharedPreferencesHookInternal.sOriginalCallback = null;
        }
    }

    @Test
    public void refQueuedWorkReadsAndReplacesPlatformLists() throws Exception {
        assertTrue(RefQueuedWork.isSupported());
        assertSame(queuedWork(), RefQueuedWork.getSWork());

        LinkedList work = new LinkedList();
        LinkedList finishers = new LinkedList();
        // Fresh lists show that the setter installs the very objects it is given.
        RefQueuedWork.replaceSWorkAndSFinishers(work, finishers);
        assertSame(work, queuedWork());
        assertSame(finishers, finishers());
    }
}
