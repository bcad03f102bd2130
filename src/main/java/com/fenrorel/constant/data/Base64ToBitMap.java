/*
 * Static helpers that turn a Base64 string into a Bitmap or Drawable and that gzip-compress or
 * decompress strings. Compressed bytes travel inside a String decoded as ISO-8859-1, which maps
 * each byte 0 to 255 to the char with the same code. uncompress must therefore re-encode with that
 * same charset to recover the exact gzip bytes.
 */
package com.fenrorel.constant.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.fenrorel.Message.FTManagers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Base64ToBitMap {

    public static Bitmap getBitmapFromBase64(String base64) {
        byte[] bytes = null;
        try {
            // Malformed Base64 throws here; the exception is caught, bytes stay null and the
            // method returns null.
            bytes = Base64.decode(base64, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bytes == null) {
            return null;
        }
        // Returns null when the bytes are not an image format BitmapFactory can decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 压缩
     */
    public static String compress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // Uses the platform default charset, as does the toString in uncompress, so a round trip
        // keeps the text only when both sides share that default.
        gzip.write(str.getBytes());
        gzip.close();
        out.close();
        // Must be called after gzip.close so the stream's final bytes are in out.
        return out.toString("ISO-8859-1");
    }

    /**
     * 解压
     */
    public static String uncompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
        GZIPInputStream gunzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n;
        // Copies 256-byte chunks until read returns -1 at the end of the decompressed data.
        while ((n = gunzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        // toString()使用平台默认编码，也可以显式的指定如toString("GBK")
        out.close();
        in.close();
        gunzip.close();
        return out.toString();
    }

    public static Drawable getDrawableFromBase64(String base64) {
        Drawable d = null;
        Bitmap bm = getBitmapFromBase64(base64);
        // Needs FTManagers.context to be set; when decoding fails, bm is null and is passed on as
        // is.
        d = new BitmapDrawable(FTManagers.context.getResources(), bm);
        return d;
    }

}
