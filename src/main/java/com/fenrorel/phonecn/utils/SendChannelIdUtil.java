/*
 * Registers the device's push channel id with the account server through
 * AccountApiUtil.pushRegister. The form combines the given channel id, the phone GUID from shared
 * preferences, a fixed package name, the device type constant and a fixed platform string. The
 * outcome is only logged; callers get no result and there is no retry.
 */
package com.fenrorel.phonecn.utils;

import com.fenrorel.ftnetworklibrary.account.linklevel.PushRegisterForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.util.AccountApiUtil;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import io.reactivex.disposables.Disposable;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class SendChannelIdUtil {
    private static final String TAG = "PUSH_MESSAGE_MODULE";

    /**
     * 向 oomi 云服务器注册推送通道
     *
     * @param baiduChannelId 推送通道的 id
     */
    public static void pushRegister(String baiduChannelId) {
        FTLogUtil.getInstance().d(TAG, "start  bind  push to oomi server !");
        PushRegisterForm pushRegisterForm = new PushRegisterForm();
        pushRegisterForm.setChannelId(baiduChannelId);
        pushRegisterForm.setGuid(UtilsSharedPreferences.getPhoneGuid());
        pushRegisterForm.setPackageName("Oomi_Pro_Android");
        pushRegisterForm.setSystemType(ConstantUtils.DEVICETYPE);
        pushRegisterForm.setPlatform("aliyun");
        AccountApiUtil.pushRegister(pushRegisterForm, new GlobalObserver<HttpResult>() {
            @Override
            public void onCustomSubscribe(Disposable d) {

            }

            @Override
            public void onCustomNext(HttpResult o) {
                // A response counts as success only when its code equals Code.OPERATE_SUCCESS; any
                // other code is logged as a failure.
                if (Code.OPERATE_SUCCESS.equals(o.getCode())) {
                    FTLogUtil.getInstance().d(TAG, "oomi server bind baidu push succeed");
                } else {
                    FTLogUtil.getInstance().d(TAG, "oomi server bind baidu push failed");
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                // Transport or parsing errors are logged the same way as a rejected request.
                FTLogUtil.getInstance().d(TAG, "oomi server bind baidu push failed");
            }

            @Override
            public void onCustomComplete() {

            }
        });
    }
}
