/*
 * Uploads log or database files as multipart forms and deletes each file once the server reports
 * success. upLoadCrashLog scans the app's log folder on external storage and either passes every
 * entry to upLoadFile, which posts through the shared Retrofit AccountApi and its interceptors, or
 * deletes them all when there are too many. The deprecated overload posts the same form to a
 * caller-given URL with the shared OkHttp client and parses the reply by hand. Failures are only
 * logged, so a file that fails to upload stays on disk for a later attempt.
 */
package com.fenrorel.ftnetworklibrary.util;

import android.content.Context;
import android.os.Environment;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.Md5Util;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadFileUtil {
    public static final String MODE_1 = "1";
    public static final String MODE_2 = "2";
    public static final String MODE_3 = "3";
    public static final String TYPE_LOG = "log"; //文件的类型
    public static final String TYPE_DB = "db";   //文件的类型
    private final String TAG = "UploadFileUtil";
    /**
     * Compared with the number of entries in the folder, subdirectories included, so 3 entries are
     * uploaded while 4 cause deletion.
     */
    private static final int MAX_UPLOAD_FILES_SIZE = 3;//最大上传 Log 的条数

    public void upLoadCrashLog(Context context, String guid, String auid,
                               String type, String mode, String version) {
        // For package x.y the folder is <external storage>/x.y/log/.
        String path = Environment.getExternalStorageDirectory().getPath()
                + "/" + context.getPackageName() + "/log/";
        File fileDir = new File(path);
        // listFiles returns null when the folder is missing or not a directory, and then nothing
        // happens.
        File[] files = fileDir.listFiles();
        if (files != null) {
            int length = files.length;
            if (length <= MAX_UPLOAD_FILES_SIZE) {
                for (File file : files) {
                    // Entries that are not regular files are skipped inside upLoadFile.
                    upLoadFile(file, guid, auid, type, mode, version);
                }
            } else {
                // 超过上限时不上传，全部删除
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
    }

    public void upLoadFile(final File file, String guid, String auid,
                           String type, String mode, String version) {
        if (!file.isFile()) {
            return;
        }

        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The MD5 of the file contents goes in the md5 field next to the file.
        String md5 = Md5Util.getFileMD5(file);
        HashMap<String, String> map = new HashMap<>();
        // auid, guid and version are optional and left out of the form when null; type, md5 and
        // mode are always added.
        if (auid != null) {
            map.put("auid", auid);
        }
        if (guid != null) {
            map.put("guid", guid);
        }
        map.put("type", type);
        map.put("md5", md5);
        map.put("mode", mode);
        if (version != null) {
            map.put("version", version);
        }
        // The file part is named file and keeps the file's own name.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("*"), file));
        //添加其它信息
        final Set<String> keys = map.keySet();
        // HashMap has no fixed order, so the extra fields can follow the file part in any order.
        for (String key : keys) {
            builder.addFormDataPart(key, map.get(key));
        }
        RetrofitUtil.getInstance().createAccountApi().uploadFile(builder.build())
                .compose(RxUtil.ioToMain()).subscribe(new GlobalObserver<HttpResult>() {
            @Override
            public void onCustomNext(HttpResult httpResult) {
                FTLogUtil.getInstance().d(TAG, httpResult.code);
                // Only a success code deletes the file; any other code keeps it for a later
                // upload.
                if (Code.OPERATE_SUCCESS.equals(httpResult.getCode())) {
                    file.delete();
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                // The error is logged and swallowed and the file is kept.
                FTLogUtil.getInstance().d(TAG, e.toString());
            }

            @Override
            public void onCustomComplete() {

            }

            @Override
            public void onCustomSubscribe(Disposable disposable) {

            }
        });
    }

    /**
     * 此方法不推荐使用了， 请使用 {@link UploadFileUtil#upLoadFile(File, String, String, String, String, String)} 来进行替换
     */
    @Deprecated
    public void upLoadFile(String url, final File file, String guid, String auid,
                           String type, String mode, String version) {
        if (!file.isFile()) {
            return;
        }
        // The singleton's client is used, so this request also passes through the release log and
        // token interceptors.
        OkHttpClient client = RetrofitUtil.getOkHttpClient();

        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String md5 = Md5Util.getFileMD5(file);
        HashMap<String, String> maps = new HashMap<>();
        if (auid != null) {
            maps.put("auid", auid);
        }
        if (guid != null) {
            maps.put("guid", guid);
        }
        maps.put("type", type);
        maps.put("md5", md5);
        maps.put("mode", mode);
        if (version != null) {
            maps.put("version", version);
        }
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("*"), file));
        //添加其它信息
        final Set<String> keys = maps.keySet();
        for (String key : keys) {
            builder.addFormDataPart(key, maps.get(key));
        }
        MultipartBody mBody = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(mBody)
                .build();

        // enqueue runs the call on OkHttp's dispatcher threads, so this method returns before the
        // upload finishes and the callbacks run in the background.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                FTLogUtil.getInstance().d(TAG, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body and closes it.
                    String result = response.body().string();
                    FTLogUtil.getInstance().d(TAG,result);
                    // A reply that is not JSON or has no code key throws here, is caught below and
                    // leaves the file in place.
                    JSONObject jsonObject = new JSONObject(result);
                    Object code = jsonObject.get("code");
                    if (Code.OPERATE_SUCCESS.equals(code)) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
