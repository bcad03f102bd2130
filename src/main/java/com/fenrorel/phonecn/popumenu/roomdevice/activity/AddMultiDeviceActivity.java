/*
 * Shows the child devices of a multi-channel device that was just added, and lets the user rename
 * each child or move it to another room before going on to the parent's details page. On create
 * the views are built first, then the parent DeviceAndRoomItemInfo is read from the intent. An Rx
 * chain then validates the parent and asks the gateway for its children, retrying every ten
 * seconds until the list has at least as many entries as the parent's channel count or a
 * channel-based timeout fires. The children feed a pager through deviceDataAdapter, and its
 * current item is the target of the name and room dialogs. Edits go to the server first and are
 * copied into the local item only on success.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpNoDataException;
import com.fenrorel.ftnetworklibrary.linklevel.GetChildDeviceForm;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.OomiCommonInputDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.ConfigDeviceInfoDelegate;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.biz.OomiDeviceWithLocFunction;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;
import com.fenrorel.phonecn.third.OomiSelectIconBottomDialog;
import com.fenrorel.phonecn.third.OomiSelectRoomBottomDialog;
import com.fenrorel.phonecn.utils.DeviceAddIconFilter;
import com.fenrorel.phonecn.utils.DeviceFilterUtil;
import com.fenrorel.phonecn.widget.DeviceSelectView;
import com.fenrorel.phonecn.widget.OomiDescTitle;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddMultiDeviceActivity extends BaseActivity implements View.OnClickListener {

    private Button btnChangeIcon;
    private Button btnChangeName;
    private Button btnChangeDevice;
    private TextView tvBarTitle;
    private OomiDescTitle oomiDescTitle;
    private DeviceSelectView dsvWise;
    private DeviceSelectView.DeviceDataAdapter<DeviceAndRoomItemInfo> deviceDataAdapter;

    /********** 数据 **********/
    private DeviceAndRoomItemInfo dariiParent;//父设备
    /**
     * Set only by checkData once the parent has device, room and floor info; the icon, name and
     * room actions do nothing until then.
     */
    private boolean isDataValid = false;
    private String deviceTypeName = "";
    /**
     * Holds the last list that came back shorter than the channel count, used as a partial result
     * if the whole fetch fails or times out.
     */
    private List<DeviceAndRoomItemInfo> childDevices = new ArrayList<>();

    /********** 状态 **********/
    private boolean isDone = false;

    /**
     * Entry point used after a device of type 1 is confirmed; the parent travels as intent data
     * and is read back in initData.
     */
    public static void start(@NonNull Activity cur, DeviceAndRoomItemInfo dariiParent) {
        ActivityIntent.startActivityWithData(cur, AddMultiDeviceActivity.class, dariiParent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_third_device);
        // initView must run first because initData writes to the title views it looks up.
        initView();
        initData();
        tryToAccessDevices();
    }

    private void initData() {
        dariiParent = ActivityIntent.getIntentData(this, DeviceAndRoomItemInfo.class);
        if (dariiParent != null && dariiParent.getDeviceInfo() != null) {
            tvBarTitle.setText(dariiParent.getDeviceInfo().getDeviceName());
            // Until children arrive, the subtitle is formatted with the parsed channel: "3" gives
            // 3, and an unparsable value gives 0. rendDevices later replaces it with the number of
            // children found.
            updateDescTitle(String.valueOf(parseChannel(dariiParent.getDeviceInfo().getChannel())));//默认用channel
        }
    }

    private void tryToAccessDevices() {
        // checkData fails with IllegalArgumentException when parent data is missing, which reaches
        // onCustomError with no partial list. Otherwise the parent's floor, room and device IDs,
        // plus the login account and selected home, build the child-device request.
        checkData()
                .flatMap(deviceAndRoomItemInfo -> accessDevices(new GetChildDeviceForm(AccountDOImpl.getLoginAccountAuid(), HomeInfoDOImpl.getSelectHomeId(), deviceAndRoomItemInfo.getFloorInfo().getFloorId(), deviceAndRoomItemInfo.getRoomInfo().getRoomId(), deviceAndRoomItemInfo.getDeviceInfo().getDeviceUuid())))
                .compose(RxUtil.ioToMain())
                .doFinally(this::hideOomiLoading)
                .subscribe(new GlobalObserver<List<DeviceAndRoomItemInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // The loading shown here is hidden by doFinally after success, error or
                        // disposal.
                        showOomiLoading();
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(List<DeviceAndRoomItemInfo> values) {
                        rendDevices(values);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // A timeout or other error still shows the last short list seen, so the
                        // user can work with the children that did report; only when none were
                        // seen is the error shown.
                        if (childDevices != null && childDevices.size() > 0) {
                            rendDevices(childDevices);
                        } else {
                            showError(e);
                        }
                    }

                    @Override
                    public void onCustomComplete() {
                    }
                });
    }

    public void rendDevices(List<DeviceAndRoomItemInfo> values) {
        // From here the subtitle reports the number of children, not the channel count.
        updateDescTitle(String.valueOf(values.size()));
        deviceDataAdapter.setDevice(values);
        // isDone decides whether the right-hand button first shows the success layout.
        isDone = true;
    }

    private Observable<DeviceAndRoomItemInfo> checkData() {
        return Observable.fromCallable(() -> {
            // Throwing inside fromCallable turns missing parent data into an onError signal rather
            // than an exception at the call site.
            if (dariiParent == null || dariiParent.getDeviceInfo() == null
                    || dariiParent.getRoomInfo() == null || dariiParent.getFloorInfo() == null) {
                throw new IllegalArgumentException();
            }
            deviceTypeName = dariiParent.getDeviceInfo().getDeviceName();
            isDataValid = true;
            return dariiParent;
        });
    }

    /**
     * Raised by the size filter when fewer children than channels came back; the retry predicate
     * treats it like a no-data response.
     */
    private static class ChildNotFitException extends Exception {
        ChildNotFitException() {
        }
    }

    private Observable<List<DeviceAndRoomItemInfo>> accessDevices(GetChildDeviceForm form) {
        // Used only to size the timeout; a missing parent gives 0 and so the base 120 seconds.
        int channel = (dariiParent != null && dariiParent.getDeviceInfo() != null) ? parseChannel(dariiParent.getDeviceInfo().getChannel()) : 0;
        // The timeout sits after retry, so it bounds the whole wait for a qualifying list across
        // all attempts. For channel 4 that is 120 + 4 × 5 = 140 seconds, after which onCustomError
        // falls back to childDevices.
        return RetrofitUtil.getInstance().createGatewayApi()
                .getChildDevices(form)
                .map(new OomiHttpConvertFunction<>())
                .map(new OomiDeviceWithLocFunction())
                .filter(deviceAndRoomItemInfos -> {
                    // A list with at least channel entries passes. A shorter one is saved to
                    // childDevices and turned into an error so the retry fires. For example, with
                    // channel "4" and 3 children returned, the 3 are stored and the request
                    // repeats.
                    if (deviceAndRoomItemInfos.size() < parseChannel(dariiParent.getDeviceInfo().getChannel())) {
                        childDevices = deviceAndRoomItemInfos;
                        throw new ChildNotFitException();
                    } else {
                        return true;
                    }
                })
                .retry(Integer.MAX_VALUE, throwable -> {
                    // Only no-data and too-few-children errors are retried, up to
                    // Integer.MAX_VALUE times, after blocking the thread that delivered the error
                    // for 10 seconds; any other error ends the chain at once.
                    boolean retry = (throwable instanceof OomiHttpNoDataException || throwable instanceof ChildNotFitException);
                    if (retry) Thread.sleep(10 * 1000);
                    return retry;
                })
                .timeout(120 + channel * 5, TimeUnit.SECONDS);


    }

    private void initView() {
        btnChangeIcon = (Button) findViewById(R.id.btn_change_icon);
        btnChangeIcon.setOnClickListener(this);
        btnChangeName = (Button) findViewById(R.id.btn_change_name);
        btnChangeName.setOnClickListener(this);
        btnChangeDevice = (Button) findViewById(R.id.btn_change_room);
        btnChangeDevice.setOnClickListener(this);

        tvBarTitle = (TextView) findViewById(R.id.textView_title);
        TextView btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setTextColor(getResources().getColor(R.color.oomi_normal_orange));
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(this);
        ((TextView) findViewById(R.id.tvSuccess)).setText(R.string.success);
        ((TextView) findViewById(R.id.tvDone)).setTextColor(getResources().getColor(R.color.oomi_normal_orange));
        oomiDescTitle = findViewById(R.id.oomi_title);
        updateDescTitle("0");
        findViewById(R.id.radioButton_back).setVisibility(View.GONE);

        dsvWise = findViewById(R.id.dsv_wise);
        // Every page uses item_third_device2 and is filled from the data adapter's entry at the
        // same position.
        DeviceSelectView.DeviceViewPagerAdapter adapter = new DeviceSelectView.DeviceViewPagerAdapter() {
            @Override
            public void onViewUpdate(View view, int pagePosition) {
                DeviceAndRoomItemInfo deviceInfo = deviceDataAdapter.getDevice(pagePosition);
                String name = deviceInfo.getDeviceInfo().getDeviceName();
                String floor = deviceInfo.getFloorInfo().getName();
                String room = deviceInfo.getRoomInfo().getName();
                String channel = deviceInfo.getDeviceInfo().getChannel();
                ((TextView) view.findViewById(R.id.tv_channel)).setText(getString(R.string.desc_channel, channel));
                ((TextView) view.findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(name) ? "" : name);
                ((TextView) view.findViewById(R.id.tv_subtitle)).setText(floor + " " + room);
                if (dariiParent != null && dariiParent.getDeviceInfo() != null && dariiParent.getDeviceInfo().getModel() != null) {
                    // The icon comes from the parent's model and channel, not the child's, so all
                    // pages show the same icon; it is left as laid out when the parent has no
                    // model.
                    String model = DeviceFilterUtil.convertWallSwitch(dariiParent.getDeviceInfo().getModel(), dariiParent.getDeviceInfo().getChannel());
                    ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(DeviceAddIconFilter.getIcon(model));
                }
                view.findViewById(R.id.iv_corner_button).setVisibility(View.INVISIBLE);
            }

            @Override
            public int getDeviceLayout(int pagePosition) {
                return R.layout.item_third_device2;
            }
        };

        dsvWise.setDeviceAdapter(adapter);

        // Page selection needs no extra work; the name and room actions read getCurrentDevice when
        // they are used.
        deviceDataAdapter = new DeviceSelectView.DeviceDataAdapter<DeviceAndRoomItemInfo>() {
            @Override
            protected void onDeviceSelected(int position, DeviceAndRoomItemInfo data) {

            }
        };
        deviceDataAdapter.attachPager(dsvWise);
    }

    /**
     * The argument fills the subtitle's format placeholder. Callers pass the channel count before
     * children load and the child count afterwards.
     */
    private void updateDescTitle(String channel) {
        oomiDescTitle.setBigTitleText(getString(R.string.add_tpd_device_title));
        oomiDescTitle.setSubtitleText(getString(R.string.add_tpd_device_subtitle, String.valueOf(channel)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_icon:
                showPickIconDialog();
                break;
            case R.id.btn_change_name:
                showChangeNameDialog();
                break;
            case R.id.btn_change_room:
                accessRoomList();
                break;
            case R.id.btn_right:
                // The right-hand title button finishes the flow.
                updateSuccessView();
                break;
            case R.id.radioButton_back:
                finish();
                break;
        }
    }

    /**
     * Once children have loaded, the button first reveals the success layout and only its tvDone
     * text navigates; before that, the button navigates straight away.
     */
    private void updateSuccessView() {
        if (isDone) {
            findViewById(R.id.layout_success).setVisibility(View.VISIBLE);
            findViewById(R.id.tvDone).setOnClickListener(v -> navDetailInfo());
        } else {
            navDetailInfo();
        }
    }

    /**
     * The details page receives the parent, not one of the children.
     */
    private void navDetailInfo() {
        DeviceDetailsActivity.start(this, dariiParent);
        finish();
    }

    // 1. 修改name
    private void showChangeNameDialog() {
        // Ignored until checkData has accepted the parent and a child is shown.
        if (!isDataValid || deviceDataAdapter.getCurrentDevice() == null) return;
        OomiCommonInputDialog commonInputDialog = new OomiCommonInputDialog();
        commonInputDialog.setViewData(
                getString(R.string.name_your_tpd_child_name_title),
                getString(R.string.name_your_tpd_child_name_subtitle)
        );
        // The dialog starts with the current child's name, so confirming it unchanged is skipped
        // by updateCurrentDeviceName.
        commonInputDialog.setInputContent(deviceDataAdapter.getCurrentDevice().getDeviceInfo().getDeviceName());
        commonInputDialog.setOnInputListener(new OomiCommonInputDialog.OnInputListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick(String inputContent) {
                updateCurrentDeviceName(inputContent);
            }

        });
        commonInputDialog.showNow(getSupportFragmentManager(), "");
    }

    //2. pick icon
    private void showPickIconDialog() {
        // The icon picker is shown only after checkData has accepted the parent.
        if (!isDataValid) return;
        OomiSelectIconBottomDialog.newInstance().showNow(getSupportFragmentManager(), "");
    }

    private void updateCurrentIcon() {

    }

    private void showUpdateNameDialog() {
    }

    private void updateVPagerView() {
        deviceDataAdapter.notifyDataChange();
    }

    private void accessRoomList() {
        // Each tap fetches the room list again, and only once the parent data is valid.
        if (!isDataValid) return;
        ConfigDeviceInfoDelegate.getRoomList()
                .compose(RxUtil.ioToMain())
                .doFinally(this::hideOomiLoading)
                .subscribe(new GlobalObserver<List<RoomWithFloorInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        showOomiLoading();
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(List<RoomWithFloorInfo> roomWithFloorInfos) {
                        showSelectRoomDialog(roomWithFloorInfos);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }


    private void showSelectRoomDialog(List<RoomWithFloorInfo> data) {
        OomiSelectRoomBottomDialog dialog = OomiSelectRoomBottomDialog.newInstance();
        // showNow commits the dialog fragment synchronously, so it is already added when the
        // adapter is attached and given the rooms below.
        dialog.showNow(getSupportFragmentManager(), "");
        OomiSelectRoomBottomDialog.RoomDataAdapter<RoomWithFloorInfo> adapter = new OomiSelectRoomBottomDialog.RoomDataAdapter<RoomWithFloorInfo>() {
            @Override
            protected void onAddRoomClick() {
                // Adding a room opens AddRoomActivity from this page.
                AddRoomActivity.start(AddMultiDeviceActivity.this);
            }

            @Override
            protected void onRoomSelected(int pos, RoomWithFloorInfo data) {
                updateCurrentRoom(data);
            }

            @Override
            protected String getRoomInfoFormat(RoomWithFloorInfo data) {
                // Each row reads as the floor name, a space, then the room name.
                return data.getFloorInfo().getName() + " " + data.getRoomInfo().getName();
            }
        };
        adapter.attach(dialog);
        adapter.setRooms(data);
    }


    private void updateCurrentRoom(RoomWithFloorInfo data) {
        // The child is captured before the request, so the confirmed change applies to the device
        // that was current when the room was picked, even if the pager moves in the meantime.
        DeviceAndRoomItemInfo currentDevice = deviceDataAdapter.getCurrentDevice();
        ConfigDeviceInfoDelegate.changeDeviceRoom(
                currentDevice.getDeviceInfo().getDeviceUuid(),
                data.getRoomInfo().getRoomId()
        ).compose(RxUtil.ioToMainCompletable())
                .doFinally(this::hideOomiLoading)
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        showOomiLoading();
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    protected void onActionComplete() {
                        // Local floor and room are overwritten only after the server confirms,
                        // then the pager entry is redrawn; on error the child keeps its old
                        // location.
                        currentDevice.getFloorInfo().setFloorId(data.getFloorInfo().getFloorId());
                        currentDevice.getFloorInfo().setName(data.getFloorInfo().getName());
                        currentDevice.getRoomInfo().setRoomId(data.getRoomInfo().getRoomId());
                        currentDevice.getRoomInfo().setName(data.getRoomInfo().getName());
                        deviceDataAdapter.updateCurrentDevice(currentDevice);
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        showError(e);
                    }
                });
    }

    private void updateCurrentDeviceName(String value) {
        // An empty name is rejected locally with a message, and no request is sent.
        if (TextUtils.isEmpty(value)) {
            showError(getString(R.string.name_can_not_be_empty));
            return;
        }
        DeviceAndRoomItemInfo currentDevice = deviceDataAdapter.getCurrentDevice();
        // Confirming the unchanged name sends nothing.
        if (value.equals(currentDevice.getDeviceInfo().getDeviceName())) {
            return;
        }
        ConfigDeviceInfoDelegate.changeDeviceName(
                currentDevice.getDeviceInfo().getDeviceUuid(),
                value
        ).compose(RxUtil.ioToMainCompletable())
                .doFinally(this::hideOomiLoading)
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        showOomiLoading();
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    protected void onActionComplete() {
                        // The new name is stored locally only after the server accepts it.
                        currentDevice.getDeviceInfo().setDeviceName(value);
                        deviceDataAdapter.updateCurrentDevice(currentDevice);
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        showError(e);
                    }
                });
    }


    /**
     * Returns the channel string as an int, or 0 when it is null or not a whole number. For
     * example, "2" gives 2 and "2a" gives 0. The Integer from valueOf is unboxed on return.
     */
    private int parseChannel(String cannels) {
        if (cannels == null) return 0;
        try {
            return Integer.valueOf(cannels);
        } catch (Exception e) {
            return 0;
        }
    }

}
