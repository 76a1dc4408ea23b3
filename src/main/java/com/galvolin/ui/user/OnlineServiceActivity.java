/*
 * Shows a full-screen web page whose address comes from UrlUtil.getUrl, with close and refresh
 * buttons. Leaving by back or the close button finishes the screen. When UrlUtil.isEnabled() is
 * true, it then calls GalvolinPlatform.onCheckVersionFailure(-1, "") on a new background thread.
 * Links that are not http or https are handed to the system. onDestroy tears the WebView down.
 */
package com.galvolin.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.utils.TR;
import com.galvolin.utils.UrlUtil;

public class OnlineServiceActivity extends Activity {
	private WebView webView;

	public void closePage() {
		finish();
	}

	@Override
	public void onBackPressed() {
		closePage();
		if (UrlUtil.isEnabled()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					GalvolinPlatform.getInstance().onCheckVersionFailure(-1, "");
				}
			}).start();
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window settings come before setContentView, because requestWindowFeature is not
		// allowed once content has been set.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(TR.layout.gg_user_center_online_service_activity);

		findViewById(TR.id.gg_tv_online_service_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OnlineServiceActivity.this.finish();
						if (UrlUtil.isEnabled()) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									GalvolinPlatform.getInstance().onCheckVersionFailure(-1, "");
								}
							}).start();
						}
					}
				});

		findViewById(TR.id.gg_tv_online_service_refresh).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Refresh asks UrlUtil for the address again instead of reloading whatever
						// page is showing, so it always goes back to the start page.
						webView.loadUrl(UrlUtil.getUrl(OnlineServiceActivity.this));
					}
				});

		this.webView = this.findViewById(TR.id.gg_webview_user_center_online_service);
		this.webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 非http(s)链接交给系统处理
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning true keeps the WebView from trying the scheme itself; if no app
					// can open it, the failure is only logged.
					return true;
				} else {
					view.loadUrl(url);
					return false;
				}
			}
		});
		webView.loadUrl(UrlUtil.getUrl(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放WebView
		if (webView != null) {
			// Blanking the page and clearing history come before destroy; nulling the field makes
			// the check above skip any repeat.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			webView.destroy();
			webView = null;
		}
	}
}
