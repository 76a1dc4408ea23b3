/*
 * Base for the SDK tests under Robolectric. Before every test it starts or reuses one local
 * StubServer and points EngineSettings.hostAddress at it. It then builds a bare game Activity,
 * loads the run config, runs the beforeInit hook, initialises GalvolinPlatform and registers a
 * handler that records every event. Tests drive the SDK and read results through await and events.
 * releaseSdk clears the controller and the static HMSAgent state after each test, so tests don't
 * see each other's results.
 */
package com.galvolin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.EngineSettings;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.Handle;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.stub.StubServer;
import com.galvolin.utils.UrlUtil;
import com.huawei.android.hms.agent.HMSAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Starts the SDK as a game does, against the server stand-in, and records the events the game gets. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static, so one server serves all tests in the JVM; startSdk clears what it recorded before
     * each test.
     */
    protected static StubServer server;
    protected ActivityController<Activity> gameController;
    protected Activity game;
    protected GalvolinRunConfig config;
    /**
     * Copy-on-write lists, so a test can iterate them while callbacks on other threads append.
     */
    protected final List<Object> events = new CopyOnWriteArrayList<>();
    protected final List<Integer> initCodes = new CopyOnWriteArrayList<>();

    @Before
    public void startSdk() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        server.clear();
        GalvolinController.preInit(RuntimeEnvironment.getApplication());
        // Set before init, so even the init request goes to the local server.
        EngineSettings.hostAddress = server.address();
        gameController = Robolectric.buildActivity(Activity.class).create();
        game = gameController.get();
        config = GalvolinRunConfig.initFromXML(game);
        // Runs after the config is read but before init, the one point where a test can change
        // settings the SDK reads at init.
        beforeInit();
        GalvolinPlatform.init(config, code -> initCodes.add(code));
        // The handler takes Object, so it records every event type in arrival order.
        GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
            @Handle(Object.class)
            private void record(Object event) {
                events.add(event);
            }
        });
        gameController.start().resume();
        // Setup ends only once the server has seen the init call and the init callback has
        // reported a code.
        await("init request", () -> !server.received("init").isEmpty() && !initCodes.isEmpty());
    }

    /** Lets a test change the settings before init. */
    protected void beforeInit() throws Exception {
    }

    @After
    public void releaseSdk() {
        GalvolinController.release();
        UrlUtil.setUrl(null);
        HMSAgent.Game.player = null;
        HMSAgent.Game.adult = -1;
        HMSAgent.Pay.setSigningKey(null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void await(String what, BooleanSupplier condition) {
        // The ten-second limit counts wall-clock time, not looper time. Each round idles the main
        // looper first, so posted work runs before the check. It then sleeps 10 ms to give
        // background threads time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected <T> List<T> events(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object event : events) {
            if (type.isInstance(event)) {
                found.add((T) event);
            }
        }
        return found;
    }
}
