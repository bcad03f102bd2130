/*
 * Holds the wire-format constants shared by EncodeMsg and DecodeMsg and the byte helpers they use:
 * big-endian conversions between ints or longs and 1- to 8-byte fields, float bit conversions and
 * MD5 digests of strings. The encoder writes fields with intToBytes2 and the decoder reads them
 * back with bytesToInt2 at the same widths, so these width constants define the frame layout for
 * both sides. The constants are public static and not final, so changing one at run time changes
 * encoding and decoding alike.
 */
package com.fenrorel.session;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {
    /**
     * Writes the low len bytes of value, most significant first; intToBytes2(0x1234, 2) gives
     * {0x12, 0x34}, and intToBytes2(300, 1) keeps only the low byte, 44. A len of 0 or above 4
     * returns that many zero bytes.
     */
    public static byte[] intToBytes2(int value, int len) {
        byte[] result = new byte[len];
        switch (len) {
            default:
                break;
            case 1:
                result[0] = (byte) (value & 0xFF);
                break;
            case 2:
                result[0] = (byte) (value >> 8 & 0xFF);
                result[1] = (byte) (value & 0xFF);
                break;

            case 3:
                result[0] = (byte) (value >> 16 & 0xFF);
                result[1] = (byte) (value >> 8 & 0xFF);
                result[2] = (byte) (value & 0xFF);
                break;

            case 4:
                result[0] = (byte) (value >> 24 & 0xFF);
                result[1] = (byte) (value >> 16 & 0xFF);
                result[2] = (byte) (value >> 8 & 0xFF);
                result[3] = (byte) (value & 0xFF);
        }
        return result;
    }

    /**
     * Reads len bytes at offset as a big-endian unsigned value for len 1 to 3. For len 4 the top
     * bit becomes the sign, so {0x80, 0, 0, 0} reads as -2147483648. Any other len returns 0
     * without touching the array.
     */
    public static int bytesToInt2(byte[] bytes, int offset, int len) {
        int value = 0;
        switch (len) {
            default:
                break;

            case 1:
                // Masking with 0xFF undoes sign extension of Java's signed bytes: the byte 0xB6 is
                // -74 and would otherwise fill the upper bits with ones.
                value = 0xFF & bytes[offset];
                break;
            case 2:
                value = (0xFF & bytes[offset]) << 8 | 0xFF & bytes[(offset + 1)];
                break;
            case 3:
                value = (0xFF & bytes[(offset + 0)]) << 16 | (0xFF & bytes[(offset + 1)]) << 8 | 0xFF & bytes[(offset + 2)];

                break;

            case 4:
                value = (0xFF & bytes[offset]) << 24 | (0xFF & bytes[(offset + 1)]) << 16 | (0xFF & bytes[(offset + 2)]) << 8 | 0xFF & bytes[(offset + 3)];
        }
        return value;
    }

    /**
     * Copies len bytes from offset into a new array; if the range runs past src an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static byte[] getBytes(byte[] src, int offset, int len) {
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = src[(offset + i)];
        }
        return result;
    }

    /**
     * Long version of intToBytes2 for widths 1 to 8, most significant byte first. Each shifted
     * value is masked to 0xFF before the narrowing casts, so only its low 8 bits survive. For
     * example, longToBytes2(0x0102030405L, 5) gives {1, 2, 3, 4, 5}. Any other len returns zeros.
     */
    public static byte[] longToBytes2(long value, int len)

    {
        byte[] result = new byte[len];
        switch (len) {
            default:
                break;

            case 1:
                result[0] = (byte) (int) (value & 0xFF);
                break;

            case 2:
                result[0] = (byte) (int) (value >> 8 & 0xFF);
                result[1] = (byte) (int) (value & 0xFF);
                break;

            case 3:
                result[0] = (byte) (int) (value >> 16 & 0xFF);
                result[1] = (byte) (int) (value >> 8 & 0xFF);
                result[2] = (byte) (int) (value & 0xFF);
                break;

            case 4:
                result[0] = (byte) (int) (value >> 24 & 0xFF);
                result[1] = (byte) (int) (value >> 16 & 0xFF);
                result[2] = (byte) (int) (value >> 8 & 0xFF);
                result[3] = (byte) (int) (value & 0xFF);
                break;
            case 5:
                result[0] = (byte) (int) (value >> 32 & 0xFF);
                result[1] = (byte) (int) (value >> 24 & 0xFF);
                result[2] = (byte) (int) (value >> 16 & 0xFF);
                result[3] = (byte) (int) (value >> 8 & 0xFF);
                result[4] = (byte) (int) (value & 0xFF);
                break;
            case 6:
                result[0] = (byte) (int) (value >> 40 & 0xFF);
                result[1] = (byte) (int) (value >> 32 & 0xFF);
                result[2] = (byte) (int) (value >> 24 & 0xFF);
                result[3] = (byte) (int) (value >> 16 & 0xFF);
                result[4] = (byte) (int) (value >> 8 & 0xFF);
                result[5] = (byte) (int) (value & 0xFF);
                break;
            case 7:
                result[0] = (byte) (int) (value >> 48 & 0xFF);
                result[1] = (byte) (int) (value >> 40 & 0xFF);
                result[2] = (byte) (int) (value >> 32 & 0xFF);
                result[3] = (byte) (int) (value >> 24 & 0xFF);
                result[4] = (byte) (int) (value >> 16 & 0xFF);
                result[5] = (byte) (int) (value >> 8 & 0xFF);
                result[6] = (byte) (int) (value & 0xFF);
                break;

            case 8:
                result[0] = (byte) (int) (value >> 56 & 0xFF);
                result[1] = (byte) (int) (value >> 48 & 0xFF);
                result[2] = (byte) (int) (value >> 40 & 0xFF);
                result[3] = (byte) (int) (value >> 32 & 0xFF);
                result[4] = (byte) (int) (value >> 24 & 0xFF);
                result[5] = (byte) (int) (value >> 16 & 0xFF);
                result[6] = (byte) (int) (value >> 8 & 0xFF);
                result[7] = (byte) (int) (value & 0xFF);
        }
        return result;
    }

    /**
     * Inverse of longToBytes2. 0xFFL widens each byte to an unsigned long before shifting, so
     * shifts of 32 or more do not wrap as they would on an int. Only len 8 can give a negative
     * result, and any other len returns 0.
     */
    public static long bytesTolong2(byte[] bytes, int offset, int len)

    {
        long l = 0L;
        switch (len) {
            default:
                break;

            case 1:
                l = 0xFFL & bytes[offset];
                break;
            case 2:
                l = (0xFFL & bytes[offset]) << 8 | 0xFFL & bytes[(offset + 1)];

                break;

            case 3:
                l = (0xFFL & bytes[(offset + 0)]) << 16 | (0xFFL & bytes[(offset + 1)]) << 8 | 0xFFL & bytes[(offset + 2)];

                break;

            case 4:
                l = (0xFFL & bytes[offset]) << 24 | (0xFFL & bytes[(offset + 1)]) << 16 | (0xFFL & bytes[(offset + 2)]) << 8 | 0xFFL & bytes[(offset + 3)];

                break;

            case 5:
                l = (0xFFL & bytes[offset]) << 32 | (0xFFL & bytes[(offset + 1)]) << 24 | (0xFFL & bytes[(offset + 2)]) << 16 | (0xFFL & bytes[(offset + 3)]) << 8 | 0xFFL & bytes[(offset + 4)];

                break;

            case 6:
                l = (0xFFL & bytes[offset]) << 40 | (0xFFL & bytes[(offset + 1)]) << 32 | (0xFFL & bytes[(offset + 2)]) << 24 | (0xFFL & bytes[(offset + 3)]) << 16 | (0xFFL & bytes[(offset + 4)]) << 8 | 0xFFL & bytes[(offset + 5)];

                break;

            case 7:
                l = (0xFFL & bytes[offset]) << 48 | (0xFFL & bytes[(offset + 1)]) << 40 | (0xFFL & bytes[(offset + 2)]) << 32 | (0xFFL & bytes[(offset + 3)]) << 24 | (0xFFL & bytes[(offset + 4)]) << 16 | (0xFFL & bytes[(offset + 5)]) << 8 | 0xFFL & bytes[(offset + 6)];

                break;

            case 8:
                l = (0xFFL & bytes[offset]) << 56 | (0xFFL & bytes[(offset + 1)]) << 48 | (0xFFL & bytes[(offset + 2)]) << 40 | (0xFFL & bytes[(offset + 3)]) << 32 | (0xFFL & bytes[(offset + 4)]) << 24 | (0xFFL & bytes[(offset + 5)]) << 16 | (0xFFL & bytes[(offset + 6)]) << 8 | 0xFFL & bytes[(offset + 7)];

                break;
        }

        return l;
    }

    /**
     * Stores the float's IEEE 754 bit pattern big-endian; 1.0f has bits 0x3F800000 and becomes
     * {0x3F, 0x80, 0, 0}.
     */
    public static byte[] floateToBytes(float value) {
        int bits = Float.floatToIntBits(value);
        return intToBytes2(bits, 4);
    }

    /**
     * Reads only the first four bytes of the array, in the order floateToBytes writes them.
     */
    public static float bytesToFloat(byte[] bytes) {
        return Float.intBitsToFloat(bytesToInt2(bytes, 0, 4));
    }

    /**
     * Must equal the sum of the ten header widths below: 4 + 4 + 4 + 1 + 1 + 1 + 1 + 16 + 4 + 4 =
     * 40. EncodeMsg sizes buffers with it, and DecodeMsg checks the remaining bytes against it.
     */
    public static int MSGHEADERLEN = 40;

    public static int MAGICLEN = 4;
    public static int DSTIDLEN = 4;
    public static int SRCIDLEN = 4;
    public static int VERSIONLEN = 1;
    public static int PRIORITYLEN = 1;
    public static int FORMATLEN = 1;
    public static int MSGTYPELEN = 1;
    public static int BODYLEN = 4;
    public static int MSGCMD = 4;
    public static int TOKENLEN = 16;
    /**
     * One-byte length fields that appear only in frames from convertMsgToBytesNew and are read by
     * DecodeMsg when the version is not 1. EncodeMsg adds their total as the literal 4, which
     * matches only while all four stay one byte wide.
     */
    public static int CTYPELEN = 1;
    public static int CVERSIONLEN = 1;
    public static int CSIGNIDLEN = 1;
    public static int CUSERIDLEN = 1;


    /**
     * Marker bytes that open every frame: EncodeMsg copies them and DecodeMsg compares them at
     * each frame start. The array is public and mutable, so any change affects both sides.
     */
    public static byte[] MAGICBYTE = new byte[]{0x2a, 0x59, (byte) 0xb6, (byte) 0xc3};

    /**
     * Hashes the string's default-charset bytes with MD5 and returns 32 lowercase hex characters.
     * Null input returns null; if MD5 is unavailable the stack trace is printed and an empty
     * string is returned.
     */
    public static String converToMD5Value(String context) {
        if (context == null)
            return null;
        byte[] input = context.getBytes();
        StringBuffer buff = new StringBuffer();
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(input);
            byte[] output = md.digest();
            for (int i = 0; i < output.length; i++) {
                int c = output[i] & 0xFF;
                // Integer.toHexString drops leading zeros, so a byte such as 0x0a would give "a";
                // the added "0" keeps two characters per byte.
                if (Integer.toHexString(c).length() == 1) {
                    buff.append("0");
                    buff.append(Integer.toHexString(c));
                } else {
                    buff.append(Integer.toHexString(c));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return buff.toString();
    }

    /**
     * Returns the raw 16-byte MD5 digest of the string's default-charset bytes, or null for null
     * input or when MD5 is unavailable.
     */
    public static byte[] converToMD5Byte(String context) {
        if (context == null)
            return null;
        byte[] input = context.getBytes();
        StringBuilder buff = new StringBuilder();
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(input);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
