/*
 * Builds the trigger editor of an automation: a sliding left menu lists devices grouped by floor
 * and room plus a time entry, fetched from the gateway, and a right column shows the automation's
 * triggers. Tapping a left row, or dragging it into the right column, turns its model into an
 * IqAndTriggerInfo and inserts it at one index into both iqAndTriggerInfoList and
 * iq_trigger_right_layout, so list positions and child positions stay aligned. Long-pressing a
 * right row's handle drags it to a new position or onto the host activity's trash can. A broadcast
 * receiver writes edited trigger content back into the matching entry, and a weak-reference
 * handler scrolls to the last inserted row or shows the empty tip. The right column is built only
 * when the left-menu request terminates, and the host must be an EditAutomationActionActivity.
 */
package com.fenrorel.phonecn.popumenu.automation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.fenrorel.ftnetworklibrary.linklevel.ActionListDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceActionsInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceUI;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndTriggerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.OtherActionsInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.OtherAdditionalInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TriConActAdditionalInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.TriggerInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.bean.DragInfo;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.IQEditViewModel;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.DeviceFilterUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.utils.RSIDragShadowBuilder;
import com.fenrorel.phonecn.utils.RSIUtil;
import com.fenrorel.phonecn.view.DragView;
import com.fenrorel.phonecn.view.ForcedTextView;
import com.fenrorel.phonecn.view.IQOrSceneSlidingMenu;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.fenrorel.api.FTP2PApi;
import com.fenrorel.ftnetworklibrary.constant.Code;

@Deprecated
public class IQTriggerFragment extends BaseFragment implements View.OnDragListener, View.OnClickListener, IQOrSceneSlidingMenu.OnHorizontalScrollListener {

    /**
     * Tag key under which each right row's expand checkbox keeps a reference to its row view,
     * leaving the checkbox's default tag free.
     */
    private final int VIEW_KEY = R.id.VIEW_KEY;
    private LinearLayout iq_trigger_left_layout;
    private LinearLayout iq_trigger_right_layout;
    public IQOrSceneSlidingMenu slidingMenu_layout;
    private ScrollView iq_trigger_sv;
    private ImageView unfold_left_btn;
    private OnMenuOpenListener mListener;
    private RelativeLayout layout_tips;
    private TextView right_text;
    /**
     * Index in the right layout of the row most recently inserted or dropped; MyHandler scrolls to
     * this child's top.
     */
    private int dropIndex = 0;
    /**
     * Collects every DeviceInfo from every room each time the left menu loads successfully.
     */
    private List<DeviceInfo> leftDeviceInfoList = new ArrayList<>();
    /**
     * Flattened display data (floor, room, name, image, model, UUID) for every left-menu device,
     * searched by UUID when a device is moved into the right column.
     */
    private List<DeviceUI> deviceUIList = new ArrayList<>();
    private IQEditViewModel viewModel;
    private EditAutomationActionActivity activity;
    /**
     * Triggers in right-column order; initRight assigns the view model detail's own trigger list
     * here, so later inserts and removals change that same list object. Index k must describe
     * child k of iq_trigger_right_layout.
     */
    public List<IqAndTriggerInfo> iqAndTriggerInfoList;
    private ActionListDetailInfo actionListDetailInfo;
    /**
     * Row view of the last tapped left item; the pulse animation scales it and the listener below
     * highlights it.
     */
    private View clickView;
    /**
     * Receives the delayed scroll message and the empty-column message; see MyHandler.
     */
    Handler handler = new MyHandler(this);
    /**
     * Tints the tapped left row while the pulse animation runs and clears its background with
     * resource 0 when it ends; it reads clickView when each callback fires.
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

    private RightOnLongClickListener mRightOnLongClickListener = new RightOnLongClickListener();
    private LeftOnLongClickListener mLeftOnLongClickListener = new LeftOnLongClickListener();

    /**
     * Stays false until the first onResume has run extendView, so that first expansion leaves the
     * scroll view's bottom margin untouched.
     */
    private boolean isFirstExtendView;

    private AddH5WidgetHelper mWidgetHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails unless the host is EditAutomationActionActivity; the view model is taken
        // from the activity scope, so every component that asks with the same activity gets the
        // same IQEditViewModel.
        activity = (EditAutomationActionActivity) context;
        viewModel = ViewModelProviders.of(activity).get(IQEditViewModel.class);
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_iq_trigger, null);
        right_text = view.findViewById(R.id.right_text);
        layout_tips = view.findViewById(R.id.layout_tips);
        iq_trigger_sv = view.findViewById(R.id.iq_trigger_sv);
        iq_trigger_left_layout = view.findViewById(R.id.iq_trigger_left_layout);
        iq_trigger_right_layout = view.findViewById(R.id.iq_trigger_right_layout);
        unfold_left_btn = view.findViewById(R.id.iv_unfold);
        RelativeLayout rightLayout = view.findViewById(R.id.right_layout);
        slidingMenu_layout = view.findViewById(R.id.slidingMenu_layout);

        // Converts 17dp and 75dp to pixels for the right column's end and bottom padding; at a
        // density of 2.0 these become 34px and 150px.
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, mActivity.getApplicationContext().getResources().getDisplayMetrics());
        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, mActivity.getApplicationContext().getResources().getDisplayMetrics());
        iq_trigger_right_layout.setPadding(0, 0, right, bottom);

        slidingMenu_layout.setOnHorizontalScrollListener(this);

        unfold_left_btn.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        mWidgetHelper = new AddH5WidgetHelper();
        TextView right_iq_trigger_top_flag = view.findViewById(R.id.right_iq_trigger_top_flag);
        TextView right_iq_trigger_bottom_flag = view.findViewById(R.id.right_iq_trigger_bottom_flag);
        // The two flag views use this fragment's onDrag as auto-scroll zones while a row is
        // dragged over them.
        right_iq_trigger_top_flag.setOnDragListener(this);
        right_iq_trigger_bottom_flag.setOnDragListener(this);
        // Starts the asynchronous menu request; the right column stays empty until that request
        // finishes and initRight runs.
        initLeft();
        // The right column has its own drag listener, which does the insert and reorder work.
        iq_trigger_right_layout.setOnDragListener(mRightDragListener);
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as this view.
        customReceiver = new CustomReceiver();
        IntentFilter filter = new IntentFilter("ACTION_EDIT_IQ_TRIGGER");
        // On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(customReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(customReceiver, filter);
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment always closes the sliding menu so it is not left open when the
        // fragment is shown again.
        closeMenu();
    }

    public void closeMenu() {
        if (slidingMenu_layout != null) {
            slidingMenu_layout.closeMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume expands all right rows; the flag is still false during that call,
        // so extendView skips its margin reset.
        if (!isFirstExtendView) {
            extendView();
            isFirstExtendView = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        slidingMenu_layout.closeMenu();
    }
    private CustomReceiver customReceiver;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView.
        mActivity.unregisterReceiver(customReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tapped ConstraintLayout's tag is its row view, set in handLeftMenuSuccess, and
            // that row's own tag is the DeviceInfo or time DTO to insert.
            case R.id.left_item_click_layout:
                // Rapid repeated taps are dropped so one tap cannot insert the same item twice.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                clickView = (View) v.getTag();
                boolean b = checkViewIsExisted(clickView);
                if (b) {
                    return;
                }
                // Pulses the row and appends its trigger, then expands every right row and closes
                // the menu so the new row is visible.
                clickLeftItemToRight();
                extendView();
                slidingMenu_layout.closeMenu();
                break;
            case R.id.iv_unfold:
                // The unfold button opens or closes the left menu; a tap on the right area only
                // closes it.
                slidingMenu_layout.toggle();
                break;
            case R.id.right_layout:
                slidingMenu_layout.closeMenu();
                break;
        }

    }

    /**
     * 检查左侧 item 是否已添加到右侧，目前始终返回 false。
     */
    private boolean checkViewIsExisted(View v) {
        v.getTag();
        return false;
    }

    /**
     * 点击左侧设备，动画到右侧
     */
    private void clickLeftItemToRight() {
        // Pulses the row from scale 1.0 up to 1.4 and back on both axes together over 300ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(clickView, "scaleX", 1.0f, 1.4f, 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(clickView, "scaleY", 1.0f, 1.4f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();

        animSet.addListener(animatorListenerAdapter);
        animSet.play(anim1).with(anim2);
        animSet.setDuration(300);
        animSet.start();
        // The row's tag is the source model; it is appended to the end of the right column.
        Object object = clickView.getTag();
        leftInfo2RightInfo(object);
        // The scroll runs 100ms later, giving the row just added time to be laid out before
        // MyHandler reads its top.
        handler.sendEmptyMessageDelayed(EditAutomationActionActivity.MESSAGE_WHAT, 100);
    }
    private void leftInfo2RightInfo(Object object) {
        // An index of -1 is clamped to the list size below, which means append.
        leftInfo2RightInfo(object, -1);
    }

    private void leftInfo2RightInfo(Object object, int index) {

        // The list may still be null if a tap arrives before initRight has assigned it.
        if (iqAndTriggerInfoList == null) {
            iqAndTriggerInfoList = new ArrayList<>();
        }
        // Out-of-range indices become an append: with three entries, -1 or 5 both become 3.
        if (index < 0 || index > iqAndTriggerInfoList.size()) {
            index = iqAndTriggerInfoList.size();
        }

        final IqAndTriggerInfo iqAndTriggerInfo = new IqAndTriggerInfo();
        iqAndTriggerInfo.setActive(1);
        // Device branch: operation type 0, keyed by the device UUID.
        if (object instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) object;
            // Copies the matching display data into the entry; there is no break, so with
            // duplicate UUIDs the last match wins, and with none the info stays unset and the row
            // shows blank text.
            for (int i = 0; i < deviceUIList.size(); i++) {
                DeviceUI deviceUI = deviceUIList.get(i);
                if (deviceUI.getDeviceUuid().equals(((DeviceInfo) object).getDeviceUuid())) {
                    iqAndTriggerInfo.setInfo(deviceUIList.get(i));
                }
            }
            iqAndTriggerInfo.setOperationType(0);
            iqAndTriggerInfo.setUniqueId(deviceInfo.getDeviceUuid());
            iqAndTriggerInfo.setIqId(((EditAutomationActionActivity) mActivity).iqInfo.getIqId());
            // One id built from the automation id and the device UUID is shared by the entry and
            // its trigger; getRightView stores data under it and CustomReceiver matches broadcasts
            // by it.
            String triOperationId = RSIUtil.createId(false, ((EditAutomationActionActivity) mActivity).iqInfo.getIqId(), deviceInfo.getDeviceUuid());
            iqAndTriggerInfo.setTriOperationId(triOperationId);
            List<TriggerInfo> triList = new ArrayList<>();
            List<ResInfo> resList = deviceInfo.getResList();
            // A device without resources adds nothing: no list entry, no row, and dropIndex is
            // unchanged.
            if (resList.isEmpty()) return;
            // Only the first resource becomes the trigger's object; its status list is serialized
            // as the trigger content and value type is set to -1.
            ResInfo resInfo = resList.get(0);
            TriggerInfo triggerInfo = new TriggerInfo();
            triggerInfo.setTriggerName("setProperty");
            triggerInfo.setTriggerObjectId(resInfo.getResId());
            triggerInfo.setTriggerType(0);
            triggerInfo.setValueType(-1);
            triggerInfo.setActive(1);
            triggerInfo.setTriggerContent(JsonUtils.toJson(resInfo.getResStatusList()));
            // The trigger's order is the row position it is inserted at, e.g. 2 when dropped
            // between the second and third rows.
            triggerInfo.setOrder(index);
            triggerInfo.setTriOperationId(triOperationId);
            triList.add(triggerInfo);
            iqAndTriggerInfo.setTriList(triList);
        } else if (object instanceof TriConActAdditionalInfoDTO) {
            TriConActAdditionalInfoDTO triConActAdditionalInfoDTO = (TriConActAdditionalInfoDTO) object;
            iqAndTriggerInfo.setOperationType(4);
            iqAndTriggerInfo.setUniqueId(triConActAdditionalInfoDTO.getUniqueId());
            iqAndTriggerInfo.setIqId(((EditAutomationActionActivity) mActivity).iqInfo.getIqId());
            String triOperationId = RSIUtil.createId(false, ((EditAutomationActionActivity) mActivity).iqInfo.getIqId(), triConActAdditionalInfoDTO.getUniqueId());
            iqAndTriggerInfo.setTriOperationId(triOperationId);
            List<TriggerInfo> triList = new ArrayList<>();
            TriggerInfo triggerInfo = new TriggerInfo();
            triggerInfo.setTriggerName("setProperty");
            triggerInfo.setTriggerObjectId(triConActAdditionalInfoDTO.getUniqueId());
            triggerInfo.setTriggerType(4);
            triggerInfo.setActive(1);
            triggerInfo.setOrder(0);
            triggerInfo.setTriOperationId(triOperationId);
            triList.add(triggerInfo);
            iqAndTriggerInfo.setTriList(triList);
        }
        //添加到右侧集合
        iqAndTriggerInfoList.add(index, iqAndTriggerInfo);
        // The row view goes in at the same index as the entry, which keeps the list and layout
        // aligned, and dropIndex records it for the pending scroll.
        View rightView = addItemFromLeft(iqAndTriggerInfo);
        iq_trigger_right_layout.addView(rightView, index);
        dropIndex = index;

    }


    @Override
    public void HorizontalScrollListener(boolean isClosed, int contentViewRight) {
        // Forwards the menu's closed state and content right edge; setOnMenuOpenListener must have
        // been called before the menu first scrolls.
        mListener.IQTriggerMenuOpenListener(isClosed, contentViewRight);
    }

    public void setOnMenuOpenListener(OnMenuOpenListener listener) {
        mListener = listener;
    }

    /**
     * Hands the entry to AddH5WidgetHelper, which places the trigger's widget inside the row's
     * right_h5 container through the child fragment manager; nothing happens for a null entry.
     */
    private void addWidget(IqAndTriggerInfo childInfo, LinearLayout rightH5, String dragH5Url) {
        if (childInfo != null)
            mWidgetHelper.addTriggerWidget(childInfo, rightH5, getChildFragmentManager(), dragH5Url);
    }

    /**
     * 右侧item 数据
     */
    private View getRightView(IqAndTriggerInfo iqAndTriggerInfo) {
        FTLogUtil.getInstance().d("TERRY_LOG", "getRightView");
        String triggerJson = JsonUtils.toJson(iqAndTriggerInfo);
        FTP2PApi.putTriggerData(iqAndTriggerInfo.getTriOperationId(),triggerJson);
        // Any row present means the empty tip is hidden and the right header text shown.
        layout_tips.setVisibility(View.INVISIBLE);
        right_text.setVisibility(View.VISIBLE);
        View itemView = View.inflate(mActivity, R.layout.item_iq_action_right, null);
        itemView.setTag(iqAndTriggerInfo);
        DragView dragView = itemView.findViewById(R.id.imageViewDragger);
        dragView.setOnLongClickListener(mRightOnLongClickListener);
        dragView.setTag(itemView);

        CheckBox extendCheck = itemView.findViewById(R.id.iq_action_right_item_extend);
        extendCheck.setTag(VIEW_KEY, itemView);
        extendCheck.setOnCheckedChangeListener(rightChildExtendListener);
        extendCheck.setChecked(true);

        ImageView imageView = itemView.findViewById(R.id.iq_action_right_item_img);
        ForcedTextView textView = itemView.findViewById(R.id.iq_action_right_item_textView);
        ForcedTextView tvRoomName = itemView.findViewById(R.id.tvRoomName);
        TextView tvdelay = itemView.findViewById(R.id.textView_delay);

        Integer operationType = iqAndTriggerInfo.getOperationType();
        if (operationType != null) {
            if (operationType == 0) {
                Gson gson = new Gson();
                // Converts whatever object getInfo holds into a DeviceUI through a JSON round
                // trip; a null info serializes to "null" and parses back to null, which takes the
                // blank branch.
                DeviceUI deviceUI = gson.fromJson(gson.toJson(iqAndTriggerInfo.getInfo()), DeviceUI.class);
                if (deviceUI != null) {
                    textView.setText(deviceUI.getDeviceName());
                    tvRoomName.setVisibility(View.VISIBLE);
                    // Subtitle is floor name and room name joined by two spaces, e.g. "1F
                    // Kitchen".
                    tvRoomName.setText(deviceUI.getFloorName() + "  " + deviceUI.getRoomName());

                    tvdelay.setVisibility(View.GONE);
                    ((EditAutomationActionActivity) mActivity).setIcon(deviceUI.getModel(), deviceUI.getImage(), imageView);
                } else {
                    textView.setText("");
                    tvRoomName.setVisibility(View.VISIBLE);
                    tvRoomName.setText("");

                    tvdelay.setVisibility(View.GONE);
                }
            } else if (operationType == 4) {
                // Time triggers use a fixed label and icon and hide the room line; other operation
                // types keep the layout's default texts.
                textView.setText(getString(R.string.time));
                tvRoomName.setVisibility(View.GONE);
                tvdelay.setVisibility(View.GONE);
                imageView.setImageResource(R.mipmap.time_icon);
            }

        }
        return itemView;
    }

    /**
     * 初始化右侧布局
     */
    private void initRight() {

        // Requires the view model to already hold a detail; its trigger list becomes the right
        // column's backing list.
        IqDetailInfo iqDetailInfo = viewModel.getIqDetailInfo().getValue();
        iqAndTriggerInfoList = iqDetailInfo.getTriggerList();

        // With no triggers, only the empty tip is shown and no rows are built.
        if (iqAndTriggerInfoList.isEmpty()) {

            layout_tips.setVisibility(View.VISIBLE);
            right_text.setVisibility(View.INVISIBLE);
            return;
        }
        // One row per entry, appended in list order so child k matches entry k.
        for (int i = 0; i < iqAndTriggerInfoList.size(); i++) {
            View rightView = getRightView(iqAndTriggerInfoList.get(i));
            iq_trigger_right_layout.addView(rightView);
        }

    }

    /**
     * 初始化左侧布局
     */
    private void initLeft() {
        // The request is scoped by the selected home's id and the logged-in account's auid.
        Map<String, String> params = new HashMap<>();
        params.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        params.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance()
                .createGatewayApi()
                .getIqTriggerDeviceConfig(params)
                .map(new OomiHttpFilterDataFunction<ActionListDetailInfo>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    initRight();
                    DialogUtils.getInstance().hideOomiDialog();
                })
                .subscribe(new GlobalObserver<HttpResult<ActionListDetailInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {

                        // Ties the subscription to the fragment's lifetime so it is disposed with
                        // the fragment.
                        addDisposableUtilDestroy(disposable);
                    }

                    /**
                     * 请求成功，构建左侧菜单
                     */
                    @Override
                    public void onCustomNext(HttpResult<ActionListDetailInfo> actionListDetailInfoHttpResult) {
                        String code = actionListDetailInfoHttpResult.getCode();
                        // Only a success code builds the menu; any other code leaves the left menu
                        // empty without a message.
                        if (Code.OPERATE_SUCCESS.equals(code)) {
                            handLeftMenuSuccess(actionListDetailInfoHttpResult);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Any request or mapping failure shows the data-parsing error text.
                        showError(e, R.string.data_parsing_error);
                    }

                    @Override
                    public void onCustomComplete() {
                    }
                });
    }

    /**
     * 处理左侧菜单请求成功
     */
    private void handLeftMenuSuccess(HttpResult<ActionListDetailInfo> actionListDetailInfoHttpResult) {
        // Walks the response sections by title: "device" yields one group per room with its
        // devices as rows, and "other" yields one group holding time rows. Each row's clickable
        // area gets this fragment as click listener and the left long-click listener, with its row
        // view as tag and the model as the row's tag.
        Gson gson = new Gson();
        actionListDetailInfo = actionListDetailInfoHttpResult.getData();
        if (actionListDetailInfo == null) return;
        List<ActionDetailInfo> mActionDetailInfoList = actionListDetailInfo.getActionDetailInfoList();
        if (mActionDetailInfoList == null) return;
        for (int i = 0; i < mActionDetailInfoList.size(); i++) {
            ActionDetailInfo mActionDetailInfo = mActionDetailInfoList.get(i);
            if (mActionDetailInfo.getTitle().equals("device")) {
                //处理单项功能数据
                DeviceActionsInfo mActionsInfo = gson.fromJson(gson.toJson(mActionDetailInfo.getData()), DeviceActionsInfo.class);
                if (mActionsInfo == null) continue;
                List<DeviceFloorInfo> deviceInfoInFloorList = mActionsInfo.getDeviceInfoInFloorList();
                if (deviceInfoInFloorList == null) continue;
                //层级数据
                for (int j = 0; j < deviceInfoInFloorList.size(); j++) {
                    DeviceFloorInfo floor = deviceInfoInFloorList.get(j);
                    List<DeviceRoomInfo> roomInfoList = floor.getList();
                    if (roomInfoList == null) continue;
                    //房间数据
                    for (int k = 0; k < roomInfoList.size(); k++) {
                        DeviceRoomInfo room = roomInfoList.get(k);
                        List<DeviceInfo> devInfoList = room.getDevList();
                        if (devInfoList == null) continue;
                        // Devices are collected per room before that room's group view is built.
                        leftDeviceInfoList.addAll(devInfoList);
                        View leftFaView = View.inflate(getContext(), R.layout.item_iq_action_left, null);
                        ForcedTextView textView = leftFaView.findViewById(R.id.r_left_item_textView);
                        // The group header shows floor and room names joined by two spaces.
                        textView.setText(floor.getName() + "  " + room.getName());
                        LinearLayout extendLayout = leftFaView.findViewById(R.id.iq_action_left_item_extend_layout);
                        //设备数据
                        for (int l = 0; l < devInfoList.size(); l++) {
                            DeviceInfo device = devInfoList.get(l);
                            // Each device's JSON is stored under its UUID through
                            // FTP2PApi.putTriggerData.
                            FTP2PApi.putTriggerData(device.getDeviceUuid(),gson.toJson(device));
                            DeviceUI deviceUI = new DeviceUI();
                            deviceUI.setFloorId(floor.getFloorId());
                            deviceUI.setFloorName(floor.getName());
                            deviceUI.setRoomId(room.getRoomId());
                            deviceUI.setRoomName(room.getName());
                            deviceUI.setDeviceName(device.getDeviceName());
                            deviceUI.setImage(device.getImage());
                            deviceUI.setImageUrl(device.getImageUrl());
                            deviceUI.setModel(device.getModel());
                            deviceUI.setDeviceUuid(device.getDeviceUuid());
                            // Keeps the device's floor and room context so a later move to the
                            // right column can show them.
                            deviceUIList.add(deviceUI);
                            View extendView = View.inflate(getContext(), R.layout.item_iq_action_left_item_extend, null);
                            extendView.setTag(device);
                            ConstraintLayout constraintLayout = extendView.findViewById(R.id.left_item_click_layout);
                            constraintLayout.setOnClickListener(this);
                            constraintLayout.setOnLongClickListener(mLeftOnLongClickListener);
                            constraintLayout.setTag(extendView);
                            ImageView imageView = extendView.findViewById(R.id.img_icon);
                            // Only the icon uses the model adjusted by convertWallSwitch with the
                            // device's channel; DeviceUI keeps the raw model.
                            String model = DeviceFilterUtil.convertWallSwitch(device.getModel(), device.getChannel());
                            ((EditAutomationActionActivity) mActivity).setIcon(model, device.getImage(), imageView);
                            ForcedTextView extendTextView = extendView.findViewById(R.id.iq_action_left_item_extend_item_textView);
                            extendTextView.setText(device.getDeviceName());

                            // An online value of "0" shows the offline marker and greys the name.
                            if ("0".equals(device.getOnline())) {
                                extendView.findViewById(R.id.img_off_line).setVisibility(View.VISIBLE);
                                extendTextView.setTextColor(getResources().getColor(R.color.oomi_hint_text_light_grey));
                            }
                            // The last row of a room hides its divider: with three devices, only l
                            // = 2 hides it.
                            if (l == devInfoList.size() - 1) {
                                View line = extendView.findViewById(R.id.line);
                                line.setVisibility(View.INVISIBLE);
                            }
                            extendLayout.addView(extendView);
                        }
                        // The room group is added to the menu after all its rows are filled.
                        iq_trigger_left_layout.addView(leftFaView);
                    }
                }
            } else if (mActionDetailInfo.getTitle().equals("other")) {
                //处理时间
                OtherActionsInfoDTO mOtherInfo = gson.fromJson(gson.toJson(mActionDetailInfo.getData()), OtherActionsInfoDTO.class);
                if (mOtherInfo == null) continue;
                List<OtherAdditionalInfoDTO> mOtherAdditionalInfoDTOList = mOtherInfo.getAdditionalInfoList();
                if (mOtherAdditionalInfoDTOList == null) continue;

                View leftFaView = View.inflate(getContext(), R.layout.item_iq_action_left, null);
                ForcedTextView textView = leftFaView.findViewById(R.id.r_left_item_textView);
                textView.setText(getString(R.string.other_triggers));
                // Clears compound drawables so the "other" header shows no icon.
                textView.setCompoundDrawables(null, null, null, null);
                LinearLayout extendLayout = leftFaView.findViewById(R.id.iq_action_left_item_extend_layout);

                for (int f = 0; f < mOtherAdditionalInfoDTOList.size(); f++) {
                    OtherAdditionalInfoDTO additionTitile = mOtherAdditionalInfoDTOList.get(f);
                    // Only entries whose subtitle is "time" produce rows; the header is added even
                    // when none do.
                    if (additionTitile.getSubTitle().equals("time")) {
                        TriConActAdditionalInfoDTO timeInfo = gson.fromJson(gson.toJson(additionTitile.getData()), TriConActAdditionalInfoDTO.class);
                        View extendView = View.inflate(getContext(), R.layout.item_iq_action_left_item_extend, null);
                        extendView.setTag(timeInfo);
                        ConstraintLayout constraintLayout = extendView.findViewById(R.id.left_item_click_layout);
                        constraintLayout.setOnClickListener(this);
                        constraintLayout.setOnLongClickListener(mLeftOnLongClickListener);
                        constraintLayout.setTag(extendView);
                        ImageView imageView = extendView.findViewById(R.id.img_icon);

                        ((EditAutomationActionActivity) mActivity).setIcon("time", null, imageView);
                        ForcedTextView extendTextView = extendView.findViewById(R.id.iq_action_left_item_extend_item_textView);
                        extendTextView.setText(getString(R.string.time));

                        View line = extendView.findViewById(R.id.line);
                        // Every time row hides its divider.
                        line.setVisibility(View.INVISIBLE);

                        extendLayout.addView(extendView);
                    }
                }
                iq_trigger_left_layout.addView(leftFaView);
            }
        }

    }

    /**
     * Collapses every right row by unchecking its checkbox, which fires rightChildExtendListener
     * to hide the extension, and gives the scroll view a 550px bottom margin. Both drag listeners
     * call this when a drag starts.
     */
    public void resetView() {

        int count = iq_trigger_right_layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View rightView = iq_trigger_right_layout.getChildAt(i);
            CheckBox extend = rightView.findViewById(R.id.iq_action_right_item_extend);
            extend.setChecked(false);
        }
        // The new parameters copy only width and height from the current ones before the margin is
        // set.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(iq_trigger_sv.getLayoutParams());
        rlp.setMargins(0, 0, 0, 550);
        iq_trigger_sv.setLayoutParams(rlp);
    }

    /**
     * Expands every right row, which adds missing widgets, schedules a scroll to dropIndex after
     * 100ms, and, once the first resume has passed, removes the bottom margin set by resetView.
     */
    private void extendView() {

        int count = iq_trigger_right_layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View rightView = iq_trigger_right_layout.getChildAt(i);
            CheckBox extend = rightView.findViewById(R.id.iq_action_right_item_extend);
            extend.setChecked(true);
        }
        handler.sendEmptyMessageDelayed(EditAutomationActionActivity.MESSAGE_WHAT, 100);
        if (isFirstExtendView) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(iq_trigger_sv.getLayoutParams());
            rlp.setMargins(0, 0, 0, 0);
            iq_trigger_sv.setLayoutParams(rlp);
        }

    }

    private View addItemFromLeft(IqAndTriggerInfo iqAndTriggerInfo) {
        return getRightView(iqAndTriggerInfo);
    }

    /**
     * Auto-scroll for the two flag views: entering the bottom flag scrolls down by 80% of the
     * scroll view's height, the top one scrolls up, e.g. 800px for a 1000px view. Returning true
     * for every event keeps the flags receiving events for the whole drag.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                switch (v.getId()) {
                    case R.id.right_iq_trigger_bottom_flag:
                        iq_trigger_sv.smoothScrollBy(0, (int) (iq_trigger_sv.getHeight() * 0.8));
                        break;
                    case R.id.right_iq_trigger_top_flag:
                        iq_trigger_sv.smoothScrollBy(0, -(int) (iq_trigger_sv.getHeight() * 0.8));
                        break;
                }


                break;
        }

        return true;
    }


    /**
     * Starts dragging a left row: the touched view's tag is the row, and the local state is a
     * type-0 DragInfo carrying it, which mRightDragListener reads to insert the row's model.
     */
    class LeftOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            ClipData dragData = new ClipData("desk", new String[0], new ClipData.Item("desk"));
            View view = (View) v.getTag();
            boolean b = checkViewIsExisted(view);
            if (b) {
                // Returning false leaves the long press unconsumed and starts no drag.
                return false;
            }
            DragInfo dragInfo = new DragInfo();
            dragInfo.type = 0;
            dragInfo.view = view;
            view.startDrag(dragData, new RSIDragShadowBuilder(dragInfo), dragInfo, 0);
            return true;
        }
    }

    /**
     * 编辑item 拖动
     */
    class RightOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            DragView dragView = (DragView) v;
            // Rows are collapsed before the drag begins.
            resetView();
            DragInfo dragInfo = new DragInfo();
            dragInfo.mPoint = dragView.mTouchPoint;
            View hostView = (View) v.getTag();
            dragInfo.type = 1;
            dragInfo.view = hostView;
            LinearLayout layout_top = hostView.findViewById(R.id.layout_top);
            DragInfo dragInfo2 = new DragInfo();
            dragInfo2.mPoint = dragInfo.mPoint;
            dragInfo2.view = layout_top;
            ClipData dragData = new ClipData("desk", new String[0], new ClipData.Item("desk"));
            hostView.startDrag(dragData, new RSIDragShadowBuilder(dragInfo2), dragInfo, 0);
            return true;
        }
    }

    /**
     * 左侧设备item子布局的TOGGLE监听
     */
    private CompoundButton.OnCheckedChangeListener leftChildExtendListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            LinearLayout extend = (LinearLayout) buttonView.getTag();
            if (isChecked) {

                extend.setVisibility(View.VISIBLE);

            } else {
                extend.setVisibility(View.GONE);

            }
        }
    };

    /**
     * 右侧子item的状态
     */
    private CompoundButton.OnCheckedChangeListener rightChildExtendListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            final View view = (View) buttonView.getTag(VIEW_KEY);
            final IqAndTriggerInfo itemInfo = (IqAndTriggerInfo) view.getTag();
            final RelativeLayout rightExtend = (RelativeLayout) view.findViewById(R.id.right_extend);
            if (isChecked) {
                rightExtend.setVisibility(View.VISIBLE);
                LinearLayout rightH5 = (LinearLayout) view.findViewById(R.id.right_h5);
                if (rightH5.getChildCount() > 0) return;
                addWidget(itemInfo, rightH5, null);
            } else {
                rightExtend.setVisibility(View.GONE);
            }
        }
    };

    /**
     * On an edit broadcast, finds entries whose triOperationId matches the incoming trigger. In
     * each such entry, the first trigger with the same object id receives the new content and
     * value type, then the list is cleared and only that trigger put back; if none matched, the
     * incoming trigger gets defaults and becomes the only trigger. E.g. triggers [A, B] with an
     * edit for B become [B with the new content].
     */
    class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_EDIT_IQ_TRIGGER")){
                Object serializableExtra = intent.getSerializableExtra("triggerInfo");
                TriggerInfo triggerInfo = (TriggerInfo) serializableExtra;
                if (iqAndTriggerInfoList!=null){
                    TriggerInfo triggerInfo1 = null;
                    for (int i = 0; i < iqAndTriggerInfoList.size(); i++) {
                        IqAndTriggerInfo iqAndTriggerInfo = iqAndTriggerInfoList.get(i);
                        if (iqAndTriggerInfo.getTriOperationId().equals(triggerInfo.getTriOperationId())){
                            List<TriggerInfo> triList = iqAndTriggerInfo.getTriList();
                            if (triList!=null){
                                for (int j = 0; j < triList.size(); j++) {
                                    TriggerInfo triggerInfo2 = triList.get(j);
                                    if (triggerInfo2.getTriggerObjectId().equals(triggerInfo.getTriggerObjectId())){
                                        triggerInfo1 = triList.get(j);
                                        triggerInfo1.setTriggerContent(triggerInfo.getTriggerContent());
                                        triggerInfo1.setValueType(triggerInfo.getValueType());
                                        break;
                                    }
                                }
                                triList.clear();
                                if (triggerInfo1!=null) {
                                    triList.add(triggerInfo1);
                                }else{
                                    triggerInfo.setTriggerName("setProperty");
                                    triggerInfo.setTriggerType(0);
                                    triggerInfo.setActive(1);
                                    // Without a match, the new trigger's order is the entry's
                                    // position in the list.
                                    triggerInfo.setOrder(i);
                                    triList.add(triggerInfo);
                                }
                            }
                        }
                    }
                }


            }
        }

    }

    /**
     * Shared state for one drag at a time: i is the current target index, rightChildHeight the
     * slot height used to map Y positions to indices, and the start fields remember what is being
     * moved and from where.
     */
    private View.OnDragListener mRightDragListener = new View.OnDragListener() {
        private int i;
        private View dragView;

        private int rightChildHeight;
        private Object startDeviceInfo;

        private IqAndTriggerInfo startIqAndTriggerInfo;
        private int startIndex;

        @Override
        public boolean onDrag(View v, DragEvent event) {
            DragInfo dragInfo = (DragInfo) event.getLocalState();
            // Drags without a DragInfo local state are refused.
            if (dragInfo == null) return false;
            slidingMenu_layout.closeMenu();
            // Type 0 is an insert from the left menu.
            if (dragInfo.type == 0) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        resetView();
                        dragView = dragInfo.view;
                        // -1 means no gap is open yet; a drop before any move appends, because
                        // leftInfo2RightInfo clamps -1 to the end.
                        i = -1;
                        startDeviceInfo = dragView.getTag();
                        // The left row's height serves as the slot height for the index math
                        // below.
                        rightChildHeight = dragView.getHeight();
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Closes any gap still open, then re-expands rows and scrolls.
                        View view = iq_trigger_right_layout.getChildAt(i);
                        if (view != null) {
                            ViewGroup.MarginLayoutParams lllp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                            lllp.topMargin = 0;
                        }
                        iq_trigger_right_layout.requestLayout();
                        extendView();
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:


                        // Index is Y divided by slot height, clamped to the child count, which
                        // means append: with 120px slots, Y 370 gives 3, and with two children it
                        // becomes 2.
                        int newI = (int) (event.getY() / rightChildHeight);
                        int childCount = iq_trigger_right_layout.getChildCount() + 1;
                        if (newI >= childCount) {
                            newI = childCount - 1;
                        }
                        // The gap is a top margin of one slot height on the child at the new
                        // index, so inserting at that index fills it; the old child's margin is
                        // reset first.
                        if (newI != i) {
                            // position changes since last reported position
                            View oldChild = iq_trigger_right_layout.getChildAt(i);
                            if (oldChild != null) {
                                ViewGroup.MarginLayoutParams alp = (ViewGroup.MarginLayoutParams) oldChild.getLayoutParams();
                                alp.topMargin = 0;
                            }
                            View newChild = iq_trigger_right_layout.getChildAt(newI);
                            if (newChild != null) {

                                ViewGroup.MarginLayoutParams lllp = (ViewGroup.MarginLayoutParams) newChild.getLayoutParams();
                                lllp.topMargin = rightChildHeight;
                            }
                            i = newI;
                            iq_trigger_right_layout.requestLayout();
                        }
                        break;
                    case DragEvent.ACTION_DROP:
                        // Removes the gap and inserts the dragged model at the gap's index.
                        View view1 = iq_trigger_right_layout.getChildAt(i);
                        if (view1 != null) {
                            ViewGroup.MarginLayoutParams lllp = (ViewGroup.MarginLayoutParams) view1.getLayoutParams();
                            lllp.topMargin = 0;
                        }
                        leftInfo2RightInfo(startDeviceInfo, i);
                        break;
                }
            } else if (dragInfo.type == 1) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        ((EditAutomationActionActivity) mActivity).showTrashcan();
                        dragView = dragInfo.view;
                        // The row and its entry are removed at drag start and a gap opened at the
                        // same index, so the column looks unchanged until the pointer moves.
                        i = iq_trigger_right_layout.indexOfChild(dragView);
                        startIqAndTriggerInfo = (IqAndTriggerInfo) dragView.getTag();
                        iqAndTriggerInfoList.remove(startIqAndTriggerInfo);
                        startIndex = i;
                        dropIndex = i;
                        iq_trigger_right_layout.removeView(dragView);
                        rightChildHeight = dragView.getHeight();
                        View view = iq_trigger_right_layout.getChildAt(i);
                        if (view != null) {

                            ViewGroup.MarginLayoutParams lllp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                            lllp.topMargin = rightChildHeight;
                        }
                        break;
                    case DragEvent.ACTION_DROP:
                        View dropChild = iq_trigger_right_layout.getChildAt(i);
                        if (dropChild != null) {
                            ViewGroup.MarginLayoutParams lllp = (ViewGroup.MarginLayoutParams) dropChild.getLayoutParams();
                            lllp.topMargin = 0;
                        }
                        // isAdd guards against inserting the row twice; the row is detached from
                        // any parent before being added at the gap's index.
                        if (!dragInfo.isAdd) {
                            iqAndTriggerInfoList.add(i, startIqAndTriggerInfo);
                            if (dragView.getParent() != null)
                            ((LinearLayout) dragView.getParent()).removeView(dragView);
                            iq_trigger_right_layout.addView(dragView, i);
                            dragInfo.isAdd = true;
                            dropIndex = i;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        View view1 = iq_trigger_right_layout.getChildAt(i);
                        if (view1 != null)
                        {
                            ViewGroup.MarginLayoutParams lllp = (ViewGroup.MarginLayoutParams) view1.getLayoutParams();
                            lllp.topMargin = 0;
                        }
                        // A drag that ended without a drop and without deletion restores the row
                        // and entry at their starting index.
                        if (!dragInfo.isAdd && !dragInfo.isDelete) {
                            iqAndTriggerInfoList.add(startIndex, startIqAndTriggerInfo);
                            if (dragView.getParent() != null)
                            ((LinearLayout) dragView.getParent()).removeView(dragView);
                            iq_trigger_right_layout.addView(dragView, startIndex);
                        }
                        // When the drag was marked as a delete, the entry is removed by its tag
                        // and the row is not put back.
                        if (dragInfo.isDelete) {
                            iqAndTriggerInfoList.remove(dragView.getTag());
                        }
                        iq_trigger_right_layout.requestLayout();
                        // Rows are re-expanded only while triggers remain; an empty column instead
                        // posts RIGHT_NO_SCENE to show the tip.
                        if (iqAndTriggerInfoList.size()>0)
                        {
                            extendView();
                        }
                        ((EditAutomationActionActivity) mActivity).hideTrashcan(150);
                        if (iqAndTriggerInfoList.size()==0) handler.sendEmptyMessage(EditAutomationActionActivity.RIGHT_NO_SCENE);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:


                        // Same index mapping as the insert case, using the dragged row's height;
                        // the dragged row is no longer a child while it moves.
                        int newI = (int) (event.getY() / rightChildHeight);
                        int childCount = iq_trigger_right_layout.getChildCount() + 1;
                        if (newI >= childCount) {
                            newI = childCount - 1;
                        }
                        if (newI != i) {
                            // position changes since last reported position
                            View view2 = iq_trigger_right_layout.getChildAt(i);
                            if (view2 != null)
                            {
                                ViewGroup.MarginLayoutParams alp = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
                                alp.topMargin = 0;
                            }
                            View view3 = iq_trigger_right_layout.getChildAt(newI);
                            if (view3 != null)
                            {
                                ViewGroup.MarginLayoutParams lllp3 = (ViewGroup.MarginLayoutParams) view3.getLayoutParams();
                                lllp3.topMargin = rightChildHeight;
                            }
                            i = newI;
                            iq_trigger_right_layout.requestLayout();
                        }
                        break;
                }
            }
            return true;
        }
    };

    /**
     * Receives the left menu's closed state and its content right edge from
     * HorizontalScrollListener.
     */
    public interface OnMenuOpenListener {
        void IQTriggerMenuOpenListener(boolean isClose, int contentViewRight);
    }

    /**
     * Holds the fragment through a WeakReference, so a queued delayed message does not keep the
     * fragment reachable; messages that arrive after it is collected do nothing.
     */
    static class MyHandler extends Handler {
        WeakReference<IQTriggerFragment> mFragment;

        MyHandler(IQTriggerFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IQTriggerFragment fragment = mFragment.get();
            if (fragment != null) {
                if (msg.what == EditAutomationActionActivity.MESSAGE_WHAT) {
                    try {
                        // Scrolls to the top of the child at dropIndex; when no such child exists,
                        // e.g. index 0 in an empty column, the exception path scrolls to the
                        // bottom instead.
                        View child = fragment.iq_trigger_right_layout.getChildAt(fragment.dropIndex);
                        fragment.iq_trigger_sv.smoothScrollTo(0, child.getTop());
                    } catch (Exception e) {
                        fragment.iq_trigger_sv.fullScroll(View.FOCUS_DOWN);
                    }


                } else if (msg.what == EditAutomationActionActivity.RIGHT_NO_SCENE) {
                    // Shows the empty tip and hides the right header text.
                    fragment.layout_tips.setVisibility(View.VISIBLE);
                    fragment.right_text.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
