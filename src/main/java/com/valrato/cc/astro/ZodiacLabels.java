/*
 * Holds Chinese display strings in static HashMaps filled once when the class loads: relation
 * labels keyed by relation codes, and five sign maps keyed by three-letter sign codes. The sign
 * keys are literals equal to the sign constants in AstroTables, so a code changed there must
 * change here too, or lookups return null. The maps keep no order.
 */
package com.valrato.cc.astro;

import java.util.HashMap;
import java.util.Map;

public class ZodiacLabels {
    public static Map<String, String> RELATION_LABELS = new HashMap<String, String>();

    public static Map<String, String> SIGN_CHARS = new HashMap<String, String>();

    public static Map<String, String> RISING_SIGN_TEXTS = new HashMap<String, String>();
    public static Map<String, String> MOON_SIGN_TEXTS = new HashMap<String, String>();
    public static Map<String, String> SUN_SIGN_TEXTS = new HashMap<String, String>();

    public static Map<String, String> SIGN_NAMES = new HashMap<String, String>();

    static {

        // The key is the text "null", not a null reference, so a missing relation must first be
        // turned into that string to get a label. It and "60other" give the same label.
        RELATION_LABELS.put("null", "其他");
        RELATION_LABELS.put("00self", "自己");
        RELATION_LABELS.put("10love", "恋人");
        RELATION_LABELS.put("12love", "伴侣");
        RELATION_LABELS.put("14home", "孩子");
        RELATION_LABELS.put("16home", "父母");
        RELATION_LABELS.put("20home", "家人");
        RELATION_LABELS.put("24rela", "亲友");
        RELATION_LABELS.put("30spec", "特殊关系");
        RELATION_LABELS.put("40friend", "朋友");
        RELATION_LABELS.put("41manage", "领导");
        RELATION_LABELS.put("42teach", "老师");
        RELATION_LABELS.put("54emp", "下属");
        RELATION_LABELS.put("58stu", "学生");
        RELATION_LABELS.put("50custom", "客户");
        RELATION_LABELS.put("60other", "其他");

        // Each sign map holds the same twelve keys. SIGN_CHARS gives one character and SIGN_NAMES
        // two, and the rising, Moon and Sun maps put the word for that point before the
        // two-character name.
        SIGN_CHARS.put("Ari", "羊");
        SIGN_CHARS.put("Tau", "牛");
        SIGN_CHARS.put("Gem", "双");
        SIGN_CHARS.put("Can", "蟹");
        SIGN_CHARS.put("Leo", "狮");
        SIGN_CHARS.put("Vir", "处");
        SIGN_CHARS.put("Lib", "秤");
        SIGN_CHARS.put("Sco", "蝎");
        SIGN_CHARS.put("Sag", "射");
        SIGN_CHARS.put("Cap", "摩");
        SIGN_CHARS.put("Aqu", "瓶");
        SIGN_CHARS.put("Pis", "鱼");

        RISING_SIGN_TEXTS.put("Ari", "上升白羊");
        RISING_SIGN_TEXTS.put("Tau", "上升金牛");
        RISING_SIGN_TEXTS.put("Gem", "上升双子");
        RISING_SIGN_TEXTS.put("Can", "上升巨蟹");
        RISING_SIGN_TEXTS.put("Leo", "上升狮子");
        RISING_SIGN_TEXTS.put("Vir", "上升处女");
        RISING_SIGN_TEXTS.put("Lib", "上升天秤");
        RISING_SIGN_TEXTS.put("Sco", "上升天蝎");
        RISING_SIGN_TEXTS.put("Sag", "上升射手");
        RISING_SIGN_TEXTS.put("Cap", "上升摩羯");
        RISING_SIGN_TEXTS.put("Aqu", "上升水瓶");
        RISING_SIGN_TEXTS.put("Pis", "上升双鱼");

        MOON_SIGN_TEXTS.put("Ari", "月亮白羊");
        MOON_SIGN_TEXTS.put("Tau", "月亮金牛");
        MOON_SIGN_TEXTS.put("Gem", "月亮双子");
        MOON_SIGN_TEXTS.put("Can", "月亮巨蟹");
        MOON_SIGN_TEXTS.put("Leo", "月亮狮子");
        MOON_SIGN_TEXTS.put("Vir", "月亮处女");
        MOON_SIGN_TEXTS.put("Lib", "月亮天秤");
        MOON_SIGN_TEXTS.put("Sco", "月亮天蝎");
        MOON_SIGN_TEXTS.put("Sag", "月亮射手");
        MOON_SIGN_TEXTS.put("Cap", "月亮摩羯");
        MOON_SIGN_TEXTS.put("Aqu", "月亮水瓶");
        MOON_SIGN_TEXTS.put("Pis", "月亮双鱼");

        SUN_SIGN_TEXTS.put("Ari", "太阳白羊");
        SUN_SIGN_TEXTS.put("Tau", "太阳金牛");
        SUN_SIGN_TEXTS.put("Gem", "太阳双子");
        SUN_SIGN_TEXTS.put("Can", "太阳巨蟹");
        SUN_SIGN_TEXTS.put("Leo", "太阳狮子");
        SUN_SIGN_TEXTS.put("Vir", "太阳处女");
        SUN_SIGN_TEXTS.put("Lib", "太阳天秤");
        SUN_SIGN_TEXTS.put("Sco", "太阳天蝎");
        SUN_SIGN_TEXTS.put("Sag", "太阳射手");
        SUN_SIGN_TEXTS.put("Cap", "太阳摩羯");
        SUN_SIGN_TEXTS.put("Aqu", "太阳水瓶");
        SUN_SIGN_TEXTS.put("Pis", "太阳双鱼");

        // These values equal those of the "sA" to "sL" keys in AstroTables.CHINESE_NAMES, keyed
        // here by code instead of letter.
        SIGN_NAMES.put("Ari", "白羊");
        SIGN_NAMES.put("Tau", "金牛");
        SIGN_NAMES.put("Gem", "双子");
        SIGN_NAMES.put("Can", "巨蟹");
        SIGN_NAMES.put("Leo", "狮子");
        SIGN_NAMES.put("Vir", "处女");
        SIGN_NAMES.put("Lib", "天秤");
        SIGN_NAMES.put("Sco", "天蝎");
        SIGN_NAMES.put("Sag", "射手");
        SIGN_NAMES.put("Cap", "摩羯");
        SIGN_NAMES.put("Aqu", "水瓶");
        SIGN_NAMES.put("Pis", "双鱼");
    }
}
