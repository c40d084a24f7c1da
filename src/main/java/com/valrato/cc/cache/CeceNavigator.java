/*
 * Launches a chart screen in a separate app package, passing the given command; if starting it
 * throws, the same activity opens a fallback web page through its api instead.
 */
package com.valrato.cc.cache;

import android.content.ComponentName;
import android.content.Intent;

import com.valrato.cc.base.BaseActivity;

public class CeceNavigator {
	private static CeceNavigator instance;
	private static BaseActivity activity;

	private CeceNavigator() {
	}

	/**
	 * Each call overwrites the static activity, so gotoCeceChart always uses the context passed
	 * last, even when the instance already exists.
	 */
	public static CeceNavigator getInstance(BaseActivity context) {
		activity = context;
		if (instance == null) {
			instance = new CeceNavigator();
		}
		return instance;
	}

	public void gotoCeceChart(String url) {
		try {
			String CLASSNAME = "com.valrato.cc.chart.ChartActivity";
			String PACKAGENAME = "com.valrato.cc5";
			ComponentName component = new ComponentName(PACKAGENAME, CLASSNAME);

			Intent intent = new Intent();
			intent.putExtra("cmd", url);
			intent.putExtra("from", "community");
			intent.setComponent(component);
			activity.startActivity(intent);
		} catch (Exception e) {
			activity.api()
					.go(activity, "http://www.astroapp.example/mobile/zhixinlu", "");
		}
	}
}
