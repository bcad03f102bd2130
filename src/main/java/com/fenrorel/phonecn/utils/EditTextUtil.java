/*
 * Small helpers that read text from an EditText and treat a null view as empty text. The two
 * emptiness checks differ only in whether surrounding whitespace is trimmed, and both log when the
 * view is null.
 */
package com.fenrorel.phonecn.utils;

import android.widget.EditText;

import com.fenrorel.nfc.util.FTLogUtil;

public class EditTextUtil {
    /**
     * Counts every character, whitespace included; a null view gives 0.
     */
    public static int getInputLength(EditText editText) {
        int length;
        if (editText != null) {
            length = editText.getText().toString().length();
        } else {
            length = 0;
        }
        return length;
    }

    /**
     * Trims first, so "   " counts as empty; a null view also counts as empty and is logged.
     */
    public static boolean isEmpty(EditText editText) {
        boolean flag;
        if (editText != null) {
            flag = editText.getText().toString().trim().length() <= 0;
        } else {
            flag = true;
            FTLogUtil.getInstance().e(FTLogUtil.TAG, "EditText is null~");
        }
        return flag;
    }

    /**
     * No trimming, so "   " is not empty here although isEmpty would say it is.
     */
    public static boolean isEmptyIncludeNullChar(EditText editText) {
        boolean flag;
        if (editText != null) {
            flag = editText.getText().toString().length() <= 0;
        } else {
            flag = true;
            FTLogUtil.getInstance().e(FTLogUtil.TAG, "EditText is null~");
        }
        return flag;
    }

    /**
     * Compares the full untrimmed strings with equals, so "abc " and "abc" differ; two empty
     * fields count as a match, and either view being null gives false.
     */
    public static boolean contrastPassword(EditText password, EditText repassword) {
        boolean flag;
        if ((password != null) && (repassword != null)) {
            if (password.getText().toString().equals(repassword.getText().toString())) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Returns the raw text, or "" for a null view, so callers never get null back.
     */
    public static String getCompleteText(EditText editText) {
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * Like getCompleteText but with leading and trailing whitespace removed.
     */
    public static String getTrimText(EditText editText) {
        return editText != null ? editText.getText().toString().trim() : "";
    }

}
