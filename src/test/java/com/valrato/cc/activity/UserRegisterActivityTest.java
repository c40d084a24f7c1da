/*
 * Takes a new user through registration against a class-wide AppServer: a phone number and SMS
 * code on one screen, then a password on the next. The SMS inbox content provider is registered so
 * the code the server sends can be read back into the code field. The test checks that the
 * password screen gets the phone as an extra and signs the user in. That screen must also record a
 * mobile-phone account and return 7071, and the first screen must finish once that result reaches
 * it.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.awaitToast;
import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static com.valrato.cc.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valrato.cc.TestServer;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.receiver.SmsCodeObserverTest;
import com.valrato.cc.util.LoginChecker;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {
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
    public void aNewUserRegistersWithPhoneAndCodeAndIsSignedIn() throws Exception {
        Accounts.appReady();
        // The test inbox is registered under the sms authority before any screen opens, so the
        // arriving code has somewhere to land and can be copied into the form.
        Robolectric.setupContentProvider(SmsCodeObserverTest.Inbox.class, "sms");
        GuidActivityNew chooser = open(GuidActivityNew.class, null);
        click(chooser, R.id.tv_register);
        UserRegisterActivity register = open(UserRegisterActivity.class, started(chooser, UserRegisterActivity.class));

        type(register, R.id.et_register_phone, "13900000001");
        click(register, R.id.tv_register_captchas);
        awaitToast("验证码已发送");
        Accounts.smsArrives(server, "13900000001");
        // The code field must already hold the server's latest code for this phone, with nothing
        // typed by the test.
        assertEquals(Accounts.lastCode(server, "13900000001"), People.text(register, R.id.et_register_captchas));
        click(register, R.id.bt_register_next);
        // Moving on depends on the server accepting the code, so the test waits until a next
        // activity has been started.
        TestServer.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent toPassword = started(register, UserRegisterPwdActivity.class);
        assertEquals("13900000001", toPassword.getStringExtra("phone"));

        UserRegisterPwdActivity password = open(UserRegisterPwdActivity.class, toPassword);
        type(password, R.id.et_register_pwd, "secret1");
        click(password, R.id.bt_register_user);
        TestServer.waitFor(password::isFinishing);
        assertEquals(7071, shadowOf(password).getResultCode());
        assertTrue(LoginChecker.checkIsLogin());
        assertEquals("true", AppConfig.var("isMobilePhone"));

        // Robolectric does not pass one built activity's result to another by itself, so the
        // password screen's 7071 is delivered here by hand, and that result is what makes the
        // first screen finish.
        shadowOf(register).receiveResult(toPassword, 7071, null);
        assertTrue(register.isFinishing());
    }
}
