/*
 * Drives the screen for editing one scene's list of actions. A list of available actions is built
 * from a server response, and the scene's own actions form a second, reorderable list. initData
 * loads both. initLeft flattens devices, IR controllers and the delay/alert extras into rows, and
 * fills deviceUIList and irUIdtoList as lookup tables. initRight takes the scene's entries and
 * records an MD5 baseline of their JSON. Tapping an available row converts it through
 * leftInfo2RightInfo into a new SceneAndActionInfo at the end of sceneAndActionInfoList. The drag
 * handle reorders that shared list, and broadcasts rewrite action content in place. Back compares
 * a fresh MD5 with the baseline before offering to save, and the test and revert buttons send
 * copies of the list to the gateway.
 */
package com.fenrorel.phonecn.popumenu.scenes.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.DragEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.ActionDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ActionListDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneDetail;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceActionsInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceUI;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRUIDTO;
import com.fenrorel.ftnetworklibrary.linklevel.OtherActionsInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.OtherAdditionalInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatusPropertyInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TriConActAdditionalInfoDTO;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.bean.DragInfo;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.control.RecyclerItemDecoration;
import com.fenrorel.phonecn.popumenu.scenes.adapter.LeftEditAdapter;
import com.fenrorel.phonecn.popumenu.scenes.adapter.SceneEditRightAdapter;
import com.fenrorel.phonecn.popumenu.scenes.bean.LeftEditData;
import com.fenrorel.phonecn.popumenu.scenes.util.ItemClickListener;
import com.fenrorel.phonecn.popumenu.scenes.util.ItemDragListener;
import com.fenrorel.phonecn.popumenu.scenes.util.SceneRequestUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.DeviceFilterUtil;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.ImageUtil;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.phonecn.utils.RSIDragShadowBuilder;
import com.fenrorel.phonecn.utils.RSIUtil;
import com.fenrorel.phonecn.utils.UnitConversionUtils;
import com.fenrorel.phonecn.view.DragView;
import com.fenrorel.phonecn.view.ForcedTextView;
import com.fenrorel.phonecn.view.IQOrSceneSlidingMenu;
import com.dalraria.ui.OomiToast;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.fenrorel.api.FTP2PApi;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑场景动作Activity
 *
 */
@Deprecated
public class EditSceneActionActivityV2 extends BaseActivity implements View.OnClickListener, IQOrSceneSlidingMenu.OnHorizontalScrollListener, View.OnDragListener, ItemDragListener, ItemClickListener {
    /**
     * What-code that clickLeftItemToRight posts with a 100 ms delay and MyHandler matches. It is
     * static but not final, so any code can reassign it.
     */
    public static int MESSAGE_WHAT = 1;
    /**
     * What-code that makes MyHandler show the empty-list hint and hide the right-side prompt text.
     */
    public static int RIGHT_NO_SCENE = 2;
    /**
     * Position of the entry most recently appended by leftInfo2RightInfo. It always equals the
     * list size just before that insert.
     */
    private int dropIndex = 0;//释放图标的索引
    private IQOrSceneSlidingMenu slidingMenu_layout;//滑动布局
    private RecyclerView recyclerView_left, recyclerView_right;
    /**
     * Row view taken from the tag of a tapped left_item_click_layout in onClick.
     */
    private View clickView;
    /**
     * Scene passed in through the launching intent. Its id, group id, name, image and status feed
     * the title and every request built here.
     */
    private SceneInfo sceneInfo;  //场景对象
    /**
     * Guards onResume so that extendView runs only on the first resume, not on every return to the
     * screen.
     */
    private boolean isFirstExtendView;//右view第一次初始化
    private ImageView revert_icon, test_icon;
    private RelativeLayout scene_delete_icon;
    private TextView right_no_scene;
    private TextView right_text;
    private SceneEditRightAdapter rightEditAdapter;
    private LeftEditAdapter leftEditAdapter;
    private AddH5WidgetHelper mWidgetHelper; //创建H5
    /**
     * Raw catalogue of available actions, grouped by category title. initData sets it and initLeft
     * reads it.
     */
    private ActionListDetailInfo actionListDetailInfo;  //左边展示动作或者场景参数
    /**
     * Scene detail from the same response. initRight takes its list as the editable scene actions.
     */
    private CreateSceneDetail createSceneDetail;
    /**
     * Every DeviceInfo from the "device" category. getRealModelByDeviceId and revert search it by
     * uuid. initLeft only appends to it and never clears it.
     */
    private List<DeviceInfo> leftDeviceInfoList = new ArrayList<>();
    /**
     * Display data per device, filled in the same order as leftDeviceInfoList. leftInfo2RightInfo
     * looks entries up by uuid and attaches them as an entry's info.
     */
    private List<DeviceUI> deviceUIList = new ArrayList<>();
    /**
     * Display data per IR controller. leftInfo2RightInfo looks entries up by resId.
     */
    private List<IRUIDTO> irUIdtoList = new ArrayList<>();
    private CustomReceiver customReceiver;
    /**
     * Set to true by the back button and to false by the save button. It decides whether a
     * successful updateSceneDetail also closes the screen.
     */
    private boolean isFinish = false;
    /**
     * MD5 of the list's JSON when it was loaded or last saved. checkActionList compares against it
     * to detect unsaved edits.
     */
    private String originalMD5 = "";  //原始数据md5
    /**
     * MD5 of the list's current JSON, recomputed on every checkActionList call.
     */
    private String latestMD5; //最新的md5
    /**
     * Flattened rows for the left adapter. View type 1 is a floor/room header, type 2 is a
     * selectable item and type 3 is a section header.
     */
    private ArrayList<LeftEditData> leftEditDataList = new ArrayList<>();
    /**
     * The editable scene actions. ItemTouchHelper swaps, CustomReceiver edits, appends from the
     * left, and the save, test and revert requests all work on this one list. initRight replaces
     * the initial empty list with the server's list.
     */
    private List<SceneAndActionInfo> sceneAndActionInfoList = new ArrayList<>();
    /**
     * Confirmation dialog shown by navigateBack. It is looked up by tag first, so an instance
     * already held by the fragment manager is reused.
     */
    private OomiTwoOptionsDialog isSaveSceneDialog;
    /**
     * Posts delayed messages through MyHandler, which holds the activity only weakly.
     */
    Handler handler = new MyHandler(this);
    private ItemTouchHelper itemTouchHelper;
    private final int VIEW_KEY = R.id.VIEW_KEY;
    private LeftOnLongClickListener mLeftOnLongClickListener = new LeftOnLongClickListener();
    private RightOnLongClickListener mRightOnLongClickListener = new RightOnLongClickListener();

    /**
     * Builds the two lists, registers the action-update receiver, then starts loading. Clicks on
     * the list rows and the save, test and revert buttons are routed to onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_scene_action_new);
        // The intent must carry a SceneInfo: its name is read on the next lines and its ids are
        // used by every request.
        sceneInfo = ActivityIntent.getIntentData(this, SceneInfo.class);
        findViewById(R.id.settings_back).setOnClickListener(this);
        TextView setting_title_display = findViewById(R.id.setting_title_display);
        setting_title_display.setText(sceneInfo.getName());
        revert_icon = findViewById(R.id.revert_icon);//重置事件
        revert_icon.setOnClickListener(this);
        test_icon = findViewById(R.id.test_icon);//测试点击事件
        test_icon.setOnClickListener(this);
        findViewById(R.id.test_icon).setOnClickListener(this);
        findViewById(R.id.setting_add_device_btn).setOnClickListener(this);
        slidingMenu_layout = findViewById(R.id.slidingMenu_layout);//拉动大布局
        slidingMenu_layout.setOnHorizontalScrollListener(this);
        findViewById(R.id.right_layout).setOnClickListener(this);
        // 左
        recyclerView_left = findViewById(R.id.recyclerView_left);
        recyclerView_left.setLayoutManager(new LinearLayoutManager(this));
        leftEditAdapter = new LeftEditAdapter(this);
        rightEditAdapter = new SceneEditRightAdapter(this);
        // 右
        recyclerView_right = findViewById(R.id.recyclerView_right);
        recyclerView_right.setLayoutManager(new LinearLayoutManager(this));
        // 10 dp converted to pixels for this screen's density, passed as the second offset of the
        // right list's item decoration.
        int decorationNum = UnitConversionUtils.dip2px(this, 10);
        recyclerView_right.addItemDecoration(new RecyclerItemDecoration(0, decorationNum, 0, 0));
        // Allows vertical drags only and no swipes, since the swipe direction flags are 0.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Each onMove reports one step. Swapping the two adjacent positions moves the item
                // gradually: a drag from 0 to 2 arrives as swaps (0,1) then (1,2), which leaves
                // the order B, C, A.
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                Collections.swap(sceneAndActionInfoList, from, to);
                // The backing list is swapped first, then the adapter is told the item moved, so
                // the view and sceneAndActionInfoList stay in the same order.
                rightEditAdapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            // Long press does not start a reorder. Drags begin only when the adapter calls
            // onStartDrags.
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        });

        itemTouchHelper.attachToRecyclerView(recyclerView_right);
        findViewById(R.id.iv_unfold).setOnClickListener(this);
        scene_delete_icon = findViewById(R.id.scene_delete);//删除场景显示对象
        // Delete target and the top and bottom markers receive drag events through onDrag.
        scene_delete_icon.setOnDragListener(this);//拖动事件
        findViewById(R.id.right_scene_top_flag).setOnDragListener(this);//显示在那个view的上方
        findViewById(R.id.right_scene_bottom_flag).setOnDragListener(this);
        right_text = findViewById(R.id.right_text);//显示右边添加场景的前提按钮
        right_no_scene = findViewById(R.id.right_no_scene);//显示右边没有有场景的按钮
        // With a duration of 0 the delete icon is pushed 500 px down at once, out of view, before
        // the screen is shown.
        hideTrashcan(0);
        mWidgetHelper = new AddH5WidgetHelper();
        customReceiver = new CustomReceiver();

        IntentFilter intentFilter = new IntentFilter();
        //设置Intent Filter Action
        intentFilter.addAction("ACTION_EDIT_SCENE_ACTION");
        // On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(customReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(customReceiver, intentFilter);
        }
        // Runs after the receiver is registered, so updates broadcast while the lists load are
        // still received.
        initData();
    }

    /**
     * Fetches the action catalogue and the scene detail together. On success it stores both and
     * builds the left list, then the right list. On failure it only shows the error.
     */
    private void initData() {
        SceneRequestUtil.getActionAndScene(this, sceneInfo).subscribe(new DefaultGlobalObserver<SceneRequestUtil.ActionAndScene>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                super.onCustomSubscribe(d);
                // Gives the subscription to addDisposableUtilDestroy, tying it to the activity's
                // lifetime.
                addDisposableUtilDestroy(d);
            }

            @Override
            public void onCustomNext(SceneRequestUtil.ActionAndScene actionAndScene) {
                super.onCustomNext(actionAndScene);
                actionListDetailInfo = actionAndScene.getActionListDetailInfo();
                createSceneDetail = actionAndScene.getSceneDetail();
                // The left list must be built first. It fills deviceUIList, irUIdtoList and
                // leftDeviceInfoList, which later additions and revert look up.
                initLeft();
                // Calls getList on createSceneDetail, so the response must contain a scene detail.
                initRight();
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                showError(e);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // extendView is called once, on the first resume, and later resumes skip it.
        if (!isFirstExtendView) {
            extendView();
            isFirstExtendView = true;
        }
    }


    /**
     * Starts a drag of a left row, with type 0 in the DragInfo. The pressed view's tag must be the
     * row view.
     */
    class LeftOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            View parent = (View) view.getTag();//获取长按view
            // An alert row is refused when the scene already holds an alert. Returning false
            // leaves the long press unconsumed.
            if (checkViewIsExisted(parent)) return false;
            DragInfo dragInfo = new DragInfo();
            dragInfo.type = 0;
            dragInfo.view = parent;
            // DragInfo goes in as the drag's local state, so drag listeners in this activity can
            // read the type and the source view.
            parent.startDrag(new ClipData("desk", new String[0], new ClipData.Item("desk")), new RSIDragShadowBuilder(dragInfo), dragInfo, 0);
            return true;
        }
    }

    /**
     * Called by the right adapter, usually from a handle touch, to start an ItemTouchHelper
     * reorder, since long-press dragging is off.
     */
    @Override
    public void onStartDrags(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }


    /**
     * A tap closes the sliding menu and appends the tapped action to the end of the scene list.
     */
    @Override
    public void onItemClick(View view) {
        slidingMenu_layout.closeMenu();
        clickLeftItemToRight(view);
    }


    /**
     * A long press does the same as a tap: it closes the menu and appends the action.
     */
    @Override
    public void onItemLongClick(View view) {
        slidingMenu_layout.closeMenu();
        clickLeftItemToRight(view);
    }

    /**
     * Starts a drag of a right row with type 1. The pressed view must be a DragView, whose last
     * touch point becomes the shadow's anchor.
     */
    class RightOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            resetView();
            DragInfo dragInfo = new DragInfo();
            dragInfo.mPoint = ((DragView) view).mTouchPoint;
            View parent = (View) view.getTag();//获取长按view
            dragInfo.type = 1;
            dragInfo.view = parent;
            LinearLayout topLayout = parent.findViewById(R.id.layout_top);
            DragInfo dragInfo2 = new DragInfo();
            dragInfo2.mPoint = dragInfo.mPoint;
            dragInfo2.view = topLayout;
            // The shadow is drawn from the row's top bar only (dragInfo2), while the local state
            // still names the whole row (dragInfo).
            parent.startDrag(new ClipData("desk", new String[0], new ClipData.Item("desk")), new RSIDragShadowBuilder(dragInfo2), dragInfo, 0);
            return true;
        }
    }

    /**
     * Clears the action data stored through putActionData by initLeft and getRightView, and
     * unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FTP2PApi.clearActionData();
        unregisterReceiver(customReceiver);
    }

    /**
     * Slides the delete icon back to translationY 0 over 150 ms.
     */
    private void showTrashcan() {
        ObjectAnimator at = ObjectAnimator.ofFloat(scene_delete_icon, "translationY", 0f);
        at.setDuration(150);
        at.start();
    }

    /**
     * Slides the delete icon from wherever it is to 500 px down. With a duration of 0 this happens
     * at once.
     */
    private void hideTrashcan(long duration) {
        float y = scene_delete_icon.getTranslationY();
        ObjectAnimator at = ObjectAnimator.ofFloat(scene_delete_icon, "translationY", y, 500f);
        at.setDuration(duration);
        at.start();
    }

    private void resetView() {

    }

    /**
     * Searches leftDeviceInfoList for the device by uuid. On the first match it returns the model
     * converted by DeviceFilterUtil.convertWallSwitch with that device's channel. With a null id
     * or no match it returns deviceModel unchanged.
     */
    public String getRealModelByDeviceId(String deviceId, String deviceModel) {
        if (leftDeviceInfoList != null) {
            for (DeviceInfo deviceInfo : leftDeviceInfoList) {
                if (deviceId != null && deviceId.equals(deviceInfo.getDeviceUuid())) {
                    return DeviceFilterUtil.convertWallSwitch(deviceInfo.getModel(), deviceInfo.getChannel());
                }
            }
        }
        return deviceModel;
    }

    /**
     * 初始化左侧动作列表数据
     */
    private void initLeft() {
        Gson gson = new Gson();
        if (actionListDetailInfo == null) return;
        List<ActionDetailInfo> actionDetailInfoList = actionListDetailInfo.getActionDetailInfoList();
        if (actionDetailInfoList == null || actionDetailInfoList.isEmpty()) return;
        for (int i = 0; i < actionDetailInfoList.size(); i++) {//获取action列表
            ActionDetailInfo actionDetailInfo = actionDetailInfoList.get(i);
            if (actionDetailInfo == null) continue;
            // getTitle must not be null, because a switch on a null String throws
            // NullPointerException.
            switch (actionDetailInfo.getTitle()) {
                case "device":
                    // The data field holds generic parsed JSON, so it is written back to JSON and
                    // re-read as the typed DeviceActionsInfo.
                    DeviceActionsInfo deviceActionsInfo = gson.fromJson(gson.toJson(actionDetailInfo.getData()), DeviceActionsInfo.class);
                    if (deviceActionsInfo == null) break;
                    List<DeviceFloorInfo> deviceFloorInfoList = deviceActionsInfo.getDeviceInfoInFloorList();
                    if (deviceFloorInfoList == null || deviceFloorInfoList.isEmpty()) break;
                    for (int j = 0; j < deviceFloorInfoList.size(); j++) {
                        DeviceFloorInfo deviceFloorInfo = deviceFloorInfoList.get(j);
                        if (deviceFloorInfo == null) continue;
                        List<DeviceRoomInfo> deviceRoomInfoList = deviceFloorInfo.getList();
                        if (deviceRoomInfoList == null || deviceRoomInfoList.isEmpty()) continue;
                        for (int k = 0; k < deviceRoomInfoList.size(); k++) {
                            DeviceRoomInfo deviceRoomInfo = deviceRoomInfoList.get(k);
                            List<DeviceInfo> deviceInfoList = deviceRoomInfo.getDevList();
                            // Rooms with no devices get neither a header nor rows.
                            if (deviceInfoList == null || deviceInfoList.size() == 0)
                                continue;
                            // The room's devices are added to the lookup list before its header
                            // and rows.
                            leftDeviceInfoList.addAll(deviceInfoList);
                            LeftEditData leftEditData = new LeftEditData();
                            leftEditData.setViewType(1);
                            // The header text is the floor name and room name joined by two
                            // spaces.
                            leftEditData.setName(deviceFloorInfo.getName() + "  " + deviceRoomInfo.getName());
                            leftEditDataList.add(leftEditData);
                            for (int l = 0; l < deviceInfoList.size(); l++) {
                                DeviceInfo deviceInfo = deviceInfoList.get(l);
                                // The JSON of each device is stored under its uuid.
                                FTP2PApi.putActionData(deviceInfo.getDeviceUuid(), gson.toJson(deviceInfo));
                                DeviceUI deviceUI = new DeviceUI();
                                deviceUI.setFloorId(deviceFloorInfo.getFloorId());
                                deviceUI.setFloorName(deviceFloorInfo.getName());
                                deviceUI.setRoomId(deviceRoomInfo.getRoomId());
                                deviceUI.setRoomName(deviceRoomInfo.getName());
                                deviceUI.setDeviceName(deviceInfo.getDeviceName());
                                deviceUI.setImage(deviceInfo.getImage());
                                deviceUI.setImageUrl(deviceInfo.getImageUrl());
                                deviceUI.setModel(deviceInfo.getModel());
                                deviceUI.setDeviceUuid(deviceInfo.getDeviceUuid());
                                deviceUIList.add(deviceUI);
                                LeftEditData leftDeviceData = new LeftEditData();
                                // Device rows carry the DeviceInfo itself, which
                                // leftInfo2RightInfo recognises by its type.
                                leftDeviceData.setViewType(2);
                                leftDeviceData.setDeviceInfo(deviceInfo);
                                leftEditDataList.add(leftDeviceData);
                            }
                        }
                    }
                    break;
                case "ir":
                    DeviceActionsInfo IRActionsInfo = gson.fromJson(gson.toJson(actionDetailInfo.getData()), DeviceActionsInfo.class);
                    if (IRActionsInfo == null) break;
                    List<DeviceFloorInfo> IRDeviceFloorInfoList = IRActionsInfo.getDeviceInfoInFloorList();
                    if (IRDeviceFloorInfoList == null || IRDeviceFloorInfoList.isEmpty()) break;
                    // One "IR remote" section header is added whenever the floor list is
                    // non-empty, even if no controller follows. Unlike the device case, no
                    // per-room headers are added.
                    LeftEditData leftIR = new LeftEditData();
                    leftIR.setViewType(3);
                    leftIR.setName(getString(R.string.ir_remote));
                    leftEditDataList.add(leftIR);
                    for (int j = 0; j < IRDeviceFloorInfoList.size(); j++) {
                        DeviceFloorInfo deviceFloorInfo = IRDeviceFloorInfoList.get(j);
                        List<DeviceRoomInfo> deviceRoomInfoList = deviceFloorInfo.getList();
                        if (deviceRoomInfoList == null || deviceRoomInfoList.isEmpty()) continue;
                        for (int k = 0; k < deviceRoomInfoList.size(); k++) {
                            DeviceRoomInfo deviceRoomInfo = deviceRoomInfoList.get(k);
                            List<DeviceInfo> deviceInfoList = deviceRoomInfo.getDevList();
                            if (deviceInfoList == null || deviceInfoList.isEmpty()) continue;
                            for (int l = 0; l < deviceInfoList.size(); l++) {
                                DeviceInfo deviceInfo = deviceInfoList.get(l);
                                List<IRControllerInfo> irControllerInfoList = deviceInfo.getIrControllerInfoList();
                                if (irControllerInfoList == null || irControllerInfoList.isEmpty())
                                    continue;
                                for (int m = 0; m < irControllerInfoList.size(); m++) {
                                    IRControllerInfo irControllerInfo = irControllerInfoList.get(m);
                                    if (irControllerInfo == null) continue;
                                    // The JSON of each controller is stored under its resId.
                                    FTP2PApi.putActionData(irControllerInfo.getResId(), gson.toJson(irControllerInfo));
                                    IRUIDTO irUidto = new IRUIDTO();
                                    irUidto.setDeviceName(deviceInfo.getDeviceName());
                                    irUidto.setDeviceUuid(deviceInfo.getDeviceUuid());
                                    irUidto.setDevModel(deviceInfo.getModel());
                                    irUidto.setFloorId(deviceFloorInfo.getFloorId());
                                    irUidto.setFloorName(deviceFloorInfo.getName());
                                    irUidto.setImageUrl(irControllerInfo.getImageUrl());
                                    irUidto.setName(irControllerInfo.getName());
                                    irUidto.setResId(irControllerInfo.getResId());
                                    irUidto.setRoomId(deviceRoomInfo.getRoomId());
                                    irUidto.setRoomName(deviceRoomInfo.getName());
                                    // Every controller must have a widget entry under the "scene"
                                    // key. Otherwise get returns null and getWidgetUrl throws.
                                    irUidto.setWidgetUrl(irControllerInfo.getWidgetInfo().get("scene").getWidgetUrl());
                                    irUIdtoList.add(irUidto);
                                    LeftEditData leftIRData = new LeftEditData();
                                    leftIRData.setViewType(2);
                                    // IR rows carry the IRControllerInfo, which leftInfo2RightInfo
                                    // recognises by its type.
                                    leftIRData.setIrControllerInfo(irControllerInfo);
                                    leftEditDataList.add(leftIRData);
                                }

                            }
                        }
                    }
                    break;
                case "other":

                    OtherActionsInfoDTO otherActionsInfo = gson.fromJson(gson.toJson(actionDetailInfo.getData())
                            , OtherActionsInfoDTO.class);
                    if (otherActionsInfo == null) break;
                    List<OtherAdditionalInfoDTO> additionalInfoDTOList = otherActionsInfo.getAdditionalInfoList();
                    if (additionalInfoDTOList == null || additionalInfoDTOList.isEmpty()) break;
                    // The "Other actions" section header is added once, before its items.
                    LeftEditData otherLeft = new LeftEditData();
                    otherLeft.setViewType(3);
                    otherLeft.setName(getString(R.string.other_actions));
                    leftEditDataList.add(otherLeft);
                    for (int n = 0; n < additionalInfoDTOList.size(); n++) {
                        OtherAdditionalInfoDTO otherAdditionalInfoDTO = additionalInfoDTOList.get(n);
                        String subTitle = otherAdditionalInfoDTO.getSubTitle();
                        // Each extra's data is converted to TriConActAdditionalInfoDTO. Its model
                        // field later decides between delay and alert.
                        TriConActAdditionalInfoDTO triConActAdditionalInfoDTO = JsonUtils.fromJson(gson.toJson(otherAdditionalInfoDTO.getData()), TriConActAdditionalInfoDTO.class);
                        // Only the "delay" and "alert" subtitles produce rows. Any other subtitle
                        // is skipped, and a null subtitle would throw.
                        switch (subTitle) {
                            case "delay":
                                LeftEditData leftDelayItem = new LeftEditData();
                                leftDelayItem.setViewType(2);
                                leftDelayItem.setName(getString(R.string.delay));
                                leftDelayItem.setSubTitle("delay");
                                leftDelayItem.setTriConActAdditionalInfoDTO(triConActAdditionalInfoDTO);
                                leftEditDataList.add(leftDelayItem);
                                break;
                            case "alert":
                                LeftEditData leftAlertItem = new LeftEditData();
                                leftAlertItem.setViewType(2);
                                leftAlertItem.setName(getString(R.string.alert));
                                leftAlertItem.setSubTitle("alert");
                                leftAlertItem.setTriConActAdditionalInfoDTO(triConActAdditionalInfoDTO);
                                leftEditDataList.add(leftAlertItem);
                                break;
                        }


                    }
                    break;
            }
        }
        // The adapter is attached only after the whole list is built. If the catalogue is missing
        // or empty, the early returns leave the left list without an adapter.
        leftEditAdapter.setLeftEditDataList(leftEditDataList);
        recyclerView_left.setAdapter(leftEditAdapter);
    }

    /**
     * 初始化编辑项的数据
     */
    private void initRight() {
        sceneAndActionInfoList = createSceneDetail.getList();
        rightEditAdapter.setCreateSceneDetail(createSceneDetail);
        // Hashing the JSON means any change in order or content gives a different MD5, so
        // checkActionList reports the list as edited.
        originalMD5 = Md5Util.getMD5Str(JsonUtils.toJson(sceneAndActionInfoList));
        FTLogUtil.getInstance().d("SCENE_LOG", "<<<<<<<<<<:0:" + originalMD5 + ">>>>>>" + JsonUtils.toJson(sceneAndActionInfoList));
        if (sceneAndActionInfoList == null || sceneAndActionInfoList.isEmpty()) {
            right_no_scene.setVisibility(View.VISIBLE);
            right_text.setVisibility(View.INVISIBLE);
            recyclerView_right.setAdapter(rightEditAdapter);
        } else {
            recyclerView_right.setAdapter(rightEditAdapter);
        }
    }

    /**
     * The icon resource is chosen from deviceId alone, which getRightView fills with the resolved
     * model.
     */
    public void setIcon(String deviceId, String imgName, ImageView icon) {
        icon.setImageResource(DeviceFiltrateUtil.getDeviceIconRes(deviceId));
    }

    /**
     * Applies an edited ActionInfo broadcast by another screen. It finds the scene entry with the
     * same operationId, then the action with the same actionObjectId. It updates that action's
     * content in place and stops after the first match.
     */
    class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_EDIT_SCENE_ACTION".equals(action)) {
                // The intent must carry a Serializable ActionInfo under "actionInfo". Its
                // operationId and actionObjectId are compared with equals.
                ActionInfo actionInfo = (ActionInfo) intent.getSerializableExtra("actionInfo");
                if (sceneAndActionInfoList != null) {
                    int size = sceneAndActionInfoList.size();
                    for (int j = 0; j < size; j++) {
                        SceneAndActionInfo sceneAndActionInfo = sceneAndActionInfoList.get(j);
                        if (sceneAndActionInfo.getOperationId().equals(actionInfo.getOperationId())) {
                            List<ActionInfo> actionInfos = sceneAndActionInfo.getList();
                            if (actionInfos != null) {
                                for (int i = 0; i < actionInfos.size(); i++) {
                                    if (actionInfos.get(i).getActionObjectId().equals(actionInfo.getActionObjectId())
                                    ) {
                                        ActionInfo oldActionInfo = actionInfos.get(i);
                                        // Action type 9 is the alert type, the same code
                                        // leftInfo2RightInfo gives alert items.
                                        if (oldActionInfo.getActionType() == 9) {
                                            //重新设置alert的状态
                                            List<ResStatusPropertyInfo> resPropertyDTOList = JsonUtils.fromJsonToList(actionInfo.getActionContent(), ResStatusPropertyInfo.class);
                                            ResStatusPropertyInfo resStatusPropertyInfo = new ResStatusPropertyInfo();
                                            resStatusPropertyInfo.setResTypeProName("alertcontent");
                                            resStatusPropertyInfo.setResValue(null);
                                            resPropertyDTOList.add(resStatusPropertyInfo);
                                            oldActionInfo.setActionContent(JsonUtils.toJson(resPropertyDTOList));
                                        } else {
                                            // Other action types take the incoming content
                                            // unchanged.
                                            oldActionInfo.setActionContent(actionInfo.getActionContent());
                                            FTLogUtil.getInstance().d(JsonUtils.toJson(sceneAndActionInfoList) + "<<<<<<<<<<<<<<<<<");
                                        }
                                        // Only the first matching action is updated. Because the
                                        // list changes in place, its MD5 now differs from the
                                        // baseline and back will offer to save.
                                        return;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Loads the scene widget for one entry into the given layout. A null entry does nothing.
     */
    private void addWidget(final SceneAndActionInfo sceneAndActionInfo, final LinearLayout h5Layout
            , String extendInfo) {
        if (sceneAndActionInfo == null) return;
        mWidgetHelper.addSceneH5Widget(sceneAndActionInfo, h5Layout,
                getSupportFragmentManager(), extendInfo);
    }


    /**
     * 将左侧数据转换为右侧的SceneAndActionInfo并加入列表
     */
    private void leftInfo2RightInfo(Object tag) {
        if (sceneAndActionInfoList == null) {
            sceneAndActionInfoList = new ArrayList<>();
        }
        // The new entry goes at the current size, which is the end of the list.
        int index = sceneAndActionInfoList.size();
        SceneAndActionInfo sceneAndActionInfo = new SceneAndActionInfo();
        sceneAndActionInfo.setActive(1);
        if (tag instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) tag;
            for (int i = 0; i < deviceUIList.size(); i++) {
                DeviceUI deviceUI = deviceUIList.get(i);
                // Takes the first DeviceUI with the same uuid. If none matches, the entry's info
                // stays unset.
                if (deviceUI.getDeviceUuid().equals(deviceInfo.getDeviceUuid())
                ) {
                    sceneAndActionInfo.setInfo(deviceUI);
                    break;
                }
            }
            sceneAndActionInfo.setOperationType(0);
            sceneAndActionInfo.setUniqueId(deviceInfo.getDeviceUuid());
            sceneAndActionInfo.setSceneId(sceneInfo.getSceneId());
            // The same operation id is set on the entry and on each of its actions, tying them
            // together.
            String sceneCreateId = RSIUtil.createId(true, sceneInfo.getSceneId(), deviceInfo.getDeviceUuid());
            sceneAndActionInfo.setOperationId(sceneCreateId);
            List<ActionInfo> infoList = new ArrayList<>();
            List<ResInfo> resInfoList = deviceInfo.getResList();
            // A device with two resources gives two actions with orders 0 and 1, each holding the
            // JSON of that resource's status list. A device must have a non-null resource list.
            for (int i = 0; i < resInfoList.size(); i++) {
                ResInfo resInfo = resInfoList.get(i);
                ActionInfo actionInfo = new ActionInfo();
                actionInfo.setActionName("setProperty");
                actionInfo.setActionObjectId(resInfo.getResId());
                actionInfo.setActionType(0);
                actionInfo.setActive(1);
                actionInfo.setActionContent(JsonUtils.toJson(resInfo.getResStatusList()));
                actionInfo.setOrder(i);
                actionInfo.setOperationId(sceneCreateId);
                infoList.add(actionInfo);
            }
            sceneAndActionInfo.setList(infoList);
        } else if (tag instanceof TriConActAdditionalInfoDTO) {
            TriConActAdditionalInfoDTO triConActAdditionalInfoDTO = (TriConActAdditionalInfoDTO) tag;
            List<ActionInfo> infoList = new ArrayList<>();
            ActionInfo actionInfo = new ActionInfo();

            // A model other than "delay" or "alert" leaves both type fields unset. A null model
            // would throw.
            switch (triConActAdditionalInfoDTO.getModel()) {
                case "delay":
                    actionInfo.setActionType(3);
                    sceneAndActionInfo.setOperationType(3);
                    break;
                case "alert":
                    actionInfo.setActionType(9);
                    sceneAndActionInfo.setOperationType(9);
                    break;
            }
            sceneAndActionInfo.setUniqueId(triConActAdditionalInfoDTO.getUniqueId());
            sceneAndActionInfo.setSceneId(sceneInfo.getSceneId());
            String sceneCreateId = RSIUtil.createId(true, sceneInfo.getSceneId(), triConActAdditionalInfoDTO.getUniqueId());
            sceneAndActionInfo.setOperationId(sceneCreateId);
            actionInfo.setActionName("setProperty");
            actionInfo.setActionObjectId(triConActAdditionalInfoDTO.getUniqueId());
            actionInfo.setActive(1);
            actionInfo.setOrder(0);
            actionInfo.setOperationId(sceneCreateId);
            infoList.add(actionInfo);
            sceneAndActionInfo.setList(infoList);
        } else if (tag instanceof IRControllerInfo) {
            IRControllerInfo irControllerInfo = (IRControllerInfo) tag;
            for (int i = 0; i < irUIdtoList.size(); i++) {
                IRUIDTO irUIDTO = irUIdtoList.get(i);
                // Takes the first IR display entry with the same resId.
                if (irControllerInfo.getResId().equals(irUIDTO.getResId())
                ) {
                    sceneAndActionInfo.setInfo(irUIDTO);
                    break;
                }
            }
            sceneAndActionInfo.setOperationType(5);
            sceneAndActionInfo.setUniqueId(irControllerInfo.getResId());
            sceneAndActionInfo.setSceneId(sceneInfo.getSceneId());
            String sceneCreateId = RSIUtil.createId(true, sceneInfo.getSceneId(), irControllerInfo.getResId());
            sceneAndActionInfo.setOperationId(sceneCreateId);
            List<ActionInfo> infoList = new ArrayList<>();
            ActionInfo actionInfo = new ActionInfo();
            actionInfo.setActionName("setProperty");
            actionInfo.setActionObjectId(irControllerInfo.getResId());
            actionInfo.setActionType(5);
            actionInfo.setActive(1);
            actionInfo.setOrder(0);
            actionInfo.setOperationId(sceneCreateId);
            infoList.add(actionInfo);
            sceneAndActionInfo.setList(infoList);
        }
        // Inserts, notifies the adapter of that single position, then scrolls so the new entry is
        // visible.
        sceneAndActionInfoList.add(index, sceneAndActionInfo);
        rightEditAdapter.notifyItemInserted(index);
        recyclerView_right.scrollToPosition(index);
        dropIndex = index;
    }

    /**
     * Appends the row's action, then posts MESSAGE_WHAT to the handler after 100 ms.
     */
    private void clickLeftItemToRight(View view) {
        leftInfo2RightInfo(view.getTag());
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT, 100);
    }

    /**
     * Returns true for every drag event, so each registered view keeps receiving the rest of the
     * drag.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        return true;
    }

    /**
     * Builds the row view for an entry just added from the left, through getRightView.
     */
    private View addItemFromLeft(SceneAndActionInfo sceneAndActionInfo) {
        return getRightView(sceneAndActionInfo);
    }

    /**
     * Asks whether to save before leaving. "No" finishes without saving. "Yes" calls
     * updateSceneDetail, which finishes on success because back set isFinish to true.
     */
    private void navigateBack() {
        isSaveSceneDialog = (OomiTwoOptionsDialog) getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_IS_SAVE_SCENE);
        // The listener is set only on a new dialog. An instance found by tag is shown as it is.
        if (isSaveSceneDialog == null) {
            isSaveSceneDialog = new OomiTwoOptionsDialog();
            isSaveSceneDialog.setViewData("", getString(R.string.scene_save_hint_title));
            isSaveSceneDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {//否
                    finish();
                }

                @Override
                public void onRightClick() {//是
                    updateSceneDetail();
                }
            });
        }
        // Skips show when the dialog is already visible, so repeated back taps do not stack
        // dialogs.
        if (!isSaveSceneDialog.isVisible()) {
            isSaveSceneDialog.show(getSupportFragmentManager(), TAG_DIALOG_IS_SAVE_SCENE);
        }
    }

    private final String TAG_DIALOG_IS_SAVE_SCENE = "IS_SAVE_SCENE";

    /**
     * Returns true when the list's current JSON hashes to the baseline, meaning there is nothing
     * to save. It also stores the fresh hash in latestMD5.
     */
    private boolean checkActionList() {
        latestMD5 = Md5Util.getMD5Str(JsonUtils.toJson(sceneAndActionInfoList));
        return latestMD5.equals(originalMD5);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_unfold:
                slidingMenu_layout.toggle();
                break;
            case R.id.left_item_click_layout:
                // FastClickUtils.isFastClick suppresses rapid repeat taps on each guarded button.
                if (FastClickUtils.isFastClick()) {
                    break;
                }
                // The tapped view's tag must be the row view, which checkViewIsExisted then
                // inspects.
                clickView = (View) v.getTag();
                if (checkViewIsExisted(clickView)) return;
                extendView();
                slidingMenu_layout.closeMenu();
                break;

            case R.id.revert_icon:
                if (FastClickUtils.isFastClick()) {
                    break;
                }
                revert();
                break;
            case R.id.right_layout:
                slidingMenu_layout.closeMenu();
                break;
            case R.id.setting_add_device_btn:
                if (FastClickUtils.isFastClick()) {
                    break;
                }
                // Saving from this button keeps the screen open after success.
                isFinish = false;
                updateSceneDetail();
                break;
            case R.id.settings_back:
                if (FastClickUtils.isFastClick()) {
                    break;
                }
                // Set before the check so that a save chosen from the dialog closes the screen.
                isFinish = true;
                if (checkActionList()) {
                    finish();
                } else {
                    navigateBack();
                }
                break;

            case R.id.test_icon:
                if (FastClickUtils.isFastClick()) {
                    break;
                }
                test();
                break;
        }
    }

    /**
     * Enforces at most one alert per scene. An alert tag is refused, with a toast, when any entry
     * already has operation type 9. Every other tag passes. The loop expects each entry's
     * operation type to be set.
     */
    private boolean checkViewIsExisted(View v) {
        Object object = v.getTag();
        if (object instanceof TriConActAdditionalInfoDTO) {
            TriConActAdditionalInfoDTO triConActAdditionalInfoDTO = (TriConActAdditionalInfoDTO) object;
            if (triConActAdditionalInfoDTO.getModel().contains("alert")) {
                if (sceneAndActionInfoList != null) {
                    int size = sceneAndActionInfoList.size();
                    for (int i = 0; i < size; i++) {
                        SceneAndActionInfo sceneAndActionInfo = sceneAndActionInfoList.get(i);
                        if (9 == sceneAndActionInfo.getOperationType().intValue()) {
                            OomiToast.showOomiToast(getString(R.string.scene_add_alert_limit));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void extendView() {

    }

    /**
     * Saves the scene: shows a progress dialog, waits 2 s, then sends updateSceneDetail with a
     * reordered copy of the list. On success the baseline MD5 is reset and the screen closes if
     * isFinish is set.
     */
    private void updateSceneDetail() {
        if (sceneAndActionInfoList == null) return;
        DialogUtils.getInstance().showOomiDialog(EditSceneActionActivityV2.this);
        Observable.timer(2, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<HttpResult<Object>>>() {
                    @Override
                    public ObservableSource<HttpResult<Object>> apply(Long aLong) throws Exception {
                        CreateSceneDetail sceneDetailInfo = new CreateSceneDetail();
                        sceneDetailInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
                        sceneDetailInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
                        sceneDetailInfo.setSceneGroupId(sceneInfo.getSceneGroupId());
                        sceneDetailInfo.setSceneId(sceneInfo.getSceneId());
                        sceneDetailInfo.setName(sceneInfo.getName());
                        sceneDetailInfo.setImage(sceneInfo.getImage());
                        sceneDetailInfo.setStatus(sceneInfo.getStatus());
                        sceneDetailInfo.setActive(1);
                        sceneDetailInfo.setType(0);
                        sceneDetailInfo.setNestedNum(1);
                        //设置排序
                        List<SceneAndActionInfo> saveList = JsonUtils.fromJsonToList(JsonUtils.toJson(sceneAndActionInfoList), SceneAndActionInfo.class);
                        orderSceneAndActionInfoList(saveList);
                        sceneDetailInfo.setList(saveList);
                        return RetrofitUtil.getInstance().createGatewayApi().updateSceneDetail(sceneDetailInfo);
                    }
                })
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> httpResult) {
                        // The baseline is reset to the live list, so a later back press sees no
                        // unsaved change.
                        originalMD5 = Md5Util.getMD5Str(JsonUtils.toJson(sceneAndActionInfoList));
                        OomiToast.showOomiToast(EditSceneActionActivityV2.this, getString(R.string.save_success));
                        if (isFinish) {
                            finish();
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        showError(e, R.string.operation_failure);
                    }
                });

    }

    /**
     * Modifies the given list in place. Each entry's info is set to null and its order becomes its
     * position, so three entries get orders 0, 1 and 2.
     */
    private void orderSceneAndActionInfoList(List<SceneAndActionInfo> sceneAndActionInfoList) {
        if (sceneAndActionInfoList == null) return;
        for (int i = 0; i < sceneAndActionInfoList.size(); i++) {
            sceneAndActionInfoList.get(i).setInfo(null);
            sceneAndActionInfoList.get(i).setOrder(i);
        }
    }

    /**
     * Returns true when any entry has operation type 9. A null or empty list gives false.
     */
    private boolean hasAlertWidget(List<SceneAndActionInfo> sceneAndActionInfoList) {
        if (sceneAndActionInfoList == null) return false;
        for (SceneAndActionInfo sceneAndActionInfo : sceneAndActionInfoList) {
            if (9 == sceneAndActionInfo.getOperationType().intValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the current list as a test run. It uses the same JSON copy and reordering as saving,
     * and a null list stays null. On success it warns when an alert is present and swaps the test
     * button for the revert button.
     */
    private void test() {
        SceneDetailInfo sceneDetailInfo = new SceneDetailInfo();
        sceneDetailInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        sceneDetailInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        sceneDetailInfo.setSceneGroupId(sceneInfo.getSceneGroupId());
        sceneDetailInfo.setSceneId(sceneInfo.getSceneId());
        sceneDetailInfo.setType(0);
        sceneDetailInfo.setActive(1);
        List<SceneAndActionInfo> testList = sceneAndActionInfoList == null ? null
                : JsonUtils.fromJsonToList(JsonUtils.toJson(sceneAndActionInfoList), SceneAndActionInfo.class);
        orderSceneAndActionInfoList(testList);
        sceneDetailInfo.setList(testList);
        RetrofitUtil.getInstance().createGatewayApi().testScene(sceneDetailInfo).map(new OomiHttpFilterCodeFunction<>()).compose(RxUtil.ioToMain()).subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                super.onCustomSubscribe(d);
                addDisposableUtilDestroy(d);
            }

            @Override
            public void onCustomNext(HttpResult<Object> httpResult) {
                super.onCustomNext(httpResult);
                if (hasAlertWidget(sceneAndActionInfoList)) {
                    OomiToast.showOomiToast(getString(R.string.alert_test_in_scene));
                }
                // After a successful test only revert is offered, until revert succeeds.
                test_icon.setVisibility(View.INVISIBLE);
                revert_icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                showError(e, R.string.operation_failure);
            }
        });
    }

    /**
     * Sends a revert request that lists only device entries. An entry is included when its
     * uniqueId matches a uuid in leftDeviceInfoList, and only once per uniqueId. Its actions are
     * rebuilt from that device's current resource statuses. On success the revert button gives way
     * to test again.
     */
    private void revert() {
        SceneDetailInfo sceneDetailInfo = new SceneDetailInfo();
        sceneDetailInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        sceneDetailInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        sceneDetailInfo.setSceneGroupId(sceneInfo.getSceneGroupId());
        sceneDetailInfo.setSceneId(sceneInfo.getSceneId());
        sceneDetailInfo.setType(0);
        sceneDetailInfo.setActive(1);
        List<SceneAndActionInfo> infoList = new ArrayList<>();
        if (sceneAndActionInfoList != null) {
            int listSize = sceneAndActionInfoList.size();
            for (int i = 0; i < listSize; i++) {
                for (int j = 0; j < leftDeviceInfoList.size(); j++) {
                    // Entries whose uniqueId matches no listed device, such as delay, alert and IR
                    // entries, are left out. For example, entries deviceA, delay, deviceA, IR give
                    // a request with only deviceA.
                    if (sceneAndActionInfoList.get(i).getUniqueId().equals(leftDeviceInfoList.get(j).getDeviceUuid())) {
                        boolean equals = false;
                        // Checks whether this uniqueId is already in infoList, so repeated entries
                        // or repeated devices add it only once.
                        for (int k = 0; k < infoList.size(); k++) {
                            if (sceneAndActionInfoList.get(i).getUniqueId().equals(infoList.get(k).getUniqueId())) {
                                equals = true;
                                break;
                            }
                        }
                        if (!equals) {
                            SceneAndActionInfo sceneAndActionInfo = new SceneAndActionInfo();
                            sceneAndActionInfo.setSceneId(sceneAndActionInfoList.get(i).getSceneId());
                            sceneAndActionInfo.setUniqueId(sceneAndActionInfoList.get(i).getUniqueId());
                            sceneAndActionInfo.setOperationType(sceneAndActionInfoList.get(i).getOperationType());
                            sceneAndActionInfo.setActive(sceneAndActionInfoList.get(i).getActive());
                            List<ActionInfo> actionInfoList = new ArrayList<>();
                            List<ResInfo> resInfoList = leftDeviceInfoList.get(j).getResList();
                            for (int l = 0; l < resInfoList.size(); l++) {
                                ResInfo resInfo = resInfoList.get(l);
                                ActionInfo actionInfo = new ActionInfo();
                                actionInfo.setActionName("setProperty");
                                actionInfo.setActionObjectId(resInfo.getResId());
                                actionInfo.setActionType(0);
                                actionInfo.setActive(1);
                                // The content comes from the catalogue's status list for each
                                // resource, not from the action content being edited.
                                actionInfo.setActionContent(JsonUtils.toJson(resInfo.getResStatusList()));
                                actionInfo.setOrder(l);
                                actionInfoList.add(actionInfo);
                            }
                            sceneAndActionInfo.setList(actionInfoList);
                            infoList.add(sceneAndActionInfo);
                        }
                    }
                }
            }
        }
        orderSceneAndActionInfoList(infoList);
        sceneDetailInfo.setList(infoList);
        RetrofitUtil.getInstance().createGatewayApi().revertScene(sceneDetailInfo).map(new OomiHttpFilterCodeFunction<>()).compose(RxUtil.ioToMain()).subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                super.onCustomSubscribe(d);
                addDisposableUtilDestroy(d);
            }

            @Override
            public void onCustomNext(HttpResult<Object> httpResult) {
                super.onCustomNext(httpResult);
                revert_icon.setVisibility(View.INVISIBLE);
                test_icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                showError(e, R.string.operation_failure);
            }
        });


    }


    /**
     * Inflates and fills one right-side row for an entry. It first stores the entry's JSON under
     * its operationId through FTP2PApi.putActionData. The row is tagged with the entry, its drag
     * handle with the row, and its expand box with the row under VIEW_KEY. Title, room line, icon
     * and delay text are then filled by operation type.
     */
    private View getRightView(SceneAndActionInfo sceneAndActionInfo) {
        FTP2PApi.putActionData(sceneAndActionInfo.getOperationId(), JsonUtils.toJson(sceneAndActionInfo));
        right_no_scene.setVisibility(View.INVISIBLE);
        right_text.setVisibility(View.VISIBLE);
        View view = View.inflate(this, R.layout.item_iq_action_right, null);
        view.setTag(sceneAndActionInfo);
        DragView dragView = view.findViewById(R.id.imageViewDragger);
        dragView.setOnLongClickListener(mRightOnLongClickListener);
        dragView.setTag(view);
        CheckBox iqActionRightItemExtend = view.findViewById(R.id.iq_action_right_item_extend);
        iqActionRightItemExtend.setTag(R.id.VIEW_KEY, view);
        // The listener is attached before setChecked(true), so that call can expand the row and
        // load its widget when the box starts unchecked.
        iqActionRightItemExtend.setOnCheckedChangeListener(rightChildExtendListener);
        iqActionRightItemExtend.setChecked(true);
        ImageView iq_action_right_item_img = view.findViewById(R.id.iq_action_right_item_img);
        final ForcedTextView iq_ation_right_textview = view.findViewById(R.id.iq_action_right_item_textView);
        final ForcedTextView iq_action_right_item_roomname = view.findViewById(R.id.tvRoomName);
        final TextView iq_action_right_item_textview_delay = view.findViewById(R.id.textView_delay);
        // With a null operation type the row keeps its layout's defaults.
        if (sceneAndActionInfo.getOperationType() != null) {
            if (sceneAndActionInfo.getOperationType().intValue() == 0) {
                Gson gson = new Gson();
                // The entry's info is a generic object, so it is written to JSON and re-read as
                // DeviceUI. A null info gives blank text.
                DeviceUI ui = gson.fromJson(gson.toJson(sceneAndActionInfo.getInfo()), DeviceUI.class);
                if (ui != null) {
                    iq_ation_right_textview.setText(ui.getDeviceName());
                    iq_action_right_item_roomname.setVisibility(View.VISIBLE);
                    iq_action_right_item_roomname.setText(ui.getFloorName() + "  " + ui.getRoomName());
                    iq_action_right_item_textview_delay.setVisibility(View.GONE);
                    // The icon follows the model resolved by getRealModelByDeviceId, which prefers
                    // the channel-converted model of a known device.
                    setIcon(getRealModelByDeviceId(ui.getDeviceUuid(), ui.getModel()), ui.getImage(), iq_action_right_item_img);
                } else {
                    iq_ation_right_textview.setText("");
                    iq_action_right_item_roomname.setVisibility(View.VISIBLE);
                    iq_action_right_item_roomname.setText("");
                    iq_action_right_item_textview_delay.setVisibility(View.GONE);
                }
            } else if (sceneAndActionInfo.getOperationType().intValue() == 3) {
                iq_action_right_item_roomname.setVisibility(View.GONE);
                iq_ation_right_textview.setText(getString(R.string.delay));
                iq_action_right_item_img.setImageResource(R.mipmap.delay_icon);
                List<ActionInfo> actionInfos = sceneAndActionInfo.getList();
                if (actionInfos != null && !actionInfos.isEmpty()) {
                    ActionInfo actionInfo = actionInfos.get(0);
                    String actionContent = actionInfo.getActionContent();
                    String wait = getString(R.string.wait);
                    String seconds = getString(R.string.seconds);
                    // Null content or an empty JSON array shows a wait of 0 seconds.
                    if (actionContent == null || actionContent.equals("[]")) {
                        iq_action_right_item_textview_delay.setText(wait + "0" + seconds);
                    } else {
                        if (actionContent != null && actionContent.length() > 0) {
                            try {
                                JSONArray jsonArray = new JSONArray(actionContent);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // The first property's resValue holds the delay in seconds.
                                String time = jsonObject.getString("resValue");
                                int second = 0;
                                int minute = 0;
                                try {
                                    // 125 seconds gives minute 2 and second 5, so the text reads
                                    // wait, 2, minutes, 5, seconds. A value that is not a number
                                    // stays at 0 seconds.
                                    int t = Integer.parseInt(time);
                                    minute = t / 60;
                                    second = t % 60;
                                } catch (Exception e) {

                                }
                                // Minutes are shown only when there is at least one. Under 60
                                // seconds only seconds appear.
                                if (minute > 0) {
                                    iq_action_right_item_textview_delay.setText(wait + minute + getString(R.string.minutes) + second + seconds);
                                } else {
                                    iq_action_right_item_textview_delay.setText(wait + second + seconds);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The room line is hidden and the delay text shown only when content
                            // was present.
                            iq_action_right_item_roomname.setVisibility(View.GONE);
                            iq_action_right_item_textview_delay.setVisibility(View.VISIBLE);
                        }
                    }
                }


            } else if (sceneAndActionInfo.getOperationType().intValue() == 9) {
                iq_ation_right_textview.setText(getString(R.string.alert));
                iq_action_right_item_img.setImageResource(R.drawable.alert_icon);
                iq_action_right_item_roomname.setVisibility(View.GONE);
                iq_action_right_item_textview_delay.setVisibility(View.INVISIBLE);
            } else if (sceneAndActionInfo.getOperationType().intValue() == 5) {
                Gson gson = new Gson();
                // The info is converted to IRUIDTO the same way and must not be null here. The
                // image is loaded from the controller's URL, with a default icon as fallback.
                IRUIDTO iruidto = gson.fromJson(gson.toJson(sceneAndActionInfo.getInfo()), IRUIDTO.class);
                iq_ation_right_textview.setText(iruidto.getName());
                iq_action_right_item_roomname.setVisibility(View.VISIBLE);
                iq_action_right_item_roomname.setText(iruidto.getFloorName() + "  " + iruidto.getRoomName());
                iq_action_right_item_textview_delay.setVisibility(View.GONE);
                ImageUtil.showImage(this, iruidto.getImageUrl(), iq_action_right_item_img, R.mipmap.default_icon);
            } else {
                iq_ation_right_textview.setText("");
                iq_action_right_item_roomname.setVisibility(View.VISIBLE);
                iq_action_right_item_roomname.setText("");
                iq_action_right_item_textview_delay.setVisibility(View.GONE);
            }
        }
        return view;
    }


    /**
     * Expand box handler. Checking shows the row's extension area and loads the entry's widget.
     * Unchecking only hides the area.
     */
    private CompoundButton.OnCheckedChangeListener rightChildExtendListener = (buttonView, isChecked) -> {
        View rightView = (View) buttonView.getTag(R.id.VIEW_KEY);
        SceneAndActionInfo actionInfo = (SceneAndActionInfo) rightView.getTag();
        RelativeLayout rightExtend = rightView.findViewById(R.id.right_extend);
        if (isChecked) {
            rightExtend.setVisibility(View.VISIBLE);
            final LinearLayout rootLayout = rightView.findViewById(R.id.right_h5);
            // An existing widget is kept, so collapsing and expanding again does not load a second
            // one.
            if (rootLayout.getChildCount() > 0) return;
            addWidget(actionInfo, rootLayout, null);
        } else {
            rightExtend.setVisibility(View.GONE);
        }
    };


    @Override
    public void HorizontalScrollListener(boolean isOpened, int margin) {
    }


    /**
     * Static handler with a weak reference, so a delayed message does not keep a closed activity
     * alive. Messages that arrive after the activity is gone are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<EditSceneActionActivityV2> mFragment;

        MyHandler(EditSceneActionActivityV2 fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EditSceneActionActivityV2 scene = mFragment.get();
            if (scene != null) {
                if (msg.what == MESSAGE_WHAT) {

                } else if (msg.what == RIGHT_NO_SCENE) {
                    // Shows the empty-scene hint and hides the right-side prompt text.
                    scene.right_no_scene.setVisibility(View.VISIBLE);
                    scene.right_text.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
