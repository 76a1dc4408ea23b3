/*
 * Tests controller release, login notices, activity tracking, the order cache, the progress dialog
 * and the toast, using the game activity, events and idle() from SdkTestBase.
 */
package com.galvolin;

import static org.junit.Assert.*;

import android.app.*;
import android.widget.*;

import com.galvolin.engine.controller.*;
import com.galvolin.entity.Order;
import com.galvolin.event.*;
import com.galvolin.event.exevent.*;
import com.galvolin.event.handler.EventHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

/** Release, login notices, activity tracking, order cache, progress dialog and toast. */
public class CoreTest extends SdkTestBase {

    /**
     * The handler records the active activity at the moment the release event arrives. Getting
     * [game] proves release tells handlers before the activity manager is cleared.
     */
    @Test
    public void releaseTellsHandlersThenReleasesManagers() {
        GalvolinController c = GalvolinController.getInstance();
        List<Object> got = new ArrayList<>();
        c.getEventManager().registerEventHandler(new EventHandler() {
            @Handle(PlatformReleaseEvent.class)
            void on(PlatformReleaseEvent e) {
                got.add(c.getActivityManager().getActiveActivity());
            }
        });
        GalvolinController.release();
        int n = events.size();
        // A dispatch after release must reach neither the handler nor the event list. got still
        // holds one entry, and the event count is unchanged.
        c.getEventManager().dispatchEvent(new PlatformReleaseEvent());
        assertEquals(Arrays.asList(game), got);
        assertEquals(n, events.size());
        assertNull(c.getActivityManager().getActiveActivity());
        // c still points to the released controller, while getInstance now returns null.
        assertNull(GalvolinController.getInstance());
    }

    @Test
    public void loginNoticesStoreUserAndTellGame() {
        GalvolinController c = GalvolinController.getInstance();
        UserSession s = c.getUserSession();
        // Each login kind must replace the session's active user. The argument order differs per
        // method, for example the user id comes first for token login but third for normal login.
        c.notifyTokenLoginSuccess("u1", "t", "l", "x", "1");
        assertEquals("u1", s.getActiveUser().getUserId());
        c.notifyNormalLoginSuccess("", "fd", "u2", "t", "l", "x");
        assertEquals("fd", s.getActiveUser().getGalvolinId());
        assertEquals("u2", s.getActiveUser().getUserId());
        assertEquals("t", s.getActiveUser().getToken());
        c.notifyGuestLoginSuccess("g", "gt", "u3");
        assertEquals("g", s.getActiveUser().getUserId());
        c.notifyRegisterSuccess("u4", "t", "l");
        // The four notices above each send exactly one UserLoginEvent. The last event carries the
        // same User object now active in the session.
        List<UserLoginEvent> e = events(UserLoginEvent.class);
        assertEquals(4, e.size());
        assertEquals("u4", e.get(3).getUser().getUserId());
        assertSame(s.getActiveUser(), e.get(3).getUser());
        assertEquals(0, e.get(1).getStatus());
    }

    @Test
    public void tracksActivities() {
        GalvolinController c = GalvolinController.getInstance();
        // setup() runs create, start and resume, so the new activity must become both foreground
        // and active context. Its resume is the second ResumeEvent recorded.
        ActivityController<Activity> ac = Robolectric.buildActivity(Activity.class).setup();
        Activity a = ac.get();
        assertSame(a, c.getActivityManager().getForegroundActivity());
        assertSame(a, c.getActiveContext());
        assertSame(a, events(ActivityResumeEvent.class).get(1).getActivity());
        // requestExitContext finishes the foreground activity.
        c.requestExitContext();
        assertTrue(a.isFinishing());
        ac.pause().stop().destroy();
        assertSame(a, events(ActivityPauseEvent.class).get(0).getActivity());
        assertNull(c.getActivityManager().getForegroundActivity());
        assertNull(c.getActivityManager().getActiveActivity());
        // Once the activity is destroyed, the active context falls back to the game activity.
        assertSame(game, c.getActiveContext());
    }

    @Test
    public void ordersDialogAndToast() {
        GalvolinController c = GalvolinController.getInstance();
        Order o = new Order("o1", "p", 1f);
        c.putOrderToCache(o);
        assertSame(o, c.getOrderFromCache("o1"));
        c.showProgressDialog("Wait");
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Wait", text(d));
        assertTrue(d.isShowing());
        c.closeProgressDialog();
        idle();
        assertFalse(d.isShowing());
        // Show and close are queued before idle runs them in order. The dialog is therefore shown
        // with the default "Loading..." text and already closed afterward.
        c.showProgressDialog(null);
        c.closeProgressDialog();
        idle();
        d = ShadowDialog.getLatestDialog();
        assertEquals("Loading...", text(d));
        assertTrue(ShadowDialog.getShownDialogs().contains(d));
        assertFalse(d.isShowing());
        c.showToast("a");
        idle();
        Toast t = ShadowToast.getLatestToast();
        // A second toast reuses the first Toast object and only changes its text.
        c.showToast("b");
        idle();
        assertSame(t, ShadowToast.getLatestToast());
        assertEquals("b", ShadowToast.getTextOfLatestToast());
    }

    private static String text(Dialog d) {
        return ((TextView) d.findViewById(R.id.gg_progress_dialog_text)).getText().toString();
    }
}
