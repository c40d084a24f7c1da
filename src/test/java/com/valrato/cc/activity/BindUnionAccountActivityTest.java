/*
 * Links a second login kind to an account that was signed up by phone. The test opens the account
 * screen and waits for its phone label to load, then opens the linking screen and starts the entry
 * screen that linking launches. After the success toast, it checks that the label changes from
 * unbound to bound once the linking screen is resumed.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.awaitToast;
import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.live.R;
import com.valrato.live.wxapi.WXEntryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BindUnionAccountActivityTest {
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
    public void linksWeixinFromTheAccountScreen() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000611", "secret1");
        AccountManagerActivity account = open(AccountManagerActivity.class, null);
        TextView phone = (TextView) account.findViewById(R.id.tv_bind_phone);
        // The phone label fills in only after the account data loads from the server, so the test
        // waits for that before going on.
        TestServer.waitFor(() -> phone.getText().length() > 0);
        click(account, R.id.rl_bind_other);
        // The controller is kept so that the screen can be paused and resumed later, which a plain
        // get() would not allow.
        ActivityController<BindUnionAccountActivity> screen =
                Robolectric.buildActivity(BindUnionAccountActivity.class, started(account, BindUnionAccountActivity.class)).setup();
        BindUnionAccountActivity link = screen.get();
        TextView weixin = (TextView) link.findViewById(R.id.tv_bind_weixin);
        assertEquals("未绑定", weixin.getText().toString());

        click(link, R.id.rl_bind_weixin);
        // The entry screen is built from the exact intent that the link screen started, and it
        // completes the binding with the test server.
        WXEntryActivity entry = open(WXEntryActivity.class, started(link, WXEntryActivity.class));
        awaitToast("微信绑定成功");
        // The entry screen finishes on its own once the binding answer has been handled.
        TestServer.waitFor(entry::isFinishing);
        // The label reads bound only after this pause and resume, so the screen refreshes its
        // state when it resumes.
        screen.pause().resume();
        assertEquals("已绑定", weixin.getText().toString());
    }
}
