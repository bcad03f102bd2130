/*
 * Turns camera and video replies, each a JSON string, into broadcasts through
 * FTNotificationMessageImpl, and for a few of them also updates local state. A successful camera
 * operation writes the returned property into the device resource table, and a history list reply
 * is saved whole in shared preferences. Several replies carry their details as a JSON string
 * inside the "value" field, which is parsed a second time, sometimes after backslashes are
 * stripped. The opType and opValue codes in those inner objects choose which broadcast, if any, is
 * sent. JSON errors are caught and printed, so a reply that fails to parse sends nothing.
 */
package com.fenrorel.listener.impl;

import android.util.Log;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.listener.FenrorelVideoListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class FenrorelVideoListenerImpl implements FenrorelVideoListener {
    public static String TAG = "FenrorelVideoListenerImpl";

    private static void Printlog(String str1, String str2) {
        FTLogUtil.getInstance().d(str1, str2);
    }


    @Override
    public void operateCameraCallback(String msg) {
        FTLogUtil.getInstance().d(TAG + "operateCameraCallback  ", msg);
        try {
            JSONObject jsonData = new JSONObject(msg);
            boolean res = jsonData.getBoolean("result");

            // On a false result nothing is stored and only the false result is broadcast.
            if (res == true) {
                JSONObject mVal = jsonData.getJSONObject("value");
                {
                    // The property string is parsed only to see whether it has any keys. An empty
                    // object such as "{}" has null names, so it skips the database write but still
                    // reports the result.
                    JSONObject jo = new JSONObject(mVal.getString("property"));
                    if (jo.names() == null) {
                        FTNotificationMessageImpl.sendOperateCameraRsp( res);
                        return;
                    }
                }

                // serviceid becomes the resource ID and the raw property string becomes the stored
                // value.
                DeviceAndResourceInfo topICE = new DeviceAndResourceInfo();
                topICE.setResID(mVal.getString("serviceid"));
                topICE.setValue(mVal.getString("property"));
                DeviceDatabaseImpl.updateDeviceAndResource( topICE);

            }
            /*通知操作结果*/
            FTNotificationMessageImpl.sendOperateCameraRsp( res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void voideohistoryListCalllback(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // The list is stored as re-serialized JSON and the broadcast carries no data, so
            // receivers have to read the list back from preferences.
            UtilsSharedPreferences.setVideolist(jsonObject.toString());
            FTNotificationMessageImpl.sendVideoListDateMSG();
            FTLogUtil.getInstance().d("video 视频列表回来啦", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startRecodeVideoCallback(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            Log.d(TAG, "录制视频返回: " + jsonObject.toString());
            String value = jsonObject.getString("value");
            // Backslashes are stripped so that an escaped inner JSON string parses. This also
            // removes any backslash inside the inner values.
            value = value.replace("\\", "");
            JSONObject jsonObject1 = new JSONObject(value);
            // opType 3 sends the videoPlayShortcut name. For opType 2, opValue 1 sends disk state
            // true; 2, -1 and -2 send false; -3 sends the is-recording message; any other value
            // sends nothing.
            int opType = jsonObject1.getInt("opType");
            if (opType == 3) {
                FTNotificationMessageImpl.sendfileNickName(jsonObject1.getString("videoPlayShortcut"));
            }
            if (opType == 2) {
                int opValue = jsonObject1.getInt("opValue");
                if (opValue == 1) {
                    FTNotificationMessageImpl.sendDiskStateMSG(true);
                } else if (opValue == 2) {
                    FTNotificationMessageImpl.sendDiskStateMSG(false);
                } else {
                    if (opValue == -1 || opValue == -2) {
                        FTNotificationMessageImpl.sendDiskStateMSG(false);
                    } else if (opValue == -3) {
                        FTNotificationMessageImpl.sendVideoIsRecordMsg();
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void openCarmeraCallback(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // result is read as a string and passed on unchanged.
            String result = jsonObject.getString("result");
            FTNotificationMessageImpl.sendStartVideoTypeMSG(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playTheHistoryCallback(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String result = jsonObject.getString("result");
            String value = jsonObject.getString("value");
            value = value.replace("\\", "");
            JSONObject jsonObject1 = new JSONObject(value);
            String cubeIp;
            long filesize;
            // A missing cubeIp falls back to a fixed address and a missing fileSize is sent as 0,
            // so the broadcast always has all three values.
            if (jsonObject1.has("cubeIp")) {
                cubeIp = jsonObject1.getString("cubeIp");
            } else {
                cubeIp = "192.168.43.1";
            }
            if (jsonObject1.has("fileSize")) {
                filesize = jsonObject1.getLong("fileSize");
                FTNotificationMessageImpl.sendStartHistoryVideoTypeMsg(result, cubeIp, filesize);
            } else {
                FTNotificationMessageImpl.sendStartHistoryVideoTypeMsg(result, cubeIp, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This log sits after the try block, so the raw reply is logged even when parsing failed.
        Log.d(TAG, "打开历史回放视频返回: " + msg);
    }

    @Override
    public void deleteHistoryVideoCallback(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // Only causeCode 0 counts as a successful delete; every other code reports failure,
            // and a missing or non-numeric code is caught and sends nothing.
            if (jsonObject.getInt("causeCode") == 0) {
                Log.d(TAG, "videoDeleteState: 删除视频成功");
                FTNotificationMessageImpl.sendVideoDeleteStateMSG(true);
            } else {
                Log.d(TAG, "videoDeleteState: 删除视频失败");
                FTNotificationMessageImpl.sendVideoDeleteStateMSG(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void voiceAndIntercomCallback(String msg) {
        try {
            Log.d(TAG, "voiceAndIntercomCallback: " + msg);
            JSONObject jsonObject = new JSONObject(msg);
            // Here value is parsed without stripping backslashes, unlike the recording and history
            // replies.
            String value = jsonObject.getString("value");
            JSONObject jsonObject1 = new JSONObject(value);
            // opType 13: opValue 1300201 reports a busy line, 0 reports intercom success, and any
            // other value is only logged.
            if (jsonObject1.getInt("opType") == 13) {
                if (jsonObject1.getInt("opValue") == 1300201) {
                    FTNotificationMessageImpl.sendIntercomMSG("EXTRA_INTERCOM_LINE_IS_BUSY");
                    Log.d(TAG, "voiceAndIntercomCallback: 正在通话");
                } else if (jsonObject1.getInt("opValue") == 0) {
                    FTNotificationMessageImpl.sendIntercomMSG("EXTRA_INTERCOM_SUCCESS");
                    Log.d(TAG, "voiceAndIntercomCallback: 对讲通道成功");
                } else {
                    Log.d(TAG, "voiceAndIntercomCallback: 异常");
                }
            }
            // opType 15 is checked on the same inner object: 0 reports voice success and anything
            // else reports a play error. Other opTypes send nothing.
            if (jsonObject1.getInt("opType") == 15) {
                if (jsonObject1.getInt("opValue") == 0) {
                    FTNotificationMessageImpl.sendVoiceBroadcastMSG("EXTRA_VOICE_SUCCESS");
                    Log.d(TAG, "voiceAndIntercomCallback: 播放成功");
                } else {
                    Log.d(TAG, "voiceAndIntercomCallback: 播放异常");
                    FTNotificationMessageImpl.sendVoiceBroadcastMSG("EXTRA_VOICE_PLAY_ERROR");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
