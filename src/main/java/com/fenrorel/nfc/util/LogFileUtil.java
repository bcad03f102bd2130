package com.fenrorel.nfc.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to a text file in the app's files folder (external when there is one).
 * init picks the folder; setWriteLogFile turns writing on or off.
 */
public class LogFileUtil {

    private static final String LOG_FILE_NAME = "fenrorel_log.txt";
    private static File logFile;
    private static boolean writeLogFile = true;

    public static void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        logFile = new File(dir, LOG_FILE_NAME);
    }

    public static void setWriteLogFile(boolean write) {
        writeLogFile = write;
    }

    public static void writeFileSdcard(String message) {
        writeFileSdcard(message, true);
    }

    /**
     * append false starts the file afresh with this line.
     */
    public static synchronized void writeFileSdcard(String message, boolean append) {
        if (!writeLogFile || logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            File parent = logFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writer = new FileWriter(logFile, append);
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
