/*
 * Collects device and app details into public string fields when it is constructed. Every field
 * starts as an empty string and os_name is fixed to android. Lookups that may be refused are
 * wrapped, so a failure leaves the field empty instead of throwing.
 */
package com.galvolin.engine.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.galvolin.utils.AppUtil;
import com.galvolin.utils.PackConfig;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息，设备拒绝提供的值保持为空
 */
public class SystemInfo {

	public String connection_type = "";
	public String screen_resolution = "";
	public String os_version = "";
	public String udid = "";
	public String nudid = "";
	public String imei = "";
	public String tdid = "";
	public String app_version = "";
	public String app_versioncode = "";
	public String mobile_operator = "";
	public String os_lang = "";
	public String os_name = "android";
	public String model = "";

	@SuppressWarnings("deprecation")
	public SystemInfo(Context context) {
		os_version = Build.VERSION.RELEASE;
		model = Build.MODEL;
		os_lang = Locale.getDefault().getLanguage();
		tdid = PackConfig.TD_TDID == null ? "" : PackConfig.TD_TDID;
		app_version = AppUtil.versionName;
		app_versioncode = String.valueOf(AppUtil.versionCode);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Pixel width and height joined with an x, for example 1080x1920.
		screen_resolution = dm.widthPixels + "x" + dm.heightPixels;
		try {
			udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// nudid is a name-based (type 3) UUID of the Android ID followed by Build.SERIAL, so
			// the same pair always gives the same value. If either step throws, udid is reset to
			// empty and nudid keeps its earlier value.
			nudid = UUID.nameUUIDFromBytes((udid + Build.SERIAL).getBytes("UTF-8")).toString();
		} catch (Exception e) {
			udid = "";
		}
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// With no active network the type is left empty instead of failing.
			connection_type = info == null ? "" : info.getTypeName();
		} catch (Exception e) {
			connection_type = "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			mobile_operator = tm.getNetworkOperatorName();
			imei = tm.getDeviceId();
		} catch (Exception e) {
			// 没有READ_PHONE_STATE权限时保持为空
		}
		// getDeviceId can return null without throwing, so null is turned into an empty string
		// here, outside the try.
		if (imei == null) {
			imei = "";
		}
	}
}
