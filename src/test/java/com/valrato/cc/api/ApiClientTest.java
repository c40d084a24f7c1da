/*
 * Tests ApiClient against a fresh AppServer for each test, with no UI. Robolectric runs with a
 * plain Application, AppConfig and ApiClient are initialised on it, and an app account is fetched
 * and stored before each test. Every call goes through an Answer callback that records whichever
 * of success, fail or check fires, and call waits until one of them has. The tests cover sign-up,
 * sign-out and sign-in against the stored account data, a call made while signed out, and
 * purchases where only a paid order raises the diamond count.
 */
package com.valrato.cc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valrato.cc.TestServer;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.LoginChecker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    private AppServer server;
    private ApiClient api;

    /** What the server answered, through ApiCallback's three ways. */
    static class Answer extends ApiCallback {
        JSONObject json;
        String failed;
        String checked;

        /**
         * Any one of the three fields being set counts as answered, so a callback that delivers
         * null, such as success(null), is never counted as done.
         */
        boolean done() {
            return json != null || failed != null || checked != null;
        }

        @Override
        public void success(JSONObject r) {
            json = r;
        }

        @Override
        public void fail(String errMessage) {
            failed = errMessage;
        }

        @Override
        public void check(String em) {
            checked = em;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.initAppUtils(app);
        ApiClient.init(app);
        api = ApiClient.getInstance();
        // An app account is fetched and stored first, so calls made before any user signs in
        // already carry account data.
        api.refereshAccountData(call(a -> api.getAppAccount(a)).json);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private interface Call {
        void run(Answer a);
    }

    private Answer call(Call c) {
        Answer a = new Answer();
        c.run(a);
        TestServer.waitFor(a::done);
        return a;
    }

    private String register(String phone, String pwd) throws Exception {
        // The phone is marked verified on the server first, since mobileRegister takes no code.
        TestServer.verifyPhone(server, phone);
        Answer a = call(x -> api.mobileRegister(phone, pwd, x));
        api.refereshAccountData(a.json);
        // Returns the user name the server assigned, read back from AppConfig once the answer has
        // been stored.
        return AppConfig.var("userName");
    }

    @Test
    public void signInWritesTheAccountAndAWrongPasswordGetsTheServersMessage() throws Exception {
        assertTrue(api.check());
        assertFalse(LoginChecker.checkIsLogin());

        String name = register("13800000001", "secret1");
        String userId = AppConfig.getUserId();
        assertTrue(LoginChecker.checkIsLogin());
        assertEquals("true", AppConfig.var("isMobilePhone"));
        // reset must not fail; resetAccountData(null) then clears the local account, so the login
        // check turns false.
        assertNull(call(a -> api.reset(a)).failed);
        api.resetAccountData(null);
        assertFalse(LoginChecker.checkIsLogin());
        api.refereshAccountData(call(a -> api.getAppAccount(a)).json);
        // The app key of the newly fetched account is kept, to show that a later sign-in leaves it
        // unchanged.
        String appKey = AppConfig.var("apikey");

        Answer wrong = call(a -> api.log(name, "secret2", a));
        assertEquals("用户名或密码错误", wrong.failed);
        assertFalse(LoginChecker.checkIsLogin());

        Answer right = call(a -> api.log(name, "secret1", a));
        api.refereshAccountData(right.json);
        assertEquals(name, AppConfig.var("userName"));
        assertEquals(userId, AppConfig.var("userId"));
        assertEquals(appKey, AppConfig.var("apikey"));
        assertNotNull(call(a -> api.getBind(a)).json);
    }

    @Test
    public void aSignedOutCallAsksToSignIn() {
        Answer a = call(x -> api.getBind(x));
        // A signed-out call reaches check with "0" rather than fail.
        assertEquals("0", a.checked);
    }

    @Test
    public void anUnpaidPurchaseLeavesTheDiamondsAsTheyWere() throws Exception {
        register("13800000002", "secret1");
        String orderNo = call(a -> api.getPingCharge("alipay", "diamond_6", a)).json.getString("order_no");
        // An order reported as failed stays unpaid and adds no diamonds.
        assertFalse(call(a -> api.deleteBuyRecord("fail", orderNo, a)).json.getBoolean("paid"));
        assertEquals("0", call(a -> api.getUserRes(a)).json.getString("diamond"));

        String paidNo = call(a -> api.getPingCharge("alipay", "diamond_6", a)).json.getString("order_no");
        // setPaid marks the second order paid on the server; only then does reporting success give
        // paid true and 60 diamonds for diamond_6.
        assertTrue(server.setPaid(paidNo));
        assertTrue(call(a -> api.deleteBuyRecord("success", paidNo, a)).json.getBoolean("paid"));
        assertEquals("60", call(a -> api.getUserRes(a)).json.getString("diamond"));
    }
}
