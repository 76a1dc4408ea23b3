/*
 * Reads the host app's version name and code into static fields once init has run.
 */
package com.galvolin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 游戏应用的版本信息
 */
public class AppUtil implements NotProguard {

	public static String versionName = "";
	public static int versionCode;

	@SuppressWarnings("deprecation")
	public static void init(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// A null versionName becomes an empty string. If the lookup fails, both fields keep
			// their previous values, which are an empty string and 0 before init.
			versionName = info.versionName == null ? "" : info.versionName;
			versionCode = info.versionCode;
		} catch (Exception e) {
			Debug.w(e);
		}
	}
}
