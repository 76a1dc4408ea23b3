/*
 * Applies the shared window and WebView settings for user-center pages: resize on keyboard,
 * overlay scrollbars, and fixed text size.
 */
package com.galvolin.ui.user;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * 用户中心WebView的共同设置
 */
public final class WebViewConfigurator {

	private WebViewConfigurator() {
	}

	public static void configure(Activity activity, WebView webView) {
		// With ADJUST_RESIZE the window shrinks when the keyboard opens, so the WebView's inputs
		// are not hidden.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setSupportZoom(false);
		// A text zoom of 100 keeps page text at its own size whatever the system font scale is.
		webView.getSettings().setTextZoom(100);
	}
}
