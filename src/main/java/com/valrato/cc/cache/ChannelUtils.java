/*
 * Works out the app's distribution channel by trying, in order, a static in-memory cache, a value
 * saved in default preferences for the current version code, the manifest's UMENG_CHANNEL
 * meta-data, and a marker entry name inside the installed APK, falling back to a fixed default.
 * Only the APK lookup writes its result to preferences, together with the version code, so
 * installing a new version forces a fresh read. An empty or null result at any step moves on to
 * the next source.
 */
package com.valrato.cc.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
	/**
	 * 获取当前渠道值
	 */
	public static String getChannel(Context context) {
		return resolveChannel(context, "astroapp");// 默认值
	}

	private static final String PREF_CHANNEL_KEY = "channel";
	private static final String PREF_CHANNEL_VERSION_KEY = "channel_version";
	/**
	 * Shared by all calls; it stays empty after a lookup that finds nothing, so later calls repeat
	 * the whole chain.
	 */
	private static String cachedChannel;

	/**
	 * 解析渠道
	 */
	private static String resolveChannel(Context context, String value) {
		String defaultValue = value;

		if (!TextUtils.isEmpty(cachedChannel)) {
			return cachedChannel;
		} else {
			// 先判断之前是否保存过版本信息
			cachedChannel = loadSavedChannel(context);
			if (!TextUtils.isEmpty(cachedChannel)) {
				return cachedChannel;
			} else {
				cachedChannel = readUmengChannel(context);
				if (!TextUtils.isEmpty(cachedChannel)) {
					return cachedChannel;
				} else {
					cachedChannel = readChannelFromApk(context, PREF_CHANNEL_KEY);
					if (!TextUtils.isEmpty(cachedChannel)) {
						// 保存到缓存
						saveChannel(context, cachedChannel);
						return cachedChannel;
					}
				}
			}

		}

		// 如果都获取不到，返回默认值
		return defaultValue;
	}

	/**
	 * 从友盟获取渠道号
	 */
	private static String readUmengChannel(Context context) {
		String channel = null;
		try {
			channel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	/**
	 * 从APK中读取渠道号
	 */
	private static String readChannelFromApk(Context context, String channelKey) {
		String channel = "";
		// 从apk包中获取
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		// 注意这里：默认放在meta-inf/里， 所以需要再拼接一下
		String key = "META-INF/" + channelKey + "_";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				String entryName = ((ZipEntry) entries.nextElement()).getName();
				if (entryName.contains(key)) {
					channel = entryName.replaceAll(key, ""); // 获取到渠道名
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return channel;
	}

	/**
	 * 将渠道写入preferences
	 */
	private static void saveChannel(Context context, String channel) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PREF_CHANNEL_KEY, channel);
		int versionCode = getVersionCode(context);
		editor.putInt(PREF_CHANNEL_VERSION_KEY, versionCode);
		editor.commit();
	}

	private static String loadSavedChannel(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		int versionCode = getVersionCode(context);
		// A saved channel counts only when both the current and stored version codes are known and
		// equal; for example, a channel saved under version 12 is ignored after upgrading to 13.
		if (versionCode == -1) {
			return "";
		} else {
			int savedVersionCode = preferences.getInt(PREF_CHANNEL_VERSION_KEY, -1);
			if (savedVersionCode == -1) {
				return "";
			} else if (versionCode != savedVersionCode) {
				// 说明之前保存的渠道号不是本版本的，需要重新获取
				return "";
			} else {
				return preferences.getString(PREF_CHANNEL_KEY, "");
			}

		}
	}

	/**
	 * 获取版本号，失败时返回-1
	 */
	private static int getVersionCode(Context context) {
		// -1 marks an unknown version and is also the default used when no saved version code
		// exists.
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
