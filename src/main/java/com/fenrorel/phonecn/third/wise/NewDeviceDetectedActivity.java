/*
 * Lets the user scan a gateway for nearby devices of one kind and add one of them to a chosen
 * floor and room. The DeviceAndRoomItemInfo passed through start is read in onCreate and turned
 * into one DeviceBaseArgsRequest that both scan calls share, so initData must run before any scan.
 * The search button runs tryToScanWise, which sends a scan, polls for its result and passes the
 * list to a SearchResultFragment. Tapping a new device there calls back into tryToAddDevice, which
 * sends the add request, polls its status and on success opens AddMultiDeviceActivity and finishes
 * this screen.
 */
package com.fenrorel.phonecn.third.wise;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TPDDeviceInfo;
import com.fenrorel.ftnetworklibrary.request.model.AddTPDDeviceRequest;
import com.fenrorel.ftnetworklibrary.request.model.DeviceBaseArgsRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.CommonDialogDelegate;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddMultiDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.logic.RxRetry;
import com.fenrorel.phonecn.utils.ActivityManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class NewDeviceDetectedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used to look up the result fragment, so repeated scans reuse one instance instead of
     * adding another.
     */
    public static final String FRAGMENT_SEARCH_DEVICE = "FRAGMENT_SEARCH_DEVICE";
    private TextView tvTitle;
    private SearchResultFragment searchResultFragment;
    private Button btnScanDevices;
    /**
     * Intent data giving the target floor, room, gateway and device; read in initData and updated
     * with the added device before it is passed to the next screen.
     */
    private DeviceAndRoomItemInfo darii;
    /**
     * Built once in initData and reused by both scanMusicWise and checkScanResult.
     */
    private DeviceBaseArgsRequest request;

    public static void start(Activity activity, DeviceAndRoomItemInfo darii) {
        ActivityIntent.startActivityWithData(activity, NewDeviceDetectedActivity.class, darii);
    }

    /**
     * Sets tvTitle, so it must run after the views are bound in onCreate. The gateway UUID falls
     * back to an empty string when no gateway info is present, but floor and room info are read
     * without a check, so the intent data must carry both.
     */
    private void initData() {
        tvTitle.setText(R.string.desc_new_wise_device);
        darii = ActivityIntent.getIntentData(this, DeviceAndRoomItemInfo.class);
        request = DeviceBaseArgsRequest.builder()
                .auid(AccountDOImpl.getLoginAccountAuid())
                .homeId(HomeInfoDOImpl.getSelectHomeId())
                .deviceUuid(darii.getGatewayInfo() != null ? darii.getGatewayInfo().getDeviceUuid() : "")
                .floorId(darii.getFloorInfo().getFloorId())
                .roomId(darii.getRoomInfo().getRoomId())
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wise_device);

        tvTitle = findViewById(R.id.tv_title);
        btnScanDevices = findViewById(R.id.btn_search_wise);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_search_wise).setOnClickListener(this);
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds one RxRetry pipeline from two steps: scanMusicWise as the step that runs first and
     * checkScanResult as the polled check. It also passes code "4372", unlimited retries, a
     * 10-second interval and a 120-second total timeout. doFinally hides the loading indicator
     * whether the pipeline completes, fails or is disposed.
     */
    public void tryToScanWise() {
        RxRetry.auto()
                .pre(scanMusicWise())
                .retryWhen("4372")
                .retryInfinitely()
                .retryIntervalSecond(10)
                .totalTimeout(120)
                .loopCheck(checkScanResult())
                .compose(RxUtil.ioToMain())
                .doFinally(this::hideOomiLoading)
                .subscribe(new GlobalObserver<List<TPDDeviceInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // Registers the subscription with addDisposableUtilDestroy and then shows
                        // the loading indicator that doFinally hides again.
                        addDisposableUtilDestroy(d);
                        showOomiLoading();
                    }

                    @Override
                    public void onCustomNext(List<TPDDeviceInfo> response) {
                        showSearchResult(response);
                        // An empty result turns the button label into the retry text; any found
                        // device sets the search text.
                        btnScanDevices.setText(response.size() == 0 ? R.string.desc_retry : R.string.wise_search_device);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Error code 4375 shows the gateway update dialog and skips the generic
                        // error display; every other error goes to showError.
                        if ((e instanceof OomiHttpCodeException) && "4375".equals(((OomiHttpCodeException) e).getCode())) {
                            showUpdateGatewayHint();
                            return;
                        }
                        showError(e);
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    /**
     * Sends the scan request and maps its response through OomiHttpNoDataFunction, so only
     * completion or an error flows on.
     */
    private Completable scanMusicWise() {
        return RetrofitUtil.getInstance().createGatewayApi()
                .scanWiseDevice(request)
                .flatMapCompletable(new OomiHttpNoDataFunction());
    }

    /**
     * Status call that the pipeline polls; OomiHttpConvertFunction turns each response into the
     * device list.
     */
    private Observable<List<TPDDeviceInfo>> checkScanResult() {
        return RetrofitUtil.getInstance().createGatewayApi()
                .checkScanWiseDeviceStatus(request)
                .map(new OomiHttpConvertFunction<>());
    }

    /**
     * Finds the fragment by tag first so later scans update the same instance, and adds it to
     * layout_wise_container only when none exists. It then shows it if hidden and passes the list.
     * commit is asynchronous, so on the first call the fragment may have no view yet; it keeps the
     * list and renders it in its onResume.
     */
    public void showSearchResult(List<TPDDeviceInfo> response) {
        searchResultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_SEARCH_DEVICE);
        if (searchResultFragment == null) {
            searchResultFragment = new SearchResultFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.layout_wise_container, searchResultFragment, FRAGMENT_SEARCH_DEVICE)
                    .commit();
        }
        if (!searchResultFragment.isVisible()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(searchResultFragment)
                    .commit();
        }
        searchResultFragment.setWiseDevice(response);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_wise:
                tryToScanWise();
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

    /**
     * Called by SearchResultFragment when a row in its new-devices list is tapped. Builds the add
     * request from darii and the tapped device; modelName and model are set only when the device
     * has non-empty values for them.
     */
    public void tryToAddDevice(TPDDeviceInfo info) {
        AddTPDDeviceRequest.Builder builder = AddTPDDeviceRequest.builder()
                .homeId(HomeInfoDOImpl.getSelectHomeId())
                .auid(AccountDOImpl.getLoginAccountAuid())
                .floorId(darii.getFloorInfo().getFloorId())
                .roomId(darii.getRoomInfo().getRoomId())
                .deviceUuid(darii.getGatewayInfo().getDeviceUuid())
                .deviceName(darii.getDeviceInfo().getDeviceName())
                .image("0")
                .addInfor(info.getAddInfor());
        if (!TextUtils.isEmpty(info.getModelName())) builder.modelName(info.getModelName());
        String manufactory = info.getModel();
        if (!TextUtils.isEmpty(manufactory)) builder.model(manufactory);
        AddTPDDeviceRequest request = builder
                .build();

        Completable completable = RetrofitUtil.getInstance().createGatewayApi()
                .addThirdPartDevice(request)
                .flatMapCompletable(new OomiHttpNoDataFunction());

        // Parameters for the add-status poll: the gateway UUID and the logged-in account auid.
        HashMap<String, String> params = new HashMap<>();
        params.put("devUuid", darii.getGatewayInfo().getDeviceUuid());
        params.put("auid", AccountDOImpl.getLoginAccountAuid());
        Observable<DeviceInfo> observable = RetrofitUtil.getInstance().createGatewayApi()
                .checkAddDeviceStatus(params)
                .map(new OomiHttpConvertFunction<>());

        // Same pipeline shape as tryToScanWise, with the add request as the first step, the
        // add-status call as the polled check and code "4353".
        RxRetry.auto()
                .pre(completable)
                .retryWhen("4353")
                .retryInfinitely()
                .retryIntervalSecond(10)
                .totalTimeout(120)
                .loopCheck(observable)
                .compose(RxUtil.ioToMain())
                .doFinally(this::hideOomiLoading)
                .subscribe(new GlobalObserver<DeviceInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                        showOomiLoading();
                    }

                    @Override
                    public void onCustomNext(DeviceInfo deviceInfo) {
                        // Stored before addSuccess so AddMultiDeviceActivity receives the newly
                        // added device with darii.
                        darii.setDeviceInfo(deviceInfo);
                        addSuccess();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        if ((e instanceof OomiHttpCodeException) && "4375".equals(((OomiHttpCodeException) e).getCode())) {
                            showUpdateGatewayHint();
                            return;
                        }
                        // Other errors are shown with the add-failure message.
                        showError(e, R.string.oc_add_device_failure);
                    }

                    @Override
                    public void onCustomComplete() {
                    }
                });

    }

    private void showUpdateGatewayHint() {
        CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(), getString(R.string.desc_attention),
                getString(R.string.oc_gateway_need_to_update));
    }

    /**
     * Starts AddMultiDeviceActivity with the updated darii, then calls
     * ActivityManager.finishActivity and finishes this activity.
     */
    private void addSuccess() {
        AddMultiDeviceActivity.start(this, darii);
        ActivityManager.finishActivity();
        finish();
    }
}
