/*
 * Checks what init reads and reports: ids and an extra attribute from the packaged settings,
 * non-empty device info, one init code to the game, and the app id, SDK version and a channel id
 * in the server's init request.
 */
package com.galvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.controller.SystemInfo;

import org.junit.Test;

import java.util.Map;

public class StartTest extends SdkTestBase {

    @Test
    public void initReadsSettingsAndReportsToGameAndServer() {
        GalvolinController controller = GalvolinController.getInstance();
        assertEquals("1001", controller.getAppId());
        assertEquals("18", controller.getChannelId());
        assertEquals("2", controller.getPlatformId());
        assertEquals("Galvolin Games", controller.getExtraAttribute("corporateName"));
        SystemInfo info = controller.getSystemInfo();
        assertFalse(info.screen_resolution.isEmpty());
        assertFalse(info.os_version.isEmpty());
        assertFalse(info.model.isEmpty());
        // Compared as text, this proves the callback ran exactly once, with 0.
        assertEquals("[0]", initCodes.toString());
        Map<String, String> init = server.received("init").get(0);
        assertEquals("1001", init.get("app_id"));
        assertEquals("3.1.7", init.get("sdk_version"));
        assertNotNull(init.get("channel_id"));
    }
}
