/*
 * Turns smiley keys of the form [ee_N] in text into images. getSmiledText scans the text with KEY,
 * drawableOf maps each key to the drawable field ee_N by reflection on R.drawable, and an
 * ImageSpan covers the key's characters. Keys that do not resolve stay plain text.
 */
package com.valrato.cc.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.valrato.live.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情: each field ee_N holds the text key of smiley N, shown as the drawable of the same name.
 * The emoticon grids read these fields by name.
 */
public class SmileUtils {

	public static final String
			ee_1 = "[ee_1]", ee_2 = "[ee_2]", ee_3 = "[ee_3]", ee_4 = "[ee_4]",
			ee_5 = "[ee_5]", ee_6 = "[ee_6]", ee_7 = "[ee_7]", ee_8 = "[ee_8]",
			ee_9 = "[ee_9]", ee_10 = "[ee_10]", ee_11 = "[ee_11]", ee_12 = "[ee_12]",
			ee_13 = "[ee_13]", ee_14 = "[ee_14]", ee_15 = "[ee_15]", ee_16 = "[ee_16]",
			ee_17 = "[ee_17]", ee_18 = "[ee_18]", ee_19 = "[ee_19]", ee_20 = "[ee_20]",
			ee_21 = "[ee_21]", ee_22 = "[ee_22]", ee_23 = "[ee_23]", ee_24 = "[ee_24]",
			ee_25 = "[ee_25]", ee_26 = "[ee_26]", ee_27 = "[ee_27]", ee_28 = "[ee_28]",
			ee_29 = "[ee_29]", ee_30 = "[ee_30]", ee_31 = "[ee_31]", ee_32 = "[ee_32]",
			ee_33 = "[ee_33]", ee_34 = "[ee_34]", ee_35 = "[ee_35]", ee_36 = "[ee_36]",
			ee_37 = "[ee_37]", ee_38 = "[ee_38]", ee_39 = "[ee_39]", ee_40 = "[ee_40]",
			ee_41 = "[ee_41]", ee_42 = "[ee_42]", ee_43 = "[ee_43]", ee_44 = "[ee_44]",
			ee_45 = "[ee_45]", ee_46 = "[ee_46]", ee_47 = "[ee_47]", ee_48 = "[ee_48]",
			ee_49 = "[ee_49]", ee_50 = "[ee_50]", ee_51 = "[ee_51]", ee_52 = "[ee_52]",
			ee_53 = "[ee_53]", ee_54 = "[ee_54]", ee_55 = "[ee_55]", ee_56 = "[ee_56]",
			ee_57 = "[ee_57]", ee_58 = "[ee_58]", ee_59 = "[ee_59]", ee_60 = "[ee_60]",
			ee_61 = "[ee_61]", ee_62 = "[ee_62]", ee_63 = "[ee_63]", ee_64 = "[ee_64]",
			ee_65 = "[ee_65]", ee_66 = "[ee_66]", ee_67 = "[ee_67]", ee_68 = "[ee_68]",
			ee_69 = "[ee_69]", ee_70 = "[ee_70]", ee_71 = "[ee_71]", ee_72 = "[ee_72]",
			ee_73 = "[ee_73]", ee_74 = "[ee_74]", ee_75 = "[ee_75]", ee_76 = "[ee_76]";

	/**
	 * The digits are captured so that drawableOf can range-check the number.
	 */
	private static final Pattern KEY = Pattern.compile("\\[ee_(\\d+)\\]");

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * The text with every smiley key drawn as its image.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		Matcher matcher = KEY.matcher(text);
		while (matcher.find()) {
			int resId = drawableOf(matcher.group());
			if (resId != 0) {
				// EXCLUSIVE_EXCLUSIVE keeps text typed right next to a smiley out of its span.
				spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	public static boolean containsKey(String key) {
		// True only when the whole string is exactly one key that resolves to a drawable.
		return drawableOf(key) != 0;
	}

	private static int drawableOf(String key) {
		Matcher matcher = KEY.matcher(key);
		if (!matcher.matches()) {
			return 0;
		}
		// Leading zeros are dropped here, so [ee_05] resolves to the ee_5 drawable.
		int n = Integer.parseInt(matcher.group(1));
		// Numbers outside 1 to 76, the range of the key fields, give 0 without a lookup.
		if (n < 1 || n > 76) {
			return 0;
		}
		try {
			return R.drawable.class.getField("ee_" + n).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
