/*
 * Declares native routines for P2P message packing and conversion, implemented in the PackageUtil
 * native library; the static block loads that library on first class use, and a missing library
 * fails there.
 */
package com.fenrorel.util;

public class PackageUtil {
    static {
        System.loadLibrary("PackageUtil");
    }
    public static native int p2pInit();

    public static native String convertToMsg(byte[] bytes);

    public static native byte[] convertMsgToBytes(String msg);

    public static native byte[] packageP2PMessageAll(byte[] bytes);

    public static native byte[] packageP2PMessage(String content, int length, int gateStatus, int type, byte[] bytes, int deflate);

    public static native String UnpackP2PMessage(byte[] bytes);
}
