/*
 * Checks user-entered text against fixed regular expressions, cleans display names and builds
 * short strings for logs and UI. Each check compiles its pattern on every call and uses matches(),
 * so the whole input must fit; matchesName instead strips disallowed characters and collapses runs
 * of spaces.
 */
package com.fenrorel.phonecn.utils;

import android.net.wifi.ScanResult;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FTTextUtil {
    public final static String LOGINNAME_REG = "^[A-Za-z0-9;@\\-_.+]+$";
    /**
     * Matches 6 to 20 characters containing one of these pairs: digit and lowercase, digit and
     * uppercase, lowercase and symbol, digit and symbol, or uppercase and symbol; a letters-only
     * mix of upper and lower case fails.
     */
    public final static String PASSWORD_REG = "^((?=.*\\d)(?=.*[a-z]).{6,20})|((?=.*\\d)(?=.*[A-Z]).{6,20})|((?=.*[a-z])(?=.*[@#$%`!^~()-+=_*']).{6,20})|((?=.*\\d)(?=.*[@#$%`!^~()-+=_*']).{6,20})|((?=.*[A-Z])(?=.*[@#$%`!^~()-+=_*']).{6,20})$";
    /**
     * Matches any single character outside letters, CJK ideographs, digits, whitespace and ' @ - _
     * . +, or the leading whitespace run; matchesName deletes every match.
     */
    public final static String NAME_REG = "[^A-Za-z\\u4e00-\\u9fa5\\d\\s\\'@\\-_.+]|(^\\s*)";
    /**
     * Eleven digits: a three-digit prefix from the listed sets followed by exactly eight digits.
     */
    public final static String PHONE_REG = "^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$";
    /**
     * The lookahead requires an address shape of word parts around a single @ with a dotted
     * domain, and the outer part limits total length to 6 to 64 characters.
     */
    public final static String EMAIL_REG = "^(?=\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$).{6,64}$";
    public final static String REPLACESPACE_REG = " {2,}";
    public final static String REPLACESPACE_FRONT_END_REG = "(^\\s*)|(\\s*$)";

    public static String matchesName(String name){
        Pattern pattern = Pattern.compile(NAME_REG);
        Matcher matcher = pattern.matcher(name);
        // Trace for "  Ann!!  Lee": the leading spaces and "!!" are removed, giving "Ann  Lee",
        // and the next step collapses the double space to give "Ann Lee"; inner single spaces and
        // trailing spaces survive.
        name = matcher.replaceAll("");
        pattern = Pattern.compile(REPLACESPACE_REG);
        matcher = pattern.matcher(name);
        name = matcher.replaceAll(" ");
        return name;
    }

    public static boolean isMobileNumber(String mobiles) {
        Pattern p = Pattern.compile(PHONE_REG);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isEmail(String email) {
        Pattern p = Pattern.compile(EMAIL_REG);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static boolean isCorrectPassword(String password){
        Pattern p  = Pattern.compile(PASSWORD_REG);
        Matcher m = p.matcher(password);
        return m.matches();
    }

    public static String wifiListToString(List<ScanResult> wifiList){
        if(wifiList != null){
            StringBuffer content = new StringBuffer();
            for(int i = 0; i < wifiList.size(); i++){
                // Three SSIDs A, B, C give "{ A ,B ,C }", a single one gives "{A }", and an empty
                // list gives an empty string.
                if(wifiList.size() > 1 && i == 0){
                    content.append("{ " + wifiList.get(i).SSID + " ,");
                } else if(wifiList.size() > 1 && (i != 0) && (i != wifiList.size() -1) ){
                    content.append(wifiList.get(i).SSID + " ,");
                } else if(wifiList.size() > 1 && (i == wifiList.size() - 1)){
                    content.append(wifiList.get(i).SSID + " }");
                } else {
                    content.append("{" + wifiList.get(i).SSID + " }");
                }
            }
            return content.toString();
        }
        return "wifi list is null";
    }

    public static String getString(Fragment fragment, @StringRes int resId){
        // The isAdded guard keeps Fragment.getString from being called while the fragment has no
        // host, where it would throw; an empty string is returned instead.
        return fragment == null || !fragment.isAdded() ? "" : fragment.getString(resId);
    }
}
