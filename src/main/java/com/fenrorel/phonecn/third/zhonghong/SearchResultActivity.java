/*
 * Lists the third-party devices found by a scan in two sections and lets the user add one of the
 * not-yet-added devices to the selected room. The screen receives a ZHViewModel holding the found
 * devices, the scan request and the DeviceAndRoomItemInfo, and onResume rebuilds both lists from
 * that device list. Tapping a new device calls the add request, then records the returned
 * DeviceInfo in the shared DeviceAndRoomItemInfo and opens the next screen based on its device
 * type. Tapping search re-runs the original scan request and refills the same device list in
 * place.
 */
package com.fenrorel.phonecn.third.zhonghong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TPDDeviceInfo;
import com.fenrorel.ftnetworklibrary.request.model.ThirdPartDeviceArgsRequest;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.CommonDialogDelegate;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddMultiDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceDetailsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.third.common.AddTpdRequestDelegate;
import com.fenrorel.phonecn.third.wise.SearchResultAdapter;
import com.fenrorel.phonecn.third.zhonghong.model.ZHViewModel;
import com.fenrorel.phonecn.utils.ActivityManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView lvHadAddedDevices;
    private SearchResultAdapter hadAddedDevicesAdapter;
    private ListView lvOtherDevices;
    private SearchResultAdapter newDevicesAdapter;
    private View layoutDetectDevices;
    private View layoutAdded;
    private View layoutNew;
    /**
     * Replaced in initData by the list carried in the ZHViewModel, so the empty list set here is
     * only used if none arrives.
     */
    private List<TPDDeviceInfo> tpdDevices = new ArrayList<>();
    private ZHViewModel zhModel;
    /**
     * Taken from the model and passed on to the next screen, so the add result is written into
     * this object before navigating.
     */
    private DeviceAndRoomItemInfo darii;

    public static void start(Activity activity, ZHViewModel model) {
        ActivityIntent.startActivityWithData(activity, SearchResultActivity.class, model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Adapters are created in initView and first filled in onResume, which Android calls after
        // onCreate, so they always exist when refreshDevice runs.
        initData();
        initView();
    }

    private void initData() {
        zhModel = ActivityIntent.getIntentData(this, ZHViewModel.class);
        darii = zhModel.getDarii();
        tpdDevices = zhModel.getTpdDevices();
    }

    // [initView]
    private void initView() {
        layoutDetectDevices = this.findViewById(R.id.layout_detected);
        lvHadAddedDevices = findViewById(R.id.lv_had_added_devices);
        // The already-added list is disabled and has no item listener, so only rows of
        // lvOtherDevices can start an add.
        lvHadAddedDevices.setEnabled(false);
        lvOtherDevices = findViewById(R.id.lv_other_devices);
        lvOtherDevices.setOnItemClickListener(this);

        layoutAdded = findViewById(R.id.layout_added);
        layoutNew = findViewById(R.id.layout_new);
        hadAddedDevicesAdapter = new SearchResultAdapter();
        newDevicesAdapter = new SearchResultAdapter();
        lvHadAddedDevices.setAdapter(hadAddedDevicesAdapter);
        lvOtherDevices.setAdapter(newDevicesAdapter);
        this.findViewById(R.id.tv_search).setOnClickListener(this);
        this.findViewById(R.id.btn_left).setOnClickListener(this);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.tdp_add_device);
    }
// [initView]

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen rebuilds both sections from the
        // current tpdDevices.
        refreshDevice();
    }

    private void refreshDevice() {
        if (tpdDevices == null || tpdDevices.isEmpty()) {
            showEmptyDevices(true);
        } else {
            showEmptyDevices(false);
            // Both adapters are cleared first; without this each resume would append the same
            // devices again and show duplicates.
            hadAddedDevicesAdapter.reset();
            newDevicesAdapter.reset();

            for (TPDDeviceInfo info : tpdDevices) {
                // Partition devices by a status flag.
                if (info.getIsActive()) {
                    hadAddedDevicesAdapter.addData(info);
                } else {
                    newDevicesAdapter.addData(info);
                }
            }
            showView(layoutDetectDevices);
            // Each section is hidden when its adapter ends up empty, e.g. if all devices are
            // active only the added section shows.
            showAddedDevices();
            showNewDevices();
        }
    }

    private void showEmptyDevices(boolean b) {
        if (b) {
            hideView(layoutDetectDevices);
        } else {
            showView(layoutDetectDevices);
        }
    }

    private void showAddedDevices() {
        if (hadAddedDevicesAdapter.getCount() > 0) {
            showView(layoutAdded);
        } else {
            hideView(layoutAdded);
        }
    }

    private void showNewDevices() {
        if (newDevicesAdapter.getCount() > 0) {
            showView(layoutNew);
        } else {
            hideView(layoutNew);
        }
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes newDevicesAdapter because the click listener is set only on the list
        // backed by that adapter.
        TPDDeviceInfo info = newDevicesAdapter.getItem(position);
        tryToAddDevice(info);
    }

    // OOMI call to add a device.
    public void tryToAddDevice(TPDDeviceInfo info) {
        // doFinally hides the loading indicator on success, error or disposal, and
        // onCustomSubscribe shows it, so it stays visible exactly while the request is running.
        AddTpdRequestDelegate.tryToAddDevice(info, darii)
                .doFinally(this::hideOomiLoading)
                .subscribe(new DefaultGlobalObserver<DeviceInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        showOomiLoading();
                        // The subscription is handed to addDisposableUtilDestroy on the base
                        // activity rather than being kept here.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(DeviceInfo deviceInfo) {
                        final int intOrHub = deviceInfo.getDeviceType();
                        // Written before either branch because both next screens receive darii and
                        // read the new device from it.
                        darii.setDeviceInfo(deviceInfo);

                        // A device type of 1 goes to AddMultiDeviceActivity; any other value goes
                        // to DeviceDetailsActivity.
                        if (1 == intOrHub) {
                            addSuccessHasChild();
                        } else {
                            addSuccessHasNoChild();
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Error code "4375" from the server shows the gateway update dialog; every
                        // other failure shows the generic error with the add-failure text.
                        if (e instanceof OomiHttpCodeException
                                && "4375".equals(((OomiHttpCodeException) e).getCode())) {
                            showUpdateGatewayHint();
                        } else {
                            showError(e, R.string.oc_add_device_failure);
                        }
                    }
                });
    }

    private void showUpdateGatewayHint() {
        CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(),
                getString(R.string.desc_attention),
                getString(R.string.oc_gateway_need_to_update));
    }

    private void addSuccessHasChild() {
        AddMultiDeviceActivity.start(this, darii);
        // RoomDeviceActivity is passed to excludeActivity before finishActivity is called, and
        // this screen then finishes itself as well.
        ActivityManager.excludeActivity(RoomDeviceActivity.class);
        ActivityManager.finishActivity();
        finish();
    }

    private void addSuccessHasNoChild() {
        // The flag is set to false before darii is handed to the details screen.
        darii.setToDesktop(false);
        ActivityIntent.startActivityWithDataAndFinish(this, DeviceDetailsActivity.class, darii);
        ActivityManager.excludeActivity(RoomDeviceActivity.class);
        ActivityManager.finishActivity();
        finish();
    }

    // Query third-party devices again and refresh the lists.
    public void tryToScanDevice(ThirdPartDeviceArgsRequest request) {
        // The same error handling as adding applies, but other failures use the data parsing error
        // text; an empty result leaves the current lists untouched.
        AddTpdRequestDelegate.tryToScanThirdPartDevice(request)
                .doFinally(this::hideOomiLoading)
                .subscribe(new DefaultGlobalObserver<List<TPDDeviceInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        showOomiLoading();
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(List<TPDDeviceInfo> list) {
                        if (list.size() > 0) {
                            // The shared list is updated in place rather than replaced, so
                            // refreshDevice reads the new results from the same field.
                            tpdDevices.clear();
                            tpdDevices.addAll(list);
                            refreshDevice();
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        if (e instanceof OomiHttpCodeException
                                && "4375".equals(((OomiHttpCodeException) e).getCode())) {
                            showUpdateGatewayHint();
                        } else {
                            showError(e, R.string.data_parsing_error);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_search:
                // Reuses the request that produced the original results, so a rescan uses the same
                // model, home, gateway and IP.
                tryToScanDevice(zhModel.getRequest());
                break;
        }
    }
}
