/*
 * Declares the share entry point the game calls and the request object it passes in, which holds
 * text, app name, description, caption and a Bitmap. ShareRequest.pending is one static slot
 * shared by the whole process, so a request placed there stays visible to any reader until another
 * one replaces it. Only message has a setter, so the text can be edited after construction while
 * the other four fields stay fixed.
 */
package com.galvolin.manager;

import android.graphics.Bitmap;

/**
 * 游戏使用的分享接口，结果以ShareEvent发出
 */
public interface ShareManager {

	/**
	 * 打开分享界面编辑请求，再交给名为platformName的第三方平台
	 */
	void share(ShareRequest request, String platformName);

	class ShareRequest {
		/** 等待ShareActivity取走的请求 */
		public static final Pending pending = new Pending();

		public static class Pending {
			public ShareRequest request;
		}

		private String message;
		private final String appName;
		private final String description;
		private final String caption;
		private final Bitmap pictureSource;

		public ShareRequest(String message, String appName, String description, String caption,
				Bitmap pictureSource) {
			this.message = message;
			this.appName = appName;
			this.description = description;
			this.caption = caption;
			this.pictureSource = pictureSource;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getAppName() {
			return appName;
		}

		public String getDescription() {
			return description;
		}

		public String getCaption() {
			return caption;
		}

		public Bitmap getPictureSource() {
			return pictureSource;
		}
	}
}
