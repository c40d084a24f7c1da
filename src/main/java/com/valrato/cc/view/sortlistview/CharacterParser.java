/*
 * Keeps one shared parser whose pinyin format, lower case and toneless, is set once in the private
 * constructor; getSelling converts text one character at a time through pinyin4j.
 */
package com.valrato.cc.view.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin, lower case and without tones ("北京" gives "beijing"); other
 * characters are kept as they are.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chs) {
        StringBuilder spelling = new StringBuilder();
        // A null argument throws here; an empty one gives an empty string.
        for (char c : chs.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format above is a valid combination.
            }
            if (readings != null && readings.length > 0) {
                // A character with several readings contributes only its first, so the result is
                // always one spelling, even for ambiguous text.
                spelling.append(readings[0]);
            } else {
                // A null or empty reading array, as for characters pinyin4j has no reading for,
                // keeps the character itself.
                spelling.append(c);
            }
        }
        return spelling.toString();
    }
}
