/*
 * Process-wide static settings. ExampleGameActivity overwrites hostAddress between preInit and
 * init.
 */
package com.galvolin.engine.controller;

/**
 * 引擎的运行开关与服务器地址
 */
public final class EngineSettings {

	/** 为true时init启动GalvolinService并绑定StatService */
	public static boolean serviceEnabled = true;
	/** SDK服务器地址，以"/"结尾，preInit从配置文件读取 */
	public static String hostAddress;

	private EngineSettings() {
	}
}
