package com.valrato.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void splashLayoutInflatesWithTheIdsOfR() {
        Application app = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(app).inflate(R.layout.activity_start, null);
        for (int id : new int[] { R.id.rl_baner, R.id.jump_baner, R.id.iv_baner, R.id.goin_baner, R.id.tv_last_time }) {
            assertNotNull(app.getResources().getResourceEntryName(id), root.findViewById(id));
        }
        assertEquals("测测", app.getString(R.string.app_name));
    }
}
