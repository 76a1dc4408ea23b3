/*
 * Sends one stat report per call. The type goes as text, and extra is added only when it is not
 * null, so a null extra sends no extra key.
 */
package com.galvolin.engine.pingback;

import com.galvolin.network.ReportRequest;

/**
 * 统计上报管理员
 */
public class StatisticManager {

	/**
	 * 向服务器上报一条统计
	 * 
	 * @param type 统计类型，如2为打开
	 * @param extra 附加信息，可为null
	 */
	public void report(int type, String extra) {
		ReportRequest request = new ReportRequest("stat");
		request.addParam("type", String.valueOf(type));
		if (extra != null) {
			request.addParam("extra", extra);
		}
		request.connect();
	}
}
