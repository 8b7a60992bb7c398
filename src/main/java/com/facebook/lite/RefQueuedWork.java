package com.facebook.lite;

import X.ReflectionHelper;

import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class RefQueuedWork {
    public static final String CLASS_NAME = "android.app.QueuedWork";
    public static Field f_sFinishers;
    public static Field f_sWork;
    public static Object sLock;
    public static Handler sHandler;
    public static Boolean sIsSupported;

    public static Handler getHandler() {
        Handler handler = sHandler;
        // getClass() makes a null handler throw here instead of reaching callers when
        // isSupported() has not succeeded.
        handler.getClass();
        return handler;
    }

    public static Object getLock() {
        Object obj = sLock;
        obj.getClass();
        return obj;
    }

    public static LinkedList getSWork() throws IllegalAccessException {
        // A static field takes a null receiver. The cast throws if the field does not hold a
        // LinkedList.
        Object obj = f_sWork.get(null);
        return (LinkedList) obj;
    }

    /**
     * The first result is cached, including false from any failure, so the reflection lookup runs
     * once.
     */
    public static boolean isSupported() {
        Boolean bool = sIsSupported;
        if (bool != null) {
            return bool;
        }
        try {
            Class cls = Class.forName(CLASS_NAME);
            Field handlerField = cls.getDeclaredField("sHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(null);
            sHandler = handler;
            if (handler == null) {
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
            Field declaredField2 = cls.getDeclaredField("sWork");
            f_sWork = declaredField2;
            declaredField2.setAccessible(true);
            Field declaredField3 = cls.getDeclaredField("sFinishers");
            f_sFinishers = declaredField3;
            declaredField3.setAccessible(true);
            sIsSupported = true;
            return true;
        } catch (Throwable e) {
            sIsSupported = false;
            return false;
        }
    }

    public static void replaceSWorkAndSFinishers(LinkedList work, LinkedList finishers) throws IllegalAccessException {
        // Both fields are swapped under the platform's own lock so QueuedWork never sees one list
        // replaced without the other. Needs a true isSupported() first, or sLock is null and this
        // throws.
        synchronized (sLock) {
            f_sWork.set(null, work);
            f_sFinishers.set(null, finishers);
        }
    }
}
