/*
 * Returns a new HttpClient on every call, so each caller gets its own thread pool.
 */
package com.galvolin.network;

/**
 * 创建SDK的网络请求者
 */
public final class HttpClientFactory {

	private HttpClientFactory() {
	}

	public static HttpClient create() {
		return new HttpClient();
	}
}
