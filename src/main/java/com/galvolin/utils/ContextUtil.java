package com.galvolin.utils;

import android.content.Context;

public class ContextUtil implements NotProguard {

	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/**
	 * preInit之前为null
	 */
	public static Context getContext() {
		return context;
	}
}
