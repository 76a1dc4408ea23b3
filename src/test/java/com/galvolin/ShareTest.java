/*
 * Tests the share screen. ShareManager starts ShareActivity from the game with the platform name,
 * and the activity shows the request's message, app name, description, caption and picture. The
 * user can then edit the message and hand it to the system chooser, or leave with back. open()
 * builds the activity from the very intent the SDK started, so the activity sees exactly the
 * extras the SDK put in it.
 */
package com.galvolin;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.ShareEvent;
import com.galvolin.manager.ShareManager.ShareRequest;
import com.galvolin.ui.share.ShareActivity;
import com.galvolin.utils.TR;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Share screen: edit and share through the system sheet, no picture, recreation, back. */
public class ShareTest extends SdkTestBase {

    private ActivityController<ShareActivity> open(ShareRequest r) {
        GalvolinController.getInstance().getShareManager().share(r, "system");
        Intent i = shadowOf(game).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("system", i.getStringExtra("platform_name"));
        return Robolectric.buildActivity(ShareActivity.class, i).setup();
    }

    private static String text(ShareActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sharesEditedMessageWithPicture() {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ShareRequest r = new ShareRequest("hi", "App", "Desc", "Cap", b);
        ShareActivity a = open(r).get();
        assertEquals("hi", text(a, TR.id.gg_et_share));
        assertEquals("App Desc Cap", text(a, TR.id.gg_tv_share_appname) + " "
                + text(a, TR.id.gg_tv_share_description) + " " + text(a, TR.id.gg_tv_share_caption));
        ImageView iv = a.findViewById(TR.id.gg_iv_share_image);
        assertEquals(View.VISIBLE, iv.getVisibility());
        assertSame(b, ((BitmapDrawable) iv.getDrawable()).getBitmap());
        ((EditText) a.findViewById(TR.id.gg_et_share)).setText("edited");
        a.findViewById(TR.id.gg_tv_sharebtn).performClick();
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_SEND, s.getAction());
        assertEquals("edited", s.getStringExtra(EXTRA_TEXT));
        assertEquals("edited", r.getMessage());
        ShareEvent e = events(ShareEvent.class).get(0);
        assertEquals(0, e.getCode());
        assertSame(r, e.getRequest());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noPictureHidesImageAndBackLeaves() {
        ActivityController<ShareActivity> c = open(new ShareRequest("hi", "App", "Desc", "Cap", null));
        // After recreate the message must still be shown, and a null picture leaves the image view
        // GONE.
        ShareActivity a = c.recreate().get();
        assertEquals("hi", text(a, TR.id.gg_et_share));
        assertEquals(View.GONE, a.findViewById(TR.id.gg_iv_share_image).getVisibility());
        // Back reports code 4 with a null request, starts nothing and finishes.
        a.onBackPressed();
        ShareEvent e = events(ShareEvent.class).get(0);
        assertEquals(4, e.getCode());
        assertNull(e.getRequest());
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        c.destroy();
        // Destroying the activity clears the pending request, and a ShareActivity started
        // afterwards without one finishes at once.
        assertNull(ShareRequest.pending.request);
        assertTrue(Robolectric.buildActivity(ShareActivity.class).setup().get().isFinishing());
    }
}
