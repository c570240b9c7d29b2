package com.dorvonor.nj.iyikao.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * First letter of a name for the A-Z index lists: a Latin letter is upper-cased, a Chinese
 * character gives the first letter of its pinyin, anything else (and an empty value) gives "#".
 */
public class PinyinUtils {

    public static String getFirstLetter(String name) {
        if (name == null || name.trim().length() == 0) {
            return "#";
        }
        // Only the first non-blank character counts.
        char c = name.trim().charAt(0);
        // Only ASCII letters count here. Any other character goes to the pinyin lookup.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        // Gives null for a character that is not Chinese. For a character with several readings,
        // the first reading decides.
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
            return String.valueOf(Character.toUpperCase(pinyin[0].charAt(0)));
        }
        return "#";
    }
}
