/*
 * Takes a parent device with its floor and room from the launching intent and polls the gateway
 * for its child devices until at least as many arrive as the parent's channel number. It then
 * shows them in a swipeable pager. initData reads the parent, tryToAccessDevices runs checkData
 * and then accessDevices, and rendDevices fills the pager adapter and sets isDone. The icon, name
 * and room buttons do nothing until checkData has set isDataValid. A rename or room change calls
 * the backend first and then updates the child on screen in place. The right-hand button shows a
 * success panel when children were rendered, otherwise it goes straight to the parent's detail
 * screen.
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

public class AddThirdDeviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Thrown inside the filter when fewer children than channels come back, so that the retry
     * predicate treats it like a no-data reply and polls again.
     */
    private static class ChildNotFitException extends Exception {

    }

    /**
     * Set only by checkData once the parent has device, room and floor info; the icon, name and
     * room actions return early while it is false.
     */
    private boolean isDataValid = false;
    private Button btnChangeDevice, btnChangeName, btnChangeIcon;
    /**
     * Parent device read from the intent; its channel string sets both the expected child count
     * and the icon key used on every page.
     */
    private DeviceAndRoomItemInfo dariiParent;
    private String deviceTypeName = "";
    /**
     * Holds the last short list seen by the filter; if polling later ends in an error such as the
     * timeout, onCustomError renders this list instead of showing the error.
     */
    private List<DeviceAndRoomItemInfo> childDevices = new ArrayList<>();
    private OomiDescTitle oomiDescTitle;
    private DeviceSelectView.DeviceDataAdapter<DeviceAndRoomItemInfo> deviceDataAdapter;
    private DeviceSelectView dsvWise;
    private TextView tvBarTitle;
    /**
     * True once rendDevices has run, with either a full or a short list; it decides what the
     * right-hand button does.
     */
    private boolean isDone = false;

    /**
     * Passes the parent item as intent data; initData reads it back through the same
     * ActivityIntent helper.
     */
    public static void start(@NonNull Activity context, DeviceAndRoomItemInfo deviceAndRoomItemInfo) {
        ActivityIntent.startActivityWithData(context, AddThirdDeviceActivity.class, deviceAndRoomItemInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_third_device);
        // initView must run first because it looks up the title views and creates
        // deviceDataAdapter, which initData and rendDevices both write to; polling starts last,
        // once these exist.
        initView();
        initData();
        tryToAccessDevices();
    }

    private void initData() {
        dariiParent = ActivityIntent.getIntentData(this, DeviceAndRoomItemInfo.class);
        if (null != dariiParent && dariiParent.getDeviceInfo() != null) {
            tvBarTitle.setText(dariiParent.getDeviceInfo().getDeviceName());
            // Shows the parent's channel count as the expected number of children; a missing or
            // non-numeric channel shows 0.
            updateDescTitle(String.valueOf(parseChannel(dariiParent.getDeviceInfo().getChannel())));
        }
    }

    private void tryToAccessDevices() {
        // The request form is built from the logged-in account, the selected home and the parent's
        // floor, room and device uuid; if checkData throws, no request is made and the error goes
        // to onCustomError.
        checkData().flatMap(deviceAndRoomItemInfo -> accessDevices(
                new GetChildDeviceForm(AccountDOImpl.getLoginAccountAuid(), HomeInfoDOImpl.getSelectHomeId(),
                        deviceAndRoomItemInfo.getFloorInfo().getFloorId(),
                        deviceAndRoomItemInfo.getRoomInfo().getRoomId(),
                        deviceAndRoomItemInfo.getDeviceInfo().getDeviceUuid())
        )).compose(RxUtil.ioToMain()).doFinally(this::hideOomiLoading)
                .subscribe(new GlobalObserver<List<DeviceAndRoomItemInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        showOomiLoading();
                        // Ties the subscription to the activity's lifetime, so the polling loop
                        // ends with the screen.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(List<DeviceAndRoomItemInfo> o) {
                        rendDevices(o);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // If a short list was seen earlier, for example 2 children for a 3-channel
                        // parent before the timeout, those 2 are shown and the subtitle says 2;
                        // with no reply at all, the error is shown.
                        if (null != childDevices && childDevices.size() > 0) {
                            rendDevices(childDevices);
                        } else
                            showError(e);
                    }

                    @Override
                    public void onCustomComplete() {

                    }

                });
    }

    /**
     * The subtitle shows the number of children actually received, which is below the channel
     * count when this is called with the short list.
     */
    public void rendDevices(List<DeviceAndRoomItemInfo> o) {
        updateDescTitle(String.valueOf(o.size()));
        deviceDataAdapter.setDevice(o);
        isDone = true;
    }

    private Observable<DeviceAndRoomItemInfo> checkData() {
        // Wrapped in fromCallable so that a missing parent, device, room or floor reaches the
        // observer as an IllegalArgumentException error instead of throwing during onCreate.
        return Observable.fromCallable(() -> {
            if (dariiParent == null || dariiParent.getDeviceInfo() == null || dariiParent.getRoomInfo() == null || dariiParent.getFloorInfo() == null) {
                throw new IllegalArgumentException();
            }
            deviceTypeName = dariiParent.getDeviceInfo().getDeviceName();
            isDataValid = true;
            return dariiParent;
        });
    }

    private Observable<List<DeviceAndRoomItemInfo>> accessDevices(GetChildDeviceForm form) {
        // Computed outside the chain only to size the timeout: a 4-channel parent gets 120 + 4 * 5
        // = 140 seconds.
        int channel = 0;
        if (null != dariiParent && dariiParent.getDeviceInfo() != null) {
            channel = parseChannel(dariiParent.getDeviceInfo().getChannel());
        }
        // Two map steps turn the raw reply into the item list that the filter counts.
        return RetrofitUtil.getInstance().createGatewayApi()
                .getChildDevices(form)
                .map(new OomiHttpConvertFunction<>())
                .map(new OomiDeviceWithLocFunction())
                .filter(deviceAndRoomItemInfos -> {
                    // For a channel of 3 and a reply of two children, the list is saved in
                    // childDevices and the exception forces another poll; a count equal to or
                    // above the channel passes. An unparsable channel gives 0, so any list passes.
                    if (deviceAndRoomItemInfos.size() < parseChannel(dariiParent.getDeviceInfo().getChannel())) {
                        childDevices = deviceAndRoomItemInfos;
                        throw new ChildNotFitException();
                    }
                    return true;
                })
                .retry(Integer.MAX_VALUE, throwable -> {
                    // Any other error, such as a network failure, ends the stream at once with no
                    // retry.
                    if (!(throwable instanceof OomiHttpNoDataException || throwable instanceof ChildNotFitException)) {
                        return false;
                    }
                    // poll every 10 seconds while there is no data or not all channels are reported yet
                    Thread.sleep(10000);
                    // Returning true resubscribes upstream, so each pass sends a fresh
                    // getChildDevices request after the pause.
                    return true;
                })
                .timeout(120 + channel * 5, TimeUnit.SECONDS);
    }

    private void initView() {
        btnChangeIcon = findViewById(R.id.btn_change_icon);
        btnChangeIcon.setOnClickListener(this);
        btnChangeName = findViewById(R.id.btn_change_name);
        btnChangeName.setOnClickListener(this);
        btnChangeDevice = findViewById(R.id.btn_change_room);
        btnChangeDevice.setOnClickListener(this);
        tvBarTitle = findViewById(R.id.textView_title);
        View btnRight = findViewById(R.id.btn_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(this);
        oomiDescTitle = findViewById(R.id.oomi_title);
        // The subtitle starts at 0 until initData or rendDevices replaces it.
        updateDescTitle("0");
        findViewById(R.id.radioButton_back).setVisibility(View.GONE);
        dsvWise = findViewById(R.id.dsv_wise);
        DeviceSelectView.DeviceViewPagerAdapter deviceViewPagerAdapter = new DeviceSelectView.DeviceViewPagerAdapter() {
            @Override
            public void onViewUpdate(View view, int position) {
                // Name, channel, floor and room come from the child at this position, but the icon
                // comes from the parent's model and channel, so every page of one parent shows the
                // same icon.
                DeviceAndRoomItemInfo deviceAndRoomItemInfo = deviceDataAdapter.getDevice(position);
                String deviceName = deviceAndRoomItemInfo.getDeviceInfo().getDeviceName();
                String floorName = deviceAndRoomItemInfo.getFloorInfo().getName();
                String roomName = deviceAndRoomItemInfo.getRoomInfo().getName();
                String channel = deviceAndRoomItemInfo.getDeviceInfo().getChannel();
                ((TextView) view.findViewById(R.id.tv_channel)).setText(getString(R.string.desc_channel, channel));
                ((TextView) view.findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(deviceName) ? "" : deviceName);
                ((TextView) view.findViewById(R.id.tv_subtitle)).setText(floorName + " " + roomName);
                if (null != dariiParent && dariiParent.getDeviceInfo() != null && dariiParent.getDeviceInfo().getModel() != null) {
                    String IconKey = DeviceFilterUtil.convertWallSwitch(dariiParent.getDeviceInfo().getModel(), dariiParent.getDeviceInfo().getChannel());
                    ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(DeviceAddIconFilter.getIcon(IconKey));
                }
                // Hides the corner button on every page.
                view.findViewById(R.id.iv_corner_button).setVisibility(View.INVISIBLE);
            }

            @Override
            public int getDeviceLayout(int viewType) {
                return R.layout.item_third_device2;
            }
        };
        dsvWise.setDeviceAdapter(deviceViewPagerAdapter);

        // The selection callback is empty; the name and room actions read the shown child through
        // getCurrentDevice instead.
        deviceDataAdapter = new DeviceSelectView.DeviceDataAdapter<DeviceAndRoomItemInfo>() {
            @Override
            protected void onDeviceSelected(int position, DeviceAndRoomItemInfo device) {
            }
        };
        deviceDataAdapter.attachPager(dsvWise);
    }

    /**
     * The big title is fixed; only the number formatted into the add_tpd_device_subtitle string
     * changes.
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
                updateSuccessView();
                break;
            case R.id.radioButton_back:
                finish();
                break;
        }
    }

    /**
     * With children rendered, the success panel appears and its done label leads to the detail
     * screen; if polling has produced no list yet, navigation happens at once.
     */
    private void updateSuccessView() {
        if (isDone) {
            findViewById(R.id.layout_success).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvSuccess)).setText(R.string.success);
            findViewById(R.id.tvDone).setOnClickListener(v -> navDetailInfo());
        } else {
            navDetailInfo();
        }
    }

    /**
     * Finishing right after start removes this screen from the back stack, so going back from the
     * detail screen does not return here.
     */
    private void navDetailInfo() {
        DeviceDetailsActivity.start(this, dariiParent);
        finish();
    }

    private void showChangeNameDialog() {
        // Also needs a child on screen, because the dialog is prefilled with that child's current
        // name.
        if (!isDataValid || deviceDataAdapter.getCurrentDevice() == null) {
            return;
        }
        OomiCommonInputDialog oomiCommonInputDialog = new OomiCommonInputDialog();
        oomiCommonInputDialog.setViewData(getString(R.string.name_your_tpd_child_name_title), getString(R.string.name_your_tpd_child_name_subtitle));
        oomiCommonInputDialog.setInputContent(deviceDataAdapter.getCurrentDevice().getDeviceInfo().getDeviceName());
        oomiCommonInputDialog.setOnInputListener(new OomiCommonInputDialog.OnInputListener() {
            @Override
            public void onRightClick(String newName) {
                updateCurrentDeviceName(newName);
            }

            @Override
            public void onLeftClick() {

            }

        });

        oomiCommonInputDialog.showNow(getSupportFragmentManager(), "");
    }

    private void showPickIconDialog() {
        // Opens the icon picker only after the parent has passed checkData.
        if (!isDataValid) {
            return;
        }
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
        if (!isDataValid) {
            return;
        }
        // The room list is fetched again on each tap, and the picker opens only after it arrives.
        ConfigDeviceInfoDelegate.getRoomList().compose(RxUtil.ioToMain())
                .doFinally(this::hideOomiLoading)
                .subscribe(new GlobalObserver<List<RoomWithFloorInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        showOomiLoading();
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(List<RoomWithFloorInfo> o) {
                        showSelectRoomDialog(o);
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

    private void showSelectRoomDialog(List<RoomWithFloorInfo> roomWithFloorInfos) {
        OomiSelectRoomBottomDialog oomiSelectRoomBottomDialog = OomiSelectRoomBottomDialog.newInstance();
        // showNow adds the dialog right away, before the adapter is attached and filled with
        // rooms.
        oomiSelectRoomBottomDialog.showNow(getSupportFragmentManager(), "");

        OomiSelectRoomBottomDialog.RoomDataAdapter<RoomWithFloorInfo> roomDataAdapter = new OomiSelectRoomBottomDialog.RoomDataAdapter<RoomWithFloorInfo>() {
            @Override
            protected void onAddRoomClick() {
                AddRoomActivity.start(AddThirdDeviceActivity.this);
            }

            @Override
            protected void onRoomSelected(int position, RoomWithFloorInfo selectRoomData) {
                updateCurrentRoom(selectRoomData);
            }

            @Override
            protected String getRoomInfoFormat(RoomWithFloorInfo data) {
                // Each row reads as floor name, a space, then room name, the same format as the
                // pager subtitle.
                return data.getFloorInfo().getName() + " " + data.getRoomInfo().getName();
            }
        };
        roomDataAdapter.attach(oomiSelectRoomBottomDialog);
        roomDataAdapter.setRooms(roomWithFloorInfos);
    }

    private void updateCurrentRoom(RoomWithFloorInfo info) {
        // Captures the child on screen when the room is picked; its local copy changes only after
        // the server confirms, so a failed call leaves the page as it was.
        DeviceAndRoomItemInfo master = deviceDataAdapter.getCurrentDevice();
        ConfigDeviceInfoDelegate.changeDeviceRoom(master.getDeviceInfo().getDeviceUuid(), info.getRoomInfo().getRoomId())
                .compose(RxUtil.ioToMainCompletable())
                .doFinally(this::hideOomiLoading)
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        showOomiLoading();
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    protected void onActionComplete() {
                        // Overwrites the captured child's floor and room objects in place, then
                        // updateCurrentDevice redraws the page with them.
                        master.getFloorInfo().setFloorId(info.getFloorInfo().getFloorId());
                        master.getFloorInfo().setName(info.getFloorInfo().getName());
                        master.getRoomInfo().setRoomId(info.getRoomInfo().getRoomId());
                        master.getRoomInfo().setName(info.getRoomInfo().getName());
                        deviceDataAdapter.updateCurrentDevice(master);
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        showError(e);
                    }

                });
    }

    private void updateCurrentDeviceName(String newName) {
        // An empty name is rejected locally with a message, and no request is sent.
        if (TextUtils.isEmpty(newName)) {
            showError(getString(R.string.name_can_not_be_empty));
            return;
        }
        DeviceAndRoomItemInfo master = deviceDataAdapter.getCurrentDevice();
        // An unchanged name sends no request, and nothing on screen changes.
        if (!newName.equals(master.getDeviceInfo().getDeviceName())) {
            ConfigDeviceInfoDelegate.changeDeviceName(master.getDeviceInfo().getDeviceUuid(), newName).compose(RxUtil.ioToMainCompletable())
                    .doFinally(this::hideOomiLoading).subscribe(new DefaultCompletableObserver() {
                @Override
                protected void onStart(Disposable d) {
                    showOomiLoading();
                    addDisposableUtilDestroy(d);
                }

                @Override
                protected void onActionComplete() {
                    // The local name changes only after the server accepts it.
                    master.getDeviceInfo().setDeviceName(newName);
                    deviceDataAdapter.updateCurrentDevice(master);
                }

                @Override
                protected void onActionError(Throwable e) {
                    showError(e);
                }

            });
        }
    }


    /**
     * Integer.valueOf("3") gives 3; null or text that is not a number gives 0. Zero shows as 0 in
     * the subtitle, turns off the child-count check in the filter and leaves the timeout at 120
     * seconds.
     */
    private int parseChannel(String channel) {
        if (null != channel) {
            try {
                return Integer.valueOf(channel);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

}
