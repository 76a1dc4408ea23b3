/*
 * Keeps the single logged-in user and turns session changes into events. updateUser replaces the
 * active user, marks the controller logged in and dispatches a status-0 UserLoginEvent carrying
 * the new user. requestLogout clears the user, marks the controller logged out and dispatches
 * UserLogoutEvent. Handlers run during these calls, so they already see the new state.
 */
package com.galvolin.engine.controller;

import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.UserLogoutEvent;

/**
 * 当前的用户会话，保存已登录的用户
 */
public class UserSession {

	public static class User {
		private final String userId;
		private final String token;
		private final String loginToken;
		private final String extraInfo;
		private final String realNameStatus;
		/**
		 * The only mutable part of a user, set after login through setGalvolinId; null until then.
		 */
		private String galvolinId;

		public User(String userId, String token, String loginToken, String extraInfo, String realNameStatus) {
			this.userId = userId;
			this.token = token;
			this.loginToken = loginToken;
			this.extraInfo = extraInfo;
			this.realNameStatus = realNameStatus;
		}

		public String getUserId() {
			return userId;
		}

		public String getToken() {
			return token;
		}

		public String getLoginToken() {
			return loginToken;
		}

		public String getExtraInfo() {
			return extraInfo;
		}

		public String getRealNameStatus() {
			return realNameStatus;
		}

		public String getGalvolinId() {
			return galvolinId;
		}
	}

	private User activeUser;

	public User getActiveUser() {
		return activeUser;
	}

	/**
	 * 保存用户为当前用户，并通知游戏登录成功
	 */
	public void updateUser(String userId, String token, String loginToken, String extraInfo,
			String realNameStatus) {
		// A new User is built every time, so a handler that still holds the old one keeps the old
		// values.
		activeUser = new User(userId, token, loginToken, extraInfo, realNameStatus);
		GalvolinController.getInstance().setLoginSuccess(true);
		GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(0, activeUser, null));
	}

	public void registerUser(String userId, String token, String loginToken) {
		// Registration is a login without extra info or real-name status.
		updateUser(userId, token, loginToken, null, null);
	}

	public void setGalvolinId(String galvolinId) {
		// Ignored when nobody is logged in, so a call before login has no effect.
		if (activeUser != null) {
			activeUser.galvolinId = galvolinId;
		}
	}

	/**
	 * 结束会话，并通知游戏已登出
	 */
	public void requestLogout() {
		activeUser = null;
		GalvolinController.getInstance().setLoginSuccess(false);
		GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLogoutEvent());
	}
}
