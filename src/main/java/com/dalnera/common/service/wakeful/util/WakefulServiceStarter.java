package com.dalnera.common.service.wakeful.util;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class WakefulServiceStarter {
    // The lock releases itself after this long, so a service that dies early never keeps the
    // device awake.
    private static final long WAKE_LOCK_TIMEOUT_MS = 60 * 1000;

    /**
     * Keeps the CPU awake while the service that the intent names starts and handles it.
     */
    public static void start(Intent intent, Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "WakefulServiceStarter:" + intent.getComponent().getShortClassName());
        wakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);
        context.startService(intent);
    }
}
