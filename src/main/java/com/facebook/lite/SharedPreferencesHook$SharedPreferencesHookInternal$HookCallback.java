/*
 * Wraps the main thread's message handling. Each message goes first to the callback that was
 * installed before this one, and its result is returned. For the listed activity pause and stop,
 * service and sleeping codes, the shared finisher collection is then emptied. Both of these come
 * from static fields that SharedPreferencesHook$SharedPreferencesHookInternal fills before
 * installing this callback.
 */
package com.facebook.lite;

import android.os.Handler;
import android.os.Message;

import java.util.Collection;

// Clears the pending work finishers whenever the main thread handles a message
// that would otherwise block on queued SharedPreferences writes.
public class SharedPreferencesHook$SharedPreferencesHookInternal$HookCallback implements Handler.Callback
{
  public static final int PAUSE_ACTIVITY = 101;

  public static final int PAUSE_ACTIVITY_FINISHING = 102;

  public static final int SERVICE_ARGS = 115;

  public static final int SLEEPING = 137;

  public static final int STOP_ACTIVITY_HIDE = 104;

  public static final int STOP_ACTIVITY_SHOW = 103;

  public static final int STOP_SERVICE = 116;

  @Override
  public boolean handleMessage(final Message msg)
  {
    boolean res = false;
    final Handler.Callback cb = SharedPreferencesHook$SharedPreferencesHookInternal.sOriginalCallback;
    // With no earlier callback, res stays false, so the Handler goes on to its own handleMessage
    // after this returns.
    if (cb != null)
      res = cb.handleMessage(msg);
    switch (msg.what)
    {
      case PAUSE_ACTIVITY:
      case PAUSE_ACTIVITY_FINISHING:
      case STOP_ACTIVITY_SHOW:
      case STOP_ACTIVITY_HIDE:
      case SERVICE_ARGS:
      case SLEEPING:
      case STOP_SERVICE:
        // Runs before the Handler's own handleMessage for the same message, so that handling finds
        // no finishers to wait on.
        Collection workFinishers = SharedPreferencesHook$SharedPreferencesHookInternal.sPendingWorkFinishers;
        if (workFinishers != null)
          workFinishers.clear();
    }

    return res;
  }
}
