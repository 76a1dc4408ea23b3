/*
 * Collects the resource ids the SDK code uses, grouped in nested classes named like R's, with each
 * field taking the R field of the same name. Code refers to resources through TR, so an id renamed
 * in R needs changing only here. A field listed here whose R counterpart is removed stops the
 * build.
 */
package com.galvolin.utils;

import com.galvolin.R;

/**
 * SDK用到的资源ID
 */
public final class TR implements NotProguard {

	public static final class style {
		public static final int tivic_transparent_dialog = R.style.tivic_transparent_dialog;
	}

	public static final class layout {
		public static final int gg_progress_dialog = R.layout.gg_progress_dialog;
		public static final int gg_origin_share_view = R.layout.gg_origin_share_view;
		public static final int gg_user_center_online_service_activity = R.layout.gg_user_center_online_service_activity;
		public static final int gg_user_center_activity = R.layout.gg_user_center_activity;
		public static final int gg_notify_activity = R.layout.gg_notify_activity;
	}

	public static final class id {
		public static final int gg_progress_dialog_text = R.id.gg_progress_dialog_text;
		public static final int gg_et_share = R.id.gg_et_share;
		public static final int gg_tv_share_appname = R.id.gg_tv_share_appname;
		public static final int gg_tv_share_description = R.id.gg_tv_share_description;
		public static final int gg_tv_share_caption = R.id.gg_tv_share_caption;
		public static final int gg_tv_sharebtn = R.id.gg_tv_sharebtn;
		public static final int gg_iv_share_image = R.id.gg_iv_share_image;
		public static final int gg_tv_online_service_close = R.id.gg_tv_online_service_close;
		public static final int gg_tv_online_service_refresh = R.id.gg_tv_online_service_refresh;
		public static final int gg_webview_user_center_online_service = R.id.gg_webview_user_center_online_service;
		public static final int gg_user_center_loading = R.id.gg_user_center_loading;
		public static final int gg_webview_user_center = R.id.gg_webview_user_center;
		public static final int gg_notify_close = R.id.gg_notify_close;
		public static final int gg_notify_pages = R.id.gg_notify_pages;
	}

	public static final class string {
		public static final int gg_user_center_message = R.string.gg_user_center_message;
		public static final int gg_user_center_retry = R.string.gg_user_center_retry;
		public static final int gg_user_center_close = R.string.gg_user_center_close;
	}

	public static final class styleable {
		/**
		 * This is the same array object as the R field, not a copy, so a write to one is seen
		 * through the other.
		 */
		public static final int[] CodeEditView = R.styleable.CodeEditView;
		public static final int CodeEditView_textColor = R.styleable.CodeEditView_textColor;
	}

	public static final class drawable {
		public static final int gg_shape_border_normal = R.drawable.gg_shape_border_normal;
	}
}
