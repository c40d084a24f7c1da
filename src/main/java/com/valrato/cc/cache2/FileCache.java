/*
 * Abstract file cache: the constructor creates the subclass's directory and keeps its path for
 * clear(), while getFile turns a URL into a File through getSavePath.
 */
package com.valrato.cc.cache2;

import android.content.Context;
import android.util.Log;

import java.io.File;

public abstract class FileCache{

	private String cacheDir;

	public FileCache(Context context){
		// This runs before any subclass constructor, so getCacheDir may rely only on its context
		// argument.
		cacheDir = getCacheDir(context);
		boolean ret = FileHelper.createDirectory(cacheDir);
		Log.i("dirString", "FileHelper.createDirectory:  " + cacheDir + ", ret = " + ret);
	}

	public File getFile(String url, Context context){
		String path = getSavePath(url, context);
		return new File(path);
	}

	public abstract String getSavePath(String url, Context context);

	public abstract String getCacheDir(Context context);

	public void clear(){
		FileHelper.deleteDirectory(cacheDir);
	}
}
