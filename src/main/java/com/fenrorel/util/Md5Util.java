package com.fenrorel.util;

/**
 * The SDK's name for the MD5 helper; getMD5Str, getMD5 and getFileMD5 are those of
 * com.fenrorel.phonecn.utils.Md5Util.
 */
public class Md5Util extends com.fenrorel.phonecn.utils.Md5Util {
}
