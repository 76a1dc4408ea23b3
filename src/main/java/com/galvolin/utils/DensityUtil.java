/*
 * Converts dip values to pixels with the screen density.
 */
package com.galvolin.utils;

import android.content.Context;

public class DensityUtil implements NotProguard {

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dip at density
		// 1.5 gives 15.5, which becomes 15.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 按屏幕密度放大字号
	 */
	public static int scaleTextSize(Context context, int size) {
		return dip2px(context, size);
	}
}
