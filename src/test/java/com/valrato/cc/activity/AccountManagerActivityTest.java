/*
 * Runs the account management screens end to end against one server for the class. Each test waits
 * for the app's account, signs up its own phone number (13900000401 to 13900000406) so users on
 * the shared server do not collide, and opens the account screen. It then follows the started
 * intents into the rename, password, phone, email, Weibo and logout screens. Activities are built
 * by hand from those intents, so results are passed back explicitly where the caller needs them.
 * Checks then look at the UI, AppConfig or the server.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.awaitToast;
import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static com.valrato.cc.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.LoginChecker;
import com.valrato.live.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The account screen of a signed-in user, with the bind status loaded. */
    private static AccountManagerActivity accountScreen() {
        // A non-empty bind-phone text marks the account data as loaded. Reading other fields
        // before that would see the layout's defaults.
        AccountManagerActivity account = open(AccountManagerActivity.class, null);
        TextView phone = (TextView) account.findViewById(R.id.tv_bind_phone);
        TestServer.waitFor(() -> phone.getText().length() > 0);
        return account;
    }

    @Test
    public void renamesTheUser() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000401", "secret1");
        AccountManagerActivity account = accountScreen();
        click(account, R.id.rl_name);
        Intent toRename = started(account, ModifyUserNameActivity.class);
        ModifyUserNameActivity rename = open(ModifyUserNameActivity.class, toRename);
        type(rename, R.id.et_modify_name, "星星");
        click(rename, R.id.tv_app_share);
        // The rename screen finishes only after the server has answered, so this wait also covers
        // the request.
        TestServer.waitFor(rename::isFinishing);

        assertEquals("星星", AppConfig.var("userName"));
        // The two activities were built separately, so nothing delivers the rename result on its
        // own. It is passed back by hand with request code 8082.
        shadowOf(account).receiveResult(toRename, 8082, shadowOf(rename).getResultIntent());
        assertEquals("星星", ((TextView) account.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void changesThePasswordAndTheOldOneNoLongerSignsIn() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000402", "secret1");
        AccountManagerActivity account = accountScreen();
        click(account, R.id.rl_edit_password);
        ChangePasswordActivity change = open(ChangePasswordActivity.class, started(account, ChangePasswordActivity.class));
        type(change, R.id.et_change_one, "secret2");
        type(change, R.id.et_change_two, "secret2");
        click(change, R.id.bt_change_confirm);
        TestServer.waitFor(change::isFinishing);

        Accounts.Answer old = new Accounts.Answer();
        // The old password is tried directly through ApiClient: it must fail with the server's
        // error text. The new one must return an account.
        Accounts.api().log("13900000402", "secret1", old);
        assertEquals("用户名或密码错误", old.await().failed);
        Accounts.Answer renewed = new Accounts.Answer();
        Accounts.api().log("13900000402", "secret2", renewed);
        assertNotNull(renewed.await().json);
    }

    @Test
    public void bindsAPhoneWithItsCodeAfterAWrongCodeIsRefused() throws Exception {
        Accounts.appReady();
        Accounts.Answer weibo = new Accounts.Answer();
        // A Weibo sign-in makes an account with no phone bound. Storing it the way signUp does
        // lets the screen show the unbound state.
        Accounts.api().weibolog("5800001", "token", weibo);
        Accounts.api().refereshAccountData(weibo.await().json);
        AccountManagerActivity account = accountScreen();
        assertEquals("未绑定", ((TextView) account.findViewById(R.id.tv_bind_phone)).getText().toString());
        click(account, R.id.rl_bind_phone);
        BindMobilePhoneActivity bind = open(BindMobilePhoneActivity.class, started(account, BindMobilePhoneActivity.class));

        type(bind, R.id.et_bind_new, "13900000403");
        click(bind, R.id.tv_bind_captchas);
        awaitToast("验证码已发送");
        // A wrong code must bring the error toast and leave the screen open. Then the real code,
        // the newest in the server's inbox, is entered.
        type(bind, R.id.et_bind_captchas, "0000");
        click(bind, R.id.bt_bind_phone);
        awaitToast("验证码错误");
        assertFalse(bind.isFinishing());
        type(bind, R.id.et_bind_captchas, Accounts.lastCode(server, "13900000403"));
        click(bind, R.id.bt_bind_phone);
        TestServer.waitFor(bind::isFinishing);
        assertTrue(bind.isBindMobile());

        // A fresh account screen is built, because the first one still shows the state it loaded
        // before the bind.
        TextView phone = (TextView) accountScreen().findViewById(R.id.tv_bind_phone);
        assertEquals("13900000403", phone.getText().toString());
    }

    @Test
    public void bindsAnEmailThatIsVerifiedByTheMailedLink() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000404", "secret1");
        AccountManagerActivity account = accountScreen();
        click(account, R.id.rl_bind_email);
        BindEmailActivity bind = open(BindEmailActivity.class, started(account, BindEmailActivity.class));
        type(bind, R.id.et_bind_old, "star@example.com");
        click(bind, R.id.bt_email_confirm);
        TestServer.waitFor(bind::isFinishing);

        // Reopened so the pending status, read before the mailed link is followed, is loaded
        // fresh.
        account = accountScreen();
        assertEquals("待验证", ((TextView) account.findViewById(R.id.tv_bind_email)).getText().toString());
        click(account, R.id.rl_bind_email);
        BindEmailActivity resend = open(BindEmailActivity.class, started(account, BindEmailActivity.class));
        click(resend, R.id.tv_email_resend);
        TestServer.waitFor(resend::isFinishing);
        // The first bind and the resend each mailed once, so there are two messages. The link is
        // taken from the second (index 1).
        JSONArray mails = new JSONObject(TestServer.post(server, "/mail/outbox", "to=star@example.com")).getJSONArray("messages");
        assertEquals(2, mails.length());
        // The greedy .* keeps the last "http" run of the message. Fetching that link is what marks
        // the address verified on the server.
        TestServer.get(mails.getString(1).replaceAll(".*(http\\S+)", "$1"));
        TextView email = (TextView) accountScreen().findViewById(R.id.tv_bind_email);
        assertEquals("star@example.com", email.getText().toString());
    }

    @Test
    public void linksAWeiboAccount() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000405", "secret1");
        AccountManagerActivity account = accountScreen();
        click(account, R.id.rl_bind_other);
        BindUnionAccountActivity link = open(BindUnionAccountActivity.class, started(account, BindUnionAccountActivity.class));
        TextView weibo = (TextView) link.findViewById(R.id.tv_bind_weibo);
        assertEquals("未绑定", weibo.getText().toString());
        click(link, R.id.rl_bind_weibo);
        awaitToast("微博绑定成功");
        assertEquals("已绑定", weibo.getText().toString());
    }

    @Test
    public void logsOutToTheChooserWithTheAccountWiped() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000406", "secret1");
        AccountManagerActivity account = accountScreen();
        click(account, R.id.log_out);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();

        // ExitGuard records the exit status and refuses the exit, so the JVM keeps running. It is
        // installed only around the wait and the prior manager is restored in finally, so later
        // tests run without it.
        OptionActivityTest.ExitGuard guard = new OptionActivityTest.ExitGuard();
        SecurityManager prior = System.getSecurityManager();
        System.setSecurityManager(guard);
        try {
            TestServer.waitFor(() -> guard.status != null);
        } catch (SecurityException expected) {
            // the exit, refused, comes back out of the callback
        } finally {
            System.setSecurityManager(prior);
        }
        assertEquals(Integer.valueOf(0), guard.status);
        assertFalse(LoginChecker.checkIsLogin());
        // The chooser must be opened with from="logout".
        assertEquals("logout", started(account, GuidActivityNew.class).getStringExtra("from"));
    }

    @Test
    public void signedOutItAsksForTheLoginChooser() {
        Accounts.appReady();
        AccountManagerActivity account = open(AccountManagerActivity.class, null);
        // peekNextStartedActivity does not take the intent, so started() can still check it
        // afterwards.
        TestServer.waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        started(account, GuidActivityNew.class);
    }
}
