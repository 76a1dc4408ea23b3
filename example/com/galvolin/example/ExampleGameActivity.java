/*
 * Drives the SDK through a chain of steps from one activity: preInit, an optional host override
 * from the launching intent, platform init, then one event handler whose methods start each next
 * step. Init completion with code 0 starts login. A UserLoginEvent with status 0 reports the role
 * and starts a payment. Any PaymentEvent starts a share through the "system" platform, and any
 * ShareEvent opens the user center. A catch-all method prints the simple class name of every event
 * the dispatcher delivers.
 */
package com.galvolin.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.EngineSettings;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.Handle;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.ShareEvent;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.ShareManager;
import com.galvolin.manager.UserManager;

/**
 * An example game: starts the SDK, logs in, enters a server, pays, shares and opens the user
 * center, each step when the previous one's event arrives, printing every event it gets.
 */
public class ExampleGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GalvolinController.preInit(getApplication());
		// Applied after preInit so that an intent-supplied host replaces the configured one; the
		// test run passes its local server's address here.
		if (getIntent().hasExtra("host")) {
			EngineSettings.hostAddress = getIntent().getStringExtra("host");
		}
		GalvolinPlatform.init(GalvolinRunConfig.initFromXML(this), new GalvolinPlatform.PlatformInitCompleteCallback() {
			@Override
			public void onPlatformInitComplete(int code) {
				System.out.println("game: init complete, code " + code);
				// Any other code, such as -1 when the proxy class cannot be built, ends the chain
				// here.
				if (code == 0) {
					GalvolinPlatform.getInstance().getUserManager().login();
				}
			}
		});
		GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
			// Object.class matches every event, so this runs alongside the specific method for
			// each one, and the order between them is not fixed.
			@Handle(Object.class)
			private void print(Object event) {
				System.out.println("game: event " + event.getClass().getSimpleName());
			}

			@Handle(UserLoginEvent.class)
			private void onLogin(UserLoginEvent event) {
				System.out.println("game: login status " + event.getStatus()
						+ (event.getUser() == null ? "" : ", user " + event.getUser().getUserId()));
				// Only status 0 goes on; cancel (1) and failure (3) stop the chain. The role
				// report carries type EnterServer, server s1, level 12 and name Hero.
				if (event.getStatus() == 0) {
					GalvolinPlatform.getInstance().getUserManager().updateGameUserInfo(
							new UserManager.GameUserInfo("EnterServer", "s1", 12, "Hero"));
					GalvolinPlatform.getInstance().getPaymentManager().pay(
							new PaymentManager.PaymentRequest("gem60", "60 gems", "A pouch of gems", 6f));
				}
			}

			@Handle(PaymentEvent.class)
			private void onPay(PaymentEvent event) {
				System.out.println("game: payment code " + event.getCode() + ", order " + event.getOrderId());
				// Shares whatever the payment code is, so a cancelled or failed payment still
				// moves on. An 8x8 ARGB bitmap is attached to the request.
				GalvolinController.getInstance().getShareManager().share(new ShareManager.ShareRequest(
						"I just reached level 12!", "Example Game", "Come and play", "Level up",
						Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), "system");
			}

			@Handle(ShareEvent.class)
			private void onShare(ShareEvent event) {
				System.out.println("game: share code " + event.getCode());
				// openUserCenter returns without starting anything when no user is active.
				GalvolinPlatform.getInstance().openUserCenter();
			}
		});
	}
}
