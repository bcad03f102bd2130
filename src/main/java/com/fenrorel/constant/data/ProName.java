/*
 * Property-name strings, each the lower-case form of its constant's name.
 */
package com.fenrorel.constant.data;

public class ProName
{
    public static final String MAXKEYNUM = "maxkeynum";
    public static final String SENDKEY = "sendkey";
    public static final String OVERLOADCAP = "overloadcap";
    public static final String OVERLOAD = "overload";
}
