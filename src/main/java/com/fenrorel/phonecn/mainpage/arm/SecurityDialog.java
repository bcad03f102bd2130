/*
 * Shows a dialog where the user picks an arm mode (1 for away, 2 for stay), sees how many devices
 * are bypassed in that mode, opens a bypass dialog for it and sends the chosen mode to the gateway
 * API. The host must supply deviceInfoMap and armModule through the setters before the view is
 * created, because initStatus reads the map at once. onAttach registers a receiver that keeps the
 * per-mode bypass counts current, and onDestroy unregisters it. Mode taps go through
 * selectArmMode, which sets currentDeviceInfo and currentNum. The bypass dialog and the count
 * label read those fields, and Set passes securityStatus to openSecurity.
 */
package com.fenrorel.phonecn.mainpage.arm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceIqInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionDeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SecurityOpenForm;
import com.fenrorel.ftnetworklibrary.linklevel.SecurityStatus;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.mainpage.ArmModule;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;

import io.reactivex.CompletableSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityDialog extends BaseDialog implements View.OnClickListener {

    private RelativeLayout armStay, armAway;
    private TextView armDesc, armBypassNum;

    /**
     * Holds the mode type that Set sends. It is created in initStatus with type 1, and the mode
     * buttons change it in place.
     */
    private SecurityStatus securityStatus;

    private DeviceBypassDialog deviceBypassDialog;
    /**
     * Device info for the selected mode, taken from deviceInfoMap by selectArmMode and handed to
     * the bypass dialog.
     */
    private IqAndActionDeviceInfo currentDeviceInfo;
    private Map<String, IqAndActionDeviceInfo> deviceInfoMap;
    private SendNumBroadcast sendNumBroadcast;
    private ContentActivity contentActivity;
    private ArmModule armModule;

    /**
     * Bypass counts per mode, first computed from the device lists and later replaced by values
     * the receiver gets. currentNum mirrors whichever count the label shows.
     */
    private int countAway = 0;
    private int countStay = 0;
    private int currentNum = 0;
    /**
     * This string is used both as the broadcast action and as the extra key that carries the
     * bypassed-device count.
     */
    private static final String SEND_NUM_ACTION = "BYPASS_DEVICES_NUM";
    /**
     * Extra key for the mode the broadcast count belongs to, using the same 1/2 values as
     * securityStatus.
     */
    private static final String BYPASS_DEVICES_TYPE = "BYPASS_DEVICES_TYPE";

    public void setArmModule(ArmModule armModule) {
        this.armModule = armModule;
    }

    public void setDeviceInfoMap(Map<String, IqAndActionDeviceInfo> deviceInfoMap) {
        this.deviceInfoMap = deviceInfoMap;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a ContentActivity, otherwise attaching throws
        // ClassCastException. The same activity is kept so onDestroy can unregister the receiver
        // it registered.
        contentActivity = (ContentActivity)context;
        sendNumBroadcast = new SendNumBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SEND_NUM_ACTION);
        contentActivity.registerReceiver(sendNumBroadcast,intentFilter);
    }

    @Override
    protected View initView() {
        return View.inflate(getActivity(), R.layout.fragment_security_main, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        armStay = view.findViewById(R.id.arm_stay_mode);
        armAway = view.findViewById(R.id.arm_away_mode);
        armDesc = view.findViewById(R.id.arm_mode_desc);
        LinearLayout armBypass = view.findViewById(R.id.arm_device_bypass);
        armBypassNum = view.findViewById(R.id.arm_device_bypass_num);
        TextView cancle = view.findViewById(R.id.arm_dialog_cancle);
        TextView set = view.findViewById(R.id.arm_dialog_set);

        armBypass.setOnClickListener(this);
        cancle.setOnClickListener(this);
        set.setOnClickListener(this);
        armStay.setOnClickListener(this);
        armAway.setOnClickListener(this);
        // Runs only after every view field is bound, since initStatus writes into armDesc and
        // armBypassNum.
        initStatus();
    }

    /**
     * Needs deviceInfoMap to hold both the "arm away" and "arm stay" keys, because a missing key
     * makes getDeviceList run on null. Both counts are computed first so that switching modes
     * later only reads cached numbers. The dialog then opens in away mode.
     */
    private void initStatus(){
        countAway = getBypassDevicesNum(deviceInfoMap.get("arm away").getDeviceList());
        countStay = getBypassDevicesNum(deviceInfoMap.get("arm stay").getDeviceList());
        currentDeviceInfo = new IqAndActionDeviceInfo();
        securityStatus = new SecurityStatus();
        securityStatus.setType(1);
        setSecurityType(securityStatus);
    }

    /** 获取所有Security的设备信息和状态 **/
    private void getAllSecurityDevicesAndStatus() {
        Map<String, String> param = new HashMap<>();
        String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        String auid = AccountDOImpl.getLoginAccount().getAuid();
        param.put("homeId", homeId);
        param.put("auid", auid);
        RetrofitUtil.getInstance().createGatewayApi()
                .getAllSecurityDevicesAndStatus(param)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {

                })
                .subscribe(new DefaultGlobalObserver<IqInfo>() {
                    @Override
                    public void onCustomNext(IqInfo result) {
                        super.onCustomNext(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /** 打开ARM SECURITY (1:arm away,2: arm stay) **/
    private void openSecurity(SecurityStatus securityStatus) {
        // Reads the selected home and the logged-in account at call time, so both must exist when
        // Set is tapped.
        String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        String auid = AccountDOImpl.getLoginAccount().getAuid();
        Integer type = securityStatus.getType();
        SecurityOpenForm param = new SecurityOpenForm(auid,homeId, type);
        RetrofitUtil.getInstance().createGatewayApi()
                .openSecurity(param)
                .map(new OomiHttpNoDataFunction())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(contentActivity))
                .doFinally(() -> {
                    DialogUtils.getInstance().hideOomiDialog();
                    dismiss();
                })
                .subscribe(new DefaultGlobalObserver<CompletableSource>() {
                    @Override
                    public void onCustomNext(CompletableSource result) {
                        super.onCustomNext(result);
                        // A successful arm starts a 60-count countdown in the owning ArmModule
                        // before the arming notice is shown.
                        armModule.setArmCountdown(60);
                        OomiOneOptionsDialog oomiOneOptionsDialog = new OomiOneOptionsDialog();
                        oomiOneOptionsDialog.setViewData(getString(R.string.oomi_arm_dialog_arming), getString(R.string.oomi_arm_dialog_arm_activate));
                        oomiOneOptionsDialog.show(getFragmentManager(), null);

                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // Only server code errors get a dialog here. Any other throwable is
                        // handled only by the superclass.
                        if(e instanceof OomiHttpCodeException){
                            // 5803: security is already armed
                            if("5803".equals(((OomiHttpCodeException) e).getCode())){
                                OomiOneOptionsDialog oomiOneOptionsDialog = new OomiOneOptionsDialog();
                                oomiOneOptionsDialog.setViewData(getString(R.string.oomi_arm_dialog_arm_failed), getString(R.string.oomi_arm_dialog_arm_already));
                                // Tapping the notice asks armModule to reload the security status,
                                // so the screen reflects the mode that is already armed.
                                oomiOneOptionsDialog.setOnClickListener(() -> armModule.getSecurityStatus());
                                oomiOneOptionsDialog.show(getFragmentManager(), null);
                            }else{
                                OomiOneOptionsDialog oomiOneOptionsDialog = new OomiOneOptionsDialog();
                                oomiOneOptionsDialog.setViewData(getString(R.string.oomi_arm_dialog_arm_failed), getString(R.string.oomi_arm_dialog_arm_failed_desc));
                                oomiOneOptionsDialog.show(getFragmentManager(), null);
                            }
                        }
                    }
                });


    }

    /**
     * Counts devices whose enable value equals ConstantUtils.FALSE_INT. For example, a list of
     * three devices with two matching gives 2, and an empty list gives 0. Each enable is unboxed
     * for the comparison, so a device with a null enable throws NullPointerException.
     */
    private int getBypassDevicesNum(List<DeviceIqInfo> list){
        int count = 0;
        for(DeviceIqInfo deviceIqInfo : list){
            Integer enable = deviceIqInfo.getEnable();
            if(ConstantUtils.FALSE_INT == enable){
                count++;
            }
        }
        return count;
    }

    /**
     * selectArmMode must run first, because it sets currentNum for the new mode before the label
     * is written.
     */
    private void setSecurityType(SecurityStatus securityStatus) {
        selectArmMode(securityStatus.getType());
        String num = "" + currentNum;
        armBypassNum.setText(num);
    }

    /**
     * Selects one layout and makes it non-clickable, so tapping the active mode again does
     * nothing. It also makes the other layout clickable. A type other than 1 or 2 matches no case
     * and leaves the views, currentDeviceInfo and currentNum unchanged.
     */
    private void selectArmMode(int type) {
        switch (type) {
            case 1:
                armAway.setSelected(true);
                armStay.setSelected(false);
                armAway.setClickable(false);
                armStay.setClickable(true);
                armDesc.setText(getString(R.string.oomi_arm_dialog_arm_away_mode));
                currentDeviceInfo = deviceInfoMap.get("arm away");
                currentNum = countAway;
                break;
            case 2:
                armStay.setSelected(true);
                armAway.setSelected(false);
                armStay.setClickable(false);
                armAway.setClickable(true);
                armDesc.setText(getString(R.string.oomi_arm_dialog_arm_stay_mode));
                currentDeviceInfo = deviceInfoMap.get("arm stay");
                currentNum = countStay;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arm_dialog_cancle:
                dismiss();
                break;
            case R.id.arm_dialog_set:
                // Sends the mode held in securityStatus, which is always the one last chosen by a
                // tap or by initStatus.
                openSecurity(securityStatus);
                break;
            case R.id.arm_away_mode:
                securityStatus.setType(1);
                setSecurityType(securityStatus);
                break;
            case R.id.arm_stay_mode:
                securityStatus.setType(2);
                setSecurityType(securityStatus);
                break;
            case R.id.arm_device_bypass:
                showBypassDialog();
                break;
        }
    }

    /**
     * The bypass dialog is created on the first tap and then reused, showing the mode selected now. The
     * visibility check stops it from being shown a second time while it is already on screen.
     */
    private void showBypassDialog(){
        if(deviceBypassDialog == null){
            deviceBypassDialog = new DeviceBypassDialog();
        }
        deviceBypassDialog.setIqAndActionDeviceInfo(currentDeviceInfo);
        if(!deviceBypassDialog.isVisible()){
            deviceBypassDialog.show(getFragmentManager(),null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach on the same activity, so the receiver stops
        // writing to this dialog's views once it is destroyed.
        contentActivity.unregisterReceiver(sendNumBroadcast);
    }

    /**
     * Listens for counts sent under SEND_NUM_ACTION and writes them into the matching per-mode
     * field and into the visible label.
     */
    private class SendNumBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(SEND_NUM_ACTION))
            {
                // A missing type falls back to 1 (away), and a missing count falls back to 0. For
                // example, type 2 with a count of 3 sets countStay to 3 and shows "3".
                int type = intent.getIntExtra(BYPASS_DEVICES_TYPE,1);
                int num = intent.getIntExtra(SEND_NUM_ACTION,0);
                switch (type){
                    case 1:
                        countAway = num;
                        break;
                    case 2:
                        countStay = num;
                        break;
                }
                // The label shows the received number, whichever mode the broadcast named.
                currentNum = num;
                armBypassNum.setText(""+currentNum);

            }
        }
    }
}
