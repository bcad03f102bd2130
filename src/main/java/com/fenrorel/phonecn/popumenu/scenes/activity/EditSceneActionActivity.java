/*
 * Lets the user edit the ordered action list of one scene. A left panel lists the device, infrared
 * and "other" (delay and alert) actions that can be added. A right panel shows the scene's current
 * actions as expandable cards, each holding an H5 widget. initData loads both lists in one
 * request, then fills the left panel (initLeft) and the right panel (initRight); items reach the
 * right by click or long-press drag, and right cards are reordered or dropped on the trash by
 * drag. sceneAndActionInfoList is kept parallel, index by index, with the children of
 * scene_control_right_layout. An MD5 of its JSON decides whether leaving asks to save, and test,
 * revert and save send copies of it to the gateway API.
 */
package com.fenrorel.phonecn.popumenu.scenes.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.fenrorel.phonecn.view.DragView;
import com.fenrorel.phonecn.view.ForcedTextView;
import com.fenrorel.phonecn.view.IQOrSceneSlidingMenu;
import com.dalraria.ui.OomiToast;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.fenrorel.api.FTP2PApi;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the header buttons and left rows, and its own
 * onDrag serves the trash and the two edge-scroll flags. Drops on the right list go to the
 * separate mRightDragListener.
 */
@Deprecated
public class EditSceneActionActivity extends BaseActivity implements View.OnClickListener, IQOrSceneSlidingMenu.OnHorizontalScrollListener,View.OnDragListener {
    private ImageView test_icon, revert_icon;
    private IQOrSceneSlidingMenu slidingMenu_layout;
    private LinearLayout scene_control_right_layout, scene_control_left_layout;
    private RelativeLayout scene_delete_icon;
    /**
     * Message codes for MyHandler, matched against msg.what: MESSAGE_WHAT scrolls to the card at
     * dropIndex, and RIGHT_NO_SCENE shows the empty-scene placeholder.
     */
    public static int MESSAGE_WHAT = 1;
    public static int RIGHT_NO_SCENE = 2;
    private CustomReceiver customReceiver;
    /**
     * Index in scene_control_right_layout of the card most recently appended, dropped or picked
     * up; MyHandler scrolls to that child's top.
     */
    private int dropIndex = 0;//拖动时候，要添加的位置
    /**
     * Resource id used as a keyed tag on each card's expand CheckBox; the keyed tag points back to
     * the card root so rightChildExtendListener can find the card's layouts and data.
     */
    private final int VIEW_KEY = R.id.VIEW_KEY;
    private SceneInfo sceneInfo;
    /**
     * Position i in this list must match child i of scene_control_right_layout, because drag code
     * moves list entries and views by the same index. initRight replaces it with the server list,
     * which may be null.
     */
    private List<SceneAndActionInfo> sceneAndActionInfoList = new ArrayList<>();//右侧显示的场景已添加的设备
    private ActionListDetailInfo actionListDetailInfo;
    private CreateSceneDetail createSceneDetail;
    private TextView right_text, right_no_scene;//滑动时，右侧显示的场景名称

    private ScrollView right_sv;
    /**
     * Every device from every floor and room of the "device" section, flattened; revert and
     * getRealModelByDeviceId search it by UUID.
     */
    private List<DeviceInfo> leftDeviceInfoList = new ArrayList<>();//左侧设备列表
    /**
     * Display data for left devices (with floor and room names), looked up by UUID when a device
     * is moved right; irUIdtoList plays the same role for IR controllers, looked up by resId.
     */
    private List<DeviceUI> deviceUIList = new ArrayList<>();//左侧设备列表UI数据
    private List<IRUIDTO> irUIdtoList = new ArrayList<>();//左侧红外列表UI数据
    /**
     * Set by the back button so that a successful save closes the screen; the save button clears
     * it so the screen stays open after saving.
     */
    private boolean isFinish = false;//是否需要finish activity
    /**
     * Baseline hash of the right list's JSON, set when data loads and after each save;
     * checkActionList compares a fresh hash against it, so any added, removed, reordered or edited
     * action makes the two differ.
     */
    private String originalMD5 = "";//记录原始场景 md5,用于判断场景是否被修改
    private String latestMD5;
    private AddH5WidgetHelper mWidgetHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_scene_action);
        // The scene being edited comes from the launching intent; its name is the title and its
        // ids go into every request built below.
        sceneInfo = ActivityIntent.getIntentData(this, SceneInfo.class);
        findViewById(R.id.settings_back).setOnClickListener(this);
        TextView settingTitle = findViewById(R.id.setting_title_display);
        settingTitle.setText(sceneInfo.getName());

        revert_icon = findViewById(R.id.revert_icon);
        revert_icon.setOnClickListener(this);
        test_icon = findViewById(R.id.test_icon);
        test_icon.setOnClickListener(this);
        findViewById(R.id.test_icon).setOnClickListener(this);
        findViewById(R.id.setting_add_device_btn).setOnClickListener(this);
        slidingMenu_layout = findViewById(R.id.slidingMenu_layout);
        slidingMenu_layout.setOnHorizontalScrollListener(this);
        findViewById(R.id.right_layout).setOnClickListener(this);

        scene_control_left_layout = findViewById(R.id.scene_control_left_layout);
        scene_control_right_layout = findViewById(R.id.scene_control_right_layout);
        // 17 dp and 75 dp converted to pixels for this display, e.g. at density 2.0 they become 34
        // px and 150 px.
        int paddingV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, this.getApplicationContext().getResources().getDisplayMetrics());
        int paddingH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, this.getApplicationContext().getResources().getDisplayMetrics());
        // setPadding takes left, top, right, bottom, so paddingV ends up as right padding and
        // paddingH as bottom padding, leaving space under the last card.
        scene_control_right_layout.setPadding(0, 0, paddingV, paddingH);//让 scene_control_right_layout铺满右侧
        scene_control_right_layout.setOnDragListener(mRightDragListener);

        findViewById(R.id.iv_unfold).setOnClickListener(this);
        right_sv = findViewById(R.id.right_sv);
        scene_delete_icon = findViewById(R.id.scene_delete);
        // The trash target and the top and bottom flag views all report to this activity's onDrag
        // rather than to mRightDragListener.
        scene_delete_icon.setOnDragListener(this);
        findViewById(R.id.right_scene_top_flag).setOnDragListener(this);
        findViewById(R.id.right_scene_bottom_flag).setOnDragListener(this);
        right_text = findViewById(R.id.right_text);
        right_no_scene = findViewById(R.id.right_no_scene);
        // Duration 0 moves the trash 500 px down at once, keeping it out of view until a
        // right-side drag calls showTrashcan.
        hideTrashcan(0);
        mWidgetHelper = new AddH5WidgetHelper();
        customReceiver = new CustomReceiver();
        // Receives action content edited on another screen; the matching unregisterReceiver call
        // is in onDestroy.
        registerReceiver(customReceiver, new IntentFilter("ACTION_EDIT_SCENE_ACTION"));
        initData();
    }

    /**
     * One request returns both the available actions and the scene's current actions; the left
     * panel is built before the right one. The right cards need nothing from the left rows except
     * getRealModelByDeviceId, which reads leftDeviceInfoList.
     */
    private void initData() {
        SceneRequestUtil.getActionAndScene(this, sceneInfo).subscribe(new DefaultGlobalObserver<SceneRequestUtil.ActionAndScene>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                super.onCustomSubscribe(d);
            }

            @Override
            public void onCustomNext(SceneRequestUtil.ActionAndScene actionAndScene) {
                super.onCustomNext(actionAndScene);
                actionListDetailInfo = actionAndScene.getActionListDetailInfo();
                createSceneDetail = actionAndScene.getSceneDetail();
                initLeft();
                initRight();
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                showError(e);
                // On failure initRight never runs, so the baseline is taken from the list as it
                // stands; leaving without edits then finishes directly instead of asking to save.
                originalMD5 = Md5Util.getMD5Str(JsonUtils.toJson(sceneAndActionInfoList));
            }
        });
    }

    /**
     * False until the first onResume; because it is set only after the first extendView call, that
     * call leaves right_sv's margins alone, while later calls reset its bottom margin to 0.
     */
    private boolean isFirstExtendView;

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstExtendView) {
            extendView();
            isFirstExtendView = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the action data stored with putActionData while building left rows and right
        // cards.
        FTP2PApi.clearActionData();
        unregisterReceiver(customReceiver);
    }

    /**
     * 显示垃圾桶
     */
    private void showTrashcan() {
        // Slides the trash from wherever it is back to its laid-out position in 150 ms; called
        // when a right card starts dragging.
        ObjectAnimator animator = ObjectAnimator.ofFloat(scene_delete_icon, "translationY", 0);
        animator.setDuration(150);
        animator.start();
    }

    /**
     * 隐藏垃圾桶
     */
    private void hideTrashcan(long duration) {
        // Animating from the current offset rather than from 0 avoids a jump if the trash is
        // hidden while it is still sliding in; 500 px is the parked offset.
        float translate = scene_delete_icon.getTranslationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(scene_delete_icon, "translationY", translate, 500);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Walks the sections of the action list and builds one left group per section title ("device",
     * "ir", "other"); any other title is skipped. Each section's generic data is turned back into
     * a typed object by serializing it with Gson and parsing it into the target class.
     */
    private void initLeft() {
        Gson gson = new Gson();
        if (actionListDetailInfo == null) {
            return;
        }
        List<ActionDetailInfo> actionDetailInfos = actionListDetailInfo.getActionDetailInfoList();
        if (actionDetailInfos == null || actionDetailInfos.isEmpty()) {
            return;
        }
        for (int i = 0; i < actionDetailInfos.size(); i++) {
            ActionDetailInfo actionDetailInfo = actionDetailInfos.get(i);
            if (actionDetailInfo == null) {
                continue;
            }
            switch (actionDetailInfo.getTitle()) {
                case "device":
                    // Round trip through JSON: getData carries untyped data, and this converts it
                    // into DeviceActionsInfo.
                    DeviceActionsInfo deviceActionsInfo = gson.fromJson(gson.toJson(actionDetailInfo.getData()), DeviceActionsInfo.class);
                    if (deviceActionsInfo == null) {
                        break;
                    }
                    List<DeviceFloorInfo> deviceInfoInFloorList = deviceActionsInfo.getDeviceInfoInFloorList();
                    if (deviceInfoInFloorList != null && !deviceInfoInFloorList.isEmpty()) {
                        for (int y = 0; y < deviceInfoInFloorList.size(); y++) {
                            DeviceFloorInfo deviceFloorInfo = deviceInfoInFloorList.get(y);
                            if (deviceFloorInfo == null) {
                                continue;
                            }
                            List<DeviceRoomInfo> deviceRoomInfos = deviceFloorInfo.getList();
                            if (deviceRoomInfos != null && !deviceRoomInfos.isEmpty()) {
                                for (int z = 0; z < deviceRoomInfos.size(); z++) {
                                    DeviceRoomInfo deviceRoomInfo = deviceRoomInfos.get(z);
                                    List<DeviceInfo> deviceInfos = deviceRoomInfo.getDevList();
                                    if (deviceInfos == null || deviceInfos.size() == 0) {
                                        continue;
                                    }
                                    // The device section gets one header group per room that has
                                    // devices, labelled "floor  room"; rooms with no devices add
                                    // no group.
                                    leftDeviceInfoList.addAll(deviceInfos);
                                    View leftItem = View.inflate(this, R.layout.item_iq_action_left, null);
                                    ForcedTextView r_left_item_textView = leftItem.findViewById(R.id.r_left_item_textView);
                                    r_left_item_textView.setText(deviceFloorInfo.getName() + "  " + deviceRoomInfo.getName());
                                    LinearLayout iq_action_left_item_extend_layout = leftItem.findViewById(R.id.iq_action_left_item_extend_layout);
                                    for (int a = 0; a < deviceInfos.size(); a++) {
                                        // Each device's JSON is stored under its UUID, and a
                                        // DeviceUI with floor and room context is kept so
                                        // leftInfo2RightInfo can attach display info to the right
                                        // card.
                                        DeviceInfo deviceInfo = deviceInfos.get(a);
                                        //放入map
                                        FTP2PApi.putActionData(deviceInfo.getDeviceUuid(), gson.toJson(deviceInfo));
                                        //UI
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
                                        View extend_item_view = View.inflate(this, R.layout.item_iq_action_left_item_extend, null);
                                        ImageView img_icon = extend_item_view.findViewById(R.id.img_icon);
                                        ForcedTextView iq_action_left_item_extend_item_textView = extend_item_view.findViewById(R.id.iq_action_left_item_extend_item_textView);
                                        // Tag chain used by onClick and the long-click listener:
                                        // the clickable inner layout's tag is this row, and the
                                        // row's tag is the DeviceInfo that leftInfo2RightInfo
                                        // converts.
                                        extend_item_view.setTag(deviceInfo);
                                        // Offline devices get the offline badge and grey text but
                                        // keep their click and long-click handlers, so they can
                                        // still be added.
                                        if ("0".equals(deviceInfo.getOnline())) {//离线
                                            extend_item_view.findViewById(R.id.img_off_line).setVisibility(View.VISIBLE);
                                            iq_action_left_item_extend_item_textView.setTextColor(this.getResources().getColor(R.color.oomi_hint_text_light_grey));
                                        }
                                        // The icon depends only on the model returned by
                                        // convertWallSwitch for this model and channel; setIcon
                                        // ignores the image argument.
                                        setIcon(DeviceFilterUtil.convertWallSwitch(deviceInfo.getModel(), deviceInfo.getChannel()), deviceInfo.getImage(), img_icon);
                                        iq_action_left_item_extend_item_textView.setText(deviceInfo.getDeviceName());
                                        ConstraintLayout left_item_click_layout = extend_item_view.findViewById(R.id.left_item_click_layout);
                                        left_item_click_layout.setOnClickListener(this);
                                        left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
                                        left_item_click_layout.setTag(extend_item_view);
                                        // The last row of each room hides its divider line.
                                        if (a == deviceInfos.size() - 1) {
                                            extend_item_view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                                        }
                                        iq_action_left_item_extend_layout.addView(extend_item_view);
                                    }
                                    scene_control_left_layout.addView(leftItem);
                                }
                            }
                        }
                    }
                    break;
                case "ir":
                    DeviceActionsInfo irActionsInfo = gson.fromJson(gson.toJson(actionDetailInfo.getData()), DeviceActionsInfo.class);
                    if (irActionsInfo == null) {
                        break;
                    }
                    List<DeviceFloorInfo> irDeviceInfoInFloorList = irActionsInfo.getDeviceInfoInFloorList();
                    if (irDeviceInfoInFloorList == null || irDeviceInfoInFloorList.isEmpty()) {
                        break;
                    }
                    // All IR controllers, across every floor, room and device, go under a single
                    // header group whose title has its compound drawables removed.
                    View leftItem = View.inflate(this, R.layout.item_iq_action_left, null);
                    ForcedTextView r_left_item_textView = leftItem.findViewById(R.id.r_left_item_textView);
                    r_left_item_textView.setText(getString(R.string.ir_remote));
                    r_left_item_textView.setCompoundDrawables(null, null, null, null);
                    LinearLayout iq_action_left_item_extend_layout = leftItem.findViewById(R.id.iq_action_left_item_extend_layout);
                    for (int d = 0; d < irDeviceInfoInFloorList.size(); d++) {
                        DeviceFloorInfo deviceFloorInfo = irDeviceInfoInFloorList.get(d);
                        List<DeviceRoomInfo> deviceRoomInfoList = deviceFloorInfo.getList();
                        if (deviceRoomInfoList == null || deviceRoomInfoList.isEmpty()) {
                            continue;
                        }
                        for (int e = 0; e < deviceRoomInfoList.size(); e++) {
                            DeviceRoomInfo deviceRoomInfo = deviceRoomInfoList.get(e);
                            List<DeviceInfo> deviceInfoList = deviceRoomInfo.getDevList();
                            if (deviceInfoList == null || deviceInfoList.isEmpty()) {
                                continue;
                            }
                            for (int f = 0; f < deviceInfoList.size(); f++) {
                                DeviceInfo deviceInfo = deviceInfoList.get(f);
                                List<IRControllerInfo> irControllerInfoList = deviceInfo.getIrControllerInfoList();
                                if (irControllerInfoList == null || irControllerInfoList.isEmpty()) {
                                    continue;
                                }
                                for (int g = 0; g < irControllerInfoList.size(); g++) {
                                    IRControllerInfo irControllerInfo = irControllerInfoList.get(g);
                                    if (irControllerInfo == null) {
                                        continue;
                                    }
                                    //放入map
                                    FTP2PApi.putActionData(irControllerInfo.getResId(), gson.toJson(irControllerInfo));
                                    //红外 UI数据
                                    IRUIDTO irUIdto = new IRUIDTO();
                                    // IR display data is keyed by the controller's resId; the
                                    // widget URL comes from the "scene" entry of the controller's
                                    // widget info map.
                                    irUIdto.setDeviceName(deviceInfo.getDeviceName());
                                    irUIdto.setDeviceUuid(deviceInfo.getDeviceUuid());
                                    irUIdto.setDevModel(deviceInfo.getModel());
                                    irUIdto.setFloorId(deviceFloorInfo.getFloorId());
                                    irUIdto.setFloorName(deviceFloorInfo.getName());
                                    irUIdto.setImageUrl(irControllerInfo.getImageUrl());
                                    irUIdto.setName(irControllerInfo.getName());
                                    irUIdto.setResId(irControllerInfo.getResId());
                                    irUIdto.setRoomId(deviceRoomInfo.getRoomId());
                                    irUIdto.setRoomName(deviceRoomInfo.getName());
                                    irUIdto.setWidgetUrl(irControllerInfo.getWidgetInfo().get("scene").getWidgetUrl());
                                    irUIdtoList.add(irUIdto);
                                    //UI
                                    View extend_item_view = View.inflate(this, R.layout.item_iq_action_left_item_extend, null);
                                    ImageView img_icon = extend_item_view.findViewById(R.id.img_icon);
                                    ForcedTextView iq_action_left_item_extend_item_textView = extend_item_view.findViewById(R.id.iq_action_left_item_extend_item_textView);
                                    // The row's tag is the IRControllerInfo, which
                                    // leftInfo2RightInfo turns into an operation of type 5.
                                    extend_item_view.setTag(irControllerInfo);
                                    ConstraintLayout left_item_click_layout = extend_item_view.findViewById(R.id.left_item_click_layout);
                                    left_item_click_layout.setOnClickListener(this);
                                    left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
                                    left_item_click_layout.setTag(extend_item_view);
                                    ImageUtil.showImage(this, irControllerInfo.getImageUrl(), img_icon, R.mipmap.default_icon);
                                    iq_action_left_item_extend_item_textView.setText(irControllerInfo.getName());
                                    // Only the very last controller of the whole section hides its
                                    // divider, which needs all four loop indices at their last
                                    // values; e.g. the last controller of the last device in the
                                    // last room of the last floor.
                                    if (d == irDeviceInfoInFloorList.size() - 1 && e == deviceRoomInfoList.size() - 1
                                            && f == deviceInfoList.size() - 1 && g == irControllerInfoList.size() - 1) {
                                        extend_item_view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                                    }
                                    iq_action_left_item_extend_layout.addView(extend_item_view);
                                }
                            }
                        }
                    }
                    scene_control_left_layout.addView(leftItem);
                    break;
                case "other":
                    // The "other" section gives one row per additional info entry. Its subTitle
                    // picks the icon and label ("alert" or "delay"); any other subTitle gets a row
                    // with no label set. The row's tag is the entry's TriConActAdditionalInfoDTO.
                    OtherActionsInfoDTO tricon = gson.fromJson(gson.toJson(actionDetailInfo.getData()), OtherActionsInfoDTO.class);
                    if (tricon == null) {
                        break;
                    }
                    List<OtherAdditionalInfoDTO> additionalInfoDTOs = tricon.getAdditionalInfoList();
                    if (additionalInfoDTOs == null || additionalInfoDTOs.size() == 0) {
                        break;
                    }

                    View leftItem1 = View.inflate(this, R.layout.item_iq_action_left, null);
                    ForcedTextView r_left_item_textView1 = leftItem1.findViewById(R.id.r_left_item_textView);
                    r_left_item_textView1.setText(getString(R.string.other_actions));
                    r_left_item_textView1.setCompoundDrawables(null, null, null, null);
                    LinearLayout iq_action_left_item_extend_layout1 = leftItem1.findViewById(R.id.iq_action_left_item_extend_layout);
                    for (int b = 0; b < additionalInfoDTOs.size(); b++) {
                        OtherAdditionalInfoDTO additionalInfoDTO = additionalInfoDTOs.get(b);
                        String subTitle = additionalInfoDTO.getSubTitle();
                        TriConActAdditionalInfoDTO triConActAdditionalInfoDTO = JsonUtils.fromJson(gson.toJson(additionalInfoDTO.getData()), TriConActAdditionalInfoDTO.class);
                        View extend_item_view = View.inflate(this, R.layout.item_iq_action_left_item_extend, null);
                        extend_item_view.setTag(triConActAdditionalInfoDTO);
                        ConstraintLayout left_item_click_layout = extend_item_view.findViewById(R.id.left_item_click_layout);
                        left_item_click_layout.setOnClickListener(this);
                        left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
                        left_item_click_layout.setTag(extend_item_view);
                        ImageView img_icon = extend_item_view.findViewById(R.id.img_icon);
                        ForcedTextView iq_action_left_item_extend_item_textView = extend_item_view.findViewById(R.id.iq_action_left_item_extend_item_textView);
                        switch (subTitle) {
                            case "alert":
                                setIcon("alert", null, img_icon);
                                iq_action_left_item_extend_item_textView.setText(getString(R.string.alert));
                                break;
                            case "delay":
                                setIcon("delay", null, img_icon);
                                iq_action_left_item_extend_item_textView.setText(getString(R.string.delay));
                                break;
                        }
                        if (b == additionalInfoDTOs.size() - 1) {//是否显示下划线
                            extend_item_view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                        }
                        iq_action_left_item_extend_layout1.addView(extend_item_view);
                    }

                    scene_control_left_layout.addView(leftItem1);
                    break;
            }

        }
    }

    /**
     * Takes the scene's current action list from the server detail and appends one card per entry
     * in order, so child i matches entry i. The baseline hash is computed before the empty check,
     * so a null or empty list still has a baseline to compare against.
     */
    private void initRight() {
        sceneAndActionInfoList = createSceneDetail.getList();
        String jsonSet = JsonUtils.toJson(sceneAndActionInfoList);
        originalMD5 = Md5Util.getMD5Str(jsonSet);
        if (sceneAndActionInfoList == null || sceneAndActionInfoList.isEmpty()) {
            //paint no scene
            right_no_scene.setVisibility(View.VISIBLE);
            right_text.setVisibility(View.INVISIBLE);
            return;
        }
        for (int i = 0; i < sceneAndActionInfoList.size(); i++) {
            View rightView = getRightView(sceneAndActionInfoList.get(i));
            scene_control_right_layout.addView(rightView);
        }
    }

    /**
     * Only Model is used; the icon resource comes from DeviceFiltrateUtil, and image is ignored.
     */
    public void setIcon(String Model, String image, ImageView imageView) {
        imageView.setImageResource(DeviceFiltrateUtil.getDeviceIconRes(Model));
    }

    /**
     * 加载H5widget
     */
    private void addWidget(SceneAndActionInfo sceneAndActionInfo, LinearLayout linearLayout, String selectAttr) {
        // Null actions are skipped; the only caller passes null for selectAttr.
        if (sceneAndActionInfo != null) {
            mWidgetHelper.addSceneH5Widget(sceneAndActionInfo, linearLayout, getSupportFragmentManager(), selectAttr);
        }
    }

    //同时存储到 sceneAndActionInfoList
    private void leftInfo2RightInfo(Object tag) {
        if (sceneAndActionInfoList == null) {
            sceneAndActionInfoList = new ArrayList<>();
        }
        //添加在最下面
        int index = sceneAndActionInfoList.size();
        SceneAndActionInfo sceneAndActionInfo = new SceneAndActionInfo();
        sceneAndActionInfo.setActive(1);
        if (tag instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) tag;
            //DeviceUI
            for (int i = 0; i < deviceUIList.size(); i++) {
                DeviceUI deviceUI = deviceUIList.get(i);
                if (deviceUI.getDeviceUuid().equals(deviceInfo.getDeviceUuid())) {
                    sceneAndActionInfo.setInfo(deviceUI);
                    break;
                }
            }
            sceneAndActionInfo.setOperationType(0);
            sceneAndActionInfo.setUniqueId(deviceInfo.getDeviceUuid());
            sceneAndActionInfo.setSceneId(sceneInfo.getSceneId());
            String operationId = RSIUtil.createId(true, sceneInfo.getSceneId(), deviceInfo.getDeviceUuid());
            sceneAndActionInfo.setOperationId(operationId);
            List<ActionInfo> actionInfoList = new ArrayList<>();
            List<ResInfo> resInfoList = deviceInfo.getResList();
            // A device becomes one "setProperty" action per resource, whose content is that
            // resource's status list as JSON and whose order is its resource index; e.g. a device
            // with three resources yields actions with orders 0, 1 and 2.
            for (int i = 0; i < resInfoList.size(); i++) {
                ResInfo resInfo = resInfoList.get(i);
                ActionInfo actionInfo = new ActionInfo();
                actionInfo.setActionName("setProperty");
                actionInfo.setActionObjectId(resInfo.getResId());
                actionInfo.setActionType(0);
                actionInfo.setActive(1);
                actionInfo.setActionContent(JsonUtils.toJson(resInfo.getResStatusList()));
                actionInfo.setOrder(i);
                actionInfo.setOperationId(operationId);
                actionInfoList.add(actionInfo);
            }
            sceneAndActionInfo.setList(actionInfoList);
        } else if (tag instanceof TriConActAdditionalInfoDTO) {
            TriConActAdditionalInfoDTO additionalInfoDTO = (TriConActAdditionalInfoDTO) tag;
            List<ActionInfo> actionInfoList = new ArrayList<>();
            ActionInfo actionInfo = new ActionInfo();
            // Only the "delay" and "alert" models set an action and operation type (3 and 9); any
            // other model leaves both unset.
            switch (additionalInfoDTO.getModel()) {
                case "delay":
                    actionInfo.setActionType(3);
                    sceneAndActionInfo.setOperationType(3);
                    break;
                case "alert":
                    actionInfo.setActionType(9);
                    sceneAndActionInfo.setOperationType(9);
                    break;
            }
            sceneAndActionInfo.setUniqueId(additionalInfoDTO.getUniqueId());
            sceneAndActionInfo.setSceneId(sceneInfo.getSceneId());
            String operationId = RSIUtil.createId(true, sceneInfo.getSceneId(), additionalInfoDTO.getUniqueId());
            sceneAndActionInfo.setOperationId(operationId);
            actionInfo.setActionName("setProperty");
            actionInfo.setActionObjectId(additionalInfoDTO.getUniqueId());
            actionInfo.setActive(1);
            actionInfo.setOrder(0);
            actionInfo.setOperationId(operationId);
            actionInfoList.add(actionInfo);
            sceneAndActionInfo.setList(actionInfoList);
        } else if (tag instanceof IRControllerInfo) {
            IRControllerInfo irControllerInfo = (IRControllerInfo) tag;
            for (int i = 0; i < irUIdtoList.size(); i++) {
                IRUIDTO irUIDTO = irUIdtoList.get(i);
                if (irControllerInfo.getResId().equals(irUIDTO.getResId())) {
                    sceneAndActionInfo.setInfo(irUIDTO);
                    break;
                }
            }
            sceneAndActionInfo.setOperationType(5);
            sceneAndActionInfo.setUniqueId(irControllerInfo.getResId());
            sceneAndActionInfo.setSceneId(sceneInfo.getSceneId());
            String operationId = RSIUtil.createId(true, sceneInfo.getSceneId(), irControllerInfo.getResId());
            sceneAndActionInfo.setOperationId(operationId);
            List<ActionInfo> actionInfoList = new ArrayList<>();
            ActionInfo actionInfo = new ActionInfo();
            actionInfo.setActionName("setProperty");
            actionInfo.setActionObjectId(irControllerInfo.getResId());
            actionInfo.setActionType(5);
            actionInfo.setActive(1);
            actionInfo.setOrder(0);
            actionInfo.setOperationId(operationId);
            actionInfoList.add(actionInfo);
            sceneAndActionInfo.setList(actionInfoList);
        }
        // index equals the old size, so the entry lands last; the view goes to the same index so
        // list and layout stay aligned, and a drag drop may move both afterwards.
        sceneAndActionInfoList.add(index, sceneAndActionInfo);
        View addItemView = addItemFromLeft(sceneAndActionInfo);
        scene_control_right_layout.addView(addItemView, index);
        dropIndex = index;
    }

    private View clickView;

    /**
     * 点击左侧item，item中视图执行缩放动画
     */
    private void clickLeftItemToRight() {
        // Pulses the clicked row from 1 to 1.4 and back to 1 on both axes over 300 ms, with a
        // ripple background while it runs. The item is appended at once, and 100 ms later the
        // handler scrolls to it. clickView must be set before this call, because both this method
        // and the animator listener read it.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(clickView, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(clickView, "scaleY", 1f, 1.4f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(animatorListenerAdapter);
        animSet.play(oa1).with(oa2);
        animSet.setDuration(300);
        animSet.start();
        leftInfo2RightInfo(clickView.getTag());
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT, 100);
    }

    /**
     * Reads clickView when each callback fires, so it paints whichever row the field points to at
     * that moment.
     */
    private AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            clickView.setBackgroundResource(0);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            clickView.setBackgroundResource(R.color.ksw_md_ripple_normal);
        }
    };

    /**
     * 添加一项想的表现
     */
    private View addItemFromLeft(SceneAndActionInfo sceneAndActionInfo) {
        return getRightView(sceneAndActionInfo);
    }

    private final String TAG_DIALOG_IS_SAVE_SCENE = "IS_SAVE_SCENE";
    private OomiTwoOptionsDialog isSaveSceneDialog;

    /**
     * Reuses a dialog already attached under TAG_DIALOG_IS_SAVE_SCENE, or creates one. The left
     * choice discards and finishes; the right choice saves, and since the back button set
     * isFinish, a successful save also finishes.
     */
    private void navigateBack() {
        isSaveSceneDialog = (OomiTwoOptionsDialog) getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_IS_SAVE_SCENE);
        if (isSaveSceneDialog == null) {
            isSaveSceneDialog = new OomiTwoOptionsDialog();
            isSaveSceneDialog.setViewData("", getString(R.string.scene_save_hint_title));
            isSaveSceneDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                    updateSceneDetail();
                }
            });
        }
        // Skips show when the dialog is already on screen, so repeated back taps do not stack
        // dialogs.
        if (!isSaveSceneDialog.isVisible()) {
            isSaveSceneDialog.show(getSupportFragmentManager(), TAG_DIALOG_IS_SAVE_SCENE);
        }
    }

    //true 场景无修改
    private boolean checkActionList() {
        String jsonSet = JsonUtils.toJson(sceneAndActionInfoList);
        latestMD5 = Md5Util.getMD5Str(jsonSet);
        return latestMD5.equals(originalMD5);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.test_icon:
                // Each guarded action is skipped when FastClickUtils reports a rapid repeat tap.
                if (!FastClickUtils.isFastClick()) {
                    test();
                }
                break;
            case R.id.settings_back:
                if (!FastClickUtils.isFastClick()) {
                    isFinish = true;
                    if (checkActionList()) {
                        finish();
                    } else {
                        navigateBack();
                    }
                }
                break;
            case R.id.revert_icon:
                if (!FastClickUtils.isFastClick()) {
                    revert();
                }
                break;
            case R.id.iv_unfold:
                slidingMenu_layout.toggle();
                break;
            case R.id.setting_add_device_btn:
                if (!FastClickUtils.isFastClick()) {
                    isFinish = false;
                    updateSceneDetail();
                }
                break;
            // Follows the tag chain to the row, refuses a second alert, then appends the item,
            // expands every card (which also schedules the scroll) and closes the sliding menu.
            case R.id.left_item_click_layout:
                if (!FastClickUtils.isFastClick()) {
                    clickView = (View) v.getTag();
                    if (checkViewIsExisted(clickView)) {
                        return;
                    }
                    clickLeftItemToRight();
                    extendView();
                    slidingMenu_layout.closeMenu();
                }
                break;
            case R.id.right_layout:
                slidingMenu_layout.closeMenu();
                break;
        }
    }

    /**
     * Only alerts are limited: if the row's model contains "alert" and the right list already
     * holds an operation of type 9, a toast is shown and true is returned. Devices, delays and IR
     * items may be added any number of times.
     */
    private boolean checkViewIsExisted(View v) {
        Object object = v.getTag();
        if (object instanceof TriConActAdditionalInfoDTO) {
            TriConActAdditionalInfoDTO additionalInfoDTO = (TriConActAdditionalInfoDTO) object;
            if (additionalInfoDTO.getModel().contains("alert") && sceneAndActionInfoList != null) {
                for (SceneAndActionInfo sceneAndActionInfo : sceneAndActionInfoList) {
                    if (9 == sceneAndActionInfo.getOperationType()) {
                        OomiToast.showOomiToast(getString(R.string.scene_add_alert_limit));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Saves the right list to the gateway. The request is built when a 2-second timer fires, so
     * edits made during that wait are included. The list is deep-copied through JSON so that
     * orderSceneAndActionInfoList can clear info and set order on the copy without touching the
     * displayed cards. The loading dialog is shown on subscribe and hidden in doFinally on both
     * success and error.
     */
    private void updateSceneDetail() {
        if (sceneAndActionInfoList == null) {
            return;
        }
        Observable.timer(2L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<HttpResult<Object>>>() {
                    @Override
                    public ObservableSource<HttpResult<Object>> apply(Long aLong) throws Exception {
                        CreateSceneDetail detail = new CreateSceneDetail();
                        detail.setAuid(AccountDOImpl.getLoginAccount().getAuid());
                        detail.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
                        detail.setSceneGroupId(sceneInfo.getSceneGroupId());
                        detail.setSceneId(sceneInfo.getSceneId());
                        detail.setName(sceneInfo.getName());
                        detail.setImage(sceneInfo.getImage());
                        detail.setStatus(sceneInfo.getStatus());
                        detail.setActive(1);
                        detail.setType(0);
                        detail.setNestedNum(1);
                        List<SceneAndActionInfo> saveList = JsonUtils.fromJsonToList(JsonUtils.toJson(sceneAndActionInfoList), SceneAndActionInfo.class);
                        orderSceneAndActionInfoList(saveList);
                        detail.setList(saveList);
                        return RetrofitUtil.getInstance().createGatewayApi().updateSceneDetail(detail);
                    }
                })
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.<HttpResult<Object>>ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogUtils.getInstance().hideOomiDialog();
                    }
                })
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        DialogUtils.getInstance().showOomiDialog(EditSceneActionActivity.this);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        // The baseline is re-hashed from the live list, so checkActionList reports
                        // no change until the next edit.
                        originalMD5 = Md5Util.getMD5Str(JsonUtils.toJson(sceneAndActionInfoList));
                        OomiToast.showOomiToast(EditSceneActionActivity.this, getString(R.string.save_success));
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
     * 排序
     */
    private void orderSceneAndActionInfoList(List<SceneAndActionInfo> sceneAndActionInfoList) {
        if (sceneAndActionInfoList == null) {
            return;
        }
        for (int i = 0; i < sceneAndActionInfoList.size(); i++) {
            sceneAndActionInfoList.get(i).setInfo(null);
            sceneAndActionInfoList.get(i).setOrder(i);
        }
    }

    /**
     * 是否有 alert widget
     */
    private boolean hasAlertWidget(List<SceneAndActionInfo> sceneAndActionInfoList) {
        if (sceneAndActionInfoList == null) {
            return false;
        }
        for (SceneAndActionInfo info : sceneAndActionInfoList) {
            if (9 == info.getOperationType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 测试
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
        RetrofitUtil.getInstance().createGatewayApi().testScene(sceneDetailInfo)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.<HttpResult<Object>>ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> value) {
                        super.onCustomNext(value);
                        if (hasAlertWidget(sceneAndActionInfoList)) {
                            OomiToast.showOomiToast(getString(R.string.alert_test_in_scene));
                        }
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
     * 复原
     */
    private void revert() {
        SceneDetailInfo sceneDetailInfo = new SceneDetailInfo();
        sceneDetailInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        sceneDetailInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        sceneDetailInfo.setSceneGroupId(sceneInfo.getSceneGroupId());
        sceneDetailInfo.setSceneId(sceneInfo.getSceneId());
        sceneDetailInfo.setType(0);
        sceneDetailInfo.setActive(1);
        List<SceneAndActionInfo> sceneAndActionInfos = new ArrayList<>();
        if (sceneAndActionInfoList != null) {
            for (int a = 0; a < sceneAndActionInfoList.size(); a++) {
                for (int b = 0; b < leftDeviceInfoList.size(); b++) {
                    if (sceneAndActionInfoList.get(a).getUniqueId().equals(leftDeviceInfoList.get(b).getDeviceUuid())) {
                        //判断下要添加的项 是否已经添加
                        boolean needAdd = true;
                        for (int i = 0; i < sceneAndActionInfos.size(); i++) {
                            if (sceneAndActionInfoList.get(a).getUniqueId().equals(sceneAndActionInfos.get(i).getUniqueId())) {
                                needAdd = false;
                                break;
                            }
                        }
                        if (!needAdd) {
                            continue;
                        }
                        SceneAndActionInfo sceneAndActionInfo = new SceneAndActionInfo();
                        sceneAndActionInfo.setSceneId(sceneAndActionInfoList.get(a).getSceneId());
                        sceneAndActionInfo.setUniqueId(sceneAndActionInfoList.get(a).getUniqueId());
                        sceneAndActionInfo.setOperationType(sceneAndActionInfoList.get(a).getOperationType());
                        sceneAndActionInfo.setActive(sceneAndActionInfoList.get(a).getActive());
                        //添加 actionInfos
                        List<ActionInfo> actionInfos = new ArrayList<>();
                        List<ResInfo> resInfos = leftDeviceInfoList.get(b).getResList();
                        for (int i = 0; i < resInfos.size(); i++) {
                            ResInfo resInfo = resInfos.get(i);
                            ActionInfo actionInfo = new ActionInfo();
                            actionInfo.setActionName("setProperty");
                            actionInfo.setActionObjectId(resInfo.getResId());
                            actionInfo.setActionType(0);
                            actionInfo.setActive(1);
                            actionInfo.setActionContent(JsonUtils.toJson(resInfo.getResStatusList()));
                            actionInfo.setOrder(i);
                            actionInfos.add(actionInfo);
                        }
                        sceneAndActionInfo.setList(actionInfos);
                        sceneAndActionInfos.add(sceneAndActionInfo);
                    }
                }
            }
        }
        orderSceneAndActionInfoList(sceneAndActionInfos);
        sceneDetailInfo.setList(sceneAndActionInfos);
        RetrofitUtil.getInstance().createGatewayApi().revertScene(sceneDetailInfo)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.<HttpResult<Object>>ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> value) {
                        // On success the buttons swap back, so test is offered again.
                        super.onCustomNext(value);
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
     * Required by IQOrSceneSlidingMenu.OnHorizontalScrollListener; the scroll position is not used
     * here.
     */
    @Override
    public void HorizontalScrollListener(boolean isVisible, int slideX) {

    }

    /**
     * 重置动作
     * scene_control_right_layout 中的多有 item 收起回调
     * 右侧下移
     */
    private void resetView() {
        int childCount = scene_control_right_layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CheckBox checkBox = scene_control_right_layout.getChildAt(i).findViewById(R.id.iq_action_right_item_extend);
            checkBox.setChecked(false);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right_sv.getLayoutParams());
        layoutParams.setMargins(0, 0, 0, 550);
        right_sv.setLayoutParams(layoutParams);
    }

    /**
     * 右侧 item 展开
     * 右侧上移
     */
    private void extendView() {
        int childCount = scene_control_right_layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CheckBox checkBox = scene_control_right_layout.getChildAt(i).findViewById(R.id.iq_action_right_item_extend);
            checkBox.setChecked(true);
        }
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT, 100);
        if (isFirstExtendView) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right_sv.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 0);
            right_sv.setLayoutParams(layoutParams);
        }
    }


    /**
     * Builds one right card. The action's JSON is stored under its operation id; existing comment
     * notes this store is read by the device page. The placeholder is hidden. The card's tag is
     * its SceneAndActionInfo, the drag handle's tag is the card, and the CheckBox's VIEW_KEY tag
     * is the card.
     */
    private View getRightView(SceneAndActionInfo sceneAndActionInfo) {
        //放入自定义数据，用于设备页面定时器 ，保存主动获取设备状态
        FTP2PApi.putActionData(sceneAndActionInfo.getOperationId(), JsonUtils.toJson(sceneAndActionInfo));
        right_no_scene.setVisibility(View.INVISIBLE);
        right_text.setVisibility(View.VISIBLE);
        View right_item_view = View.inflate(this, R.layout.item_iq_action_right, null);
        right_item_view.setTag(sceneAndActionInfo);

        DragView imageViewDragger = right_item_view.findViewById(R.id.imageViewDragger);
        imageViewDragger.setOnLongClickListener(mRightOnLongClickListener);
        imageViewDragger.setTag(right_item_view);

        CheckBox iq_action_right_item_extend = right_item_view.findViewById(R.id.iq_action_right_item_extend);
        iq_action_right_item_extend.setTag(VIEW_KEY, right_item_view);
        iq_action_right_item_extend.setOnCheckedChangeListener(rightChildExtendListener);
        // The listener is attached before checking, so building the card opens it and loads its
        // widget; the card's own tag must already be set because the listener reads it.
        iq_action_right_item_extend.setChecked(true);
        ImageView iq_action_right_item_img = right_item_view.findViewById(R.id.iq_action_right_item_img);
        ForcedTextView iq_action_right_item_textView = right_item_view.findViewById(R.id.iq_action_right_item_textView);
        ForcedTextView tvRoomName = right_item_view.findViewById(R.id.tvRoomName);
        TextView textView_delay = right_item_view.findViewById(R.id.textView_delay);

        // Display depends on the operation type; when the type is null, the card keeps the
        // layout's default texts and visibility.
        if (sceneAndActionInfo.getOperationType() != null) {
            if (sceneAndActionInfo.getOperationType() == 0) {//设备
                Gson gson = new Gson();
                // Serializing info and parsing it as DeviceUI reads the display fields whatever
                // object type info holds.
                DeviceUI deviceUI = gson.fromJson(gson.toJson(sceneAndActionInfo.getInfo()), DeviceUI.class);
                if (deviceUI != null) {
                    iq_action_right_item_textView.setText(deviceUI.getDeviceName());
                    tvRoomName.setVisibility(View.VISIBLE);
                    tvRoomName.setText(deviceUI.getFloorName() + "  " + deviceUI.getRoomName());
                    textView_delay.setVisibility(View.GONE);
                    // The icon model comes from the left device list when the UUID is found there,
                    // otherwise from the stored DeviceUI.
                    setIcon(getRealModelByDeviceId(deviceUI.getDeviceUuid(), deviceUI.getModel()), deviceUI.getImage(), iq_action_right_item_img);
                } else {//无网络时候，并且不是第一次加载应用（再次进入场景），deviceUI为空，防空指针
                    iq_action_right_item_textView.setText("");
                    tvRoomName.setVisibility(View.VISIBLE);
                    tvRoomName.setText("");
                    textView_delay.setVisibility(View.GONE);
                }

            } else if (sceneAndActionInfo.getOperationType() == 3) {//delay
                tvRoomName.setVisibility(View.GONE);
                iq_action_right_item_textView.setText(getString(R.string.delay));
                iq_action_right_item_img.setImageResource(R.mipmap.delay_icon);
                List<ActionInfo> list = sceneAndActionInfo.getList();
                if (list == null || list.isEmpty()) {
                    return right_item_view;
                }
                ActionInfo actionInfo = list.get(0);
                String actionContent = actionInfo.getActionContent();
                String wait = getString(R.string.wait);
                String seconds = getString(R.string.seconds);
                // A null or "[]" content shows wait 0 seconds. Otherwise the first element's
                // resValue is read as seconds and split, e.g. 135 becomes 2 minutes 15 seconds and
                // 45 becomes 45 seconds; a non-numeric value leaves both parts at 0.
                if (actionContent == null || actionContent.equals("[]")) {
                    textView_delay.setText(wait + "0" + seconds);
                } else {
                    if (actionContent != null && actionContent.length() > 0) {
                        try {
                            JSONArray jsonArray = new JSONArray(actionContent);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String resValue = jsonObject.getString("resValue");
                            int minute = 0;
                            int second = 0;
                            try {
                                int secondNum = Integer.parseInt(resValue);
                                minute = secondNum / 60;
                                second = secondNum % 60;
                            } catch (Exception e) {
                                // not a number, show 0
                            }
                            if (minute > 0) {
                                textView_delay.setText(wait + minute + getString(R.string.minutes) + second + seconds);
                            } else {
                                textView_delay.setText(wait + second + seconds);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        tvRoomName.setVisibility(View.GONE);
                        textView_delay.setVisibility(View.VISIBLE);
                    }
                }
            } else if (sceneAndActionInfo.getOperationType() == 9) {//alert
                iq_action_right_item_textView.setText(getString(R.string.alert));
                iq_action_right_item_img.setImageResource(R.drawable.alert_icon);
                tvRoomName.setVisibility(View.GONE);
                textView_delay.setVisibility(View.INVISIBLE);
            } else if (sceneAndActionInfo.getOperationType() == 5) {//红外
                Gson gson = new Gson();
                IRUIDTO irUIDTO = gson.fromJson(gson.toJson(sceneAndActionInfo.getInfo()), IRUIDTO.class);
                if (irUIDTO != null) {
                    iq_action_right_item_textView.setText(irUIDTO.getName());
                    tvRoomName.setVisibility(View.VISIBLE);
                    tvRoomName.setText(irUIDTO.getFloorName() + "  " + irUIDTO.getRoomName());
                    textView_delay.setVisibility(View.GONE);
                    ImageUtil.showImage(this, irUIDTO.getImageUrl(), iq_action_right_item_img, R.mipmap.default_icon);
                } else {
                    iq_action_right_item_textView.setText("");
                    tvRoomName.setVisibility(View.VISIBLE);
                    tvRoomName.setText("");
                    textView_delay.setVisibility(View.GONE);
                }
            } else {
                iq_action_right_item_textView.setText("");
                tvRoomName.setVisibility(View.VISIBLE);
                tvRoomName.setText("");
                textView_delay.setVisibility(View.GONE);
            }
        }
        return right_item_view;
    }

    /**
     * Applies action content edited elsewhere. It finds the entry with the broadcast's
     * operationId, then the action with the same actionObjectId, and handles only the first such
     * action. Alert actions (type 9) store the incoming property list with an "alertcontent" entry
     * appended whose value is null; other types copy the content as is. The baseline hash is not
     * updated, so an edit received here makes leaving ask to save.
     */
    class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_EDIT_SCENE_ACTION".equals(intent.getAction())) {
                ActionInfo actionInfo = (ActionInfo) intent.getSerializableExtra("actionInfo");
                if (sceneAndActionInfoList != null) {
                    for (int i = 0, size = sceneAndActionInfoList.size(); i < size; i++) {
                        SceneAndActionInfo sceneAndActionInfo = sceneAndActionInfoList.get(i);
                        if (sceneAndActionInfo.getOperationId().equals(actionInfo.getOperationId())) {
                            List<ActionInfo> actionInfos = sceneAndActionInfo.getList();
                            if (actionInfos != null) {
                                for (int s = 0; s < actionInfos.size(); s++) {
                                    if (actionInfos.get(s).getActionObjectId().equals(actionInfo.getActionObjectId())) {//动作相等，才替换内容，否则不替换内容
                                        ActionInfo info = actionInfos.get(s);
                                        if (info.getActionType() == 9) {
                                            List<ResStatusPropertyInfo> resStatusPropertyInfos = JsonUtils.fromJsonToList(actionInfo.getActionContent(), ResStatusPropertyInfo.class);
                                            ResStatusPropertyInfo resStatusPropertyInfo1 = new ResStatusPropertyInfo();
                                            resStatusPropertyInfo1.setResTypeProName("alertcontent");
                                            resStatusPropertyInfo1.setResValue(null);
                                            resStatusPropertyInfos.add(resStatusPropertyInfo1);
                                            info.setActionContent(JsonUtils.toJson(resStatusPropertyInfos));
                                        } else {
                                            info.setActionContent(actionInfo.getActionContent());
                                            FTLogUtil.getInstance().d(JsonUtils.toJson(sceneAndActionInfoList) + "<<<<<<<<<<<<<<<<<");
                                        }
                                        // For delay actions the new content is parsed again so the
                                        // card's label can be redrawn with the same minute and
                                        // second split used in getRightView.
                                        if (info.getActionType() == 3) {
                                            try {
                                                JSONArray jsonArray = new JSONArray(info.getActionContent());
                                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                                //找到当前的operationId
                                                String operationId = info.getOperationId();
                                                String resValue = jsonObject.getString("resValue");
                                                //更新到界面
                                                int childCount = scene_control_right_layout.getChildCount();
                                                for (int a = 0; a < childCount; a++) {
                                                    View childAt = scene_control_right_layout.getChildAt(i);
                                                    SceneAndActionInfo sceneAndActionInfo1 = (SceneAndActionInfo) childAt.getTag();
                                                    if (sceneAndActionInfo1.getOperationId().equals(operationId)) {
                                                        int minute = 0;
                                                        int second = 0;
                                                        try {
                                                            int secondNum = Integer.parseInt(resValue);
                                                            minute = secondNum / 60;
                                                            second = secondNum % 60;
                                                        } catch (Exception e) {
                                                            // not a number, show 0
                                                        }
                                                        TextView textView_delay = childAt.findViewById(R.id.textView_delay);
                                                        String wait = getString(R.string.wait);
                                                        String seconds = getString(R.string.seconds);
                                                        if (minute > 0) {
                                                            textView_delay.setText(wait + minute + getString(R.string.minutes) + second + seconds);
                                                        } else {
                                                            textView_delay.setText(wait + second + seconds);
                                                        }
                                                        // Every path out of a matched action returns, so no
                                                        // later entries are examined even when no card label
                                                        // was updated.
                                                        return;
                                                    }

                                                }
                                                return;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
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
     * 拖动时候，右侧的监听
     */
    private View.OnDragListener mRightDragListener = new View.OnDragListener() {
        // view is the dragged row or card, index is the slot that currently has a gap opened (-1
        // before the first move), and startIndex is where a right card was picked up.
        private View view;
        private int index;
        private int itemHeight;//右侧 item 的高度
        private SceneAndActionInfo sceneAndActionInfo;//拖动过程中的 tag
        private int startIndex;//拖动开始 ，item 的 index
        private Object tagLeft;//左侧 拖动开始，拿到的 tag

        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Drags not started by the long-click listeners carry no DragInfo and are refused, so
            // this listener receives no further events for them.
            DragInfo dragView = (DragInfo) event.getLocalState();
            if (dragView == null) {
                return false;
            }
            slidingMenu_layout.closeMenu();
            if (dragView.type == 0) {//左侧拖到右侧
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Cards are collapsed so the slot math works in row heights; the left
                        // row's height is used as the height of one slot.
                        resetView();
                        view = dragView.view;
                        index = -1;
                        tagLeft = view.getTag();
                        itemHeight = view.getHeight();
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // The pointer's y divided by the slot height gives a slot, clamped to one
                        // past the last card. E.g. slot height 120 px and y 370 give slot 3; with
                        // two cards the clamp gives 2, the end. A gap opens by giving the card at
                        // that slot a top margin of one slot and clearing the previous one;
                        // getChildAt returns null for -1 or past the end.
                        int index2 = (int) (event.getY() / itemHeight);//获取当前位置下面的主题个数
                        int childCount = scene_control_right_layout.getChildCount() + 1;
                        if (index2 >= childCount) {//拖动超过最后面
                            index2 = childCount - 1;
                        }
                        if (index2 != index) {//位置变化，进行调整
                            //上一个 margin清0
                            View view1 = scene_control_right_layout.getChildAt(index);
                            if (view1 != null) {
                                ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) view1.getLayoutParams();
                                params1.topMargin = 0;
                            }

                            //子view变大
                            View view2 = scene_control_right_layout.getChildAt(index2);
                            if (view2 != null) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
                                params.topMargin = itemHeight;
                            }
                            index = index2;
                            scene_control_right_layout.requestLayout();//只有此方法，才能发现子view的 marginTop 发生了变化
                        }
                        break;
                    // The new entry is first appended, then moved to the gap's slot in both list
                    // and layout. E.g. with four cards and slot 1, last becomes 4 and entry 4
                    // moves to index 1. A slot of -1 or at the end leaves it last. This event only
                    // arrives if the pointer is released over this layout.
                    case DragEvent.ACTION_DROP:
                        View view1 = scene_control_right_layout.getChildAt(index);
                        if (view1 != null) {
                            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) view1.getLayoutParams();
                            params1.topMargin = 0;
                        }
                        leftInfo2RightInfo(tagLeft);
                        int last = sceneAndActionInfoList.size() - 1;
                        if (index >= 0 && index < last) {
                            sceneAndActionInfoList.add(index, sceneAndActionInfoList.remove(last));
                            View added = scene_control_right_layout.getChildAt(last);
                            scene_control_right_layout.removeView(added);
                            scene_control_right_layout.addView(added, index);
                            dropIndex = index;
                        }
                        break;
                    // Runs for every drag end, dropped here or not: the gap is closed and all
                    // cards are expanded again.
                    case DragEvent.ACTION_DRAG_ENDED:
                        View view11 = scene_control_right_layout.getChildAt(index);
                        if (view11 != null) {
                            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) view11.getLayoutParams();
                            params1.topMargin = 0;
                        }
                        scene_control_right_layout.requestLayout();
                        extendView();
                        break;
                }
            } else if (dragView.type == 1) {//右侧内部拖动
                switch (event.getAction()) {
                    // The card is taken out of both list and layout as soon as the drag starts,
                    // and a gap is opened where it was so the other cards do not shift. startIndex
                    // remembers the slot for putting it back.
                    case DragEvent.ACTION_DRAG_STARTED:
                        showTrashcan();
                        view = dragView.view;
                        index = scene_control_right_layout.indexOfChild(view);
                        sceneAndActionInfo = (SceneAndActionInfo) view.getTag();
                        sceneAndActionInfoList.remove(sceneAndActionInfo);
                        startIndex = index;
                        dropIndex = index;
                        scene_control_right_layout.removeView(view);
                        itemHeight = view.getHeight();
                        View view1 = scene_control_right_layout.getChildAt(index);
                        if (view1 != null) {
                            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) view1.getLayoutParams();
                            params1.topMargin = itemHeight;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Same slot math as the left drag, but the dragged card is no longer a
                        // child, so the clamp is one past the remaining cards.
                        int index2 = (int) (event.getY() / itemHeight);//获取当前位置下面的主题个数
                        int childCount = scene_control_right_layout.getChildCount() + 1;
                        if (index2 >= childCount) {//拖动超过最后面
                            index2 = childCount - 1;
                        }
                        if (index2 != index) {//位置变化，进行调整
                            //上一个 margin清0
                            View view2 = scene_control_right_layout.getChildAt(index);
                            if (view2 != null) {
                                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
                                params2.topMargin = 0;
                            }

                            //子view变大
                            View view3 = scene_control_right_layout.getChildAt(index2);
                            if (view3 != null) {
                                ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) view3.getLayoutParams();
                                params3.topMargin = itemHeight;
                            }
                            index = index2;
                            scene_control_right_layout.requestLayout();//只有此方法，才能发现子view的 marginTop 发生了变化
                        }
                        break;
                    case DragEvent.ACTION_DROP:
                        View view2 = scene_control_right_layout.getChildAt(index);
                        if (view2 != null) {
                            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
                            params2.topMargin = 0;
                        }
                        // isAdd prevents a second insert if the drop is reported again; the parent
                        // check detaches the card before re-adding it, since a view can have only
                        // one parent.
                        if (!dragView.isAdd) {//尚未添加，添加到放下的位置
                            sceneAndActionInfoList.add(index, sceneAndActionInfo);
                            if (view.getParent() != null) {
                                LinearLayout viewGroup = (LinearLayout) view.getParent();
                                viewGroup.removeView(view);
                            }
                            scene_control_right_layout.addView(view, index);
                            dragView.isAdd = true;
                            dropIndex = index;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        //上一个 margin清0
                        View view3 = scene_control_right_layout.getChildAt(index);
                        if (view3 != null) {
                            ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) view3.getLayoutParams();
                            params3.topMargin = 0;
                        }
                        // A drag released outside both this layout and the trash puts the card
                        // back at startIndex. A trash drop leaves it out of list and layout; the
                        // remove call then finds no entry equal to a removed one. When the list
                        // ends up empty, the placeholder is shown through the handler instead of
                        // expanding cards.
                        if (!dragView.isAdd && !dragView.isDelete) {//不是删除动作，同时，没有添加，才放回原位置
                            sceneAndActionInfoList.add(startIndex, sceneAndActionInfo);
                            if (view.getParent() != null) {
                                LinearLayout viewGroup = (LinearLayout) view.getParent();
                                viewGroup.removeView(view);
                            }
                            scene_control_right_layout.addView(view, startIndex);
                        }
                        if (dragView.isDelete) {//删除动作
                            sceneAndActionInfoList.remove(view.getTag());
                        }
                        scene_control_right_layout.requestLayout();//只有此方法，才能发现子view的 marginTop 发生了变化
                        if (sceneAndActionInfoList.size() > 0) {
                            extendView();
                        }
                        hideTrashcan(150);
                        if (sceneAndActionInfoList.size() == 0) {//paint no scene
                            handler.sendEmptyMessage(RIGHT_NO_SCENE);
                        }

                        break;
                }
            }
            return true;
        }
    };

    /**
     * Holds the activity weakly so delayed scroll messages do not keep a finished activity alive.
     * For MESSAGE_WHAT it smooth-scrolls to the top of the card at dropIndex; if that lookup
     * throws, for example because no child exists at that index, it scrolls to the bottom.
     */
    static class MyHandler extends Handler {
        WeakReference<EditSceneActionActivity> mFragment;

        MyHandler(EditSceneActionActivity activity) {
            mFragment = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EditSceneActionActivity activity = mFragment.get();
            if (activity != null) {
                if (msg.what == MESSAGE_WHAT) {
                    try {
                        activity.right_sv.smoothScrollTo(0, activity.scene_control_right_layout.getChildAt(activity.dropIndex).getTop());
                    } catch (Exception e) {
                        activity.right_sv.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                } else if (msg.what == RIGHT_NO_SCENE) {
                    activity.right_no_scene.setVisibility(View.VISIBLE);
                    activity.right_text.setVisibility(View.INVISIBLE);
                }
            }
        }
    };
    /**
     * Created with the activity on the main thread, so its messages run on the main looper.
     */
    Handler handler = new MyHandler(EditSceneActionActivity.this);

    /**
     * The trash marks a right-card drag as a delete when it is dropped there; left drags are
     * ignored. Returning true for every event keeps all three views receiving the drag. Entering
     * the top or bottom flag scrolls the list by 80% of its height, e.g. 800 px for a 1000 px
     * view, so cards can be dragged past the visible part.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (v.getId() == R.id.scene_delete) {
            DragInfo dragView = (DragInfo) event.getLocalState();
            if (dragView == null) {
                return false;
            }
            if (dragView.type == 1) {
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    dragView.isDelete = true;
                }
            }
        } else {
            if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
                switch (v.getId()) {
                    case R.id.right_scene_top_flag:
                        right_sv.smoothScrollBy(0, -(int) (right_sv.getHeight() * 0.8));
                        break;
                    case R.id.right_scene_bottom_flag:
                        right_sv.smoothScrollBy(0, (int) (right_sv.getHeight() * 0.8));
                        break;
                }
            }
        }
        return true;
    }

    /**
     * Prefers the model derived from the live left device, passed through convertWallSwitch with
     * its channel; falls back to the given model when the UUID is null or not among the left
     * devices.
     */
    public String getRealModelByDeviceId(String deviceUuid, String model) {
        if (leftDeviceInfoList != null) {
            for (DeviceInfo deviceInfo : leftDeviceInfoList) {
                if (deviceUuid != null && deviceUuid.equals(deviceInfo.getDeviceUuid())) {
                    return DeviceFilterUtil.convertWallSwitch(deviceInfo.getModel(), deviceInfo.getChannel());
                }
            }
        }
        return model;
    }

    /**
     * 展开 checkbox 展开 item 布局
     */
    private CompoundButton.OnCheckedChangeListener rightChildExtendListener = (compoundButton, b) -> {
        View view = (View) compoundButton.getTag(VIEW_KEY);
        SceneAndActionInfo sceneAndActionInfoTemp = (SceneAndActionInfo) view.getTag();
        RelativeLayout extendLayout = view.findViewById(R.id.right_extend);
        if (b) {
            extendLayout.setVisibility(View.VISIBLE);
            LinearLayout rightH5Layout = view.findViewById(R.id.right_h5);
            if (rightH5Layout.getChildCount() > 0) {
                return;
            }
            addWidget(sceneAndActionInfoTemp, rightH5Layout, null);
        } else {
            extendLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Starts a right-card drag: cards are collapsed first, and the DragInfo carries the whole card
     * and the touch point recorded by the DragView handle. The shadow is drawn from a second
     * DragInfo wrapping only the card's top layout, so the expanded area is not part of the
     * shadow.
     */
    class RightOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            resetView();
            DragInfo dragInfo = new DragInfo();
            dragInfo.mPoint = ((DragView) v).mTouchPoint;
            View view = (View) v.getTag();
            dragInfo.type = 1;
            dragInfo.view = view;
            LinearLayout viewLayout = view.findViewById(R.id.layout_top);
            DragInfo dragInfo1 = new DragInfo();
            dragInfo1.mPoint = dragInfo.mPoint;
            dragInfo1.view = viewLayout;
            ClipData data = new ClipData("desk", new String[0], new ClipData.Item("desk"));
            view.startDrag(data, new RSIDragShadowBuilder(dragInfo1), dragInfo, 0);
            return true;
        }
    }

    /**
     * Starts a left-row drag carrying the row; the alert limit is checked first, and returning
     * false when it is hit starts no drag.
     */
    class LeftOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            View view = (View) v.getTag();
            if (checkViewIsExisted(view)) {
                return false;
            }
            DragInfo dragInfo = new DragInfo();
            dragInfo.type = 0;
            dragInfo.view = view;
            ClipData data = new ClipData("desk", new String[0], new ClipData.Item("desk"));
            view.startDrag(data, new RSIDragShadowBuilder(dragInfo), dragInfo, 0);
            return true;
        }
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so both listeners
     * exist when initLeft and getRightView attach them.
     */
    private RightOnLongClickListener mRightOnLongClickListener = new RightOnLongClickListener();
    private LeftOnLongClickListener mLeftOnLongClickListener = new LeftOnLongClickListener();
}
