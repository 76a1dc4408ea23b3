/*
 * Immutable login outcome. UserSession sends status 0 with the user, while AbstractUserManager
 * sends 1 or 3 with a null user, so check getUser before using it.
 */
package com.galvolin.event;

import com.galvolin.engine.controller.UserSession;

/**
 * 登录结果：0成功，1取消，3失败
 */
public class UserLoginEvent {

	private final int status;
	private final UserSession.User user;
	private final String message;

	public UserLoginEvent(int status, UserSession.User user, String message) {
		this.status = status;
		this.user = user;
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public UserSession.User getUser() {
		return user;
	}

	public String getMessage() {
		return message;
	}
}
