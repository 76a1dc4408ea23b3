/*
 * Stand-in for the Tencent Bugly crash reporting SDK; written from the callers only.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Crash reporting entry point; keeps user data in memory.
 */
public final class CrashReport {

    /** True once initCrashReport has run. */
    public static boolean initialized;

    private static final Map<String, String> USER_DATA = new HashMap<String, String>();

    private CrashReport() {
    }

    /** Starts crash reporting. */
    public static void initCrashReport(Context context) {
        // Only sets the flag; nothing is captured or uploaded, unlike Bugly, which starts
        // reporting crashes.
        initialized = true;
    }

    /** Keeps a key/value for crash reports; ignored before init. */
    public static void putUserData(Context context, String key, String value) {
        if (!initialized) {
            return;
        }
        synchronized (USER_DATA) {
            USER_DATA.put(key, value);
        }
    }

    /** Returns a kept value, or null. */
    public static String getUserData(Context context, String key) {
        synchronized (USER_DATA) {
            return USER_DATA.get(key);
        }
    }
}
