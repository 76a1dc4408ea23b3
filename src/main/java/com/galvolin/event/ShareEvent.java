/*
 * Immutable share outcome that carries the request it answers, so handlers can read what was
 * shared.
 */
package com.galvolin.event;

import com.galvolin.manager.ShareManager;

/**
 * 分享结果：0已分享，4未分享就离开
 */
public class ShareEvent {

	private final int code;
	private final ShareManager.ShareRequest request;

	public ShareEvent(int code, ShareManager.ShareRequest request) {
		this.code = code;
		this.request = request;
	}

	public int getCode() {
		return code;
	}

	public ShareManager.ShareRequest getRequest() {
		return request;
	}
}
