/*
 * Static helpers for dp-to-pixel conversion, downscaled bitmap loading, Base64 text encoding,
 * dice-result formatting from three lookup tables, image upload through the shared QiniuUploader,
 * and a table of dates. upLoadQiniu relies on revitionImageSize to shrink the image before
 * overwriting and uploading the file. The dstPeriods list is filled once in a static initializer
 * through getDate, as alternating start and end moments, so each even index opens a period and the
 * next odd index closes it.
 */
package com.valrato.cc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.valrato.cc.cache.QiniuUploader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通用方法工具
 * 
 */
public class CommonUtils {

	/**
	 * dp转成pixel
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {
		// Adding 0.5 before the int cast rounds to nearest for positive values: 3dp at density 1.5
		// gives 4.5 + 0.5 = 5.0, so 5 pixels.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options without allocating pixels; the
		// stream is then closed and reopened for the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		in = null;
		int i = 0;
		while (true) {
			// Finds the smallest power-of-two reduction that fits 720x1280: for a 3000x4000 image,
			// i = 0, 1, 2 fail on width (3000, 1500, 750), and i = 3 gives 375x500, so
			// inSampleSize becomes 8.
			if ((options.outWidth >> i <= 720)
					&& (options.outHeight >> i <= 1280)) {
				in = new BufferedInputStream(
						new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);

				return bitmap;
			}
			i += 1;
		}

	}

	/**
	 * base64 字符串编码
	 * 
	 * @param key
	 * @return
	 */
	public static String base64Encode(String key) {
		// getBytes and new String use the platform default charset, so encode and decode only
		// round-trip when both sides share it; Base64.DEFAULT output includes line breaks.
		return Base64.encodeToString(key.getBytes(), Base64.DEFAULT);
	}

	/**
	 * base64 字符串解码
	 * 
	 * @param key
	 * @return
	 */
	public static String base64Decode(String key) {

		return new String(Base64.decode(key.getBytes(), Base64.DEFAULT));
	}
	
	/**
	 * Indexed from 0 while dice strings are 1-based, so value n maps to element n - 1 in this and
	 * the two tables below.
	 */
	public static String[] planetNames = {
		"太阳",		
		"月亮",
		"水星",
		"金星",
		"火星",
		"木星",
		"土星",
		"天王星",
		"海王星",
		"冥王星",
		"北交点",
		"南交点"		
	};	
	
	public static String[] zodiacSigns = {		
		"白羊",
		"金牛",
		"双子",		
		"巨蟹",
		"狮子",
		"处女",		
		"天秤",
		"天蝎",
		"射手",	
		"摩羯",
		"水瓶",
		"双鱼"		
	};
	
	public static String[] palaceNames = {
		"1宫",
		"2宫",
		"3宫",
		"4宫",
		"5宫",
		"6宫",		
		"7宫",
		"8宫",
		"9宫",
		"10宫",
		"11宫",
		"12宫"		
	};	

	/**
	 * 获取字符串内容信息
	 * @param dataStr
	 * @return
	 */
	public static String getDiceDataString(String dataStr){
		// Expects three 1-based integers joined by "x": "1x2x3" yields 投出了「太阳 金牛 3宫」. A part
		// outside 1 to 12, fewer than three parts or a non-numeric part throws.
		String[] datas = dataStr.split("x");
		int planetIndex = Integer.parseInt(datas[0]);
		int signIndex = Integer.parseInt(datas[1]);
		int palaceIndex = Integer.parseInt(datas[2]);
		
		String s = planetNames[planetIndex - 1] + zodiacSigns[signIndex - 1] + palaceNames[palaceIndex - 1];
		
		return "投出了「" + planetNames[planetIndex - 1] + " " + zodiacSigns[signIndex - 1] + " " + palaceNames[palaceIndex - 1] + "」";
	}
	
	/**
	 * 获取字符串内容信息(仅返回投出内容，不包含其他文字)
	 * @param dataStr
	 * @return
	 */
	public static String getDiceData2(String dataStr){
		// Same parsing as getDiceDataString; only the wrapping differs, so "1x2x3" gives <太阳 金牛
		// 3宫>.
		String[] datas = dataStr.split("x");
		int planetIndex = Integer.parseInt(datas[0]);
		int signIndex = Integer.parseInt(datas[1]);
		int palaceIndex = Integer.parseInt(datas[2]);
		
		String s = planetNames[planetIndex - 1] + zodiacSigns[signIndex - 1] + palaceNames[palaceIndex - 1];
		
		return "<" + planetNames[planetIndex - 1] + " " + zodiacSigns[signIndex - 1] + " " + palaceNames[palaceIndex - 1] + ">";
	}
	/**
	 * 七牛 图片上传
	 * @param filePath 本地文件路径
	 * @param token 上传凭证
	 * @param uploadHandler 上传结果响应处理
	 * @param key 文件在服务器上的路径与名字
	 */
	@SuppressWarnings("unused")
	public static void upLoadQiniu(String filePath, String token, String key,
			UpCompletionHandler uploadHandler)
	{
		
		try
		{
			Bitmap bitmap = revitionImageSize(filePath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// If decoding yields null, nothing is uploaded and the handler is never called.
			if ((bitmap != null )) {
				// Re-encodes the downscaled bitmap as JPEG at quality 50 and then writes it over
				// the source file, so the caller's file is replaced by the smaller version before
				// upload.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				Log.d("chatRoom", "bitmap size: " + bitmap.getByteCount());
				byte[] bp = baos.toByteArray();
				File temp = new File(filePath);
				FileOutputStream fos;
				try {
					// 用压缩后的数据覆盖原文件
					fos = new FileOutputStream(temp);

					fos.write(bp);

					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	
				UploadManager uploadManager = QiniuUploader.getInstance().getUploadManager();			
				// A null handler is replaced by EmptyUploadHandler so the upload manager always
				// receives a callback object.
				if (uploadHandler == null)
				{
					uploadManager.put(temp, key, token, new EmptyUploadHandler(), null);
				}
				else
				{
					uploadManager.put(temp, key, token, uploadHandler, null);
				}

				
			}
		}
		catch (OutOfMemoryError oom)
		{
			// On OutOfMemoryError or IOException the file at filePath is uploaded as it currently
			// is on disk, without the recompression step.
			System.gc();
			Log.e("OutOfMemory", "share", oom);
			QiniuUploader.getInstance().getUploadManager().put(new File(filePath), key, token,
					uploadHandler == null ? new EmptyUploadHandler() : uploadHandler, null);
		}catch (IOException e) {
			e.printStackTrace();
			QiniuUploader.getInstance().getUploadManager().put(new File(filePath), key, token,
					uploadHandler == null ? new EmptyUploadHandler() : uploadHandler, null);
		}
	}
	
	public static List<Date> dstPeriods = new ArrayList<Date>();
	
	static {
		// Each year adds one start and one end date, keeping the list in pairs; months are 1-based
		// here and converted inside getDate.
		for (int y = 1935; y <= 1951; y++) {
			dstPeriods.add(getDate(y,  5,  1,  0,  0,  0));
			dstPeriods.add(getDate(y,  9, 30, 23, 59, 59));
		}
		
		dstPeriods.add(getDate(1952,  3,  1,  0,  0,  0));
		dstPeriods.add(getDate(1952, 10, 31, 23, 59, 59));
		
		for (int y = 1953; y <= 1954; y++) {
			dstPeriods.add(getDate(y,  4,  1,  0,  0,  0));
			dstPeriods.add(getDate(y, 10, 31, 23, 59, 59));
		}
		for (int y = 1955; y <= 1956; y++) {
			dstPeriods.add(getDate(y,  5,  1,  0,  0,  0));
			dstPeriods.add(getDate(y,  9, 30, 23, 59, 59));
		}
		for (int y = 1957; y <= 1959; y++) {
			dstPeriods.add(getDate(y,  4,  1,  0,  0,  0));
			dstPeriods.add(getDate(y,  9, 30, 23, 59, 59));
		}
		
		for (int y = 1960; y <= 1961; y++) {
			dstPeriods.add(getDate(y,  6,  1,  0,  0,  0));
			dstPeriods.add(getDate(y,  9, 30, 23, 59, 59));
		}
		
		for (int y = 1974; y <= 1975; y++) {
			dstPeriods.add(getDate(y,  4,  1,  0,  0,  0));
			dstPeriods.add(getDate(y, 10, 31, 23, 59, 59));
		}
		
		dstPeriods.add(getDate(1979,  7,  1,  0,  0,  0));
		dstPeriods.add(getDate(1979,  9, 30, 23, 59, 59));
		
		// 以下为：1986年至1991年夏令时制的开始与结束时间 
		dstPeriods.add(getDate(1986,  5,  4,  0,  0,  0));
		dstPeriods.add(getDate(1986,  9, 14, 23, 59, 59));
		dstPeriods.add(getDate(1987,  4, 12,  0,  0,  0));
		dstPeriods.add(getDate(1987,  9, 13, 23, 59, 59));
		dstPeriods.add(getDate(1988,  4, 10,  0,  0,  0));
		dstPeriods.add(getDate(1988,  9, 11, 23, 59, 59));
		
		dstPeriods.add(getDate(1989,  4, 16,  0,  0,  0));
		dstPeriods.add(getDate(1989,  9, 17, 23, 59, 59));
		dstPeriods.add(getDate(1990,  4, 15,  0,  0,  0));
		dstPeriods.add(getDate(1990,  9, 16, 23, 59, 59));
		dstPeriods.add(getDate(1991,  4, 14,  0,  0,  0));
		dstPeriods.add(getDate(1991,  9, 15, 23, 59, 59));	
	}

	public static Date getDate(int year, 
			int month, int date, int hour, int minute, int second) {
		// Returns null only if building the date throws, in which case dstPeriods would hold a
		// null entry.
		Date dst = null;
		try {
				
			// Calendar.getInstance starts from the current time in the default time zone and the
			// millisecond field is not reset, so each Date carries the milliseconds of the moment
			// it was built.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month - 1);
			calendar.set(Calendar.DAY_OF_MONTH, date);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, second);
			dst = calendar.getTime();			
		} catch (Exception ex) {
			Log.e(CommonUtils.class.getSimpleName(), "can not generate date.", ex);
		}
		
		return dst;
	}
}
