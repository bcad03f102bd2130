/*
 * Builds the screen that edits the ordered action list of one IQ. A sliding left panel lists rooms
 * with their devices, plus fixed delay, remote button and alert entries. A tap appends a copy of
 * an entry to the right list, and a long-press drag inserts it at a chosen position. Right-hand
 * rows can be dragged to reorder them or onto a trash can. Each change is written through the
 * operate and scene helpers. deviceList and the child views of iq_action_right_layout are kept in
 * the same order, and setIQinfo, setDeviceList and setDialogUtils must be called before initView
 * runs. Leaving through the back button offers to save, and a broadcast reports when saving has
 * finished.
 */
package com.fenrorel.phonecn.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalraria.ui.OomiToast;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.SDK.BLL.impl.FTSDKSceneAndActionImpl;
import com.fenrorel.SDK.BLL.impl.IQSDKImpl;
import com.fenrorel.SDK.BLL.impl.RoomAndDeviceImpl;
import com.fenrorel.SDK.BLL.impl.SceneImpl;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.entities.OperateInfo;
import com.fenrorel.database.impl.SceneDatabaseImpl;
import com.fenrorel.notification.entities.PushedMessage;
import com.fenrorel.phonecn.Impl.OperateImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.activity.StudyActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.bean.DragInfo;
import com.fenrorel.phonecn.dialog.DialogUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the panel and left entries, as the drag listener of the two
 * edge strips, as the host SettingsActivity's title-button listener and as the sliding menu's
 * scroll listener, so all of these route back into this one instance.
 */
public class IQActionFragment extends BaseFragment implements View.OnClickListener, View.OnDragListener, SettingsActivity.OnSettingsButtonListener, IQOrSceneSlidingMenu.OnHorizontalScrollListener {

    private ImageView unfold_left_btn;
    private LinearLayout iq_action_left_layout;
    /**
     * Rooms, each with its devices, loaded once in initView and rendered by initLeft as the left
     * panel groups.
     */
    private ArrayList<RoomGroupInfo> roomList;
    private LinearLayout iq_action_right_layout;
    private ScrollView iq_action_right_sv;
    /**
     * The only message code handled by handler; it means "scroll the right list to dropIndex". It
     * is public static but not final, so other code can change it.
     */
    public static int MESSAGEWHAT = 1;
    /**
     * The IQ being edited; its id goes into every new operate id and operate record, and its name
     * becomes the title.
     */
    private IQInfo iQinfo;
    /**
     * The IQ's actions in display order. Element i always matches child i of
     * iq_action_right_layout, and every insert, remove and reorder updates both together. The list
     * object comes from the caller through setDeviceList, so changes made here are visible to the
     * caller.
     */
    private ArrayList<DeviceShowInfo> deviceList;
    /**
     * Stays false until the first onResume has expanded all rows; extendView also reads it to
     * decide whether to clear the scroll view's bottom margin.
     */
    private boolean isFirstExtendView;
    /**
     * Owner of the trash can that is shown while a right-hand row is dragged and hidden when the
     * drag ends.
     */
    private EditIQDetailsFragment editIQDetailsFragment;
    /**
     * Save prompt shown on back; it is looked up again by TAG_DIALOG_IS_SAVE_SCENE in the fragment
     * manager before a new one is made.
     */
    private OomiTwoOptionsDialog isSaveSceneDialog;
    private static final String TAG_DIALOG_IS_SAVE_SCENE = "IS_SAVE_SCENE";
    /**
     * Supplies the blocking wait dialog during saving; modifyIQReceiver hides it when the save
     * completes.
     */
    private DialogUtils dialogUtils;

    /**
     * Index of the row most recently inserted or moved. The handler scrolls to this row, and
     * extendView's delayed message relies on it being current.
     */
    private int dropIndex = 0;
    /**
     * Container whose menu reveals the left panel; it is public so the owner can open or close it
     * directly.
     */
    public IQOrSceneSlidingMenu slidingMenu_layout;
    /**
     * Persists a new OperateInfo for each action added from the left panel.
     */
    private OperateImpl mOperateImpl;
    /**
     * Keyed-tag id under which each right row's expand checkbox stores its row view;
     * rightChildExtendListener reads it back.
     */
    private static final int VIEW_KEY = R.id.VIEW_KEY;
    /**
     * Builds the embedded HTML widget inside a right row's right_h5 area the first time that row
     * is expanded.
     */
    private AddH5WidgetHelper mWidgetHelper;
    /**
     * Map shared with mWidgetHelper on every widget build; it is created empty in initView.
     */
    private Map<String, SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;

    /**
     * Must be set before the save prompt's right option is used, because that option and
     * modifyIQReceiver both call it.
     */
    public void setDialogUtils(DialogUtils dialogUtils) {
        this.dialogUtils = dialogUtils;
    }

    /**
     * Must be set before initView, which reads the IQ name for the title.
     */
    public void setIQinfo(IQInfo info) {
        this.iQinfo = info;
    }

    /**
     * Must be called before initView: initRight iterates the list, and drags call showTrashcan and
     * hideTrashcan on the fragment.
     */
    public void setDeviceList(ArrayList<DeviceShowInfo> deviceList, EditIQDetailsFragment fragment) {
        this.deviceList = deviceList;
        this.editIQDetailsFragment = fragment;
    }

    /**
     * Inflates the layout, wires listeners, prepares the three fixed left entries and loads rooms.
     * It then fills both panels, sets up the title bar and registers modifyIQReceiver for the
     * view's lifetime.
     */
    @Override
    protected View initView() {
        mOperateImpl = new OperateImpl();
        View view = View.inflate(mActivity, R.layout.fragment_iq_action, null);
        mWidgetHelper = new AddH5WidgetHelper();
        superHtmlCustomWidgetFgList = new HashMap<String, SuperHtmlCustomWidgetFg>();
        unfold_left_btn = (ImageView) view.findViewById(R.id.unfold_left_btn);
        RelativeLayout right_layout = (RelativeLayout) view.findViewById(R.id.right_layout);
        iq_action_right_sv = (ScrollView) view.findViewById(R.id.iq_action_right_sv);
        iq_action_left_layout = (LinearLayout) view.findViewById(R.id.iq_action_left_layout);
        iq_action_right_layout = (LinearLayout) view.findViewById(R.id.iq_action_right_layout);
        slidingMenu_layout = (IQOrSceneSlidingMenu) view.findViewById(R.id.slidingMenu_layout);
        unfold_left_btn.setOnClickListener(this);
        right_layout.setOnClickListener(this);
        // One listener on the right list handles drags from both sides, telling them apart by the
        // DragInfo local state.
        iq_action_right_layout.setOnDragListener(mRightDragListener);
        TextView top_view = (TextView) view.findViewById(R.id.right_iq_action_top_flag);
        TextView bottom_view = (TextView) view.findViewById(R.id.right_iq_action_bottom_flag);
        // The thin strips above and below the list scroll it when a drag enters them, through this
        // class's onDrag.
        top_view.setOnDragListener(this);
        bottom_view.setOnDragListener(this);
        // Converts 17 dp and 75 dp to pixels at the device density; at a density of 2.0 these
        // become 34 and 150 px of right and bottom padding on the right list.
        int pad_right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17,
                mActivity.getApplicationContext().getResources().getDisplayMetrics());
        int padneg_bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                mActivity.getApplicationContext().getResources().getDisplayMetrics());
        iq_action_right_layout.setPadding(0, 0, pad_right, padneg_bottom);
        View delayView = view.findViewById(R.id.delay_layout);
        // The fixed entries follow the same two-level tag chain as room devices: the container
        // view carries a DeviceShowInfo, and its click layout carries the container. onClick and
        // LeftOnLongClickListener read both levels, so a tag changed here breaks tapping and
        // dragging. The remote entry's name is a literal rather than a string resource.
        DeviceShowInfo info = SceneImpl.getlocalCube();
        info.setDeviceName(getString(R.string.delay));
        delayView.setTag(info);
        RelativeLayout leftLayout = (RelativeLayout) delayView.findViewById(R.id.left_item_click_layout);
        leftLayout.setOnClickListener(this);
        leftLayout.setOnLongClickListener(mLeftOnLongClickListener);
        leftLayout.setTag(delayView);
        View remoteView = view.findViewById(R.id.remote_button_layout);
        DeviceShowInfo remoteInfo = SceneImpl.getRemoteInfo();
        remoteInfo.setDeviceName("Remote Button");
        remoteView.setTag(remoteInfo);
        RelativeLayout remoteLayout = (RelativeLayout) remoteView.findViewById(R.id.left_item_click_layout);
        remoteLayout.setOnClickListener(this);
        remoteLayout.setOnLongClickListener(mLeftOnLongClickListener);
        remoteLayout.setTag(remoteView);
        View alertView = view.findViewById(R.id.alert_layout);
        DeviceShowInfo alertinfo = SceneImpl.getAlertInfo();
        alertinfo.setDeviceName(getString(R.string.alert));
        alertView.setTag(alertinfo);
        RelativeLayout alertLayout = (RelativeLayout) alertView.findViewById(R.id.left_item_click_layout);
        alertLayout.setOnClickListener(this);
        alertLayout.setOnLongClickListener(mLeftOnLongClickListener);
        alertLayout.setTag(alertView);
        // Room data must be loaded before initLeft, which iterates roomList.
        RoomAndDeviceImpl mRoomAndDeviceImpl = new RoomAndDeviceImpl();
        roomList = mRoomAndDeviceImpl.getRoomAndDeviceListForScene();
        // initRight needs deviceList, and initTitleView needs iQinfo and slidingMenu_layout, all
        // of which are ready at this point.
        initLeft();
        initRight();
        initTitleView();
        // Paired with the unregister in onDestroyView; registering it here rather than in onResume
        // keeps it alive while the fragment is paused during a save.
        IntentFilter delayFilter = new IntentFilter("ACTION_MODIFY_IQ_TRIGGER_SUCCEED");
        registerAppReceiver(mActivity, modifyIQReceiver, delayFilter);
        return view;
    }

    /**
     * On API 33 and later the receiver is registered as not exported, so broadcasts from other
     * apps cannot reach it. Earlier versions use the two-argument form, which has no such flag.
     */
    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Configures the host activity's title bar for this screen and hooks the activity's buttons
     * and the menu scroll events back to this fragment. Every cast assumes the host is a
     * SettingsActivity and throws ClassCastException otherwise.
     */
    private void initTitleView() {
        ((SettingsActivity) mActivity).setSettingTitleNameDisplay(iQinfo.getIQName());
        ((SettingsActivity) mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity) mActivity).setDonTextStatu(false, "");
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(true, false);
        ((SettingsActivity) mActivity).setSettingsButtonViewStatus(false);

        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
        slidingMenu_layout.setOnHorizontalScrollListener(this);
    }

    /**
     * Every show or hide closes the left menu and puts the test and revert icons back into the
     * state set after a test.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        closeMenu();
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(true, false);
    }

    /**
     * The null check allows the call before initView has bound the menu.
     */
    public void closeMenu() {
        if (slidingMenu_layout != null) {
            slidingMenu_layout.closeMenu();
        }
    }

    /**
     * delayReceiver is registered only while the fragment is resumed, and onPause removes it. Only
     * the first resume expands every row and scrolls to dropIndex; later resumes keep each row's
     * expanded state.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("ACTION_SCENE_OR_IQ_LEARN_IR");
        intentFilter.addAction("ACTION_DELAY_MESSAGE");
        registerAppReceiver(getActivity(), delayReceiver, intentFilter);
        if (!isFirstExtendView) {
            extendView();
            isFirstExtendView = true;
        }

    }

    /**
     * Balances the registration in onResume and closes the side menu so the fragment resumes with
     * it shut.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (delayReceiver != null) {
            getActivity().unregisterReceiver(delayReceiver);
        }
        slidingMenu_layout.closeMenu();
    }

    /**
     * Balances the registration made in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.unregisterReceiver(modifyIQReceiver);
    }

    /**
     * Inflates one right-hand row and sets three tags: the row carries its DeviceShowInfo, the
     * drag handle carries the row for RightOnLongClickListener, and the expand checkbox carries
     * the row under VIEW_KEY for rightChildExtendListener. The fixed serial numbers choose the
     * delay, remote or alert layout; anything else is treated as a room device with its room name
     * and model icon.
     */
    private View getRightView(LayoutInflater mInflater, DeviceShowInfo deviceShowInfo) {
        View view = mInflater.inflate(R.layout.item_iq_action_right, null);
        view.setTag(deviceShowInfo);
        DragView drager = (DragView) view.findViewById(R.id.imageViewDragger);
        drager.setOnLongClickListener(mRightOnLongClickListener);
        drager.setTag(view);
        CheckBox iq_action_right_item_extend = (CheckBox) view.findViewById(R.id.iq_action_right_item_extend);
        iq_action_right_item_extend.setTag(VIEW_KEY, view);
        iq_action_right_item_extend.setOnCheckedChangeListener(rightChildExtendListener);
        ImageView iv = (ImageView) view.findViewById(R.id.iq_action_right_item_img);
        ForcedTextView tv = (ForcedTextView) view.findViewById(R.id.iq_action_right_item_textView);
        ForcedTextView room_name = (ForcedTextView) view.findViewById(R.id.tvRoomName);
        TextView delayText = (TextView) view.findViewById(R.id.textView_delay);
        if ("delaySerialNumber".equals(deviceShowInfo.getBd().getSn())) {
            tv.setText(getString(R.string.delay));
            iv.setImageResource(R.mipmap.delay_icon);
            // The delay text comes from the action's stored parameters. "[]" shows zero seconds;
            // otherwise the first object's "delay" field is read as whole seconds.
            String delayTime = SceneSDKImpl.getSceneActionByOperateID(deviceShowInfo.getOperateID());
            String timeText = getString(R.string.wait);
            String secondText = getString(R.string.seconds);
            if ("[]".equals(delayTime)) {
                delayText.setText(timeText + "0" + secondText);
            } else {
                if (delayTime != null && delayTime.length() > 0) {
                    try {
                        JSONArray set = new JSONArray(delayTime);
                        JSONObject params = set.getJSONObject(0);
                        String cmd = params.getString("delay");
                        // Example: "125" gives second = 125 % 60 = 5 and time = 125 / 60 = 2,
                        // shown as two minutes and five seconds. A non-numeric value leaves both
                        // at 0, and a JSON error leaves the text unset.
                        int time = 0, second = 0;
                        try {
                            time = Integer.parseInt(cmd);
                            second = time % 60;
                            time = time / 60;
                        } catch (Exception e) {
                        }
                        // Minutes appear only when at least one full minute exists; 45 seconds is
                        // shown without a minutes part.
                        if (time > 0) {
                            delayText.setText(timeText + time + getString(R.string.minutes) + second + secondText);
                        } else {
                            delayText.setText(timeText + second + secondText);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            room_name.setVisibility(View.GONE);
            delayText.setVisibility(View.VISIBLE);
        } else if ("remoteSerialNumber".equals(deviceShowInfo.getBd().getSn())) {
            room_name.setVisibility(View.GONE);
            tv.setText(getActivity().getString(R.string.study_remote_button));
            iv.setImageResource(R.mipmap.remote_icon);
            delayText.setVisibility(View.GONE);
        } else if ("alertSerialNumber".equals(deviceShowInfo.getBd().getSn())) {
            room_name.setVisibility(View.GONE);
            tv.setText(getActivity().getString(R.string.alert));
            iv.setImageResource(R.mipmap.alert_01);
            delayText.setVisibility(View.GONE);
        } else {
            // Room devices show their room and name, and their icon is chosen by model.
            room_name.setVisibility(View.VISIBLE);
            room_name.setText(deviceShowInfo.getRoomName());
            tv.setText(deviceShowInfo.getDeviceName());
            delayText.setVisibility(View.GONE);
            setIcon(deviceShowInfo, iv);
        }
        return view;
    }

    /**
     * Adds rows in deviceList order, which sets up the index correspondence that every drag and
     * tap handler then maintains.
     */
    private void initRight() {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceShowInfo deviceInfo = deviceList.get(i);
            View rightView = getRightView(mInflater, deviceInfo);
            iq_action_right_layout.addView(rightView);
        }
    }

    /**
     * Builds one collapsible group per room. The group's checkbox carries its child layout as its
     * tag, so leftChildExtendListener can show or hide the group's device list. Each device row is
     * tagged in the same two-level way as the fixed entries in initView, so it can be tapped or
     * dragged into the action list.
     */
    private void initLeft() {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        for (int i = 0; i < roomList.size(); i++) {
            RoomGroupInfo roomGroupInfo = roomList.get(i);
            View leftView = mInflater.inflate(R.layout.item_iq_action_left, null);
            ForcedTextView iq_action_left_item_textView = (ForcedTextView) leftView.findViewById(R.id.r_left_item_textView);
            iq_action_left_item_textView.setText(roomGroupInfo.getName());
            LinearLayout iq_action_left_item_extend_layout = (LinearLayout) leftView.findViewById(R.id.iq_action_left_item_extend_layout);
            CheckBox iq_action_left_item_extend = (CheckBox) leftView.findViewById(R.id.iq_action_left_item_extend);
            iq_action_left_item_extend.setTag(iq_action_left_item_extend_layout);
            iq_action_left_item_extend.setOnCheckedChangeListener(leftChildExtendListener);
            ArrayList<DeviceShowInfo> itemList = roomGroupInfo.getDeviceInfo();
            for (int j = 0; j < itemList.size(); j++) {
                DeviceShowInfo itemInfo = itemList.get(j);
                View itemView = mInflater.inflate(R.layout.item_iq_action_left_item_extend, null);
                itemView.setTag(itemInfo);
                RelativeLayout itemClickLayout = (RelativeLayout) itemView.findViewById(R.id.left_item_click_layout);
                itemClickLayout.setOnClickListener(this);
                itemClickLayout.setOnLongClickListener(mLeftOnLongClickListener);
                itemClickLayout.setTag(itemView);
                ImageView iv = (ImageView) itemView.findViewById(R.id.img_icon);
                setIcon(itemInfo, iv);
                TextView left_item_textView = (TextView) itemView.findViewById(R.id.iq_action_left_item_extend_item_textView);
                left_item_textView.setText(itemInfo.getDeviceName());
                iq_action_left_item_extend_layout.addView(itemView);
            }
            iq_action_left_layout.addView(leftView);
        }
    }

    /**
     * Chooses the icon from the device's simple model string. A model not listed leaves the
     * ImageView unchanged, and a null model string makes the switch throw NullPointerException.
     */
    private void setIcon(DeviceShowInfo bean, ImageView iv) {
        switch (bean.getBd().getSimpleModel()) {
            case "TPD08":
                iv.setImageResource(R.mipmap.thermostats_ic);
                break;
            case "FT174":
                iv.setImageResource(R.mipmap.avir_blaster_ic);
                break;
            case "FT101":
                iv.setImageResource(R.mipmap.normal_cube);
                break;
            case "FT099":
                iv.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT109":
                iv.setImageResource(R.mipmap.normal_air);
                break;
            case "FT115":
                iv.setImageResource(R.mipmap.normal_dock_new);
                break;
            case "FT112":
                // Models with a selectable picture use imgId as an index into a typed resource
                // array. A null or empty imgId, or an entry that resolves to 0, falls back to the
                // model's default. A non-numeric imgId makes Integer.parseInt throw.
                if (bean.getImgId() == null || bean.getImgId().isEmpty()) {
                    iv.setImageResource(R.mipmap.normal_dwsensor);
                } else {
                    TypedArray ta = getResources().obtainTypedArray(R.array.dw_icon);
                    int resId = ta.getResourceId(Integer.parseInt(bean.getImgId()), 0);
                    // The TypedArray is recycled right after the single lookup, before the icon is
                    // set.
                    ta.recycle();
                    if (resId != 0) {
                        iv.setImageResource(resId);
                    } else {
                        iv.setImageResource(R.mipmap.normal_dwsensor);
                    }
                }
                break;
            case "FT147":
                iv.setImageResource(R.mipmap.oomi_device_powersocket_icon);
                break;
            case "FT111":
                iv.setImageResource(R.mipmap.oomi_device_in_walldimmer_icon);

                break;
            case "FT014":
                iv.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT050":
                iv.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT070":
                iv.setImageResource(R.mipmap.switch_dimmer);
                break;
            // Case labels with no statement fall through, so these models share the next icon.
            case "FT121":
            case "FT169":
                iv.setImageResource(R.mipmap.normal_ledstrip);
                break;
            case "FT140":
                iv.setImageResource(R.mipmap.oomi_device_in_walldimmer_icon);
                break;
            case "FT100":
            case "FT172":
                iv.setImageResource(R.mipmap.normal_multisensor_new);
                break;
            case "FT096":
                if (bean.getImgId() == null || bean.getImgId().isEmpty()) {
                    iv.setImageResource(R.mipmap.plug_plug);
                } else {
                    TypedArray ta = getResources().obtainTypedArray(R.array.plug_icon);
                    int resId = ta.getResourceId(Integer.parseInt(bean.getImgId()), 0);
                    ta.recycle();
                    if (resId != 0) {
                        iv.setImageResource(resId);
                    } else {
                        iv.setImageResource(R.mipmap.plug_plug);
                    }
                }
                break;
            case "FT145":
                if (bean.getImgId() == null || bean.getImgId().isEmpty()) {
                    iv.setImageResource(R.mipmap.plug_plug);
                } else {
                    TypedArray ta = getResources().obtainTypedArray(R.array.plug_icon);
                    int resId = ta.getResourceId(Integer.parseInt(bean.getImgId()), 0);
                    ta.recycle();
                    if (resId != 0) {
                        iv.setImageResource(resId);
                    } else {
                        iv.setImageResource(R.mipmap.plug_plug);
                    }
                }
                break;
            case "FT116":
            case "FT132":
            case "FT139":
                iv.setImageResource(R.mipmap.oomi_device_in_walldimmer_icon);
                break;
            case "FT141":
                if (bean.getImgId() == null || bean.getImgId().isEmpty()) {
                    iv.setImageResource(R.mipmap.in_wall_shutter_0);
                } else {
                    TypedArray ta = getResources().obtainTypedArray(R.array.inwallshutter_icon);
                    int resId = ta.getResourceId(Integer.parseInt(bean.getImgId()), 0);
                    ta.recycle();
                    if (resId != 0) {
                        iv.setImageResource(resId);
                    } else {
                        iv.setImageResource(R.mipmap.in_wall_shutter_0);
                    }
                }
                break;
            case "FT153":
            case "FT151":
                iv.setImageResource(R.mipmap.wallswitch_single);
                break;
            case "FT156":
                iv.setImageResource(R.mipmap.wallswitch_single);
                break;
            case "FT152":
                iv.setImageResource(R.mipmap.wallswitch_dual);
                break;
            case "FT154":
                iv.setImageResource(R.mipmap.wallswitch_dual);
                break;
            case "FT157":
                iv.setImageResource(R.mipmap.wallswitch_dual);
                break;
            case "FT155":
                iv.setImageResource(R.mipmap.wallswitch_quad);
                break;
            case "FT138":
                iv.setImageResource(R.mipmap.wallswitch_quad);
                break;
            case "FT098":
                iv.setImageResource(R.mipmap.normal_bulb);
                break;
            case "TPD16":
                // The two fallbacks differ here: an empty imgId shows the switch icon, but a
                // missing array entry shows the plug icon.
                if (bean.getImgId() == null || bean.getImgId().isEmpty()) {
                    iv.setImageResource(R.mipmap.switch_on_off);
                } else {
                    TypedArray ta = getResources().obtainTypedArray(R.array.plug_icon);
                    int resId = ta.getResourceId(Integer.parseInt(bean.getImgId()), 0);
                    ta.recycle();
                    if (resId != 0) {
                        iv.setImageResource(resId);
                    } else {
                        iv.setImageResource(R.mipmap.plug_plug);
                    }
                }
                break;
            case "TPD17":
                iv.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "TPD32":
            case "TPD33":
                iv.setImageResource(R.mipmap.ic_sensor_common);
                break;
            case "TPD32OC":
                iv.setImageResource(R.mipmap.normal_dwsensor);
                break;
            case "TPD32MO":
                iv.setImageResource(R.mipmap.normal_multisensor_new);
                break;
            case "FT057":
                iv.setImageResource(R.mipmap.plug_ac);
                break;
            case "TPD07":
                iv.setImageResource(R.mipmap.normal_dwsensor);
                break;
            case "FT130":
                iv.setImageResource(R.mipmap.normal_mote);
                break;
            case "TPD64":
                iv.setImageResource(R.mipmap.normal_door_lock);
                break;
            case "NEST01":
                iv.setImageResource(R.mipmap.normal_bulb);
                break;
            case "PHILIPS02":
                iv.setImageResource(R.mipmap.normal_philips_hue);
                break;
            case "FT149":
            case "FT163":
            case "FT165":
                iv.setImageResource(R.mipmap.normal_siren);
                break;
            case "FT143":
                iv.setImageResource(R.mipmap.normal_curtain);
                break;
            case "FT102":
                iv.setImageResource(R.mipmap.normal_touch);
                break;
            case "EXD_WISE_01":
                iv.setImageResource(R.mipmap.ic_wise_small);
                break;
        }
    }

    /**
     * Starts dragging a left entry. The container view taken from the click layout's tag becomes
     * both the shadow source and the FROM_LEFT local state that mRightDragListener reads. The
     * ClipData only carries the fixed "desk" text. Returning true consumes the long press so no
     * click follows.
     */
    class LeftOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            DragInfo dragInfo = new DragInfo();
            View dragView = (View) v.getTag();
            dragInfo.type = DragInfo.FROM_LEFT;
            dragInfo.view = dragView;

            dragView.startDrag(new ClipData("desk", new String[0], new ClipData.Item("desk")),
                    new RSIDragShadowBuilder(dragInfo), dragInfo, 0);
            return true;
        }
    }

    /**
     * Starts dragging an existing right row. resetView first collapses every row. The local state
     * carries the whole row as FROM_RIGHT, while the shadow is built only from the row's top
     * section, anchored at the touch point that DragView recorded.
     */
    class RightOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            resetView();
            DragInfo dragInfo = new DragInfo();
            dragInfo.mPoint = ((DragView) v).mTouchPoint;
            View dragView = (View) v.getTag();
            dragInfo.type = DragInfo.FROM_RIGHT;
            dragInfo.view = dragView;

            LinearLayout layout_top = (LinearLayout) dragView.findViewById(R.id.layout_top);
            DragInfo dragInfo1 = new DragInfo();
            dragInfo1.mPoint = dragInfo.mPoint;
            dragInfo1.view = layout_top;
            dragView.startDrag(new ClipData("desk", new String[0], new ClipData.Item("desk")),
                    new RSIDragShadowBuilder(dragInfo1), dragInfo, 0);
            return true;
        }
    }

    /**
     * A single instance of each long-click listener is shared by all entries, because the dragged
     * view is read from the tag of the pressed view.
     */
    private LeftOnLongClickListener mLeftOnLongClickListener = new LeftOnLongClickListener();
    private RightOnLongClickListener mRightOnLongClickListener = new RightOnLongClickListener();

    /**
     * Drag state held across the events of one drag. v is the dragged view, index is the position
     * of the open gap, startIndex is where a right row began, height is the row height used to map
     * Y positions to indices, and startDeviceShowInfo is the action being placed.
     */
    private View.OnDragListener mRightDragListener = new View.OnDragListener() {

        private View v;
        private int startIndex;
        private int index;
        private int height;
        private DeviceShowInfo startDeviceShowInfo;

        @Override
        public boolean onDrag(View arg0, DragEvent event) {

            // Drags that carry no DragInfo get false, so this view receives no further events for
            // that drag.
            DragInfo dragInfo = (DragInfo) event.getLocalState();
            if (dragInfo == null) {
                return false;
            }
            if (dragInfo.type == DragInfo.FROM_LEFT) {
                switch (event.getAction()) {
                    // index -1 means no gap has been opened yet. The new action is a fresh
                    // DeviceShowInfo copied from the left entry, so the left panel's object is
                    // never placed in deviceList. A delay entry copies only its name, while
                    // devices also copy room and image id; the operate id is assigned on drop.
                    case DragEvent.ACTION_DRAG_STARTED:
                        resetView();
                        v = dragInfo.view;

                        index = -1;
                        DeviceShowInfo startDeviceShowInfo1 = (DeviceShowInfo) v.getTag();
                        startDeviceShowInfo = new DeviceShowInfo();
                        startDeviceShowInfo.setBd(startDeviceShowInfo1.getBd());
                        startDeviceShowInfo.setDeviceID(startDeviceShowInfo1.getDeviceID());
                        startDeviceShowInfo.setWiInfoSerializable(startDeviceShowInfo1.getWiInfoSerializable());
                        if ("delaySerialNumber".equals(startDeviceShowInfo1.getBd().getSn())) {
                            startDeviceShowInfo.setDeviceName(getString(R.string.delay));

                        } else {
                            startDeviceShowInfo.setDeviceName(startDeviceShowInfo1.getDeviceName());
                            startDeviceShowInfo.setRoomName(startDeviceShowInfo1.getRoomName());
                            startDeviceShowInfo.setImgId(startDeviceShowInfo1.getImgId());
                        }

                        // The left entry's height is used as the row height for index calculation
                        // and for the size of the gap margin.
                        height = v.getHeight();
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    // On drop, the gap margin is cleared and a second alert is rejected. Otherwise
                    // the copy gets a new operate id and is inserted at index into both deviceList
                    // and the layout, a record is persisted with order index + 1, and the stored
                    // order of every action is rewritten. The new row is then expanded and
                    // dropIndex updated.
                    case DragEvent.ACTION_DROP:
                        View ov = iq_action_right_layout.getChildAt(index);
                        if (ov != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ov.getLayoutParams();
                            params.topMargin = 0;
                        }
                        // only one alert action is allowed per IQ
                        if (startDeviceShowInfo.getBd().getSn().equals("alertSerialNumber")) {
                            for (int i = 0; i < deviceList.size(); i++) {
                                DeviceShowInfo item = deviceList.get(i);
                                if (item.getBd().getSn().equals("alertSerialNumber")) {
                                    return false;
                                }
                            }
                        }

                        String iqId = iQinfo.getIQId();
                        String deviceUUID = startDeviceShowInfo.getDeviceID();
                        // The operate id is derived from the IQ id and the device id; the same
                        // call is used by the tap path.
                        String operateId = RSIUtil.createId(false, iQinfo.getIQId(), deviceUUID);
                        startDeviceShowInfo.setOperateID(operateId);
                        deviceList.add(index, startDeviceShowInfo);
                        View view = addItemFromLeft(startDeviceShowInfo);
                        iq_action_right_layout.addView(view, index);
                        createOperateInfo(startDeviceShowInfo, index, iqId, deviceUUID, operateId);
                        FTSDKSceneAndActionImpl.updateSceneOperateOrder(deviceList);
                        CheckBox iq_action_right_item_extend = (CheckBox) view.findViewById(R.id.iq_action_right_item_extend);
                        iq_action_right_item_extend.setChecked(true);
                        dropIndex = index;
                        break;
                    // Runs for every drag, dropped or not: it clears any gap margin, then
                    // extendView expands all rows and schedules the scroll to dropIndex.
                    case DragEvent.ACTION_DRAG_ENDED:
                        View ov2 = iq_action_right_layout.getChildAt(index);
                        if (ov2 != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ov2.getLayoutParams();
                            params.topMargin = 0;
                        }
                        iq_action_right_layout.requestLayout();
                        extendView();
                        break;
                    // The gap index is the touch Y divided by the row height, capped at the child
                    // count. Example: height 120 and Y 370 give 3; with two rows maxIndex is 3, so
                    // the index is capped at 2, the end of the list. The row now at that index
                    // gets a top margin of one row height to open a gap, and the previous gap
                    // row's margin is cleared. At the end index getChildAt returns null, so no
                    // margin is set there.
                    case DragEvent.ACTION_DRAG_LOCATION:
                        int upIndex = (int) (event.getY() / height);
                        int maxIndex = iq_action_right_layout.getChildCount() + 1;
                        if (upIndex >= maxIndex) {
                            upIndex = maxIndex - 1;
                        }
                        if (upIndex != index) {
                            View ov3 = iq_action_right_layout.getChildAt(index);
                            if (ov3 != null) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ov3.getLayoutParams();
                                params.topMargin = 0;
                            }
                            View ov4 = iq_action_right_layout.getChildAt(upIndex);
                            if (ov4 != null) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ov4.getLayoutParams();
                                params.topMargin = height;
                            }
                        } else {
                            // The same index as before needs no relayout, so the handler stops
                            // here.
                            break;
                        }
                        index = upIndex;
                        iq_action_right_layout.requestLayout();
                        break;
                    default:
                        break;
                }
            } else if (dragInfo.type == DragInfo.FROM_RIGHT) {
                switch (event.getAction()) {
                    // The dragged row is taken out of deviceList and the layout immediately, and a
                    // gap opens at its old place so the rows below stay put. From here until DROP
                    // or ENDED, the two collections no longer hold that action.
                    case DragEvent.ACTION_DRAG_STARTED:
                        editIQDetailsFragment.showTrashcan();
                        v = dragInfo.view;
                        index = iq_action_right_layout.indexOfChild(v);
                        startIndex = index;
                        startDeviceShowInfo = (DeviceShowInfo) v.getTag();
                        // remove(Object) removes the first element equal to the dragged row's
                        // info, which is the instance taken from the row's tag.
                        deviceList.remove(startDeviceShowInfo);

                        dropIndex = index;
                        iq_action_right_layout.removeView(v);
                        height = v.getHeight();
                        View dv = iq_action_right_layout.getChildAt(index);
                        if (dv != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dv.getLayoutParams();
                            params.topMargin = height;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    // The row is reinserted at the gap in both collections, and the stored order
                    // is rewritten. isAdd keeps the insert from happening twice. No new operate
                    // record is made, because the action already exists.
                    case DragEvent.ACTION_DROP:
                        View dv2 = iq_action_right_layout.getChildAt(index);
                        if (dv2 != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dv2.getLayoutParams();
                            params.topMargin = 0;
                        }
                        if (!dragInfo.isAdd) {
                            deviceList.add(index, startDeviceShowInfo);
                            FTSDKSceneAndActionImpl.updateSceneOperateOrder(deviceList);
                            iq_action_right_layout.addView(v, index);
                            dragInfo.isAdd = true;
                            dropIndex = index;
                        }


                        break;
                    // If the row was neither added nor deleted, it goes back to startIndex, so the
                    // list is restored when the drag ends outside the list. When isDelete is set,
                    // the row stays out, its operate record is deleted and the remaining order is
                    // rewritten. The trash can is then hidden, with 150 passed to hideTrashcan.
                    case DragEvent.ACTION_DRAG_ENDED:
                        View dv3 = iq_action_right_layout.getChildAt(index);
                        if (dv3 != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dv3.getLayoutParams();
                            params.topMargin = 0;
                        }
                        if (!dragInfo.isAdd && !dragInfo.isDelete) {
                            deviceList.add(startIndex, startDeviceShowInfo);
                            iq_action_right_layout.addView(v, startIndex);
                        }
                        if (dragInfo.isDelete) {
                            SceneSDKImpl.deleteOperateByOperateId(startDeviceShowInfo.getOperateID());
                            FTSDKSceneAndActionImpl.updateSceneOperateOrder(deviceList);
                        }
                        iq_action_right_layout.requestLayout();
                        extendView();
                        editIQDetailsFragment.hideTrashcan(150);
                        break;
                    // Same gap calculation as the left drag. The child count no longer includes
                    // the removed row, so the last index means "after the last remaining row".
                    case DragEvent.ACTION_DRAG_LOCATION:
                        int upIndex = (int) (event.getY() / height);
                        int maxIndex = iq_action_right_layout.getChildCount() + 1;
                        if (upIndex >= maxIndex) {
                            upIndex = maxIndex - 1;
                        }
                        if (upIndex != index) {
                            View ov = iq_action_right_layout.getChildAt(index);
                            if (ov != null) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ov.getLayoutParams();
                                params.topMargin = 0;
                            }
                            View ov2 = iq_action_right_layout.getChildAt(upIndex);
                            if (ov2 != null) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ov2.getLayoutParams();
                                params.topMargin = height;
                            }

                        } else {
                            break;
                        }
                        index = upIndex;
                        iq_action_right_layout.requestLayout();
                        break;
                    default:
                        break;
                }
            }
            // Returning true for all events keeps this layout receiving the rest of the drag.
            return true;
        }
    };

    /**
     * Shows or hides a room's device list; the checkbox's tag is that list's container.
     */
    private CompoundButton.OnCheckedChangeListener leftChildExtendListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LinearLayout v = (LinearLayout) buttonView.getTag();
            if (isChecked) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Expanding shows the row's extended area. The HTML widget is built only on the first
     * expansion, because a filled right_h5 returns early, and collapsing just hides the area.
     * Remote button actions and models containing "FT174" also need a remote key id, which comes
     * from the stored action or is newly derived.
     */
    private CompoundButton.OnCheckedChangeListener rightChildExtendListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            View v = (View) buttonView.getTag(VIEW_KEY);
            DeviceShowInfo deviceShowInfo = (DeviceShowInfo) v.getTag();
            RelativeLayout extend_layout = (RelativeLayout) v.findViewById(R.id.right_extend);
            if (isChecked) {
                extend_layout.setVisibility(View.VISIBLE);
                LinearLayout layout_h5 = (LinearLayout) v.findViewById(R.id.right_h5);
                if (layout_h5.getChildCount()>0){
                    return;
                }
                if (deviceShowInfo.getBd().getSn().equals("remoteSerialNumber") || deviceShowInfo.getBd().getModel().contains("FT174")) {
                    String remoteKeyId = SceneDatabaseImpl.getActionRemoteKeyId(deviceShowInfo.getOperateID());
                    if (remoteKeyId == null){
                        // derive a new key id from the per-IQ remote counter
                        String iqId = "IQ" + iQinfo.getIQId();
                        int keyid = UtilsSharedPreferences.getRemoteNum(iqId);
                        // The new key id is (counter + 1) * 4096 + numeric IQ id + 8388608, summed
                        // as ints before becoming a string. With counter 2 and IQ id "7" it is 3 *
                        // 4096 + 7 + 8388608 = 8400903, and the stored counter becomes 3. A
                        // non-numeric IQ id makes parseInt throw.
                        remoteKeyId = (keyid + 1) * 4096 + Integer.parseInt(iQinfo.getIQId()) + 8388608 + "";
                        UtilsSharedPreferences.setRemoteNum(keyid + 1, iqId);
                    }
                    mWidgetHelper.addIQH5Widget("action", deviceShowInfo,layout_h5, IQActionFragment.this,superHtmlCustomWidgetFgList, remoteKeyId);
                } else {
                    mWidgetHelper.addIQH5Widget("action", deviceShowInfo,layout_h5, IQActionFragment.this,superHtmlCustomWidgetFgList, "");
                }
            } else {
                extend_layout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Highlights the tapped left entry while its pulse animation runs and clears the background at
     * the end. It reads clickView when the callbacks fire.
     */
    private AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            clickView.setBackgroundResource(R.color.clo888b81);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            clickView.setBackgroundResource(0);
        }
    };

    /**
     * Registered only while resumed. A delay message carries JSON whose operateID selects the
     * matching right row, whose text is then rewritten in the same format as getRightView: 90
     * seconds shows one minute and thirty seconds. Any failure is printed and ignored. An IR
     * learning request opens StudyActivity with resID, model and, when it is not -1, keyID.
     */
    private BroadcastReceiver delayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1.getAction().equals("ACTION_DELAY_MESSAGE")) {
                try {
                    PushedMessage msg = (PushedMessage) arg1.getSerializableExtra("EXTRA_DELAY_MESSAGE");
                    String content = msg.content;
                    JSONObject json = new JSONObject(content);
                    String operateId = json.getString("operateID");
                    String delay = json.getString("delay");
                    int count = iq_action_right_layout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View v = iq_action_right_layout.getChildAt(i);
                        DeviceShowInfo deviceShowInfo = (DeviceShowInfo) v.getTag();
                        String operateId2 = deviceShowInfo.getOperateID();
                        // Stops at the first row with a matching operate id; a message for an id
                        // not in the list changes nothing.
                        if (operateId2.equals(operateId)) {
                            int time = 0;
                            int seconds = 0;
                            try {
                                int second = Integer.parseInt(delay);
                                time =second / 60;
                                seconds =second% 60;
                            } catch (Exception e) {
                            }
                            TextView delayText = (TextView) v.findViewById(R.id.textView_delay);
                            String timeText = getString(R.string.wait);
                            String secondText = getString(R.string.seconds);
                            if (time>0){
                                delayText.setText(timeText +time+getString(R.string.minutes)+ seconds + secondText);
                            }else {
                                delayText.setText(timeText + seconds + secondText);
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (arg1.getAction().equals("ACTION_SCENE_OR_IQ_LEARN_IR")) {
                String resId = arg1.getStringExtra("resID");
                int keyId= arg1.getIntExtra("keyID",-1);
                String modelId = arg1.getStringExtra("model");
                Intent intent = new Intent(getActivity(), StudyActivity.class);
                // Because of FLAG_ACTIVITY_SINGLE_TOP, an instance already at the top of the stack
                // is reused instead of a new one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("resID", resId);
                intent.putExtra("model", modelId);
                if (keyId!=-1){
                    intent.putExtra("keyID",keyId);
                }
                startActivity(intent);
            }
        }
    };

    /**
     * The left container most recently tapped; onClick sets it before clickLeftItemToRight and the
     * animator listener both read it.
     */
    private View clickView;

    /**
     * All left entries share the click-layout id, so the container comes from the tag. Taps that
     * FastClickUtils reports as too quick are dropped, which keeps repeated taps from adding
     * several copies.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unfold_left_btn:
                slidingMenu_layout.toggle();
                break;
            case R.id.right_layout:
                slidingMenu_layout.closeMenu();
                break;
            case R.id.left_item_click_layout:
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                clickView = (View) v.getTag();
                clickLeftItemToRight();
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls the right list to the top of the row at dropIndex. If that child does not exist,
     * getTop throws on null and the list scrolls to the bottom instead. The no-argument Handler
     * binds to the looper of the thread that creates the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGEWHAT) {
                try {
                    iq_action_right_sv.smoothScrollTo(0, iq_action_right_layout.getChildAt(dropIndex).getTop());
                } catch (Exception e) {
                    iq_action_right_sv.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }

        }
    };

    /**
     * Unchecks every row's expand box, which collapses it through rightChildExtendListener. It
     * then gives the scroll view a 550-pixel bottom margin, which extendView removes once the
     * first expansion is done.
     */
    public void resetView() {
        int count = iq_action_right_layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = iq_action_right_layout.getChildAt(i);
            CheckBox iq_action_right_item_extend = (CheckBox) v.findViewById(R.id.iq_action_right_item_extend);
            iq_action_right_item_extend.setChecked(false);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iq_action_right_sv.getLayoutParams());
        params.setMargins(0, 0, 0, 550);
        iq_action_right_sv.setLayoutParams(params);


    }

    /**
     * Checks every row's expand box, which expands each row and builds any missing widgets. It
     * then asks the handler to scroll to dropIndex 100 ms later. The bottom margin is cleared only
     * after the first expansion; during the first call, from onResume, the flag is still false.
     */
    private void extendView() {
        int count = iq_action_right_layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = iq_action_right_layout.getChildAt(i);
            CheckBox iq_action_right_item_extend = (CheckBox) v.findViewById(R.id.iq_action_right_item_extend);
            iq_action_right_item_extend.setChecked(true);
        }
        handler.sendEmptyMessageDelayed(MESSAGEWHAT, 100);

        if (isFirstExtendView) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iq_action_right_sv.getLayoutParams());
            params.setMargins(0, 0, 0, 0);
            iq_action_right_sv.setLayoutParams(params);
        }
    }

    /**
     * Rows added from the left are built in exactly the same way as the initial rows.
     */
    private View addItemFromLeft(DeviceShowInfo deviceShowInfo) {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        return getRightView(mInflater, deviceShowInfo);
    }

    /**
     * Tap equivalent of a drop at the end of the list. The entry pulses from scale 1 to 1.4 and
     * back over 300 ms, and the animation plays even if the add is then refused. A second alert is
     * refused. Otherwise a copy with a new operate id is appended to both collections, persisted
     * with order size + 1, the stored order is rewritten and the list scrolls to it.
     */
    private void clickLeftItemToRight() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(clickView, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(clickView, "scaleY", 1f, 1.4f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(animatorListenerAdapter);
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(300);
        animatorSet.start();

        // The size is taken before the insert, so it is both the new index and the base of the
        // order number; with three actions the new one gets index 3 and order 4.
        int deviceListSize = deviceList.size();
        DeviceShowInfo deviceShowInfo1 = (DeviceShowInfo) clickView.getTag();
        if (deviceShowInfo1.getBd().getSn().equals("alertSerialNumber")) {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceShowInfo item = deviceList.get(i);
                if (item.getBd().getSn().equals("alertSerialNumber")) {
                    return;
                }
            }
        }
        DeviceShowInfo deviceShowInfo = new DeviceShowInfo();
        deviceShowInfo.setBd(deviceShowInfo1.getBd());
        deviceShowInfo.setDeviceID(deviceShowInfo1.getDeviceID());
        deviceShowInfo.setWiInfoSerializable(deviceShowInfo1.getWiInfoSerializable());
        if ("delaySerialNumber".equals(deviceShowInfo1.getBd().getSn())) {
            deviceShowInfo.setDeviceName(getString(R.string.delay));

        } else {
            deviceShowInfo.setDeviceName(deviceShowInfo1.getDeviceName());
            deviceShowInfo.setRoomName(deviceShowInfo1.getRoomName());
            deviceShowInfo.setImgId(deviceShowInfo1.getImgId());
        }

        String deviceUUID = deviceShowInfo.getDeviceID();
        String operateId = RSIUtil.createId(false, iQinfo.getIQId(), deviceUUID);
        deviceShowInfo.setOperateID(operateId);
        deviceList.add(deviceListSize, deviceShowInfo);
        View view = addItemFromLeft(deviceShowInfo);
        CheckBox iq_action_right_item_extend = (CheckBox) view.findViewById(R.id.iq_action_right_item_extend);
        // The row is expanded before it is attached, so its widget is built before the row is
        // added to the list.
        iq_action_right_item_extend.setChecked(true);
        iq_action_right_layout.addView(view, deviceListSize);
        createOperateInfo(deviceShowInfo, deviceListSize, iQinfo.getIQId(), deviceUUID, operateId);
        FTSDKSceneAndActionImpl.updateSceneOperateOrder(deviceList);
        dropIndex = deviceListSize;
        handler.sendEmptyMessageDelayed(MESSAGEWHAT, 100);
    }

    /**
     * Handles the strips above and below the list. Entering either one scrolls by 80 percent of
     * the scroll view's height, up for the top strip and down for the bottom; at 1000 px that is
     * 800 px. Returning true for DRAG_STARTED lets the strips receive ENTERED events.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                // scroll the action list while dragging over the top or bottom edge
                switch (v.getId()) {
                    case R.id.right_iq_action_top_flag:
                        iq_action_right_sv.smoothScrollBy(0, -(int) (iq_action_right_sv.getHeight() * 0.8));
                        break;
                    case R.id.right_iq_action_bottom_flag:
                        iq_action_right_sv.smoothScrollBy(0, (int) (iq_action_right_sv.getHeight() * 0.8));
                        break;
                    default:
                        break;
                }
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 创建OperateInfo
     */
    private void createOperateInfo(DeviceShowInfo deviceShowInfo, int index, String iqId, String deviceId, String operateId) {
        // Persists one action record for a newly added row. The order number is one-based, so
        // index 0 is stored as 1, and the serial number comes from the device's base data.
        OperateInfo operateInfo = new OperateInfo();
        operateInfo.setIQID(iqId);
        operateInfo.setSerialNumber(deviceShowInfo.getBd().getSn());
        operateInfo.setDeviceUUID(deviceId);
        operateInfo.setOrderID(index + 1);
        operateInfo.setOperateId(operateId);
        mOperateImpl.createOperate(operateInfo);
    }

    /**
     * Handles the host's title buttons. Back is guarded by the longer fast-click check and opens
     * the save prompt. Test runs the IQ's actions and re-enables revert. Revert resets them and
     * switches the icon states the other way.
     */
    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.settings_back:
                if (FastClickUtils.isFastLongTimeClick()) {
                    return;
                }
                navigateBack();
                break;
            case R.id.test_icon:
                IQSDKImpl.testIQActions(iQinfo);
                ((SettingsActivity) mActivity).setSettingsRevertViewStatus(true, false);
                break;
            case R.id.revert_icon:
                IQSDKImpl.resetIQActions(iQinfo);
                ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false, true);
                break;
            default:
        }
    }

    /**
     * Reuses a save prompt already held by the fragment manager under the tag, and attaches the
     * choice listener only to a newly created one. The left option leaves without saving. The
     * right option shows a 30-second wait dialog and sends triggers, conditions and actions;
     * completion arrives through modifyIQReceiver, while a thrown exception hides the wait dialog
     * and shows a failure toast.
     */
    private void navigateBack() {
        isSaveSceneDialog = (OomiTwoOptionsDialog) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_IS_SAVE_SCENE);
        if (isSaveSceneDialog == null) {
            isSaveSceneDialog = new OomiTwoOptionsDialog();
            isSaveSceneDialog.setViewData(getString(R.string.scene_save_hint_title), "");
            isSaveSceneDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {
                    syncAutoSceneWHenFinish();
                }

                @Override
                public void onRightClick() {
                    dialogUtils.showOomiDialogWithTimeAndTimeOut(mActivity, DialogUtils.SEC_30);
                    try {
                        IQSDKImpl.createAndModifyIQTriggers(iQinfo);
                        IQSDKImpl.createAndModifyIQConditions(iQinfo);
                        IQSDKImpl.createAndModifyIQActions(iQinfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogUtils.hideOomiDialog();
                        OomiToast.showOomiToast(mActivity, getString(R.string.operation_failure));
                    }
                }
            });
        }
        isSaveSceneDialog.show(getActivity().getSupportFragmentManager(), TAG_DIALOG_IS_SAVE_SCENE);
    }

    /**
     * Requests the IQ's full information, then swaps the settings container to menu fragment 32.
     * Both exit paths end here.
     */
    private void syncAutoSceneWHenFinish() {
        FTP2PCMD.getIqSceneAllInfo(iQinfo);
        ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment,
                SettingFragmentFactory.getMenuFragment(32));

    }


    /**
     * Receives the success broadcast after saving, closes the wait dialog and finishes in the same
     * way as leaving without saving.
     */
    private BroadcastReceiver modifyIQReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_MODIFY_IQ_TRIGGER_SUCCEED":
                    dialogUtils.hideOomiDialog();
                    syncAutoSceneWHenFinish();
                    break;
            }

        }
    };

    /**
     * Forwards the sliding menu's open state; setOnMenuOpenListener must be called first, or this
     * call throws NullPointerException.
     */
    @Override
    public void HorizontalScrollListener(boolean isOpen, int whichTitle) {
        mListener.IQActiongMenuOpenListener(isOpen, whichTitle);
    }

    private OnMenuOpenListener mListener;

    public void setOnMenuOpenListener(OnMenuOpenListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Implemented by the owner to learn when the left menu opens or closes, and which title was
     * involved.
     */
    public interface OnMenuOpenListener {
        public void IQActiongMenuOpenListener(boolean isOpen, int whichTitle);
    }


}
