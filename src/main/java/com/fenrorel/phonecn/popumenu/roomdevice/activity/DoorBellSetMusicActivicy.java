/*
 * Lists a doorbell's resources and opens the music-selection screen for one of them. The device
 * arrives as the "deviceInfo" extra and is shown at once. On every onResume it is fetched again
 * from the gateway using its uuid and the login account's auid. When that fetch succeeds, the
 * adapter is rebuilt with the fresh device and the device JSON is cached as cordova callback data
 * under the uuid. Tapping a row's button caches the current device the same way and starts
 * DoorBellSelectMusicActivicy. onDestroy removes that cached entry.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.popumenu.roomdevice.RenameDeviceDialog;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.DoorBellSettingAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.HashMap;

import org.apache.cordova.fenrorel.api.FTP2PApi;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class DoorBellSetMusicActivicy extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DoorBellSettingAdapter.ItemButtonCallBack, RenameDeviceDialog.OnClickRenameDeviceListener {
    /**
     * Replaced by the server copy after each successful fetch, so later button clicks and the
     * cache use the latest data.
     */
    private DeviceInfo devRs;
    private DoorBellSettingAdapter doorBellSettingAdapter;

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_set_volume);
        devRs = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getResByUUID();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FTP2PApi.removeCordovaCallbackData(devRs.getDeviceUuid());
    }

    /**
     * Because this runs on every onResume, returning from the selection screen refreshes the list.
     * The loading dialog is hidden in doFinally, so it closes whether the request succeeds, fails
     * or is disposed. Errors are ignored, so devRs and the list keep their previous contents.
     */
    private void getResByUUID() {
        DialogUtils.getInstance().showOomiDialog(this);
        HashMap<String , String> map = new HashMap<>();
        map.put("devUuid", devRs.getDeviceUuid());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getResByUUID(map)
                .compose(RxUtil.ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogUtils.getInstance().hideOomiDialog();
                    }
                }).subscribe(new GlobalObserver<HttpResult<DeviceInfo>>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                // Ties the request to this activity, so it is disposed when the activity is
                // destroyed.
                addDisposableUtilDestroy(d);
            }
            @Override
            public void onCustomNext(HttpResult<DeviceInfo> resDeviceInfoHttpResult) {
                // Any other code leaves devRs, the list and the cache unchanged.
                if (Code.OPERATE_SUCCESS.equals(resDeviceInfoHttpResult.getCode())) {
                    Gson gson=new Gson();
                    devRs=resDeviceInfoHttpResult.getData();
                    // A new adapter shows the fetched device, as setDevRs adds to the rows an
                    // adapter already holds.
                    initView();
                    // Serializes the same object just assigned to devRs.
                    FTP2PApi.putCordovaCallbackData(devRs.getDeviceUuid(), gson.toJson(resDeviceInfoHttpResult.getData()));
                }
            }

            @Override
            public void onCustomError(Throwable t) {
            }

            @Override
            public void onCustomComplete() {
            }
        });
    }

    /**
     * Called from onCreate and after each successful fetch. Each call builds a new adapter and
     * binds the listeners again, discarding the rows of the previous adapter.
     */
    private void initView(){
        RadioButton rdBack=findViewById(R.id.rdBack);
        ListView doorbellListView =findViewById(R.id.doorbellListView);
        rdBack.setOnClickListener(this);
        doorbellListView.setOnItemClickListener(this);
        doorBellSettingAdapter  = new DoorBellSettingAdapter(this);
        doorBellSettingAdapter.setItemButtonCallBack(this);
        doorBellSettingAdapter.setDevRs(devRs);
        doorbellListView.setAdapter(doorBellSettingAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rdBack) {
                finish();
        }
    }

    /**
     * Intentionally empty; rows act only through their button callback.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void itemButtonClick(View view, ResInfo resInfo) {
        // Cached before the next screen starts. DoorBellSelectMusicActivicy removes this entry
        // when it is destroyed, and so does this activity.
        FTP2PApi.putCordovaCallbackData(devRs.getDeviceUuid(), JsonUtils.toJson(devRs));
        Intent intent = new Intent(this,DoorBellSelectMusicActivicy.class);
        intent.putExtra("deviceInfo",devRs);
        // Only resource ids containing "multisiren01" are passed on. For any other resource the
        // selection screen starts without a resource id.
        if(resInfo.getResId().contains("multisiren01"))
        {
            intent.putExtra("resId",resInfo.getResId());
        }
        startActivity(intent);
    }

    @Override
    public void clickRenameDevice(String newDeviceName) {

    }
}
