/*
 * Base for channel user managers. login, logout and switchUser only forward to the channel's do
 * methods. Failure and cancel go out as UserLoginEvent status 3 or 1 with no user, and success is
 * not sent from here. The role report is built here for every channel and sent to the role
 * endpoint.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.manager.UserManager;
import com.galvolin.network.ReportRequest;

/**
 * 用户管理员的基类，渠道实现do*方法
 */
public abstract class AbstractUserManager implements UserManager {

	@Override
	public void login() {
		doLogin();
	}

	@Override
	public void logout() {
		doLogout();
	}

	@Override
	public void switchUser() {
		doSwitchUser();
	}

	protected abstract void doLogin();

	protected abstract void doLogout();

	protected abstract void doSwitchUser();

	protected Activity getActivityContext() {
		// The most recently resumed activity that has not been destroyed, or null.
		return GalvolinController.getInstance().getActivityManager().getActiveActivity();
	}

	protected void notifyLoginFailed() {
		GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(3, null, null));
	}

	protected void notifyLoginCancel() {
		GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(1, null, null));
	}

	/**
	 * 向服务器上报游戏角色信息
	 */
	@Override
	public void updateGameUserInfo(GameUserInfo gameUserInfo) {
		ReportRequest request = new ReportRequest("role");
		// user_id is added only when someone is logged in; otherwise the report is sent without
		// it.
		if (GalvolinController.getInstance().getUserSession().getActiveUser() != null) {
			request.addParam("user_id", GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());
		}
		request.addParam("type", gameUserInfo.getType());
		request.addParam("server_id", gameUserInfo.getServerId());
		request.addParam("role_name", gameUserInfo.getUsername());
		// The level is sent as text, so 12 becomes "12".
		request.addParam("role_level", String.valueOf(gameUserInfo.getUserLevel()));
		request.connect();
	}
}
