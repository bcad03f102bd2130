/*
 * Hosts the home screen: a three-page ViewPager (monitor, devices, scenes) kept in step with a
 * bottom RadioGroup and a sliding underline, and a title bar with lock, notification badge, system
 * switch and P2P status buttons. onCreate attaches headless helper fragments, registers one
 * broadcast receiver, builds the views, and starts a P2P connection when the user is logged in but
 * the link is down. Most later changes arrive as broadcasts to p2pStatuReceiver. The receiver
 * updates the arm icon, the unread badge and the dialogs, and forwards arm status to the
 * registered ArmSucceedCallBack. Static fields (instance, isDisplay, isP2PConnect,
 * bitmapThumbnail) expose activity state to other classes.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DefaultDevicesInfo;
import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.camera.ThumbnailTools;
import com.fenrorel.phonecn.adapter.ContentViewPagerAdapter;
import com.fenrorel.phonecn.dialog.ArmDialog;
import com.fenrorel.phonecn.dialog.CloseAppDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.DisarmDialog;
import com.fenrorel.phonecn.dialog.NotificationDialog;
import com.fenrorel.phonecn.dialog.RestartAppDialog;
import com.fenrorel.phonecn.dialog.SwitchSystemDialog;
import com.fenrorel.phonecn.fragment.DevicesFragment;
import com.fenrorel.phonecn.fragment.OTAUpdateFragment;
import com.fenrorel.phonecn.fragment.PermissionFragment;
import com.fenrorel.phonecn.fragment.ScenesFragment;
import com.fenrorel.phonecn.home.fragment.MonitorPageFragment;
import com.fenrorel.phonecn.popup.MenuPopup;
import com.fenrorel.phonecn.receiver.BroadcastFragment;
import com.fenrorel.phonecn.receiver.OperationFragment;
import com.fenrorel.phonecn.update.DownloadDetectionService;
import com.fenrorel.phonecn.utils.ClientHeartUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.DimenUtils;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.HeartbeatUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONObject;

public class ContentActivity extends BroadcastReceiverActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "ContentActivity_ca";
    /**
     * Set true in p2pLinkSucceed and false in p2pLinkFailed, and saved to preferences each time;
     * being static, it is shared beyond this instance.
     */
    public static boolean isP2PConnect = false;//是否连接p2p
    private RadioGroup mTabButton;
    private ImageView mMenuToggle;
    private ImageView mLockBtn;
    private ImageView mNotificationBtn;
    private ImageView switch_system_btn;
    private ImageView mP2PBtn;
    private ImageView mP2PBreakPrompt;
    private TextView mNotificationNumber;
    private ViewPager mViewPager;
    private ContentViewPagerAdapter mPagerAdapter;
    private CurrentPageCallBack currentPageCallBack;
    /**
     * Last unread count computed in the receiver; the badge itself is always refreshed straight
     * from getUnreadCount.
     */
    private int unReadCount = 0;
    /**
     * Set by a lock-button tap and cleared in showArmDialog once an ArmDialog is shown; while it
     * is true, a superIQ reply may open the arm dialog.
     */
    private boolean clickArmState = false;
    /**
     * Guard that allows one DisarmDialog at a time; showDisarmDialog sets it false and only
     * cancelDisarmDialog sets it back.
     */
    private boolean isdisarmDialogShow = true;
    /**
     * True between onResume and onPause; showArmDialog opens nothing while it is false.
     */
    public static boolean isDisplay = true;
    /**
     * Reloaded on every onResume from ThumbnailTools, falling back to a bundled image when that
     * returns null.
     */
    public static Bitmap bitmapThumbnail;
    private View mMoveLine;
    private RadioButton rBmonitor, rBdevice, rBsence;
    private int mLineSpace;
    private List<Fragment> mFragments;
    private DialogUtils dialogUtils;// 进度框
    private HeartbeatUtil mHeartbeatUtil;
    private ClientHeartUtil mClientHeartUtil;
    private NotificationDialog notificationDialog;
    private FTNotificationMessage message;
    private List<NotificationDb> notificationList;
    private List<NotificationDb> unReadList;
    private SwitchSystemDialog switchSystemDialog;
    private DisarmDialog disarmDialog;
    private CloseAppDialog mCloseAppDialog;

    private ArmSucceedCallBack armSucceedCallBack;
    private boolean UNREAD_MESSAGES = false;
    private boolean CONNECTION_STATUS = true;
    /**
     * Holds "ARMAWAY", "ARMSTAY", "DISARM" or whatever the "securityArm" preference stores; it
     * drives setArmIco and is passed to armSucceedCallBack.
     */
    private String ARM_STATUS;

    /**
     * Receives the arm status string each time the receiver changes or reloads it.
     */
    public interface ArmSucceedCallBack {
        void callBack(String arm_status);
    }

    /**
     * Receives the page index from onPageSelected.
     */
    public interface CurrentPageCallBack {
        void currentPage(int currentPage);
    }

    public void setCurrentPageCallBack(CurrentPageCallBack currentPageCallBack) {
        this.currentPageCallBack = currentPageCallBack;
    }

    /**
     * Set in onCreate and cleared in onDestroy, but only while it still points at this activity.
     */
    public static ContentActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyPhoneApp.finishActivities.add(this);
        instance = this;
        setContentView(R.layout.content_frame);
        // Runs before the views are built, so the helper fragments are attached before the rest of
        // onCreate.
        addBroadcastFragment();
        registerP2PReceiver();
        mFragments = new ArrayList<>();
        // notificationList must exist before initView, because initView calls getUnreadCount,
        // which clears and refills it.
        notificationList = new ArrayList<>();
        unReadList = new ArrayList<>();
        UtilsSharedPreferences.saveEnterHomeStatus(true);
        initView();
        initMoveLineView();
        // Checking the monitor tab fires onCheckedChanged, which also moves the pager to page 0.
        setTabButtonCheck(0);
        serverMaintanence();
        hideBar(UtilsSharedPreferences.getTabBarStatus());//初始化底部tab是否隐藏
        // A new P2P connection starts only when the link is down and the user is logged in;
        // onNewIntent repeats the same check.
        if (!FTLinkManagers.getP2PConnectionState()) {
            if (UtilsSharedPreferences.getLogInStatus()) {
                FTP2PAVApis.connectP2P();
            }
        }
        dialogUtils = new DialogUtils();
        notificationDialog = new NotificationDialog();
        notificationDialog.setClearCallBack(clearCallBack);


        // Called after dialogUtils is assigned, because showWaiteDialog does nothing while that
        // field is null.
        firstLoadingData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!FTLinkManagers.getP2PConnectionState()) {
            if (UtilsSharedPreferences.getLogInStatus()) {
                FTP2PAVApis.connectP2P();
            }
        }
        // A new intent delivered to this running instance re-checks the room table, so the wait
        // dialog may appear again.
        firstLoadingData();
    }

    /**
     * Shows the wait dialog only when the RoomInfo query returns an empty, non-null list, meaning
     * no rooms are stored yet.
     */
    private void firstLoadingData() {
        List<RoomInfo> allRoom = DataSupport.findAll(RoomInfo.class);
        if (allRoom != null && allRoom.size() == 0) {
            showWaiteDialog();
        }
    }

    @Override
    protected void reInitView() {
        rBmonitor.setText(getString(R.string.content_monitor_title));
        rBdevice.setText(getString(R.string.content_devices_title));
        rBsence.setText(getString(R.string.content_scenes_title));
    }


    private void initMoveLineView() {
        mMoveLine = findViewById(R.id.button_move_line);
        // The step is derived through dp2px from a third of the screen width; it serves both as
        // the underline width and as the per-page offset used in onPageScrolled.
        mLineSpace = DimenUtils.dp2px(this, DimenUtils.getScreenWidht(this) / 3);
        setMoveLineWidht(mLineSpace);
    }


    /**
     * 设置加载进度的等待对话框
     */
    public void showWaiteDialog() {
        if (dialogUtils != null) {
            // Passes this activity and 40 * 1000 = 40000 to the dialog helper.
            dialogUtils.showOomiDialogWithTime(this, 40 * 1000);
        }
    }

    public void hideWaitDialog() {
        if (dialogUtils != null) {
            dialogUtils.hideOomiDialog();
        }
    }

    /**
     * Moves the underline by its left margin; every call also resets the width to mLineSpace.
     */
    private void setMoveLineWidht(int leftMargin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMoveLine.getLayoutParams();
        params.leftMargin = leftMargin;
        params.width = mLineSpace;
        mMoveLine.setLayoutParams(params);
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_home_content);
        mTabButton = (RadioGroup) findViewById(R.id.rg_tab_button);
        mTabButton.setOnCheckedChangeListener(this);

        mMenuToggle = (ImageView) findViewById(R.id.title_btn_menu);
        mMenuToggle.setOnClickListener(this);

        mNotificationBtn = (ImageView) findViewById(R.id.notification_btn);
        mNotificationBtn.setOnClickListener(this);
        switch_system_btn = (ImageView) findViewById(R.id.switch_system_btn);
        switch_system_btn.setOnClickListener(this);
        mNotificationNumber = (TextView) findViewById(R.id.notification_number_show);
        mP2PBtn = (ImageView) findViewById(R.id.p2p_status_btn);
        mP2PBtn.setOnClickListener(this);
        mP2PBreakPrompt = (ImageView) findViewById(R.id.p2p_break_show);
        mLockBtn = (ImageView) findViewById(R.id.lock_btn);
        mLockBtn.setOnClickListener(this);

        rBmonitor = (RadioButton) findViewById(R.id.rb_monitor);
        rBdevice = (RadioButton) findViewById(R.id.rb_devices);
        rBsence = (RadioButton) findViewById(R.id.rb_scenes);

        // The stored arm status defaults to "DISARM" when the preference is absent, so the lock
        // icon then starts as disarmed.
        ARM_STATUS = UtilsSharedPreferences.getStr(this, "securityArm", "DISARM");
        setArmIco(ARM_STATUS);
        setNotificationCount(getUnreadCount());

        mFragments.add(new MonitorPageFragment());
        mFragments.add(new DevicesFragment());
        mFragments.add(new ScenesFragment());
        // With three pages, a limit of 3 keeps every page fragment alive while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mPagerAdapter = new ContentViewPagerAdapter(getSupportFragmentManager(), this, mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        setHomeViewPagerCheck(0);
        setP2PStatus(isP2PConnect);
    }

    private void setNotificationCount(int unReadCount) {
        // The badge is hidden at zero, shows the exact number from 1 to 99, and shows "99+" above
        // that. For example, 150 unread gives "99+". The button stays clickable in every case.
        if (unReadCount == 0) {
            mNotificationBtn.setClickable(true);
            mNotificationNumber.setVisibility(View.GONE);
        } else {
            mNotificationBtn.setClickable(true);
            mNotificationNumber.setVisibility(View.VISIBLE);
            if (unReadCount <= 99) {
                mNotificationNumber.setText(unReadCount + "");
            } else {
                mNotificationNumber.setText("99+");
            }
        }
    }

    //查询所有superIQ，获取当前安防状态
    private void getArmCurrentStatu() {
        FTP2PCMD.getAllSuperIQ();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The left margin tracks the swipe as (page index + fraction) times the step, rounded
            // by adding 0.5. For example, with step 360, position 1 and offset 0.5: 360 + 180 +
            // 0.5 = 540.5, which truncates to 540.
            int marginLeft = (int) (mLineSpace * position + mLineSpace * positionOffset + 0.5f);
            setMoveLineWidht(marginLeft);
        }

        @Override
        public void onPageSelected(int position) {
            // currentPageCallBack is called without a null check, so it must be registered through
            // setCurrentPageCallBack before any page is selected.
            currentPageCallBack.currentPage(position);
            // Checking the tab fires onCheckedChanged, which sets the same pager item again; the
            // back-and-forth stops there because the pager is already on that page.
            setTabButtonCheck(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * @param hide true 隐藏 false 显示
     */
    public void hideBar(boolean hide) {
        if (hide) {
            mTabButton.setVisibility(View.GONE);
        } else {
            mTabButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a page index to a tab id; any index outside 0–2 falls back to the monitor tab. The null
     * check lets this be called before initView.
     */
    public void setTabButtonCheck(int id) {
        if (mTabButton != null) {
            switch (id) {
                case 0:
                    mTabButton.check(R.id.rb_monitor);
                    break;
                case 1:
                    mTabButton.check(R.id.rb_devices);
                    break;
                case 2:
                    mTabButton.check(R.id.rb_scenes);
                    break;

                default:
                    mTabButton.check(R.id.rb_monitor);
                    break;
            }
        }
    }

    private void setHomeViewPagerCheck(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isDisplay = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDisplay = true;
        // Each heartbeat helper is created and started on the first resume only; later resumes
        // reuse it until onDestroy stops it.
        if (mHeartbeatUtil == null) {
            mHeartbeatUtil = HeartbeatUtil.getInstance(this);
            mHeartbeatUtil.keepConnect();
        }
        if (mClientHeartUtil == null) {
            mClientHeartUtil = ClientHeartUtil.getInstance(this);
            mClientHeartUtil.keepConnect();
        }
        initThumbnail();
        hideBar(UtilsSharedPreferences.getTabBarStatus());//onResume初始化底部tab是否隐藏
        // Passing true means the link is down, which shows the break prompt and makes the status
        // button clickable.
        setP2PStatus(!FTLinkManagers.getP2PConnectionState());
    }

    /**
     * 检测服务端升级
     */
    private void serverMaintanence() {
        // Starts the detection service only when getDetectionService returns null, so repeated
        // creates do not start it again.
        if (DownloadDetectionService.getDetectionService() == null) {
            startService(new Intent(this, DownloadDetectionService.class));
        }
    }

    private void initThumbnail() {
        bitmapThumbnail = ThumbnailTools.showImg();
        if (bitmapThumbnail == null) {
            bitmapThumbnail = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_camrabg);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This tab-to-page mapping mirrors setTabButtonCheck; unknown ids change nothing.
        switch (checkedId) {
            case R.id.rb_monitor:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_devices:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rb_scenes:
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the title-bar menu from six localized titles and anchors it to the tapped view; the
     * popup shares this activity's dialogUtils.
     */
    private void showPopupMenu(View parent) {
        String deviceTitle = getString(R.string.menu_device_item_text);
        String scenesTitle = getString(R.string.menu_scenes_item_text);
        String automationTitle = getString(R.string.menu_automation_item_text);
        String remotesTitle = getString(R.string.menu_remotes_item_text);
        String historyTitle = getString(R.string.menu_history_item_text);
        String seetingTitle = getString(R.string.menu_setting_item_text);
        MenuPopup popup = new MenuPopup(this, dialogUtils);
        popup.setTieleText(deviceTitle, scenesTitle, automationTitle,
                remotesTitle, historyTitle, seetingTitle);
        popup.showPopupWindow(parent);
    }

    @Override
    public void onClick(View v) {
        //多次快速点击只响应一次
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.lock_btn:
                // A lock tap starts a two-step flow: mark the tap, request all superIQ states and
                // show the wait dialog. The ACTION_GET_SUPERIQ_SUCCEED broadcast then decides
                // whether the arm dialog opens.
                clickArmState = true;
                getArmCurrentStatu();//获取当前安防状态
                showWaiteDialog();
                break;
            case R.id.title_btn_menu:
                showPopupMenu(v);
                break;
            case R.id.notification_btn:
                showNotificationDialog();
                break;
            case R.id.switch_system_btn:
                showSwitchSystemDialog();
                break;
            case R.id.p2p_status_btn:
                // setP2PStatus makes this button clickable only while the link is down, so the
                // restart dialog is reachable only then.
                showRestartAppDialog();
                break;
            default:
                break;
        }
    }

    private void showSwitchSystemDialog() {
        // One SwitchSystemDialog is reused, and the isAdded check keeps it from being shown twice
        // while it is attached.
        if (switchSystemDialog == null) {
            switchSystemDialog = new SwitchSystemDialog();
        }
        if (!switchSystemDialog.isAdded()) {
            switchSystemDialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void p2pShowUI() {
        // Maps the connection state to the prompt: connected hides the prompt and disables the
        // button, disconnected shows it.
        if (FTLinkManagers.getP2PConnectionState()) {
            setP2PStatus(false);
        } else {
            setP2PStatus(true);
        }
    }

    @Override
    protected void p2pLinkSucceed() {
        LogUtil.getInstance().d("FTphone_log_key_P2PLink_Status", "p2pLinkSucceed  linkMethod :");
        setP2PStatus(false);
        isP2PConnect = true;
        UtilsSharedPreferences.saveP2PStatus(isP2PConnect);
    }

    @Override
    protected void p2pLinkFailed() {
        setP2PStatus(true);
        isP2PConnect = false;
        UtilsSharedPreferences.saveP2PStatus(isP2PConnect);
    }


    @Override
    protected void bluetoothLinkSucceed() {
    }

    @Override
    protected void refreshRoomAndDevice() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterP2PReceiver();
        // Leaves the static reference alone if a newer instance has already replaced it.
        if (instance == this) {
            instance = null;
        }
        // The try keeps a failing stop call from escaping onDestroy, for example when onResume
        // never ran and the helpers are still null.
        try {
            mHeartbeatUtil.stopConnect();
            mClientHeartUtil.stopConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setP2PStatus(boolean show) {
        // true means link down: the break prompt is visible and the button is clickable. false
        // hides the prompt and disables the button.
        mP2PBtn.setClickable(show);
        if (show) {
            mP2PBreakPrompt.setVisibility(View.VISIBLE);
        } else {
            mP2PBreakPrompt.setVisibility(View.GONE);
        }
    }

    private void setArmIco(String arm_status) {
        // A null or unknown status leaves the current icon unchanged.
        if (arm_status != null) {
            switch (arm_status) {
                case "ARMAWAY":
                    mLockBtn.setImageResource(R.mipmap.arn_away_icon);
                    break;
                case "ARMSTAY":
                    mLockBtn.setImageResource(R.mipmap.arm_stay_icon);
                    break;
                case "DISARM":
                    mLockBtn.setImageResource(R.mipmap.disarmed_icon);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 弹出arm界面
     */
    private void showArmDialog() {
        // Shows nothing unless the activity is in the foreground and the lock was tapped; outside
        // the foreground, clickArmState stays set. The flag is cleared after showing, so a later
        // superIQ reply does not reopen the dialog.
        if (isDisplay) {
            if (clickArmState) {
                ArmDialog arm = new ArmDialog();
                if (!arm.isAdded()) {
                    arm.show(getSupportFragmentManager(), null);
                }
                clickArmState = false;
            }
        }
    }

    /**
     * 掉出通知的对话框
     */
    private void showNotificationDialog() {
        // Reuses the single notificationDialog created in onCreate; isAdded prevents a second
        // show.
        if (!notificationDialog.isAdded()) {
            notificationDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * 掉出Disarm对话框
     */

    private void showDisarmDialog() {
        // The flag goes false before showing and only cancelDisarmDialog sets it back. If show
        // throws, the error is printed and the flag stays false.
        if (isdisarmDialogShow) {
            isdisarmDialogShow = false;
            try {
                disarmDialog = new DisarmDialog();
                disarmDialog.show(getSupportFragmentManager(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void cancelDisarmDialog() {
        // Acts only when the dialog is attached; it then resets the guard so the next away-arm can
        // open a fresh dialog.
        if (disarmDialog != null) {
            if (disarmDialog.isAdded()) {
                isdisarmDialogShow = true;
                disarmDialog.dismiss();
                disarmDialog = null;
            }
        }
    }

    private void showRestartAppDialog() {
        RestartAppDialog restartAppDialog = new RestartAppDialog();
        if (!restartAppDialog.isAdded())
            restartAppDialog.show(getSupportFragmentManager(), null);
    }

    private OperationFragment.RefreshStateCallBack roomDeviceRefreshCallBack = new OperationFragment.RefreshStateCallBack() {
        @Override
        public void refreshStateCallBack(Intent intent) {
            if ("ACTION_MESSAGE_PUSH".equals(intent.getAction())) {

            }
        }
    };

    /**
     * 添加一个fragment，用于监听广播
     */
    private void addBroadcastFragment() {
        // Adds three UI-less fragments, with no container, in one transaction.
        // executePendingTransactions runs that transaction at once, so the fragments are attached
        // before onCreate continues.
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        BroadcastFragment broadcastFragment = new BroadcastFragment();
        PermissionFragment permissionFragment = new PermissionFragment();
        OTAUpdateFragment otaUpdateFragment = new OTAUpdateFragment();
        new OperationFragment(roomDeviceRefreshCallBack);
        fragmentTransaction.add(broadcastFragment, null);
        fragmentTransaction.add(otaUpdateFragment, null);
        fragmentTransaction.add(permissionFragment, null);
        fragmentTransaction.commit();
        supportFragmentManager.executePendingTransactions();
    }

    /**
     * The registered listener gets every arm status the receiver sets or reloads; null stops the
     * forwarding.
     */
    public void setArmSucceedCallBack(ArmSucceedCallBack armSucceedCallBack) {
        this.armSucceedCallBack = armSucceedCallBack;
    }

    private NotificationDialog.ClearCallBack clearCallBack = new NotificationDialog.ClearCallBack() {
        @Override
        public void callBack() {
            // After notifications are cleared in the dialog, unread rows are recounted from the
            // database and the badge is redrawn.
            setNotificationCount(getUnreadCount());
        }
    };

    /**
     * One receiver handles all the actions registered in registerP2PReceiver. It runs on the main
     * thread, so it can touch views and dialogs directly.
     */
    private BroadcastReceiver p2pStatuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Arm后
            if ("ACTION_ARM".equals(intent.getAction())) {
                String armStyle = intent.getStringExtra("EXTRA_ARM_TYPE");
                // An away arm also opens the disarm dialog, while a stay arm only updates the
                // status. Any other arm type leaves ARM_STATUS unchanged, though the icon is still
                // redrawn.
                if (armStyle.equals("ArmAwaysucceed")) {
                    ARM_STATUS = "ARMAWAY";
                    if (armSucceedCallBack != null) {
                        armSucceedCallBack.callBack(ARM_STATUS);
                    }
                    showDisarmDialog();
                } else if (armStyle.equals("ArmStaySucceed")) {
                    ARM_STATUS = "ARMSTAY";
                    if (armSucceedCallBack != null) {
                        armSucceedCallBack.callBack(ARM_STATUS);
                    }
                }
                setArmIco(ARM_STATUS);
            }
            //disarm 后
            else if ("ACTION_DISARM_SUCCEED".equals(intent.getAction())) {
                // A successful disarm closes both the wait dialog and any open disarm dialog.
                ARM_STATUS = "DISARM";
                if (armSucceedCallBack != null) {
                    armSucceedCallBack.callBack(ARM_STATUS);
                }
                hideWaitDialog();
                cancelDisarmDialog();
                setArmIco(ARM_STATUS);
            }
            //获取所有superIQ的状态
            else if ("ACTION_GET_SUPERIQ_SUCCEED".equals(intent.getAction())) {
                String PIN_CODE_STATE = intent.getExtras().getString("PIN_CODE_STATE");
                //仅在点击安防按钮后处理并弹出arm界面
                if (clickArmState) {
                    // TRUE or FALSE ends the wait, stores the value under "ACTION_PIN_CODE_STATE"
                    // and opens the arm dialog. Any other value, including a missing one, stores
                    // TRUE and leaves the wait dialog up.
                    if (PIN_CODE_STATE != null && PIN_CODE_STATE.equals(ConstantUtils.TRUE)) {
                        hideWaitDialog();
                        UtilsSharedPreferences.putString(FTManagers.context, "ACTION_PIN_CODE_STATE", ConstantUtils.TRUE);
                        showArmDialog();
                    } else if (PIN_CODE_STATE != null && PIN_CODE_STATE.equals(ConstantUtils.FALSE)) {
                        hideWaitDialog();
                        UtilsSharedPreferences.putString(FTManagers.context, "ACTION_PIN_CODE_STATE", ConstantUtils.FALSE);
                        showArmDialog();
                    } else {
                        UtilsSharedPreferences.putString(FTManagers.context, "ACTION_PIN_CODE_STATE", ConstantUtils.TRUE);
                    }
                }
                // Whether or not the lock was tapped, the status is reloaded from the
                // "securityArm" preference and pushed to the icon and the callback.
                ARM_STATUS = UtilsSharedPreferences.getString(ContentActivity.this, "securityArm");
                setArmIco(ARM_STATUS);
                if (armSucceedCallBack != null) {
                    armSucceedCallBack.callBack(ARM_STATUS);
                }
            }
            //Cube版本更新
            else if ("ACTION_CUBE_VERSION_UPDATE".equals(intent.getAction())) {
                message = (FTNotificationMessage) intent.getSerializableExtra("EXTRA_CUBE_VERSION_UPDATE");
                if (!(message == null)) {
                    try {
                        // Reads currentVersion from the message's JSON content and compares only
                        // its first character as a number. "1.9.0" gives 1 < 2 and shows the
                        // close-app dialog; "2.0.1" gives 2 and does nothing. Bad JSON or a
                        // non-digit first character throws, and the empty catch ignores it.
                        String currentVersion = (new JSONObject(message.content)).getString("currentVersion");
                        if (currentVersion != null && currentVersion.length() > 0) {
                            if (Integer.parseInt(currentVersion.substring(0, 1)) < 2) {
                                // A single CloseAppDialog is created on first need and reused;
                                // isAdded prevents stacking it.
                                if (mCloseAppDialog == null) {
                                    mCloseAppDialog = new CloseAppDialog();
                                }
                                if (!mCloseAppDialog.isAdded()) {
                                    mCloseAppDialog.show(ContentActivity.this.getSupportFragmentManager(), null);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            //Cube消息推送
            else if ("ACTION_MESSAGE_PUSH".equals(intent.getAction())) {
                // Each of the three notification actions recounts unread rows from the database
                // rather than adjusting the stored count.
                unReadCount = getUnreadCount();
                setNotificationCount(unReadCount);
            }
            //删除历史通知消息
            else if ("ACTION_DELETE_HISTORY_NOTIFICATION".equals(intent.getAction())) {
                unReadCount = getUnreadCount();
                setNotificationCount(unReadCount);
            }
            //已读通知消息
            else if ("ACTION_READ_HISTORY_NOTIFICATION".equals(intent.getAction())) {
                unReadCount = getUnreadCount();
                setNotificationCount(unReadCount);
            }
            //Cube不在房间中时，将其设置到第一个房间
            else if (intent.getAction().equals("ACTION_WITH_OUT_CUBE")) {
                List<RoomInfo> roomList = new ArrayList<>();
                roomList.addAll(DataSupport.findAll(RoomInfo.class));
                String cubeSn = UtilsSharedPreferences.getString(FTManagers.context, "cube_sn");
                LogUtil.getInstance().d("FTphone_log_key_without_cube", "===cube not at room=== sn :" + cubeSn);
                // With at least one room and a stored cube serial, the cube goes to the first room
                // returned. Its settings are requested with a default "Cube" device record placed
                // in that room, and then cubeDefaultRoom is sent. With no rooms or no serial,
                // nothing is sent.
                if (!roomList.isEmpty()) {
                    if (cubeSn != null) {
                        RoomInfo roomInfo = roomList.get(0);
                        BaseDevice baseDevice = new BaseDevice();
                        baseDevice.setSn(cubeSn);
                        DefaultDevicesInfo cubeDefaultDevice = new DefaultDevicesInfo();
                        cubeDefaultDevice.setDeviceName("Cube");
                        cubeDefaultDevice.setBaseDevice(baseDevice);
                        cubeDefaultDevice.setRoomID(roomInfo.getRoomID());
                        cubeDefaultDevice.setRoomName(roomInfo.getRoomName());
                        FTP2PCMD.getCubeSettings(cubeDefaultDevice);
                        FTP2PCMD.cubeDefaultRoom(cubeSn, roomInfo);
                    }
                }
            }
        }
    };

    /**
     * 获取未读信息数量
     *
     * @return 未读信息数量
     */
    private int getUnreadCount() {
        // Counts unread rows that pass the same filter as getNotificationList. A row is dropped
        // when pushType is "3", or when pushType is "4" and subPushType is non-null and not
        // "0x040004". For example, ("4","0x040004") counts, ("4", null) counts, and ("3",
        // anything) does not.
        List<NotificationDb> notificationDbList = new ArrayList<>();
        notificationDbList.clear();
        // Uses the shared notificationList as scratch, which replaces whatever getNotificationList
        // last loaded into it.
        notificationList.clear();
        notificationList.addAll(DataSupport
                .where("isRead=?", "false")
                .find(NotificationDb.class));
        for (int i = 0; i < notificationList.size(); i++) {
            String pushType = notificationList.get(i).getPushType();
            String subPushType = notificationList.get(i).getSubPushType();
            if ((pushType == null || (!pushType.equals("3")))
                    && (pushType == null || subPushType == null || (!pushType.equals("4")) || (subPushType.equals("0x040004")))) {
                notificationDbList.add(notificationList.get(i));
            }
        }
        return notificationDbList.size();
    }

    //获取未读信息列表
    public List<NotificationDb> getNotificationList() {
        unReadList.clear();
        notificationList.clear();
        // Unread rows are loaded newest first, ordered by time descending.
        notificationList.addAll(DataSupport
                .where("isRead=?", "false")
                .order("time desc")
                .find(NotificationDb.class));
        LogUtil.getInstance().d("ACTION_WIFI_BREAK","notificationList 前  size ："+notificationList.size());
        for (int i = 0; i < notificationList.size(); i++) {
            String pushType = notificationList.get(i).getPushType();
            String subPushType = notificationList.get(i).getSubPushType();
            LogUtil.getInstance().d("ACTION_WIFI_BREAK","notificationList 前  title ："+notificationList.get(i).getTitle()+"  type  :  "+notificationList.get(i).getPushType());

            if ((pushType == null || (!pushType.equals("3")))
                    && (pushType == null || subPushType == null || (!pushType.equals("4")) || (subPushType.equals("0x040004")))) {
                NotificationDb notificationDb = notificationList.get(i);
                unReadList.add(notificationDb);
            }
        }
        // Returns the shared unReadList field itself, so the next call clears and refills the list
        // a caller already holds.
        return unReadList;
    }

    private void registerP2PReceiver() {
        // Registered in onCreate and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ARM");
        intentFilter.addAction("ACTION_DISARM_SUCCEED");
        intentFilter.addAction("ACTION_CUBE_VERSION_UPDATE");
        intentFilter.addAction("ACTION_GET_SUPERIQ_SUCCEED");
        intentFilter.addAction("ACTION_WITH_OUT_CUBE");
        intentFilter.addAction("ACTION_MESSAGE_PUSH");
        intentFilter.addAction("ACTION_DELETE_HISTORY_NOTIFICATION");
        intentFilter.addAction("ACTION_READ_HISTORY_NOTIFICATION");
        intentFilter.addAction("ACTION_WIFI_BREAK");

        // On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(p2pStatuReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(p2pStatuReceiver, intentFilter);
        }
    }

    private void unregisterP2PReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which the empty catch absorbs.
            unregisterReceiver(p2pStatuReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing, so this activity is
        // not destroyed by it; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);//返回home首页，实现后台运行
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
