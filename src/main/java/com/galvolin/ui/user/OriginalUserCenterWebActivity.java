/*
 * Hosts the user-center web page in a WebView and exposes this activity to the page's script under
 * the name "js2java". The page address is a debug or release string, chosen by
 * GalvolinController.debugMode. Through the bridge, the script can read a JSON object of app,
 * device and login fields, mark a message read, open OnlineServiceActivity or close the screen.
 * Links with the same host and scheme as the home page stay in the view; other links go to the
 * system. Closing through the bridge, or by back with no web history left, requests the badge
 * before finishing.
 */
package com.galvolin.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.IdentifierUtil;
import com.galvolin.utils.PackConfig;
import com.galvolin.utils.TR;
import com.galvolin.utils.GalvolinString;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OriginalUserCenterWebActivity extends Activity {
    private WebView webView;
    /**
     * The launch intent is kept so that getInfo can read "loginToken" from it on every call.
     */
    private Intent intent;
    /**
     * Read from the "userId" extra; it is null when the extra is absent, and it is passed as is to
     * getInfo and markRead.
     */
    private String userId;
    /**
     * Replaced by a new BadgeStore on every readInformation call.
     */
    private BadgeStore reader;
    private ProgressBar progressBar;
    /**
     * Holds the most recent error dialog; the Close button dismisses through this field.
     */
    private AlertDialog errorDialog;

    /**
     * The badge is requested before finishing, so the request is made even though this screen is
     * going away.
     */
    public void closeWithBadge() {
        GalvolinController.getInstance().requestBadge();
        finish();
    }

    private static boolean isSameOrigin(String url, String baseUrl) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(base.getScheme());
    }

    /**
     * Called from page script as js2java.close_window(); like every bridge method here, it runs on
     * a WebView background thread, not the main thread.
     */
    @android.webkit.JavascriptInterface
    public void close_window() {
        closeWithBadge();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    /**
     * Any exception while filling the map is logged, and the partly filled map is still returned,
     * so only the keys put before the failure reach the page.
     */
    @android.webkit.JavascriptInterface
    public String getInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            String loginToken = intent.getStringExtra("loginToken");
            params.put("app_id", GalvolinController.getInstance().getAppId());
            params.put("platform_id", GalvolinController.getInstance().getPlatformId());
            params.put("channel_id", GalvolinController.getInstance().getChannelId());
            params.put("user_id", this.userId);
            params.put("login_token", loginToken);
            params.put("udid", GalvolinController.getInstance().getSystemInfo().udid);
            params.put("sdk_version", PackConfig.sdkVersion);
            params.put("nudid", GalvolinController.getInstance().getSystemInfo().nudid);
            params.put("imei", GalvolinController.getInstance().getSystemInfo().imei);
            // A null tdid and an empty one both become "", so the key is never missing from the
            // map.
            params.put("tdid", (GalvolinController.getInstance().getSystemInfo().tdid == null || GalvolinController.getInstance().getSystemInfo().tdid.equals("")) ? "" : GalvolinController.getInstance().getSystemInfo().tdid);
            params.put("package_name", GalvolinController.getApplicationContext().getPackageName());
            params.put("app_version", GalvolinController.getInstance().getSystemInfo().app_version);
            params.put("app_versioncode", GalvolinController.getInstance().getSystemInfo().app_versioncode);
            params.put("sdk_version", PackConfig.sdkVersion);
            params.put("os_version", GalvolinController.getInstance().getSystemInfo().os_version);
            params.put("mobile_operator", GalvolinController.getInstance().getSystemInfo().mobile_operator);
            params.put("os_lang", GalvolinController.getInstance().getSystemInfo().os_lang);
            params.put("os_name", GalvolinController.getInstance().getSystemInfo().os_name);
            params.put("connection_type", GalvolinController.getInstance().getSystemInfo().connection_type);
            params.put("oaid", IdentifierUtil.getInstance().oaid);
            params.put("model", GalvolinController.getInstance().getSystemInfo().model);
            params.put("screen_resolution", GalvolinController.getInstance().getSystemInfo().screen_resolution);
            // "data" carries whatever getRequestBadgeInfo returns at the moment of the call.
            params.put("data", GalvolinController.getInstance().getRequestBadgeInfo());
        } catch (Exception e) {
            Debug.w(e);
        }
        Debug.i("js bridge getInfo", params.toString());
        return new JSONObject(params).toString();
    }

    /**
     * Opens the online-service page on top; this screen and its page stay underneath.
     */
    @android.webkit.JavascriptInterface
    public void onlineService() {
        Debug.i("js bridge getInfo", "onlineService");
        Intent intent = new Intent();
        intent.setClass(this, OnlineServiceActivity.class);
        startActivity(intent);
    }

    /**
     * The message id and expiry arrive as strings from the page and are stored against the current
     * userId.
     */
    @android.webkit.JavascriptInterface
    public void readInformation(String msg_id, String msgExpireAt) {
        Debug.i("js readInformation", "msg_id=" + msg_id);
        Debug.i("js readInformation", "msgExpireAt=" + msgExpireAt);
        reader = new BadgeStore(this);
        reader.markRead(this.userId, msg_id, msgExpireAt);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.intent = getIntent();
        this.userId = intent.getStringExtra("userId");
        this.setContentView(TR.layout.gg_user_center_activity);

        this.progressBar = this.findViewById(TR.id.gg_user_center_loading);
        this.webView = this.findViewById(TR.id.gg_webview_user_center);

        // The settings below are applied after the configurator runs, so they take effect over any
        // of the same settings it makes.
        WebViewConfigurator.configure(this, this.webView);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.getSettings().setBlockNetworkImage(false);
        // LOAD_NO_CACHE makes every load fetch from the network, so the user center never shows a
        // stale copy.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);

        // In debug mode, remote inspection of the WebView (Chrome DevTools) is switched on.
        if (GalvolinController.debugMode) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        final String url;
        if (GalvolinController.debugMode) {
            url = GalvolinString.usercenter_web_url_string_debug;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } else {
            url = GalvolinString.usercenter_web_url_string;
        }

        // Inside the client methods, a parameter named `url` hides the outer variable, so homeUrl
        // is how shouldOverrideUrlLoading reaches the home address.
        final String homeUrl = url;
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed image or script leaves the page as it is; only the page itself is
                // replaced. In this callback, `url` is the home address, so Retry reloads the home
                // page.
                if (!request.isForMainFrame()) {
                    return;
                }
                view.loadUrl("about:blank");// 避免出现默认的错误界面
                AlertDialog.Builder builder = new AlertDialog.Builder(OriginalUserCenterWebActivity.this);
                builder.setMessage(TR.string.gg_user_center_message);
                builder.setPositiveButton(TR.string.gg_user_center_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons dismiss the dialog on click; Retry only reloads the
                        // home page and shows the spinner again.
                        view.loadUrl(url);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
                builder.setNegativeButton(TR.string.gg_user_center_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Close finishes without requesting the badge, unlike closing through the
                        // bridge or back.
                        errorDialog.dismiss();
                        progressBar.setVisibility(View.GONE);
                        finish();
                    }
                });
                errorDialog = builder.create();
                errorDialog.show();
                // With cancelable off, back and outside taps do nothing, so the user must pick
                // Retry or Close. Each main-frame error builds a new dialog.
                errorDialog.setCancelable(false);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时中止加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Any URL beginning with "http" (which includes "https") goes on to the origin
                // check; others, such as "tel:" links, are handed to the system.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Debug.w(e);
                    }
                } else if (isSameOrigin(url, homeUrl)) {
                    // A same-origin link is loaded explicitly here because the method always
                    // returns true.
                    webView.loadUrl(url);
                } else {
                    try {
                        // A link to another host or scheme opens in an outside app and is never
                        // shown in this view.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Debug.w(e);
                    }
                }
                // Returning true means the WebView never navigates on its own; every navigation is
                // one of the three branches above.
                return true;
            }
        });

        // Every @JavascriptInterface method of this activity becomes callable from pages loaded in
        // this view.
        webView.addJavascriptInterface(this, "js2java");
        // The first load is queued only after the client and the js2java interface are installed,
        // so the first page already has both.
        GalvolinController.getInstance().post2MainThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放WebView
        if (this.webView != null) {
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.clearHistory();
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first. Example: home, then page two; the first back returns
        // home, and the second closes the screen with a badge request.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            } else {
                // 点击返回按钮
                this.closeWithBadge();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
