/*
 * Edits the triggers of one IQ automation on a two-pane screen: a sliding left menu lists rooms
 * with their devices plus a fixed time entry, and the right column lists the triggers already on
 * the IQ. A device joins the right column by a tap or a long-press drag, and a right row can be
 * long-press dragged to a new slot or onto the trashcan shown by the parent EditIQDetailsFragment.
 * deviceList and the right LinearLayout's children are kept in the same order, so index i in one
 * is row i in the other; each add or move pushes the full order through FTSDKIQAutomationImpl, and
 * each add also creates a TriggerInfo through TriggerImpl. Expanding a right row loads its HTML
 * widget into the row the first time only, and a Handler scrolls the list to the last touched row
 * after a short delay. setData and setDeviceList must be called before the view is built, and the
 * host activity must be a SettingsActivity, whose back button asks whether to save the IQ before
 * leaving.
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
import android.util.DisplayMetrics;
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
import com.fenrorel.SDK.BLL.impl.TriggerImpl;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.entities.TriggerInfo;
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

/**
 * Implements the fragment-wide drag listener for the top and bottom scroll flags, the click
 * handler, the sliding menu's scroll callback and the host's settings-button callback; the right
 * column has its own drag listener, mRightDragListener.
 */
public class IQTriggerFragment extends BaseFragment implements View.OnDragListener,View.OnClickListener,IQOrSceneSlidingMenu.OnHorizontalScrollListener, SettingsActivity.OnSettingsButtonListener{
    /**
     * Tag under which the save prompt is registered, so navigateBack can find a dialog that is
     * already attached instead of building a second one.
     */
    private static final String TAG_DIALOG_IS_SAVE_SCENE = "IS_SAVE_SCENE";
    private OomiTwoOptionsDialog isSaveSceneDialog;
    private ScrollView iq_trigger_sv;
    private LinearLayout iq_trigger_left_layout;
    private LinearLayout iq_trigger_right_layout;
    private ImageView unfold_left_btn;
    public IQOrSceneSlidingMenu slidingMenu_layout;
    /**
     * Triggers shown in the right column, in display order; every insert or removal here is paired
     * with the same insert or removal on iq_trigger_right_layout so the indices stay aligned.
     */
    private ArrayList<DeviceShowInfo> deviceList;
    /**
     * Rooms with their devices, used only to build the left menu in initLeft.
     */
    private ArrayList<RoomGroupInfo> roomList;
    private DialogUtils dialogUtils;
    /**
     * The what value for messages that scroll the list to the row at dropIndex.
     */
    public static int MESSAGEWHAT=1;
    /**
     * Resource IDs used as keys for View.setTag(int, Object); that method requires keys that are
     * app resource IDs.
     */
    private final int POSITION_KEY = R.id.POSITION_KEY;
    private final int VIEW_KEY = R.id.VIEW_KEY;
    /**
     * Index of the right row most recently added or dropped; the Handler scrolls to it, so it must
     * be set before the delayed message is handled.
     */
    private int dropIndex = 0;
    private EditIQDetailsFragment editIQDetailsFragment;
    private IQInfo iqInfo;
    /**
     * Built without an explicit Looper, so it runs on the thread that creates the fragment; its
     * messages are sent with a 100 ms delay, which gives the layout time to settle before it
     * scrolls.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Scrolls so that the top of row dropIndex sits at the top of the visible area.
            if (msg.what == MESSAGEWHAT) {
                try {
                    // 将滚动条拉到dropIndex所指示的位置
                    iq_trigger_sv.smoothScrollTo(0, iq_trigger_right_layout.getChildAt(dropIndex).getTop());
                }catch (Exception e){
                    // getChildAt returns null when dropIndex is beyond the last row, and
                    // dereferencing it throws; the list then simply scrolls to its end.
                    iq_trigger_sv.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }else if(msg.what == 2){
                // A message with what equal to 2 always scrolls to the end of the list.
                iq_trigger_sv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }
    };
    /**
     * Widget fragments handed to AddH5WidgetHelper each time a right row loads its HTML widget.
     */
    private Map<String,SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;
    private AddH5WidgetHelper mWidgetHelper;
    private TriggerImpl mTriggerImpl;

    /**
     * Must be set before the user confirms saving, since the save path in navigateBack shows and
     * hides its progress dialog through this object.
     */
    public void setDialogUtils(DialogUtils dialogUtils) {
        this.dialogUtils = dialogUtils;
    }

    /**
     * The list is kept by reference, so the caller's list is the one that changes as triggers are
     * added, moved or deleted.
     */
    public void setDeviceList(ArrayList<DeviceShowInfo> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Builds the whole screen once: it inflates the layout, converts the right column's padding
     * from dp to px (17 dp right, 75 dp bottom; at a density of 2 that is 34 px and 150 px), wires
     * the time entry and the scroll flags, fills both columns and sets up the host's title bar. It
     * reads deviceList and iqInfo, so both setters must run first.
     */
    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_iq_trigger, null);
        iq_trigger_sv = (ScrollView)view.findViewById(R.id.iq_trigger_sv);
        iq_trigger_left_layout = (LinearLayout)view.findViewById(R.id.iq_trigger_left_layout);
        iq_trigger_right_layout = (LinearLayout)view.findViewById(R.id.iq_trigger_right_layout);
        unfold_left_btn = (ImageView)view.findViewById(R.id.unfold_left_btn);
        RelativeLayout right_layout = (RelativeLayout)view.findViewById(R.id.right_layout);
        slidingMenu_layout = (IQOrSceneSlidingMenu) view.findViewById(R.id.slidingMenu_layout);
        // applyDimension multiplies by the display density, so the padding keeps the same physical
        // size on every screen.
        DisplayMetrics dm = mActivity.getApplicationContext().getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, dm);
        int pxb = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, dm);
        iq_trigger_right_layout.setPadding(0, 0, px, pxb);
        slidingMenu_layout.setOnHorizontalScrollListener(this);
        unfold_left_btn.setOnClickListener(this);
        right_layout.setOnClickListener(this);
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
        superHtmlCustomWidgetFgList = new HashMap<>();
        mWidgetHelper = new AddH5WidgetHelper();
        mTriggerImpl = new TriggerImpl();
        //初始化time
        View time_layout = view.findViewById(R.id.time_layout);
        // The time entry is not a real device; its Bd serial number is "timeSerialNumber", which
        // the code below checks to skip the duplicate test and to use the time name, icon and
        // widget.
        DeviceShowInfo info = SceneImpl.getTriggersTimeInfo();
        info.setDeviceName(getString(R.string.time));
        // The row's tag holds its DeviceShowInfo and the clickable child's tag holds the row, so
        // onClick and the long-click listener both reach the DeviceShowInfo through two getTag
        // calls.
        time_layout.setTag(info);
        RelativeLayout left_item_click_layout = (RelativeLayout)time_layout.findViewById(R.id.left_item_click_layout);
        left_item_click_layout.setOnClickListener(this);
        left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
        left_item_click_layout.setTag(time_layout);
        //拖拽效果
        TextView right_iq_trigger_top_flag = (TextView) view.findViewById(R.id.right_iq_trigger_top_flag);
        TextView right_iq_trigger_bottom_flag = (TextView) view.findViewById(R.id.right_iq_trigger_bottom_flag);
        right_iq_trigger_top_flag.setOnDragListener(this);
        right_iq_trigger_bottom_flag.setOnDragListener(this);
        // Loaded before initLeft, which iterates roomList.
        roomList = new IQImpl().getRoomAndDeviceList("1");
        initLeft();
        initRight();
        // The right column gets its own listener because it must handle both copy-in and reorder
        // drags, unlike the two flags above, which only scroll.
        iq_trigger_right_layout.setOnDragListener(mRightDragListener);
        ((SettingsActivity)mActivity).setSettingTitleNameDisplay(iqInfo.getIQName());
        ((SettingsActivity)mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity)mActivity).setSettingsRevertViewStatus(false, false);
        ((SettingsActivity)mActivity).setDonTextStatu(false,"");
        ((SettingsActivity)mActivity).setSettingsButtonViewStatus(false);
        ((SettingsActivity)mActivity).setOnSettingsButtonListener(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return view;
    }


    /**
     * Each time the fragment is shown or hidden, the host's revert and test controls are turned
     * off and the left menu is closed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false,false);
        closeMenu();

    }

    /**
     * Guarded because this method is public and may be called before initView has found the menu
     * view.
     */
    public void closeMenu() {
        if (slidingMenu_layout!=null) {
            slidingMenu_layout.closeMenu();
        }
    }

    /**
     * False until the first onResume has expanded every right row; extendView also reads it to
     * decide whether to clear the scroll view's bottom margin.
     */
    private boolean isFirstExtendView;
    @Override
    public void onResume() {
        super.onResume();


        // extendView runs while the flag is still false, so on this first call the rows expand but
        // the scroll view's margin is left unchanged; every later call (at the end of a drag) also
        // resets that margin to 0.
        if (!isFirstExtendView) {
            extendView();
            isFirstExtendView = true;
        }
    }

    /**
     * Closes the left menu whenever the fragment leaves the foreground, so it reopens closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        slidingMenu_layout.closeMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The unfold button toggles the left menu, a tap on the right pane closes it, and a tap on a
     * left item adds that item to the right column.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.unfold_left_btn:
                slidingMenu_layout.toggle();
                break;
            case R.id.right_layout:
                slidingMenu_layout.closeMenu();
                break;
            case R.id.left_item_click_layout:
                // isFastClick filters repeated taps, so one quick double tap cannot add the same
                // item twice.
                if(!FastClickUtils.isFastClick()){
                    // clickView must be set before clickLeftItemToRight, which animates it and
                    // whose animation listener reads the same field.
                    clickView = (View)v.getTag();
                    clickLeftItemToRight();
                    slidingMenu_layout.closeMenu();
                }
                break;
        }
    }

    /**
     * Receives the host toolbar buttons: back opens the save prompt, revert resets the IQ's
     * actions and test runs them, and each of the last two updates the host's revert and test
     * icons.
     */
    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()){
            case R.id.settings_back:
                // A longer fast-click window than the item taps, so the save prompt is not opened
                // twice by a double tap.
                if (!FastClickUtils.isFastLongTimeClick()) {
                    navigateBack();
                }
                break;
            case R.id.revert_icon:
                IQSDKImpl.resetIQActions(iqInfo);
                ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false,true);
                break;
            case R.id.test_icon:
                IQSDKImpl.testIQActions(iqInfo);
                ((SettingsActivity) mActivity).setSettingsRevertViewStatus(true,false);
                break;
        }
    }

    /**
     * The left row last tapped; shared by clickLeftItemToRight and animatorListenerAdapter.
     */
    private View clickView;
    /**
     * Pulses the tapped left row to 1.4 times its size and back over 300 ms, then appends a new
     * right row for the same device unless that device is already a trigger.
     */
    private void clickLeftItemToRight() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(clickView, "scaleX", 1f,1.4f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(clickView, "scaleY", 1f, 1.4f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.addListener(animatorListenerAdapter);
        set.play(animator1).with(animator2);
        set.setDuration(300);//动画持续时间，单位为毫秒
        set.start();
        boolean sameDevice = false;
        // The new row goes at the end: with three triggers the index is 3, so it becomes the
        // fourth row.
        int index = deviceList.size();
        DeviceShowInfo info = (DeviceShowInfo)clickView.getTag();
        // A new DeviceShowInfo is filled from the left item, so the trigger ID set later in
        // addLeftViewToRight is stored on the right-side entry and not on the left menu's object.
        DeviceShowInfo rightInfo = new DeviceShowInfo();
        rightInfo.setBd(info.getBd());
        rightInfo.setDeviceID(info.getDeviceID());
        rightInfo.setWiInfoSerializable(info.getWiInfoSerializable());
        // The time entry gets only the localized time name; room name and image ID are copied for
        // real devices alone.
        if ("timeSerialNumber".equals(info.getBd().getSn())){
            rightInfo.setDeviceName(getString(R.string.time));
        }else {
            rightInfo.setDeviceName(info.getDeviceName());
            rightInfo.setRoomName(info.getRoomName());
            rightInfo.setImgId(info.getImgId());
        }

        // Duplicates are matched by Bd serial number; the time entry skips this test, so it can be
        // added more than once, and an empty list has nothing to compare.
        if ((index != 0)&&(!"timeSerialNumber".equals(rightInfo.getBd().getSn()))) {
            for (int i = 0; i < index; i++) {
                if (deviceList.get(i).getBd().getSn().equals(rightInfo.getBd().getSn())) {
                    ModelDialogOkInstance dialog = new ModelDialogOkInstance();
                    dialog.setContent(getString(R.string.add_same_device));
                    dialog.show(mActivity.getFragmentManager(), null);
                    sameDevice = true;
                    break;
                }
            }
        }
        // On a duplicate an OK dialog is shown and nothing is added or saved.
        if (!sameDevice) {
            addLeftViewToRight(index, rightInfo);
            // Scrolls to the new row once it has been laid out.
            handler.sendEmptyMessageDelayed(MESSAGEWHAT,100);
        }
    }

    /**
     * Highlights the tapped row while the pulse runs; resource 0 removes the background again when
     * it ends.
     */
    AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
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
     * Inserts one trigger at index in both deviceList and the right layout, creates its
     * TriggerInfo record, saves the new order of the whole list and records the index for the
     * delayed scroll.
     */
    private void addLeftViewToRight(int index,DeviceShowInfo rightInfo) {
        String deviceId = rightInfo.getDeviceID();
        // The trigger ID is built by RSIUtil from the IQ ID and the device ID.
        String triggerID = RSIUtil.createId(false,iqInfo.getIQId(),deviceId);
        rightInfo.setTriggerID(triggerID);
        // The list insert and the view insert use the same index, which keeps list entry i and row
        // i describing the same trigger.
        deviceList.add(index, rightInfo);
        View view = addItemFromLeft(rightInfo);
        CheckBox cb = ((CheckBox) view.findViewById(R.id.iq_action_right_item_extend));
        // The row's checkbox listener is already attached, so checking it here shows the row's
        // panel and loads its HTML widget at once.
        cb.setChecked(true);
        iq_trigger_right_layout.addView(view, index);
        // orderId is one-based: a trigger inserted at index 0 is stored with order 1.
        createTriggerInfo(rightInfo,index,iqInfo.getIQId(),deviceId,triggerID);
        // Every insert shifts the entries after it, so the order of the whole list is written, not
        // just the new entry.
        FTSDKIQAutomationImpl.updateIQTriggerOrder(deviceList);
        dropIndex = index;
    }

    /**
     * Must be called before the view is built, since initView, the trigger inserts and the save
     * path all read iqInfo.
     */
    public void setData(IQInfo mIQInfo, EditIQDetailsFragment mEditIQDetailsFragment) {
        iqInfo = mIQInfo;
        editIQDetailsFragment = mEditIQDetailsFragment;
    }

    private OnMenuOpenListener mListener;
    /**
     * Forwards the sliding menu's open state and offset to the listener; mListener is used without
     * a null check, so setOnMenuOpenListener must be called before the menu can move.
     */
    @Override
    public void HorizontalScrollListener(boolean open, int x) {
        mListener.IQTriggerMenuOpenListener(open,x);
    }

    public void setOnMenuOpenListener(OnMenuOpenListener listener) {
        mListener = listener;
    }

    public interface OnMenuOpenListener{
        public void IQTriggerMenuOpenListener(boolean open, int x);
    }

    /**
     * Shows or hides a room's device list in the left menu; each room checkbox's tag is the
     * container holding that room's devices.
     */
    CompoundButton.OnCheckedChangeListener leftChildExtendListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            LinearLayout ll_popup = (LinearLayout) v.getTag();
            if (isChecked) {
                ll_popup.setVisibility(View.VISIBLE);
            } else {
                ll_popup.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Expanding a right row shows its panel and, the first time only, loads the HTML widget into
     * it; collapsing only hides the panel, so the loaded widget and its state stay in the row.
     */
    CompoundButton.OnCheckedChangeListener rightChildExtendListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            // getRightView stores the row under VIEW_KEY, and the row's own tag holds its
            // DeviceShowInfo.
            View rightView = (View) v.getTag(VIEW_KEY);
            String tag = (String) v.getTag(POSITION_KEY);
            DeviceShowInfo info = (DeviceShowInfo) rightView.getTag();
            RelativeLayout ll_popup = (RelativeLayout) rightView.findViewById(R.id.right_extend);
            if (isChecked) {
                ll_popup.setVisibility(View.VISIBLE);
                LinearLayout right_h5 = (LinearLayout) rightView.findViewById(R.id.right_h5);
                // A widget already loaded into this row is not added again, so repeated expanding
                // keeps a single widget.
                if (right_h5.getChildCount()>0){
                    return;
                }
                // The time entry loads the "triggerTime" widget kind; every other device loads
                // "trigger".
                if (info.getBd().getSn().equals("timeSerialNumber")){
                    mWidgetHelper.addIQH5Widget("triggerTime", info, right_h5, IQTriggerFragment.this, superHtmlCustomWidgetFgList,"");
                }else {
                    mWidgetHelper.addIQH5Widget("trigger", info, right_h5, IQTriggerFragment.this, superHtmlCustomWidgetFgList,"");
                }
            } else {
                ll_popup.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Starts a copy drag from a left menu item; it is attached to the clickable part of each left
     * row and of the time row.
     */
    class LeftOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // FROM_LEFT marks a copy from the left menu. The ClipData is a fixed placeholder; the
            // real payload is the DragInfo passed as local state, which only listeners in this app
            // can read.
            DragInfo info = new DragInfo();
            // The pressed view's tag is its whole row, whose own tag holds the DeviceShowInfo that
            // mRightDragListener reads at ACTION_DRAG_STARTED.
            View view = (View) v.getTag();
            info.type = DragInfo.FROM_LEFT;
            info.view = view;
            view.startDrag(new ClipData(
                            "desk", new String[] {}, new ClipData.Item("desk")),
                    new RSIDragShadowBuilder(info), info, 0);
            // Returning true consumes the long press, so the row's click handler does not also
            // fire.
            return true;
        }
    }
    LeftOnLongClickListener mLeftOnLongClickListener = new LeftOnLongClickListener();

    /**
     * 右侧控件的拖拽监听:从左边拖入或在右侧内排序
     */
    private View.OnDragListener mRightDragListener = new View.OnDragListener() {
        // These fields hold the state of the current drag and are overwritten at each
        // ACTION_DRAG_STARTED. DragInfo.type picks the mode: FROM_LEFT copies a device in from
        // the left menu, FROM_RIGHT reorders a row already on the right.
        int startListIndex;
        View startView;
        int rightChildHeight;
        DeviceShowInfo startInfo;
        int index;
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // The DragInfo passed to startDrag tells copy-in drags from reorder drags.
            DragInfo info = (DragInfo) event.getLocalState();
            // Drags without a DragInfo are ignored; returning false at ACTION_DRAG_STARTED means
            // this listener receives no more events for that drag.
            if (info == null) {
                return false;
            }
            // Every drag event closes the left menu, so the menu gets out of the way once a drag
            // reaches the right column.
            slidingMenu_layout.closeMenu();
            if (info.type == DragInfo.FROM_LEFT) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Collapses every right row and adds a bottom margin to the scroll view
                        // before the copy drag starts.
                        resetView();
                        startView = info.view;
                        // -1 means no slot has been chosen yet; the first ACTION_DRAG_LOCATION
                        // always differs from it and opens a gap.
                        index = -1;
                        DeviceShowInfo oldInfo = (DeviceShowInfo) startView.getTag();
                        // As with a tap, a new DeviceShowInfo is built so the left menu's object
                        // is left as it is; the time entry gets only the localized time name.
                        startInfo = new DeviceShowInfo();
                        startInfo.setBd(oldInfo.getBd());
                        startInfo.setDeviceID(oldInfo.getDeviceID());
                        startInfo.setWiInfoSerializable(oldInfo.getWiInfoSerializable());
                        if ("timeSerialNumber".equals(oldInfo.getBd().getSn())){
                            startInfo.setDeviceName(getString(R.string.time));
                        }else {
                            startInfo.setDeviceName(oldInfo.getDeviceName());
                            startInfo.setRoomName(oldInfo.getRoomName());
                            startInfo.setImgId(oldInfo.getImgId());
                        }
                        // The height of the left row being dragged; it is both the slot size for
                        // the pointer arithmetic and the gap opened between right rows.
                        rightChildHeight = startView.getHeight();

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // The target slot is the pointer Y divided by the dragged row's height, so
                        // every right row is assumed to be that height. With a height of 120 and a
                        // Y of 370 the slot is 3. For FROM_LEFT the height comes from the left menu
                        // row being dragged.
                        int newIndex = (int) (event.getY() / rightChildHeight);
                        // One slot more than the rows, so a drop past the last row appends; with 4
                        // rows a Y that divides to 7 is clamped to slot 4, the end of the list.
                        int totalChildCount = iq_trigger_right_layout.getChildCount() + 1;
                        if (newIndex >= totalChildCount) {
                            newIndex = totalChildCount - 1;
                        }
                        // The gap moves only when the slot changes: the row that held it loses its
                        // top margin and the row now at the slot gets a top margin equal to the
                        // dragged height, which opens an empty space at the drop point.
                        if (newIndex != index) {
                            View up = iq_trigger_right_layout.getChildAt(index);
                            if (up != null) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) up.getLayoutParams();
                                params.topMargin = 0;
                            }
                            View down = iq_trigger_right_layout.getChildAt(newIndex);
                            if (down != null) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) down.getLayoutParams();
                                params.topMargin = rightChildHeight;
                            }
                            index = newIndex;
                            iq_trigger_right_layout.requestLayout();
                        }
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DROP:
                        // Closes the gap before inserting, since the row that held it is pushed
                        // down one position by the new row.
                        View drop = iq_trigger_right_layout.getChildAt(index);
                        if (drop != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) drop.getLayoutParams();
                            params.topMargin = 0;
                        }
                        // Same duplicate rule as a tap: real devices are matched by serial number,
                        // while the time entry and an empty list skip the test.
                        boolean isAdd = true;
                        if (deviceList.size() != 0&&(!"timeSerialNumber".equals(startInfo.getBd().getSn()))) {
                            for (int i = 0; i < deviceList.size(); i++) {
                                if (deviceList.get(i).getBd().getSn().equals(startInfo.getBd().getSn())) {
                                    isAdd = false;
                                    ModelDialogOkInstance dialog = new ModelDialogOkInstance();
                                    dialog.setContent(getString(R.string.add_same_device));
                                    dialog.show(mActivity.getFragmentManager(), null);

                                    break;
                                }
                            }
                            if (isAdd) {
                                addLeftViewToRight(index,startInfo);
                            }
                        } else {
                            addLeftViewToRight(index,startInfo);
                        }
                        break;
                    // The system sends ACTION_DRAG_ENDED to every listener that returned true at
                    // ACTION_DRAG_STARTED, including drags released outside the column, so the gap
                    // is always cleared and the rows expanded again here.
                    case DragEvent.ACTION_DRAG_ENDED:
                        View e = iq_trigger_right_layout.getChildAt(index);
                        if (e != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) e.getLayoutParams();
                            params.topMargin = 0;
                        }
                        iq_trigger_right_layout.requestLayout();
                        // Re-expands every row, which was collapsed at the start of the drag, and
                        // schedules the scroll to dropIndex.
                        extendView();

                        break;
                }

            } else if (info.type == DragInfo.FROM_RIGHT) {
                // A reorder drag takes the row out of the list and layout when it starts and puts
                // it back on drop; if it is not dropped in the column it is put back at its old
                // place, or deleted when info.isDelete is set.
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Shows the parent's trashcan for the length of the drag; it is hidden
                        // again at ACTION_DRAG_ENDED.
                        editIQDetailsFragment.showTrashcan();
                        startView = info.view;
                        index = iq_trigger_right_layout.indexOfChild(startView);
                        startInfo = (DeviceShowInfo) startView.getTag();
                        // The row leaves deviceList and the layout at once, so the slot arithmetic
                        // below works on the remaining rows only.
                        deviceList.remove(startInfo);
                        // Kept so a drag that ends without a drop or a delete can restore the row
                        // to the place it came from.
                        startListIndex = index;
                        dropIndex = index;
                        iq_trigger_right_layout.removeView(startView);
                        rightChildHeight = startView.getHeight();
                        // The row that moved up into the freed slot gets a top margin of the
                        // dragged height, so the list does not visibly jump when the row is lifted
                        // out.
                        View view = iq_trigger_right_layout.getChildAt(index);
                        if (view != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                            params.topMargin = rightChildHeight;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Same slot arithmetic as the copy drag, with the height taken from the
                        // dragged right row.
                        int newIndex = (int) (event.getY() / rightChildHeight);
                        int totalChildCount = iq_trigger_right_layout.getChildCount() + 1;
                        if (newIndex >= totalChildCount) {
                            newIndex = totalChildCount - 1;
                        }
                        if (newIndex != index) {
                            View up = iq_trigger_right_layout.getChildAt(index);
                            if (up != null) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) up.getLayoutParams();
                                params.topMargin = 0;
                            }
                            View down = iq_trigger_right_layout.getChildAt(newIndex);
                            if (down != null) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) down.getLayoutParams();
                                params.topMargin = rightChildHeight;
                            }
                            index = newIndex;
                            iq_trigger_right_layout.requestLayout();
                        }
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DROP:
                        // Closes the gap before the row is reinserted at the slot.
                        View drop = iq_trigger_right_layout.getChildAt(index);
                        if (drop != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) drop.getLayoutParams();
                            params.topMargin = 0;
                        }
                        // isAdd records that the row is back in place, so ACTION_DRAG_ENDED does
                        // not insert it a second time.
                        if (!info.isAdd) {
                            deviceList.add(index, startInfo);
                            // The order is saved before the view is reinserted, and it is saved
                            // again only on delete, so a restore in ACTION_DRAG_ENDED leaves the
                            // stored order as it was.
                            FTSDKIQAutomationImpl.updateIQTriggerOrder(deviceList);
                            iq_trigger_right_layout.addView(startView, index);
                            info.isAdd = true;
                            dropIndex = index;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        View itemAction = iq_trigger_right_layout.getChildAt(index);
                        if (itemAction != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemAction.getLayoutParams();
                            params.topMargin = 0;
                        }
                        // Not dropped in the column and not deleted: the row returns to
                        // startListIndex, the index it had at the start, in both the list and the
                        // layout.
                        if ((!info.isAdd) && (!info.isDelete)) {
                            deviceList.add(startListIndex, startInfo);
                            iq_trigger_right_layout.addView(startView, startListIndex);
                        }
                        // On delete the row stays out of the list and layout, its trigger record
                        // is removed by trigger ID, and the shorter list's order is saved.
                        if (info.isDelete) {
                            IQSDKImpl.deleteTriggerByTriggerId(startInfo.getTriggerID());
                            FTSDKIQAutomationImpl.updateIQTriggerOrder(deviceList);
                        }
                        iq_trigger_right_layout.requestLayout();
                        extendView();
                        // The trashcan is hidden after 150 ms.
                        editIQDetailsFragment.hideTrashcan(150);

                        break;
                }
            }
            return true;
        }
    };

    /**
     * Starts a reorder drag from a right row's drag handle; the whole row is the drag's payload,
     * while the shadow shows only the row's top section.
     */
    class RightOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Collapses every right row before the drag starts.
            resetView();
            DragInfo info = new DragInfo();
            // The touch point recorded by the DragView handle is passed with the drag information.
            info.mPoint = ((DragView) v).mTouchPoint;
            View view = (View) v.getTag();
            info.type = DragInfo.FROM_RIGHT;
            info.view = view;

            // A second DragInfo carries only layout_top and the same touch point for the shadow
            // builder, so the shadow is the row's header and not the expanded panel.
            LinearLayout layout_top = (LinearLayout) view.findViewById(R.id.layout_top);
            DragInfo topInfo = new DragInfo();
            topInfo.mPoint = info.mPoint;
            topInfo.view = layout_top;
            view.startDrag(new ClipData("desk", new String[]{}, new ClipData.Item("desk")),
                    new RSIDragShadowBuilder(topInfo), info, 0);

            return true;
        }
    }

    RightOnLongClickListener mRightOnLongClickListener = new RightOnLongClickListener();

    /**
     * 初始化左边的控件
     */
    private void initLeft() {
        // Builds one expandable entry per room, and under it one clickable item per device; each
        // item is wired for both tap-to-add and long-press drag.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        for (int i = 0; i < roomList.size(); i++) {
            RoomGroupInfo roomInfo = roomList.get(i);
            View view = inflater.inflate(R.layout.item_iq_action_left, null);
            TextView itemTextView = ((ForcedTextView) view.findViewById(R.id.r_left_item_textView));
            itemTextView.setText(roomInfo.getName());
            LinearLayout ll_popup_redis = (LinearLayout) view.findViewById(R.id.iq_action_left_item_extend_layout);
            CheckBox itemExtend = ((CheckBox) view.findViewById(R.id.iq_action_left_item_extend));
            // The room checkbox's tag is the container its listener shows and hides.
            itemExtend.setTag(ll_popup_redis);
            itemExtend.setOnCheckedChangeListener(leftChildExtendListener);
            // This local list holds the room's devices and hides the field of the same name, which
            // holds the right-side triggers.
            ArrayList<DeviceShowInfo> deviceList = roomInfo.getDeviceInfo();
            for (int j = 0; j < deviceList.size(); j++) {
                DeviceShowInfo info = deviceList.get(j);
                View extendView = inflater.inflate(R.layout.item_iq_action_left_item_extend, null);
                // Same tag chain as the time row: the item's tag is its DeviceShowInfo and the
                // clickable child's tag is the item.
                extendView.setTag(info);
                //点击间接，添加到右侧
                RelativeLayout left_item_click_layout = (RelativeLayout)extendView.findViewById(R.id.left_item_click_layout);
                left_item_click_layout.setOnClickListener(this);
                left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
                left_item_click_layout.setTag(extendView);
                ImageView extendImgIcon = (ImageView) extendView.findViewById(R.id.img_icon);
                setIcon(info, extendImgIcon);
                TextView extendTextView = (TextView) extendView.findViewById(R.id.iq_action_left_item_extend_item_textView);
                extendTextView.setText(info.getDeviceName());
                ll_popup_redis.addView(extendView);
            }
            iq_trigger_left_layout.addView(view);
        }
    }


    /**
     * Chooses the icon from the device's simple model string. Some models take their icon from a
     * resource array at the index given by imgId; if that ID resolves to 0 the model's default
     * icon is used, and a model not listed leaves the image as it is.
     */
    private void setIcon(DeviceShowInfo deviceShowInfo, ImageView imageViewIcon) {
        switch (deviceShowInfo.getBd().getSimpleModel()) {
            case "FT112":
                // imgId is parsed with Integer.parseInt, so a non-numeric value throws
                // NumberFormatException; null or empty falls back to the default icon.
                if (deviceShowInfo.getImgId() != null && !deviceShowInfo.getImgId().isEmpty()) {
                    TypedArray ar = getResources().obtainTypedArray(R.array.dw_icon);
                    int resIcon = ar.getResourceId(Integer.parseInt(deviceShowInfo.getImgId()), 0);
                    // A TypedArray must be recycled after use; the resource ID is read out before
                    // this call.
                    ar.recycle();
                    if (resIcon != 0) {
                        imageViewIcon.setImageResource(resIcon);
                    } else {
                        imageViewIcon.setImageResource(R.mipmap.normal_dwsensor);
                    }
                } else {
                    imageViewIcon.setImageResource(R.mipmap.normal_dwsensor);
                }
                break;
            case "FT115":
                imageViewIcon.setImageResource(R.mipmap.normal_dock_new);
                break;
            case "FT109":
                imageViewIcon.setImageResource(R.mipmap.normal_air);
                break;
            case "FT121":
            case "FT169":
                imageViewIcon.setImageResource(R.mipmap.normal_ledstrip);
                break;
            case "FT111":
                imageViewIcon.setImageResource(R.mipmap.oomi_device_in_walldimmer_icon);
                break;
            case "FT172":
            case "FT100":
                imageViewIcon.setImageResource(R.mipmap.normal_multisensor_new);
                break;
            case "FT153":
            case "FT151":
                if (deviceShowInfo.getImgId() != null && !deviceShowInfo.getImgId().isEmpty()) {
                    TypedArray ar = getResources().obtainTypedArray(R.array.plug_icon);
                    int resIcon = ar.getResourceId(Integer.parseInt(deviceShowInfo.getImgId()), 0);
                    ar.recycle();
                    if (resIcon != 0) {
                        imageViewIcon.setImageResource(resIcon);
                    } else {
                        imageViewIcon.setImageResource(R.mipmap.plug_plug);
                    }
                } else {
                    imageViewIcon.setImageResource(R.mipmap.plug_plug);
                }
                break;
            case "FT156":
                if (deviceShowInfo.getImgId() != null && !deviceShowInfo.getImgId().isEmpty()) {
                    TypedArray ar = getResources().obtainTypedArray(R.array.plug_icon);
                    int resIcon = ar.getResourceId(Integer.parseInt(deviceShowInfo.getImgId()), 0);
                    ar.recycle();
                    if (resIcon != 0) {
                        imageViewIcon.setImageResource(resIcon);
                    } else {
                        imageViewIcon.setImageResource(R.mipmap.plug_plug);
                    }
                } else {
                    imageViewIcon.setImageResource(R.mipmap.plug_plug);
                }
                break;
            case "FT116":
            case "FT140":
            case "FT139":
            case "FT132":
                imageViewIcon.setImageResource(R.mipmap.oomi_device_in_walldimmer_icon);
                break;
            case "TPD17":
                imageViewIcon.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT014":
                imageViewIcon.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT050":
                imageViewIcon.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT070":
                imageViewIcon.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT099":
                imageViewIcon.setImageResource(R.mipmap.switch_dimmer);
                break;
            case "FT101":
                imageViewIcon.setImageResource(R.mipmap.normal_cube);
                break;
            case "FT098":
                imageViewIcon.setImageResource(R.mipmap.normal_bulb);
                break;
            case "FT130":
                imageViewIcon.setImageResource(R.mipmap.normal_mote);
                break;
            case "FT102":
                imageViewIcon.setImageResource(R.mipmap.normal_touch);
                break;
            // With an imgId this model falls back to the plug icon, but with no imgId it uses the
            // on/off switch icon instead.
            case "TPD16":
                if (deviceShowInfo.getImgId() != null && !deviceShowInfo.getImgId().isEmpty()) {
                    TypedArray ar = getResources().obtainTypedArray(R.array.plug_icon);
                    int resIcon = ar.getResourceId(Integer.parseInt(deviceShowInfo.getImgId()), 0);
                    ar.recycle();
                    if (resIcon != 0) {
                        imageViewIcon.setImageResource(resIcon);
                    } else {
                        imageViewIcon.setImageResource(R.mipmap.plug_plug);
                    }
                } else {
                    imageViewIcon.setImageResource(R.mipmap.switch_on_off);
                }
                break;
            case "FT096":
                if (deviceShowInfo.getImgId() != null && !deviceShowInfo.getImgId().isEmpty()) {
                    TypedArray ar = getResources().obtainTypedArray(R.array.plug_icon);
                    int resIcon = ar.getResourceId(Integer.parseInt(deviceShowInfo.getImgId()), 0);
                    ar.recycle();
                    if (resIcon != 0) {
                        imageViewIcon.setImageResource(resIcon);
                    } else {
                        imageViewIcon.setImageResource(R.mipmap.plug_plug);
                    }
                } else {
                    imageViewIcon.setImageResource(R.mipmap.plug_plug);
                }
                break;
            case "FT145":
                if (deviceShowInfo.getImgId() != null && !deviceShowInfo.getImgId().isEmpty()) {
                    TypedArray ar = getResources().obtainTypedArray(R.array.plug_icon);
                    int resIcon = ar.getResourceId(Integer.parseInt(deviceShowInfo.getImgId()), 0);
                    ar.recycle();
                    if (resIcon != 0) {
                        imageViewIcon.setImageResource(resIcon);
                    } else {
                        imageViewIcon.setImageResource(R.mipmap.plug_plug);
                    }
                } else {
                    imageViewIcon.setImageResource(R.mipmap.plug_plug);
                }
                break;
            case "FT149":
                imageViewIcon.setImageResource(R.mipmap.normal_siren);
                break;
            case "FT163":
                imageViewIcon.setImageResource(R.mipmap.normal_siren);
                break;
            case "FT122":
                imageViewIcon.setImageResource(R.mipmap.ic_watersensor);
                break;
            case "NEST01":
                imageViewIcon.setImageResource(R.mipmap.normal_bulb);
                break;
            case "FT057":
                imageViewIcon.setImageResource(R.mipmap.plug_ac);
                break;
            case "PHILIPS02":
                imageViewIcon.setImageResource(R.mipmap.normal_philips_hue);
                break;
            case "TPD07":
                imageViewIcon.setImageResource(R.mipmap.ic_sensor_common);
                break;
            case "TPD64":
                imageViewIcon.setImageResource(R.mipmap.normal_door_lock);
                break;
            case "TPD33":
                imageViewIcon.setImageResource(R.mipmap.ic_sensor_common);
                break;
            case "TPD32":
                imageViewIcon.setImageResource(R.mipmap.ic_sensor_common);
                break;
            case "TPD32MO":
                imageViewIcon.setImageResource(R.mipmap.ic_sensor_common);
                break;
            case "TPD32OC":
                imageViewIcon.setImageResource(R.mipmap.ic_sensor_common);
                break;
            // Models not listed leave the ImageView as the layout set it.
            default:
                break;
        }
    }

    /**
     * 将右侧的全部收起
     */
    public void resetView() {
        // Collapses every right row by unchecking its checkbox; the row listener hides the panel
        // but keeps any loaded widget.
        int childCount = iq_trigger_right_layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = iq_trigger_right_layout.getChildAt(i);
            CheckBox iq_action_right_item_extend = (CheckBox) childAt.findViewById(R.id.iq_action_right_item_extend);
            iq_action_right_item_extend.setChecked(false);
        }
        // New params are built from the scroll view's current params, and its bottom margin is set
        // to 550 px while rows are collapsed; extendView sets it back to 0.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iq_trigger_sv.getLayoutParams());
        layoutParams.setMargins(0, 0, 0, 550);
        iq_trigger_sv.setLayoutParams(layoutParams);
    }

    /**
     * Expands every right row, which shows each panel and loads any widget not yet loaded, then
     * schedules the scroll to dropIndex after 100 ms.
     */
    private void extendView() {
        int childCount = iq_trigger_right_layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = iq_trigger_right_layout.getChildAt(i);
            CheckBox iq_action_right_item_extend = (CheckBox) childAt.findViewById(R.id.iq_action_right_item_extend);
            iq_action_right_item_extend.setChecked(true);
        }
        handler.sendEmptyMessageDelayed(MESSAGEWHAT,100);
        // Skipped on the first call from onResume, where the flag is still false.
        if (isFirstExtendView) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iq_trigger_sv.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 0);
            iq_trigger_sv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds a right row for a newly added trigger with the activity's inflater; the caller
     * inserts it.
     */
    private View addItemFromLeft(DeviceShowInfo deviceInfo) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        return getRightView(inflater, deviceInfo);
    }

    /**
     * 初始化右边的控件
     */
    private void initRight() {
        // Adds one row per trigger in list order, so row i matches deviceList entry i from the
        // start.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceShowInfo deviceInfo = deviceList.get(i);
            View view = getRightView(inflater, deviceInfo);
            iq_trigger_right_layout.addView(view);
        }
    }

    /**
     * 获取右侧的view
     */
    private View getRightView(LayoutInflater inflater, DeviceShowInfo deviceInfo) {
        // Builds one right row: the row's tag is its DeviceShowInfo, the drag handle's tag is the
        // row so a long press can find it, and the expand checkbox's VIEW_KEY tag is the row so
        // its listener can find the panel and the data.
        final View rightView = inflater.inflate(R.layout.item_iq_trigger_right, null);
        rightView.setTag(deviceInfo);
        DragView dragView = (DragView) rightView.findViewById(R.id.imageViewDragger);
        dragView.setOnLongClickListener(mRightOnLongClickListener);
        dragView.setTag(rightView);
        //view展开
        CheckBox rightCheckBox = ((CheckBox) rightView.findViewById(R.id.iq_action_right_item_extend));
        //绑定设备图片
        final ImageView iq_action_right_item_img = (ImageView) rightView.findViewById(R.id.iq_action_right_item_img);
        //绑定设备名称
        final ForcedTextView iq_action_right_item_textView = (ForcedTextView) rightView.findViewById(R.id.iq_action_right_item_textView);
        final ForcedTextView tv_room_name = (ForcedTextView) rightView.findViewById(R.id.tvRoomName);
        // The time entry gets the time name, the delay icon and no room line; a real device shows
        // its name, its room and a model icon.
        if ("timeSerialNumber".equals(deviceInfo.getBd().getSn())){
            iq_action_right_item_textView.setText(getString(R.string.time));
            iq_action_right_item_img.setImageResource(R.mipmap.delay_icon);
            tv_room_name.setVisibility(View.GONE);
        }else {
            tv_room_name.setVisibility(View.VISIBLE);
            iq_action_right_item_textView.setText(deviceInfo.getDeviceName());
            tv_room_name.setText(deviceInfo.getRoomName());
            setIcon(deviceInfo, iq_action_right_item_img);
        }
        // The checkbox is left unchecked here; the row expands only when a caller checks it, as
        // addLeftViewToRight and extendView do.
        rightCheckBox.setTag(VIEW_KEY, rightView);
        rightCheckBox.setOnCheckedChangeListener(rightChildExtendListener);

        return rightView;
    }

    /**
     * 拖拽进入顶部或底部标记时滚动列表
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // When a drag enters the top or bottom flag the list scrolls by 80 percent of the scroll
        // view's height: with a height of 1000 px that is 800 px down for the bottom flag or up
        // for the top flag.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            switch (v.getId()) {
                case R.id.right_iq_trigger_bottom_flag:
                    iq_trigger_sv.smoothScrollBy(0, (int) (iq_trigger_sv.getHeight() * 0.8));
                    break;
                case R.id.right_iq_trigger_top_flag:
                    iq_trigger_sv.smoothScrollBy(0, -(int) (iq_trigger_sv.getHeight() * 0.8));
                    break;
                default:
                    break;
            }
        }
        // Returns true for every event, so the flags keep receiving the events of each drag and
        // can scroll it again when it re-enters.
        return true;
    }

    /**
     * Builds the stored trigger record for a new right row from the IQ ID, the device's serial
     * number and UUID, a one-based order and the trigger ID, and passes it to TriggerImpl.
     */
    private void createTriggerInfo(DeviceShowInfo deviceInfo, int index, String iqid, String deviceId, String triggerID) {
        TriggerInfo triggerInfo = new TriggerInfo();
        triggerInfo.setIQId(iqid);
        triggerInfo.setSerialNumber(deviceInfo.getBd().getSn());
        triggerInfo.setDeviceUUID(deviceId);
        triggerInfo.setOrderId(index+1);
        triggerInfo.setTriggerID(triggerID);
        mTriggerImpl.createTrigger(triggerInfo);
    }
    /**
     * Set to true when one of the save calls throws.
     */
    private boolean isException;
    /**
     * Shows the save prompt, reusing an instance already attached under its tag so the prompt
     * cannot appear twice.
     */
    private void navigateBack() {
        isSaveSceneDialog = (OomiTwoOptionsDialog) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_IS_SAVE_SCENE);
        if (null == isSaveSceneDialog) {
            isSaveSceneDialog = new OomiTwoOptionsDialog();
            isSaveSceneDialog.setViewData(getString(R.string.scene_save_hint_title), "");
            isSaveSceneDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {
                    // Left choice: leaves without saving, after asking for the IQ's full
                    // information and switching the host to the menu fragment.
                    syncAutoSceneWHenFinish();
                }

                @Override
                public void onRightClick() {
                    // Right choice: shows a progress dialog with a 30 second timeout, then sends
                    // the triggers, conditions and actions of the IQ in that order.
                    isException = false;
                    try {
                        dialogUtils.showOomiDialogWithTimeAndTimeOut(mActivity, DialogUtils.SEC_30);
                        IQSDKImpl.createAndModifyIQTriggers(iqInfo);
                        IQSDKImpl.createAndModifyIQConditions(iqInfo);
                        IQSDKImpl.createAndModifyIQActions(iqInfo);
                    } catch (Exception e) {
                        isException = true;
                        dialogUtils.hideOomiDialog();
                        OomiToast.showOomiToast(mActivity, getString(R.string.operation_failure));
                    }
                }
            });
        }
        isSaveSceneDialog.show(getActivity().getSupportFragmentManager(), TAG_DIALOG_IS_SAVE_SCENE);
    }

    /**
     * Asks for the IQ's full information over FTP2PCMD, then replaces the host's settings fragment
     * with the menu fragment numbered 32.
     */
    private void syncAutoSceneWHenFinish() {
        FTP2PCMD.getIqSceneAllInfo(iqInfo);
        ((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment(32));
    }
}
