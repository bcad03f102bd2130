/*
 * Holds the wire constants of a framed packet protocol and the byte helpers that build and read
 * it. The length constants add up to the 24-byte header that PackageMsg writes and UnpackMsg
 * parses, synBytes is the marker at the start of each packet, and the CMD_ values are command
 * codes. The integer helpers write and read big-endian fields of one to eight bytes, so a value
 * written with a given length reads back with the same length. The MD5 helpers hash a string's
 * bytes to hex text or raw bytes. Every constant is a public static field that is not final, so a
 * change to one at run time is seen by every packer and unpacker in the process.
 */
package com.fenrorel.P2P;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class P2PUtil {
    public static int SYNLEN = 6;
    public static int VERSIONLEN = 2;
    public static int PIDLEN = 4;
    public static int CRCLEN = 4;
    public static int CMDLEN = 4;
    public static int BODYLEN = 4;
    /**
     * 6 + 2 + 4 + 4 + 4 + 4 = 24; it is computed once when the class loads, so changing a part
     * length later at run time leaves this value as it was.
     */
    public static int PKGHEADLEN = (SYNLEN+VERSIONLEN+PIDLEN+CRCLEN+CMDLEN+BODYLEN);//特征码6+版本2+宝宝ID4+CRC校验码4+命令CMD4+body长度4

    /**
     * Six bytes that mark the start of a packet; UnpackMsg compares against them directly and
     * searches for them to resync, so the array length must match SYNLEN.
     */
    public static byte[] synBytes = {0x6e,0x3a,(byte)0xc9,0x5d,0x76,0x3f};//自定义协议的特征信息6
    /**
     * Command codes carried in the 4-byte cmd field; of these, only CMD_UACK is set by UnpackMsg,
     * as the reply to a packet whose CRC fails.
     */
    public static Integer CMD_HELLO = 0x0001;
    public static Integer CMD_CHANGEP2PSERIALNUM = 0x0002;
    public static Integer CMD_BYE = 0x0003;
    public static Integer CMD_GETVERSION = 0x0004;
    public static Integer CMD_SESSION_PKG = 0x0005;
    public static Integer CMD_ACK = 0x0006;
    public static Integer CMD_UACK = 0x0007;
    /**
     * Writes the low len bytes of n, most significant first, e.g. n = 0x1234 with len 2 gives
     * {0x12, 0x34} and with len 4 gives {0x00, 0x00, 0x12, 0x34}; higher bytes that do not fit are
     * dropped. A len outside 1 to 4 returns an all-zero array of that length, and a negative len
     * throws NegativeArraySizeException.
     */
    public static byte[] intToBytes2(int n,int len) {
        byte[] b = new byte[len];
        switch (len){
            case 1: {
                b[0] = (byte) (n & 0xff);
                break;
            }
            case 2:{
                b[0] = (byte) (n >> 8 & 0xff);
                b[1] = (byte) (n & 0xff);
                break;
            }
            case 3:{
                b[0] = (byte) (n >> 16 & 0xff);
                b[1] = (byte) (n >> 8 & 0xff);
                b[2] = (byte) (n & 0xff);
                break;
            }
            case 4:{
                b[0] = (byte) (n >> 24 & 0xff);
                b[1] = (byte) (n >> 16 & 0xff);
                b[2] = (byte) (n >> 8 & 0xff);
                b[3] = (byte) (n & 0xff);
                break;
            }
            default:{
                break;
            }
        }

        return b;
    }
    /**
     * Reverse of intToBytes2: reads len big-endian bytes from offset, masking each with 0xff so
     * signed bytes do not sign-extend. With len 4, a first byte of 0x80 or more gives a negative
     * int, e.g. {0x80,0,0,0} reads as Integer.MIN_VALUE; any other len returns 0. The caller must
     * ensure offset + len fits in b.
     */
    public static int bytesToInt2(byte[] b, int offset,int len) {
        int v = 0;
        switch (len){
            case 1: {
                v = b[offset] & 0xff;
                break;
            }
            case 2: {
                v = (b[offset] & 0xff) << 8 |
                        (b[offset + 1] & 0xff);
                break;
            }
            case 3: {
                v = (b[offset+0] & 0xff) << 16 |
                        (b[offset+1] & 0xff) << 8 |
                        (b[offset+2] & 0xff);
                break;
            }
            case 4: {
                v = (b[offset] & 0xff) << 24 |
                        (b[offset+1] & 0xff) << 16 |
                        (b[offset+2] & 0xff) <<  8 |
                        (b[offset+3] & 0xff);
                break;
            }
        }
        return v;
    }
    /**
     * Copies length bytes of src from start into a new array; reading past the end of src throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] getBytes(byte[] src,int start,int length){
        byte[] desc = new byte[length];
        for(int i=0;i<length;i++){
            desc[i]=src[start+i];
        }
        return desc;
    }

    /**
     * Same big-endian scheme as intToBytes2, widened to eight bytes; used with len 4 to store a
     * CRC32 value, which fits in 32 bits, so nothing is dropped there.
     */
    public static byte[] longToBytes2(long n,int len) {
        byte[] b = new byte[len];
        switch (len){
            case 1: {
                b[0] = (byte) (n & 0xff);
                break;
            }
            case 2:{
                b[0] = (byte) (n >> 8 & 0xff);
                b[1] = (byte) (n & 0xff);
                break;
            }
            case 3:{
                b[0] = (byte) (n >> 16 & 0xff);
                b[1] = (byte) (n >> 8 & 0xff);
                b[2] = (byte) (n & 0xff);
                break;
            }
            case 4:{
                b[0] = (byte) (n >> 24 & 0xff);
                b[1] = (byte) (n >> 16 & 0xff);
                b[2] = (byte) (n >> 8 & 0xff);
                b[3] = (byte) (n & 0xff);
                break;
            }
            case 5:{
                b[0] = (byte) (n >> 32 & 0xff);
                b[1] = (byte) (n >> 24 & 0xff);
                b[2] = (byte) (n >> 16 & 0xff);
                b[3] = (byte) (n >> 8 & 0xff);
                b[4] = (byte) (n & 0xff);
                break;
            }
            case 6:{
                b[0] = (byte) (n >> 40 & 0xff);
                b[1] = (byte) (n >> 32 & 0xff);
                b[2] = (byte) (n >> 24 & 0xff);
                b[3] = (byte) (n >> 16 & 0xff);
                b[4] = (byte) (n >> 8 & 0xff);
                b[5] = (byte) (n & 0xff);
                break;
            }
            case 7:{
                b[0] = (byte) (n >> 48 & 0xff);
                b[1] = (byte) (n >> 40 & 0xff);
                b[2] = (byte) (n >> 32 & 0xff);
                b[3] = (byte) (n >> 24 & 0xff);
                b[4] = (byte) (n >> 16 & 0xff);
                b[5] = (byte) (n >> 8 & 0xff);
                b[6] = (byte) (n & 0xff);
                break;
            }
            case 8:{
                b[0] = (byte) (n >> 56 & 0xff);
                b[1] = (byte) (n >> 48 & 0xff);
                b[2] = (byte) (n >> 40 & 0xff);
                b[3] = (byte) (n >> 32 & 0xff);
                b[4] = (byte) (n >> 24 & 0xff);
                b[5] = (byte) (n >> 16 & 0xff);
                b[6] = (byte) (n >> 8 & 0xff);
                b[7] = (byte) (n & 0xff);
                break;
            }
            default:{
                break;
            }
        }

        return b;
    }
    /**
     * Long counterpart of bytesToInt2; masking with 0xffL before shifting keeps results of up to
     * seven bytes non-negative, so a 4-byte CRC of {0xff,0xff,0xff,0xff} reads as 4294967295 and
     * compares equal to CRC32.getValue(). Only len 8 can yield a negative value; an unlisted len
     * returns 0.
     */
    public static long bytesTolong2(byte[] b, int offset,int len) {
        long v = 0;
        switch (len){
            case 1: {
                v = b[offset] & 0xff;
                break;
            }
            case 2: {
                v = (b[offset] & 0xffL) << 8 |
                        (b[offset + 1] & 0xffL);
                break;
            }
            case 3: {
                v = (b[offset+0] & 0xffL) << 16 |
                        (b[offset+1] & 0xffL) << 8 |
                        (b[offset+2] & 0xffL);
                break;
            }
            case 4: {
                v = (b[offset] & 0xffL) << 24 |
                        (b[offset+1] & 0xffL) << 16 |
                        (b[offset+2] & 0xffL) <<  8 |
                        (b[offset+3] & 0xffL);
                break;
            }
            case 5: {
                v = (b[offset] & 0xffL) << 32 |
                        (b[offset + 1] & 0xffL) << 24 |
                        (b[offset + 2] & 0xffL) << 16 |
                        (b[offset + 3] & 0xffL) << 8 |
                        (b[offset + 4] & 0xffL);
                break;
            }
            case 6: {
                v = (b[offset] & 0xffL) << 40 |
                        (b[offset + 1] & 0xffL) << 32 |
                        (b[offset + 2] & 0xffL) << 24 |
                        (b[offset + 3] & 0xffL) << 16 |
                        (b[offset + 4] & 0xffL) << 8 |
                        (b[offset + 5] & 0xffL);
                break;
            }
            case 7: {
                v = (b[offset] & 0xffL) << 48 |
                        (b[offset + 1] & 0xffL) << 40 |
                        (b[offset + 2] & 0xffL) << 32 |
                        (b[offset + 3] & 0xffL) << 24 |
                        (b[offset + 4] & 0xffL) << 16 |
                        (b[offset + 5] & 0xffL) << 8 |
                        (b[offset + 6] & 0xffL);
                break;
            }
            case 8: {
                v = (b[offset] & 0xffL) << 56 |
                        (b[offset + 1] & 0xffL) << 48 |
                        (b[offset + 2] & 0xffL) << 40 |
                        (b[offset + 3] & 0xffL) << 32 |
                        (b[offset + 4] & 0xffL) << 24 |
                        (b[offset + 5] & 0xffL) << 16 |
                        (b[offset + 6] & 0xffL) << 8 |
                        (b[offset + 7] & 0xffL);
                break;
            }
            default:{
                break;
            }
        }
        return v;
    }
    /**
     * Stores the float's IEEE 754 bit pattern as four big-endian bytes; bytesToFloat reverses it,
     * reading from offset 0 only.
     */
    public static byte[] floateToBytes(float f) {

        int n= Float.floatToIntBits(f);
        return P2PUtil.intToBytes2(n, 4);
    }
    public static float bytesToFloat(byte[] b){
        int n = P2PUtil.bytesToInt2(b, 0, 4);
        return Float.intBitsToFloat(n);
    }
    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset as 32 lowercase
     * hex characters, or null for null input.
     */
    public static String converToMD5Value(String value) {
        if (value == null)
            return null;
        byte btInput[] = value.getBytes();
        StringBuffer m_md5sb = new StringBuffer();
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);

            byte[] md = mdInst.digest();
            for (byte tmpbt : md) {
                int i = tmpbt & 0xff;
                // A byte below 0x10 gives one hex digit, so a leading zero is added, e.g. 0x0a
                // becomes "0a", keeping two characters per byte.
                if (Integer.toHexString(i).length() == 1) {
                    m_md5sb.append("0" + Integer.toHexString(i));
                } else {
                    m_md5sb.append(Integer.toHexString(i));
                }
            }

        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the trace is printed and the method returns an empty string.
            e.printStackTrace();
        }
        return m_md5sb.toString();
    }
    /**
     * Raw 16-byte MD5 digest of the string's default-charset bytes; returns null for null input or
     * when MD5 is unavailable.
     */
    public static byte[] converToMD5Byte(String value) {
        if (value == null)
            return null;
        byte btInput[] = value.getBytes();
        byte[] md = null;
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);

            md = mdInst.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md;
    }
}
