/*
 * Wraps the private "setting" SharedPreferences file behind static getters and setters, and keeps
 * a few values cached in static fields. initAppUtils must run first, because every preference read
 * or write and getFileCachePath go through the stored appContext and throw a NullPointerException
 * without it. getApiKey, getSecret and getUserId read preferences once and then serve the cached
 * value. logoutChatServer logs out of RongIMClient, empties those caches and nulls the chat
 * fields, so the next getter call re-reads preferences.
 */
package com.valrato.cc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;

import java.io.File;

public class AppConfig {

	/**
	 * Empty means not loaded yet: the getters re-read preferences whenever the cache is null or
	 * empty, so a missing key costs a preference read on every call.
	 */
	private static String apiKeyCache = "";
	private static String secretCache = "";
	private static String userIdCache = null;

	/**
	 * 全局缓存的应用Context
	 */
	@SuppressLint("StaticFieldLeak")
	private static Context appContext;

	/**
	 * 配置信息初始化
	 *
	 * @param context
	 */
	public static void initAppUtils(Context context) {
		// The stored Context is shared by every method below and is held for the life of this
		// class.
		appContext = context;
	}

	public static final boolean debugEnabled = false;

	public static final String jDataFileName = "j1820.dat";
	public static final String fDataFileName = "f1820.dat";

	public static String getApiKey() {
		if (apiKeyCache == null || apiKeyCache.equals("")) {
			apiKeyCache = var("apikey");
		}
		return apiKeyCache;
	}

	public static String getSecret() {
		if (secretCache == null || secretCache.equals("")) {
			secretCache = var("secret");
		}
		return secretCache;

	}

	/**
	 * 获取字符串设置
	 *
	 * @param varName
	 * @return
	 */
	public static String var(String varName) {
		// A missing key returns an empty string, never null, so getApiKey and getSecret cache
		// nothing for it.
		SharedPreferences pref = appContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		return pref.getString(varName, "");
	}

	public static int getInt(String varName) {
		SharedPreferences pref = appContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// -1 is returned when the key is absent, so callers cannot tell a stored -1 from no value.
		return pref.getInt(varName, -1);
	}

	public static void setInt(String varName, int varValue) {
		SharedPreferences pref = appContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt(varName, varValue);
		// commit writes synchronously before returning.
		editor.commit();
		editor = null;
		pref = null;
	}

	public static boolean getBoolean(String varName) {
		SharedPreferences pref = appContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		return pref.getBoolean(varName, false);

	}

	public static void setBoolean(String varName, boolean value) {
		SharedPreferences pref = appContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(varName, value);
		editor.commit();
		editor = null;
		pref = null;

	}

	public static long lvar(String varName) {
		SharedPreferences pref = appContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		return pref.getLong(varName, 0);
	}

	public static void setvar(String varName, String varValue) {
		SharedPreferences pref = appContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(varName, varValue);
		editor.commit();
		editor = null;
		pref = null;
	}

	public static void setlvar(String varName, Long varValue) {
		SharedPreferences pref = appContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// varValue is unboxed here, so passing null throws a NullPointerException.
		editor.putLong(varName, varValue);
		editor.commit();
		editor = null;
		pref = null;
	}

	public static void rmvar(String varName) {
		SharedPreferences pref = appContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.remove(varName);
		editor.commit();
		editor = null;
		pref = null;
	}

	/**
	 * 退出登录后要清理的缓存
	 */
	public static void logoutChatServer() {
		SilentLog.debug("VALRATO.CHAT", "调用logoutChatServer");
		if (RongIMClient.getInstance() != null) {
			RongIMClient.getInstance().logout();
		}
		// Clearing the caches lets another account's values be picked up from preferences on the
		// next getter call.
		apiKeyCache = "";
		secretCache = "";
		userIdCache = null;

		chatUserName = null;
		chatPassword = null;
		chatNickname = null;
		chatPortrait = null;
	}


	public static String getUserId() {
		if (TextUtils.isEmpty(userIdCache)) {
			userIdCache = var("userId");
		}

		return userIdCache;
	}

	public static String chatUserName;

	public static String chatPassword;

	public static String chatNickname;
	public static String chatPortrait;

	public static String getFileCachePath() {
		File cacheDir;
		cacheDir = appContext.getCacheDir();

		// The tmpdoc subdirectory is created on demand, and the path is returned whether or not
		// mkdirs succeeds.
		File docTmpDir = new File(cacheDir.getAbsolutePath() + "/tmpdoc");
		if (!docTmpDir.exists()) {
			docTmpDir.mkdirs();
		}
		return docTmpDir.getAbsolutePath();
	}
}
