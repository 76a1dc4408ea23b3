/*
 * Holds fixed build constants and settings that init(Application) reads from the application's
 * manifest meta-data. Until init runs, every int field is 0 and every String is null, so readers
 * such as IdentifierUtil see their features as off.
 */
package com.galvolin.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

// 打包信息配置
public class PackConfig implements NotProguard {

	public static final String sdkVersion = "3.1.7";
	public static final String buildVersionName = "3.1.7";
	public static final int buildVersion = 0;
	public static final int buildSerial = 3;

	public static int buglyConfig;

	public static int xingeConfig;

	public static int tdConfig;
	public static int oaidConfig;

	public static String TD_TDID;
	public static String TD_CHANNEL;


	public static int SCENE_TAG_SDK_INIT;//初始化
	public static int SCENE_TAG_SDK_LOGIN;//账号信息
	public static int SCENE_TAG_SDK_PAYMENT;//支付查询
	public static int SCENE_TAG_SDK_USERCENTER;//玩家信息
	public static int SCENE_TAG_SDK_EXIT;
	public static int SCENE_TAG_SDK_GAME;//游戏信息

	public static void init(Application app) {
		try {
			ApplicationInfo appInfo = app.getPackageManager()
					.getApplicationInfo(app.getPackageName(),
							PackageManager.GET_META_DATA);
			// Missing keys read as 0. If the app has no meta-data at all, the exception is caught,
			// fields set before that point keep their values and the rest stay at defaults, and
			// the log still reports a missing package.
			buglyConfig = appInfo.metaData.getInt("GG_BUGLY_CONGIF");
			oaidConfig = appInfo.metaData.getInt("GG_OAID_CONGIF");
			tdConfig = appInfo.metaData.getInt("GG_TD_CONGIF");
			TD_TDID = appInfo.metaData.getString("GG_TD_TDID");
			// The channel is read as an int and turned into text, so a missing key gives "0".
			TD_CHANNEL = appInfo.metaData.getInt("GG_TD_CHANNEL")+"";

			SCENE_TAG_SDK_INIT = appInfo.metaData.getInt("GG_SCENE_TAG_SDK_INIT");
			SCENE_TAG_SDK_LOGIN = appInfo.metaData.getInt("GG_SCENE_TAG_SDK_LOGIN");
			SCENE_TAG_SDK_PAYMENT = appInfo.metaData.getInt("GG_SCENE_TAG_SDK_PAYMENT");
			SCENE_TAG_SDK_USERCENTER = appInfo.metaData.getInt("GG_SCENE_TAG_SDK_USERCENTER");
			SCENE_TAG_SDK_EXIT = appInfo.metaData.getInt("GG_SCENE_TAG_SDK_EXIT");
			SCENE_TAG_SDK_GAME = appInfo.metaData.getInt("GG_SCENE_TAG_SDK_GAME");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("PackConfig", "Package Name Not Found Exception");
		}
	}
}
