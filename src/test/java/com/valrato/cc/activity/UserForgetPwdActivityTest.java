/*
 * Covers password recovery from the login screen. One "next" button carries the phone path through
 * three steps: sending an SMS code, checking the code and saving the new password, after which the
 * screen closes. For an email account it mails a reset and closes on the second press. Each test
 * checks the outcome by signing in through the API, where Accounts.Answer collects the
 * asynchronous reply as either a failure message or JSON.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.awaitToast;
import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static com.valrato.cc.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserForgetPwdActivityTest {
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
    public void resetsThePasswordWithAnSmsCodeAndTheNewOneSignsIn() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000201", "secret1");
        // Signing out first lets the login screen offer password recovery.
        Accounts.signOut();
        UserLoginActivityNew login = open(UserLoginActivityNew.class, null);
        click(login, R.id.tv_find_password);
        UserForgetPwdActivity reset = open(UserForgetPwdActivity.class, started(login, UserForgetPwdActivity.class));

        type(reset, R.id.et_forget_account, "13900000201");
        click(reset, R.id.bt_forget_next);
        awaitToast("验证码已发送");
        // The code is the one the server last issued for this number, so the test does not depend
        // on a real SMS.
        type(reset, R.id.et_register_captchas, Accounts.lastCode(server, "13900000201"));
        click(reset, R.id.bt_forget_next);
        // The new-password section appears only after the server has accepted the code.
        TestServer.waitFor(() -> reset.findViewById(R.id.ll_forget_pwd).getVisibility() == View.VISIBLE);
        type(reset, R.id.et_register_new, "secret9");
        click(reset, R.id.bt_forget_next);
        TestServer.waitFor(reset::isFinishing);

        Accounts.Answer old = new Accounts.Answer();
        Accounts.api().log("13900000201", "secret1", old);
        // The old password is now refused with the server's message for a wrong user name or
        // password.
        assertEquals("用户名或密码错误", old.await().failed);
        Accounts.Answer renewed = new Accounts.Answer();
        Accounts.api().log("13900000201", "secret9", renewed);
        assertNotNull(renewed.await().json);
    }

    @Test
    public void anEmailResetMailsANewPasswordAndTheOldOneNoLongerSignsIn() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000202", "secret1");
        Accounts.Answer bound = new Accounts.Answer();
        // The email must be bound to the account first, otherwise typing it on the reset screen
        // would find no user.
        Accounts.api().userBindEmail("moon@example.com", bound);
        assertNotNull(bound.await().json);
        Accounts.signOut();
        UserLoginActivityNew login = open(UserLoginActivityNew.class, null);
        click(login, R.id.tv_find_password);
        UserForgetPwdActivity reset = open(UserForgetPwdActivity.class, started(login, UserForgetPwdActivity.class));

        type(reset, R.id.et_forget_account, "moon@example.com");
        click(reset, R.id.bt_forget_next);
        TextView sent = (TextView) reset.findViewById(R.id.tv_forget_email);
        TestServer.waitFor(() -> sent.getVisibility() == View.VISIBLE);
        // The text names the address the reset mail was sent to.
        assertEquals("密码找回邮件已发送至你的邮箱moon@example.com，请注意查收。", sent.getText().toString());
        click(reset, R.id.bt_forget_next);
        // After the mail is sent, the same button only closes the screen.
        assertTrue(reset.isFinishing());

        Accounts.Answer old = new Accounts.Answer();
        Accounts.api().log("13900000202", "secret1", old);
        assertEquals("用户名或密码错误", old.await().failed);
    }
}
