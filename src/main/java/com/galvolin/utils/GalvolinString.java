/*
 * The URLs are built when this class is first loaded. hostAddress must already hold the server
 * address by then, because a later change is not picked up.
 */
package com.galvolin.utils;

import com.galvolin.engine.controller.EngineSettings;

/**
 * SDK的文字与页面地址，页面在preInit读到的服务器地址上
 */
public class GalvolinString implements NotProguard {

	public static final String network_loading_loading = "Loading...";
	public static final String usercenter_web_url_string = EngineSettings.hostAddress + "usercenter";
	public static final String usercenter_web_url_string_debug = EngineSettings.hostAddress + "usercenter?debug=1";
}
