/*
 * Maps a URL to a file under the app's internal cache directory, keeping only the text after the
 * URL's last slash as the name.
 */
package com.valrato.cc.cache2;

import android.content.Context;

import com.valrato.cc.util.LogUtil;

import java.io.File;

public class AppFileCache extends FileCache{
	public AppFileCache(Context context){
		super(context);
	}

	@Override
	public String getSavePath(String url, Context context){
		String path = "";
		if(url.contains("/")){
			// For "a/b/c.png" the substring starts at the last slash, giving "/c.png".
			path = getCacheDir(context) + File.separator + url.substring(url.lastIndexOf("/"));
		} else {
			path = getCacheDir(context) + File.separator + url;
		}
		LogUtil.i("VALRATO", "file will save is " + url + " -> " + path);
		return path;
	}

	@Override
	public String getCacheDir(Context context){
		return context.getCacheDir().getAbsolutePath();
	}
}
