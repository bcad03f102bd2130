/*
 * Registers this device with the account server and, once it succeeds, saves the returned guid,
 * starts MQTT with the returned connection data, broadcasts a push-register intent and calls the
 * subclass's submitSucceed. The map step turns any non-success reply, or a success reply whose
 * data has no "guid", into an exception, sleeping 3 seconds first for a non-success code.
 * onCustomError restarts clientRegister for OomiException errors until the instance field times
 * reaches ALL_TIMES, then calls retryFail; other errors go straight to submitFail. Subclasses
 * implement submitSucceed and may override the two failure hooks.
 */
package com.fenrorel.phonecn.utils;

import android.content.Intent;
import android.util.Log;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.ftnetworklibrary.account.linklevel.ClientRegisterForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiException;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpNoDataException;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.mqtt.MqttUtils;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import com.fenrorel.ftnetworklibrary.constant.Code;

/**
 * Note：提交信息封装工具类
 */
public abstract class SubmitInfoUtil {

    /**
     * 最大注册尝试次数
     */
    private static final int ALL_TIMES = 3;
    /**
     * Counts calls to clientRegister on this instance; onCustomError compares it with ALL_TIMES,
     * so with ALL_TIMES = 3 the third OomiException failure calls retryFail instead of another
     * attempt.
     */
    private int times = 0;

    /**
     * 重试间隔，单位是毫秒
     */
    private static final int delay = 3 * 1000;

    /**
     * 提交设备信息
     */
    public void requestEquipmentInformation() {
        clientRegister();
    }

    /**
     * Android 客户端注册
     */
    private void clientRegister() {
        // Incremented before the request, so the count seen in onCustomError already includes the
        // attempt that just failed.
        times++;
        FTLogUtil.getInstance().d("SubmitInfoUtil", "设备注册");
        ClientRegisterForm cliTerminalInfoForm = new ClientRegisterForm();
        cliTerminalInfoForm.setType("2");
        cliTerminalInfoForm.setSn(PhoneBasicInfoUtil.getSerialNumber());
        cliTerminalInfoForm.setUuid(PhoneBasicInfoUtil.getClientUuid());
        cliTerminalInfoForm.setSystemVersion(PhoneBasicInfoUtil.getSystemVersion());
        cliTerminalInfoForm.setApplicationVersion(PhoneBasicInfoUtil.getAppVersionName());
        cliTerminalInfoForm.setManufacturer(PhoneBasicInfoUtil.getManufacturerCode());
        cliTerminalInfoForm.setModel(PhoneBasicInfoUtil.getModel());
        cliTerminalInfoForm.setSystemType("2");
        cliTerminalInfoForm.setName(PhoneBasicInfoUtil.getModel());
        // Hardware version and guid are set only when present, so a first registration with no
        // saved guid sends the form without one.
        if (PhoneBasicInfoUtil.getHardware() != null) {
            cliTerminalInfoForm.setHardwareVersion(PhoneBasicInfoUtil.getHardware());
        }
        if (UtilsSharedPreferences.getPhoneGuid() != null) {
            cliTerminalInfoForm.setGuid(UtilsSharedPreferences.getPhoneGuid());
        }

        // The map step runs before the result reaches the observer, so a failing code delays
        // onCustomError by the sleep below.
        RetrofitUtil.getInstance().createAccountApi().clientRegister(cliTerminalInfoForm)
                .map(result -> {
                    FTLogUtil.getInstance().d("SubmitInfoUtil", "更拿到数据，准备分析。");
                    String code = result.getCode();
                    // A success code alone is not enough; the data map must also contain "guid",
                    // because onCustomNext stores that value and hands it to openMqtt.
                    if (Code.OPERATE_SUCCESS.equals(code)) {
                        Map map = result.getData();
                        if (map != null && map.containsKey("guid")) {
                            return result;
                        } else {
                            throw new OomiHttpNoDataException();
                        }

                    } else {
                        // For code "4360" the PHONE_GUID_KEY entry in PHONE_GUID_FILE is deleted
                        // before the error is raised.
                        if ("4360".equals(code)) {
                            UtilsSharedPreferences.deleteKeyMessage(FTManagers.context, "PHONE_GUID_FILE", "PHONE_GUID_KEY");
                        }
                        // Blocks the thread running this mapping for delay (3000 ms), which spaces
                        // out retries, because onCustomError calls clientRegister again
                        // immediately.
                        Thread.sleep(delay);
                        throw new OomiHttpCodeException(code, result.getNote());
                    }
                })
                .compose(RxUtil.ioToMain())
                .subscribe(new GlobalObserver<HttpResult<Map<String, String>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {

                    }

                    @Override
                    public void onCustomNext(HttpResult<Map<String, String>> result) {
                        // The whole data map is passed on, since openMqtt reads ip, port,
                        // userName, password and guid from it.
                        UtilsSharedPreferences.putPhoneGuid(result.getData().get("guid"));
                        openMqtt(result.getData());
                        FTLogUtil.getInstance().d("PUSH_MESSAGE_MODULE", "开始绑定推送~~");

                        Intent intent = new Intent("ACTION_PUSH_REGISTER");
                        intent.putExtra("clientRegister", true);
                        FTManagers.context.sendBroadcast(intent);
                        submitSucceed();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Only OomiException errors are retried; any other Throwable ends the
                        // cycle at once through submitFail.
                        if (e instanceof OomiException) {
                            if (times >= ALL_TIMES) {
                                retryFail(e);
                            } else {
                                clientRegister();
                            }
                        } else {
                            submitFail(e);
                        }
                        // Logged after the retry or failure hook has already been started.
                        FTLogUtil.getInstance().d("SubmitInfoUtil", "设备检测网络返回错误" + e.toString());
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    /**
     * 初始化MQTT并连接服务器
     * @param message
     */
    private void openMqtt(Map<String, String> message) {
        // A key missing from the server data yields null here and is passed unchanged to
        // MqttUtils.
        String ip = message.get("ip");
        String port = message.get("port");
        String userName = message.get("userName");
        String password = message.get("password");
        String guid = message.get("guid");
        Log.i("qmr", "链接mqtt服务器");
        // init must run before connect, because connect receives only the context and guid, not
        // the broker settings.
        MqttUtils.getInstance().init(ip, port, userName, password);
        MqttUtils.getInstance().connect(FTManagers.context, guid);
    }

    /**
     * 终端信息，注册，反馈上传成功
     */
    public abstract void submitSucceed();

    /**
     * 返回失败,子类根据情况处理该接口
     * @param e
     */
    public void submitFail(Throwable e) {

    }

    /**
     * 多次重试之后依然上传设备信息失败,子类根据情况处理该接口
     */
    public void retryFail(Throwable e) {
    }

}
