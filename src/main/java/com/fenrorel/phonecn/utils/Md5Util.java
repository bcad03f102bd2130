/*
 * Computes MD5 hex digests of strings and files. getMD5Str returns the full 32-character lowercase
 * digest of the UTF-8 bytes. getMD5 and getFileMD5 both pass the 16-byte digest through getString,
 * which keeps only 16 uppercase hex characters.
 */
package com.fenrorel.phonecn.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            // Fixing UTF-8 makes the digest independent of the device's default charset.
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // A byte below 0x10 gives a single hex digit, so a "0" is prepended. For example, byte
            // 10 becomes "0a" and byte -1 becomes "ff", which keeps two characters per byte.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString().toLowerCase();
    }

    public static String getMD5(String info) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // getBytes() here uses the platform default charset, unlike getMD5Str, so non-ASCII input
        // can hash differently between the two methods.
        md5.update(info.getBytes());// Feed the input bytes into the digest
        byte[] encryption = md5.digest();// Complete the hash calculation, the return result is a hash value of 16 bytes  
        return getString(encryption);        // Convert the 16-byte hash to Hex form    
    }
    /**
     * Convert byte [] into String
     *
     * @param bytes
     * @return
     */

    private static String getString(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int bt = bytes[i];
            //  byte to int, if negative, add 256
            if (bt < 0) {
                bt += 256;
            }

            //  Values below 0x10 need a leading 0
            if (bt < 16) {
                stringBuffer.append("0");
            }

            stringBuffer.append(Integer.toHexString(bt));
        }

        // use the middle 16 hex characters of the MD5  
        return stringBuffer.substring(8, 24).toUpperCase();
    }

    public static String getFileMD5(File file) {
        // Returns null for a directory or a path that does not exist.
        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        int len;
        byte buffer[] = new byte[1024];
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks and feeds only the len bytes actually read, so a final
            // partial chunk is hashed correctly.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or reading returns null; the finally block still closes
            // the stream.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return getString(digest.digest());
    }
}
