/*
 * Signs in through a third-party login that has no phone, then starts the bind-phone gate with
 * startActivityToLoginOrBindPhone and the argument "1". It types a phone number, requests a code,
 * reads that code back from the test server, and binds the phone. The test passes once the gate
 * finishes and reports the mobile number as bound.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.awaitToast;
import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static com.valrato.cc.activity.Accounts.type;
import static org.junit.Assert.assertTrue;

import com.valrato.cc.TestServer;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BindMbOrUnActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aBindPhoneCheckOpensTheGateWhichBindsThePhone() throws Exception {
        Accounts.appReady();
        Accounts.Answer weibo = new Accounts.Answer();
        Accounts.api().weibolog("5800002", "token", weibo);
        // Stores the login answer as the current account, so the screens that follow run signed
        // in.
        Accounts.api().refereshAccountData(weibo.await().json);
        // The screen serves only as a place to start the gate from.
        AboutUsActivity screen = open(AboutUsActivity.class, null);
        ActivityTransitions.startActivityToLoginOrBindPhone(screen, "1");
        BindMbOrUnActivity gate = open(BindMbOrUnActivity.class, started(screen, BindMbOrUnActivity.class));

        type(gate, R.id.et_bind_new, "13900000701");
        click(gate, R.id.tv_bind_captchas);
        // The code exists on the server only after the request succeeds, so the test waits for the
        // toast before it asks for the code.
        awaitToast("验证码已发送");
        type(gate, R.id.et_bind_captchas, Accounts.lastCode(server, "13900000701"));
        click(gate, R.id.bt_bind_phone);
        // Binding goes through the server, so the test waits for the gate to finish before it
        // reads the bound state.
        TestServer.waitFor(gate::isFinishing);
        assertTrue(gate.isBindMobile());
    }
}
