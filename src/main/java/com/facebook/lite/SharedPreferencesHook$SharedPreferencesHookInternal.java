/*
 * init installs the hook in two steps. First it reads the static finisher collection of
 * android.app.QueuedWork by reflection. Only if that succeeds does it replace the mCallback of
 * ActivityThread's mH handler with a HookCallback, keeping any previous callback for that hook to
 * call first. Every reflection failure is swallowed, so the hook is then simply not installed.
 */
package com.facebook.lite;

import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

// Hooks the main thread handler so that the finishers waiting on queued SharedPreferences work
// are dropped instead of being waited on during activity and service lifecycle messages.
public class SharedPreferencesHook$SharedPreferencesHookInternal
{
  /**
   * Null when mH had no callback; HookCallback then skips delegating.
   */
  public static Handler.Callback sOriginalCallback;

  /**
   * Holds the reference to QueuedWork's own collection, so clearing it empties what QueuedWork
   * itself holds.
   */
  public static Collection sPendingWorkFinishers;

  public static void extractPendingWorkFinishersField()
  {
    try
    {
      final Class<?> queuedWorkClass = Class.forName("android.app.QueuedWork");
      final Field finishersField = queuedWorkClass.getDeclaredField(getPendingWorkFinishersFieldName());
      finishersField.setAccessible(true);
      // The field is static, so get takes null as the instance.
      sPendingWorkFinishers = (Collection)finishersField.get(null);
    }
    catch (final Throwable ignored)
    {
    }
  }

  public static String getPendingWorkFinishersFieldName()
  {
    return "sFinishers";
  }

  public static void init()
  {
    extractPendingWorkFinishersField();

    // If we don't know the queued work field name on this platform we'll have to abort.
    if (sPendingWorkFinishers == null)
      return;

    installHandlerCallback();
  }

  public static void installHandlerCallback()
  {
    try
    {
      final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
      final Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod(
        "currentActivityThread");
      // A static method, invoked with a null receiver, that yields the current ActivityThread.
      final Object activityThread = currentActivityThreadMethod.invoke(null);

      final Field mHField = activityThreadClass.getDeclaredField("mH");
      mHField.setAccessible(true);
      Handler mH = (Handler)mHField.get(activityThread);

      // getDeclaredField only sees fields declared on the given class, so mCallback is looked up
      // on Handler rather than on mH's runtime class.
      final Field mCallbackField = Handler.class.getDeclaredField("mCallback");
      mCallbackField.setAccessible(true);
      final Object existingCallback = mCallbackField.get(mH);
      if (existingCallback != null)
        sOriginalCallback = (Handler.Callback)existingCallback;

      // Loaded by name and built through its public no-argument constructor.
      final Class<?> hookCallbackClass = Class.forName("com.facebook.lite.SharedPreferencesHook$SharedPreferencesHookInternal$HookCallback");
      final Handler.Callback newCallback = (Handler.Callback)hookCallbackClass.getConstructor().newInstance();
      mCallbackField.set(mH, newCallback);
    }
    catch (final Throwable ignored)
    {
    }
  }
}
