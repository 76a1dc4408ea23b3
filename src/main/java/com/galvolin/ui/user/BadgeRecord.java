/*
 * Immutable pair of a message id and its expiry as stored by BadgeStore. The expiry stays a
 * string.
 */
package com.galvolin.ui.user;

/**
 * 用户已读的一条消息
 */
public class BadgeRecord {

	private final String msgId;
	private final String expireAt;

	public BadgeRecord(String msgId, String expireAt) {
		this.msgId = msgId;
		this.expireAt = expireAt;
	}

	public String getMsgId() {
		return msgId;
	}

	/** 过期时间，Unix秒 */
	public String getExpireAt() {
		return expireAt;
	}
}
