/*
 * Plays the example game to its end in one test. It starts StubServer, signs an account in through
 * HMSAgent and launches ExampleGameActivity pointed at the server, then pumps the main looper for
 * up to 20 seconds. Each pass looks for newly started activities, taps the share button when
 * ShareActivity is requested and stops once the user center is requested. Finally it prints what
 * the server received on each endpoint.
 */
package com.galvolin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galvolin.stub.StubServer;
import com.galvolin.ui.share.ShareActivity;
import com.galvolin.ui.user.OriginalUserCenterWebActivity;
import com.galvolin.utils.TR;
import com.huawei.android.hms.agent.HMSAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the example game under Robolectric against the server stand-in, playing the player's part:
 * an account signed in on the device, and a tap on the share button.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

	@Test
	public void play() throws Exception {
		StubServer server = StubServer.start();
		HMSAgent.Game.signIn("player-1", 12);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ExampleGameActivity.class)
				.putExtra("host", server.address());
		Activity game = Robolectric.buildActivity(ExampleGameActivity.class, start).setup().get();
		// A wall-clock deadline of 20000 ms bounds the loop if the chain stalls, for example when
		// login never succeeds.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Idling runs the tasks posted to the main thread, such as activity starts posted by
			// the SDK.
			shadowOf(Looper.getMainLooper()).idle();
			// Starts made through the application context and through the game activity are
			// recorded separately, so both are checked.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(game).getNextStartedActivity();
			}
			if (next != null && ShareActivity.class.getName().equals(next.getComponent().getClassName())) {
				Activity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
				System.out.println("player: taps share");
				share.findViewById(TR.id.gg_tv_sharebtn).performClick();
			} else if (next != null && OriginalUserCenterWebActivity.class.getName().equals(next.getComponent().getClassName())) {
				System.out.println("game: user center opened for user " + next.getStringExtra("userId"));
				break;
			}
			// Waits 20 ms between passes so work on other threads has time to finish.
			Thread.sleep(20);
		}
		for (String path : new String[] { "init", "stat", "tplogin", "role", "order", "track" }) {
			System.out.println("server received " + path + ": " + server.received(path));
		}
		server.stop();
	}
}
