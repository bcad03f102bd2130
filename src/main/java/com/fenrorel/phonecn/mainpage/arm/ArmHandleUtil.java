/*
 * Static helpers that fetch arming data for the selected home and the logged-in account from the
 * gateway API and hand the results back through the two listener interfaces. Each call builds its
 * request from HomeInfoDOImpl and AccountDOImpl, runs it through RxUtil.ioToMain(), and passes the
 * decoded payload to the listener. The loading dialog from DialogUtils is shared:
 * getArmStatusClick shows it when it subscribes, and getBypassDevices hides it when its stream
 * ends.
 */
package com.fenrorel.phonecn.mainpage.arm;

import android.app.Activity;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpNoDataException;
import com.fenrorel.ftnetworklibrary.linklevel.GetBypassInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionDeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SecurityStatus;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.exception.ErrorManager;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于布防一些网络请求工具方法
 */
public class ArmHandleUtil {

    /**
     * Quiet variant with no loading dialog and no error handling beyond what DefaultGlobalObserver
     * does. On success the listener receives the status that OomiHttpConvertFunction decodes.
     */
    public static void getArmStatus(OnGetArmStatusListener onGetArmStatusListener) {
        Map<String, String> map = new HashMap<>();
        String homeId = HomeInfoDOImpl.getSelectHomeId();
        String auid = AccountDOImpl.getLoginAccountAuid();
        map.put("homeId", homeId);
        map.put("auid", auid);
        RetrofitUtil.getInstance().createGatewayApi()
                .getSecurityStatus(map)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<SecurityStatus>() {
                    @Override
                    public void onCustomNext(SecurityStatus securityStatus) {
                        super.onCustomNext(securityStatus);
                        onGetArmStatusListener.getArmStatus(securityStatus);
                    }
                });
    }

    /**
     * Sends the same request as getArmStatus but is meant for user taps. It shows the loading
     * dialog on subscription, and on error it shows a toast with ErrorManager's message and hides
     * the dialog.
     */
    public static void getArmStatusClick(Activity activity, OnGetArmStatusListener onGetArmStatusListener) {
        Map map = new HashMap<>();
        String homeId = HomeInfoDOImpl.getSelectHomeId();
        String auid = AccountDOImpl.getLoginAccountAuid();
        map.put("homeId", homeId);
        map.put("auid", auid);
        RetrofitUtil.getInstance().createGatewayApi()
                .getSecurityStatus(map)
                .map(new OomiHttpConvertFunction<>())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(activity))
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<SecurityStatus>() {
                    @Override
                    public void onCustomNext(SecurityStatus securityStatus) {
                        super.onCustomNext(securityStatus);
                        onGetArmStatusListener.getArmStatus(securityStatus);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        OomiToast.showOomiToast(ErrorManager.convert(e));
                        DialogUtils.getInstance().hideOomiDialog();
                    }
                });
    }

    /**
     * 获取布防时旁路的设备信息
     */
    public static void getBypassDevices(OnGetBypassDevicesListener onGetBypassDevicesListener) {
        String hid = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        String auid = AccountDOImpl.getLoginAccount().getAuid();
        // Type 2 builds the result stored under "arm stay" and type 1 the one under "arm away".
        // The two forms differ only in this value.
        GetBypassInfoForm stayForm = new GetBypassInfoForm(auid, hid, 2);
        GetBypassInfoForm perimeterForm = new GetBypassInfoForm(auid, hid, 1);
        Observable<HttpResult<IqAndActionDeviceInfo>> observable1 = RetrofitUtil.getInstance().createGatewayApi().getBypassDevices(stayForm);
        Observable<HttpResult<IqAndActionDeviceInfo>> observable2 = RetrofitUtil.getInstance().createGatewayApi().getBypassDevices(perimeterForm);
        // zip pairs the two responses, so the listener is called only after both requests succeed.
        // If either request fails, or either response carries null data, the stream ends in an
        // error and no result is delivered. For example, stay data present with perimeter data
        // null throws OomiHttpNoDataException.
        Observable.zip(observable1, observable2, (onlyArm, onArm) -> {
            IqAndActionDeviceInfo stayArm = onlyArm.getData();
            IqAndActionDeviceInfo perimeterArm = onArm.getData();
            if (stayArm == null || perimeterArm == null) {
                throw new OomiHttpNoDataException();
            } else {
                HashMap<String, IqAndActionDeviceInfo> hashMap = new HashMap<>();
                // Callers look up each mode's devices by these exact keys.
                hashMap.put("arm stay", stayArm);
                hashMap.put("arm away", perimeterArm);
                return hashMap;
            }
        })
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<Map<String, IqAndActionDeviceInfo>>() {
                    @Override
                    public void onCustomNext(Map<String, IqAndActionDeviceInfo> stringIqAndActionDeviceInfoMap) {
                        super.onCustomNext(stringIqAndActionDeviceInfoMap);
                        onGetBypassDevicesListener.getBypassDevices(stringIqAndActionDeviceInfoMap);
                    }
                });
    }

    /**
     * Callback that receives the security status of the selected home.
     */
    public interface OnGetArmStatusListener {
        void getArmStatus(SecurityStatus securityStatus);
    }

    /**
     * Callback that receives the zipped bypass result, keyed "arm stay" and "arm away".
     */
    public interface OnGetBypassDevicesListener {
        void getBypassDevices(Map<String, IqAndActionDeviceInfo> map);
    }
}
