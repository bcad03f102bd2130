/*
 * Character substitution between two 39-character tables. encodeString replaces each character
 * found in mOriginalStr with the character at the same index in mSecurityStr, and decodeString
 * does the reverse. Characters missing from the source table are dropped, and an empty result
 * returns null.
 */
package com.fenrorel.phonecn.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据通信加解密算法
 */
public class StringEncodeUtils {
    /**
     * Contains only a space, digits, '@', '_' and uppercase letters, so lowercase input is dropped
     * during encoding.
     */
    private String mOriginalStr = " 0123456789@_ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private String mSecurityStr = "({&#?I)a|]t<c ^O~f+=b*e!.,m/[Y->n}%;i:8";

    public StringEncodeUtils() {
    }

    /**
     * 对数据进行解密
     *
     * @param msg
     * @return
     */
    public String decodeString(String msg) {

        List<Character> List0 = new ArrayList<Character>();

        List<Character> List1 = new ArrayList<Character>();

        char[] _msg = msg.toCharArray();
        char[] _originalStr = mOriginalStr.toCharArray();
        char[] _securityStr = mSecurityStr.toCharArray();
        StringBuilder tmp = new StringBuilder();
        for (int j = 0; j < _msg.length; j++) {
            List0.add(_msg[j]);
        }
        tmp.delete(0, tmp.length());

        for (int d = 0; d < _msg.length; d++) {
            // Scans the whole table for each input character, so a character present more than
            // once would append once per match.
            for (int h = 0; h < _securityStr.length; h++) {
                if (List0.get(d).equals(_securityStr[h])) {
                    tmp.append(_originalStr[h]);
                }
            }
        }
        // tmp is never null; an empty input, or one with no mapped character, returns null rather
        // than "".
        if (tmp != null && tmp.length() > 0) {
            return tmp.toString();
        }
        return null;
    }

    /**
     * 对数据进行加密
     *
     * @param msg
     * @return
     */
    public String encodeString(String msg) {

        List<Character> List0 = new ArrayList<Character>();

        List<Character> List1 = new ArrayList<Character>();

        char[] _msg = msg.toCharArray();
        char[] _originalStr = mOriginalStr.toCharArray();
        char[] _securityStr = mSecurityStr.toCharArray();
        StringBuilder tmp = new StringBuilder();
        for (int j = 0; j < _msg.length; j++) {
            List0.add(_msg[j]);
        }
        tmp.delete(0, tmp.length());

        // Output follows input order, one pass over the table per input character.
        for (int d = 0; d < List0.size(); d++) {

            for (int h = 0; h < _originalStr.length; h++) {
                if (List0.get(d).equals(_originalStr[h])) {
                    tmp.append(_securityStr[h]);
                }
            }

        }
        if (tmp != null && tmp.length() > 0) {
            return tmp.toString();
        }
        return null;
    }

}
