/*
 * Builds the screen for editing the conditions of one IQ automation. A sliding left menu lists
 * rooms with their devices, plus a fixed time entry. A right column lists the conditions already
 * attached to the IQ. Tapping a left entry, or dragging it into the right column, adds a
 * condition. Dragging a right row reorders it, or removes it when its DragInfo comes back flagged
 * as deleted. Each add, move and delete changes the shared deviceList and the right LinearLayout
 * at the same index, then stores the new order, so list positions and view positions stay matched.
 * setDeviceList must run before initView, which reads iQinfo and deviceList.
 */
package com.fenrorel.phonecn.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.res.TypedArray;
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
import com.fenrorel.SDK.BLL.impl.FTSDKIQAutomationImpl;
import com.fenrorel.SDK.BLL.impl.IQImpl;
import com.fenrorel.SDK.BLL.impl.IQSDKImpl;
import com.fenrorel.SDK.BLL.impl.SceneImpl;
import com.fenrorel.database.entities.ConditionInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.impl.IQDatabaseImpl;
import com.fenrorel.phonecn.Impl.ConditionImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the drag listener for the two edge flags, the click listener for the menu and left rows,
 * the settings-button callback of the host activity, and the scroll callback of the sliding menu.
 * mActivity is cast to SettingsActivity in several places, so the host must be that activity.
 */
public class IQConditionFragment extends BaseFragment implements View.OnDragListener,
        View.OnClickListener ,
        SettingsActivity.OnSettingsButtonListener,
        IQOrSceneSlidingMenu.OnHorizontalScrollListener{


    /**
     * Scroll view that holds the right column. The handler and the edge flags scroll it, and
     * resetView and extendView change its bottom margin.
     */
    private ScrollView iq_condition_sv;
    /**
     * Becomes true after the first onResume has expanded every right row. extendView also reads
     * it: on that first call it is still false, so the scroll view's bottom margin is left alone.
     */
    private boolean isFirstExtendView;
    private LinearLayout iq_condition_left_layout;
    /**
     * Right column. Child i always shows deviceList.get(i), so every insert or removal must happen
     * on both at the same index.
     */
    private LinearLayout iq_condition_right_layout;
    private DialogUtils dialogUtils;
    /**
     * Conditions of the current IQ in display order. setDeviceList stores the caller's list
     * reference, not a copy, and this fragment changes that list in place.
     */
    private ArrayList<DeviceShowInfo> deviceList;
    private OomiTwoOptionsDialog isSaveSceneDialog;
    /**
     * IQ being edited. It supplies the title, the IQ id used in new condition ids, and the
     * argument for the save, test and reset calls.
     */
    private IQInfo iQinfo;
    private AddH5WidgetHelper mWidgetHelper;
    /**
     * Fragment-manager tag used to look up an existing save dialog before a new one is created, so
     * repeated back presses reuse one instance.
     */
    private static final String TAG_DIALOG_IS_SAVE_SCENE = "IS_SAVE_SCENE";
    /**
     * Persists each new ConditionInfo built in createConditionInfo.
     */
    private ConditionImpl mConditionImpl;


    /**
     * Forwards the sliding menu's open state and position to the outside listener. mListener is
     * dereferenced directly, so setOnMenuOpenListener must be called before the menu first moves.
     */
    @Override
    public void HorizontalScrollListener(boolean isOpen, int position) {
        mListener.IQConditiongMenuOpenListener(isOpen, position);
    }

    /**
     * Callback that lets an owner react when the left menu opens or closes. It receives the flag
     * and position reported by IQOrSceneSlidingMenu.
     */
    public interface OnMenuOpenListener {
        void IQConditiongMenuOpenListener(boolean isOpen, int position);
    }

    private OnMenuOpenListener mListener;

    public void setOnMenuOpenListener(OnMenuOpenListener l) {
        this.mListener = l;
    }

    /**
     * Rooms with their devices for the left menu. Loaded once in initView and read only by
     * initLeft.
     */
    private ArrayList<RoomGroupInfo> roomList;

    /**
     * Map handed to AddH5WidgetHelper.addIQH5Widget each time a right row's detail area is first
     * filled. The helper decides its keys and contents.
     */
    private Map<String, SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;

    /**
     * Needed only by the save path in navigateBack, which shows and hides a loading dialog through
     * it. Set it before the back button can be pressed.
     */
    public void setDialogUtils(DialogUtils dialogUtils) {
        this.dialogUtils = dialogUtils;
    }

    /**
     * Creates the helpers first, then looks up the views and wires their listeners. After that it
     * builds the left menu from roomList, the right column from deviceList, and the toolbar from
     * iQinfo. The right column's drag listener is attached last, once its rows exist.
     */
    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_iq_condition, null);
        mWidgetHelper = new AddH5WidgetHelper();
        mConditionImpl = new ConditionImpl();
        superHtmlCustomWidgetFgList = new HashMap<>();
        RelativeLayout iq_condition_rl = (RelativeLayout) view.findViewById(R.id.right_layout);
        iq_condition_left_layout = (LinearLayout) view.findViewById(R.id.iq_condition_left_layout);
        iq_condition_right_layout = (LinearLayout) view.findViewById(R.id.iq_condition_right_layout);
        iq_condition_sv = (ScrollView) view.findViewById(R.id.right_sv);
        slidingMenu_layout = (IQOrSceneSlidingMenu) view.findViewById(R.id.slidingMenu_layout);
        unfold_left_btn = (ImageView) view.findViewById(R.id.unfold_left_btn);
        unfold_left_btn.setOnClickListener(this);
        iq_condition_rl.setOnClickListener(this);
        // Converts 17 dp and 75 dp to pixels for the right and bottom padding of the column. At
        // density 2.0 these come to 34 px and 150 px, which leaves room below the last row.
        int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17,
                mActivity.getApplicationContext().getResources().getDisplayMetrics());
        int px3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                mActivity.getApplicationContext().getResources().getDisplayMetrics());
        iq_condition_right_layout.setPadding(0, 0, px2, px3);
        //UI control
        TextView right_iq_condition_top_flag = (TextView) view.findViewById(R.id.right_iq_condition_top_flag);
        TextView right_iq_condition_bottom_flag = (TextView) view.findViewById(R.id.right_iq_condition_bottom_flag);
        // The two thin flags at the top and bottom of the column scroll the list when a drag
        // enters them, as handled in onDrag.
        right_iq_condition_top_flag.setOnDragListener(this);
        right_iq_condition_bottom_flag.setOnDragListener(this);
        // The time entry is a fixed row in the layout rather than a room device. Tagging it with
        // the DeviceShowInfo from SceneImpl, under the localized time name, lets the same click
        // and drag code treat it like a device row.
        View time_layout = view.findViewById(R.id.time_layout);
        DeviceShowInfo conditionsTimeInfo = SceneImpl.getConditionsTimeInfo();
        conditionsTimeInfo.setDeviceName(getString(R.string.time));
        time_layout.setTag(conditionsTimeInfo);
        RelativeLayout left_item_click_layout = (RelativeLayout) time_layout.findViewById(R.id.left_item_click_layout);
        left_item_click_layout.setOnClickListener(this);
        left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
        // The inner click area is tagged with its whole row. The click and long-click handlers
        // read that tag to get the row, whose own tag is the DeviceShowInfo. initLeft repeats the
        // same pattern.
        left_item_click_layout.setTag(time_layout);
        roomList = new IQImpl().getRoomAndDeviceList("2");
        initLeft();
        initRight();
        initTitleView();
        iq_condition_right_layout.setOnDragListener(mRightDragListener);
        return view;
    }

    /**
     * Configures the host toolbar for this screen: the IQ name as title, with the add, done,
     * revert and settings buttons turned off. Registers this fragment for settings-button clicks
     * and for sliding-menu scroll events. iQinfo must already be set.
     */
    private void initTitleView(){
        ((SettingsActivity) mActivity).setSettingTitleNameDisplay(iQinfo.getIQName());
        ((SettingsActivity) mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity) mActivity).setDonTextStatu(false, "");
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false,false);
        ((SettingsActivity) mActivity).setSettingsButtonViewStatus(false);
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
        slidingMenu_layout.setOnHorizontalScrollListener(this);
    }

    /**
     * Runs on both hiding and showing. It closes the menu and turns the revert button off again,
     * so the toolbar starts in its default state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        closeMenu();
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false,false);
    }

    /**
     * The null check lets this be called before initView has found the sliding menu.
     */
    public void closeMenu(){
        if(slidingMenu_layout!=null) {
            slidingMenu_layout.closeMenu();
        }
    }

    /**
     * Must be called before the view is created, because initView and initRight read these values.
     * editIQDetailsFragment shows and hides the trash can during right-row drags.
     */
    public void setDeviceList(ArrayList<DeviceShowInfo> deviceList, EditIQDetailsFragment editIQDetailsFragment, IQInfo iQinfo){
        this.deviceList = deviceList;
        this.editIQDetailsFragment = editIQDetailsFragment;
        this.iQinfo = iQinfo;
    }

    /**
     * Expands every right row only on the first resume. Later resumes leave each row expanded or
     * collapsed as the user left it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstExtendView) {
            extendView();
            isFirstExtendView = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the menu so it is not left open when the screen comes back.
        slidingMenu_layout.closeMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds one collapsible group per room: a header with the room name and a checkbox that shows
     * or hides a container of device rows. Each device row is tagged with its DeviceShowInfo, and
     * its inner click area carries the row for the click and long-click handlers.
     */
    private void initLeft() {
        // 从布局获得填充器
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        for (int i = 0; i < roomList.size(); i++) {
            RoomGroupInfo roomGroupInfo = roomList.get(i);
            // 填充布局
            View inflate = layoutInflater.inflate(R.layout.item_iq_action_left, null);
            ForcedTextView textView = (ForcedTextView) inflate.findViewById(
                    R.id.r_left_item_textView);
            textView.setText(roomGroupInfo.getName());
            LinearLayout layout =
                    (LinearLayout) inflate.findViewById(R.id.iq_action_left_item_extend_layout);
            CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.iq_action_left_item_extend);
            // The checkbox carries its own device container, so the one shared listener toggles
            // the correct group.
            checkBox.setTag(layout);
            checkBox.setOnCheckedChangeListener(leftChildExtendListener);
            ArrayList<DeviceShowInfo> deviceShowInfoArrayList = roomGroupInfo.getDeviceInfo();
            for (int j = 0; j < deviceShowInfoArrayList.size(); j++) {
                DeviceShowInfo deviceShowInfo = deviceShowInfoArrayList.get(j);
                View view = layoutInflater.inflate(R.layout.item_iq_action_left_item_extend, null);
                view.setTag(deviceShowInfo);
                RelativeLayout left_item_click_layout =
                        (RelativeLayout) view.findViewById(R.id.left_item_click_layout);
                left_item_click_layout.setOnClickListener(this);
                left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
                left_item_click_layout.setTag(view);
                ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
                setIcon(deviceShowInfo, img_icon);
                TextView iq_action_left_item_extend_item_ftv =
                        (TextView) view.findViewById(
                                R.id.iq_action_left_item_extend_item_textView);
                iq_action_left_item_extend_item_ftv.setText(deviceShowInfo.getDeviceName());
                layout.addView(view);
            }
            iq_condition_left_layout.addView(inflate);
        }
    }

    private void setIcon(DeviceShowInfo deviceShowInfo, ImageView imageView) {
        // Chooses the icon from the device's simple model code. Codes not listed hit the default
        // branch and keep whatever image the inflated layout already had.
        String sn = deviceShowInfo.getBd().getSimpleModel();
        switch (sn){
            case "FT109":
                imageView.setImageResource(R.mipmap.normal_air);
                break;
            case "FT101":
                imageView.setImageResource(R.mipmap.normal_cube);
                break;
            case "FT099":
                imageView.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT115":
                imageView.setImageResource(R.mipmap.normal_dock_new);
                break;
            case "FT112":
                // Some models take a user-chosen icon: imgId is parsed as an index into a typed
                // array of icons. imgId must hold a decimal integer, because Integer.parseInt
                // throws on anything else. For example, imgId "3" reads entry 3 of dw_icon.
                if (deviceShowInfo.getImgId() != null && !deviceShowInfo.getImgId().isEmpty()) {
                    TypedArray array = getResources().obtainTypedArray(R.array.dw_icon);
                    int index = Integer.parseInt(deviceShowInfo.getImgId());
                    // getResourceId returns the given default 0 when that entry holds no resource.
                    // That leads to the model's fallback icon, as does a null or empty imgId.
                    int resourceId = array.getResourceId(index, 0);
                    // Recycling returns the TypedArray to the system pool. It must come after the
                    // last read, and the array must not be used afterwards.
                    array.recycle();
                    if (resourceId != 0) {
                        imageView.setImageResource(resourceId);
                    } else {
                        imageView.setImageResource(R.mipmap.normal_dwsensor);
                    }
                } else {
                    imageView.setImageResource(R.mipmap.normal_dwsensor);
                }
                break;
            case "FT111":
                imageView.setImageResource(R.mipmap.oomi_device_in_walldimmer_icon);
                break;
            case "FT014":
                imageView.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT050":
                imageView.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT070":
                imageView.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT169":
            case "FT121":
                imageView.setImageResource(R.mipmap.normal_ledstrip);
                break;
            case "FT100":
            case "FT172":
                imageView.setImageResource(R.mipmap.normal_multisensor_new);
                break;
            case "FT096":
                if (deviceShowInfo.getImgId() != null && !deviceShowInfo.getImgId().isEmpty()) {
                    // Same lookup as above, but using the plug_icon array with plug_plug as the
                    // fallback. The FT145, FT151/FT153 and FT156 branches repeat it unchanged.
                    TypedArray array = getResources().obtainTypedArray(R.array.plug_icon);
                    int index = Integer.parseInt(deviceShowInfo.getImgId());
                    int resourceId = array.getResourceId(index, 0);
                    array.recycle();
                    if (resourceId != 0) {
                        imageView.setImageResource(resourceId);
                    } else {
                        imageView.setImageResource(R.mipmap.plug_plug);
                    }
                } else {
                    imageView.setImageResource(R.mipmap.plug_plug);
                }
                break;
            case "FT145":
                if (deviceShowInfo.getImgId() != null && !deviceShowInfo.getImgId().isEmpty()) {
                    TypedArray array = getResources().obtainTypedArray(R.array.plug_icon);
                    int index = Integer.parseInt(deviceShowInfo.getImgId());
                    int resourceId = array.getResourceId(index, 0);
                    array.recycle();
                    if (resourceId != 0) {
                        imageView.setImageResource(resourceId);
                    } else {
                        imageView.setImageResource(R.mipmap.plug_plug);
                    }
                } else {
                    imageView.setImageResource(R.mipmap.plug_plug);
                }
                break;
            case "FT116":
            case "FT132":
            case "FT140":
            case "FT139":
                imageView.setImageResource(R.mipmap.oomi_device_in_walldimmer_icon);
                break;
            case "FT153":
            case "FT151":
                if (deviceShowInfo.getImgId() != null && !deviceShowInfo.getImgId().isEmpty()) {
                    TypedArray array = getResources().obtainTypedArray(R.array.plug_icon);
                    int index = Integer.parseInt(deviceShowInfo.getImgId());
                    int resourceId = array.getResourceId(index, 0);
                    array.recycle();
                    if (resourceId != 0) {
                        imageView.setImageResource(resourceId);
                    } else {
                        imageView.setImageResource(R.mipmap.plug_plug);
                    }
                } else {
                    imageView.setImageResource(R.mipmap.plug_plug);
                }
                break;
            case "FT156":
                if (deviceShowInfo.getImgId() != null && !deviceShowInfo.getImgId().isEmpty()) {
                    TypedArray array = getResources().obtainTypedArray(R.array.plug_icon);
                    int index = Integer.parseInt(deviceShowInfo.getImgId());
                    int resourceId = array.getResourceId(index, 0);
                    array.recycle();
                    if (resourceId != 0) {
                        imageView.setImageResource(resourceId);
                    } else {
                        imageView.setImageResource(R.mipmap.plug_plug);
                    }
                } else {
                    imageView.setImageResource(R.mipmap.plug_plug);
                }
                break;
            case "FT098":
                imageView.setImageResource(R.mipmap.normal_bulb);
                break;
            case "FT149":
                imageView.setImageResource(R.mipmap.normal_siren);
                break;
            case "FT163":
                imageView.setImageResource(R.mipmap.normal_siren);
                break;
            case "FT102":
                imageView.setImageResource(R.mipmap.normal_touch);
                break;
            case "FT130":
                imageView.setImageResource(R.mipmap.normal_mote);
                break;
            case "TPD16":
                // Unlike the other plug_icon branches, the two fallbacks differ here. A present
                // imgId whose entry holds no resource gives plug_plug, while a null or empty imgId
                // gives switch_on_off.
                if (deviceShowInfo.getImgId() != null && !deviceShowInfo.getImgId().isEmpty()) {
                    TypedArray array = getResources().obtainTypedArray(R.array.plug_icon);
                    int index = Integer.parseInt(deviceShowInfo.getImgId());
                    int resourceId = array.getResourceId(index, 0);
                    array.recycle();
                    if (resourceId != 0) {
                        imageView.setImageResource(resourceId);
                    } else {
                        imageView.setImageResource(R.mipmap.plug_plug);
                    }
                } else {
                    imageView.setImageResource(R.mipmap.switch_on_off);
                }
                break;
            case "TPD17":
                imageView.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT057":
                imageView.setImageResource(R.mipmap.plug_ac);
                break;
            case "NEST01":
                imageView.setImageResource(R.mipmap.normal_bulb);
                break;
            case "PHILIPS02":
                imageView.setImageResource(R.mipmap.normal_philips_hue);
                break;
            case "TPD32MO":
                imageView.setImageResource(R.mipmap.ic_sensor_common);
                break;
            case "TPD32OC":
                imageView.setImageResource(R.mipmap.ic_sensor_common);
                break;
            case "TPD07":
                imageView.setImageResource(R.mipmap.ic_sensor_common);
                break;
            case "TPD64":
                imageView.setImageResource(R.mipmap.normal_door_lock);
                break;
            case "TPD32":
            case "TPD33":
                imageView.setImageResource(R.mipmap.ic_sensor_common);
                break;
            case "FT122":
                imageView.setImageResource(R.mipmap.ic_watersensor);
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides a room's device container, which it finds through the checkbox tag set in
     * initLeft. GONE removes the space the container took.
     */
    private CompoundButton.OnCheckedChangeListener leftChildExtendListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LinearLayout view = (LinearLayout) buttonView.getTag();
                    if (isChecked) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            };
    /**
     * Resource ids used as keys for View.setTag(int, Object), so a view can hold extra tags next
     * to its plain tag. getRightView sets VIEW_KEY on each row's trigger checkbox.
     */
    private final int POSITION_KEY = R.id.POSITION_KEY;
    private final int VIEW_KEY = R.id.VIEW_KEY;

    /**
     * Inflates the right row for one condition. The row is tagged with its DeviceShowInfo, and the
     * drag handle is tagged with the row so a long press can find it. The text and icon depend on
     * the serial number: delay rows show the wait time, time rows show the time label, and device
     * rows show name, room and model icon.
     */
    private View getRightView(LayoutInflater inflater, DeviceShowInfo deviceShowInfo) {
        View rightView = inflater.inflate(R.layout.item_iq_condition_right, null);
        rightView.setTag(deviceShowInfo);
        DragView layout_head_dv =
                (DragView) rightView.findViewById(R.id.imageViewDragger);
        layout_head_dv.setOnLongClickListener(mRightOnLongClickListener);
        layout_head_dv.setTag(rightView);
        CheckBox trigger = (CheckBox) rightView.findViewById(R.id.iq_action_right_item_extend);
        ImageView img_icon = (ImageView) rightView.findViewById(R.id.iq_action_right_item_img);
        ForcedTextView left_item_content_ftv =
                (ForcedTextView) rightView.findViewById(R.id.iq_action_right_item_textView);
        ForcedTextView left_room_name_ftv =
                (ForcedTextView) rightView.findViewById(R.id.tvRoomName);
        TextView delay_time_title =
                (TextView) rightView.findViewById(R.id.textView_delay);
        if ("delaySerialNumber".equals(deviceShowInfo.getBd().getSn())) {
            left_item_content_ftv.setText(getString(R.string.delay));
            img_icon.setImageResource(R.mipmap.delay_icon);
            // The delay row reads its stored status for this conditionID. The status is JSON whose
            // "delay" field holds seconds.
            String delayInfo = IQDatabaseImpl.getIQConditionStatusByConditionID(
                    deviceShowInfo.getConditionID());
            String title_content = getString(R.string.wait);
            String minute_str = getString(R.string.minutes);
            String second_str = getString(R.string.seconds);
            // An empty status shows 0 seconds. A null status matches neither branch, so the delay
            // title keeps its current text.
            if ("".equals(delayInfo)) {
                delay_time_title.setText(
                        title_content + 0 + second_str);
            } else if (delayInfo != null && delayInfo.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(delayInfo);
                    String delay = jsonObject.getString("delay");
                    int conditionDelay = 0;
                    int conditionDelayMinute = 0;
                    try {
                        conditionDelay = Integer.parseInt(delay);
                        // Splits the total seconds into minutes and the remaining seconds. For
                        // example, "150" becomes 2 minutes and 30 seconds, while "45" stays 0
                        // minutes and shows only 45 seconds. A non-numeric value leaves both at 0,
                        // so 0 seconds is shown.
                        conditionDelayMinute = conditionDelay / 60;
                        conditionDelay = conditionDelay % 60;
                    } catch (Exception ex) {
                    }
                    if (conditionDelayMinute > 0) {
                        delay_time_title.setText(
                                title_content + conditionDelayMinute + minute_str +
                                        conditionDelay + second_str);
                    } else {
                        delay_time_title.setText(
                                title_content + conditionDelay + second_str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            left_room_name_ftv.setVisibility(View.GONE);
            delay_time_title.setVisibility(View.VISIBLE);
        } else if ("timeSerialNumber".equals(deviceShowInfo.getBd().getSn())) {
            left_item_content_ftv.setText(getString(R.string.time));
            img_icon.setImageResource(R.mipmap.delay_icon);
            left_room_name_ftv.setVisibility(View.GONE);
            delay_time_title.setVisibility(View.GONE);
        } else {
            left_item_content_ftv.setText(deviceShowInfo.getDeviceName());
            left_room_name_ftv.setVisibility(View.VISIBLE);
            left_room_name_ftv.setText(deviceShowInfo.getRoomName());
            setIcon(deviceShowInfo, img_icon);
            delay_time_title.setVisibility(View.GONE);
        }
        // Lets rightChildExtendListener go from the checkbox back to its row, and from the row to
        // its DeviceShowInfo and detail area.
        trigger.setTag(VIEW_KEY, rightView);
        trigger.setOnCheckedChangeListener(rightChildExtendListener);
        return rightView;
    }

    /**
     * A long press on a left row starts a drag. Its local state is a DragInfo of type FROM_LEFT
     * that carries the row. The ClipData is only a fixed placeholder, because mRightDragListener
     * reads only the local state.
     */
    class LeftOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // 内容
            DragInfo dragInfo = new DragInfo();
            View view = (View) v.getTag();
            // 标示
            dragInfo.type = DragInfo.FROM_LEFT;
            dragInfo.view = view;
            // The shadow and the local state both come from the same DragInfo, so the dragged
            // image is the whole left row.
            view.startDrag(new ClipData("desk", new String[0], new ClipData.Item("desk")),
                    new RSIDragShadowBuilder(dragInfo), dragInfo, 0);
            return true;
        }
    }

    /**
     * A long press on a right row's drag handle starts a reorder. resetView first collapses every
     * row so rows are short while dragging. The shadow draws only the row's top part, placed at
     * the touch point recorded by DragView. The local state still carries the full row, which the
     * listener moves.
     */
    class RightOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            resetView();
            //避免拖动时伸展列表
            // 内容
            DragInfo dragInfo = new DragInfo();
            DragView dragView = (DragView) v;
            // 获取touch 中心
            dragInfo.mPoint = dragView.mTouchPoint;
            View rightView = (View) v.getTag();
            // 标示
            dragInfo.type = DragInfo.FROM_RIGHT;
            dragInfo.view = rightView;
            LinearLayout layout_top = (LinearLayout) rightView.findViewById(R.id.layout_top);
            DragInfo mTempDragInfo = new DragInfo();
            mTempDragInfo.mPoint = dragInfo.mPoint;
            mTempDragInfo.view = layout_top;
            rightView.startDrag(new ClipData("desk", new String[0], new ClipData.Item("desk")),
                    new RSIDragShadowBuilder(mTempDragInfo), dragInfo, 0);
            return true;
        }
    }
    /**
     * Handles drops on the right column. Its fields track one drag at a time: the condition being
     * placed, tmpIndex as the current insertion slot, the dragged row, and childHeight as the slot
     * height. The slot is shown by giving the child at tmpIndex a top margin of childHeight, which
     * opens a gap there.
     */
    private View.OnDragListener mRightDragListener = new View.OnDragListener() {

        private DeviceShowInfo startDeviceShowInfo;
        private int tmpIndex;
        private View rightView;
        private int childHeight;

        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            DragInfo dragInfo = (DragInfo) dragEvent.getLocalState();
            // Drags with no DragInfo are refused. Returning false on the start event means this
            // view gets no further events for that drag.
            if (dragInfo == null) {
                return false;
            }
            if (dragInfo.type == DragInfo.FROM_LEFT) {
                switch (dragEvent.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Start of a drag from the left. Only the fields a condition needs are
                        // copied into a fresh DeviceShowInfo, so the left row's object is not
                        // reused. conditionID is assigned later, in addLeftViewToRight. tmpIndex
                        // -1 means no gap is open yet.
                        resetView();
                        rightView = dragInfo.view;
                        tmpIndex = -1;
                        DeviceShowInfo deviceShowInfo = (DeviceShowInfo) rightView.getTag();
                        startDeviceShowInfo = new DeviceShowInfo();
                        startDeviceShowInfo.setBd(deviceShowInfo.getBd());
                        startDeviceShowInfo.setDeviceID(deviceShowInfo.getDeviceID());
                        startDeviceShowInfo.setWiInfoSerializable(
                                deviceShowInfo.getWiInfoSerializable());
                        if ("delaySerialNumber".equals(deviceShowInfo.getBd().getSn())) {
                            startDeviceShowInfo.setDeviceName(getString(R.string.delay));
                        } else {
                            startDeviceShowInfo.setDeviceName(deviceShowInfo.getDeviceName());
                            startDeviceShowInfo.setRoomName(deviceShowInfo.getRoomName());
                            startDeviceShowInfo.setImgId(deviceShowInfo.getImgId());
                        }
                        // The height of the left row becomes the slot height, used both for the
                        // gap size and for turning the drag's y position into a slot.
                        childHeight = rightView.getHeight();
                        break;
                    case DragEvent.ACTION_DROP:
                        // On a drop the open gap is closed before the new row is inserted at
                        // tmpIndex, so the row does not inherit the extra margin.
                        View view1 = iq_condition_right_layout.getChildAt(tmpIndex);
                        if (view1 != null) {
                            ((ViewGroup.MarginLayoutParams) view1.getLayoutParams()).topMargin =
                                    0;
                        }
                        int size = deviceList.size();
                        if(size == 0){
                            addLeftViewToRight(tmpIndex, startDeviceShowInfo);
                        } else {
                            // Time and delay conditions may appear only once. The loop adds only
                            // when it reaches the last entry without a match. A matching entry
                            // shows the duplicate dialog and stops the loop instead. Other kinds
                            // are always added at the slot.
                            if("timeSerialNumber".equals(startDeviceShowInfo.getBd().getSn()) || "delaySerialNumber".equals(startDeviceShowInfo.getBd().getSn())){
                                // time and delay conditions may only be added once
                                for (int j = 0; j < size; j++) {
                                    if (deviceList.get(j).getBd().getSn().equals(startDeviceShowInfo.getBd().getSn())) {
                                        ModelDialogOkInstance mModelDialogOkInstance = new ModelDialogOkInstance();
                                        mModelDialogOkInstance.setContent(getString(R.string.add_same_device));
                                        mModelDialogOkInstance.show(getActivity().getFragmentManager(), null);
                                        break;
                                    }
                                    if (j == size - 1) {
                                        addLeftViewToRight(tmpIndex, startDeviceShowInfo);
                                    }
                                }
                            } else {
                                addLeftViewToRight(tmpIndex, startDeviceShowInfo);
                            }
                        }
                        break;
                    // The end event reaches every registered view whether or not a drop happened.
                    // It closes the gap and expands every row again, undoing the collapse from
                    // resetView. extendView also schedules the scroll to dropIndex.
                    case DragEvent.ACTION_DRAG_ENDED:
                        View view4 = iq_condition_right_layout.getChildAt(tmpIndex);
                        if (view4 != null) {
                            ((ViewGroup.MarginLayoutParams) view4.getLayoutParams()).topMargin =
                                    0;
                        }
                        iq_condition_right_layout.requestLayout();
                        extendView();
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Turns the drag's y position into a slot index and caps it at the child
                        // count, where that last value means append. For example, with childHeight
                        // 100 and two children, y 250 gives slot 2, and y 450 gives 4, capped to
                        // 2.
                        int curIndex = (int) (dragEvent.getY() / childHeight);
                        int count = iq_condition_right_layout.getChildCount() + 1;
                        curIndex = curIndex >= count ? count - 1: curIndex;
                        // Only when the slot changes does the gap move: the old slot's child loses
                        // its margin and the new slot's child gains childHeight.
                        if(curIndex != tmpIndex){
                            View view2 = iq_condition_right_layout.getChildAt(tmpIndex);
                            if (view2 != null) {
                                ((ViewGroup.MarginLayoutParams) view2.getLayoutParams()).topMargin =
                                        0;
                            }
                            View view3 = iq_condition_right_layout.getChildAt(curIndex);
                            if (view3 != null) {
                                ((ViewGroup.MarginLayoutParams) view3.getLayoutParams()).topMargin = childHeight;
                            }
                            tmpIndex = curIndex;
                            iq_condition_right_layout.requestLayout();
                        }
                        break;
                    default:
                        break;
                }
            } else if (dragInfo.type == DragInfo.FROM_RIGHT) {
                switch (dragEvent.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Start of a drag from the right. The trash can is shown, and the row is
                        // taken out of both the list and the layout at once, so later slot indexes
                        // ignore it. startIndex records where to put it back. The gap opens at the
                        // same index, so the column looks unchanged when the drag begins.
                        editIQDetailsFragment.showTrashcan();
                        rightView = dragInfo.view;
                        tmpIndex = iq_condition_right_layout.indexOfChild(rightView);
                        startDeviceShowInfo = (DeviceShowInfo) rightView.getTag();
                        deviceList.remove(startDeviceShowInfo);
                        startIndex = tmpIndex;
                        dropIndex = tmpIndex;
                        iq_condition_right_layout.removeView(rightView);
                        childHeight = rightView.getHeight();
                        View view1 = iq_condition_right_layout.getChildAt(tmpIndex);
                        if (view1 != null) {
                            ((ViewGroup.MarginLayoutParams) view1.getLayoutParams()).topMargin =
                                    childHeight;
                        }
                        break;
                    case DragEvent.ACTION_DROP:
                        View view5 = iq_condition_right_layout.getChildAt(tmpIndex);
                        if (view5 != null) {
                            ((ViewGroup.MarginLayoutParams) view5.getLayoutParams()).topMargin =
                                    0;
                        }
                        // isAdd makes the reinsert happen only once per drag. Both the list and
                        // the layout get the row at tmpIndex, and the new order is persisted.
                        // dropIndex then points the scroll at the moved row.
                        if (!dragInfo.isAdd) {
                            deviceList.add(tmpIndex, startDeviceShowInfo);
                            FTSDKIQAutomationImpl.updateIQConditionOrder(deviceList);
                            iq_condition_right_layout.addView(rightView, tmpIndex);
                            dragInfo.isAdd = true;
                            dropIndex = tmpIndex;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        View view2 = iq_condition_right_layout.getChildAt(tmpIndex);
                        if (view2 != null) {
                            ((ViewGroup.MarginLayoutParams) view2.getLayoutParams()).topMargin =
                                    0;
                        }
                        // This listener never sets isDelete. If the drag was neither dropped here
                        // nor marked deleted, the row goes back to startIndex unchanged. If it was
                        // marked deleted, the row stays out, its condition is deleted by id, and
                        // the shorter list's order is persisted.
                        if(!dragInfo.isAdd&&!dragInfo.isDelete){
                            deviceList.add(startIndex, startDeviceShowInfo);
                            iq_condition_right_layout.addView(rightView, startIndex);
                        }
                        if(dragInfo.isDelete){
                            IQSDKImpl.deleteConditionByConditionId(startDeviceShowInfo.getConditionID());
                            FTSDKIQAutomationImpl.updateIQConditionOrder(deviceList);
                        }
                        iq_condition_right_layout.requestLayout();
                        extendView();
                        // The trash can is hidden with a 150 ms delay once the drag finishes.
                        editIQDetailsFragment.hideTrashcan(150);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Same slot calculation as for left drags. The count includes one extra
                        // place so the row can be dropped after the last child.
                        int curIndex = (int) (dragEvent.getY() / childHeight);
                        int count = iq_condition_right_layout.getChildCount() + 1;
                        curIndex = curIndex >= count ? count - 1: curIndex;
                        if(curIndex != tmpIndex) {
                            View view3 = iq_condition_right_layout.getChildAt(tmpIndex);
                            if (view3 != null) {
                                ((ViewGroup.MarginLayoutParams) view3.getLayoutParams()).topMargin =
                                        0;
                            }
                            View view4 = iq_condition_right_layout.getChildAt(curIndex);
                            if (view4 != null) {
                                ((ViewGroup.MarginLayoutParams) view4.getLayoutParams()).topMargin = childHeight;
                            }
                            tmpIndex = curIndex;
                            //添加请求 getChildAt才能获取到最新的位置
                            iq_condition_right_layout.requestLayout();
                        }
                        break;
                    default:
                        break;
                }
            }
            return true;
        }
    };
    private LeftOnLongClickListener mLeftOnLongClickListener = new LeftOnLongClickListener();

    private RightOnLongClickListener mRightOnLongClickListener = new RightOnLongClickListener();

    /**
     * Expands or collapses a right row's detail area. The first expansion fills the area with a
     * widget: time rows use "conditionTime" and other rows use "condition". Later expansions
     * return early because the area already has a child, so each row builds its widget only once.
     */
    private CompoundButton.OnCheckedChangeListener rightChildExtendListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    View rightView = (View) buttonView.getTag(VIEW_KEY);
                    String position = (String) buttonView.getTag(POSITION_KEY);
                    DeviceShowInfo deviceShowInfo = (DeviceShowInfo) rightView.getTag();
                    RelativeLayout right_extend =
                            (RelativeLayout) rightView.findViewById(R.id.right_extend);
                    if (isChecked) {
                        right_extend.setVisibility(View.VISIBLE);
                        LinearLayout right_h5 = (LinearLayout) rightView.findViewById(R.id.right_h5);
                        if(right_h5.getChildCount()>0){
                            return;
                        }
                        if(deviceShowInfo.getBd().getSn().equals("timeSerialNumber")){
                            mWidgetHelper.addIQH5Widget("conditionTime",deviceShowInfo , right_h5, IQConditionFragment.this, superHtmlCustomWidgetFgList,"");
                        }else{
                            mWidgetHelper.addIQH5Widget("condition",deviceShowInfo , right_h5, IQConditionFragment.this, superHtmlCustomWidgetFgList,"");
                        }
                    } else {
                        right_extend.setVisibility(View.GONE);
                    }
                }
            };

    /**
     * Adds one row per deviceList entry in list order, which sets up the rule that child i matches
     * entry i.
     */
    private void initRight() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceShowInfo deviceShowInfo = deviceList.get(i);
            // 填充布局
            View rightView = getRightView(layoutInflater, deviceShowInfo);
            iq_condition_right_layout.addView(rightView);
        }
    }

    private ImageView unfold_left_btn;
    /**
     * Highlights the tapped left row while its scale animation runs and clears the highlight when
     * it ends. clickView is read when each callback fires, not when the animation starts.
     */
    private AnimatorListenerAdapter clickLeftItemAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            clickView.setBackgroundResource(R.color.clo888b81);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            clickView.setBackgroundResource(0);
        }
    };
    private View clickView;
    private IQOrSceneSlidingMenu slidingMenu_layout;

    /**
     * The unfold button toggles the left menu, a tap on the right area closes it, and a tap on a
     * left row adds that entry as a condition. Taps that FastClickUtils treats as too quick are
     * ignored, which stops one press from adding the same entry twice.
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
        }
    }

    /**
     * Adds the tapped left entry to the end of the conditions, using the same field copy and the
     * same once-only rule for time and delay as the drag path. The tapped row pulses to 1.4 times
     * its size and back over 300 ms. After an add, the handler waits 100 ms, which gives the new
     * row time to be laid out, then scrolls to it.
     */
    private void clickLeftItemToRight() {
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(clickView, "scaleX", 1.0f, 1.4f, 1.0f);
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(clickView, "scaleY", 1.0f, 1.4f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(clickLeftItemAnimatorListener);
        animSet.play(scaleX).with(scaleY);
        animSet.setDuration(300);
        animSet.start();
        // Appending means the index equals the current size. For example, with 3 conditions the
        // new one goes in at index 3 and is stored with orderID 4.
        int index = deviceList.size();
        DeviceShowInfo deviceShowInfo = (DeviceShowInfo) clickView.getTag();
        DeviceShowInfo showInfo = new DeviceShowInfo();
        showInfo.setBd(deviceShowInfo.getBd());
        showInfo.setDeviceID(deviceShowInfo.getDeviceID());
        showInfo.setWiInfoSerializable(deviceShowInfo.getWiInfoSerializable());
        if ("delaySerialNumber".equals(deviceShowInfo.getBd().getSn())) {
            showInfo.setDeviceName(getString(R.string.delay));
        } else {
            showInfo.setDeviceName(deviceShowInfo.getDeviceName());
            showInfo.setRoomName(deviceShowInfo.getRoomName());
            showInfo.setImgId(deviceShowInfo.getImgId());
        }
        if (index == 0) {
            addLeftViewToRight(index, showInfo);
            handler.sendEmptyMessageDelayed(MESSAGEWHAT, 100);
        } else {
            if ("timeSerialNumber".equals(showInfo.getBd().getSn()) || "delaySerialNumber".equals(showInfo.getBd().getSn())) {
                for (int i = 0; i < index; i++) {
                    if (deviceList.get(i).getBd().getSn().equals(showInfo.getBd().getSn())) {
                        ModelDialogOkInstance mModelDialogOkInstance = new ModelDialogOkInstance();
                        mModelDialogOkInstance.setContent(getString(R.string.add_same_device));
                        mModelDialogOkInstance.show(getActivity().getFragmentManager(), null);
                        break;
                    }
                    if (i == index - 1) {
                        addLeftViewToRight(index, showInfo);
                        handler.sendEmptyMessageDelayed(MESSAGEWHAT, 100);
                    }
                }
            } else {
                addLeftViewToRight(index, showInfo);
                handler.sendEmptyMessageDelayed(MESSAGEWHAT, 100);
            }
        }
    }

    /**
     * The what value of the delayed message that scrolls the right column to dropIndex.
     */
    public static int MESSAGEWHAT = 0x1;

    /**
     * Row the scroll handler scrolls to. addLeftViewToRight and a right-drag drop set it.
     */
    private int dropIndex = 0;

    private EditIQDetailsFragment editIQDetailsFragment;

    /**
     * Position a right row had when its drag began. It is used to put the row back when the drop
     * does not land in the column.
     */
    private int startIndex;

    /**
     * Collapses every right row and gives the scroll view a 550 px bottom margin. That value is in
     * raw pixels, not dp, and is set before a drag. The margin goes back to 0 in extendView once
     * isFirstExtendView is true.
     */
    public void resetView() {
        int childCount = iq_condition_right_layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View rightView = iq_condition_right_layout.getChildAt(i);
            CheckBox checkBox =
                    (CheckBox) rightView.findViewById(R.id.iq_action_right_item_extend);
            checkBox.setChecked(false);
        }
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(iq_condition_sv.getLayoutParams());
        layoutParams.setMargins(0, 0, 0, 550);
        iq_condition_sv.setLayoutParams(layoutParams);
    }

    /**
     * Expands every right row; each row's first expansion builds its widget. Then it schedules the
     * scroll to dropIndex. After the first resume it also resets the scroll view's bottom margin
     * to 0.
     */
    private void extendView() {
        int childCount = iq_condition_right_layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View rightView = iq_condition_right_layout.getChildAt(i);
            CheckBox checkBox =
                    (CheckBox) rightView.findViewById(R.id.iq_action_right_item_extend);
            checkBox.setChecked(true);
        }
        handler.sendEmptyMessageDelayed(MESSAGEWHAT, 100);
        if (isFirstExtendView) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(iq_condition_sv.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 0);
            iq_condition_sv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It scrolls so the top of the
     * row at dropIndex lines up with the view's top. When there is no child at that index, the
     * resulting exception sends the view to the bottom instead.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGEWHAT) {
                try {
                    int top = iq_condition_right_layout.getChildAt(dropIndex).getTop();
                    iq_condition_sv.smoothScrollTo(0, top);
                } catch (Exception ex) {
                    iq_condition_sv.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        }
    };

    /**
     * Gives the condition a new id built from the IQ id and the device id, then inserts it into
     * the list and the column at the same index and expands its row. It then writes the condition
     * record, persists the whole order, and records the index for scrolling. index must lie
     * between 0 and the list size, or the list insert throws.
     */
    private void addLeftViewToRight(int index, DeviceShowInfo deviceShowInfo) {
        String deviceUUID = deviceShowInfo.getDeviceID();
        String conditionID =
                RSIUtil.createId(false, iQinfo.getIQId(), deviceUUID);
        deviceShowInfo.setConditionID(conditionID);
        deviceList.add(index, deviceShowInfo);
        View rightView = addItemFromLeft(deviceShowInfo);
        CheckBox checkBox =
                (CheckBox) rightView.findViewById(R.id.iq_action_right_item_extend);
        checkBox.setChecked(true);
        iq_condition_right_layout.addView(rightView, index);
        createConditionInfo(deviceShowInfo, index, iQinfo.getIQId(), deviceUUID,
                conditionID);
        FTSDKIQAutomationImpl.updateIQConditionOrder(deviceList);
        dropIndex = index;
    }

    private View addItemFromLeft(DeviceShowInfo deviceShowInfo) {
        return getRightView(getActivity().getLayoutInflater(), deviceShowInfo);
    }

    /**
     * Handles drags over the two edge flags. Entering the bottom flag scrolls down by 80% of the
     * scroll view's height, and entering the top flag scrolls up by the same amount: a height of
     * 1000 px gives 800 px. Returning true to the start event keeps these views receiving later
     * events for the drag.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                // scroll the list when a drag reaches the top or bottom edge
                switch (v.getId()) {
                    case R.id.right_iq_condition_bottom_flag:
                        iq_condition_sv.smoothScrollBy(0, (int) (iq_condition_sv.getHeight() * 0.8));
                        break;
                    case R.id.right_iq_condition_top_flag:
                        iq_condition_sv.smoothScrollBy(0, -(int) (iq_condition_sv.getHeight() * 0.8));
                        break;
                    default:
                        break;
                }
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            case DragEvent.ACTION_DROP:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Stores the condition for this IQ with a 1-based order, so index 0 becomes orderID 1. The
     * serial number comes from the device's bd.
     */
    private void createConditionInfo(DeviceShowInfo deviceShowInfo, int index, String iqid, String deviceUUID, String conditionID) {
        ConditionInfo mConditionInfo = new ConditionInfo();
        mConditionInfo.setIQId(iqid);
        mConditionInfo.setSerialNumber(deviceShowInfo.getBd().getSn());
        mConditionInfo.setDeviceUUID(deviceUUID);
        mConditionInfo.setOrderID(index + 1);
        mConditionInfo.setConditionID(conditionID);
        mConditionImpl.createCondition(mConditionInfo);
    }

    /**
     * Asks whether to save before leaving, reusing a dialog already registered under the tag. The
     * left choice leaves at once through syncAutoSceneWHenFinish. The right choice shows a loading
     * dialog with a 30-second timeout and submits the IQ's triggers, conditions and actions in
     * that order. If any of those calls throws, the loading dialog is hidden and a failure toast
     * is shown.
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
                    } catch (Exception ex) {
                        dialogUtils.hideOomiDialog();
                        OomiToast.showOomiToast(mActivity, getString(R.string.operation_failure));
                    }
                }
            });
        }
        isSaveSceneDialog.show(getActivity().getSupportFragmentManager(), TAG_DIALOG_IS_SAVE_SCENE);
    }

    /**
     * Requests the IQ's full scene information, then replaces this screen with the menu fragment
     * returned by SettingFragmentFactory.getMenuFragment(32).
     */
    private void syncAutoSceneWHenFinish() {
        FTP2PCMD.getIqSceneAllInfo(iQinfo);
        ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment(32));
    }

    /**
     * The test button runs the IQ's actions and turns the revert button on. The revert button
     * resets those actions and changes the revert state again. The back button is guarded by the
     * longer fast-click check before the save dialog opens.
     */
    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()) {
            case R.id.test_icon:
                IQSDKImpl.testIQActions(iQinfo);
                ((SettingsActivity) mActivity).setSettingsRevertViewStatus(true, false);
                break;
            case R.id.revert_icon:
                IQSDKImpl.resetIQActions(iQinfo);
                ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false, true);
                break;
            case R.id.settings_back:
                if (FastClickUtils.isFastLongTimeClick()) {
                    return;
                }
                navigateBack();
                break;
            default:
                break;
        }
    }
}
