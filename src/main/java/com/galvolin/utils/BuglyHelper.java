/*
 * Passes crash setup and user data to Bugly only when buglyConfig equals 1. Otherwise both calls
 * do nothing, and data put in that state is lost.
 */
package com.galvolin.utils;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * GG_BUGLY_CONGIF为1时把崩溃报告交给Bugly
 */
public class BuglyHelper implements NotProguard {

	public static void init(Context context) {
		if (PackConfig.buglyConfig == 1) {
			CrashReport.initCrashReport(context);
		}
	}

	public static void putUserData(Context context, String key, String value) {
		if (PackConfig.buglyConfig == 1) {
			CrashReport.putUserData(context, key, value);
		}
	}
}
