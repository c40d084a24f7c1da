/*
 * Null-tolerant string helpers: character removal, blank checks, substring from a negative offset,
 * splitting on one char or a set of chars with adjacent separators merged, joining, replacement,
 * match counting and array lookup. Both split forms return null, not an empty array, for null or
 * zero-length input.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {
	/**
	 * Compacts the char array in place by copying kept characters down to pos, so removing '-'
	 * from "a-b-c" yields "abc".
	 */
	public static String remove(String string, char remove) {
        if (isBlank(string) || string.indexOf(remove) == -1) {
            return string;
        }
        char[] chars = string.toCharArray();
        int pos = 0;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != remove) {
                chars[pos++] = chars[i];
            }
        }
        return new String(chars, 0, pos);
    }
	
	/**
	 * Only null and the zero-length string count as blank; a string of spaces does not.
	 */
	public static boolean isBlank(String string){
		if(string==null || string.equals("")){
			return true;
		}
		return false;
	}
	
	public static boolean isNotBlank(String string){
		return !isBlank(string);
	}
	
	/**
	 * A negative start counts from the end: ("hello", -3) gives "llo", and ("hi", -5) clamps to 0
	 * and returns "hi". A start past the end also returns str unchanged.
	 */
	public static String substring(String str, int start) {
        if (str == null) {
            return null;
        }

        // handle negatives, which means last n characters
        if (start < 0) {
            start = str.length() + start; // remember start is negative
        }

        if (start < 0) {
            start = 0;
        }
        if (start > str.length()) {
            return str;
        }

        return str.substring(start);
    }
	
	public static String[] split(String str, char separatorChar) {
        return splitChars(str, separatorChar, false);
    }
	
	/**
	 * Every character of separatorChars acts as a separator, and null means whitespace; max -1
	 * sets no limit on tokens.
	 */
	public static String[] split(String str, String separatorChars) {
        return splitTokens(str, separatorChars, -1, false);
    }
	
	/**
	 * match records that the current token has at least one character, so runs of separators give
	 * no empty tokens unless preserveAllTokens is set. In that mode, lastMatch lets a trailing
	 * separator add a final empty token.
	 */
	private static String[] splitTokens(String str, String separatorChars, int max, boolean preserveAllTokens) {
        if (str == null) {
            return null;
        }
        int len = str.length();
        if (len == 0) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        // When the token count reaches max, i jumps to len, so that token takes the whole rest of
        // the string.
        int sizePlus1 = 1;
        int i = 0, start = 0;
        boolean match = false;
        boolean lastMatch = false;
        if (separatorChars == null) {
            // Null separator means use whitespace
            while (i < len) {
                if (Character.isWhitespace(str.charAt(i))) {
                    if (match || preserveAllTokens) {
                        lastMatch = true;
                        if (sizePlus1++ == max) {
                            i = len;
                            lastMatch = false;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                }
                lastMatch = false;
                match = true;
                i++;
            }
        } else if (separatorChars.length() == 1) {
            // Optimize 1 character case
            char sep = separatorChars.charAt(0);
            while (i < len) {
                if (str.charAt(i) == sep) {
                    if (match || preserveAllTokens) {
                        lastMatch = true;
                        if (sizePlus1++ == max) {
                            i = len;
                            lastMatch = false;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                }
                lastMatch = false;
                match = true;
                i++;
            }
        } else {
            // standard case
            while (i < len) {
                if (separatorChars.indexOf(str.charAt(i)) >= 0) {
                    if (match || preserveAllTokens) {
                        lastMatch = true;
                        if (sizePlus1++ == max) {
                            i = len;
                            lastMatch = false;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                }
                lastMatch = false;
                match = true;
                i++;
            }
        }
        // Adds the token still open at the end; without this step "a,b" would lose "b".
        if (match || (preserveAllTokens && lastMatch)) {
            list.add(str.substring(start, i));
        }
        return list.toArray(new String[list.size()]);
    }
	
	/**
	 * Follows the same merging rules for one char: "a,,b" on ',' gives ["a", "b"], and ",a," gives
	 * ["a"].
	 */
	private static String[] splitChars(String str, char separatorChars, boolean preserveAllTokens) {
        if (str == null) {
            return null;
        }
        int len = str.length();
        if (len == 0) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        int i = 0, start = 0;
        boolean match = false;
        boolean lastMatch = false;
        while (i < len) {
            if (str.charAt(i) == separatorChars) {
                if (match || preserveAllTokens) {
                    list.add(str.substring(start, i));
                    match = false;
                    lastMatch = true;
                }
                start = ++i;
                continue;
            }
            lastMatch = false;
            match = true;
            i++;
        }
        if (match || (preserveAllTokens && lastMatch)) {
            list.add(str.substring(start, i));
        }
        return list.toArray(new String[list.size()]);
    }
	
	/**
	 * Concatenates with no separator; a null array gives an empty result, and a null element
	 * appends "null".
	 */
	public static String join(String str[]){
		StringBuilder sb = new StringBuilder();
		if(str!=null){
			for(int i=0;i<str.length;i++){
				sb.append(str[i]);
			}
		}
		return sb.toString();
	}
	
	/**
	 * The separator goes only between elements, never after the last one.
	 */
	public static String join(List<String> list, String separator){
		StringBuilder sb = new StringBuilder();
		if(list!=null){
			for(int i=0;i<list.size();i++){
				sb.append(list.get(i));
				if(i<list.size()-1){
					sb.append(separator);
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Replaces every literal occurrence; text must not be null because it is the receiver.
	 */
	public static String replace(String text,String s,String s2){
		return text.replace(s, s2);
	}
	
	
	/**
	 * The index moves past each hit, so matches never overlap: "aaaa" with "aa" counts 2.
	 */
	public static int countMatches(String str, String sub){
		if (isBlank(str) || isBlank(sub)) {
            return 0;
        }
        int count = 0;
        int idx = 0;
        while ((idx = str.indexOf(sub, idx)) != -1) {
            count++;
            idx += sub.length();
        }
		return count;
	}
	/**
	 * Elements must be non-null, since each one is the receiver of equals.
	 */
	public static boolean arrayContains(String arr[],String s){
		if(arr==null || s==null)return false;
		for(String a : arr){
			if(a.equals(s)){
				return true;
			}
		}
		return false;
	}
}
