/*
 * Tests device ids, config values from the manifest and server, crash-report user data, Debug
 * logging to logcat and file, and the six-digit CodeEditView.
 */
package com.galvolin;

import static com.galvolin.utils.PackConfig.*;
import static com.galvolin.utils.ServerConfig.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Color;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.*;

import com.galvolin.engine.controller.*;
import com.galvolin.ui.views.CodeEditView;
import com.galvolin.utils.*;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

/** Device ids, manifest and server settings, crash data, logging and the code box. */
public class DeviceSettingsTest extends SdkTestBase {
    private static final List<String> KEYS = asList("sdkVersion", "connectType", "screenResolution", "osVersion");
    private final Application app = RuntimeEnvironment.getApplication();

    @Override
    protected void beforeInit() {
        // Seeds the four crash keys with "-" before init, so crashReportGetsUserData proves init
        // overwrote them.
        KEYS.forEach(k -> CrashReport.putUserData(app, k, "-"));
    }

    @Test
    public void oaidComesFromIdentifierSdk() {
        IdentifierUtil u = IdentifierUtil.getInstance();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        GalvolinController.preInit(app);
        // With oaidConfig 1, preInit reports support and takes the Android ID set above as the
        // oaid.
        assertEquals(asList(true, "a1b2"), asList(IdentifierUtil.isSupportMobile, u.oaid));
        u.oaid = null;
        IdentifierUtil.isSupportMobile = null;
        oaidConfig = 0;
        // With oaidConfig 0, init must leave both values null. oaidConfig is set back to 1
        // afterward for other tests.
        u.init(app);
        oaidConfig = 1;
        assertEquals(asList(null, null), asList(IdentifierUtil.isSupportMobile, u.oaid));
    }

    @Test
    public void settingsFromManifestAndServer() throws Exception {
        assertEquals(asList(1, 1, 0, "galvolin-td", "1001", 1, 2, 3, 4, 5, 6), asList(buglyConfig, oaidConfig, tdConfig,
                TD_TDID, TD_CHANNEL, SCENE_TAG_SDK_INIT, SCENE_TAG_SDK_LOGIN, SCENE_TAG_SDK_PAYMENT,
                SCENE_TAG_SDK_USERCENTER, SCENE_TAG_SDK_EXIT, SCENE_TAG_SDK_GAME));
        String url = privacyUrl;
        // This config has no privacy_url, so privacyUrl keeps the value saved in url.
        new ServerConfig(new JSONObject("{close_user_register:'0',privacy_close:'2'}"));
        assertEquals(asList(true, true, url), asList(getIsHiddenUserNameRegister(), privacyClose, privacyUrl));
        new ServerConfig(new JSONObject("{close_user_register:'1',privacy_close:'1',privacy_url:'u'}"));
        new ServerConfig(new JSONObject("{close_user_register:'0',privacy_close:'0'}"));
        // The third config has no privacy_url, so "u" from the second one stays.
        assertEquals(asList(false, false, "u"), asList(getIsHiddenUserNameRegister(), privacyClose, privacyUrl));
        // Restores the static values changed above so later tests start from the same state.
        setIsHiddenUserNameRegister(true);
        privacyClose = true;
        privacyUrl = url;
    }

    @Test
    public void crashReportGetsUserData() {
        SystemInfo s = GalvolinController.getInstance().getSystemInfo();
        // While buglyConfig is 0, putUserData is ignored, so osVersion still holds the system info
        // value below.
        buglyConfig = 0;
        BuglyHelper.putUserData(app, "osVersion", "x");
        buglyConfig = 1;
        List<String> got = new ArrayList<>();
        KEYS.forEach(k -> got.add(CrashReport.getUserData(app, k)));
        assertEquals(asList("3.1.7", s.connection_type, s.screen_resolution, s.os_version), got);
    }

    @Test
    public void debugLogsToLogcatAndFile() throws Exception {
        Debug.i("T", "i1");
        Debug.w(" ", "w1");
        Debug.e("e1");
        // d0 is logged while Debug.debug is false and must appear nowhere.
        Debug.d("T", "d0");
        Debug.debug = true;
        Debug.d("T", "d1");
        Debug.debug = false;
        String f = new String(Files.readAllBytes(new File(app.getFilesDir(), SdkLogger.FILE_NAME).toPath()));
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            // Adds each logcat entry in the file's "level/tag: msg" form. The string maps Android
            // log priorities 2 to 6 to V, D, I, W and E.
            f += "..VDIWE".charAt(l.type) + "/" + l.tag + ": " + l.msg + "\n";
        }
        for (String s : asList("I/ExampleSDK-T: i1", "W/ExampleSDK: w1", "E/ExampleSDK: e1", "D/ExampleSDK-T: d1")) {
            // Splitting counts exact occurrences. Each line must appear twice, once in the file
            // and once in logcat. A tag gives "ExampleSDK-" plus the tag, while a blank or missing
            // tag gives just "ExampleSDK".
            assertEquals(s, 2, f.split(s + "\n", -1).length - 1);
        }
        assertFalse(f.contains("-T: d0"));
    }

    @Test
    public void codeBoxFillsAndClearsDigits() {
        CodeEditView v = new CodeEditView(game, Robolectric.buildAttributeSet().build());
        List<String> got = new ArrayList<>();
        v.setOnInputEndCallBack(new CodeEditView.InputEndCallback() {
            public void onInputComplete(String s) {
                got.add("done" + s);
            }

            public void onInputChanged(String s) {
                got.add(s);
            }
        });
        // Child 0 is the hidden EditText, and children 1 to 6 are the digit boxes.
        EditText e = (EditText) v.getChildAt(0);
        for (char c : "123456".toCharArray()) {
            e.append("" + c);
        }
        assertEquals("1,2,3,4,5,6,", boxes(v));
        assertNotEquals(0, Color.alpha(((TextView) v.getChildAt(1)).getCurrentTextColor()));
        // A DEL key press clears the last box and reports "12345" as a change, without a new
        // completion.
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("1,2,3,4,5,,", boxes(v));
        assertEquals(asList("1", "12", "123", "1234", "12345", "123456", "done123456", "12345"), got);
        // setText refills every box at once. The callbacks from this step are not checked.
        e.setText("654321");
        assertEquals("6,5,4,3,2,1,", boxes(v));
    }

    private static String boxes(LinearLayout v) {
        String s = "";
        for (int i = 1; i < 7; i++) {
            s += ((TextView) v.getChildAt(i)).getText() + ",";
        }
        return s;
    }
}
