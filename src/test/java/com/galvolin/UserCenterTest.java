/*
 * Covers the user center web page and its JavaScript bridge, badge messages, the online service
 * page and the notice shown at init. beforeInit looks at the test name: only tests whose names
 * start with notice get a notice url on the server, so only they see the notice page at start.
 * Login here goes straight through notifyTokenLoginSuccess without any channel. reset clears the
 * OAID that one test sets, because IdentifierUtil is a shared instance.
 */
package com.galvolin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.controller.SystemInfo;
import com.galvolin.service.BadgeViewNotifier;
import com.galvolin.ui.user.BadgeStore;
import com.galvolin.ui.user.OnlineServiceActivity;
import com.galvolin.ui.user.OriginalUserCenterWebActivity;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.IdentifierUtil;
import com.galvolin.utils.TR;
import com.galvolin.utils.UrlUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** User center page and its bridge, badges, online service page and the init notice. */
public class UserCenterTest extends SdkTestBase {
    @Rule
    public TestName name = new TestName();

    @Override
    protected void beforeInit() {
        if (name.getMethodName().startsWith("notice")) {
            server.setNoticeUrl(server.address() + "notice");
        }
    }

    @After
    public void reset() {
        IdentifierUtil.getInstance().oaid = null;
    }

    private static GalvolinController ctl() {
        return GalvolinController.getInstance();
    }

    private static void login() {
        ctl().notifyTokenLoginSuccess("u1", "tok", "lt", null, null);
    }

    private static <T extends Activity> T build(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    private static WebView web(Activity a, int id) {
        return a.findViewById(id);
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // Every call on the proxy returns the boolean, so only boolean methods such as
        // isForMainFrame give a usable answer.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, args) -> mainFrame);
    }

    @Test
    public void userCenterLoadsPageAndServesBridge() throws Exception {
        login();
        GalvolinPlatform.getInstance().openUserCenter();
        Intent i = shadowOf(game).getNextStartedActivity();
        // The intent carries the logged-in user id and login token to the page activity.
        assertEquals("u1", i.getStringExtra("userId"));
        assertEquals("lt", i.getStringExtra("loginToken"));
        OriginalUserCenterWebActivity a = build(OriginalUserCenterWebActivity.class, i);
        WebView w = web(a, TR.id.gg_webview_user_center);
        String home = GalvolinString.usercenter_web_url_string;
        assertEquals(home, shadowOf(w).getLastLoadedUrl());
        // The activity itself is the js2java bridge, so the bridge methods are called directly on
        // it below.
        assertSame(a, shadowOf(w).getJavascriptInterface("js2java"));

        IdentifierUtil.getInstance().oaid = "oa";
        ctl().setRequestBadgeInfo(new JSONArray("[{\"msg_id\":\"m\"}]"));
        // getInfo returns JSON with the ids, login token, OAID and device info, plus the current
        // badge array under data.
        JSONObject j = new JSONObject(a.getInfo());
        SystemInfo s = ctl().getSystemInfo();
        assertEquals("1001 2 18 u1 lt oa", j.get("app_id") + " " + j.get("platform_id") + " " + j.get("channel_id")
                + " " + j.get("user_id") + " " + j.get("login_token") + " " + j.get("oaid"));
        assertEquals(s.udid + s.model + s.os_version + s.screen_resolution,
                j.getString("udid") + j.get("model") + j.get("os_version") + j.get("screen_resolution"));
        assertEquals("m", j.getJSONArray("data").getJSONObject(0).get("msg_id"));

        // Stores m7 with its expiry argument in BadgeStore, under the logged-in user.
        a.readInformation("m7", "4102444800");
        assertTrue(new BadgeStore(game).getMessages("u1").containsKey("m7"));

        a.onlineService();
        assertEquals(OnlineServiceActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        WebViewClient c = shadowOf(w).getWebViewClient();
        // The home url with /usercenter replaced by /page loads inside the WebView and starts
        // nothing. The other site and the tel: link go to the system as ACTION_VIEW and leave the
        // page as it was.
        String page = home.replace("/usercenter", "/page");
        assertTrue(c.shouldOverrideUrlLoading(w, page));
        assertEquals(page, shadowOf(w).getLastLoadedUrl());
        assertNull(shadowOf(a).getNextStartedActivity());
        for (String u : new String[] {"https://example.com/x", "tel:123"}) {
            assertTrue(c.shouldOverrideUrlLoading(w, u));
            Intent v = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + u, v.getAction() + v.getDataString());
        }
        assertEquals(page, shadowOf(w).getLastLoadedUrl());
        // An error of a sub-resource is ignored. Only a main-frame error blanks the page to
        // about:blank and shows an alert dialog.
        c.onReceivedError(w, request(false), null);
        assertEquals(page, shadowOf(w).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        c.onReceivedError(w, request(true), null);
        assertEquals("about:blank", shadowOf(w).getLastLoadedUrl());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // With two history entries, the first back goes back in the WebView. The second finishes
        // the activity, after which the badge info becomes an empty array.
        shadowOf(w).pushEntryToHistory(home);
        shadowOf(w).pushEntryToHistory(page);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertFalse(a.isFinishing());
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(a.isFinishing());
        await("badge on back", () -> ctl().getRequestBadgeInfo().length() == 0);
        ctl().setRequestBadgeInfo(null);

        // debugMode makes the page load the debug url. close_window finishes and again leads to
        // badge info being set.
        GalvolinController.debugMode = true;
        a = build(OriginalUserCenterWebActivity.class, i);
        assertEquals(GalvolinString.usercenter_web_url_string_debug,
                shadowOf(web(a, TR.id.gg_webview_user_center)).getLastLoadedUrl());
        a.close_window();
        assertTrue(a.isFinishing());
        await("badge on close", () -> ctl().getRequestBadgeInfo() != null);
    }

    @Test
    public void badgesDropExpiredAndReadMessages() throws Exception {
        // The server sends four messages: old is expired, r is already marked read, and a and b
        // are live. Of the stored reads, r stays, while gone has expired and must be dropped.
        long now = System.currentTimeMillis() / 1000;
        server.setBadgeMessages(new JSONArray()
                .put(new JSONObject().put("msg_id", "old").put("msg_expire_at", now - 100))
                .put(new JSONObject().put("msg_id", "r").put("msg_expire_at", now + 1000))
                .put(new JSONObject().put("msg_id", "a").put("msg_expire_at", now + 1000))
                .put(new JSONObject().put("msg_id", "b").put("msg_expire_at", now + 2000)));
        BadgeStore st = new BadgeStore(game);
        st.markRead("u1", "r", "" + (now + 1000));
        st.markRead("u1", "gone", "" + (now - 50));
        List<String> got = new CopyOnWriteArrayList<>();
        BadgeViewNotifier.getInstance().addListener(
                n -> got.add(n + " " + (Looper.myLooper() == Looper.getMainLooper())));

        // Three requests run: one before login, one as a third-platform user and one as a normal
        // logged-in user. Only one badge call reaches the server among them, since the total is
        // two with the later refresh.
        ctl().requestBadge();
        login();
        ctl().setThirdPlatform(true);
        ctl().requestBadge();
        ctl().setThirdPlatform(false);
        ctl().requestBadge();
        await("badge refresh", () -> !got.isEmpty());
        // Only a and b remain, so the count is 2, and the listener hears 2 on the main looper.
        assertEquals(2, ctl().getUpdateBadgeViewCount());
        JSONArray left = ctl().getRequestBadgeInfo();
        assertEquals("a b", left.getJSONObject(0).get("msg_id") + " " + left.getJSONObject(1).get("msg_id"));
        assertEquals("[r]", st.getMessages("u1").keySet().toString());
        // A null message list makes the next refresh report 0, again on the main looper.
        server.setBadgeMessages(null);
        ctl().requestBadge();
        await("second refresh", () -> got.contains("0 true"));
        assertEquals("[2 true, 0 true]", got.toString());
        assertEquals(2, server.received("badge").size());
    }

    @Test
    public void onlineServicePageLoadsRefreshesAndCloses() {
        OnlineServiceActivity a = build(OnlineServiceActivity.class, null);
        WebView w = web(a, TR.id.gg_webview_user_center_online_service);
        // Without an intent the page loads UrlUtil's url. Refresh reloads that url even after the
        // WebView navigated elsewhere.
        String url = UrlUtil.getUrl(a);
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        w.loadUrl(server.address() + "other");
        a.findViewById(TR.id.gg_tv_online_service_refresh).performClick();
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        a.findViewById(TR.id.gg_tv_online_service_close).performClick();
        assertTrue(a.isFinishing());
        a = build(OnlineServiceActivity.class, null);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Closing or leaving this page does not change init's result, unlike closing the notice
        // below.
        assertEquals("[0]", initCodes.toString());
    }

    @Test
    public void noticeOpensOnlineServiceAndClosingFailsInit() {
        String url = server.address() + "notice";
        // At init the notice opens OnlineServiceActivity with the notice url. Closing it reports
        // -1 as a second init code, and afterwards UrlUtil's url is the server's service path.
        await("notice page", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent i = shadowOf(game).getNextStartedActivity();
        assertEquals(OnlineServiceActivity.class.getName(), i.getComponent().getClassName());
        OnlineServiceActivity a = build(OnlineServiceActivity.class, i);
        assertEquals(url, shadowOf(web(a, TR.id.gg_webview_user_center_online_service)).getLastLoadedUrl());
        a.findViewById(TR.id.gg_tv_online_service_close).performClick();
        assertTrue(a.isFinishing());
        await("init failure", () -> initCodes.contains(-1));
        assertEquals("[0, -1]", initCodes.toString());
        assertEquals(server.address() + "service", UrlUtil.getUrl(game));
    }
}
