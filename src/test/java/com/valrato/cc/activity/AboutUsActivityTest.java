package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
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
    public void showsTheAppsVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("测测直播 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
