/*
 * Declares the account actions a game can call (login, logout, switching user) and the report of
 * in-game role data.
 */
package com.galvolin.manager;

/**
 * 游戏使用的用户接口，结果以UserLoginEvent与UserLogoutEvent发出
 */
public interface UserManager {

	void login();

	void logout();

	void switchUser();

	/**
	 * 上报游戏角色信息，如进入服务器
	 */
	void updateGameUserInfo(GameUserInfo gameUserInfo);

	/**
	 * Immutable snapshot of one role report. All four values are set once in the constructor and
	 * are only read after that, so a changed level or server needs a new object.
	 */
	class GameUserInfo {
		private final String type;
		private final String serverId;
		private final int userLevel;
		private final String username;

		/**
		 * @param type 上报类型，如"EnterServer"
		 */
		public GameUserInfo(String type, String serverId, int userLevel, String username) {
			this.type = type;
			this.serverId = serverId;
			this.userLevel = userLevel;
			this.username = username;
		}

		public String getType() {
			return type;
		}

		public String getServerId() {
			return serverId;
		}

		public int getUserLevel() {
			return userLevel;
		}

		public String getUsername() {
			return username;
		}
	}
}
