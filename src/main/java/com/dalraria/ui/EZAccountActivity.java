/*
 * Shows how many cameras the server has for the selected home, and runs a scan that matches those
 * cameras against the devices in the logged-in camera account. Each onResume reloads the server's
 * "EZCAM" list into frdInfos and updates the count label. A scan fetches the account's devices.
 * compareLack deletes any server camera whose serial is no longer in the account and reloads the
 * list. compareIncrease then puts the account devices that the server lacks into
 * EZApplication.ezDeviceInfoList and opens EZCameraNumberActivity, or shows a not-found dialog. A
 * receiver registered in onCreate and unregistered in onDestroy closes the screen after all
 * cameras are deleted.
 */
package com.dalraria.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalraria.application.EZApplication;
import com.dalraria.bean.FRDInfo;
import com.dalraria.dialog.EZDisAccountDialog;
import com.dalraria.dialog.EZNotFindCameraDialog;
import com.dalraria.util.EZDialogUtils;
import com.dalraria.util.NetGetEZdeviceAndEZCamerarTools;
import com.dalraria.util.ServerDataConvertUtil;
import com.ezopenlibrary.R;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.GetUncontrollableDeviceForm;
import com.fenrorel.ftnetworklibrary.linklevel.RemoveUncontrollableDeviceForm;
import com.fenrorel.ftnetworklibrary.linklevel.UnControllableDeviceForm;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.third.entities.EZTPDDevInfoImpl;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EZAccountActivity extends EZBaseActivity implements View.OnClickListener {

    private TextView tvCameraCount,tvAccout,tvTitle,tvScan;
    private View backView;
    private EZDisAccountDialog ezDisAccountDialog;
    /**
     * This stays null until the first successful load. compareLack reads null as "not loaded yet",
     * and the response handler turns a null conversion result into an empty list.
     */
    private List<FRDInfo> frdInfos;
    /**
     * Owns the scan's waiting dialog. Every branch that ends a scan, whether success, error, empty
     * result or early return, calls hideOomiDialog on it.
     */
    private EZDialogUtils ezDialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezaccount);
        ezDialogUtils=new EZDialogUtils();
        tvScan=findViewById(R.id.tvScan);
        backView=findViewById(R.id.carmera_back);
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.ez_ezviz));
        tvCameraCount=findViewById(R.id.tvCameraCount);
        // The label stays hidden until a load succeeds, so a stale or zero count is never shown
        // while the request is pending.
        tvCameraCount.setVisibility(View.INVISIBLE);
        tvAccout=findViewById(R.id.tvAccout);
        tvAccout.setOnClickListener(this);
        backView.setOnClickListener(this);
        tvScan.setOnClickListener(this);
        // This registration is paired with unRegisterReceiver in onDestroy.
        registerReceiver();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every return to this screen, so the count reflects devices added or
        // removed elsewhere. Passing false means no comparison follows.
        getUncontrollableDevice(false,null);
    }

    /**
     * 获取未支持设备
     */
    private void getUncontrollableDevice(final boolean isScan, final List<EZDeviceInfo> ezDeviceInfos) {
        GetUncontrollableDeviceForm form = new GetUncontrollableDeviceForm();
        form.setAuid(AccountDOImpl.getLoginAccountAuid());
        form.setHomeId(HomeInfoDOImpl.getSelectHomeId());
        // Limits the server query to camera devices, so frdInfos holds only cameras for the
        // selected home.
        form.setModel("EZCAM");
        RetrofitUtil.getInstance().createGatewayApi().getUncontrollableDeviceByModel(form).compose(RxUtil.ioToMain())
                .subscribe(new GlobalObserver<HttpResult<List<DeviceFloorInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // Ties the request to the activity's lifetime, so callbacks that touch
                        // views do not run after the activity is destroyed.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<DeviceFloorInfo>> t) {
                        if (Code.OPERATE_SUCCESS.equals(t.getCode())) {
                            frdInfos= ServerDataConvertUtil.getFRDInfoList(t.getData());
                            // A null conversion result is treated as empty, so size() and the
                            // later comparison loops work. For example, the label then shows 0.
                            if(frdInfos==null){
                                frdInfos=new ArrayList<>();
                            }
                            String s=String.format(getResources().getString(R.string.ez_connected_describe),frdInfos.size());
                            tvCameraCount.setText(s);
                            if(tvCameraCount.getVisibility()!=View.VISIBLE){
                                tvCameraCount.setVisibility(View.VISIBLE);
                            }
                            // Only the scan path continues. It compares the account list it was
                            // given against the freshly loaded frdInfos.
                            if(isScan){
                                compareIncrease(ezDeviceInfos);
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Only a scan shows the waiting dialog, so only a scan has one to hide
                        // here.
                        if(isScan){
                            ezDialogUtils.hideOomiDialog();
                        }
                    }

                    @Override
                    public void onCustomComplete() {

                    }

                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.carmera_back) {
            finish();
        } else if (view.getId() == R.id.tvAccout) {
            ezDisAccountDialog = new EZDisAccountDialog();
            ezDisAccountDialog.show(getSupportFragmentManager(), null);
        } else if (view.getId() == R.id.tvScan) {
            // Scanning needs an account session. Without one, the SDK login page opens instead,
            // and the user must tap scan again afterwards.
            if(EZOpenSDK.getInstance().isLogin()){
                // The waiting dialog is given a timeout of 20000 ms, which is 20 seconds.
                ezDialogUtils.showOomiDialogWithTimeAndTimeOut(this,20000);
                //获取数据
                new NetGetEZdeviceAndEZCamerarTools(new NetGetEZdeviceAndEZCamerarTools.NetGetEZdeviceAndEZCamerarImp() {
                    @Override
                    public void ezDeviceAndEzCamerarData(List<EZDeviceInfo> ezlist) {
                        // A null list ends the scan here and hides the dialog. No server-side
                        // comparison is made.
                        if(ezlist==null){
                            ezDialogUtils.hideOomiDialog();
                            return;
                        }
                        compareLack(ezlist);
                    }
                }).execute();
            }else{
                try {
                    // Any exception from opening the login page is printed and swallowed, so the
                    // click does nothing visible.
                    EZOpenSDK.getInstance().openLoginPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 对比缺失摄像头
     */
    private void compareLack(final List<EZDeviceInfo> list){
        // The server list has not loaded yet, so no comparison is possible. The method hides the
        // dialog and starts a plain reload, and the user has to scan again.
        if(frdInfos==null){
            ezDialogUtils.hideOomiDialog();
            getUncontrollableDevice(false,null);
            return;
        }
        List<FRDInfo> frdInfoList=new ArrayList<>();
        for(FRDInfo frdInfo:frdInfos){
            boolean isAdd=false;
            for(EZDeviceInfo ezDeviceInfo:list){
                // Devices are matched by serial. For example, if the server holds A and B and the
                // account holds B and C, then A has no match and is collected as stale.
                if(frdInfo.getDeviceInfo().getSn().equals(ezDeviceInfo.getDeviceSerial())){
                    isAdd=true;
                }
            }
            if(isAdd==false){
                frdInfoList.add(frdInfo);
            }
        }
        // When nothing is stale, the current frdInfos is already correct, so the method skips the
        // delete request and goes straight to looking for new cameras.
        if(frdInfoList.size()==0){
            compareIncrease(list);
            return;
        }
        // Builds one batch request with one entry per stale camera. Each entry carries the
        // selected home plus that camera's floor, room and device UUID.
        RemoveUncontrollableDeviceForm form=new RemoveUncontrollableDeviceForm();
        form.setAuid(AccountDOImpl.getLoginAccountAuid());

        List<UnControllableDeviceForm> formList=new ArrayList<>();
        for(int i=0;i<frdInfoList.size();i++){
            UnControllableDeviceForm deviceForm=new UnControllableDeviceForm();
            deviceForm.setHomeId(HomeInfoDOImpl.getSelectHomeId());
            deviceForm.setFloorId(frdInfoList.get(i).getFloorInfo().getFloorId());
            deviceForm.setRoomId(frdInfoList.get(i).getRoomInfo().getRoomId());
            deviceForm.setDeviceUuid(frdInfoList.get(i).getDeviceInfo().getDeviceUuid());
            formList.add(deviceForm);
        }
        form.setFormList(formList);

        RetrofitUtil.getInstance().createGatewayApi().batchRemoveUncontrollableDevice(form).compose(RxUtil.ioToMain())
                .subscribe(new GlobalObserver<HttpResult>() {

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult t) {
                        if (Code.OPERATE_SUCCESS.equals(t.getCode())) {
                            // The broadcast goes out only after a successful delete, before the
                            // list is reloaded.
                            Intent intent=new Intent("ACTION_CHANGE_NAME");
                            sendBroadcast(intent);
                            // Reloads with isScan set to true, so compareIncrease runs against the
                            // list after the deletion rather than the old frdInfos.
                            getUncontrollableDevice(true,list);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        ezDialogUtils.hideOomiDialog();
                    }

                    @Override
                    public void onCustomComplete() {

                    }

                });
    }



    /**
     * Collects the account devices whose serial matches no server camera. Continuing the example,
     * with account B and C and server B, only C is kept.
     */
    private void compareIncrease(List<EZDeviceInfo> list){
        // The shared list is cleared first, so each scan's result replaces the previous one
        // instead of adding to it.
        EZApplication.ezDeviceInfoList.clear();
        for(EZDeviceInfo ezDeviceInfo:list){
            boolean isAdd=false;
            for(FRDInfo frdInfo:frdInfos){
                if(ezDeviceInfo.getDeviceSerial().equals(frdInfo.getDeviceInfo().getSn())){
                    isAdd=true;
                }
            }
            if(isAdd==false){
                EZApplication.ezDeviceInfoList.add(ezDeviceInfo);
            }
        }
        // When no new cameras are found, the method hides the dialog and shows the not-found
        // dialog instead of starting the add flow.
        if(EZApplication.ezDeviceInfoList.size()==0){
            //提示未发现新的摄像机
            ezDialogUtils.hideOomiDialog();
            EZNotFindCameraDialog ezNotFindCameraDialog=new EZNotFindCameraDialog();
            ezNotFindCameraDialog.show(getSupportFragmentManager(),null);
            return;
        }
        try {
            // This starts from the application context, not from the activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK for that.
            Intent intent = new Intent(EZApplication.myapp,EZCameraNumberActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            EZApplication.myapp.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is hidden whether or not starting the activity threw an exception.
        ezDialogUtils.hideOomiDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    private BroadcastReceiver ezBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the "all deleted" broadcast arrives, the receiver clears the local
            // camera-device records, closes the disconnect dialog and finishes this screen.
            if(intent.getAction().equals("ACTION_DELETE_EZ_ALL_SUCCESSFUL")){//删除所有设备成功
                EZTPDDevInfoImpl.deleteAllEZTPDevInfo();

                // Exceptions from hiding or dismissing the dialog are ignored, so finish() always
                // runs.
                try{
                    if(ezDisAccountDialog!=null){
                        ezDisAccountDialog.hideWaitDialog();
                        ezDisAccountDialog.dismiss();
                    }
                }catch (Exception e){}

                finish();
            }
        }
    };


    // 注册广播
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DELETE_EZ_ALL_SUCCESSFUL");
        // From API 33, runtime receivers take an export flag. RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(ezBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(ezBroadcastReceiver, filter);
        }
    }

    // 注销广播
    private void unRegisterReceiver() {
        // unregisterReceiver throws if the receiver is not registered. Swallowing that keeps
        // onDestroy from crashing.
        try {
            unregisterReceiver(ezBroadcastReceiver);
        } catch (Exception e) {

        }
    }
}
