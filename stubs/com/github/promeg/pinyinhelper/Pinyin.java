// A small replacement for the TinyPinyin library's Pinyin (initial letters, from the JDK's Chinese collation).
package com.github.promeg.pinyinhelper;

import java.text.Collator;
import java.util.Locale;

/**
 * Each Chinese character becomes the initial letter of its pinyin (found with the JDK's Chinese collation, which
 * orders characters by pinyin); other characters pass through.
 */
public final class Pinyin {

    /** The first character (in pinyin order) of each initial letter; I, U and V start no syllable. */
    private static final String BOUNDARIES = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    private Pinyin() {
    }

    /** The letters of str, one entry per character, joined by separator. */
    public static String toPinyin(String str, String separator) {
        if (str == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(toPinyin(str.charAt(i)));
        }
        return sb.toString();
    }

    private static String toPinyin(char c) {
        if (!isChinese(c)) return String.valueOf(c);
        String s = String.valueOf(c);
        synchronized (COLLATOR) {
            for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
                if (COLLATOR.compare(s, BOUNDARIES.substring(i, i + 1)) >= 0) {
                    return LETTERS.substring(i, i + 1);
                }
            }
        }
        return s;
    }

    private static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5' || c == '\u3007';
    }
}
