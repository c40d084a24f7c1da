/*
 * Supplies fixed layout numbers and lookup tables to a chart renderer by overriding hooks of
 * ChartRenderer2. Integer and string parameter requests are answered from four public layout
 * fields or from fixed values, and the passed params object is never read. Each table getter
 * follows one pattern: on its first call it fills a private static field by parsing a
 * single-quoted JSON literal with org.json, and later calls from any ChartDefaults object get that
 * same instance back. If parsing throws, SilentLog records the error, the field stays null, the
 * getter returns null, and the next call parses again.
 */
package com.valrato.cc.chart;

import com.valrato.cc.util.SilentLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout fields belong to each instance while every cached table is static. Setting chartWidth
 * on one object changes only that object's int_parameter answers, but all objects share the
 * tables.
 */
public class ChartDefaults extends ChartRenderer2 {
    public int chartWidth;//宽度设置
    public int centerX;//中心点X坐标
    public int centerY;//中心点Y坐标
    /**
     * Value answered for the "top" key. It follows whatever the caller last assigned, unlike
     * "deftop", which always yields 36.
     */
    public int topOffset;

    /**
     * Resolves a layout integer from the key alone. Keys cx, cy, width and top read the fields at
     * call time, so a caller must set those fields before asking. Any other key, such as "height",
     * returns defaultValue unchanged. A null key makes the string switch throw
     * NullPointerException.
     */
    @Override
    public int int_parameter(JsonDict params, String key, int defaultValue) {
        switch (key) {
            case "cx":
                return centerX;
            case "cy":
                return centerY;
            case "width":
                return chartWidth;
            case "top":
                return topOffset;
            // Fixed answer that ignores topOffset and defaultValue.
            case "deftop":
                return 36;
            default:
                return defaultValue;
        }
    }

    /**
     * Only "logot1" and "logot2" are overridden, and both return the empty string whatever
     * defaultValue is. Every other key returns defaultValue, params is ignored, and a null key
     * throws NullPointerException from key.equals.
     */
    @Override
    public String str_parameter(JsonDict params, String key, String defaultValue) {
        if (key.equals("logot1"))
            return "";
        else if (key.equals("logot2"))
            return "";
        else
            return defaultValue;
    }

    /**
     * Unlike the table getters, this builds a new empty JsonDict on every call, so each caller
     * gets a separate object.
     */
    @Override
    public JsonDict newobject() {
        return new JsonDict();
    }

    /**
     * Cache for planet_dict(); it stays null until a parse succeeds.
     */
    private static JsonDict planetDict;
    /**
     * Maps the twelve uppercase sign keys A–L and the lowercase body and point keys to short
     * labels. dict() uses exactly the same keys with longer labels, so a caller can choose compact
     * or full text with the same key.
     */
    @Override
    public JsonDict planet_dict() {
        if (planetDict == null)
            try {
                // org.json accepts single-quoted keys and values, so the literal needs no escaped
                // double quotes.
                planetDict = new JsonDict(
                        new JSONObject(
                                "{'A': '白羊', 'B': '金牛', 'C': '双子', 'D': '巨蟹', 'E': '狮子', 'F': '处女', 'G': '天秤', 'H': '天蝎', 'I': '射手', 'J': '摩羯', 'K': '水瓶', 'L': '双鱼', 'a': '日', 'b': '月', 'c': '水', 'd': '金', 'e': '火', 'f': '木', 'g': '土', 'h': '天', 'i': '海', 'j': '冥', 'o': '凯', 'p': '谷', 'q': '智', 'r': '婚', 's': '灶', 't': '北','u': '南', 'v': '莉', 'w': '福', 'x': '宿', 'y': '东', 'k': '升', 'n': '顶', 'l': '降', 'm': '底'}"));
            } catch (JSONException ex) {
                // The error is logged rather than rethrown, so callers see a parse failure only as
                // a null return.
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse planet_dict." ,ex);
            }
        // Returns null if the parse above failed.
        return planetDict;
    }

    private static JsonArrayWrapper signs;
    /**
     * Ordered list of the twelve sign keys A through L. The same letters key the sign entries in
     * planet_dict, dict, host and every theme, so position i here can be turned into a label or a
     * color through those maps.
     */
    @Override
    public JsonArrayWrapper signs() {
        if (signs == null)
            try {
                signs = new JsonArrayWrapper(new JSONArray("['A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L']"));
            } catch (JSONException ex) {

                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse signs.",ex);
            }
        return signs;
    }

    private static JsonDict dict;
    /**
     * Same keys as planet_dict but with full names. A key added to only one of the two maps would
     * have a label in one and none in the other.
     */
    @Override
    public JsonDict dict() {
        if (dict == null)
            try {
                dict = new JsonDict(
                        new JSONObject(
                                "{'A': '白羊', 'B': '金牛', 'C': '双子', 'D': '巨蟹', 'E': '狮子', 'F': '处女', 'G': '天秤', 'H': '天蝎', 'I': '射手', 'J': '摩羯', 'K': '水瓶', 'L': '双鱼', 'a': '太阳', 'b': '月亮', 'c': '水星', 'd': '金星', 'e': '火星', 'f': '木星', 'g': '土星', 'h': '天王星', 'i': '海王星', 'j': '冥王星', 'o': '凯龙星', 'p': '谷神星', 'q': '智神星', 'r': '婚神星', 's': '灶神星', 't': '北交点','u': '南交点', 'v': '莉莉斯', 'w': '福点', 'x': '宿命点', 'y': '东方点', 'k': '上升星座', 'n': '天顶星座', 'l': '下降星座', 'm': '天底星座'}"));
            } catch (JSONException ex) {
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse dict.",ex);
            }
        return dict;
    }

    private static JsonDict defaultTheme3;
    /**
     * Color theme keyed by category names ('text', 'line', ...), aspect keys such as 'A90', house
     * numbers '1'–'12', sign keys A–L and body keys. Each value is a six-hex-digit string with no
     * leading '#'. This theme has only four aspect keys: A90, A60, A180 and A120.
     */
    @Override
    public JsonDict default_theme3() {
        if (defaultTheme3 == null)
            try {
                defaultTheme3 = new JsonDict(
                        new JSONObject(
                                "{'text':'000000','line':'ffffff','bo':'666666','bi':'cccccc','ax':'ff0000','gx':'2A8FBD','sline':'999999','hide':'999999','pass':'666666','now':'941299','future':'4F52E4','c1':'D9FFFF','c2':'FFFFFF','c3':'F3F3F3','c4':'FFFFFF','A90': 'FF0000', 'A60': '00FF00', 'A180': 'FF0000', 'A120': '00FF00', '1': 'C7161C', '2': '835c25', '3': '006650', '4': '005687', '5': 'C7161C', '6': '835c25', '7': '006650', '8': '005687', '9': 'C7161C', '10': '835c25', '11': '006650', '12': '005687', 'A': 'C7161C', 'B': '835c25', 'C': '006650', 'D': '005687', 'E': 'C7161C', 'F': '835c25', 'G': '006650', 'H': '005687', 'I': 'C7161C', 'J': '835c25', 'K': '006650', 'L': '005687', 'a': 'C7161C', 'b': '005687', 'c': '006650', 'd': '835c25', 'e': 'C7161C', 'f': 'C7161C', 'g': '835c25', 'h': '006650', 'i': '005687', 'j': '005687', 'o': 'FF00FF', 'p': 'FF00FF', 'q': 'FF00FF', 'r': 'FF00FF', 's': 'FF00FF', 't': '5f9ea0', 'u': '5f9ea0', 'v': '5f9ea0', 'w': '5f9ea0', 'x': '5f9ea0', 'y': '5f9ea0', 'k': 'C7161C', 'n': '835c25', 'l': '006650', 'm': '005687'}"));
            } catch (JSONException ex) {
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse default_theme3.", ex);
            }
        return defaultTheme3;
    }

    private static JsonDict defaultTheme4;
    /**
     * Unlike theme3, this theme has background and heading keys (bg0–bg2, ht, hc, hg) and adds
     * aspect keys A0, A30, A150, A45, A135, A72 and A144. It has no house-number keys.
     */
    @Override
    public JsonDict default_theme4() {
        if (defaultTheme4 == null)
            try {
                // The \t escapes put tab characters between entries. The JSON parser skips them as
                // whitespace, so they change no key or value.
                defaultTheme4 = new JsonDict(new JSONObject("{'ttm':'333333','tts':'999999','tta':'67abb4','text':'000000','bg0':'d5fbfe','bg1':'ffffff','bg2':'ffffff','sspan':'67abb4','line0':'67abb4','line1':'67abb4','line2':'67abb4','ht':'7db8be','hc':'1aaaba','hg':'3dd0e0','line':'3bd1df','sline':'999999','hide':'999999','pass':'666666','now':'941299','future':'4F52E4', 'A90':'E95730', 'A60':'5abece', 'A180':'E95730', 'A120':'57b08f','A0':'CCCCCC', 'A30':'CCCCCC', 'A150':'CCCCCC', 'A45':'CCCCCC','A135':'CCCCCC', 'A72':'CCCCCC', 'A144':'CCCCCC','A':'E95730', 'B':'915743', 'C':'54AC93', 'D':'51A8B9', 'E':'E95730', 'F':'915743','G':'54AC93', 'H':'51A8B9', 'I':'E95730', 'J':'915743', 'K':'54AC93', 'L':'51A8B9','a':'FF0000', 'b':'2a8fbd', 'c':'20F856', 'd':'F5AB00', 'e':'FF0000', 'f':'FF0000','g':'F5AB00', 'h':'20F856', 'i':'2a8fbd', 'j':'2a8fbd', 'o':'FF00FF', 'p':'FF00FF',  \t\t\t\t'q':'FF00FF', 'r':'FF00FF', 's':'FF00FF', 't':'5f9ea0', 'u':'5f9ea0', 'v':'5f9ea0', 'w':'5f9ea0','x':'5f9ea0', 'y':'5f9ea0', 'k':'FF0000', 'n':'F5AB00', 'l':'20F856', 'm':'2a8fbd'}"));
            } catch (JSONException ex) {
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse default_theme4.", ex);
            }
        return defaultTheme4;
    }

    private static JsonDict defaultTheme5;
    /**
     * Theme4's key set plus 'st' and 'hspan'. All twelve sign keys share one color, ffa3b0.
     */
    @Override
    public JsonDict default_theme5() {
        if (defaultTheme5 == null)
            try {
                defaultTheme5 = new JsonDict(
                        new JSONObject(
                                "{'ttm':'333333','tts':'999999','tta':'67abb4','text':'000000','bg0':'ffdde1','bg1':'feeeef','bg2':'ffffff','sspan':'ed8a84','hspan':'ed8a84','line0':'f0ad9a','line1':'f0ad9a','line2':'f1d1b3','st':'c96f5e','ht':'ffffff','hc':'e3828d','hg':'f6a9af','line':'cccccc','sline':'999999','hide':'999999','pass':'666666','now':'941299','future':'4F52E4', 'A90':'E95730', 'A60':'5abece', 'A180':'E95730', 'A120':'57b08f','A0':'CCCCCC', 'A30':'CCCCCC', 'A150':'CCCCCC', 'A45':'CCCCCC','A135':'CCCCCC', 'A72':'CCCCCC', 'A144':'CCCCCC','A':'ffa3b0', 'B':'ffa3b0', 'C':'ffa3b0', 'D':'ffa3b0', 'E':'ffa3b0', 'F':'ffa3b0','G':'ffa3b0', 'H':'ffa3b0', 'I':'ffa3b0', 'J':'ffa3b0', 'K':'ffa3b0', 'L':'ffa3b0','a':'FF0000', 'b':'2a8fbd', 'c':'20F856', 'd':'F5AB00', 'e':'FF0000', 'f':'FF0000','g':'F5AB00', 'h':'20F856', 'i':'2a8fbd', 'j':'2a8fbd', 'o':'FF00FF', 'p':'FF00FF',  \t\t\t\t'q':'FF00FF', 'r':'FF00FF', 's':'FF00FF', 't':'5f9ea0', 'u':'5f9ea0', 'v':'5f9ea0', 'w':'5f9ea0','x':'5f9ea0', 'y':'5f9ea0', 'k':'FF0000', 'n':'F5AB00', 'l':'20F856', 'm':'2a8fbd'}"));
            } catch (JSONException ex) {
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse default_theme5.", ex);
            }
        return defaultTheme5;
    }

    private static JsonDict defaultTheme6;
    /**
     * Uses theme4's key set. Its sign, body and aspect colors match theme4, and only its
     * background, span, line and heading colors differ.
     */
    @Override
    public JsonDict default_theme6() {
        if (defaultTheme6 == null)
            try {
                defaultTheme6 = new JsonDict(
                        new JSONObject(
                                "{'ttm':'333333','tts':'999999','tta':'67abb4','text':'000000','bg0':'414246','bg1':'4d536d','bg2':'363638','sspan':'845244','line0':'000315','line1':'414246','line2':'4d536d','ht':'414348','hc':'f3b359','hg':'414348','line':'cccccc','sline':'999999','hide':'999999','pass':'666666','now':'941299','future':'4F52E4', 'A90':'E95730', 'A60':'5abece', 'A180':'E95730', 'A120':'57b08f','A0':'CCCCCC', 'A30':'CCCCCC', 'A150':'CCCCCC', 'A45':'CCCCCC','A135':'CCCCCC', 'A72':'CCCCCC', 'A144':'CCCCCC','A':'E95730', 'B':'915743', 'C':'54AC93', 'D':'51A8B9', 'E':'E95730', 'F':'915743','G':'54AC93', 'H':'51A8B9', 'I':'E95730', 'J':'915743', 'K':'54AC93', 'L':'51A8B9','a':'FF0000', 'b':'2a8fbd', 'c':'20F856', 'd':'F5AB00', 'e':'FF0000', 'f':'FF0000','g':'F5AB00', 'h':'20F856', 'i':'2a8fbd', 'j':'2a8fbd', 'o':'FF00FF', 'p':'FF00FF',  \t\t\t\t'q':'FF00FF', 'r':'FF00FF', 's':'FF00FF', 't':'5f9ea0', 'u':'5f9ea0', 'v':'5f9ea0', 'w':'5f9ea0','x':'5f9ea0', 'y':'5f9ea0', 'k':'FF0000', 'n':'F5AB00', 'l':'20F856', 'm':'2a8fbd'}"));
            } catch (JSONException ex) {
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse default_theme6.", ex);
            }
        return defaultTheme6;
    }

    private static JsonDict defaultTheme12;
    /**
     * The only theme with both the house-number keys '1'–'12' and the full aspect set. Its four
     * background keys bg, bg0, bg1 and bg2 share one value.
     */
    @Override
    public JsonDict default_theme12() {
        if (defaultTheme12 == null)
            try {
                defaultTheme12 = new JsonDict(
                        new JSONObject(
                                "{'text':'000000','bg':'04101d','bg0':'04101d','bg1':'04101d','bg2':'04101d','line':'ffffff','sline':'999999','hide':'999999','pass':'666666','now':'941299','future':'4F52E4', 'A90':'FF0000', 'A60':'4ADBFF', 'A180':'BA55D3', 'A120':'00FF00','A0':'CCCCCC', 'A30':'FFE0EC', 'A150':'FFE0EC', 'A45':'B69968','A135':'B69968', 'A72':'F2CA5C', 'A144':'006C54','1':'FF0000', '2':'F5AB00', '3':'20F856', '4':'2a8fbd', '5':'FF0000', '6':'F5AB00','7':'20F856', '8':'2a8fbd', '9':'FF0000', '10':'F5AB00', '11':'20F856', '12':'2a8fbd','A':'FF0000', 'B':'F5AB00', 'C':'20F856', 'D':'2a8fbd', 'E':'FF0000', 'F':'F5AB00','G':'20F856', 'H':'2a8fbd', 'I':'FF0000', 'J':'F5AB00', 'K':'20F856', 'L':'2a8fbd',  \t\t\t\t'a':'FF0000', 'b':'2a8fbd', 'c':'20F856', 'd':'F5AB00', 'e':'FF0000', 'f':'FF0000','g':'F5AB00', 'h':'20F856', 'i':'2a8fbd', 'j':'2a8fbd', 'o':'FF00FF', 'p':'FF00FF',  \t\t\t\t'q':'FF00FF', 'r':'FF00FF', 's':'FF00FF', 't':'5f9ea0', 'u':'5f9ea0', 'v':'5f9ea0', 'w':'5f9ea0','x':'5f9ea0', 'y':'5f9ea0', 'k':'FF0000', 'n':'F5AB00', 'l':'20F856', 'm':'2a8fbd'}"
                                ));
            } catch (JSONException ex) {
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse default_theme12.", ex);
            }
        return defaultTheme12;
    }

    private static JsonArrayWrapper defaultAdata;
    /**
     * Chart-type labels read by index, 27 entries in all. Some labels recur; for example, the text
     * at index 9 appears again at index 22, so the same text sits at more than one position.
     */
    @Override
    public JsonArrayWrapper default_adata() {
        if (defaultAdata == null)
            try {
                // This literal is parsed separately from the identical one in chart_names, so the
                // two getters return distinct objects with equal content. Editing one literal does
                // not change the other.
                defaultAdata = new JsonArrayWrapper(new JSONArray(
                        "['本命盘', '行运盘', '次限盘', '三限盘', '太阳返照盘', '月亮返照盘', '比较盘', '组合盘', '时空中点盘', 'Marks盘', '合并盘', '太阳弧', '整合盘', '词典','次限盘(双)', '三限盘(双)', '日返盘(双)', '月返盘(双)','太阳弧(双)','天象盘','组合次限','组合三限','Marks盘','法达盘','行运盘','比较盘','合并盘']"
                ));
            } catch (JSONException ex) {
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse default_adata.", ex);
            }
        return defaultAdata;
    }

    private static JsonDict defaultPdata;
    /**
     * Sample placement data with two entries keyed 'a_1' and 'b_1'. In each entry the 'n' field
     * repeats the letter before the underscore, and 's' holds sign key 'A'. In both entries 'a'
     * and 'ad' hold the same number, 'm' and 'd' are stored as strings, and 'l', 'r' and 'h' are
     * stored as integers.
     */
    @Override
    public JsonDict default_pdata() {
        if (defaultPdata == null)
            try {
                defaultPdata = new JsonDict(
                        new JSONObject("{'a_1':{'l':1,'n':'a','r':0,'a':3.4034,'ad':3.4034,'s':'A','m':'15','d':'0','h':1},'b_1':{'l':1,'n':'b','r':1,'a':3.927,'ad':3.927,'s':'A','m':'15','d':'0','h':1}}"));
            } catch (JSONException ex) {
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse default_pdata." ,ex);
            }
        return defaultPdata;
    }

    private static JsonArrayWrapper chartNames;
    /**
     * The same 27 labels as default_adata, cached in a field of its own.
     */
    @Override
    public JsonArrayWrapper chart_names() {
        if (chartNames == null)
            try {
                chartNames = new JsonArrayWrapper(new JSONArray(
                        "['本命盘', '行运盘', '次限盘', '三限盘', '太阳返照盘', '月亮返照盘', '比较盘', '组合盘', '时空中点盘', 'Marks盘', '合并盘', '太阳弧', '整合盘', '词典','次限盘(双)', '三限盘(双)', '日返盘(双)', '月返盘(双)','太阳弧(双)','天象盘','组合次限','组合三限','Marks盘','法达盘','行运盘','比较盘','合并盘']"
                ));
            } catch (JSONException ex) {
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse chart_names.", ex);
            }
        return chartNames;
    }

    private static JsonArrayWrapper houseCusps;
    /**
     * Fourteen house-system names in a fixed order. Any selection by index depends on that order,
     * so inserting a name shifts every later position.
     */
    @Override
    public JsonArrayWrapper house_cups() {
        if (houseCusps == null)
            try {
                houseCusps = new JsonArrayWrapper(new JSONArray(
                        "['Placidus','Koch','Equal','Campanus','Meridian','Regiomontanus','Porphyry','Morinus','Topocentric','Alcabitius','Equal(MC)','Neo-Porphyry','Whole','Vedic']"
                ));
            } catch (JSONException ex) {
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse house_cups.", ex);
            }
        return houseCusps;
    }

    private static JsonArrayWrapper defaultHouseData;
    /**
     * Eleven entries, all 0.5236. The length and values come only from the literal, not from any
     * layout field.
     */
    @Override
    public JsonArrayWrapper default_hdata() {
        if (defaultHouseData == null)
            try {
                defaultHouseData = new JsonArrayWrapper(
                        new JSONArray("[0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236]"));
            } catch (JSONException ex) {
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse default_hdata.", ex);
            }
        return defaultHouseData;
    }

    private static JsonDict host;
    /**
     * Maps each sign key A–L to one lowercase body key, and every value is a key present in
     * planet_dict and dict. Calling host() and then dict() therefore turns a sign into a body
     * label. Keys c and d each appear as the value for two signs, so the map cannot be reversed to
     * one sign per body.
     */
    @Override
    public JsonDict host() {
        if (host == null)
            try {
                host = new JsonDict(
                        new JSONObject("{'A': 'e', 'B': 'd', 'C': 'c', 'D': 'b', 'E': 'a', 'F': 'c', 'G': 'd', 'H': 'j', 'I': 'f', 'J': 'g', 'K': 'h', 'L': 'i'}"));
            } catch (JSONException ex) {
                // If parsing fails, host() returns null, and any lookup chained through it must
                // handle that.
                SilentLog.error(ChartDefaults.class.getSimpleName(), "can not parse host.", ex);
            }
        return host;
    }
}
