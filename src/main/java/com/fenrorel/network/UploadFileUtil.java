/*
 * Uploads crash log files and the local FTSystem.db database to a server as multipart form posts.
 * upLoadCrashLog lists the log folder, sorts the files oldest first by modification time and
 * uploads only the newest five; upLoadDB sends the database file the same way. Each upload goes
 * through upLoadFile, which attaches the file with its MD5, type, guid and mode fields. It posts
 * asynchronously with the shared OkHttp client and logs either the reply body or the failure.
 */
package com.fenrorel.network;

import android.os.Environment;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.util.UtilsSharedPreferences;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

@Deprecated
public class UploadFileUtil {
    private final String TAG = "UploadFileUtil";

    /**
     * Sorts the array in place by last-modified time, oldest first, and returns that same array.
     */
    private File[] orderFilesByDate(File[] path) {
        Arrays.sort(path, new Comparator<File>() {
            @Override
            public int compare(File file, File newFile) {
                if (file.lastModified() > newFile.lastModified()) {
                    return 1;
                } else if (file.lastModified() == newFile.lastModified()) {
                    return 0;
                } else {
                    return -1;
                }
            }

            @Override
            public boolean equals(Object o) {
                return true;
            }
        });
        return path;
    }


    /**
     * listFiles returns null when the folder is missing or is not a directory, and that null is
     * passed back to the caller.
     */
    private File[] getCrashLogFiles(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            FTLogUtil.getInstance().d(TAG, "crash files size: " + files.length);
            files = orderFilesByDate(files);
            for (int i = 0; i < files.length; i++) {
                FTLogUtil.getInstance().d(TAG, files[i].getName());
            }
        } else {
            FTLogUtil.getInstance().d(TAG, "Crash.log file is null");
        }
        return files;
    }


    public void upLoadCrashLog() {
        String path = Environment.getExternalStorageDirectory().toString() + "/com.fenrorel.phonecn/log";
        File[] files = getCrashLogFiles(path);
        if (files == null) {
            return;
        }
        // 只上传最新的5个日志文件
        if (files.length <= 5) {
            for (int i = 0; i < files.length; i++) {
                FTLogUtil.getInstance().d(TAG, "send: " + files[i].getName());
                upLoadFile(files[i], "log", UtilsSharedPreferences.getPhoneGuid(), -1, null, null, -1, "2");
            }
        } else {
            // Files are sorted oldest first, so the newest five are at the end. With 8 files,
            // files.length - i <= 5 holds only for i from 3 to 7.
            for (int i = 0; i < files.length; i++) {
                if (files.length - i <= 5) {
                    FTLogUtil.getInstance().d(TAG, "send: " + files[i].getName());
                    upLoadFile(files[i], "log", UtilsSharedPreferences.getPhoneGuid(), -1, null, null, -1, "2");
                }
            }
        }
    }

    public void upLoadDB() {
        // Sends the app database with type "db" and the same mode "2" used for the logs.
        upLoadFile(MyPhoneApp.getContext().getDatabasePath("FTSystem.db"), "db", UtilsSharedPreferences.getPhoneGuid(), -1, null, null, -1, "2");
    }


    /**
     * upload file
     *
     * @param file     the target upload file
     * @param fileType 文件类型
     * @param guid     手机guid
     * @param mode     上传方式
     */
    public void upLoadFile(File file, String fileType, String guid, int fileSize, String name, String note, long talkId, String mode) {
        // Directories and missing paths are skipped, so nothing is sent for them.
        if (!file.isFile()) {
            return;
        }
        OkHttpClient clinet = OkHttpClientManager.getClinet();
        MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);

        // The file's MD5 goes into the md5 form field next to type, guid and mode.
        String fileMD5 = Md5Util.getFileMD5(file);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", fileType);
        params.put("guid", guid);
        params.put("md5", fileMD5);
        params.put("mode", mode);

        //mediatype 可以为任意二进制数据
        RequestBody fileBody = RequestBody.create(MediaType.parse("*"), file);
        multipartBuilder.addFormDataPart("file", file.getName()
                , fileBody);

        // The form fields are added after the file part; HashMap gives no fixed order among them.
        for (String key : params.keySet()) {
            multipartBuilder.addFormDataPart(key, params.get(key));
        }

        RequestBody multipartBody = multipartBuilder.build();
        // The stored address is joined directly with "file/upload", so it must end with a slash.
        // When no address is stored, a fixed default base address is used.
        String address = UtilsSharedPreferences.getServerAddress(FTManagers.context);
        if (address == null) {
            address = "http://updates.example/";
        }
        Request build = new Request.Builder().url(address + "file/upload").post(multipartBody).build();
        // enqueue returns at once and the outcome is only logged on OkHttp's callback thread, so
        // callers get no success or failure signal.
        clinet.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                FTLogUtil.getInstance().d(TAG, e.toString());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // string() reads the whole body and closes it.
                FTLogUtil.getInstance().d(TAG, response.body().string());
            }
        });
    }

}
