/*
 * Holds the fixed lookup data for chart work: string codes for the twelve signs and the chart
 * points, arrays that put those codes at fixed indices, and maps and sets built from them when the
 * class loads. Lookups go through index maps: signIndex turns a sign code or letter into a
 * position in SIGN_CODES, and POINT_KEY_INDEX turns a one-letter point code into a position in
 * POINT_NAMES. Field initializers and static blocks run in text order on first use of the class,
 * so a table must be declared above any block that reads it. Every table except SIGN_RULERS is
 * public and non-final, so a change made at run time is seen by every caller.
 */
package com.valrato.cc.astro;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AstroTables {

    /**
     * Three-letter sign codes. SIGN_CODES below orders them from Aries to Pisces, so a sign's
     * index there is its place in the zodiac, counting Aries as 0.
     */
    public static final String CAPRICORN = "Cap";
    public static final String SAGITTARIUS = "Sag";
    public static final String SCORPIO = "Sco";
    public static final String LIBRA = "Lib";
    public static final String VIRGO = "Vir";
    public static final String LEO = "Leo";
    public static final String CANCER = "Can";
    public static final String GEMINI = "Gem";
    public static final String TAURUS = "Tau";
    public static final String ARIES = "Ari";


    /**
     * Codes for the four angles. They sit at POINT_NAMES indices 20 to 23 and are the extra
     * members of the planet sets below.
     */
    public static final String NADIR = "Bot";
    public static final String DESCENDANT = "Dec";
    public static final String MIDHEAVEN = "Top";
    public static final String ASCENDANT = "Asc";

    /**
     * Together with the asteroid codes and Chiron below, these fill POINT_NAMES indices 10 to 19.
     */
    public static final String EAST_POINT = "East";
    public static final String VERTEX = "Vert";
    public static final String PART_OF_FORTUNE = "Fort";
    public static final String LILITH = "Lili";
    public static final String NORTH_NODE = "Node";


    public static final String VESTA = "Vest";
    public static final String JUNO = "Juno";
    public static final String PALLAS = "Pall";
    public static final String CERES = "Cere";
    public static final String CHIRON = "Chir";

    /**
     * The ten bodies from Sun to Pluto take POINT_NAMES indices 0 to 9 and make up PLANET_SET.
     */
    public static final String PLUTO = "Plut";
    public static final String NEPTUNE = "Nept";
    public static final String URANUS = "Uran";
    public static final String SATURN = "Satu";
    public static final String JUPITER = "Jupi";
    public static final String MARS = "Mars";
    public static final String VENUS = "Venu";
    public static final String MERCURY = "Merc";
    public static final String MOON = "Moon";
    public static final String SUN = "Sun";

    public static final String PISCES = "Pis";
    public static final String AQUARIUS = "Aqu";

    /**
     * Labels for 28 chart kinds in a fixed order. Some labels occur twice: Marks盘 at 9 and 22, 比较盘
     * at 6 and 25, 合并盘 at 10 and 26. A search of the array by label therefore finds only the first
     * position.
     */
    public static String[] CHART_TYPES = new String[] { "本命星盘", "行运星盘", "次限盘", "三限盘", "太阳返照盘", "月亮返照盘", "比较盘", "组合盘", "时空中点盘", "Marks盘",
            "合并盘", "太阳弧", "MBTI整合盘", "词典", "次限盘(双)", "三限盘(双)", "太阳返照盘(双)", "月亮返照盘(双)", "太阳弧(双)", "时运盘", "组合次限", "组合三限", "Marks盘", "法达星限", "行运盘", "比较盘", "合并盘", "卜卦盘" };

    /**
     * This order sets the sign numbering, from index 0 for Aries to 11 for Pisces. signIndex gives
     * the same numbers to the codes and to the letters A to L.
     */
    public static String[] SIGN_CODES = new String[]{ARIES, TAURUS, GEMINI, CANCER, LEO, VIRGO, LIBRA, SCORPIO, SAGITTARIUS, CAPRICORN, AQUARIUS, PISCES};
    // 星座代码及字母代码 (A-L) 到星座序号的映射
    public static Map<String, Integer> signIndex;

    static {
        // Each sign gets two keys with the same number, its three-letter code and a capital
        // letter, so the map holds 24 entries. For example, "Gem" and "C" both give 2.
        signIndex = new HashMap<String, Integer>();
        signIndex.put(ARIES, 0);
        signIndex.put(TAURUS, 1);
        signIndex.put(GEMINI, 2);
        signIndex.put(CANCER, 3);
        signIndex.put(LEO, 4);
        signIndex.put(VIRGO, 5);
        signIndex.put(LIBRA, 6);
        signIndex.put(SCORPIO, 7);
        signIndex.put(SAGITTARIUS, 8);
        signIndex.put(CAPRICORN, 9);
        signIndex.put(AQUARIUS, 10);
        signIndex.put(PISCES, 11);
        signIndex.put("A", 0);
        signIndex.put("B", 1);
        signIndex.put("C", 2);
        signIndex.put("D", 3);
        signIndex.put("E", 4);
        signIndex.put("F", 5);
        signIndex.put("G", 6);
        signIndex.put("H", 7);
        signIndex.put("I", 8);
        signIndex.put("J", 9);
        signIndex.put("K", 10);
        signIndex.put("L", 11);
    }

    /**
     * Accepts either key form and returns the three-letter code. signName("E") reads index 4 and
     * returns SIGN_CODES[4], "Leo", and a code maps to itself. For an unknown key or null, get
     * returns null, and unboxing it as an array index throws NullPointerException.
     */
    public static String signName(String sign) {
        return SIGN_CODES[signIndex.get(sign)];
    }

    /**
     * One-letter codes aligned by index with the first 24 POINT_NAMES entries: "a" to "j" are Sun
     * to Pluto, "o" to "s" Chiron to Vesta, "t" to "y" node to east point, and "k", "n", "l", "m"
     * the four angles. Inserting or reordering a code without the same change in POINT_NAMES makes
     * planetIdToName return the wrong point.
     */
    public static String[] POINT_CODES = new String[] { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "o", "p", "q", "r", "s", "t", "v","w", "x", "y", "k", "n", "l", "m"};

    /**
     * 72 names. Indices 0 to 23 pair with POINT_CODES. The four prefixed groups of twelve at 24 to
     * 71 have no letter code and can be reached only through POINT_INDEX. The n and t groups have
     * Top as their second entry, while the m and f groups have Dec, so "tTop" is 37 but "mTop" has
     * no index.
     */
    public static String[] POINT_NAMES = new String[] { SUN, MOON, MERCURY, VENUS, MARS, JUPITER, SATURN, URANUS, NEPTUNE,
            PLUTO, CHIRON, CERES, PALLAS, JUNO, VESTA, NORTH_NODE, LILITH, PART_OF_FORTUNE, VERTEX, EAST_POINT, ASCENDANT,
            MIDHEAVEN, DESCENDANT, NADIR,
            "nAsc","nTop","nSun","nMoon","nMerc","nVenu","nMars","nJupi","nSatu","nUran","nNept","nPlut",
            "tAsc","tTop","tSun","tMoon","tMerc","tVenu","tMars","tJupi","tSatu","tUran","tNept","tPlut",
            "mAsc","mDec","mSun","mMoon","mMerc","mVenu","mMars","mJupi","mSatu","mUran","mNept","mPlut",
            "fAsc","fDec","fSun","fMoon","fMerc","fVenu","fMars","fJupi","fSatu","fUran","fNept","fPlut",
    };

    /**
     * Ruler code for each sign, read only through signToPlanet. Every value comes from the
     * Sun-to-Pluto group, and Mercury and Venus each rule two signs.
     */
    private static Map<String, String> SIGN_RULERS = new HashMap<String, String>();
    static {
        SIGN_RULERS.put(ARIES, MARS);
        SIGN_RULERS.put(TAURUS, VENUS);
        SIGN_RULERS.put(GEMINI, MERCURY);
        SIGN_RULERS.put(CANCER, MOON);
        SIGN_RULERS.put(LEO, SUN);
        SIGN_RULERS.put(VIRGO, MERCURY);
        SIGN_RULERS.put(LIBRA, VENUS);
        SIGN_RULERS.put(SCORPIO, PLUTO);
        SIGN_RULERS.put(SAGITTARIUS, JUPITER);
        SIGN_RULERS.put(CAPRICORN, SATURN);
        SIGN_RULERS.put(AQUARIUS, URANUS);
        SIGN_RULERS.put(PISCES, NEPTUNE);
    }

    /**
     * Display names keyed by letter codes. "A" to "L" give full sign names and "sA" to "sL" short
     * ones. For points, a POINT_CODES letter plus "_1" gives the full name, "s" plus letter plus
     * "_1" a short name, and letter plus "_2" the name with an outer-ring suffix. Any other key
     * returns null.
     */
    public static Map<String, String> CHINESE_NAMES = new HashMap<String, String>();

    static {

        CHINESE_NAMES.put("sA", "白羊");
        CHINESE_NAMES.put("sB", "金牛");
        CHINESE_NAMES.put("sC", "双子");
        CHINESE_NAMES.put("sD", "巨蟹");
        CHINESE_NAMES.put("sE", "狮子");
        CHINESE_NAMES.put("sF", "处女");
        CHINESE_NAMES.put("sG", "天秤");
        CHINESE_NAMES.put("sH", "天蝎");
        CHINESE_NAMES.put("sI", "射手");
        CHINESE_NAMES.put("sJ", "摩羯");
        CHINESE_NAMES.put("sK", "水瓶");
        CHINESE_NAMES.put("sL", "双鱼");
        CHINESE_NAMES.put("A", "白羊座");
        CHINESE_NAMES.put("B", "金牛座");
        CHINESE_NAMES.put("C", "双子座");
        CHINESE_NAMES.put("D", "巨蟹座");
        CHINESE_NAMES.put("E", "狮子座");
        CHINESE_NAMES.put("F", "处女座");
        CHINESE_NAMES.put("G", "天秤座");
        CHINESE_NAMES.put("H", "天蝎座");
        CHINESE_NAMES.put("I", "射手座");
        CHINESE_NAMES.put("J", "摩羯座");
        CHINESE_NAMES.put("K", "水瓶座");
        CHINESE_NAMES.put("L", "双鱼座");
        CHINESE_NAMES.put("sa_1", "太阳");
        CHINESE_NAMES.put("sb_1", "月亮");
        CHINESE_NAMES.put("sc_1", "水星");
        CHINESE_NAMES.put("sd_1", "金星");
        CHINESE_NAMES.put("se_1", "火星");
        CHINESE_NAMES.put("sf_1", "木星");
        CHINESE_NAMES.put("sg_1", "土星");
        CHINESE_NAMES.put("sh_1", "天王");
        CHINESE_NAMES.put("si_1", "海王");
        CHINESE_NAMES.put("sj_1", "冥王");
        CHINESE_NAMES.put("so_1", "凯龙");
        CHINESE_NAMES.put("sp_1", "谷神");
        CHINESE_NAMES.put("sq_1", "智神");
        CHINESE_NAMES.put("sr_1", "婚神");
        CHINESE_NAMES.put("ss_1", "灶神");
        CHINESE_NAMES.put("st_1", "北交");
        CHINESE_NAMES.put("sv_1", "莉莉");
        CHINESE_NAMES.put("sw_1", "福点");
        CHINESE_NAMES.put("sx_1", "宿命");
        CHINESE_NAMES.put("sy_1", "东方");
        CHINESE_NAMES.put("sk_1", "上升");
        CHINESE_NAMES.put("sn_1", "天顶");
        CHINESE_NAMES.put("sl_1", "下降");
        CHINESE_NAMES.put("sm_1", "天底");
        CHINESE_NAMES.put("a_1", "太阳");
        CHINESE_NAMES.put("b_1", "月亮");
        CHINESE_NAMES.put("c_1", "水星");
        CHINESE_NAMES.put("d_1", "金星");
        CHINESE_NAMES.put("e_1", "火星");
        CHINESE_NAMES.put("f_1", "木星");
        CHINESE_NAMES.put("g_1", "土星");
        CHINESE_NAMES.put("h_1", "天王星");
        CHINESE_NAMES.put("i_1", "海王星");
        CHINESE_NAMES.put("j_1", "冥王星");
        CHINESE_NAMES.put("o_1", "凯龙星");
        CHINESE_NAMES.put("p_1", "谷神星");
        CHINESE_NAMES.put("q_1", "智神星");
        CHINESE_NAMES.put("r_1", "婚神星");
        CHINESE_NAMES.put("s_1", "灶神星");
        CHINESE_NAMES.put("t_1", "北交点");
        CHINESE_NAMES.put("v_1", "莉莉斯");
        CHINESE_NAMES.put("w_1", "福点");
        CHINESE_NAMES.put("x_1", "宿命点");
        CHINESE_NAMES.put("y_1", "东方点");
        CHINESE_NAMES.put("k_1", "上升星座");
        CHINESE_NAMES.put("n_1", "天顶星座");
        CHINESE_NAMES.put("l_1", "下降星座");
        CHINESE_NAMES.put("m_1", "天底星座");

        // Each of the 24 point letters has one "_2" key, and its value is the matching "_1" full
        // name with the bracketed suffix added.
        CHINESE_NAMES.put("a_2", "太阳(外环)");
        CHINESE_NAMES.put("b_2", "月亮(外环)");
        CHINESE_NAMES.put("c_2", "水星(外环)");
        CHINESE_NAMES.put("d_2", "金星(外环)");
        CHINESE_NAMES.put("e_2", "火星(外环)");
        CHINESE_NAMES.put("f_2", "木星(外环)");
        CHINESE_NAMES.put("g_2", "土星(外环)");
        CHINESE_NAMES.put("h_2", "天王星(外环)");
        CHINESE_NAMES.put("i_2", "海王星(外环)");
        CHINESE_NAMES.put("j_2", "冥王星(外环)");
        CHINESE_NAMES.put("o_2", "凯龙星(外环)");
        CHINESE_NAMES.put("p_2", "谷神星(外环)");
        CHINESE_NAMES.put("q_2", "智神星(外环)");
        CHINESE_NAMES.put("r_2", "婚神星(外环)");
        CHINESE_NAMES.put("s_2", "灶神星(外环)");
        CHINESE_NAMES.put("t_2", "北交点(外环)");
        CHINESE_NAMES.put("v_2", "莉莉斯(外环)");
        CHINESE_NAMES.put("w_2", "福点(外环)");
        CHINESE_NAMES.put("x_2", "宿命点(外环)");
        CHINESE_NAMES.put("y_2", "东方点(外环)");
        CHINESE_NAMES.put("k_2", "上升星座(外环)");
        CHINESE_NAMES.put("n_2", "天顶星座(外环)");
        CHINESE_NAMES.put("l_2", "下降星座(外环)");
        CHINESE_NAMES.put("m_2", "天底星座(外环)");

        CHINESE_NAMES.put("a_2", "太阳(外环)");
        CHINESE_NAMES.put("b_2", "月亮(外环)");
        CHINESE_NAMES.put("c_2", "水星(外环)");
        CHINESE_NAMES.put("d_2", "金星(外环)");
        CHINESE_NAMES.put("e_2", "火星(外环)");
        CHINESE_NAMES.put("f_2", "木星(外环)");
        CHINESE_NAMES.put("g_2", "土星(外环)");
        CHINESE_NAMES.put("h_2", "天王星(外环)");
        CHINESE_NAMES.put("i_2", "海王星(外环)");
        CHINESE_NAMES.put("j_2", "冥王星(外环)");
        CHINESE_NAMES.put("o_2", "凯龙星(外环)");
        CHINESE_NAMES.put("p_2", "谷神星(外环)");
        CHINESE_NAMES.put("q_2", "智神星(外环)");
        CHINESE_NAMES.put("r_2", "婚神星(外环)");
        CHINESE_NAMES.put("s_2", "灶神星(外环)");
        CHINESE_NAMES.put("t_2", "北交点(外环)");
        CHINESE_NAMES.put("v_2", "莉莉斯(外环)");
        CHINESE_NAMES.put("w_2", "福点(外环)");
        CHINESE_NAMES.put("x_2", "宿命点(外环)");
        CHINESE_NAMES.put("y_2", "东方点(外环)");
        CHINESE_NAMES.put("k_2", "上升星座(外环)");
        CHINESE_NAMES.put("n_2", "天顶星座(外环)");
        CHINESE_NAMES.put("l_2", "下降星座(外环)");
        CHINESE_NAMES.put("m_2", "天底星座(外环)");


    }


    /**
     * The three sets below repeat these ten codes and add angles or points, so a body added here
     * is not added to them.
     */
    public static Set<String> PLANET_SET = new HashSet<String>();
    static  {
        PLANET_SET.add(SUN);
        PLANET_SET.add(MOON);
        PLANET_SET.add(MERCURY);
        PLANET_SET.add(VENUS);
        PLANET_SET.add(MARS);
        PLANET_SET.add(JUPITER);
        PLANET_SET.add(SATURN);
        PLANET_SET.add(URANUS);
        PLANET_SET.add(NEPTUNE);
        PLANET_SET.add(PLUTO);
    }

    /**
     * Both sets hold the ten bodies plus Asc. They differ only in the twelfth member, DESCENDANT
     * in one and MIDHEAVEN in the other.
     */
    public static Set<String> PLANETS_WITH_ASC_TOP = new HashSet<String>();
    public static Set<String> PLANETS_WITH_ASC_DEC = new HashSet<String>();
    static {
        PLANETS_WITH_ASC_DEC.add(SUN);
        PLANETS_WITH_ASC_DEC.add(MOON);
        PLANETS_WITH_ASC_DEC.add(MERCURY);
        PLANETS_WITH_ASC_DEC.add(VENUS);
        PLANETS_WITH_ASC_DEC.add(MARS);
        PLANETS_WITH_ASC_DEC.add(JUPITER);
        PLANETS_WITH_ASC_DEC.add(SATURN);
        PLANETS_WITH_ASC_DEC.add(URANUS);
        PLANETS_WITH_ASC_DEC.add(NEPTUNE);
        PLANETS_WITH_ASC_DEC.add(PLUTO);
        PLANETS_WITH_ASC_DEC.add(ASCENDANT);
        PLANETS_WITH_ASC_DEC.add(DESCENDANT);

        PLANETS_WITH_ASC_TOP.add(SUN);
        PLANETS_WITH_ASC_TOP.add(MOON);
        PLANETS_WITH_ASC_TOP.add(MERCURY);
        PLANETS_WITH_ASC_TOP.add(VENUS);
        PLANETS_WITH_ASC_TOP.add(MARS);
        PLANETS_WITH_ASC_TOP.add(JUPITER);
        PLANETS_WITH_ASC_TOP.add(SATURN);
        PLANETS_WITH_ASC_TOP.add(URANUS);
        PLANETS_WITH_ASC_TOP.add(NEPTUNE);
        PLANETS_WITH_ASC_TOP.add(PLUTO);
        PLANETS_WITH_ASC_TOP.add(ASCENDANT);
        PLANETS_WITH_ASC_TOP.add(MIDHEAVEN);
    }

    /**
     * Reverse lookups from a name or a code to its array index. They are built at the end of the
     * next block and stay null until it runs.
     */
    public static Map<String, Integer> POINT_INDEX;
    public static Map<String, Integer> POINT_KEY_INDEX;
    public static Set<String> PLANETS_WITH_ASC_TOP_JUNO_NODE = new HashSet<String>();

    static {
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(SUN);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(MOON);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(MERCURY);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(VENUS);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(MARS);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(JUPITER);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(SATURN);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(URANUS);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(NEPTUNE);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(PLUTO);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(ASCENDANT);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(MIDHEAVEN);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(JUNO);
        PLANETS_WITH_ASC_TOP_JUNO_NODE.add(NORTH_NODE);

        // These loops read POINT_NAMES and POINT_CODES, which are set earlier in text order;
        // moving either array below this block would leave it null here and make class
        // initialization fail. Because put overwrites, a name or code that occurred twice would
        // keep only its last index.
        POINT_INDEX = new HashMap<String, Integer>();
        POINT_KEY_INDEX = new HashMap<String, Integer>();
        for (int i = 0; i < POINT_NAMES.length; i++) {
            POINT_INDEX.put(POINT_NAMES[i], i);
        }
        for (int i = 0; i < POINT_CODES.length; i++) {
            POINT_KEY_INDEX.put(POINT_CODES[i], i);
        }
    }

    /**
     * Returns the ruler code for a three-letter sign code; for example, "Leo" gives "Sun". A
     * letter such as "E", or any other key, gives null, because the map holds only the twelve
     * codes.
     */
    public static String signToPlanet(String sign) {
        return SIGN_RULERS.get(sign);
    }


    /**
     * Maps a one-letter code through POINT_KEY_INDEX to its name; for example, "k" gives index 20
     * and returns "Asc". A code not in POINT_CODES, including an uppercase letter, gets null from
     * the map and throws NullPointerException on unboxing.
     */
    public static String planetIdToName(String pid) {
        return POINT_NAMES[POINT_KEY_INDEX.get(pid)];
    }

}
