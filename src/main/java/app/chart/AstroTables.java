/*
 * Builds lookup tables for zodiac signs and chart bodies, then answers conversions and membership
 * checks against them. Static initializers run in textual order when the class loads; they fill
 * the ruler map, the order and id maps, the sign index map and four body sets from the arrays
 * declared above them. Body names map to their positions in TRANSIT_ORDER_NAMES, one-letter
 * lowercase ids to positions in PLANET_IDS, and sign names or uppercase letters to 0–11; the
 * static methods convert through those shared indices. Lookups that read SIGN_INDEX_BY_NAME,
 * PLANET_ORDER_MAP or PLANET_ID_MAP unbox an Integer, so an unknown key throws
 * NullPointerException instead of returning a default.
 */
package app.chart;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AstroTables {

    /**
     * These short tags are the exact keys used by every map and set below, so changing one tag
     * changes every lookup that uses it.
     */
    public static final String AQUARIUS = "Aqu";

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

    public static final String HOST_POINT = "Host";

    public static final String BOTTOM_POINT = "Bot";

    /**
     * The style codes are 0, 1, 2, 5 and 9, the exact values getHouseCusp branches on; it turns
     * them into 'P', 'K', 'E', 'R' and 'B'.
     */
    public static final int STYLE_DEFAULT = 0;

    public static final int STYLE_SHORT = 1;

    public static final int STYLE_LONG = 2;

    public static final int STYLE_EXTENDED = 5;

    public static final int STYLE_FULL = 9;

    public static final String DESCENDANT = "Dec";

    public static final String MIDHEAVEN = "Top";

    public static final String ASCENDANT = "Asc";

    public static final String EAST_POINT = "East";

    public static final String VERTEX = "Vert";

    public static final String FORTUNA = "Fort";

    public static final String LILITH = "Lili";

    public static final String NORTH_NODE = "Node";

    public static final String SOUTH_NODE = "Sout";

    public static final String VESTA = "Vest";

    public static final String JUNO = "Juno";

    public static final String PALLAS = "Pall";

    public static final String CERES = "Cere";

    public static final String CHIRON = "Chir";

    public static final String PLUTO = "Plut";

    public static final String NEPTUNE = "Nept";

    public static final String URANUS = "Uran";

    public static final String SATURN = "Satu";

    public static final String JUPITER = "Jupi";
    /**
     * Both label arrays hold 28 entries and line up by index, so position i in CHART_SHORT_NAMES
     * is the short label for position i here. Add or remove entries in both arrays together.
     */
    public static String[] CHART_NAMES_CN = new String[]{"本命星盘", "行运星盘", "次限盘",
            "三限盘", "太阳返照盘", "月亮返照盘", "比较盘", "组合盘",
            "时空中点盘", "Marks盘", "合并盘", "太阳弧",
            "MBTI整合盘", "词典", "次限盘(双)", "三限盘(双)", "太阳返照盘(双)",
            "月亮返照盘(双)", "太阳弧(双)", "时运盘", "组合次限", "组合三限",
            "Marks盘", "法达星限",
            "行运盘", "比较盘", "合并盘", "卜卦盘"};
    public static String[] CHART_SHORT_NAMES = new String[]{"本命", "行运", "次限",
            "三限", "日返", "月返", "比较盘", "组合盘",
            "时空盘", "马盘", "合并", "太阳弧",
            "MBTI整合盘", "词典", "次限盘(双)", "三限盘(双)",
            "太阳返照盘(双)", "月亮返照盘(双)", "太阳弧(双)", "时运盘",
            "组合次限", "组合三限", "Marks盘", "法达",
            "行运", "比较", "合并", "卜卦"};
    public static final String SUN = "Sun";

    public static final String PISCES = "Pis";
    /**
     * SIGN_NAMES and SIGN_IDS are parallel: index 0 is "Ari" and "A", on through index 11, "Pis"
     * and "L".
     */
    public static String[] SIGN_NAMES = new String[]{ARIES, TAURUS, GEMINI, CANCER,
            LEO, VIRGO, LIBRA,
            SCORPIO, SAGITTARIUS, CAPRICORN, AQUARIUS, PISCES};
    public static String[] SIGN_IDS = new String[]{"A", "B", "C", "D", "E",
            "F", "G", "H", "I",
            "J", "K", "L"};
    /**
     * Filled further down with both the sign names and the letters, 24 keys in all, each mapped to
     * its 0–11 position.
     */
    public static Map<String, Integer> SIGN_INDEX_BY_NAME = new HashMap<>();
    public static Map<String, Integer> SIGN_LETTER_INDEX = new HashMap<>();
    public static final String MOON = "Moon";

    public static final String MERCURY = "Merc";

    public static final String VENUS = "Venu";

    public static final String MARS = "Mars";
    /**
     * Holds 24 ids, and the id at index i pairs with TRANSIT_ORDER_NAMES[i]: "a" to "j" cover Sun
     * to Pluto, then "o" to "y" (skipping "u"), "k", "n", "l" and "m" cover Chir through Bot. For
     * example, "k" is at 20, the same index as "Asc".
     */
    public static String[] PLANET_IDS = new String[]{"a", "b", "c", "d", "e",
            "f", "g", "h", "i", "j",
            "o", "p", "q", "r", "s",
            "t", "v", "w", "x", "y", "k", "n",
            "l", "m"};
    /**
     * All four membership sets contain the ten bodies Sun through Pluto. DESCENDANT_SET adds Asc
     * and Dec, CHART_POINTS adds Asc and Top, and EXTENDED_POINTS adds Asc, Top, Juno and Node.
     */
    public static Set<String> BASIC_PLANETS = new HashSet<>();
    public static Set<String> CHART_POINTS = new HashSet<>();
    public static Set<String> DESCENDANT_SET = new HashSet<>();
    public static Set<String> EXTENDED_POINTS = new HashSet<>();
    /**
     * Holds the same 24 bodies as the first 24 entries of TRANSIT_ORDER_NAMES, with Asc moved to
     * second place.
     */
    public static String[] ALL_BODY_IDS = new String[]{SUN, ASCENDANT,
            MOON, MERCURY, VENUS, MARS, JUPITER,
            SATURN, URANUS, NEPTUNE, PLUTO, CHIRON, CERES,
            PALLAS, JUNO, VESTA, NORTH_NODE,
            LILITH, FORTUNA, VERTEX, EAST_POINT,
            MIDHEAVEN, DESCENDANT,
            BOTTOM_POINT};
    /**
     * Matches the first 18 entries of TRANSIT_ORDER_NAMES, Sun through Fort.
     */
    public static String[] PLANET_NAMES_ORDERED = new String[]{SUN, MOON,
            MERCURY, VENUS, MARS, JUPITER, SATURN,
            URANUS, NEPTUNE, PLUTO, CHIRON, CERES,
            PALLAS, JUNO, VESTA, NORTH_NODE,
            LILITH, FORTUNA};
    /**
     * Holds 72 names: the 24 bodies and points, then four prefixed groups of 12. The n and t
     * groups cover Asc, Top and ten planets; the m and f groups cover Asc, Dec and ten planets. A
     * name's position is its order index, e.g. "nSun" is 26, "tSun" 38, "mSun" 50 and "fSun" 62.
     */
    public static String[] TRANSIT_ORDER_NAMES = new String[]{SUN, MOON, MERCURY,
            VENUS, MARS, JUPITER, SATURN, URANUS, NEPTUNE,
            PLUTO, CHIRON, CERES, PALLAS, JUNO, VESTA, NORTH_NODE, LILITH,
            FORTUNA, VERTEX, EAST_POINT, ASCENDANT,
            MIDHEAVEN, DESCENDANT,
            BOTTOM_POINT, "nAsc", "nTop", "nSun",
            "nMoon", "nMerc", "nVenu", "nMars",
            "nJupi", "nSatu", "nUran", "nNept", "nPlut", "tAsc", "tTop",
            "tSun", "tMoon", "tMerc", "tVenu", "tMars",
            "tJupi", "tSatu", "tUran", "tNept", "tPlut", "mAsc",
            "mDec", "mSun", "mMoon", "mMerc", "mVenu", "mMars",
            "mJupi", "mSatu", "mUran", "mNept",
            "mPlut", "fAsc", "fDec", "fSun", "fMoon",
            "fMerc", "fVenu", "fMars", "fJupi", "fSatu",
            "fUran", "fNept", "fPlut"};
    /**
     * Four separate arrays hold the same ten bodies, so any one list can be edited without
     * changing the others.
     */
    public static String[] TRANSIT_PLANETS = new String[]{SUN, MOON, MERCURY, VENUS,
            MARS, JUPITER, SATURN, URANUS, NEPTUNE, PLUTO};
    public static String[] NATAL_PLANETS = new String[]{SUN, MOON, MERCURY, VENUS,
            MARS, JUPITER, SATURN, URANUS, NEPTUNE, PLUTO};
    public static String[] PROGRESSED_PLANETS = new String[]{SUN, MOON, MERCURY, VENUS,
            MARS, JUPITER, SATURN, URANUS, NEPTUNE, PLUTO};
    public static String[] ASPECT_PLANETS = new String[]{SUN, MOON, MERCURY, VENUS,
            MARS, JUPITER, SATURN, URANUS, NEPTUNE, PLUTO};
    /**
     * Keys are the twelve sign names only. Gemini and Virgo both map to Mercury, and Taurus and
     * Libra both map to Venus.
     */
    private static Map<String, String> SIGN_RULER_MAP = new HashMap<>();

    static {
        SIGN_RULER_MAP.put(ARIES, MARS);
        SIGN_RULER_MAP.put(TAURUS, VENUS);
        SIGN_RULER_MAP.put(GEMINI, MERCURY);
        SIGN_RULER_MAP.put(CANCER, MOON);
        SIGN_RULER_MAP.put(LEO, SUN);
        SIGN_RULER_MAP.put(VIRGO, MERCURY);
        SIGN_RULER_MAP.put(LIBRA, VENUS);
        SIGN_RULER_MAP.put(SCORPIO, PLUTO);
        SIGN_RULER_MAP.put(SAGITTARIUS, JUPITER);
        SIGN_RULER_MAP.put(CAPRICORN, SATURN);
        SIGN_RULER_MAP.put(AQUARIUS, URANUS);
        SIGN_RULER_MAP.put(PISCES, NEPTUNE);
    }

    public static Map<String, Integer> PLANET_ORDER_MAP;
    public static Map<String, Integer> PLANET_ID_MAP;

    static {
        PLANET_ORDER_MAP = new HashMap<>();
        PLANET_ID_MAP = new HashMap<>();
        int i;
        // Each name is stored both as written and lowercased, so "Sun" and "sun" both give 0.
        // Other casings such as "SUN" are not keys.
        for (i = 0; i < TRANSIT_ORDER_NAMES.length; i++) {
            PLANET_ORDER_MAP.put(TRANSIT_ORDER_NAMES[i], i);
            PLANET_ORDER_MAP.put(TRANSIT_ORDER_NAMES[i].toLowerCase(), i);
        }
        // the south node takes the index right after the last listed name
        PLANET_ORDER_MAP.put(SOUTH_NODE, i);
        // Index 72 has no entry in PLANET_IDS, so planetNameToId cannot convert "Sout" and throws
        // ArrayIndexOutOfBoundsException instead.
        PLANET_ORDER_MAP.put(SOUTH_NODE.toLowerCase(), i);

        for (i = 0; i < PLANET_IDS.length; i++) {
            PLANET_ID_MAP.put(PLANET_IDS[i], i);
        }
        // After the loop i is 24, so "u" gets index 24, one past the listed ids.
        PLANET_ID_MAP.put("u", i);
    }

    static {
        // Names and letters share one map, which is why signOrder, signId, signName and
        // reverseSign accept either form.
        SIGN_INDEX_BY_NAME.put(ARIES, 0);
        SIGN_INDEX_BY_NAME.put(TAURUS, 1);
        SIGN_INDEX_BY_NAME.put(GEMINI, 2);
        SIGN_INDEX_BY_NAME.put(CANCER, 3);
        SIGN_INDEX_BY_NAME.put(LEO, 4);
        SIGN_INDEX_BY_NAME.put(VIRGO, 5);
        SIGN_INDEX_BY_NAME.put(LIBRA, 6);
        SIGN_INDEX_BY_NAME.put(SCORPIO, 7);
        SIGN_INDEX_BY_NAME.put(SAGITTARIUS, 8);
        SIGN_INDEX_BY_NAME.put(CAPRICORN, 9);
        SIGN_INDEX_BY_NAME.put(AQUARIUS, 10);
        SIGN_INDEX_BY_NAME.put(PISCES, 11);

        SIGN_INDEX_BY_NAME.put("A", 0);
        SIGN_INDEX_BY_NAME.put("B", 1);
        SIGN_INDEX_BY_NAME.put("C", 2);
        SIGN_INDEX_BY_NAME.put("D", 3);
        SIGN_INDEX_BY_NAME.put("E", 4);
        SIGN_INDEX_BY_NAME.put("F", 5);
        SIGN_INDEX_BY_NAME.put("G", 6);
        SIGN_INDEX_BY_NAME.put("H", 7);
        SIGN_INDEX_BY_NAME.put("I", 8);
        SIGN_INDEX_BY_NAME.put("J", 9);
        SIGN_INDEX_BY_NAME.put("K", 10);
        SIGN_INDEX_BY_NAME.put("L", 11);

    }

    static {
        BASIC_PLANETS.add(SUN);
        BASIC_PLANETS.add(MOON);
        BASIC_PLANETS.add(MERCURY);
        BASIC_PLANETS.add(VENUS);
        BASIC_PLANETS.add(MARS);
        BASIC_PLANETS.add(JUPITER);
        BASIC_PLANETS.add(SATURN);
        BASIC_PLANETS.add(URANUS);
        BASIC_PLANETS.add(NEPTUNE);
        BASIC_PLANETS.add(PLUTO);
    }

    static {
        DESCENDANT_SET.add(SUN);
        DESCENDANT_SET.add(MOON);
        DESCENDANT_SET.add(MERCURY);
        DESCENDANT_SET.add(VENUS);
        DESCENDANT_SET.add(MARS);
        DESCENDANT_SET.add(JUPITER);
        DESCENDANT_SET.add(SATURN);
        DESCENDANT_SET.add(URANUS);
        DESCENDANT_SET.add(NEPTUNE);
        DESCENDANT_SET.add(PLUTO);
        DESCENDANT_SET.add(ASCENDANT);
        DESCENDANT_SET.add(DESCENDANT);
    }

    static {
        CHART_POINTS.add(SUN);
        CHART_POINTS.add(MOON);
        CHART_POINTS.add(MERCURY);
        CHART_POINTS.add(VENUS);
        CHART_POINTS.add(MARS);
        CHART_POINTS.add(JUPITER);
        CHART_POINTS.add(SATURN);
        CHART_POINTS.add(URANUS);
        CHART_POINTS.add(NEPTUNE);
        CHART_POINTS.add(PLUTO);
        CHART_POINTS.add(ASCENDANT);
        CHART_POINTS.add(MIDHEAVEN);
    }

    static {
        EXTENDED_POINTS.add(SUN);
        EXTENDED_POINTS.add(MOON);
        EXTENDED_POINTS.add(MERCURY);
        EXTENDED_POINTS.add(VENUS);
        EXTENDED_POINTS.add(MARS);
        EXTENDED_POINTS.add(JUPITER);
        EXTENDED_POINTS.add(SATURN);
        EXTENDED_POINTS.add(URANUS);
        EXTENDED_POINTS.add(NEPTUNE);
        EXTENDED_POINTS.add(PLUTO);
        EXTENDED_POINTS.add(ASCENDANT);
        EXTENDED_POINTS.add(MIDHEAVEN);
        EXTENDED_POINTS.add(JUNO);
        EXTENDED_POINTS.add(NORTH_NODE);
    }

    /**
     * Returns the 0–11 position, e.g. "Leo" or "E" gives 4.
     */
    public static int signOrder(String sign) {
        return SIGN_INDEX_BY_NAME.get(sign);
    }

    /**
     * Goes from name or letter to index to letter, e.g. "Sco" → 7 → "H".
     */
    public static String signId(String sign) {
        return SIGN_IDS[SIGN_INDEX_BY_NAME.get(sign)];
    }

    /**
     * Normalises either form to the three-letter name, e.g. "H" → 7 → "Sco".
     */
    public static String signName(String signOrId) {
        return SIGN_NAMES[SIGN_INDEX_BY_NAME.get(signOrId)];
    }

    /**
     * Only sign names are keys here, so a letter such as "A" yields null rather than a ruler.
     */
    public static String signToPlanet(String sign) {
        return SIGN_RULER_MAP.get(sign);
    }

    // maps a house system code to its house system letter
    public static char getHouseCusp(int houseSystem) {
        // Any code other than 1, 2, 5 or 9, including 0, 3 and negative values, keeps this default
        // of 'P'.
        char c = 'P';
        if (houseSystem != 0) {
            if (houseSystem == 1) {
                c = 'K';
            } else if (houseSystem == 2) {
                c = 'E';
            } else if (houseSystem == 5) {
                c = 'R';
            } else if (houseSystem == 9) {
                c = 'B';
            }
        }
        return c;
    }

    /**
     * True for exactly ten ids, Chir through East. The argument must be non-null because equals is
     * called on it.
     */
    public static boolean isMicroPlanet(String planet) {
        return (planet.equals(CHIRON)
                || planet.equals(CERES)
                || planet.equals(PALLAS)
                || planet.equals(JUNO)
                || planet.equals(VESTA)
                || planet.equals(NORTH_NODE)
                || planet.equals(LILITH)
                || planet.equals(FORTUNA)
                || planet.equals(VERTEX)
                || planet.equals(EAST_POINT));
    }

    /**
     * Matches only the four angles Asc, Top, Dec and Bot.
     */
    public static boolean isPoint(String objId) {
        return (objId.equals(ASCENDANT)
                || objId.equals(MIDHEAVEN)
                || objId.equals(DESCENDANT)
                || objId.equals(BOTTOM_POINT));
    }

    /**
     * True for the seven bodies Sun through Saturn; Uranus, Neptune and Pluto return false.
     */
    public static boolean isClosePlanet(String planetId) {
        return planetId.equals(SUN)
                || planetId.equals(MOON)
                || planetId.equals(MERCURY)
                || planetId.equals(VENUS)
                || planetId.equals(MARS)
                || planetId.equals(JUPITER)
                || planetId.equals(SATURN);
    }

    /**
     * Type 1 reads the n group and every other value reads the t group, so "Sun" gives 26 for type
     * 1 and 38 otherwise. Only Asc, Top and the ten planets have prefixed entries; any other name
     * throws on unboxing.
     */
    public static int getTransitOrder(String planetName, int transitType) {
        if (transitType == 1) {
            return PLANET_ORDER_MAP.get("n" + planetName);
        }
        return PLANET_ORDER_MAP.get("t" + planetName);
    }

    /**
     * Type 1 reads the f group and every other value reads the m group, so "Asc" gives 60 or 48.
     * These groups hold Dec instead of Top, so "Top" throws.
     */
    public static int getCompareOrder(String planetName, int compareType) {
        return compareType == 1 ? PLANET_ORDER_MAP.get("f" + planetName)
                : PLANET_ORDER_MAP.get("m" + planetName);
    }

    public static boolean isBasic10Planet(String objId) {
        return BASIC_PLANETS.contains(objId);
    }

    /**
     * The id's index picks a name from TRANSIT_ORDER_NAMES, e.g. "k" → 20 → "Asc".
     */
    public static String planetIdToName(String planetId) {
        return TRANSIT_ORDER_NAMES[PLANET_ID_MAP.get(planetId)];
    }

    public static int planetIdToIndex(String planetId) {
        return PLANET_ID_MAP.get(planetId);
    }

    /**
     * Round-trips name to id to index. For any of the first 24 names, written or lowercased, this
     * returns the name's own order index, e.g. "asc" → "k" → 20.
     */
    public static int planetNameToIndex(String planetName) {
        return planetIdToIndex(planetNameToId(planetName));
    }

    /**
     * Names whose order index is 24 or more, such as "nSun", fall past the 24 ids and throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String planetNameToId(String planetName) {
        return PLANET_IDS[PLANET_ORDER_MAP.get(planetName)];
    }

    /**
     * Moves six places modulo 12 to the opposite sign: "Ari" → "Lib", and "Pis" (11) → 17 % 12 = 5
     * → "Vir". Letters are accepted as input too.
     */
    public static String reverseSign(String sign) {
        return SIGN_NAMES[(SIGN_INDEX_BY_NAME.get(sign) + 6) % 12];
    }

    /**
     * Adds six modulo 12 without any lookup: 3 → 9, 8 → 14 % 12 = 2, 6 → 0. Inputs 0–11 stay
     * within 0–11. Java's % keeps the dividend's sign, so -7 gives -1.
     */
    public static int reverseHouse(int house) {
        return (house + 6) % 12;
    }
}
