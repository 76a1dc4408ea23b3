/*
 * Checks three flows: the activity notice from the notify request to NotifyActivity, the delayed
 * OPEN track after the open stat, and the life statistics posted through StatService. beforeInit
 * registers a real StatService binder with Robolectric before the SDK starts, so the SDK's bind to
 * that service gets a working connection.
 */
package com.galvolin;

import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Application;
import android.content.*;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.service.*;
import com.galvolin.ui.NotifyActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.*;

/** Activity notices, the open action, life statistics and the SDK's services. */
public class NoticeStatTest extends SdkTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Override
    protected void beforeInit() {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StatService.class),
                Robolectric.setupService(StatService.class).onBind(null));
    }

    @Test
    public void notifyOpensPagesOnlyWithData() throws Exception {
        GalvolinController c = GalvolinController.getInstance();
        // Neither an empty notify reply nor a failing one (HTTP 500) may start an activity. Only
        // the call with two pages does, and the null check after taking it proves that just one
        // was started overall.
        c.requestNotify(1);
        await("empty", () -> server.received("notify").size() == 1);
        server.setReply("notify", 500, "x");
        c.requestNotify(2);
        await("failure", () -> server.received("notify").size() == 2);
        server.clear();
        server.setNotifyPages(new JSONArray("[{url:'http://127.0.0.1/a'},{url:'http://127.0.0.1/b'}]"));
        c.requestNotify(30);
        await("notice", () -> shadowOf(game).peekNextStartedActivity() != null);
        // The argument of requestNotify is sent as play_time, so 30 becomes "30".
        assertEquals("30", server.received("notify").get(0).get("play_time"));
        Intent i = shadowOf(game).getNextStartedActivity();
        assertNull(shadowOf(game).getNextStartedActivity());
        NotifyActivity n = Robolectric.buildActivity(NotifyActivity.class, i).setup().get();
        LinearLayout p = n.findViewById(R.id.gg_notify_pages);
        // Each page gets its own WebView in gg_notify_pages, in reply order, so child 1 loads the
        // second url.
        assertEquals(2, p.getChildCount());
        assertEquals("http://127.0.0.1/b", shadowOf((WebView) p.getChildAt(1)).getLastLoadedUrl());
        n.findViewById(R.id.gg_notify_close).performClick();
        assertTrue(n.isFinishing());
    }

    @Test
    public void openActionReportsThenTracksUnlessReleased() {
        // Init sends a stat of type 2 at once, but the OPEN track waits two seconds of main-looper
        // time. Idling 1999 ms therefore tracks nothing, and one more second releases it.
        await("stat", () -> !server.received("stat").isEmpty());
        assertEquals("2", server.received("stat").get(0).get("type"));
        idleMainLooper(1999, MILLISECONDS);
        assertTrue(server.received("track").isEmpty());
        idleMainLooper(1, SECONDS);
        await("track", () -> !server.received("track").isEmpty());
        assertEquals("OPEN", server.received("track").get(0).get("event"));
        // An open action sent just before release must never fire: after two more seconds the
        // track count is still one.
        GalvolinController.getInstance().sendOpenAction();
        GalvolinController.release();
        idleMainLooper(2, SECONDS);
        assertEquals(1, server.received("track").size());
    }

    @Test
    public void lifeStatsGoThroughBoundService() {
        GalvolinController c = GalvolinController.getInstance();
        // Init starts GalvolinService. postLifeStats returns true while the StatService connection
        // is up, and false after the simulated disconnect.
        assertEquals(GalvolinService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(c.postLifeStats(7));
        await("stat 7", () -> server.received("stat").toString().contains("type=7"));
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        assertFalse(c.postLifeStats(8));
    }
}
