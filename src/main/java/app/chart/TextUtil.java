/*
 * Two static string helpers: an exact-match membership test over an array that skips null entries,
 * and UTF-8 URL encoding that turns null into an empty string.
 */
package app.chart;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TextUtil {
	
	public static boolean contains(String[] items, String s){
		if(items == null || StringUtil.isBlank(s)){
			return false;
		}
		for(String item : items){
			if(item == null){
				continue;
			}
			if(item.equals(s)){
				return true;
			}
		}
		return false;
	}
	
	public static String enurl(String s){
		if(s == null){
			return "";
		}
		
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(e, s);
		}
		
		return s;
	}

}
