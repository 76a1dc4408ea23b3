/*
 * Builds a "notify" request whose play_time is the int written as decimal text, for example 90
 * becomes "90".
 */
package com.galvolin.network;

/**
 * 按游戏时长请求活动通知（"notify"）
 */
public abstract class NotifyRequest extends JsonRequest {

	public NotifyRequest(int playOrderTime) {
		super("notify");
		addParam("play_time", String.valueOf(playOrderTime));
	}
}
