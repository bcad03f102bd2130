/*
 * Runs the main screen. A three-tab radio bar switches among the monitor, devices and scenes
 * fragments, which share one container and are hidden or shown rather than replaced, and a line
 * under the bar slides to the checked tab. onCreate sets the layout, registers a receiver for cube
 * broadcasts, builds the tab bar with the devices tab chosen, adds two fragments with no view on a
 * fresh start, and attaches the desktop modules as lifecycle observers. The receiver can open a
 * close-app dialog when a reported version starts with a digit below 2. When told the cube has no
 * room, it assigns the cube to the first stored room.
 */
package com.fenrorel.phonecn.mainpage;

import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DefaultDevicesInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.BroadcastReceiverActivity;
import com.fenrorel.phonecn.dialog.CloseAppDialog;
import com.fenrorel.phonecn.fragment.PermissionFragment;
import com.fenrorel.phonecn.mainpage.control.DevicesFragment;
import com.fenrorel.phonecn.mainpage.monitor.MonitorFragment;
import com.fenrorel.phonecn.mainpage.scene.ScenesFragment;
import com.fenrorel.phonecn.mainpage.switchhome.SwitchSystemDialog;
import com.fenrorel.phonecn.popumenu.MenuPopup;
import com.fenrorel.phonecn.receiver.BroadcastFragment;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.fenrorel.phonecn.utils.DimenUtils;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.util.UtilsSharedPreferences;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import litepal.crud.DataSupport;

import org.json.JSONObject;

public class ContentActivity extends BroadcastReceiverActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "ContentActivity_ca";
    /**
     * Static handle to the running screen, set in onCreate and cleared in onDestroy only while it
     * still points to this object.
     */
    public static ContentActivity instance;
    private RadioButton rBmonitor,rBdevice,rBsence;
    private RadioGroup mTabButton;
    private View mMoveLine;
    /**
     * Width of one tab slot in pixels, used as the indicator width and as the step between
     * indicator positions.
     */
    private int mLineSpace;
    private DevicesFragment devicesFragment;
    private MonitorFragment monitorFragment;
    private ScenesFragment scenesFragment;
    /**
     * Tab indexes double as slot numbers: the indicator's left margin is index times mLineSpace.
     */
    private static final int PAGE_MONITOR = 0;
    private static final int PAGE_DEVICES = 1;
    private static final int PAGE_SCENES = 2;

    private CloseAppDialog mCloseAppDialog;

    private ImageView mMenuToggle, switch_system_btn;
    private SwitchSystemDialog switchSystemDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_content);
        // The receiver is registered before the views exist, so a broadcast arriving early reaches
        // handlers that touch only dialogs and the database, not the tab views.
        registerP2PReceiver();
        initMoveLineView();
        initView();
        // On a restore the FragmentManager recreates the earlier fragments itself, so adding them
        // again would leave duplicates.
        if (savedInstanceState == null) {
            addFragments();
        }
        // Runs after setContentView because each module looks up its views when the lifecycle
        // hands it onCreate.
        addDeskTopModule();
        // Sent on create and on every resume.
        sendUnReadBroadCast();
    }

    private void sendUnReadBroadCast(){
        sendBroadcast(new Intent("ACTION_MESSAGE_PUSH"));
    }

    @Override
    protected void reInitView() {
        rBmonitor.setText(getString(R.string.content_monitor_title));
        rBdevice.setText(getString(R.string.content_devices_title));
        rBsence.setText(getString(R.string.content_scenes_title));
    }

    /**
     * 初始化瑞行条
     */
    private void initMoveLineView() {
        //获取组件并获取指定组件的LayoutParams对象
        mMoveLine = findViewById(R.id.button_move_line);
        //计算瑞行条的宽度,屏幕宽度除以3
        mLineSpace = DimenUtils.dp2px(this, DimenUtils.getScreenWidth(this) / 3);
        // The indicator starts at one slot's margin, under the middle (devices) tab that initView
        // checks.
        setMoveLineWidth(mLineSpace);
    }

    /**
     * Sets both the left margin and the width. The cast needs the indicator's parent to be a
     * LinearLayout, or it throws ClassCastException.
     */
    private void setMoveLineWidth(int marginLeft) {
        LinearLayout.LayoutParams lineparam = (LinearLayout.LayoutParams) mMoveLine
                .getLayoutParams();
        lineparam.leftMargin = marginLeft;
        lineparam.width = mLineSpace;
        mMoveLine.setLayoutParams(lineparam);
    }

    private void initView() {
        mTabButton = findViewById(R.id.rg_tab_button);
        mTabButton.setOnCheckedChangeListener(this);

        mMenuToggle = findViewById(R.id.title_btn_menu);
        mMenuToggle.setOnClickListener(this);

        switch_system_btn = findViewById(R.id.switch_system_btn);
        switch_system_btn.setOnClickListener(this);

        rBmonitor = findViewById(R.id.rb_monitor);
        rBdevice = findViewById(R.id.rb_devices);
        rBsence = findViewById(R.id.rb_scenes);

        // Runs showFragment right away, so the three content fragments are created or found during
        // onCreate, before any tab is tapped.
        setTabButtonCheck(PAGE_DEVICES);
    }

    /**
     * 根据page选择fragment
     */
    private void showFragment(int page) {
        // Each fragment is first looked up by tag so an instance restored by the FragmentManager
        // is reused. Only when the tag is missing is a new one made and passed to addFragment
        // under that tag.
        monitorFragment = (MonitorFragment) getSupportFragmentManager().findFragmentByTag("CONTENT_MONITOR");
        if (monitorFragment==null){
            monitorFragment = new MonitorFragment();
            addFragment(R.id.vp_home_content,monitorFragment,"CONTENT_MONITOR");
        }
        devicesFragment = (DevicesFragment) getSupportFragmentManager().findFragmentByTag("CONTENT_DEVICE");
        if (devicesFragment == null){
            devicesFragment = new DevicesFragment();
            addFragment(R.id.vp_home_content,devicesFragment,"CONTENT_DEVICE");
        }
        scenesFragment = (ScenesFragment) getSupportFragmentManager().findFragmentByTag("CONTENT_SCENES");
        if (scenesFragment == null){
            scenesFragment = new ScenesFragment();
            addFragment(R.id.vp_home_content,scenesFragment,"CONTENT_SCENES");
        }

            // All three fields are non-null here, so the hide and show chain cannot skip a
            // fragment. A page outside 0 to 2 commits nothing.
            if (page == PAGE_MONITOR){
                getSupportFragmentManager().beginTransaction().hide(devicesFragment).hide(scenesFragment).show(monitorFragment).commit();
            } else  if (page == PAGE_DEVICES) {
                getSupportFragmentManager().beginTransaction().hide(scenesFragment).hide(monitorFragment).show(devicesFragment).commit();

            }else if (page == PAGE_SCENES) {
                getSupportFragmentManager().beginTransaction().hide(devicesFragment).hide(monitorFragment).show(scenesFragment).commit();
            }



    }

    /**
     * 设置item选择
     */
    public void setTabButtonCheck(int position) {
        // Does nothing before initView has bound the radio group. Any unknown position falls back
        // to the devices page.
        if (mTabButton != null) {
            switch (position) {
                case PAGE_MONITOR:
                    showFragment(PAGE_MONITOR);
                    setTabButtonAnimation(PAGE_MONITOR);
                    break;
                case PAGE_DEVICES:
                    showFragment(PAGE_DEVICES);
                    setTabButtonAnimation(PAGE_DEVICES);
                    break;
                case PAGE_SCENES:
                    showFragment(PAGE_SCENES);
                    setTabButtonAnimation(PAGE_SCENES);
                    break;
                default:
                    showFragment(PAGE_DEVICES);
                    setTabButtonAnimation(PAGE_DEVICES);
                    break;
            }
        }
    }

    /**
     * Checking a button fires onCheckedChanged, which calls back into setTabButtonCheck.
     * RadioGroup.check ignores an id that is already checked, so the second pass stops there.
     */
    private void setTabButtonAnimation(int position) {
        if (position == PAGE_MONITOR) {
            mTabButton.check(R.id.rb_monitor);
            setLineAnimation(0);
        } else if (position == PAGE_DEVICES) {
            mTabButton.check(R.id.rb_devices);
            setLineAnimation(mLineSpace);
        } else if (position == PAGE_SCENES) {
            mTabButton.check(R.id.rb_scenes);
            setLineAnimation(mLineSpace*2);
        }
    }

    /**
     * Moves the indicator in ten ticks 20 ms apart. The first tick fires at once, so the aLong
     * values run 0 to 9.
     */
    private void setLineAnimation(final int marginAfter) {
        final int marginBefore = ((ViewGroup.MarginLayoutParams) mMoveLine
                .getLayoutParams()).leftMargin;
        // Direction is fixed once from the margin at the start. A second animation started mid-way
        // starts from wherever the first one has reached.
        final boolean isIncrease = marginAfter >= marginBefore;

        Observable.interval(0,20,TimeUnit.MILLISECONDS).take(10).compose(RxUtil.ioToMain()).subscribe(new DefaultGlobalObserver<Long>() {
            @Override
            public void onCustomNext(Long aLong) {
                // Shifts the ticks to steps 1 to 10, so step 10 is the last tick.
                int index = (int)(aLong +1);
                if (index<=9){
                    if (isIncrease){
                        // Integer division makes the step rounded down. For example, a move from 0
                        // to 365 steps by 36 and reaches 324 at step 9.
                        setMoveLineWidth((marginAfter-marginBefore)/10*index+marginBefore);
                    }else {
                        // Counts down from the old margin. For example, going from 720 to 360,
                        // step 1 gives 36 × 9 + 360 = 684 and step 9 gives 396.
                        setMoveLineWidth((marginBefore-marginAfter)/10*(10-index)+marginAfter);
                    }
                }else if (index==10){
                    // The last tick snaps to the exact target, taking up any rounding left by the
                    // integer steps.
                    setMoveLineWidth(marginAfter);
                }
            }
        });
    }

    /**
     * GONE removes the bar from layout, unlike INVISIBLE, so the content can use the freed space.
     */
    public void hideBar(boolean hide){
        if (hide){
            mTabButton.setVisibility(View.GONE);
        }else {
            mTabButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendUnReadBroadCast();
        // The bar's visibility is read again from shared preferences on every resume, so a change
        // made on another screen applies on return.
        hideBar(UtilsSharedPreferences.getTabBarStatus());
        ActivityManager.finishActivity();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Also reached by the check calls inside setTabButtonAnimation. An id outside the three
        // tabs is ignored.
        switch (checkedId) {
            case R.id.rb_monitor:
                setTabButtonCheck(PAGE_MONITOR);
                break;
            case R.id.rb_devices:
                setTabButtonCheck(PAGE_DEVICES);
                break;
            case R.id.rb_scenes:
                setTabButtonCheck(PAGE_SCENES);
                break;
        }
    }

    private void showPopupMenu(View view) {
        MenuPopup menuPopup = new MenuPopup(this);
        menuPopup.setTitleText(getString(R.string.menu_device_item_text),
                getString(R.string.menu_scenes_item_text),
                getString(R.string.menu_automation_item_text),
                getString(R.string.menu_remotes_item_text),
                getString(R.string.menu_history_item_text),
                getString(R.string.menu_setting_item_text));
        menuPopup.showPopupWindow(view);
    }

    @Override
    public void onClick(View v) {
        // A click that FastClickUtils reports as too quick after the last one is dropped before
        // any dialog or popup opens.
        if (FastClickUtils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.title_btn_menu:
                showPopupMenu(v);
                break;
            case R.id.switch_system_btn:
                showSwitchSystemDialog();
                break;
        }
    }

    private void showSwitchSystemDialog() {
        // One dialog instance is kept, and isAdded stops a second show while it is already
        // attached.
        if (switchSystemDialog == null) {
            switchSystemDialog = new SwitchSystemDialog();
        }
        if (!switchSystemDialog.isAdded()) {
            switchSystemDialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterP2PReceiver();
        // A newer ContentActivity may already have replaced instance, so only this object's own
        // reference is cleared.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The broadcasts carry no sender check beyond the registration flags.
     */
    private BroadcastReceiver p2pStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_CUBE_VERSION_UPDATE".equals(intent.getAction())) {
                // The message is kept in a field, so it stays readable after onReceive returns.
                message = (FTNotificationMessage) intent.getSerializableExtra("EXTRA_CUBE_VERSION_UPDATE");
                //版本升级
                if (message != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(message.content);
                        String mStr = jsonObject.getString("currentVersion");
                        if (mStr != null && mStr.length() > 0) {
                            // Only the first character of the version is read. For example,
                            // "1.9.0" gives 1 and opens the dialog, while "2.0.1" gives 2 and does
                            // not. A non-digit first character throws, and the catch below
                            // swallows it.
                            int j = Integer.parseInt(mStr.substring(0, 1));//截取第一位
                            if (j < 2) {
                                if (mCloseAppDialog == null) {
                                    mCloseAppDialog = new CloseAppDialog();
                                }
                                if (!mCloseAppDialog.isAdded()) {
                                    mCloseAppDialog.show(getSupportFragmentManager(), null);
                                }
                            }
                        }
                    }catch (Exception e){

                    }
                }
            } else if (intent.getAction().equals("ACTION_WITH_OUT_CUBE")){
                // The rooms are loaded from the local database on the receiver's thread.
                List<RoomInfo> roomInfos = new ArrayList<>();
                roomInfos.addAll(DataSupport.findAll(RoomInfo.class));

                String cubeSn = UtilsSharedPreferences.getString(FTManagers.context,"cube_sn");
                FTLogUtil.getInstance().d("FTphone_log_key_without_cube","===cube not at room=== sn :"+cubeSn);
                // Needs at least one stored room and a saved cube serial. Otherwise nothing is
                // sent.
                if (!roomInfos.isEmpty() && cubeSn!=null){
                    // The first room in database order becomes the cube's room. The cube settings
                    // are requested with that room, then the cube is assigned to it.
                    RoomInfo room = roomInfos.get(0);
                    BaseDevice device = new BaseDevice();
                    device.setSn(cubeSn);
                    DefaultDevicesInfo info = new DefaultDevicesInfo();
                    info.setDeviceName("Cube");
                    info.setBaseDevice(device);
                    info.setRoomID(room.getRoomID());
                    info.setRoomName(room.getRoomName());
                    FTP2PCMD.getCubeSettings(info);
                    FTP2PCMD.cubeDefaultRoom(cubeSn,room);
                }
            }
        }
    };

    /**
     * Last cube version message received. It is written only by the receiver.
     */
    private FTNotificationMessage message;

    private void addFragments(){
        FragmentManager manager = getSupportFragmentManager();
        //开启事务
        FragmentTransaction ft = manager.beginTransaction();
        BroadcastFragment broadcastFragment = new BroadcastFragment();
        PermissionFragment permissionFragment = new PermissionFragment();
        // Both fragments are added without a container or tag, so they have no view on screen.
        ft.add(broadcastFragment,null);
        ft.add(permissionFragment,null);
        //提交事务
        ft.commit();
        //建议：明确提交，使fragment 的操作同步到activity
        manager.executePendingTransactions();
    }
    /**
     * 添加桌面模块
     */
    private void addDeskTopModule(){
        // Each module is a new instance, so a recreated activity gets a fresh set bound to it.
        ArmModule armModule = ArmModule.newInstance();
        GatewayNeedUpdateModule gatewayNeedUpdateModule = GatewayNeedUpdateModule.newInstance();
        HeartbeatModule heartbeatModule = HeartbeatModule.newInstance();
        NotifyMsgModule notifyMsgModule = NotifyMsgModule.newInstance();
        Lifecycle lifecycle = getLifecycle();
        lifecycle.addObserver(armModule);
        lifecycle.addObserver(gatewayNeedUpdateModule);
        lifecycle.addObserver(heartbeatModule);
        lifecycle.addObserver(notifyMsgModule);
    }


    /**
     * 注册接收cube返回数据广播
     */
    private void registerP2PReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CUBE_VERSION_UPDATE");
        intentFilter.addAction("ACTION_WITH_OUT_CUBE");
        intentFilter.addAction("ACTION_WIFI_BREAK");
        // On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(p2pStatusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(p2pStatusReceiver, intentFilter);
        }
    }

    /**
     * 注销接收cube返回数据广播
     */
    private void unregisterP2PReceiver() {
        // Exceptions are caught and ignored, so a receiver that is not registered does not break
        // onDestroy.
        try {
            unregisterReceiver(p2pStatusReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 不退出程序
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }





}
