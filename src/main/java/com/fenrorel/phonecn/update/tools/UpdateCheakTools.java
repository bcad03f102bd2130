/*
 * Checks for updates in two stages and reports one combined result through the OperationIml
 * listener. getVersionTouch fetches the phone app's update info with a GET and decides whether the
 * phone has a newer version. It then calls getVersionCube, which posts a JSON body to the
 * ota/integration/check endpoint and treats a non-empty firmwares list as a cube update. The
 * phoneHasNewVersion, cubeHasNewVersion and appInfo fields carry the first stage's outcome into
 * the second, so getVersionCube only gives a meaningful answer after getVersionTouch has run. The
 * outcome is stored as an update-device marker in shared preferences and delivered as infoReslut
 * or as a key, and each handled path ends with HIDE_WIATING.
 */
package com.fenrorel.phonecn.update.tools;

import android.content.pm.PackageManager;
import android.os.Environment;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.constant.data.NetWorkUrl;
import com.fenrorel.network.OkHttpClientManager;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.config.UrlConfig;
import com.fenrorel.phonecn.update.BeforeInstallationCheakTools;
import com.fenrorel.phonecn.update.CheckVersionTools;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCheakTools {

    private static final String TAG = "update";

    /**
     * Filled only from the phone check's data when its code is 1, and handed unchanged to
     * infoReslut in every device case, including CUBE-only.
     */
    private  CheckVersionTools.UpAppInfo appInfo;

    /**
     * Keys passed to OperationIml.operation: SERVER_BUSY on a network error, NO_UPDATE when
     * neither device needs an update, HIDE_WIATING as the last signal of a check.
     */
    public static String SERVER_BUSY="SERVER_BUSY";
    public static String NO_UPDATE="NO_UPDATE";
    public static String HIDE_WIATING="HIDE_WIATING";

    private Boolean requesting=false;
    private Boolean isDownload=false;
    private  Boolean isInstallOk=false;

    /**
     * Written by getVersionTouch and read by getVersionCube to pick the update-device marker.
     */
    private Boolean phoneHasNewVersion=false;
    /**
     * Set to true by getVersionCube when the firmwares array has at least one entry.
     */
    private Boolean cubeHasNewVersion=false;


    private static void log_(String str) {
        LogUtil.getInstance().d(TAG, str);
    }

    /**
     * operation receives one of the three key constants; infoReslut receives the phone's UpAppInfo
     * whenever any device has an update.
     */
    public interface OperationIml {

        void operation(String  key);

        void infoReslut(CheckVersionTools.UpAppInfo mUpAppInfo);
    }

    /**
     * Every callback site checks for a null listener, so without one the checks still run and
     * write preferences but report nothing.
     */
    public void setOperation(OperationIml operationIml) {
        this.operationIml = operationIml;
    }

    private   UpdateCheakTools.OperationIml operationIml;

    /**
     * When assemblyJson() returns an empty string, only the phone result is reported, followed by
     * HIDE_WIATING.
     */
    private void getVersionCube() {

         // The request body comes from assemblyJson, and its length decides whether the cube
         // request is sent at all.
         String  param= BeforeInstallationCheakTools.assemblyJson();

            if (param.length()>0){
                final StringBuffer answer = new StringBuffer();

                // A null custom server address falls back to NetWorkUrl.BASE_URL. The path is
                // appended with no separator, so the base must end with a slash.
                String url = ModifyServerAddress.getServerUrl();
                if (null == url) {
                    answer.append(NetWorkUrl.BASE_URL + "ota/integration/check");
                } else {
                    answer.append(url + "ota/integration/check");
                }
                log_(answer.toString());
                // The result arrives later in one of the callbacks below, not when this call
                // returns.
                OkHttpClientManager.postAsynJson(answer.toString(), PhoneBasicInfoUtil.getPhoneCookie(), param, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                        log_("返回数据"+e.getMessage());
                        // On a network error only SERVER_BUSY is reported, so a phone update found
                        // in the first stage is not delivered.
                        if (operationIml!=null){
                            operationIml.operation(SERVER_BUSY);
                        }
                        if (operationIml!=null){
                            operationIml.operation(HIDE_WIATING);
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        log_("cube版本查询返回"+response);

                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            int code=jsonObject.getInt("code");
                            // Only code 1 is evaluated. Any other code delivers only a phone
                            // update found before, then HIDE_WIATING, without NO_UPDATE.
                            if (code==1){

                                JSONObject data=jsonObject.getJSONObject("data");
                                JSONArray jsonArray=data.getJSONArray("firmwares");

                                // An empty firmwares array leaves cubeHasNewVersion unchanged.
                                if (jsonArray.length()>0){
                                    cubeHasNewVersion=true;
                                }

                                    // Example: a newer phone version plus one firmware entry
                                    // stores PHONE_CUBE. If neither device has an update,
                                    // NO_UPDATE is sent and no marker is written.
                                    if (phoneHasNewVersion&&!cubeHasNewVersion){
                                        UtilsSharedPreferences.setUpdateDevice("PHONE");
                                        if (operationIml!=null){
                                            operationIml.infoReslut(appInfo);
                                        }
                                    }else if (!phoneHasNewVersion&&cubeHasNewVersion){
                                        UtilsSharedPreferences.setUpdateDevice("CUBE");
                                        if (operationIml!=null){
                                            operationIml.infoReslut(appInfo);
                                        }
                                    }else if (phoneHasNewVersion&&cubeHasNewVersion){
                                        UtilsSharedPreferences.setUpdateDevice("PHONE_CUBE");
                                        if (operationIml!=null){
                                            operationIml.infoReslut(appInfo);
                                        }
                                    }else {
                                        if (operationIml!=null){
                                            operationIml.operation(NO_UPDATE);
                                        }
                                    }


                            } else if (phoneHasNewVersion){
                                UtilsSharedPreferences.setUpdateDevice("PHONE");
                                if (operationIml!=null){
                                    operationIml.infoReslut(appInfo);
                                }
                            }
                            // Sent after both code branches, so the listener can close its waiting
                            // state last.
                            if (operationIml!=null){
                                operationIml.operation(HIDE_WIATING);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks code, data or firmwares, ends
                            // with HIDE_WIATING only, so a known phone update is not reported.
                            e.printStackTrace();

                            if (operationIml!=null){
                                operationIml.operation(HIDE_WIATING);
                            }
                        }
                    }
                },null);
            } else {
                // This follows the non-1 code branch above but also sends NO_UPDATE when the phone
                // has no update.
                if (phoneHasNewVersion){
                    UtilsSharedPreferences.setUpdateDevice("PHONE");
                    if (operationIml!=null){
                        operationIml.infoReslut(appInfo);
                    }
                } else if (operationIml!=null){
                    operationIml.operation(NO_UPDATE);
                }
                if (operationIml!=null){
                    operationIml.operation(HIDE_WIATING);
                }
            }

    }


    /**
     * Entry point of the check. Every response that parses without a JSONException continues into
     * getVersionCube, which sends the final result.
     */
    public void getVersionTouch() {

        OkHttpClientManager.getAsyn(UrlConfig.getUpdataApkUrl(FTManagers.context), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure stops here, and the cube check is skipped.
                if (operationIml!=null){
                    operationIml.operation(SERVER_BUSY);
                }
                if (operationIml!=null){
                    operationIml.operation(HIDE_WIATING);
                }
            }
            @Override
            public void onResponse(String response) {
                LogUtil.getInstance().d(TAG, UrlConfig.getUpdataApkUrl(FTManagers.context));
                LogUtil.getInstance().d(TAG, response);
                String data="";
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int code = jsonObject.getInt("code");
                     // These codes all mean no phone update: the flag is cleared and the installed
                     // version is stored as the newest known number.
                     if (code == 603 || code == 602 || code == 105 || code == 108 || code == 151) {

                        UtilsSharedPreferences.setPhoneHasNewAppVerison(false);
                        UtilsSharedPreferences.setPhoneNewAPKVerisonNumber(getVersionName());
                        phoneHasNewVersion= false;

                    }
                     else if (code == 1) {
                        Gson gson = new Gson();
                         data =jsonObject.getString("data") ;
                         appInfo = gson.fromJson(data,CheckVersionTools.UpAppInfo.class);
                        // The server's version is stored before the comparison, whatever its
                        // outcome.
                        UtilsSharedPreferences.setPhoneNewAPKVerisonNumber(appInfo.getSwVersion());

                         // This is an exact string match against the "V"-prefixed installed
                         // version. A server value without the prefix falls through to the numeric
                         // comparison.
                         if (getVersionName().equals(appInfo.getSwVersion())) {
                            UtilsSharedPreferences.setPhoneHasNewAppVerison(false);
                             phoneHasNewVersion= false;
                        } else if (!isCurrentVersionNewest(getVersionName(),appInfo.getSwVersion())) {

                            // Here the server version is numerically higher. The update counts
                            // only when DownloadTools.isLocalApkNewest() returns true; otherwise
                            // the flag is cleared.
                            if (!DownloadTools.isLocalApkNewest()) {
                                UtilsSharedPreferences.setPhoneHasNewAppVerison(false);
                                phoneHasNewVersion=false;
                            } else {
                                phoneHasNewVersion=true;
                            }
                        }
                    }
                     // Runs for any code, including unrecognised ones, which leave
                     // phoneHasNewVersion untouched by this response.
                     getVersionCube();
                     LogUtil.getInstance().d(TAG,data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure ends with HIDE_WIATING alone; no cube check is made.
                    if (operationIml!=null){
                        operationIml.operation(HIDE_WIATING);
                    }
                }
            }
        });

    }


    /**
     * Drops the leading "V", then compares the dot parts as integers from left to
     * right. "V1.2.10" against "V1.2.9" gives true, because 10 > 9. Equal parts give true. Only
     * the parts both versions share are walked, and
     * every part must parse as an int.
     */
    private boolean isCurrentVersionNewest(String currentVersion, String newVersion) {
        boolean isCurrentVersionNewest = true;
        // The first character is removed without checking, relying on getVersionName's "V" prefix.
        currentVersion = currentVersion.substring(1, currentVersion.length());
        if (newVersion.startsWith("V")) {
            newVersion = newVersion.substring(1, newVersion.length());
        }
        String[] currentVersionStrArray = currentVersion.split("\\.");
        String[] newVersionStrArray = newVersion.split("\\.");
        // Example: "V1.2" against "1.2.5" compares 1 with 1 and 2 with 2, then stops and returns
        // true, because the third part is never walked.
        for (int i = 0; i < currentVersionStrArray.length && i < newVersionStrArray.length; i++) {
            int currentVersionInt = Integer.parseInt(currentVersionStrArray[i]);
            int newVersionInt = Integer.parseInt(newVersionStrArray[i]);
            if (currentVersionInt > newVersionInt) {
                isCurrentVersionNewest = true;
                break;
            } else if (currentVersionInt < newVersionInt) {
                isCurrentVersionNewest = false;
                break;
            }
        }
        return isCurrentVersionNewest;
    }


    /**
     * Returns "V" plus the installed versionName, matching the prefixed form the server comparison
     * expects, or null if the package lookup fails.
     */
    private String getVersionName() {
        String packageName = FTManagers.context.getPackageName();
        try {
            return "V"+FTManagers.context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * Removes FENROREL.apk from the public Downloads folder. Does nothing if the file is absent, and
     * the delete result is ignored.
     */
    public void deleteApkFile() {
        // The file is looked up in the Downloads folder under the root of external storage.
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        File deleteFile = new File(storagePath, "FENROREL.apk");
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
    }




}
