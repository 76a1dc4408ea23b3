/*
 * Drives the HMS-backed login, account switch, payment, identity check, player-info save and float
 * window through the SDK's public managers. The static fields of HMSAgent.Game and HMSAgent.Pay do
 * two jobs: they script the answers HMS gives, and they capture what the SDK sent to it. Each call
 * is paired with its asynchronous result by next(), which counts events of the wanted type before
 * the call and returns the first one after it. resetHms clears those static hooks after every
 * test, because otherwise they would leak into the next one.
 */
package com.galvolin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.controller.UserSession;
import com.galvolin.event.*;
import com.galvolin.manager.PaymentManager.PaymentRequest;
import com.galvolin.manager.UserManager;
import com.huawei.android.hms.agent.HMSAgent.Game;
import com.huawei.android.hms.agent.HMSAgent.Pay;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.Map;

/** Runs each job of the Huawei channel from the game's call to the result the game sees. */
public class HuaweiChannelTest extends SdkTestBase {
    /**
     * Static, so the RSA pairs are generated only once for all tests of the class. kp's public
     * half is the configured pay key and its private half signs valid results. other signs results
     * whose signature must not match that key.
     */
    private static KeyPair kp, other;

    @Override
    protected void beforeInit() throws Exception {
        if (kp == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            kp = g.generateKeyPair();
            other = g.generateKeyPair();
        }
        // Runs before GalvolinPlatform.init, so the SDK is initialised with this key already in
        // its config; getEncoded gives the X.509 DER form, and NO_WRAP keeps the Base64 on one
        // line.
        config.getExtraAttributeMap().put("huawei_payPublicKey",
                Base64.encodeToString(kp.getPublic().getEncoded(), Base64.NO_WRAP));
    }

    @After
    public void resetHms() {
        // Clears every static HMS hook a test may have set; SdkTestBase.releaseSdk separately
        // resets the player, the adult flag and the signing key.
        Game.loginHandler = null;
        Game.floatWindowShown = false;
        Game.savedPlayer = null;
        Game.certificationInfoHandler = null;
        Game.certificationIntentHandler = null;
        Pay.lastRequest = null;
        Pay.payHandler = null;
    }

    /**
     * Returns the event at index n, the first one raised after r ran, not the latest one. For
     * example, with two UserLoginEvents already recorded it returns the third, even if a fourth
     * has also arrived. It fails after await's ten-second limit if none appears.
     */
    private <T> T next(Class<T> c, Runnable r) {
        int n = events(c).size();
        r.run();
        await(c.getSimpleName(), () -> events(c).size() > n);
        return events(c).get(n);
    }

    private static UserManager um() {
        return GalvolinPlatform.getInstance().getUserManager();
    }

    private static UserSession session() {
        return GalvolinController.getInstance().getUserSession();
    }

    private int login() {
        return next(UserLoginEvent.class, () -> um().login()).getStatus();
    }

    private int pay(float amount) {
        return next(PaymentEvent.class, () -> GalvolinPlatform.getInstance().getPaymentManager()
                .pay(new PaymentRequest("p6", "Gems", "60 gems", amount))).getCode();
    }

    private int identity(Runnable r) {
        IdentityEvent e = next(IdentityEvent.class, r);
        // Folds an IdentityEvent into one int: the age when the code is 0, else the negated code.
        // Code 8 thus becomes -8, which cannot be mistaken for an age.
        return e.getCode() == 0 ? e.getAge() : -e.getCode();
    }

    @Test
    public void loginSendsHmsSignToServerAndOpensSession() {
        // Sets Game.player; its id hw42 and level 7 must reach the server as tp_uid and tp_ulevel,
        // next to the player's own auth sign and timestamp.
        Game.signIn("hw42", 7);
        GameUserData p = Game.player;
        UserLoginEvent e = next(UserLoginEvent.class, () -> um().login());
        Map<String, String> r = server.received("tplogin").get(0);
        // Joins the six tplogin fields in a fixed order so one assert checks them all; a missing
        // field appears as the text null in the joined string.
        assertEquals("huawei " + p.getGameAuthSign() + " hw42 " + p.getTs() + " 7 2.6.3",
                String.join(" ", r.get("tp_name"), r.get("sign"), r.get("tp_uid"), r.get("ts"),
                        r.get("tp_ulevel"), r.get("tp_version")));
        assertEquals(0, e.getStatus());
        assertSame(session().getActiveUser(), e.getUser());
        assertTrue(e.getUser().getUserId().startsWith("GU"));
        assertTrue(GalvolinController.getInstance().isLoginSuccess());
    }

    @Test
    public void loginFailuresReachGame() {
        // With no player signed in (releaseSdk left Game.player null), login ends with status 1.
        assertEquals(1, login());
        // Results fed to the saved login handler keep their distinct meanings: HMS result 13 must
        // reach the game as status 1, and 6 as status 3.
        assertEquals(1, next(UserLoginEvent.class, () -> Game.loginHandler.onResult(13, null)).getStatus());
        assertEquals(3, next(UserLoginEvent.class, () -> Game.loginHandler.onResult(6, null)).getStatus());
        Game.signIn("hw42", 7);
        // A signed-in player but a tplogin call failing with HTTP 500 gives status 3 and leaves no
        // active user.
        server.setReply("tplogin", 500, "down");
        assertEquals(3, login());
        assertNull(session().getActiveUser());
    }

    @Test
    public void switchUserLogsOutThenInAndLogoutEndsSession() {
        Game.signIn("hw42", 7);
        login();
        um().switchUser();
        // switchUser must produce exactly one logout and then a second login. The index check
        // below proves the logout was recorded before that login.
        await("relogin", () -> events(UserLoginEvent.class).size() == 2);
        List<UserLogoutEvent> out = events(UserLogoutEvent.class);
        assertEquals(1, out.size());
        assertTrue(events.indexOf(out.get(0)) < events.indexOf(events(UserLoginEvent.class).get(1)));
        assertNotNull(session().getActiveUser());
        next(UserLogoutEvent.class, () -> um().logout());
        assertNull(session().getActiveUser());
        assertFalse(GalvolinController.getInstance().isLoginSuccess());
    }

    @Test
    public void hmsAccountChangeEndsSession() {
        Game.signIn("hw42", 7);
        login();
        // Calling onChange on the saved login handler, with no call from the game, must by itself
        // end the session with a logout event.
        next(UserLogoutEvent.class, () -> Game.loginHandler.onChange());
        assertNull(session().getActiveUser());
    }

    @Test
    public void payCreatesOrderPaysWithHmsAndChecksSignature() {
        // Results are signed with kp's private key, which matches the configured public key, so
        // verification passes.
        Pay.setSigningKey(kp.getPrivate());
        PaymentEvent e = next(PaymentEvent.class, () -> GalvolinPlatform.getInstance().getPaymentManager()
                .pay(new PaymentRequest("p6", "Gems", "60 gems", 6f)));
        Map<String, String> o = server.received("order").get(0);
        // The amount is sent to the order call with two decimals, so 6f becomes 6.00.
        assertEquals("huawei p6 Gems 60 gems 6.00 2.6.3", String.join(" ", o.get("tp_name"),
                o.get("product_id"), o.get("product_name"), o.get("product_desc"), o.get("amount"),
                o.get("tp_version")));
        PayReq r = Pay.lastRequest;
        assertEquals(0, e.getCode());
        assertEquals("p6", e.getProductId());
        // The order id from the server is used as both requestId and extReserved of the PayReq,
        // and the paid order stays in the controller's cache under that id.
        assertEquals(e.getOrderId(), r.requestId);
        assertEquals(e.getOrderId(), r.extReserved);
        assertEquals("6.00 Gems", r.amount + " " + r.productName);
        assertNotNull(r.sign);
        assertNotNull(GalvolinController.getInstance().getOrderFromCache(e.getOrderId()));
    }

    @Test
    public void payCancelAndFailuresReachGame() {
        // An unsigned order reply fails the payment with code 3 before HMS is asked, so
        // lastRequest stays null; 0.5f is still sent as 0.50.
        server.setOrderSigned(false);
        assertEquals(3, pay(0.5f));
        assertEquals("0.50", server.received("order").get(0).get("amount"));
        assertNull(Pay.lastRequest);
        server.setOrderSigned(true);
        // Even with the order signed, the payment ends with code 3 while no Pay signing key has
        // been set in this test.
        assertEquals(3, pay(6f));
        // A result signed with other's key does not match the configured public key, so it is
        // reported as 3 and not as success.
        Pay.setSigningKey(other.getPrivate());
        assertEquals(3, pay(6f));
        // HMS pay result 30000 must reach the game as code 1, distinct from the failure code 3.
        assertEquals(1, next(PaymentEvent.class, () -> Pay.payHandler.onResult(30000, null)).getCode());
        Pay.setSigningKey(kp.getPrivate());
        // An order call failing with HTTP 500 also gives 3.
        server.setReply("order", 500, "down");
        assertEquals(3, pay(6f));
    }

    @Test
    public void identityReportsAgeOrStartsCertification() {
        GalvolinPlatform p = GalvolinPlatform.getInstance();
        // Game.adult scripts the HMS adult check. A value of 1 gives age 18 and 0 gives 17. With
        // -1, the SDK starts the certification activity with request code 1000 instead.
        Game.adult = 1;
        assertEquals(18, identity(() -> p.requestIdentity(game)));
        Game.adult = 0;
        assertEquals(17, identity(() -> p.requestIdentity(game)));
        Game.adult = -1;
        p.requestIdentity(game);
        IntentForResult i = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1000, i.requestCode);
        assertEquals("com.huawei.hms.action.CERTIFICATION", i.intent.getAction());
        // Status 7016 in the certification intent result counts as success with age 18. The other
        // cases shown are negated: status 8 gives -8, and result code 6 gives -6.
        assertEquals(18, identity(() -> Game.certificationIntentHandler.onResult(0,
                new CertificateIntentResult(new Status(7016, null), null))));
        assertEquals(-8, identity(() -> Game.certificationIntentHandler.onResult(0,
                new CertificateIntentResult(new Status(8, "no"), null))));
        assertEquals(-6, identity(() -> Game.certificationIntentHandler.onResult(6, null)));
        // The certification info handler follows the same rule: its status 5 gives -5, and result
        // code 9 gives -9.
        assertEquals(-5, identity(() -> Game.certificationInfoHandler.onResult(0,
                new PlayerCertificationInfo(new Status(5, null), 1))));
        assertEquals(-9, identity(() -> Game.certificationInfoHandler.onResult(9, null)));
    }

    @Test
    public void playerInfoSavedToHmsOnEnterServerAndReportedAlways() {
        // Only the EnterServer type saves area, rank and role to HMS, and LevelUp leaves
        // savedPlayer null. Both types are still sent to the server's role endpoint, which is why
        // two reports are awaited.
        um().updateGameUserInfo(new UserManager.GameUserInfo("EnterServer", "s1", 30, "Hero"));
        assertEquals("s1 30 Hero", Game.savedPlayer.area + " " + Game.savedPlayer.rank + " " + Game.savedPlayer.role);
        Game.savedPlayer = null;
        um().updateGameUserInfo(new UserManager.GameUserInfo("LevelUp", "s1", 31, "Hero"));
        assertNull(Game.savedPlayer);
        await("role reports", () -> server.received("role").size() == 2);
        for (Map<String, String> r : server.received("role")) {
            assertEquals("s1 Hero", r.get("server_id") + " " + r.get("role_name"));
        }
        assertTrue(server.received("role").toString().contains("type=LevelUp"));
    }

    @Test
    public void floatWindowFollowsResumeAndPause() {
        // Shown already because startSdk resumed the game activity; it is hidden on every pause
        // and shown again on resume.
        assertTrue(Game.floatWindowShown);
        gameController.pause();
        assertFalse(Game.floatWindowShown);
        gameController.resume();
        assertTrue(Game.floatWindowShown);
        gameController.pause();
        assertFalse(Game.floatWindowShown);
    }
}
