/*
 * Reaches the platform class android.app.QueuedWork through reflection, caching its handler, its
 * lock object and the fields that hold its pending work and finisher lists. isSupported() does the
 * lookup once and records the outcome in sIsSupported. The other methods read the values that
 * lookup fills, so it must succeed before they are used.
 */
package com.facebook.lite;

import X.ReflectionHelper;

import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Objects;

public class RefQueuedWork {
    public static final String CLASS_NAME = "android.app.QueuedWork";
    public static Field f_sFinishers;
    public static Field f_sWork;
    public static Object sLock;
    public static Handler sHandler;
    /**
     * Null until isSupported() first runs, then holds its result, including a failure.
     */
    public static Boolean sIsSupported;

    public static Handler getHandler() {
        // A null handler throws here instead of reaching callers when isSupported() has not
        // succeeded.
        return Objects.requireNonNull(sHandler);
    }

    public static Object getLock() {
        return Objects.requireNonNull(sLock);
    }

    public static LinkedList getSWork() throws IllegalAccessException {
        // The field is static, so the null receiver reads the class-level value.
        return (LinkedList) f_sWork.get(null);
    }

    public static boolean isSupported() {
        if (sIsSupported != null) {
            return sIsSupported;
        }
        try {
            Class cls = Class.forName(CLASS_NAME);
            sHandler = (Handler) ReflectionHelper.getAccessibleDeclaredField(cls, "sHandler").get(null);
            if (sHandler == null) {
                // Newer platform versions create the handler lazily through getHandler()
                Method getHandlerMethod = cls.getDeclaredMethod("getHandler");
                getHandlerMethod.setAccessible(true);
                sHandler = (Handler) getHandlerMethod.invoke(null);
                if (sHandler == null) {
                    sIsSupported = false;
                    return false;
                }
            }
            sLock = ReflectionHelper.getAccessibleDeclaredField(cls, "sLock").get(null);
            f_sWork = ReflectionHelper.getAccessibleDeclaredField(cls, "sWork");
            f_sFinishers = ReflectionHelper.getAccessibleDeclaredField(cls, "sFinishers");
            sIsSupported = true;
            return true;
        } catch (Throwable e) {
            sIsSupported = false;
            return false;
        }
    }

    public static void replaceSWorkAndSFinishers(LinkedList work, LinkedList finishers) throws IllegalAccessException {
        // Holding the platform's own lock makes the two swaps one step for any code that
        // synchronizes on it.
        synchronized (sLock) {
            f_sWork.set(null, work);
            f_sFinishers.set(null, finishers);
        }
    }
}
