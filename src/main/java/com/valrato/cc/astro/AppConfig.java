/*
 * Splits the relation list of RegionData into two parallel arrays, with code and label at the same
 * index. It also maps a Chinese sign name back to its sign code by searching ZodiacLabels.
 */
package com.valrato.cc.astro;

import java.util.Map;

/**
 * 档案关系与星座名的对照：the relation codes of RegionData.relationTypes with their labels, and the
 * sign code of a Chinese sign name.
 */
public class AppConfig {

    public static final String[] RELATION_CODES = new String[RegionData.relationTypes.length - 1];
    public static final String[] RELATION_TYPES = new String[RegionData.relationTypes.length - 1];

    static {
        // Entry 0 is the ":请选择" placeholder.
        for (int i = 1; i < RegionData.relationTypes.length; i++) {
            // An entry "a:b" puts a in RELATION_CODES and b in RELATION_TYPES at index i - 1; an
            // entry without a colon makes pair[1] throw and fails class initialization.
            String[] pair = RegionData.relationTypes[i].split(":");
            RELATION_CODES[i - 1] = pair[0];
            RELATION_TYPES[i - 1] = pair[1];
        }
    }

    /**
     * "白羊" gives "Ari"; a name that is no sign gives null.
     */
    public static String getAstroName(String name) {
        // This is a linear search over the values; a null name matches nothing and so returns
        // null.
        for (Map.Entry<String, String> sign : ZodiacLabels.SIGN_NAMES.entrySet()) {
            if (sign.getValue().equals(name)) {
                return sign.getKey();
            }
        }
        return null;
    }
}
