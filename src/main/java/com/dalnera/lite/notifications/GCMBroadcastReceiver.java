package com.dalnera.lite.notifications;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dalnera.common.service.wakeful.util.WakefulServiceStarter;
import com.dalnera.lite.core.Analytics;

/**
 * Records when a push arrived and hands the broadcast on to {@link GCMReceiver}.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The uptime at arrival is stored under "push_start" so later steps can measure delay from
        // this point.
        Analytics.getInstance().setValue("push_start", Long.toString(SystemClock.uptimeMillis()));
        // Retargets the same intent, extras included, so the wakeful start delivers it to
        // GCMReceiver.
        intent.setClassName(context, GCMReceiver.class.getName());
        WakefulServiceStarter.start(intent, context);
        // RESULT_OK marks the ordered broadcast as handled.
        setResult(Activity.RESULT_OK, null, null);
    }
}
