/*
 * Turns dash-separated chart tag codes into Chinese display text by looking each key up in static
 * tables that the static initializer fills once. transStdTag reads the first item as a chart code,
 * which either adds a prefix or rewrites the "外环" outer-ring text; it translates the items after
 * that code. transTag and transTagForUser translate every item, and transTagForUser also inserts a
 * title and a host name. All three can turn "N度" text for major aspects into single words, though
 * transStdTag does so only for four-item tags. The maps are public, mutable statics shared by
 * every caller.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TagTranslator
{
    public static final String NATAL_PREFIX = "NP";
    public static final String TRANSIT_PREFIX = "TR";
    public static final String COMPOSITE_PREFIX = "CP";
    public static final String COMPARISON_PREFIX = "CM";
    public static final String CHART_PREFIX = "CH";
    public static final String GLOBAL_PREFIX = "GL";
    public static final String FIXED_STAR_PREFIX = "FX";
    
    /**
     * Gives each key a number from 1 to 12 within its group. Signs, houses and planets share this
     * one map, so "Ari", "H1" and "Sun" all give 1, and a caller must already know which group a
     * key is in.
     */
    public static Map<String, Integer> signIndex = new HashMap<String, Integer>();
    /**
     * Main key-to-text table for all three translators. Keys ending in "[O]" hold an outer-ring
     * form whose text starts with "外环", which callers later rewrite or drop by chart code or type.
     * "A" keys give aspect text, either one word or an "N度" form.
     */
    public static Map<String, String> tagText = new HashMap<String, String>();
    /**
     * Holds the same sign keys as tagText, but each name ends in "座"; main adds these values to
     * its printed list.
     */
    public static Map<String, String> zodiacSignNames = new HashMap<String, String>();
    /**
     * Holds short glyph text for the twelve signs, the five major aspects and a subset of the
     * bodies, using the same keys as tagText.
     */
    public static Map<String, String> symbolGlyphs = new HashMap<String, String>();
    public static int mode = 0;
    /**
     * Runs once at class load, so the maps are filled before any translator runs. The "[O]"
     * entries must stay in step with the plain body keys, because transStdTag falls back to the
     * plain key only when the suffixed key is absent.
     */
    static
    {
        tagText.put("CMP", "比较盘");
        tagText.put("CPS", "组合盘");
        symbolGlyphs.put("Ari", "羊");
        symbolGlyphs.put("Tau", "牛");
        symbolGlyphs.put("Gem", "双");
        symbolGlyphs.put("Can", "蟹");
        symbolGlyphs.put("Leo", "狮");
        symbolGlyphs.put("Vir", "处");
        symbolGlyphs.put("Lib", "秤");
        symbolGlyphs.put("Sco", "蝎");
        symbolGlyphs.put("Sag", "射");
        symbolGlyphs.put("Cap", "摩");
        symbolGlyphs.put("Aqu", "瓶");
        symbolGlyphs.put("Pis", "鱼");

       symbolGlyphs.put("A0", "合");
       symbolGlyphs.put("A60", "六合");
       symbolGlyphs.put("A90", "刑");
       symbolGlyphs.put("A120", "拱");
       symbolGlyphs.put("A180", "冲");
       
       symbolGlyphs.put("Sun", "日");
       symbolGlyphs.put("Moon", "月");
       symbolGlyphs.put("Merc", "水");
       symbolGlyphs.put("Venu", "金");
       symbolGlyphs.put("Mars", "火");
       symbolGlyphs.put("Jupi", "木");
       symbolGlyphs.put("Satu", "土");
       symbolGlyphs.put("Uran", "天");
       symbolGlyphs.put("Nept", "海");
       symbolGlyphs.put("Plut", "冥");
       symbolGlyphs.put("Asc", "升");
       symbolGlyphs.put("Chir", "凯");
       symbolGlyphs.put("Juno", "婚");
       
       tagText.put("YIN", "阴");
       tagText.put("YANG", "阳");
       tagText.put("JIN", "金");
       tagText.put("MU", "木");
       tagText.put("SHUI", "水");
       tagText.put("HUO", "火");

       tagText.put("AP", "正相");
       tagText.put("AN", "负相");
       tagText.put("A0", "合");
       tagText.put("A60", "六合");
       tagText.put("A90", "刑");
       tagText.put("A120", "拱");
       tagText.put("A180", "冲");
       tagText.put("A30", "30度");
       tagText.put("A45", "45度");
       tagText.put("A72", "72度");
       tagText.put("A135", "135度");
       tagText.put("A144", "144度");
       tagText.put("A150", "150度");
       
       tagText.put("H1", "1宫");
       tagText.put("H2", "2宫");
       tagText.put("H3", "3宫");
       tagText.put("H4", "4宫");
       tagText.put("H5", "5宫");
       tagText.put("H6", "6宫");
       tagText.put("H7", "7宫");
       tagText.put("H8", "8宫");
       tagText.put("H9", "9宫");
       tagText.put("H10", "10宫");
       tagText.put("H11", "11宫");
       tagText.put("H12", "12宫");
       
       tagText.put("HH1", "1宫主");
       tagText.put("HH2", "2宫主");
       tagText.put("HH3", "3宫主");
       tagText.put("HH4", "4宫主");
       tagText.put("HH5", "5宫主");
       tagText.put("HH6", "6宫主");
       tagText.put("HH7", "7宫主");
       tagText.put("HH8", "8宫主");
       tagText.put("HH9", "9宫主");
       tagText.put("HH10", "10宫主");
       tagText.put("HH11", "11宫主");
       tagText.put("HH12", "12宫主");
       
       tagText.put("Ari", "白羊");
       tagText.put("Tau", "金牛");
       tagText.put("Gem", "双子");
       tagText.put("Can", "巨蟹");
       tagText.put("Leo", "狮子");
       tagText.put("Vir", "处女");
       tagText.put("Lib", "天秤");
       tagText.put("Sco", "天蝎");
       tagText.put("Sag", "射手");
       tagText.put("Cap", "摩羯");
       tagText.put("Aqu", "水瓶");
       tagText.put("Pis", "双鱼");

       zodiacSignNames.put("Ari", "白羊座");
       zodiacSignNames.put("Tau", "金牛座");
       zodiacSignNames.put("Gem", "双子座");
       zodiacSignNames.put("Can", "巨蟹座");
       zodiacSignNames.put("Leo", "狮子座");
       zodiacSignNames.put("Vir", "处女座");
       zodiacSignNames.put("Lib", "天秤座");
       zodiacSignNames.put("Sco", "天蝎座");
       zodiacSignNames.put("Sag", "射手座");
       zodiacSignNames.put("Cap", "摩羯座");
       zodiacSignNames.put("Aqu", "水瓶座");
       zodiacSignNames.put("Pis", "双鱼座");
       
       tagText.put("Sun", "太阳");
       tagText.put("Moon", "月亮");
       tagText.put("Merc", "水星");
       tagText.put("Venu", "金星");
       tagText.put("Mars", "火星");
       tagText.put("Jupi", "木星");
       tagText.put("Satu", "土星");
       tagText.put("Uran", "天王");
       tagText.put("Nept", "海王");
       tagText.put("Plut", "冥王");
       tagText.put("Asc", "上升");
       tagText.put("Dec", "下降");
       tagText.put("Top", "天顶");
       tagText.put("Bot", "天底");
       tagText.put("Chir", "凯龙");
       tagText.put("Cere", "谷神");
       tagText.put("Pall", "智神");
       tagText.put("Juno", "婚神");
       tagText.put("Vest", "灶神");
       tagText.put("Node", "北交");
       tagText.put("Lili", "莉莉斯");
       tagText.put("Fort", "福点");
       tagText.put("Vert", "宿命");
       tagText.put("East", "东方");

       
       tagText.put("Sun[O]", "外环太阳");
       tagText.put("Moon[O]", "外环月亮");
       tagText.put("Merc[O]", "外环水星");
       tagText.put("Venu[O]", "外环金星");
       tagText.put("Mars[O]", "外环火星");
       tagText.put("Jupi[O]", "外环木星");
       tagText.put("Satu[O]", "外环土星");
       tagText.put("Uran[O]", "外环天王");
       tagText.put("Nept[O]", "外环海王");
       tagText.put("Plut[O]", "外环冥王");
       tagText.put("Asc[O]", "外环上升");
       tagText.put("Dec[O]", "外环下降");
       tagText.put("Top[O]", "外环天顶");
       tagText.put("Bot[O]", "外环天底");
       tagText.put("Chir[O]", "外环凯龙");
       tagText.put("Cere[O]", "外环谷神");
       tagText.put("Pall[O]", "外环智神");
       tagText.put("Juno[O]", "外环婚神");
       tagText.put("Vest[O]", "外环灶神");
       tagText.put("Node[O]", "外环北交");
       tagText.put("Lili[O]", "外环莉莉斯");
       tagText.put("Fort[O]", "外环福点");
       tagText.put("Vert[O]", "外环宿命");
       tagText.put("East[O]", "外环东方");
       
       tagText.put("RE", "逆行");
       tagText.put("NA", "空相");
       tagText.put("Host", "命主");
       tagText.put("Day", "日运");
       tagText.put("Week", "周运");
       tagText.put("Month", "月运");
       tagText.put("Year", "年运");
       
       // signs
       signIndex.put("Ari", 1);
       signIndex.put("Tau", 2);
       signIndex.put("Gem", 3);
       signIndex.put("Can", 4);
       signIndex.put("Leo", 5);
       signIndex.put("Vir", 6);
       signIndex.put("Lib", 7);
       signIndex.put("Sco", 8);
       signIndex.put("Sag", 9);
       signIndex.put("Cap", 10);
       signIndex.put("Aqu", 11);
       signIndex.put("Pis", 12);

       // houses
       signIndex.put("H1", 1);
       signIndex.put("H2", 2);
       signIndex.put("H3", 3);
       signIndex.put("H4", 4);
       signIndex.put("H5", 5);
       signIndex.put("H6", 6);
       signIndex.put("H7", 7);
       signIndex.put("H8", 8);
       signIndex.put("H9", 9);
       signIndex.put("H10", 10);
       signIndex.put("H11", 11);
       signIndex.put("H12", 12);
       
       // planets
       signIndex.put("Sun", 1);
       signIndex.put("Moon", 2);
       signIndex.put("Merc", 3);
       signIndex.put("Venu", 4);
       signIndex.put("Mars", 5);
       signIndex.put("Jupi", 6);
       signIndex.put("Satu", 7);
       signIndex.put("Uran", 8);
       signIndex.put("Nept", 9);
       signIndex.put("Plut", 10);

       // "Node" and "Sout" continue the planet numbering as 11 and 12.
       signIndex.put("Node", 11);
       signIndex.put("Sout", 12);
    }

    /**
     * This is public and not final, so reassigning it changes how every translator splits its
     * tags; codes such as "C1-Sun-A90-Moon" depend on "-".
     */
    public static String SEPARATOR = "-";
    /**
     * Prints every display word the tables can produce, plus house names, as one line of quoted
     * strings.
     */
    public static void main(String[] args)
    {
        List<String> tags = new ArrayList<>();
        tags.addAll(TagTranslator.tagText.values());
        tags.addAll(TagTranslator.zodiacSignNames.values());
        
        // These house names use Chinese numerals, unlike tagText's "1宫" digit forms, so the
        // printed list holds both spellings.
        String[] houseNums = new String[] {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        for (String h : houseNums)
        {
            tags.add(h + "宫");
            tags.add(h + "宫主");
        }

        StringBuilder sb = new StringBuilder();
        // Each entry is wrapped in quotes and followed by a comma, the last one included. The
        // order follows HashMap iteration and is not fixed, and the List keeps any repeated
        // values.
        for (Iterator<String> iterator = tags.iterator(); iterator.hasNext();)
        {
            String tag = iterator.next();
            sb.append("\"" + tag + "\",");
        }
        
        System.out.println(sb.toString());
    }
    
    /**
     * Example: "C1-Sun[O]-A90-Moon" splits into four items. The code "C1" is skipped, and the
     * other items give "外环太阳", "刑" and "月亮", which join into "外环太阳刑月亮". C1 then turns this into
     * "行运太阳刑月亮".
     */
    public static String transStdTag(String tag)
    {
        String result = null;
        // Logs the raw input before the blank check, so blank tags are logged too.
        Logger.info("code: " + tag);
        if (!StringUtil.isBlank(tag))
        {
            StringBuilder sb = new StringBuilder();
            String[] items = StringUtil.split(tag, SEPARATOR);
            if (items != null)
            {
                // Starts at 1 because items[0] is the chart code, not a lookup key.
                for (int i = 1; i < items.length; i++)
                {
                    // strip a trailing "[O]" ring marker when no outer-ring text is kept for it
                    if (items[i].endsWith("]") && !tagText.containsKey(items[i])) items[i] = items[i].substring(0, items[i].length()-3);
                    // A key that is still absent from tagText after stripping makes append add the
                    // literal text "null". Example: "H1[O]" has no entry, so it becomes "H1" and
                    // gives "1宫".
                    sb.append(tagText.get(items[i]));
                    
                    // Set on every pass, so after the loop it holds the joined text. With only a
                    // chart code and no keys, it stays null.
                    result = sb.toString();
                }

                // C1 swaps "外环" for "行运" and C6 removes it. C2 to C5 add a fixed prefix to the
                // text. Any other code leaves the text unchanged.
                if (items[0].equals("C1")) result = StringUtil.replace(result, "外环", "行运");
                else if (items[0].equals("C2")) result = "次限" + result;
                else if (items[0].equals("C3")) result = "三限" + result;
                else if (items[0].equals("C4")) result = "日返" + result;
                else if (items[0].equals("C5")) result = "月返" + result;
                else if (items[0].equals("C6")) result = StringUtil.replace(result, "外环", "");
                
                // Four items are a chart code plus three keys, such as body, aspect and body. Tags
                // of any other length keep their "N度" text.
                if (items.length == 4)
                {
                    result = StringUtil.replace(result, "120度", "拱");
                    result = StringUtil.replace(result, "180度", "冲");
                    result = StringUtil.replace(result, "90度", "刑");
                    result = StringUtil.replace(result, "60度", "六合");
                    // "0度" also occurs inside "30度", "150度" and the degrees above, so it is only
                    // rewritten when no digit stands before it.
                    result = result.replaceAll("(?<![0-9])0度", "合");
                }
            }
            else result = tag;
        }
        
        // Null for a blank tag. The raw tag when split gives null.
        return result;
    }
    
    /**
     * Unlike transStdTag, every item is a lookup key (no chart code in front); "[O]" keys give
     * "外环" text, which is rewritten by type. Returns the translated
     * text twice in a two-element array, or the raw split result when that is null.
     */
    public static String[] transTag(String type, String tag)
    {
        // type must not be null, because type.equals is called on it.
        StringBuilder sb = new StringBuilder();
        String result = null;
        String[] items = StringUtil.split(tag, SEPARATOR);
        if (items != null)
        {
            // Starts at 0, since every item here is a lookup key.
            for (int i = 0; i < items.length; i++)
            {
                sb.append(tagText.get(items[i]));
                
                result = sb.toString();
            }
            
            if (type.equals("1")) result = StringUtil.replace(result, "外环", "行运");
            else if (type.equals("6")) result = StringUtil.replace(result, "外环", "");
            
            // "0度" is only rewritten without a digit before it, for the same substring reason as
            // in transStdTag.
            // The "A" entries in tagText already give "合", "冲" and so on, so only text holding
            // "N度" changes here.
            result = StringUtil.replace(result, "120度", "拱");
            result = StringUtil.replace(result, "180度", "冲");
            result = StringUtil.replace(result, "90度", "刑");
            result = StringUtil.replace(result, "60度", "六合");
            result = result.replaceAll("(?<![0-9])0度", "合");
            
            // Replaces the split items, so callers get the same translated string in both slots.
            items = new String[] {result, result};
        }
        
        return items;
    }
    
    /**
     * Example: with type "1", tag "Sun[O]-A90-Moon", host "X" and title "T", the text builds as
     * "外环太阳", then "T刑", then "X的月亮". C1-style rewriting then gives "行运太阳T刑X的月亮". A null result
     * means split returned null.
     */
    public static String transTagForUser(String type, String tag, String host, String title)
    {
        StringBuilder sb = new StringBuilder();
        String result = null;
        String[] items = StringUtil.split(tag, SEPARATOR);
        if (items != null)
        {
            for (int i = 0; i < items.length; i++)
            {
                // Only the second item is checked. "HH" and "Host" keys also start with "H", so
                // they get the "进入" form as well.
                if (i == 1 && items[i].startsWith("H")) {sb.append(title); sb.append("进入");}
                else if (i == 1 && items[i].startsWith("A")) sb.append(title);
                
                // Puts the host name just before the last item's text. For a one-item tag, that
                // last item is item 0.
                if (host != null && type.equals("1") && i == items.length-1) sb.append(host + "的");
                
                sb.append(tagText.get(items[i]));
                
                result = sb.toString();
            }
            
            // type must not be null, because type.equals is called on it.
            if (type.equals("1")) result = StringUtil.replace(result, "外环", "行运");
            else if (type.equals("6")) result = StringUtil.replace(result, "外环", "");
            
            result = StringUtil.replace(result, "120度", "拱");
            result = StringUtil.replace(result, "180度", "冲");
            result = StringUtil.replace(result, "90度", "刑");
            result = StringUtil.replace(result, "60度", "六合");
            // The lookbehind leaves "30度" and "150度" unchanged and turns only a bare "0度" into
            // "合".
            result = result.replaceAll("(?<![0-9])0度", "合");
        }
        
        return result;
    }
}
