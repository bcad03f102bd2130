/*
 * Builds the scene-editing screen: a sliding left menu lists rooms with their devices plus fixed
 * remote button, alert and delay entries, and a right list shows the scene's actions in order. A
 * tap or a drag copies a left entry into the right list. A right row can be dragged to a new
 * position, or onto a trash icon to delete it. Every change keeps deviceInfoList, the children of
 * scene_control_right_layout and the stored operate records in the same order. A broadcast
 * receiver refreshes delay text, completes the save begun from the back dialog, and opens the
 * learning screen. setSceneInfo must be called before the view is built, because initTitleView and
 * initContentView both read sceneInfo.
 */
package com.fenrorel.phonecn.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.SDK.BLL.impl.FTSDKSceneAndActionImpl;
import com.fenrorel.SDK.BLL.impl.RoomAndDeviceImpl;
import com.fenrorel.SDK.BLL.impl.SceneImpl;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.database.entities.OperateInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.database.impl.SceneDatabaseImpl;
import com.fenrorel.notification.entities.PushedMessage;
import com.fenrorel.phonecn.Impl.OperateImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.activity.StudyActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.bean.DragInfo;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.RSIDragShadowBuilder;
import com.fenrorel.phonecn.utils.RSIUtil;
import com.fenrorel.phonecn.view.DragView;
import com.fenrorel.phonecn.view.ForcedTextView;
import com.fenrorel.phonecn.view.IQOrSceneSlidingMenu;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击编辑按钮的对应的详细
 */
public class EditSceneDetailsFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener, View.OnClickListener, View.OnDragListener, IQOrSceneSlidingMenu.OnHorizontalScrollListener, DialogUtils.OnTimeOutListener, Serializable {

    /**
     * Placeholder for an empty right list; it is always shown or hidden opposite to right_text.
     */
    private TextView right_no_scene;
    /**
     * Handler message code that scrolls the right list to the row at dropIndex.
     */
    public static int MESSAGEWHAT = 1;
    /**
     * Handler message code that shows the empty-list placeholder after the last row is deleted.
     */
    public static int RIGHTNOSCENE = 2;
    private OperateImpl mOperateImpl;
    private IQOrSceneSlidingMenu slidingMenu_layout;
    /**
     * Scene being edited, supplied through setSceneInfo; if it is still null when the view is
     * built, getSceneName and getSceneID throw.
     */
    private SceneInfo sceneInfo;
    private RelativeLayout right_layout;
    private LinearLayout scene_control_left_layout;
    private LinearLayout scene_control_right_layout;
    private ImageView mUnfold_left_btn;
    private ScrollView right_sv;
    private LinearLayout scene_delete_icon;
    private TextView right_text;
    private DialogUtils dialogUtils;
    /**
     * Stays false until the first onResume; while false, extendView leaves the scroll view's
     * bottom margin unchanged.
     */
    private boolean isFirstExtendView;
    /**
     * Set when modifySceneContent throws. The receiver reads it on ACTION_MODIFY_SCENE_SUCCEED to
     * choose between the timeout dialog and finishing.
     */
    private boolean isException;

    /**
     * Rooms with their devices, used only to build the left menu.
     */
    private ArrayList<RoomGroupInfo> roomInfoList;
    /**
     * Ordered actions of the scene. Entry i must match child i of scene_control_right_layout, and
     * the whole list is passed to updateSceneOperateOrder to persist the order.
     */
    private ArrayList<DeviceShowInfo> deviceInfoList;
    /**
     * Fragment-manager tag, so navigateBack can find a save dialog that is already showing and
     * reuse it.
     */
    private static final String TAG_DIALOG_IS_SAVE_SCENE = "IS_SAVE_SCENE";
    private OomiTwoOptionsDialog isSavaSceneDialog;
    private AddH5WidgetHelper mWidgetHelper;
    /**
     * Widgets created by AddH5WidgetHelper for expanded rows; clearAllWidget destroys them.
     */
    private Map<String, SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;
    private final int VIEW_KEY = R.id.VIEW_KEY;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.edit_scene_details_fra_layout, null);
        // The helpers and the widget map must exist before initContentView, because initRight →
        // getRightView checks each row's checkbox, and that runs rightChildExtendListener →
        // addWidget.
        mOperateImpl = new OperateImpl();
        mWidgetHelper = new AddH5WidgetHelper();
        superHtmlCustomWidgetFgList = new HashMap<>();
        // The title and content setup both read sceneInfo, so it has to be set beforehand.
        initTitleView();
        initContentView(view);
        // The three actions handled by delayAndModifySceneReceiver; onDestroy unregisters the
        // receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DELAY_MESSAGE");
        intentFilter.addAction("ACTION_MODIFY_SCENE_SUCCEED");
        intentFilter.addAction("ACTION_SCENE_OR_IQ_LEARN_IR");
        // On API 33 and later, the flag form registers the receiver as not exported, so broadcasts
        // from other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(delayAndModifySceneReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(delayAndModifySceneReceiver, intentFilter);
        }
        // The cast means the host activity must be a SettingsActivity. This dialog shows the
        // timeout and failure messages, and its OK button returns to the menu.
        dialog = new MyModelDialogOkInstance((SettingsActivity) mActivity);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView. Without it, the receiver would outlive the
        // fragment.
        getActivity().unregisterReceiver(delayAndModifySceneReceiver);
        clearAllWidget();
        // A null token removes every pending message, so no scroll runs after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each widget's onDestroy is wrapped on its own, so one widget throwing does not stop the
     * rest. The map is then cleared so the same widget is never destroyed twice.
     */
    public void clearAllWidget() {
        if (superHtmlCustomWidgetFgList != null) {
            for (SuperHtmlCustomWidgetFg superHtmlCustomWidgetFg : superHtmlCustomWidgetFgList.values()) {
                try {
                    superHtmlCustomWidgetFg.onDestroy();
                } catch (Exception e) {
                }
            }
            superHtmlCustomWidgetFgList.clear();
        }
    }

    /**
     * Looks up the views, loads the room and scene data, builds both lists, and wires the fixed
     * left entries. Each left row carries its DeviceShowInfo as tag, and its click layout carries
     * the row, so onClick and the long-click listener go tag → row → DeviceShowInfo.
     */
    private void initContentView(View view) {
        slidingMenu_layout = view.findViewById(R.id.slidingMenu_layout);
        slidingMenu_layout.setOnHorizontalScrollListener(this);
        right_layout = view.findViewById(R.id.right_layout);
        scene_control_left_layout = view.findViewById(R.id.scene_control_left_layout);
        scene_control_right_layout = view.findViewById(R.id.scene_control_right_layout);
        // 17dp and 75dp are converted to pixels for the right list's padding; for example, at a
        // density of 2.0 they become 34px and 150px.
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, mActivity.getApplicationContext().getResources().getDisplayMetrics());
        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, mActivity.getApplicationContext().getResources().getDisplayMetrics());
        scene_control_right_layout.setPadding(0, 0, right, bottom);
        mUnfold_left_btn = view.findViewById(R.id.unfold_left_btn);
        right_sv = view.findViewById(R.id.right_sv);
        scene_delete_icon = view.findViewById(R.id.scene_delete);
        TextView rightSceneTopFlag = view.findViewById(R.id.right_scene_top_flag);
        TextView rightSceneBottomFlag = view.findViewById(R.id.right_scene_bottom_flag);
        right_text = view.findViewById(R.id.right_text);
        right_no_scene = view.findViewById(R.id.right_no_scene);
        // DialogUtils is a shared instance; registering here makes this fragment receive onTimeOut
        // for the progress dialog shown in navigateBack.
        dialogUtils = DialogUtils.getInstance();
        dialogUtils.setOnTimeOutListener(this);
        roomInfoList = new RoomAndDeviceImpl().getRoomAndDeviceListForScene();
        // The scene's current actions; each one already carries the operate ID it was stored with.
        deviceInfoList = new SceneImpl().getDeviceListBySceneID(sceneInfo.getSceneID());
        mUnfold_left_btn.setOnClickListener(this);
        right_layout.setOnClickListener(this);
        // The trash icon and the two scroll flags are handled by this fragment's own onDrag, not
        // by mRightDragListener.
        scene_delete_icon.setOnDragListener(this);
        rightSceneTopFlag.setOnDragListener(this);
        rightSceneBottomFlag.setOnDragListener(this);

        initLeft();
        // false keeps the stored operate IDs; true would create fresh IDs and new operate records
        // for every action.
        initRight(false);

        View remote_button_layout = view.findViewById(R.id.remote_button_layout);
        // Fixed remote-button entry, wired the same way as the room devices so that tap and
        // long-press work on it.
        DeviceShowInfo remoteCube = SceneImpl.getRemoteInfo();
        remoteCube.setDeviceName("Remote Button");
        remote_button_layout.setTag(remoteCube);
        RelativeLayout remote_button_item_click_layout = remote_button_layout.findViewById(R.id.left_item_click_layout);
        remote_button_item_click_layout.setOnClickListener(this);
        // A long press starts a FROM_LEFT drag with the row as payload.
        remote_button_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
        remote_button_item_click_layout.setTag(remote_button_layout);


        View alert_layout = view.findViewById(R.id.alert_layout);
        DeviceShowInfo alertModel = SceneImpl.getAlertInfo();
        alertModel.setDeviceName(getString(R.string.alert));
        alert_layout.setTag(alertModel);
        RelativeLayout alertClickLayout = (RelativeLayout) alert_layout.findViewById(R.id.left_item_click_layout);
        alertClickLayout.setOnClickListener(this);
        alertClickLayout.setOnLongClickListener(mLeftOnLongClickListener);
        alertClickLayout.setTag(alert_layout);

        View delayLayout = view.findViewById(R.id.delay_layout);
        // The delay entry's DeviceShowInfo comes from getlocalCube and gets the localized delay
        // name.
        DeviceShowInfo delayCube = SceneImpl.getlocalCube();
        delayCube.setDeviceName(getString(R.string.delay));
        delayLayout.setTag(delayCube);
        RelativeLayout delayItemClickLayout = delayLayout.findViewById(R.id.left_item_click_layout);
        delayItemClickLayout.setOnClickListener(this);
        delayItemClickLayout.setOnLongClickListener(mLeftOnLongClickListener);
        delayItemClickLayout.setTag(delayLayout);
        // Only the right list accepts drops that insert or move rows.
        scene_control_right_layout.setOnDragListener(mRightDragListener);

        // The alert and delay rows are also long-clickable as a whole; their tag is the
        // DeviceShowInfo, not a row view.
        alert_layout.setOnLongClickListener(mLeftOnLongClickListener);
        delayLayout.setOnLongClickListener(mLeftOnLongClickListener);
        // A duration of 0 moves the trash off-screen at once, so it is hidden before any drag.
        hideTrashcan(0);
    }

    /**
     * Sets up the host's title bar: it shows the scene name, hides the add and settings buttons,
     * sets the revert and done states, and sends the bar's clicks to clickSettingButton.
     */
    private void initTitleView() {
        ((SettingsActivity) mActivity).setSettingTitleNameDisplay(sceneInfo.getSceneName());
        ((SettingsActivity) mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(true, false);
        ((SettingsActivity) mActivity).setDonTextStatu(false, "");
        ((SettingsActivity) mActivity).setSettingsButtonViewStatus(false);
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
    }

    /**
     * Test runs the scene and revert resets it; each also flips the revert view state between
     * (true,false) and (false,true). Back is rate-limited, and edit opens EditSceneSettingFragment
     * for the same scene.
     */
    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()) {
            case R.id.test_icon:
                if (sceneInfo != null) {
                    SceneSDKImpl.testScene(sceneInfo);
                }
                ((SettingsActivity) mActivity).setSettingsRevertViewStatus(true, false);
                break;
            case R.id.revert_icon:
                if (sceneInfo != null) {
                    SceneSDKImpl.resetScene(sceneInfo);
                }
                ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false, true);
                break;
            case R.id.settings_back:
                // Ignores repeated back taps within the throttle window, so only one save dialog
                // sequence starts.
                if (!FastClickUtils.isFastLongTimeClick()) {
                    navigateBack();
                }
                break;
            case R.id.setting_eidt_btn:
                EditSceneSettingFragment editSceneSettingFragment = new EditSceneSettingFragment();
                editSceneSettingFragment.setData(sceneInfo);
                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, editSceneSettingFragment, "SceneDetails");
                break;
        }
    }

    /**
     * Asks whether to save before leaving. The left choice leaves without sending content, through
     * syncSceneWhenFinish. The right choice shows a progress dialog with a 10000 ms value and
     * sends the content; the outcome arrives as ACTION_MODIFY_SCENE_SUCCEED. A dialog found by its
     * tag is reused as it is, and a listener is attached only to a newly created one.
     */
    private void navigateBack() {
        isSavaSceneDialog = (OomiTwoOptionsDialog) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_IS_SAVE_SCENE);
        if (isSavaSceneDialog == null) {
            isSavaSceneDialog = new OomiTwoOptionsDialog();
            isSavaSceneDialog.setViewData(getString(R.string.scene_save_hint_title), "");
            isSavaSceneDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {
                    syncSceneWhenFinish();
                }

                @Override
                public void onRightClick() {
                    // Cleared before each attempt, so an earlier failure does not decide the
                    // outcome of this one.
                    isException = false;
                    dialogUtils.showOomiDialogWithTimeAndTimeOut(mActivity, 10000);
                    try {
                        SceneSDKImpl.modifySceneContent(sceneInfo);
                    } catch (Exception e) {
                        // The receiver reads this flag when the completion broadcast arrives and
                        // shows the timeout dialog instead of leaving.
                        isException = true;
                    }
                }
            });
        }
        isSavaSceneDialog.show(getActivity().getSupportFragmentManager(), TAG_DIALOG_IS_SAVE_SCENE);
    }

    @Override
    public void onClick(View v) {
        // Left-row taps arrive on left_item_click_layout, whose tag is the row view holding the
        // DeviceShowInfo.
        switch (v.getId()) {
            case R.id.unfold_left_btn:
                slidingMenu_layout.toggle();
                break;
            case R.id.right_layout:
                slidingMenu_layout.closeMenu();
                break;
            case R.id.left_item_click_layout:
                // The fast-click guard stops a double tap from adding the same entry twice.
                if (!FastClickUtils.isFastClick()) {
                    // Kept in a field because the shared animator listener highlights and then
                    // clears this view's background.
                    clickView = (View) v.getTag();
                    clickLeftItemToRight();
                    extendView();
                    slidingMenu_layout.closeMenu();
                }
                break;
        }
    }

    private View clickView;

    /**
     * Pulses the tapped row (scale 1.0 → 1.4 → 1.0 over 300 ms) and appends a copy of its entry to
     * the end of the right list. It then stores the operate record and the new order, and scrolls
     * to the new row. The animation starts even when the alert check below returns early.
     */
    private void clickLeftItemToRight() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(clickView, "scaleX", 1.0f, 1.4f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(clickView, "scaleY", 1.0f, 1.4f, 1.0f);

        //将两个动画当做一个动画集来使用
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(animatorListenerAdapter);
        animSet.play(scaleX).with(scaleY);
        animSet.setDuration(300);
        animSet.start();
        // Size before adding becomes the insert index, so the entry goes last. For example, with 3
        // actions it lands at index 3 with orderID 4.
        int childOunt = deviceInfoList.size();
        DeviceShowInfo deviceInfo = (DeviceShowInfo) clickView.getTag();
        // Only one alert action is allowed per scene; if one is already in the list, nothing is
        // added.
        if (deviceInfo.getBd().getSn().equals("alertSerialNumber")) {
            for (int i = 0; i < deviceInfoList.size(); i++) {
                if (deviceInfoList.get(i).getBd().getSn().equals("alertSerialNumber")) {
                    return;
                }
            }
        }
        //不是同一个对象
        DeviceShowInfo info = new DeviceShowInfo();
        // A new object is filled in so that setOperateID below does not change the DeviceShowInfo
        // the left row still holds.
        info.setBd(deviceInfo.getBd());
        info.setDeviceID(deviceInfo.getDeviceID());
        info.setWiInfoSerializable(deviceInfo.getWiInfoSerializable());
        // A delay entry only gets the localized name; other entries also copy their room name and
        // image ID for the right row.
        if ("delaySerialNumber".equals(deviceInfo.getBd().getSn())) {
            info.setDeviceName(getString(R.string.delay));
        } else {
            info.setDeviceName(deviceInfo.getDeviceName());
            info.setRoomName(deviceInfo.getRoomName());
            info.setImgId(deviceInfo.getImgId());
        }
        String sceneID = sceneInfo.getSceneID();
        String deviceid = info.getDeviceID();
        // Each added action gets a new operate ID built from the scene ID and the device ID. The
        // ID links the row, the stored operate record and later delay pushes.
        String operateID = RSIUtil.createId(true, sceneID, deviceid);
        info.setOperateID(operateID);
        // The list and the layout use the same index, which keeps entry i and child i matched.
        deviceInfoList.add(childOunt, info);
        View rightView = this.addItemFromLeft(info);
        scene_control_right_layout.addView(rightView, childOunt);
        // Persists the operate record with orderID index+1; updateSceneOperateOrder then saves the
        // full order.
        createOperateInfo(info, childOunt, sceneID, deviceid, operateID);
        FTSDKSceneAndActionImpl.updateSceneOperateOrder(deviceInfoList);
        dropIndex = childOunt;
        // The 100 ms delay lets the new row be laid out, so MyHandler reads its real top before
        // scrolling.
        handler.sendEmptyMessageDelayed(MESSAGEWHAT, 100);
    }

    /**
     * Shared by every tap animation: the tapped row is tinted while it scales, and
     * setBackgroundResource(0) removes the tint at the end.
     */
    private AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            clickView.setBackgroundResource(R.color.ksw_md_ripple_normal);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            clickView.setBackgroundResource(0);
        }
    };

    /**
     * Must be called before the fragment's view is created.
     */
    public void setSceneInfo(SceneInfo selectInfo) {
        this.sceneInfo = selectInfo;
    }

    private View addItemFromLeft(DeviceShowInfo deviceInfo) {
        return getRightView(deviceInfo);
    }

    /**
     * Inflates one right-list row and hides the empty placeholder. The row's tag is its
     * DeviceShowInfo, and both the drag handle and the checkbox carry the row as tag. Checking the
     * box after its listener is attached lets the listener expand the row and build its widget, as
     * long as the box starts unchecked in the layout.
     */
    private View getRightView(DeviceShowInfo deviceInfo) {
        right_no_scene.setVisibility(View.INVISIBLE);
        right_text.setVisibility(View.VISIBLE);
        View rightView = View.inflate(getActivity(), R.layout.item_iq_action_right, null);
        rightView.setTag(deviceInfo);
        DragView imageViewDragger = rightView.findViewById(R.id.imageViewDragger);
        imageViewDragger.setOnLongClickListener(mRightOnLongClickListener);
        imageViewDragger.setTag(rightView);
        CheckBox iq_action_right_item_extend = (CheckBox) rightView.findViewById(R.id.iq_action_right_item_extend);
        iq_action_right_item_extend.setTag(R.id.VIEW_KEY, rightView);
        iq_action_right_item_extend.setOnCheckedChangeListener(rightChildExtendListener);
        iq_action_right_item_extend.setChecked(true);
        ImageView iq_action_right_item_img = (ImageView) rightView.findViewById(R.id.iq_action_right_item_img);
        ForcedTextView textView = (ForcedTextView) rightView.findViewById(R.id.iq_action_right_item_textView);
        ForcedTextView tvRoomName = rightView.findViewById(R.id.tvRoomName);
        TextView tv_delay = (TextView) rightView.findViewById(R.id.textView_delay);

        // Delay rows show their wait time, read from the stored action JSON for this operate ID;
        // the room name is hidden.
        if ("delaySerialNumber".equals(deviceInfo.getBd().getSn())) {
            textView.setText(getString(R.string.delay));
            iq_action_right_item_img.setImageResource(R.mipmap.delay_icon);
            String actionDelay = SceneSDKImpl.getSceneActionByOperateID(deviceInfo.getOperateID());
            String wait = getString(R.string.wait);
            String seconds = getString(R.string.seconds);
            // "[]" means no delay action has been stored yet, so the row shows 0 seconds.
            if (actionDelay.equals("[]")) {
                tv_delay.setText(wait + "0" + seconds);
            } else if (actionDelay != null && actionDelay.length() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray(actionDelay);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String delay = jsonObject.getString("delay");
                    int minute = 0;
                    int second;
                    try {
                        // The value is in seconds. For example, "125" gives minute 2 and second 5,
                        // shown as wait, 2, minutes, 5, seconds; "45" shows only 45 seconds. A
                        // non-numeric value shows 0 seconds.
                        int s = Integer.parseInt(delay);
                        minute = s / 60;
                        second = s % 60;
                    } catch (Exception e) {
                        second = 0;
                    }
                    if (minute > 0) {
                        tv_delay.setText(wait + minute + getString(R.string.minutes) + second + seconds);
                    } else {
                        tv_delay.setText(wait + second + seconds);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            tvRoomName.setVisibility(View.GONE);
            tv_delay.setVisibility(View.VISIBLE);
        } else if ("remoteSerialNumber".equals(deviceInfo.getBd().getSn())) {
            textView.setText(getString(R.string.study_remote_button));
            iq_action_right_item_img.setImageResource(R.mipmap.remote_icon);
            tvRoomName.setVisibility(View.GONE);
            tv_delay.setVisibility(View.GONE);
        } else if ("alertSerialNumber".equals(deviceInfo.getBd().getSn())) {
            tvRoomName.setVisibility(View.GONE);
            textView.setText(getString(R.string.alert));
            iq_action_right_item_img.setImageResource(R.mipmap.alert_01);
            tv_delay.setVisibility(View.GONE);
        } else {
            textView.setText(deviceInfo.getDeviceName());
            tvRoomName.setVisibility(View.VISIBLE);
            tvRoomName.setText(deviceInfo.getRoomName());
            tv_delay.setVisibility(View.GONE);
            setIcon(deviceInfo, iq_action_right_item_img);
        }
        return rightView;
    }

    /**
     * Checking a row shows its extension area and builds the widget only once: if right_h5 already
     * has children, it returns. Unchecking only hides the area, and the widget stays in place. For
     * the remote button and models containing FT174, a remote key ID is passed to the widget.
     */
    private CompoundButton.OnCheckedChangeListener rightChildExtendListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            View rightView = (View) buttonView.getTag(R.id.VIEW_KEY);
            DeviceShowInfo deviceInfo = (DeviceShowInfo) rightView.getTag();
            RelativeLayout right_extend = (RelativeLayout) rightView.findViewById(R.id.right_extend);
            if (isChecked) {
                right_extend.setVisibility(View.VISIBLE);
                LinearLayout right_h5 = (LinearLayout) rightView.findViewById(R.id.right_h5);
                // The widget already exists from an earlier expansion; building it again would add
                // a duplicate.
                if (right_h5.getChildCount() > 0) {
                    return;
                }
                if (deviceInfo.getBd().getSn().equals("remoteSerialNumber") || deviceInfo.getBd().getModel().contains("FT174")) {
                // The remote key ID stored for this operate ID is reused when one exists.
                String mActionRemoteKeyId = SceneDatabaseImpl.getActionRemoteKeyId(deviceInfo.getOperateID());
                // With no stored ID, a per-scene counter saved under "Scene"+sceneID is advanced
                // and combined with the scene ID. The scene ID must parse as an int, or parseInt
                // throws.
                if (mActionRemoteKeyId == null) {
                    String livedTimesKey = "Scene" + sceneInfo.getSceneID();
                    int livedTimes = UtilsSharedPreferences.getRemoteNum(livedTimesKey);
                    livedTimes++;
                    // For example, with a counter of 2 and scene ID "7", the counter becomes 3 and
                    // the ID is 3*0x1000+7 = 12295.
                    mActionRemoteKeyId = "" + (livedTimes * 0x1000 + Integer.parseInt(sceneInfo.getSceneID()));
                    // The advanced counter is saved at once, so the next new ID for this scene
                    // uses the next value.
                    UtilsSharedPreferences.setRemoteNum(livedTimes, livedTimesKey);
                }
                addWidget(deviceInfo, right_h5, mActionRemoteKeyId);
                } else {
                    addWidget(deviceInfo, right_h5, null);
                }
            } else {
                right_extend.setVisibility(View.GONE);
            }
        }
    };

    /**
     * A null deviceInfo adds nothing. The helper puts the widget into right_h5 and records it in
     * the map that clearAllWidget empties.
     */
    private void addWidget(DeviceShowInfo deviceInfo, LinearLayout right_h5, String mActionRemoteKeyId) {

        if (deviceInfo != null) {
            mWidgetHelper.addSceneH5Widget(deviceInfo, right_h5, this, superHtmlCustomWidgetFgList, mActionRemoteKeyId);
        }
    }

    /**
     * Slides the trash icon back to its resting translation of 0 in 150 ms.
     */
    private void showTrashcan() {
        ObjectAnimator.ofFloat(scene_delete_icon, "translationY", 0).setDuration(150).start();
    }

    /**
     * Slides the trash 500px down from wherever it is now; with a duration of 0 it jumps there
     * immediately.
     */
    private void hideTrashcan(long duration) {
        float translationY = scene_delete_icon.getTranslationY();
        ObjectAnimator.ofFloat(scene_delete_icon, "translationY", translationY, 500).setDuration(duration).start();
    }

    /**
     * Static, and holds the activity only weakly, so the dialog keeps neither this fragment nor a
     * destroyed activity alive. OK dismisses it and, if the activity still exists, returns to menu
     * fragment 2.
     */
    @SuppressLint("ValidFragment")
    static class MyModelDialogOkInstance extends ModelDialogOkInstance {
        WeakReference<SettingsActivity> mActivity;

        MyModelDialogOkInstance(SettingsActivity activity) {
            super();
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onClickOk() {
            dismiss();
            SettingsActivity activity = mActivity.get();
            if (activity != null) {
                activity.replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment(2));
            }
        }
    }

    /**
     * One instance serves both the timeout message from onTimeOut and the failure message from the
     * receiver.
     */
    private ModelDialogOkInstance dialog;

    /**
     * Called through DialogUtils, because initContentView registered this fragment as its timeout
     * listener.
     */
    @Override
    public void onTimeOut() {
        dialog.setContent(mActivity.getResources().getString(R.string.connect_cube_time_out));
        dialog.show(getActivity().getFragmentManager(), null);
    }

    /**
     * Handles delay updates pushed for a row, completion of the save started in navigateBack, and
     * requests to learn an IR key.
     */
    private BroadcastReceiver delayAndModifySceneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The push content is JSON with operateID and delay. The first right row whose operate
            // ID matches gets its delay text rewritten, using the same minutes and seconds split
            // as getRightView. Any error, such as missing keys, is logged and ignored.
            if (intent.getAction().equals("ACTION_DELAY_MESSAGE")) {
                try {
                    PushedMessage pushMessage = (PushedMessage) intent.getSerializableExtra("EXTRA_DELAY_MESSAGE");
                    String data = pushMessage.content;
                    JSONObject jsonObject = new JSONObject(data);
                    String operateId = jsonObject.getString("operateID");
                    String delayTime = jsonObject.getString("delay");
                    int count = scene_control_right_layout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = scene_control_right_layout.getChildAt(i);
                        DeviceShowInfo info = (DeviceShowInfo) view.getTag();
                        if (info.getOperateID().equals(operateId)) {
                            int minute = 0;
                            int second;
                            try {
                                // For example, a delay of "61" shows as 1 minute 1 second, and
                                // "30" as 30 seconds.
                                int delay = Integer.parseInt(delayTime);
                                minute = delay / 60;
                                second = delay % 60;
                            } catch (Exception e) {
                                second = 0;
                            }
                            TextView textView_delay = (TextView) view.findViewById(R.id.textView_delay);
                            String wait = getString(R.string.wait);
                            String seconds = getString(R.string.seconds);
                            if (minute > 0) {
                                textView_delay.setText(wait + minute + getString(R.string.minutes) + second + seconds);
                            } else {
                                textView_delay.setText(wait + second + seconds);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("ACTION_MODIFY_SCENE_SUCCEED")) {
                // true means modifySceneContent threw, so the timeout dialog is shown instead of
                // leaving the screen.
                if (isException) {
                    dialogUtils.hideOomiDialogTimeOut();
                    dialog.setContent(context.getResources().getString(R.string.connect_cube_time_out));
                    dialog.show(getActivity().getFragmentManager(), null);
                } else {
                    // On success, the progress dialog closes and the scene is synced before
                    // returning to the menu.
                    dialogUtils.hideOomiDialog();
                    syncSceneWhenFinish();
                }
            } else if (intent.getAction().equals("ACTION_SCENE_OR_IQ_LEARN_IR")) {
                // Passes resID, model and keyID on to StudyActivity. -1 marks a missing keyID, so
                // that extra is left out. SINGLE_TOP reuses the activity if it is already on top.
                String resID = intent.getStringExtra("resID");
                int keyID = intent.getIntExtra("keyID", -1);
                String model = intent.getStringExtra("model");
                Intent intent1 = new Intent(getActivity(), StudyActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent1.putExtra("resID", resID);
                intent1.putExtra("model", model);
                if (keyID != -1) {
                    intent1.putExtra("keyID", keyID);
                }
                startActivity(intent1);
            }
        }
    };

    /**
     * Only the first resume expands every row. The flag is set after the call, so that first
     * extendView leaves the scroll view's margin alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstExtendView) {
            extendView();
            isFirstExtendView = true;
        }
    }

    /**
     * Collapses every right row before a drag starts, and gives the scroll view a 550px bottom
     * margin. The new LayoutParams are built from the current ones, which carries over only width
     * and height.
     */
    private void resetView() {
        int count = scene_control_right_layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = scene_control_right_layout.getChildAt(i);
            CheckBox iq_action_right_item_extend = (CheckBox) view.findViewById(R.id.iq_action_right_item_extend);
            iq_action_right_item_extend.setChecked(false);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(right_sv.getLayoutParams());
        lp.setMargins(0, 0, 0, 550);
        right_sv.setLayoutParams(lp);
    }

    /**
     * Checks every row's box, which expands it and builds any missing widget, then scrolls to
     * dropIndex after 100 ms. Once past the first resume, it also puts the bottom margin that
     * resetView added back to 0.
     */
    private void extendView() {
        int count = scene_control_right_layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = scene_control_right_layout.getChildAt(i);
            CheckBox iq_action_right_item_extend = (CheckBox) view.findViewById(R.id.iq_action_right_item_extend);
            iq_action_right_item_extend.setChecked(true);
        }
        handler.sendEmptyMessageDelayed(MESSAGEWHAT, 100);

        if (isFirstExtendView) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(right_sv.getLayoutParams());
            lp.setMargins(0, 0, 0, 0);
            right_sv.setLayoutParams(lp);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Toggles the sliding menu as the view is torn down.
        slidingMenu_layout.toggle();
    }

    /**
     * Builds one header per room and one child row per device under it. Each child uses the same
     * tag scheme as the fixed entries, so onClick and the long-click listener handle them the same
     * way.
     */
    private void initLeft() {
        for (int i = 0; i < roomInfoList.size(); i++) {
            RoomGroupInfo roomGroupInfo = roomInfoList.get(i);
            View leftView = View.inflate(getActivity(), R.layout.item_iq_action_left, null);
            ForcedTextView textView = (ForcedTextView) leftView.findViewById(R.id.r_left_item_textView);
            textView.setText(roomInfoList.get(i).getName());
            LinearLayout iq_action_left_item_extend_layout = (LinearLayout) leftView.findViewById(R.id.iq_action_left_item_extend_layout);
            ArrayList<DeviceShowInfo> list = roomGroupInfo.getDeviceInfo();
            for (int j = 0; j < list.size(); j++) {
                DeviceShowInfo deviceInfo = list.get(j);
                View leftChildView = View.inflate(getActivity(), R.layout.item_iq_action_left_item_extend, null);
                leftChildView.setTag(deviceInfo);

                RelativeLayout left_item_click_layout = (RelativeLayout) leftChildView.findViewById(R.id.left_item_click_layout);
                left_item_click_layout.setOnClickListener(this);
                left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
                left_item_click_layout.setTag(leftChildView);
                ImageView img_icon = leftChildView.findViewById(R.id.img_icon);
                setIcon(deviceInfo, img_icon);
                ForcedTextView textView1 = (ForcedTextView) leftChildView.findViewById(R.id.iq_action_left_item_extend_item_textView);
                textView1.setText(deviceInfo.getDeviceName());
                iq_action_left_item_extend_layout.addView(leftChildView);
            }
            scene_control_left_layout.addView(leftView);
        }
    }

    /**
     * Shows either the placeholder or the list heading, then appends one row per action in list
     * order. With isInitChangedRightButton true, each action first gets a new operate ID and a
     * record with orderID i+1.
     */
    private void initRight(boolean isInitChangedRightButton) {

        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            right_no_scene.setVisibility(View.INVISIBLE);
            right_text.setVisibility(View.VISIBLE);
        } else {
            right_no_scene.setVisibility(View.VISIBLE);
            right_text.setVisibility(View.INVISIBLE);
        }
        if (deviceInfoList != null) {
            for (int i = 0; i < deviceInfoList.size(); i++) {
                DeviceShowInfo deviceInfo = deviceInfoList.get(i);

                if (sceneInfo != null && isInitChangedRightButton) {
                    String sceneID = sceneInfo.getSceneID();
                    String deviceid = deviceInfo.getDeviceID();
                    String operateID = RSIUtil.createId(true, sceneID, deviceid);
                    deviceInfo.setOperateID(operateID);
                    createOperateInfo(deviceInfo, i, sceneID, deviceid, operateID);
                }
                View rightView = getRightView(deviceInfo);
                scene_control_right_layout.addView(rightView);
            }
        }
    }

    /**
     * orderID is 1-based: index 0 is stored as 1. The record is written through OperateImpl.
     */
    private void createOperateInfo(DeviceShowInfo deviceInfo, int index, String sceneID, String deviceid, String operateID) {
        OperateInfo info = new OperateInfo();
        info.setSceneId(sceneID);
        info.setSerialNumber(deviceInfo.getBd().getSn());
        info.setDeviceUUID(deviceid);
        info.setOrderID(index + 1);
        info.setOperateId(operateID);
        mOperateImpl.createOperate(info);
    }


    /**
     * Picks a row icon from the device's simple model. An unknown model leaves the image from the
     * layout. Some models use the device's image ID as an index into a typed-array resource,
     * falling back to a default.
     */
    private void setIcon(DeviceShowInfo deviceInfo, ImageView iq_action_right_item_img) {
        switch (deviceInfo.getBd().getSimpleModel()) {
            case "FT169":
            case "FT121":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_ledstrip);
                break;
            case "FT102":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_touch);
                break;
            case "FT130":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_mote);
                break;
            case "FT111":
                iq_action_right_item_img.setImageResource(R.mipmap.oomi_device_in_walldimmer_icon);
                break;
            case "FT132":
            case "FT116":
            case "FT139":
            case "FT140":
                iq_action_right_item_img.setImageResource(R.mipmap.oomi_device_in_walldimmer_icon);

                break;
            case "FT096":
            case "FT145":
                // An empty or missing image ID uses the default plug icon; any other value must
                // parse as an int, or parseInt throws.
                if (deviceInfo.getImgId() == null || deviceInfo.getImgId().isEmpty()) {
                    iq_action_right_item_img.setImageResource(R.mipmap.plug_plug);
                } else {
                    Resources res = getResources();
                    TypedArray array = res.obtainTypedArray(R.array.plug_icon);
                    // getResourceId returns 0 for an index the array does not define, which
                    // selects the fallback. The array is recycled right after the lookup.
                    int id = array.getResourceId(Integer.parseInt(deviceInfo.getImgId()), 0);
                    array.recycle();
                    if (id != 0) {
                        iq_action_right_item_img.setImageResource(id);
                    } else {
                        iq_action_right_item_img.setImageResource(R.mipmap.plug_plug);
                    }
                }
                break;
            case "FT100":
            case "FT172":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_multisensor_new);
                break;
            case "FT112":
                if (deviceInfo.getImgId() == null || deviceInfo.getImgId().isEmpty()) {
                    iq_action_right_item_img.setImageResource(R.mipmap.normal_dwsensor);
                } else {
                    Resources res = getResources();
                    TypedArray array = res.obtainTypedArray(R.array.dw_icon);
                    int id = array.getResourceId(Integer.parseInt(deviceInfo.getImgId()), 0);
                    array.recycle();
                    if (id != 0) {
                        iq_action_right_item_img.setImageResource(id);
                    } else {
                        iq_action_right_item_img.setImageResource(R.mipmap.normal_dwsensor);
                    }
                }
                break;
            case "FT147":
                iq_action_right_item_img.setImageResource(R.mipmap.oomi_device_powersocket_icon);
                break;
            case "FT014":
                iq_action_right_item_img.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT057":
                iq_action_right_item_img.setImageResource(R.mipmap.plug_ac);
                break;
            case "FT109":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_air);
                break;
            case "FT149":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_siren);
                break;
            case "FT101":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_cube);
                break;
            case "FT099":
                iq_action_right_item_img.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT115":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_dock_new);
                break;
            case "FT098":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_bulb);
                break;
            case "FT050":
                iq_action_right_item_img.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT070":
                iq_action_right_item_img.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "TPD16":
                // Without an image ID this model shows switch_on_off, but an ID the array lacks
                // falls back to plug_plug.
                if (deviceInfo.getImgId() == null || deviceInfo.getImgId().isEmpty()) {
                    iq_action_right_item_img.setImageResource(R.mipmap.switch_on_off);
                } else {
                    Resources res = getResources();
                    TypedArray array = res.obtainTypedArray(R.array.plug_icon);
                    int id = array.getResourceId(Integer.parseInt(deviceInfo.getImgId()), 0);
                    array.recycle();
                    if (id != 0) {
                        iq_action_right_item_img.setImageResource(id);
                    } else {
                        iq_action_right_item_img.setImageResource(R.mipmap.plug_plug);
                    }
                }
                break;
            case "TPD17":
                iq_action_right_item_img.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "TPD07":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_dwsensor);
                break;
            case "TPD32OC":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_dwsensor);
                break;
            case "TPD32":
            case "TPD33":
                iq_action_right_item_img.setImageResource(R.mipmap.ic_sensor_common);
                break;
            case "TPD32MO":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_multisensor_new);
                break;
            case "TPD64":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_door_lock);
                break;
            case "FT141":
                if (deviceInfo.getImgId() == null || deviceInfo.getImgId().isEmpty()) {
                    iq_action_right_item_img.setImageResource(R.mipmap.in_wall_shutter_0);
                } else {
                    Resources res = getResources();
                    TypedArray array = res.obtainTypedArray(R.array.inwallshutter_icon);
                    int id = array.getResourceId(Integer.parseInt(deviceInfo.getImgId()), 0);
                    array.recycle();
                    if (id != 0) {
                        iq_action_right_item_img.setImageResource(id);
                    } else {
                        iq_action_right_item_img.setImageResource(R.mipmap.in_wall_shutter_0);
                    }
                }
                break;
            case "FT143":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_curtain);
                break;
            case "FT157":
                iq_action_right_item_img.setImageResource(R.mipmap.wallswitch_dual);
                break;
            case "FT153":
            case "FT151":
                iq_action_right_item_img.setImageResource(R.mipmap.wallswitch_single);
                break;
            case "FT154":
            case "FT152":
                iq_action_right_item_img.setImageResource(R.mipmap.wallswitch_dual);
                break;
            case "FT155":
            case "FT138":
                iq_action_right_item_img.setImageResource(R.mipmap.wallswitch_quad);
                break;
            case "FT156":
                iq_action_right_item_img.setImageResource(R.mipmap.wallswitch_single);
                break;
            case "FT163":
            case "FT165":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_siren);
                break;
            case "FT174":
                iq_action_right_item_img.setImageResource(R.mipmap.avir_blaster_ic);
                break;
            case "TPD08":
                iq_action_right_item_img.setImageResource(R.mipmap.thermostats_ic);
                break;
            case "EXD_WISE_01":
                iq_action_right_item_img.setImageResource(R.mipmap.ic_wise_small);
                break;
            case "NEST01":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_bulb);
                break;
            case "PHILIPS02":
                iq_action_right_item_img.setImageResource(R.mipmap.normal_philips_hue);
                break;
            default:
                break;
        }
    }


    /**
     * Index of the last row added or moved. MyHandler scrolls to that child.
     */
    private int dropIndex = 0;
    /**
     * Handles drops on the right list. index is the row showing the insertion gap, and
     * rightChildHeight is both the gap size and the row height used to map y to a position. view
     * and info hold the dragged row and its entry. These fields persist across drags, and each
     * ACTION_DRAG_STARTED resets them.
     */
    private View.OnDragListener mRightDragListener = new View.OnDragListener() {

        private int index;
        private int rightChildHeight;
        View view;
        DeviceShowInfo info;

        @Override
        public boolean onDrag(View dragView, DragEvent event) {
            // The local state is the DragInfo given to startDrag; without it the drag did not come
            // from this screen, and it is refused.
            DragInfo dragInfo = (DragInfo) event.getLocalState();
            if (dragInfo == null) {
                return false;
            }
            // Closes the left menu once a drag reaches the right list, so the whole list is
            // visible.
            slidingMenu_layout.closeMenu();
            // FROM_LEFT: dragged from the left list, FROM_RIGHT: reordered within the right list
            if (dragInfo.type == DragInfo.FROM_LEFT) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Rows are collapsed first, because the location step divides y by a
                        // single row height to find the target index.
                        resetView();
                        view = dragInfo.view;
                        // -1 means no gap yet: getChildAt(-1) returns null, so the first location
                        // event has no old margin to clear.
                        index = -1;
                        DeviceShowInfo dragInfo1 = (DeviceShowInfo) view.getTag();
                        // A new entry is built, so the operate ID set at drop time never lands on
                        // the left row's object.
                        info = new DeviceShowInfo();
                        info.setBd(dragInfo1.getBd());
                        info.setDeviceID(dragInfo1.getDeviceID());
                        info.setWiInfoSerializable(dragInfo1.getWiInfoSerializable());
                        if ("delaySerialNumber".equals(dragInfo1.getBd().getSn())) {
                            info.setDeviceName(getString(R.string.delay));
                        } else {
                            info.setDeviceName(dragInfo1.getDeviceName());
                            info.setRoomName(dragInfo1.getRoomName());
                            info.setImgId(dragInfo1.getImgId());
                        }
                        rightChildHeight = view.getHeight();
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // For example, y 250 with rows 100px high gives index 2. With 3 children
                        // the limit is 3, one past the last row. The gap is a top margin on the
                        // child at that index; at the end there is no child, so no margin is
                        // shown.
                        int scaleIndex = (int) (event.getY() / rightChildHeight);
                        int count = scene_control_right_layout.getChildCount() + 1;
                        if (scaleIndex >= count) {
                            scaleIndex = count - 1;
                        }
                        if (scaleIndex != index) {
                            View oldView = scene_control_right_layout.getChildAt(index);
                            if (oldView != null)
                                ((ViewGroup.MarginLayoutParams) oldView.getLayoutParams()).topMargin = 0;
                            View targetView = scene_control_right_layout.getChildAt(scaleIndex);
                            if (targetView != null)
                                ((ViewGroup.MarginLayoutParams) targetView.getLayoutParams()).topMargin = rightChildHeight;
                            index = scaleIndex;
                            scene_control_right_layout.requestLayout();
                        }
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DROP:

                        // Clears the gap and refuses a second alert. Otherwise it inserts the copy
                        // at the gap index in both the list and the layout, writes the operate
                        // record, and saves the new order.
                        View oldView = scene_control_right_layout.getChildAt(index);
                        if (oldView != null)
                            ((ViewGroup.MarginLayoutParams) oldView.getLayoutParams()).topMargin = 0;
                        if (info.getBd().getSn().equals("alertSerialNumber")) {
                            for (int i = 0; i < deviceInfoList.size(); i++) {
                                if (deviceInfoList.get(i).getBd().getSn().equals("alertSerialNumber")) {
                                    return false;
                                }
                            }
                        }
                        //添加数据库数据
                        String sceneID = sceneInfo.getSceneID();
                        String deviceid = info.getDeviceID();
                        String operateID = RSIUtil.createId(true, sceneID, deviceid);
                        info.setOperateID(operateID);
                        deviceInfoList.add(index, info);
                        View rightView = addItemFromLeft(info);
                        scene_control_right_layout.addView(rightView, index);
                        createOperateInfo(info, index, sceneID, deviceid, operateID);

                        FTSDKSceneAndActionImpl.updateSceneOperateOrder(deviceInfoList);
                        // Remembered so that extendView, called from ACTION_DRAG_ENDED, scrolls to
                        // the dropped row.
                        dropIndex = index;
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Arrives after every drag, including drops outside the list. It clears
                        // any leftover gap and re-expands the rows.
                        View v = scene_control_right_layout.getChildAt(index);
                        if (v != null)
                            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = 0;
                        scene_control_right_layout.requestLayout();
                        extendView();
                        break;
                    default:
                        break;
                }

            } else if (dragInfo.type == DragInfo.FROM_RIGHT) {
                switch (event.getAction()) {
                    // The row leaves the list and the layout as soon as the drag starts, and a gap
                    // of its height opens at the same index, so the screen looks unchanged.
                    // startIndex keeps the original position in case the row must be put back.
                    case DragEvent.ACTION_DRAG_STARTED:
                        showTrashcan();
                        view = dragInfo.view;
                        index = scene_control_right_layout.indexOfChild(view);
                        info = (DeviceShowInfo) view.getTag();
                        // Removed by object, so the list shrinks by this one entry whatever its
                        // position.
                        deviceInfoList.remove(info);
                        startIndex = index;
                        dropIndex = index;
                        scene_control_right_layout.removeView(view);
                        rightChildHeight = view.getHeight();
                        View v1 = scene_control_right_layout.getChildAt(index);

                        if (v1 != null)
                            ((ViewGroup.MarginLayoutParams) v1.getLayoutParams()).topMargin = rightChildHeight;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // The same y-to-index mapping as for left drags, now counted over the list
                        // without the dragged row.
                        int scaleIndex = (int) (event.getY() / rightChildHeight);
                        int count = scene_control_right_layout.getChildCount() + 1;
                        if (scaleIndex >= count) {
                            scaleIndex = count - 1;
                        }
                        if (scaleIndex != index) {
                            View oldView = scene_control_right_layout.getChildAt(index);
                            if (oldView != null)
                                ((ViewGroup.MarginLayoutParams) oldView.getLayoutParams()).topMargin = 0;
                            View targetView = scene_control_right_layout.getChildAt(scaleIndex);
                            if (targetView != null)
                                ((ViewGroup.MarginLayoutParams) targetView.getLayoutParams()).topMargin = rightChildHeight;
                            index = scaleIndex;
                            scene_control_right_layout.requestLayout();
                        }
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        break;
                    // isAdd ensures the row is put back only once per drag. The row is detached
                    // from any parent before addView, since a view can have only one parent.
                    case DragEvent.ACTION_DROP:
                        View oldView = scene_control_right_layout.getChildAt(index);
                        if (oldView != null)
                            ((ViewGroup.MarginLayoutParams) oldView.getLayoutParams()).topMargin = 0;
                        if (!dragInfo.isAdd) {
                            deviceInfoList.add(index, info);//改变数据
                            // The new order is saved right after the list changes, while list and
                            // layout still match index for index.
                            FTSDKSceneAndActionImpl.updateSceneOperateOrder(deviceInfoList);

                            if (view.getParent() != null)
                                ((LinearLayout) view.getParent()).removeView(view);
                            scene_control_right_layout.addView(view, index);//改变界面
                            dragInfo.isAdd = true;
                            dropIndex = index;
                        }
                        break;
                    // There are three outcomes. A drop inside the list has already placed the row.
                    // A drag that ends outside both the list and the trash puts the row back at
                    // startIndex. A trash drop deletes the stored operate and saves the shortened
                    // order.
                    case DragEvent.ACTION_DRAG_ENDED:
                        View v = scene_control_right_layout.getChildAt(index);
                        if (v != null)
                            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = 0;
                        if (!dragInfo.isAdd && !dragInfo.isDelete) {
                            deviceInfoList.add(startIndex, info);//改变数据
                            if (view.getParent() != null)
                                ((LinearLayout) view.getParent()).removeView(view);
                            scene_control_right_layout.addView(view, startIndex);//改变界面
                        }
                        if (dragInfo.isDelete) {
                            // The operate is deleted by its ID. The row was already removed from
                            // the list and the layout at ACTION_DRAG_STARTED.
                            SceneSDKImpl.deleteOperateByOperateId(info.getOperateID());
                            FTSDKSceneAndActionImpl.updateSceneOperateOrder(deviceInfoList);
                            deviceInfoList.remove(view.getTag());
                        }
                        scene_control_right_layout.requestLayout();

                        // Rows are re-expanded only while some remain. When the list becomes
                        // empty, the placeholder is shown instead.
                        if (deviceInfoList.size() > 0) {
                            extendView();
                        }
                        // 150 ms slide-out after every right drag, wherever it ended.
                        hideTrashcan(150);
                        if (deviceInfoList.size() == 0)
                            handler.sendEmptyMessage(RIGHTNOSCENE);
                        break;
                    default:
                        break;
                }
            }
            return true;
        }
    };

    /**
     * Original position of a row dragged within the right list; it is used to restore the row when
     * the drag ends without a drop or a delete.
     */
    private int startIndex;
    RightOnLongClickListener mRightOnLongClickListener = new RightOnLongClickListener();
    LeftOnLongClickListener mLeftOnLongClickListener = new LeftOnLongClickListener();

    /**
     * Started from a row's drag handle, whose tag is the whole row. The local state marks a
     * FROM_RIGHT drag of that row. A second DragInfo, holding only the row's top part and the
     * touch point, goes to the shadow builder, so the shadow shows just the header.
     */
    class RightOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // Collapsing first keeps row heights even for the index calculation in
            // mRightDragListener.
            resetView();
            DragView imageViewDragger = (DragView) view;
            DragInfo dragInfo = new DragInfo();
            dragInfo.mPoint = imageViewDragger.mTouchPoint;
            View dragView = (View) view.getTag();

            dragInfo.type = DragInfo.FROM_RIGHT;
            dragInfo.view = dragView;
            LinearLayout layout_top = dragView.findViewById(R.id.layout_top);
            DragInfo dragRightInfo = new DragInfo();
            dragRightInfo.mPoint = dragInfo.mPoint;
            dragRightInfo.view = layout_top;
            dragView.startDrag(new ClipData("desk", new String[0], new ClipData.Item("desk")),
                    new RSIDragShadowBuilder(dragRightInfo),
                    dragInfo, 0);
            return true;
        }
    }

    /**
     * The view's tag is the left row. The same DragInfo serves as local state and as shadow
     * source, marked FROM_LEFT, so dropping copies rather than moves.
     */
    class LeftOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            DragInfo dragInfo = new DragInfo();
            View dragView = (View) v.getTag();
            dragInfo.type = DragInfo.FROM_LEFT;
            dragInfo.view = dragView;
            dragView.startDrag(new ClipData("desk", new String[0], new ClipData.Item("desk")),
                    new RSIDragShadowBuilder(dragInfo),
                    dragInfo, 0);
            return true;
        }
    }

    /**
     * Static, with a weak reference, so delayed messages do not keep a destroyed fragment alive.
     * onDestroy also removes pending messages.
     */
    Handler handler = new MyHandler(this);
    static class MyHandler extends Handler {
        WeakReference<EditSceneDetailsFragment> mFragment;

        MyHandler(EditSceneDetailsFragment fragment) {
            mFragment = new WeakReference<EditSceneDetailsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EditSceneDetailsFragment fragment = mFragment.get();
            if (fragment != null) {
                if (msg.what == MESSAGEWHAT) {
                    try {
                        // Scrolls to the top of the row at dropIndex. If that child does not
                        // exist, getChildAt returns null, the call throws, and the list scrolls
                        // fully down instead.
                        int y = fragment.scene_control_right_layout.getChildAt(fragment.dropIndex).getTop();
                        fragment.right_sv.smoothScrollTo(0, y);
                    } catch (Exception e) {
                        fragment.right_sv.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                } else if (msg.what == RIGHTNOSCENE) {
                    // Shown here because the last row was deleted; getRightView hides it again
                    // when a row is added.
                    fragment.right_no_scene.setVisibility(View.VISIBLE);
                    fragment.right_text.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void HorizontalScrollListener(boolean isLeft, int translateX) {
    }

    /**
     * Besides marking trash drops, this handles the flags above and below the right list. Entering
     * one during a drag scrolls the list by 80% of its height. Returning true keeps these views
     * receiving events for the current drag.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        // The trash icon only marks the shared DragInfo. The actual delete happens in
        // ACTION_DRAG_ENDED of the right list listener, which receives that event for the same
        // drag. Left-list drags (FROM_LEFT) dropped here are ignored.
        if (view.getId() == R.id.scene_delete) {
            DragInfo dragInfo = (DragInfo) event.getLocalState();
            if (dragInfo == null) {
                return false;
            }
            int action = event.getAction();
            if (dragInfo.type == DragInfo.FROM_RIGHT) {
                if (action == DragEvent.ACTION_DROP) {
                    dragInfo.isDelete = true;
                }
            }
        } else {
            if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
                switch (view.getId()) {
                    case R.id.right_scene_top_flag:
                        // For example, a 1000px scroll view moves 800px up when the top flag is
                        // entered, and 800px down for the bottom flag.
                        right_sv.smoothScrollBy(0, -(int) (right_sv.getHeight() * 0.8));
                        break;
                    case R.id.right_scene_bottom_flag:
                        right_sv.smoothScrollBy(0, (int) (right_sv.getHeight() * 0.8));
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * Serializes the whole sceneInfo to JSON with Gson, hands it to FTP2PCMD.getSceneInfo, then
     * replaces this screen with menu fragment 2. Both the left choice and a successful save end
     * here.
     */
    private void syncSceneWhenFinish() {
        FTP2PCMD.getSceneInfo(new Gson().toJson(sceneInfo));
        ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment(2));
    }
}
