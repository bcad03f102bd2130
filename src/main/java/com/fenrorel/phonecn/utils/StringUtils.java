/*
 * Helpers for display text. getColorString formats a string resource and colors the inserted
 * number or key orange. cutString shortens a string to a character count and adds an ellipsis.
 */
package com.fenrorel.phonecn.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.fenrorel.phonecn.R;

public class StringUtils {

    /**
     * 修改String部分文字颜色
     *
     * @param number
     * @param key
     * @return
     */

    public static SpannableStringBuilder getColorString(Context context, int labelId, int number, String key) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int start = -1;
        int end = 0;
        String allString = null;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                context.getResources().getColor(R.color.oomi_normal_orange));
        // A number of 0 or more takes precedence over key. The span covers the first occurrence of
        // the inserted text, so the formatted label must contain it.
        if (number >= 0) {
            allString = context.getString(labelId, number);
            final String value = String.valueOf(number);
            start = allString.indexOf(value);
            // end holds a length, not an end index. Example: label "%d devices" with 3 gives "3
            // devices", start 0, and a span from 0 to 1.
            end = value.length();
        } else if (key != null) {
            allString = context.getString(labelId, key);
            start = allString.indexOf(key);
            end = key.length();
        }
        builder.append(allString);
        builder.setSpan(foregroundColorSpan, start, start + end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * 中英文混合的字符截断
     *
     * @param str
     * @param length
     * @return String
     */
    public static String cutString(String str, int length) {
        if (str == null) return "";
        if (str.length() > length) {
            int num = 0;
            // Each substring has length 1, so num equals i + 1 and every character counts once,
            // whatever its script.
            for (int i = 0; i < str.length(); i++) {
                String s = str.substring(i, i + 1);
                num += s.length();
                if (num > length) {
                    // Example: "abcdef" with length 4 stops at i = 4 and returns "abcd...".
                    return str.substring(0, i) + "...";
                }
            }
        } else {
            return str;
        }
        return "";
    }

}
