/*
 * Collects two push-setup readiness flags across broadcasts. Once both are set and a device id and
 * phone GUID are stored, it registers the device id through SendChannelIdUtil. It also answers
 * "ACTION_RECEIVE_PUSH" broadcasts by sending a ConfirmPushForm with the task id, GUID,
 * AccountDOImpl.getLoginAccountAuid() and receive mode to AccountApiUtil.confirmPush, whose
 * callbacks are all empty.
 */
package com.fenrorel.phonecn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.account.linklevel.ConfirmPushForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.util.AccountApiUtil;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.utils.SendChannelIdUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import io.reactivex.disposables.Disposable;

public class PushRegisterBroadCast extends BroadcastReceiver {
    /**
     * The flags are static, so they persist across receiver instances for the life of the process,
     * and the two extras may arrive in separate broadcasts in either order.
     */
    private static boolean isClientRegisterReady;
    private static boolean isAliReady;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_PUSH_REGISTER".equals(action)) {
            //静态标志，一旦置为true便不再重置
            if (!isClientRegisterReady) {
                isClientRegisterReady = intent.getBooleanExtra("clientRegister", false);
            }

            if (!isAliReady) {
                isAliReady = intent.getBooleanExtra("initCloudChannel", false);
            }

            FTLogUtil.getInstance().d("PushRegisterBroadCast", "收到推送广播 " + " isClientRegisterReady:" + isClientRegisterReady + " isAliReady:" + isAliReady);
            // Nothing resets the flags, so every later "ACTION_PUSH_REGISTER" broadcast repeats
            // the registration as long as both ids are stored.
            if (isClientRegisterReady && isAliReady) {
                String deviceId = UtilsSharedPreferences.getDeviceId();
                String guid2 = UtilsSharedPreferences.getPhoneGuid();
                if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(guid2)) {
                    SendChannelIdUtil.pushRegister(UtilsSharedPreferences.getDeviceId());
                    FTLogUtil.getInstance().d("PushRegisterBroadCast", "设备注册成功 ");
                }
            }
        } else if ("ACTION_RECEIVE_PUSH".equals(action)) {
            FTLogUtil.getInstance().d("PushRegisterBroadCast", "push数据回调 ");
            String taskId = intent.getStringExtra("taskId");
            if (TextUtils.isEmpty(taskId)) {
                return;
            } else {
                // The mode defaults to 1 when the extra is missing, and only modes 2 and 3 go on.
                // Mode 2 is reported with opened 0 and mode 3 with opened 1; any other value
                // returns before a request is built.
                int receiveMode = intent.getIntExtra("receiveMode", 1);
                ConfirmPushForm form = new ConfirmPushForm();
                form.setTaskId(taskId);
                String guid = UtilsSharedPreferences.getPhoneGuid();
                // When no GUID is stored the field is left unset, but the request is still sent.
                if (!TextUtils.isEmpty(guid)) {
                    form.setGuid(guid);
                }
                form.setAuid(AccountDOImpl.getLoginAccountAuid());
                if (receiveMode == 2) {
                    form.setReceiveMode(2);
                    form.setOpened(0);
                } else if (receiveMode == 3) {
                    form.setReceiveMode(3);
                    form.setOpened(1);
                } else {
                    return;
                }
                FTLogUtil.getInstance().d("PushRegisterBroadCast", "推送回调给服务器 ");
                // The server's response and any error are ignored because every callback is empty.
                AccountApiUtil.confirmPush(form, new GlobalObserver<HttpResult>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {

                    }

                    @Override
                    public void onCustomNext(HttpResult httpResult) {

                    }

                    @Override
                    public void onCustomError(Throwable e) {

                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
            }
        }
    }
}
