/*
 * Holds the process-wide application context for static helpers and starts activities from any
 * kind of Context.
 */
package com.galvolin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ContextUtil implements NotProguard {

	private static Context context;

	public static void init(Context ctx) {
		// Stores the application context, never the Activity passed in.
		context = ctx.getApplicationContext();
	}

	/**
	 * preInit之前为null
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * 在给出的Context上启动Activity，不是Activity时另开任务
	 */
	public static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// A non-Activity context has no task to start into, so NEW_TASK is added. Note that
			// this changes the caller's Intent.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
