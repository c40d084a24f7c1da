package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrato.cc.TestServer;
import com.valrato.cc.util.LoginChecker;
import com.valrato.live.R;
import com.valrato.live.wxapi.WXEntryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GuidActivityNewTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void signsInWith(int button) {
        Accounts.appReady();
        GuidActivityNew chooser = open(GuidActivityNew.class, null);
        click(chooser, button);
        TestServer.waitFor(chooser::isFinishing);
        assertTrue(LoginChecker.checkIsLogin());
    }

    @Test
    public void weiboSignsIn() {
        signsInWith(R.id.iv_wb);
    }

    @Test
    public void flymeSignsIn() {
        signsInWith(R.id.iv_flyme);
    }

    @Test
    public void weixinSignsInToTheMainScreen() {
        Accounts.appReady();
        GuidActivityNew chooser = open(GuidActivityNew.class, new Intent().putExtra("from", "logout"));
        click(chooser, R.id.iv_wx);
        open(WXEntryActivity.class, started(chooser, WXEntryActivity.class));
        TestServer.waitFor(chooser::isFinishing);
        assertTrue(LoginChecker.checkIsLogin());
        started(chooser, MainActivity.class);
    }
}
