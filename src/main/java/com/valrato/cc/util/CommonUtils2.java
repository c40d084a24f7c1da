/*
 * Shared helpers for an astrology-style app, used in several ways. They turn dice strings into
 * planet, sign and house names, and build, parse and format dates. They convert longitude and
 * latitude text to signed decimal degrees and test a day against a fixed table of daylight-saving
 * intervals. They also convert between dp, sp and px, validate phone numbers and emails, set the
 * wallpaper, open asset URIs, guess MIME types, and read text cached under an MD5-hashed name. The
 * daylight table is filled once in the static block through getDate and is read only by isDT.
 */
package com.valrato.cc.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.valrato.cc.astro.Md5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class CommonUtils2 {

    /**
     * These formatters are shared static instances. The slash forms back formatAsDate and parse,
     * and the dash form backs formatAsDateTime and parseAsDateTime.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy/MM/dd");
    public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm");
    public final static SimpleDateFormat dashDateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    /**
     * Flat list of start/end pairs: even indices hold an interval's first second and odd indices
     * its last second. isDT depends on this pairing and on the size staying even.
     */
    public static List<Date> daylightRanges = new ArrayList<Date>();
    /**
     * Each of the three arrays holds 12 entries and is indexed by a 1-based number from the dice
     * data minus one.
     */
    public static String[] planetNames = { "太阳", "月亮", "水星", "金星", "火星",
            "木星", "土星", "天王星", "海王星", "冥王星", "北交点", "南交点", };
    public static String[] zodiacSignNames = { "白羊", "金牛", "双子", "巨蟹", "狮子",
            "处女", "天秤", "天蝎", "射手", "摩羯", "水瓶", "双鱼", };
    public static String[] palaceNames = { "1宫", "2宫", "3宫", "4宫", "5宫",
            "6宫", "7宫", "8宫", "9宫", "10宫", "11宫", "12宫", };

    static {
        // 夏令时区间：每两个元素依次为开始和结束时间
        for (int kk = 1935; kk <= 1951; kk++) {
            // getDate takes 1-based months, so 5 here is the fifth month. Each range runs from
            // midnight of its first day to 23:59:59 of its last day.
            daylightRanges.add(getDate(kk, 5, 1, 0, 0, 0));
            daylightRanges.add(getDate(kk, 9, 30, 23, 59, 59));
        }
        daylightRanges.add(getDate(1952, 3, 1, 0, 0, 0));
        daylightRanges.add(getDate(1952, 10, 31, 23, 59, 59));
        for (int kk = 1953; kk <= 1954; kk++) {
            daylightRanges.add(getDate(kk, 4, 1, 0, 0, 0));
            daylightRanges.add(getDate(kk, 10, 31, 23, 59, 59));
        }
        for (int kk = 1955; kk <= 1956; kk++) {
            daylightRanges.add(getDate(kk, 5, 1, 0, 0, 0));
            daylightRanges.add(getDate(kk, 9, 30, 23, 59, 59));
        }
        for (int kk = 1957; kk <= 1959; kk++) {
            daylightRanges.add(getDate(kk, 4, 1, 0, 0, 0));
            daylightRanges.add(getDate(kk, 9, 30, 23, 59, 59));
        }
        for (int kk = 1960; kk <= 1961; kk++) {
            daylightRanges.add(getDate(kk, 6, 1, 0, 0, 0));
            daylightRanges.add(getDate(kk, 9, 30, 23, 59, 59));
        }
        for (int kk = 1974; kk <= 1975; kk++) {
            daylightRanges.add(getDate(kk, 4, 1, 0, 0, 0));
            daylightRanges.add(getDate(kk, 10, 31, 23, 59, 59));
        }
        daylightRanges.add(getDate(1979, 7, 1, 0, 0, 0));
        daylightRanges.add(getDate(1979, 9, 30, 23, 59, 59));
        daylightRanges.add(getDate(1986, 5, 4, 0, 0, 0));
        daylightRanges.add(getDate(1986, 9, 14, 23, 59, 59));
        daylightRanges.add(getDate(1987, 4, 12, 0, 0, 0));
        daylightRanges.add(getDate(1987, 9, 13, 23, 59, 59));
        daylightRanges.add(getDate(1988, 4, 10, 0, 0, 0));
        daylightRanges.add(getDate(1988, 9, 11, 23, 59, 59));
        daylightRanges.add(getDate(1989, 4, 16, 0, 0, 0));
        daylightRanges.add(getDate(1989, 9, 17, 23, 59, 59));
        daylightRanges.add(getDate(1990, 4, 15, 0, 0, 0));
        daylightRanges.add(getDate(1990, 9, 16, 23, 59, 59));
        daylightRanges.add(getDate(1991, 4, 14, 0, 0, 0));
        daylightRanges.add(getDate(1991, 9, 15, 23, 59, 59));
    }

    /**
     * dicedata is three 1-based indexes joined by 'x'; for example, "1x2x3" selects the first
     * planet, the second sign and the third house. A non-number, fewer than three parts, or an
     * index outside 1..12 throws, because nothing is caught here.
     */
    public static String getDiceDataString(String dicedata) {
        String[] params = dicedata.split("x");
        int planetIndex = Integer.parseInt(params[0]);
        int zodiacSignIndex = Integer.parseInt(params[1]);
        int palaceIndex = Integer.parseInt(params[2]);
        return "投出了「" + planetNames[planetIndex - 1] + " "
                + zodiacSignNames[zodiacSignIndex - 1] + " "
                + palaceNames[palaceIndex - 1] + "」";
    }

    /**
     * Same parsing as getDiceDataString, but the three names are joined with no spaces and no
     * surrounding text.
     */
    public static String getDiceDataTitle(String dicedata) {
        String[] params = dicedata.split("x");
        int planetIndex = Integer.parseInt(params[0]);
        int zodiacSignIndex = Integer.parseInt(params[1]);
        int palaceIndex = Integer.parseInt(params[2]);
        return planetNames[planetIndex - 1] + zodiacSignNames[zodiacSignIndex - 1]
                + palaceNames[palaceIndex - 1];
    }

    /**
     * month is 1-based and is turned into Calendar's 0-based MONTH. The Calendar starts from the
     * current time, so milliseconds keep their current value. Returns null only if building the
     * date throws.
     */
    public static Date getDate(int year, int month, int day, int hour, int minute,
                               int second) {
        Date date = null;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
            date = calendar.getTime();
        } catch (Exception e) {
            Log.e(CommonUtils2.class.getSimpleName(), "can not generate date.", e);
        }
        return date;
    }

    public static String formatAsDateTime(Date date) {
        return dashDateTimeFormat.format(date);
    }

    /**
     * A string containing ':' is parsed as yyyy-MM-dd HH:mm. Otherwise " 12:00" is appended, so a
     * bare yyyy-MM-dd becomes noon of that day. A parse failure is logged and gives null, and a
     * null str throws.
     */
    public static Date parseAsDateTime(String str) {
        try {
            if (str.contains(":")) {
                return dashDateTimeFormat.parse(str);
            }
            str = str + " 12:00";
            return dashDateTimeFormat.parse(str);
        } catch (ParseException e) {
            Log.e(CommonUtils2.class.getSimpleName(), "can not parse: " + str, e);
        }
        return null;
    }

    public static String formatAsDate(Date date) {
        return dateFormat.format(date);
    }

    /**
     * Unlike parseAsDateTime, this expects the slash form yyyy/MM/dd HH:mm and lets ParseException
     * reach the caller.
     */
    public static Date parse(String str) throws ParseException {
        return dateTimeFormat.parse(str);
    }

    /**
     * Only null and the empty string count as blank; a string of only spaces does not.
     */
    public static boolean isNotBlank(String source) {
        if (source == null || source.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isBlank(String source) {
        if (source == null || source.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns degrees and optional minutes into signed decimal degrees, where a leading '-' or a
     * trailing 'W' makes the value negative. "120:30E" gives 120 + 30/60 = 120.5, "120:30W" gives
     * -120.5, and "-120:30W" is also -120.5. Blank or unparsable input, including fractional
     * minutes, yields 0.0.
     */
    public static double x2d(String source) {
        try {
            if (isBlank(source)) {
                return 0.0;
            }
            int mm = 1;
            if (source.startsWith("+")) {
                source = source.substring(1);
            } else if (source.startsWith("-")) {
                source = source.substring(1);
                mm = -1;
            }
            if (source.endsWith("W")) {
                source = source.substring(0, source.length() - 1);
                mm = -1;
            } else if (source.endsWith("E")) {
                source = source.substring(0, source.length() - 1);
            }
            String[] strs = source.split(":");
            double result = 0.0;
            result += Double.parseDouble(strs[0]); // 度
            // Minutes are optional, so "120" alone gives 120.0.
            if (strs.length > 1) {
                result += Integer.parseInt(strs[1]) / 60.0; // 分
            }
            return result * mm;
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Same steps as x2d, except that 'S' or a leading '-' makes the value negative and 'N' leaves
     * it positive; "31:15N" gives 31.25.
     */
    public static double y2d(String source) {
        try {
            if (isBlank(source)) {
                return 0.0;
            }
            int mm = 1;
            if (source.startsWith("+")) {
                source = source.substring(1);
            } else if (source.startsWith("-")) {
                source = source.substring(1);
                mm = -1;
            }
            if (source.endsWith("S")) {
                source = source.substring(0, source.length() - 1);
                mm = -1;
            } else if (source.endsWith("N")) {
                source = source.substring(0, source.length() - 1);
            }
            String[] strs = source.split(":");
            double result = 0.0;
            result += Double.parseDouble(strs[0]); // 度
            if (strs.length > 1) {
                result += Integer.parseInt(strs[1]) / 60.0; // 分
            }
            return result * mm;
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Tests one second after midnight of the given day against each start/end pair, with both ends
     * included. Returns true at the first interval that contains it.
     */
    public static boolean isDT(int year, int month, int day) {
        Date date = getDate(year, month, day, 0, 0, 1);
        for (int kk = 0; kk < daylightRanges.size(); kk += 2) {
            if (date.compareTo(daylightRanges.get(kk)) >= 0
                    && date.compareTo(daylightRanges.get(kk + 1)) <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据手机的分辨率把dp转成px(像素)
     */
    public static int dip2px(Context activity, float DpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number. At
        // density 1.5, 11dp gives 16.5, plus 0.5 is 17.0, so 17.
        return (int) (DpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率把px(像素)转成dp
     */
    public static int px2dip(Context activity, float PxValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Same rounding after division: at density 1.5, 17px gives about 11.33, plus 0.5 is 11.83,
        // so 11.
        return (int) (PxValue / scale + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public static int spTopx(Context activity,float spValue) {
        // scaledDensity includes the user's font-size setting, so this result can differ from
        // dip2px for the same value.
        final float fontScale = activity.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     */
    public static int pxTosp(Context activity,float pxValue) {
        final float fontScale = activity.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
    
    /**
     * Accepts 6 to 20 digits and nothing else, so '+', spaces or dashes fail. A null mobile
     * throws.
     */
    public static boolean isMobile(String mobile){
    	String regex ="^\\d{6,20}$";
		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(mobile).matches();
    }
    public static boolean isEmail(String email){
		// The local part may contain letters, digits, '_', '-' and '.'. The domain is dotted
		// labels, or a bracketed numeric prefix, and it ends in 2 to 4 letters or 1 to 3 digits.
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(email).matches();

	}
    /**
     * Suggests the default display's size, then sets the resource. Only IOException is caught, and
     * it becomes a failure toast; any other exception propagates.
     */
    public static void setWallpager(Activity activity,int wallpagerdrawble){
        try {
            WallpaperManager mWallManager = WallpaperManager.getInstance(activity);
            mWallManager.suggestDesiredDimensions(activity.getWindowManager().getDefaultDisplay().getWidth(),
                    activity.getWindowManager().getDefaultDisplay().getHeight());
            mWallManager.setResource(wallpagerdrawble);
            Toast.makeText(activity, "壁纸设置成功", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {

            Toast.makeText(activity, "壁纸设置失败，请重试。", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Bitmap variant of the method above, with the same sizing and toasts.
     */
    public static void setWallpager(Activity activity,Bitmap bm){
        try {
            WallpaperManager mWallManager = WallpaperManager.getInstance(activity);
            mWallManager.suggestDesiredDimensions(activity.getWindowManager().getDefaultDisplay().getWidth(),
                    activity.getWindowManager().getDefaultDisplay().getHeight());
            mWallManager.setBitmap(bm);
            Toast.makeText(activity, "壁纸设置成功", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, "壁纸设置失败，请重试。", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Strips a leading "+86" from the line number. A null number or one without that prefix gives
     * "", never null.
     */
    public static String getMobileNo(Context context) {

        TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phone = systemService.getLine1Number();
        if (phone != null && phone.startsWith("+86")) {
            phone = phone.substring(3, phone.length());
        } else {
            phone = "";
        }
        return phone;
    }
    public static boolean isExitsSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    public static InputStream getInputStreamFromUriString(String uriString, Context context) throws IOException {
        if (uriString.startsWith("file:///android_asset/")) {
            Uri uri = Uri.parse(uriString);
            String relativePath = uri.getPath().substring(15);
            Log.i("FileHelper", "try to open: "+relativePath);
            return context.getAssets().open(relativePath);
        }
        return null;
    }
    /**
     * The extension is the text after the last '.' in the URI path, lower-cased. With no dot, the
     * whole path is looked up, and MimeTypeMap returns null for anything it has no type for. "3ga"
     * is mapped to audio/3gpp directly.
     */
    public static String getMimeType(String uriString) {
        String mimeType = null;
        Uri uri = Uri.parse(uriString);
        String uriPath = uri.getPath();
        String extension;
        int dotPos = uriPath.lastIndexOf('.');
        if (0 <= dotPos) {
            extension = uriPath.substring(dotPos + 1);
        } else {
            // No extension.
            extension = uriPath;
        }
        extension = extension.toLowerCase();
        if(extension.equals("3ga")){
            mimeType = "audio/3gpp";
        }
        else{
            mimeType =  MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * Cached text lives at cacheDir/path/md5(key), the same place existFileCache checks. Lines are
     * joined with no separator, so line breaks are lost. A missing file or a read error gives
     * null, and the reader is closed in every case.
     */
    public static String read(Context context,String path,String key) {
        String md5key = Md5Util.md5(key);
        File tmp = context.getCacheDir();
        File file = new File(tmp.getAbsolutePath()+"/"+path+"/" + md5key);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString();
        } catch (FileNotFoundException e) {
            Log.e("READ_FILE", "can not generate cache for " + md5key + ".", e);
        } catch (IOException e) {
            Log.e("READ_FILE", "can not generate cache for " + md5key + ".", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("READ_FILE", "can not close cache for " + md5key + ".", e);
                }
            }
        }
        return null;
    }

    /**
     * True only for an existing regular file at that location; a directory with the hashed name
     * counts as absent.
     */
    public static boolean existFileCache(Context context,String path,String key){

        String md5key = Md5Util.md5(key);
        File tmp = context.getCacheDir();
        File file = new File(tmp.getAbsolutePath()+"/"+path+"/" + md5key);
        if (!file.exists() || file.isDirectory()) {
            return false;
        }
        return true;
    }

}
