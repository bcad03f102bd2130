/*
 * Reads an InputStream fully into memory, either as raw bytes or as a String, and closes the
 * streams afterwards. getStringFromStream builds on getBytesFromStream, which calls closeStream in
 * its finally block.
 */
package com.fenrorel.ftnetworklibrary.util.file;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**file utils
 */

public class FileUtils {

    /**
     * Copies in 8 KB chunks until read returns -1; on IOException the stack trace is printed and
     * the bytes read so far are returned.
     */
    public static byte[] getBytesFromStream(InputStream inputStream) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            is = new BufferedInputStream(inputStream);
            baos = new ByteArrayOutputStream();
            int data;
            byte[] buffer = new byte[8192];
            while (true) {
                data = is.read(buffer);
                if (data == -1)
                    break;
                baos.write(buffer, 0, data);
                baos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(is, baos);
        }
        // Closing a ByteArrayOutputStream has no effect, so its contents are still readable here.
        return baos.toByteArray();
    }
    public static String getStringFromStream(InputStream inputStream) {
        // Decodes with the platform default charset.
        return new String(getBytesFromStream(inputStream));
    }

    /**
     * Each close has its own try, so a failure closing the output still lets the input be closed;
     * null arguments are skipped.
     */
    public static void closeStream(InputStream is, OutputStream os) {
        if (null != os) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (null != is) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
