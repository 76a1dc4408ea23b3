/*
 * Base for channel toolbars. Subclasses supply show, hide and release, and call
 * notifyAccountChange when the channel account changes.
 */
package com.galvolin.engine.manager;

import com.galvolin.engine.controller.GalvolinController;

/**
 * 悬浮工具栏管理员的基类
 */
public abstract class AbstractToolBarManager {

	public abstract void show();

	public abstract void hide();

	public abstract void release();

	/**
	 * 渠道账号已切换：结束当前会话，游戏收到登出后重新登录
	 */
	public void notifyAccountChange() {
		// Clears the session and dispatches UserLogoutEvent; no new login is started here.
		GalvolinController.getInstance().getUserSession().requestLogout();
	}
}
