/*
 * Registers the phone's stored push channel ID with the server's push/register_new endpoint,
 * sending it with the phone cookie, device type, phone GUID and product model. The ID is read from
 * shared preferences, and when it is null nothing is sent. The result is only logged, except that
 * on success the same ID is written back to preferences.
 */
package com.fenrorel.phonecn.Impl;

import android.content.Context;

import com.fenrorel.network.CellPhoneChannelIdUtil;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.inf.OomiBindPushInf;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.fenrorel.util.UtilsSharedPreferences;

/**
 * 绑定百度推送的接口实现类
 */

public class OomiBindPushImpl implements OomiBindPushInf {

    private String TAG = "login.alert_OOMI_BIND_PUSH";

    @Override
    public void oomiBindPush(final Context context) {
        // All progress is logged at error level, so it appears only when LogUtil's debug switch is
        // on.
        LogUtil.getInstance().e(TAG, "开始绑定百度推送");
        final String channelId = UtilsSharedPreferences.getString(context, ConstantUtils.CHANNELID);
        if (channelId != null) {
            LogUtil.getInstance().e(TAG, "channelId is : " + channelId);
            CellPhoneChannelIdUtil cellPhoneChannelIdUtil = new CellPhoneChannelIdUtil() {
                @Override
                public void sendChannelIdOnResponse(String resopnse) {
                    UtilsSharedPreferences.putString(context, ConstantUtils.CHANNELID, channelId);
                    LogUtil.getInstance().e(TAG, "bind baidu push succeed : " + resopnse);
                }

                @Override
                public void sendChannelIdOnError(String error) {
                    LogUtil.getInstance().e(TAG, "bind baidu push failed ：" + error);
                }
            };
            // The URL is built from whatever address ModifyServerAddress returns at call time, so
            // a changed server address applies to the next bind.
            cellPhoneChannelIdUtil.send(ModifyServerAddress.getServerUrl() + "push/register_new", PhoneBasicInfoUtil.getPhoneCookie(), (channelId), ConstantUtils.DEVICETYPE, UtilsSharedPreferences.getPhoneGuid(), ConstantUtils.PRODUCTMODEL);
        } else {
            LogUtil.getInstance().e(TAG, "channelId is null");
        }
    }

}
