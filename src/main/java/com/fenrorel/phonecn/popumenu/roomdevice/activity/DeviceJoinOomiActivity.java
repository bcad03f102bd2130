/*
 * Shows the kinds of device that can be added to the selected home as a three-column grid and
 * starts the matching add flow when one is tapped. configUI requests the list for the selected
 * home and account, and the response replaces the adapter's placeholder. onClickItem maps each
 * entry's proId to a flow. Several ids open SetNewDeviceActivity with a fixed type string, and one
 * id reruns gateway setup. Another checks an account binding before choosing between a login
 * prompt and an add screen. The camera entry looks up an existing device to reuse its token, and
 * unknown ids open AwaitFeatureActivity.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalraria.application.EZApplication;
import com.dalraria.dialog.EZSignInDialog;
import com.dalraria.ui.EZAccountActivity;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.GetUncontrollableDeviceForm;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.await.AwaitFeatureActivity;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.control.ControlItemHandleUtil;
import com.fenrorel.phonecn.mainpage.control.ControlItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.DevJoinOomiAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.tuya.TuyaAddDeviceActivity;
import com.fenrorel.phonecn.tuya.TuyaLoginActivity;
import com.fenrorel.phonecn.tuya.data.TuyaDataUtils;
import com.fenrorel.phonecn.tuya.data.TuyaRequestCallBack;
import com.fenrorel.phonecn.tuya.dialog.TuyaNoticeDialog;
import com.fenrorel.phonecn.utils.ActivityManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class DeviceJoinOomiActivity extends BaseActivity implements View.OnClickListener, DevJoinOomiAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private DevJoinOomiAdapter devJoinOomiAdapter;
    private List<UIPartConfigDetailInfo> deviceConfigDetailInfoList = new ArrayList<>();
    private AllConfigInfoInPart allConfigInfoInPart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_join_oomi);
        ActivityManager.addActivity(this);
        findViewById(R.id.device_join_oomi_page_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        // With three columns, entries fill rows left to right, so five entries give rows of 3 and
        // 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        devJoinOomiAdapter = new DevJoinOomiAdapter();
        devJoinOomiAdapter.setContext(this);
        // The empty placeholder lets the grid lay out before configUI's response replaces it.
        devJoinOomiAdapter.setDeviceConfigDetailInfoList(deviceConfigDetailInfoList);
        devJoinOomiAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(devJoinOomiAdapter);
        configUI();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.device_join_oomi_page_back) {
            finish();
        }
    }

    private void configUI() {
        // The loading dialog shown here is hidden by doFinally after success or error.
        DialogUtils.getInstance().showOomiDialog(this);
        HashMap mRequestMap = new HashMap<>();
        // This needs a selected home and a logged-in account at call time, since both are read
        // immediately.
        mRequestMap.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        mRequestMap.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        // DefaultGlobalObserver needs only onCustomNext and onCustomError overridden here, unlike
        // the GlobalObserver used further down.
        RetrofitUtil.getInstance().createGatewayApi().getAddAllDeviceConfigDetail(mRequestMap)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.<HttpResult<AllConfigInfoInPart>>ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<AllConfigInfoInPart>>() {
                    @Override
                    public void onCustomNext(HttpResult<AllConfigInfoInPart> httpResult) {
                        allConfigInfoInPart = httpResult.getData();
                        if (allConfigInfoInPart == null) {
                            return;
                        }
                        // The response list replaces the placeholder outright. The adapter is
                        // given it again because it still holds the old reference.
                        deviceConfigDetailInfoList = allConfigInfoInPart.getConfigList();
                        devJoinOomiAdapter.setDeviceConfigDetailInfoList(deviceConfigDetailInfoList);
                        devJoinOomiAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.data_parsing_error);
                    }
                });

    }

    @Override
    public void onClickItem(UIPartConfigDetailInfo deviceConfigDetailInfo) {
        // Comparing this Integer with int literals unboxes it, so each entry needs a non-null
        // proId.
        Integer proId = deviceConfigDetailInfo.getProId();
        if (proId == 1) {   //Fenrorel gateway	oomi
            addGateway();
        } else if (proId == 3) {    //Zwave-gateway
            addZwave();
        } else if (deviceConfigDetailInfo.getProId() == 7) { //Ezviz camera
            navAddEZCamera();
        } else if (deviceConfigDetailInfo.getProId() == 8) { //Music Wise

            navAddMusic();

        } else if (deviceConfigDetailInfo.getProId() == 9) {

            navAddZH();
        } else if (deviceConfigDetailInfo.getProId() == 10) { //Sbk bridge

            navAddSBK();
        } else if (deviceConfigDetailInfo.getProId() == 11) { //Hope bridge

            navAddHope();
        } else if (deviceConfigDetailInfo.getProId() == 12) { //Sonos network

            navAddSONOS();
        } else if (deviceConfigDetailInfo.getProId() == 13) { //Tuya network

            navAddTuya();
        } else {
            // Any id not matched above, such as 2, 4 to 6, or anything over 13, falls through to
            // this screen.
            ActivityIntent.startActivity(this, AwaitFeatureActivity.class);
        }
    }

    private void navAddTuya() {
        // The binding check is asynchronous. A false result shows the login prompt and a true
        // result opens the add-device screen, while a failure shows the generic parsing error.
        TuyaDataUtils.getInstance().checkTuyaAccountBindStatus(new TuyaRequestCallBack<Boolean>(true, this) {
            @Override
            public void onSuccess(Boolean result) {
                if (!result) {
                    showUnBindDialog();
                } else {
                    startActivity(new Intent(DeviceJoinOomiActivity.this, TuyaAddDeviceActivity.class));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showError(error, R.string.data_parsing_error);
            }
        });
    }

    private void showUnBindDialog() {
        // The callback may arrive after the user has left. A dialog needs a live window, so
        // nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        new TuyaNoticeDialog(this).setTitle(getString(R.string.tuya_account_login_title)).setDesc(getString(R.string.tuya_account_login_desc)).setCancel(getString(R.string.tuya_cancel_btn))
                .setOk(getString(R.string.tuya_ok_btn)).setOnTuyaNoticeClickListener(new TuyaNoticeDialog.OnTuyaNoticeClickListener() {
            @Override
            public void onOk(Dialog dialog) {
                // OK opens the login screen and then dismisses the dialog, while cancel only
                // dismisses it.
                startActivity(new Intent(DeviceJoinOomiActivity.this, TuyaLoginActivity.class));
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private void navAddEZCamera() {
        // Queries uncontrollable devices of model "EZCAM" in the selected home for the current
        // account. getUncontrollableDevice then decides between reusing a token and asking for
        // sign-in.
        GetUncontrollableDeviceForm getUncontrollableDeviceForm = new GetUncontrollableDeviceForm();
        getUncontrollableDeviceForm.setAuid(AccountDOImpl.getLoginAccountAuid());
        getUncontrollableDeviceForm.setHomeId(HomeInfoDOImpl.getSelectHomeId());
        getUncontrollableDeviceForm.setModel("EZCAM");
        getUncontrollableDevice(getUncontrollableDeviceForm);
    }

    private void navAddMusic() {
        // Each of these navAdd methods passes one fixed type string to SetNewDeviceActivity.start,
        // so each proId maps to exactly one string.
        SetNewDeviceActivity.start(this, "MUSIC_WISE");
    }

    private void navAddSBK() {
        SetNewDeviceActivity.start(this, "SBK");
    }

    private void navAddSONOS() {
        SetNewDeviceActivity.start(this, "SONOS");
    }

    private void navAddHope() {
        SetNewDeviceActivity.start(this, "HOPE");
    }


    private void navAddZH() {
        SetNewDeviceActivity.start(this, "ZHONG_HONG");
    }


    private void addGateway() {
        OobUtils.toReAddGatewayNoFinish(this);
    }

    private void addZwave() {

        SetNewDeviceActivity.start(this, "Zware");
    }

    private void getUncontrollableDevice(final GetUncontrollableDeviceForm getUncontrollableDeviceForm) {
        RetrofitUtil.getInstance().createGatewayApi().
                getUncontrollableDeviceByModel(getUncontrollableDeviceForm)
                .compose(RxUtil.<HttpResult<List<DeviceFloorInfo>>>ioToMain())
                .subscribe(new GlobalObserver<HttpResult<List<DeviceFloorInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {

                    }

                    @Override
                    public void onCustomNext(HttpResult<List<DeviceFloorInfo>> listHttpResult) {
                        // Only a success code goes on. Other codes and errors (the callback below
                        // is empty) produce no visible result, and no loading dialog is shown for
                        // this request.
                        if (Code.OPERATE_SUCCESS.equals(listHttpResult.getCode())) {
                            // The response groups are flattened into control items. When at least
                            // one item exists, the first item's addInfor JSON supplies "token",
                            // which is set on the SDK before the account screen opens. If that
                            // parsing fails, the stack trace is printed and the account screen
                            // still opens.
                            List<ControlItemInfo> controlDeviceList = ControlItemHandleUtil.getDeviceInfoList(listHttpResult.getData());
                            if (controlDeviceList != null && !controlDeviceList.isEmpty()) {
                                try {
                                    JSONObject jsonObject = new JSONObject(controlDeviceList.get(0).getDeviceInfo().getAddInfor());
                                    String token = jsonObject.getString("token");
                                    EZApplication.getOpenSDK().setAccessToken(token);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(DeviceJoinOomiActivity.this, EZAccountActivity.class);
                                startActivity(intent);
                            } else {
                                // With no matching device, the SDK session is logged out and the
                                // sign-in dialog is shown instead of the account screen.
                                EZApplication.loginOut();
                                EZSignInDialog dialog = new EZSignInDialog();
                                dialog.show(getSupportFragmentManager(), "");
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {

                    }

                    @Override
                    public void onCustomComplete() {

                    }


                });

    }

    @Override
    protected void reInitView() {

    }
}
