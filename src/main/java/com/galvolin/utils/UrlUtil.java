/*
 * Chooses the online service page URL. It uses the stored notice URL while one is set, and
 * otherwise uses hostAddress + "service".
 */
package com.galvolin.utils;

import android.content.Context;

import com.galvolin.engine.controller.EngineSettings;

/**
 * 在线客服页的地址：持有初始化公告地址时为它，否则为服务器上的客服页
 */
public class UrlUtil implements NotProguard {

	private static String noticeUrl;

	public static boolean isEnabled() {
		return noticeUrl != null;
	}

	/**
	 * 持有公告地址，null为放弃
	 */
	public static void setUrl(String url) {
		noticeUrl = url;
	}

	public static String getUrl(Context context) {
		// For example, after setUrl(null) with hostAddress "h/", this returns "h/service".
		return isEnabled() ? noticeUrl : EngineSettings.hostAddress + "service";
	}
}
