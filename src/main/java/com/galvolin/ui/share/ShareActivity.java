/*
 * Shows an editable preview of the share request waiting in the static
 * ShareManager.ShareRequest.pending slot, then hands it to the platform named by the
 * "platform_name" intent extra. onCreate fills the views from that request, and the send button
 * writes the edited text back into it before passing it on. onDestroy empties the slot only when
 * the screen is really finishing. Back reports a ShareEvent and closes without sending.
 */
package com.galvolin.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.ShareEvent;
import com.galvolin.manager.ShareManager;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

public class ShareActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.i("ShareActivity", "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
    }

    @Override
    public void onBackPressed() {
        // Back dispatches a ShareEvent with code 4 and no payload through the controller's event
        // manager, then closes; the request is never passed to a platform on this path.
        GalvolinController.getInstance().getEventManager().dispatchEvent(
                new ShareEvent(4, null)
        );
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The orientation comes from the controller's setting, not from the manifest.
        setRequestedOrientation(GalvolinController.getInstance().getScreenOrientation());
        setContentView(TR.layout.gg_origin_share_view);
        // Take the pending share request; it is cleared in onDestroy once the screen finishes, so a
        // recreated screen finds it again
        final ShareManager.ShareRequest request = ShareManager.ShareRequest.pending.request;
        final String platformName = getIntent().getStringExtra("platform_name");
        final EditText editText = findViewById(TR.id.gg_et_share);
        // A screen restored after the process died finds no request, and closes.
        if (request == null) {
            finish();
            return;
        }
        editText.setText(request.getMessage());
        ((TextView) findViewById(TR.id.gg_tv_share_appname)).setText(request.getAppName());
        ((TextView) findViewById(TR.id.gg_tv_share_description)).setText(request.getDescription());
        ((TextView) findViewById(TR.id.gg_tv_share_caption)).setText(request.getCaption());
        // Sending copies the edited text into the same request object before handing it over, so
        // the platform gets the user's wording rather than the original message.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.setMessage(editText.getText().toString());
                GalvolinController.getInstance().getThirdPlatformManager().findPlatform(platformName).requestShare(request);
                finish();
            }
        };
        findViewById(TR.id.gg_tv_sharebtn).setOnClickListener(listener);

		// Without a bitmap the image view is removed from the layout (GONE), not just left blank.
		if(request.getPictureSource() != null){
			((ImageView)findViewById(TR.id.gg_iv_share_image)).setImageBitmap(request.getPictureSource());
		}else{
			findViewById(TR.id.gg_iv_share_image).setVisibility(View.GONE);
		}
    }

    @Override
    protected void onStart() {
        super.onStart();
        Debug.i("ShareActivity", "onStart");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Debug.i("ShareActivity", "onStop");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroy caused by a configuration change is not finishing, so the slot is kept for the
        // recreated screen; only a real finish empties it.
        if (isFinishing()) {
            ShareManager.ShareRequest.pending.request = null;
        }
    }
}
