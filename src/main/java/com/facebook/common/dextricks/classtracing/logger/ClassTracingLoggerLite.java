/*
 * Collects a stream of 64-bit entries in one shared concurrent queue: class IDs for loaded
 * classes, -1 for classes that were not found, and packed type/value pairs for other events such
 * as QPL marker starts and ends. Whether logging happens is kept in sEnabled, which is the OR of a
 * per-process flag read by initialize(Context, String) and the systrace switch. updateEnabledState
 * writes that flag under a name built from each service process name of the package.
 * getLoadedClassIds returns a snapshot of the queue.
 */
package com.facebook.common.dextricks.classtracing.logger;

import X._00A;
import X._04i;
import X._078;
import X._0A2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.facebook.common.dextricks.classid.ClassId;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ClassTracingLoggerLite {
    public static final boolean FORCE_ON_FOR_TEST = false;
    public static final String GK_FILENAME_PREFIX = "classtracinglogger_enable";
    public static final int QPL_MARKER_END_TYPE_TAG = 1215735889;
    public static final int QPL_MARKER_START_TYPE_TAG = 1505373456;
    public static final ConcurrentLinkedQueue sClassIds = new ConcurrentLinkedQueue();
    public static final String[] CLASS_PREFIXES = null;
    public static final Class TAG = ClassTracingLoggerLite.class;
    public static volatile boolean sEnabled;
    public static volatile boolean sLoggerEnabled;
    public static volatile boolean sSystraceEnabled;

    public static void beginClassLoad(String str) {
    }

    public static boolean canEnable() {
        return ClassId.sInitialized;
    }

    /**
     * Inverse of getFauxClassId for the low half: getFauxClassId(5, 7) is 30064771077, and this
     * returns 5.
     */
    public static int decodeNonClassLoadType(long j) {
        return (int) (4294967295L & j);
    }

    /**
     * Recovers the high half, so for 30064771077 it returns 7.
     */
    public static int decodeNonClassLoadValue(long j) {
        return (int) ((j >> 32) & 0xffffffffL);
    }

    public static void classLoaded(final Class cls) {
        // Nothing is queued until ClassId reports it is initialized, even when logging is enabled.
        if (sEnabled && ClassId.sInitialized) {
            sClassIds.add(Long.valueOf(ClassId.getClassId(cls)));
        }
    }

    public static void classNotFound() {
        if (sEnabled && ClassId.sInitialized) {
            sClassIds.add(-1L);
        }
    }

    public static long[] getLoadedClassIds() {
        // Takes a snapshot, so entries added while it is copied may or may not appear.
        Long[] lArr = (Long[]) sClassIds.toArray(new Long[0]);
        long[] jArr = new long[lArr.length];
        for (int i = 0; i < lArr.length; i++) {
            jArr[i] = lArr[i].longValue();
        }
        return jArr;
    }

    public static Set getProcessNameSet(Context context) throws PackageManager.NameNotFoundException {
        Set<String> hashSet = new HashSet();
        // Process names are gathered into a set, so services that share one process give one name.
        for (ServiceInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(), 516).services) {
            hashSet.add(info.processName);
        }
        return hashSet;
    }

    // Value goes into the high 32 bits, type into the low 32 bits.
    public static long getFauxClassId(int i, int i2) {
        // Masking the type keeps a negative type from sign-extending over the value bits; type -1
        // fills only the low 32 bits.
        return (((long) i2) << 32) | (((long) i) & 0xffffffffL);
    }

    public static void initialize(Context context, String str) {
        // For str "main" the name is "classtracinglogger_enable_main", the same name
        // updateEnabledState writes to.
        String fileName = new StringBuilder(GK_FILENAME_PREFIX + "_").append(str).toString();
        try {
            sLoggerEnabled = _04i.A00(context, fileName, 0) == 1;
        } finally {
            // Runs in finally, so it follows the read even when the read throws.
            _04i.A02(context, fileName);
        }
        // Logging is on if either the stored flag read back as 1 or systrace output is on.
        boolean z = true;
        if (!sLoggerEnabled) {
            if(!sSystraceEnabled)
                z = false;
        }
        sEnabled = z;
    }

    public static void initialize() {
        // Sets sEnabled without changing sLoggerEnabled, so a later setLogToSystrace(false)
        // recomputes it and can turn logging off.
        sEnabled = true;
    }

    public static boolean isEnabled() {
        return sEnabled && ClassId.sInitialized;
    }

    public static void logNonClassLoad(int i, int i2) {
        // Unlike classLoaded, this checks neither sEnabled nor ClassId, so callers must do their
        // own checks.
        sClassIds.add(Long.valueOf(getFauxClassId(i, i2)));
    }

    public static void logQPLMarkerEnd(int i) {
        // QPL markers are queued only while systrace output is off.
        if (sEnabled && !sSystraceEnabled) {
            logNonClassLoad(QPL_MARKER_END_TYPE_TAG, i);
        }
    }

    public static void logQPLMarkerStart(int i) {
        if (sEnabled && !sSystraceEnabled) {
            logNonClassLoad(QPL_MARKER_START_TYPE_TAG, i);
        }
    }

    public static void maybePrintCallstack(String str, String[] strArr) {
        boolean z = false;
        // The loop stops at the first matching prefix; an empty prefix array prints nothing.
        for (int i = 0; !z && i < strArr.length; i++) {
            z = str.startsWith(strArr[i]);
        }
        if (z) {
            _00A.A0H("CLSSTK", "Classload detected for class: %s", str);
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            for (int i2 = 0; i2 < stackTrace.length; i2++) {
                _00A.A0H("CLSSTK", "\t%s", stackTrace[i2].toString());
            }
        }
    }

    public static void setLogToSystrace(boolean z) {
        boolean z2 = true;
        sSystraceEnabled = z;
        if (!sLoggerEnabled) {
            if(!sSystraceEnabled)
                z2 = false;
        }
        sEnabled = z2;
    }

    public static void updateEnabledState(Context context, boolean z, Set set) {
        Iterator it = set.iterator();
        while (it.hasNext()) {
            // Writes 1 or 0 under each process's name, so a later initialize for that process
            // reads the new state.
            _04i.A03(context, new StringBuilder(GK_FILENAME_PREFIX + "_" + ((String) it.next())).toString(), z ? 1 : 0);
        }
    }

    public static void updateEnabledState(Context context, boolean z) {
        try {
            updateEnabledState(context, z, getProcessNameSet(context));
        } catch (PackageManager.NameNotFoundException e) {
            // On failure nothing is written, so every process keeps its previous flag.
            _00A.A02(ClassTracingLoggerLite.class, "Package manager failed. Not logging.", e);
        }
    }

    static {
        _078.A01(new _0A2());
    }
}
