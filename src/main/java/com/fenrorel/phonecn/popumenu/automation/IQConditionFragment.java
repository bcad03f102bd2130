/*
 * Builds the screen for editing an automation's trigger conditions. A sliding left menu lists
 * devices, grouped by floor and room, plus a time entry, all fetched from the gateway. A right
 * column shows the conditions held in the activity's shared IQEditViewModel. Tapping or dragging a
 * left entry turns it into an IqAndConditionInfo, which goes into iqAndConditionInfoList with a
 * matching right row; long-pressing a right row drags it to a new slot or to the activity's trash
 * can. The list and the right layout's children are kept in the same order, and each row carries
 * its info as its tag. A broadcast receiver writes edited condition content back into the list,
 * and a weak-referenced handler scrolls the column after changes.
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
import com.fenrorel.ftnetworklibrary.linklevel.ConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceActionsInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceUI;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.OtherActionsInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.OtherAdditionalInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TriConActAdditionalInfoDTO;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.bean.DragInfo;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.IQEditViewModel;
import com.fenrorel.phonecn.rx.RxUtil;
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

//废弃
@Deprecated
public class IQConditionFragment extends BaseFragment implements View.OnDragListener, View.OnClickListener,IQOrSceneSlidingMenu.OnHorizontalScrollListener {
    /**
     * Message code the handler treats as "scroll to the row at dropIndex". clickLeftItemToRight
     * and extendView both post it with a 100 ms delay, so the scroll runs after the new or
     * expanded rows have been laid out.
     */
    public static int MESSAGEWHAT = 1;
    private final int POSITION_KEY = R.id.POSITION_KEY;
    /**
     * Tag key under which each right row's expand CheckBox stores its row view;
     * rightChildExtendListener reads it back.
     */
    private final int VIEW_KEY = R.id.VIEW_KEY;
    private TextView right_text;
    private ImageView unfold_left_btn;
    private CustomReceiver customReceiver;
    private RelativeLayout layout_tips;
    /**
     * Stays false until the first onResume has called extendView. extendView also reads it, so
     * that first call leaves the scroll view's margins untouched, because the flag is only set
     * after the call returns.
     */
    private boolean isFirstExtendView;
    private LinearLayout iq_condition_left_layout;
    private LinearLayout iq_condition_right_layout;
    private ActionListDetailInfo actionListDetailInfo;
    private ScrollView iq_condition_sv;
    /**
     * Index of the right row to scroll to once the handler message arrives. Insertions and drags
     * set it. If it points past the last child, the handler falls back to scrolling to the bottom.
     */
    private int dropIndex = 0;
    /**
     * Collects the devices of every room whose device list is non-null in the gateway response, in
     * response order.
     */
    private List<DeviceInfo> leftDeviceInfoList = new ArrayList<>();
    /**
     * One display record per listed device, carrying the floor and room ids and names.
     * leftInfo2RightInfo matches it by device uuid and attaches it to a new condition, so the
     * right row can show where the device sits.
     */
    private List<DeviceUI> deviceUIList = new ArrayList<>();
    private IQEditViewModel viewModel;
    /**
     * Live condition list, assigned in initRight from the view model. It stays null until the
     * device request finishes, because initRight runs from that request's doFinally. Its order
     * always mirrors iq_condition_right_layout's children.
     */
    public List<IqAndConditionInfo> iqAndConditionInfoList;
    /**
     * Left row that was last tapped. clickLeftItemToRight and the animator listener both read it,
     * so onClick sets it before either runs.
     */
    private View clickView;
    private AddH5WidgetHelper mWidgetHelper;

    private EditAutomationActionActivity activity;

    private IQOrSceneSlidingMenu slidingMenu_layout;

    /**
     * The cast requires this fragment to be hosted by EditAutomationActionActivity. The view model
     * is scoped to that activity, so the same IQEditViewModel instance is shared with anything
     * else that asks the activity for it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (EditAutomationActionActivity) context;
        viewModel = ViewModelProviders.of(activity).get(IQEditViewModel.class);
    }

    @Override
    protected View initView() {
        View rootView = View.inflate(mActivity, R.layout.fragment_iq_condition, null);
        mWidgetHelper = new AddH5WidgetHelper();
        right_text = (TextView) rootView.findViewById(R.id.right_text);
        layout_tips = (RelativeLayout) rootView.findViewById(R.id.layout_tips);
        RelativeLayout iq_condition_rl = (RelativeLayout) rootView.findViewById(R.id.right_layout);
        iq_condition_left_layout = (LinearLayout) rootView.findViewById(R.id.iq_condition_left_layout);
        iq_condition_right_layout = (LinearLayout) rootView.findViewById(R.id.iq_condition_right_layout);
        iq_condition_sv = (ScrollView) rootView.findViewById(R.id.right_sv);
        slidingMenu_layout = (IQOrSceneSlidingMenu) rootView.findViewById(R.id.slidingMenu_layout);
        unfold_left_btn = (ImageView) rootView.findViewById(R.id.iv_unfold);
        unfold_left_btn.setOnClickListener(this);
        iq_condition_rl.setOnClickListener(this);
        // Converts 17 dp and 75 dp to pixels for the current screen density. At density 3.0 they
        // become 51 and 225 px. The bottom padding leaves room under the last row so it can still
        // be scrolled into view.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                17, mActivity.getApplicationContext().getResources().getDisplayMetrics());
        int margin_bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                75, mActivity.getApplicationContext().getResources().getDisplayMetrics());
        iq_condition_right_layout.setPadding(0, 0, margin, margin_bottom);
        TextView textView_up = (TextView) rootView.findViewById(R.id.right_iq_condition_top_flag);
        TextView textView_down = (TextView) rootView.findViewById(R.id.right_iq_condition_bottom_flag);
        // The top and bottom marker views act as auto-scroll zones during a drag; this fragment's
        // onDrag scrolls whenever a drag enters them.
        textView_up.setOnDragListener(this);
        textView_down.setOnDragListener(this);
        initLeft();
        initTitleView();
        iq_condition_right_layout.setOnDragListener(mRightDragListener);
        customReceiver = new CustomReceiver();
        // The action string must match the check in CustomReceiver.onReceive, or incoming
        // broadcasts are ignored.
        IntentFilter filter = new IntentFilter("ACTION_EDIT_IQ_CONDITION");
        // On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(customReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(customReceiver, filter);
        }
        return rootView;
    }

    private void initTitleView() {
        // Menu open and close movement is forwarded through HorizontalScrollListener to mListener.
        slidingMenu_layout.setOnHorizontalScrollListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        closeMenu();
    }
    //关闭展开菜单

    public void closeMenu(){
        if(slidingMenu_layout!=null){
            slidingMenu_layout.closeMenu();
        }
    }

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
        slidingMenu_layout.closeMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver registered in initView; a second unregister of the same
        // receiver would throw.
        mActivity.unregisterReceiver(customReceiver);
    }

    /**
     * Requests the condition device configuration for the selected home and the logged-in account
     * while a loading dialog shows. doFinally runs after both success and error, so the right
     * column is always built and the dialog always hidden, even when the left menu stays empty.
     */
    private void initLeft() {
        DialogUtils.getInstance().showOomiDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        params.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getIqConditionDeviceConfig(params)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    initRight();
                    DialogUtils.getInstance().hideOomiDialog();
                })
                .subscribe(new GlobalObserver<HttpResult<ActionListDetailInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // Tracks the subscription so it is disposed when the fragment is
                        // destroyed.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<ActionListDetailInfo> actionListDetailInfoHttpResult) {
                        // Any code other than OPERATE_SUCCESS leaves the left menu empty without
                        // showing an error.
                        if (Code.OPERATE_SUCCESS.equals(actionListDetailInfoHttpResult.getCode())) {
                            Gson gson = new Gson();
                            actionListDetailInfo = actionListDetailInfoHttpResult.getData();
                            if (actionListDetailInfo != null) {
                                List<ActionDetailInfo> actionDetailInfoList = actionListDetailInfo.getActionDetailInfoList();
                                if (actionDetailInfoList != null) {
                                    for (int i = 0; i < actionDetailInfoList.size(); i++) {
                                        ActionDetailInfo actionDetailInfo = actionDetailInfoList.get(i);
                                        if (actionDetailInfo.getTitle().equals("device")) {
                                            // The section data arrives loosely typed. Serializing
                                            // it to JSON and parsing it back with Gson converts it
                                            // into a DeviceActionsInfo.
                                            DeviceActionsInfo deviceActionsInfo = gson.fromJson(gson.toJson(actionDetailInfo.getData()), DeviceActionsInfo.class);
                                            if (deviceActionsInfo != null) {
                                                List<DeviceFloorInfo> deviceInfoInFloorList = deviceActionsInfo.getDeviceInfoInFloorList();
                                                if (deviceInfoInFloorList != null) {
                                                    for (int j = 0; j < deviceInfoInFloorList.size(); j++) {
                                                        DeviceFloorInfo deviceFloorInfo = deviceInfoInFloorList.get(j);
                                                        List<DeviceRoomInfo> list = deviceFloorInfo.getList();
                                                        if (list != null) {
                                                            for (int k = 0; k < list.size(); k++) {
                                                                DeviceRoomInfo deviceRoomInfo = list.get(k);
                                                                List<DeviceInfo> devList = deviceRoomInfo.getDevList();
                                                                // Only rooms with a non-null device list get a group
                                                                // header. The header reads "floor  room", with two
                                                                // spaces between the names. An empty list still
                                                                // produces a header with no rows under it.
                                                                if (devList != null) {
                                                                    leftDeviceInfoList.addAll(devList);
                                                                    View lv = View.inflate(getContext(), R.layout.item_iq_action_left, null);
                                                                    ForcedTextView left_item_textView = (ForcedTextView) lv.findViewById(R.id.r_left_item_textView);
                                                                    left_item_textView.setText(deviceFloorInfo.getName() + "  " + deviceRoomInfo.getName());
                                                                    LinearLayout left_item_extend_layout = (LinearLayout) lv.findViewById(R.id.iq_action_left_item_extend_layout);
                                                                    for (int m = 0; m < devList.size(); m++) {
                                                                        DeviceInfo deviceInfo = devList.get(m);
                                                                        // Passes the device's JSON to
                                                                        // FTP2PApi.putConditionData, keyed by its uuid.
                                                                        // getRightView makes the same call for conditions,
                                                                        // keyed by their conOperationId.
                                                                        FTP2PApi.putConditionData(deviceInfo.getDeviceUuid(), gson.toJson(deviceInfo));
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
                                                                        View item = View.inflate(getContext(), R.layout.item_iq_action_left_item_extend, null);
                                                                        // Tag chain: the row's tag holds the source object,
                                                                        // and the click area's tag holds the row. onClick
                                                                        // and the long-click listener follow this chain to
                                                                        // reach the source object.
                                                                        item.setTag(deviceInfo);
                                                                        ConstraintLayout left_item_click_layout = (ConstraintLayout) item.findViewById(R.id.left_item_click_layout);
                                                                        left_item_click_layout.setOnClickListener(IQConditionFragment.this);
                                                                        left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
                                                                        left_item_click_layout.setTag(item);
                                                                        ImageView img_icon = (ImageView) item.findViewById(R.id.img_icon);
                                                                        ((EditAutomationActionActivity) mActivity).setIcon(deviceInfo.getModel(), deviceInfo.getImage(), img_icon);
                                                                        ForcedTextView item_textView = (ForcedTextView) item.findViewById(R.id.iq_action_left_item_extend_item_textView);
                                                                        item_textView.setText(deviceInfo.getDeviceName());
                                                                        // An online value of "0" shows the offline marker
                                                                        // and greys the name. The row still accepts clicks
                                                                        // and drags.
                                                                        if ("0".equals(deviceInfo.getOnline())) {
                                                                            item.findViewById(R.id.img_off_line).setVisibility(View.VISIBLE);
                                                                            item_textView.setTextColor(getResources().getColor(R.color.oomi_hint_text_light_grey));
                                                                        }
                                                                        // The last device row in a room hides its divider.
                                                                        if (m == devList.size() - 1) {
                                                                            item.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                                                                        }
                                                                        left_item_extend_layout.addView(item);
                                                                    }
                                                                    iq_condition_left_layout.addView(lv);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }


                                        } else if (actionDetailInfo.getTitle().equals("other")) {
                                            // From the "other" section, only entries whose
                                            // subTitle is "time" become rows. The group header is
                                            // still added when no entry matches.
                                            OtherActionsInfoDTO otherActionsInfoDTO = gson.fromJson(gson.toJson(actionDetailInfo.getData()), OtherActionsInfoDTO.class);
                                            if (otherActionsInfoDTO != null) {
                                                List<OtherAdditionalInfoDTO> additionalInfoList = otherActionsInfoDTO.getAdditionalInfoList();
                                                if (additionalInfoList != null) {
                                                    View lv = View.inflate(getContext(), R.layout.item_iq_action_left, null);
                                                    ForcedTextView left_item_textView = (ForcedTextView) lv.findViewById(R.id.r_left_item_textView);
                                                    left_item_textView.setText(getString(R.string.other_conditions));
                                                    // Removes the header's compound drawables, which the
                                                    // device group headers keep.
                                                    left_item_textView.setCompoundDrawables(null, null, null, null);
                                                    LinearLayout left_item_extend_layout = (LinearLayout) lv.findViewById(R.id.iq_action_left_item_extend_layout);
                                                    for (int j = 0; j < additionalInfoList.size(); j++) {
                                                        OtherAdditionalInfoDTO otherAdditionalInfoDTO = additionalInfoList.get(j);
                                                        if (otherAdditionalInfoDTO.getSubTitle().equals("time")) {
                                                            TriConActAdditionalInfoDTO timeData = gson.fromJson(gson.toJson(otherAdditionalInfoDTO.getData()), TriConActAdditionalInfoDTO.class);
                                                            View item = View.inflate(getContext(), R.layout.item_iq_action_left_item_extend, null);
                                                            item.setTag(timeData);
                                                            ConstraintLayout left_item_click_layout = (ConstraintLayout) item.findViewById(R.id.left_item_click_layout);
                                                            left_item_click_layout.setOnClickListener(IQConditionFragment.this);
                                                            left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
                                                            left_item_click_layout.setTag(item);
                                                            ImageView img_icon = (ImageView) item.findViewById(R.id.img_icon);
                                                            ((EditAutomationActionActivity) mActivity).setIcon("time", null, img_icon);
                                                            ForcedTextView item_textView = (ForcedTextView) item.findViewById(R.id.iq_action_left_item_extend_item_textView);
                                                            item_textView.setText(getString(R.string.time));
                                                            // Each time row hides its divider, since it is
                                                            // treated as the last row of its group.
                                                            item.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                                                            left_item_extend_layout.addView(item);
                                                        }
                                                    }
                                                    iq_condition_left_layout.addView(lv);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // After the error is shown, doFinally still builds the right column from
                        // the view model.
                        showError(e, R.string.data_parsing_error);

                    }

                    @Override
                    public void onCustomComplete() {
                    }
                });
    }

    /**
     * A null info adds nothing. Otherwise the widget for the condition is inflated into
     * linearLayout using the child fragment manager.
     */
    private void addWidget(IqAndConditionInfo info, LinearLayout linearLayout, String operationTypeCondition) {
        if (info != null) {
            mWidgetHelper.addConditionWidget(info, linearLayout,
                    getChildFragmentManager(), operationTypeCondition);
        }
    }

    /**
     * Builds one right row for a condition and has side effects. It stores the condition's JSON
     * under its conOperationId, hides the empty-state tips and shows the header text. The row's
     * tag is the condition. The drag handle's tag and the CheckBox's VIEW_KEY tag both hold the
     * row.
     */
    private View getRightView(IqAndConditionInfo iqAndConditionInfo) {
        FTP2PApi.putConditionData(iqAndConditionInfo.getConOperationId(), JsonUtils.toJson(iqAndConditionInfo));
        layout_tips.setVisibility(View.INVISIBLE);
        right_text.setVisibility(View.VISIBLE);
        View item = View.inflate(mActivity, R.layout.item_iq_action_right, null);
        item.setTag(iqAndConditionInfo);
        DragView imageViewDragger = (DragView) item.findViewById(R.id.imageViewDragger);
        imageViewDragger.setOnLongClickListener(mRightOnLongClickListener);
        imageViewDragger.setTag(item);
        CheckBox iq_action_right_item_extend = (CheckBox) item.findViewById(R.id.iq_action_right_item_extend);
        iq_action_right_item_extend.setTag(VIEW_KEY, item);
        iq_action_right_item_extend.setOnCheckedChangeListener(rightChildExtendListener);
        // The listener is attached before setChecked(true). If this changes the CheckBox's state
        // from its layout value, rightChildExtendListener runs, expands the row and adds its
        // widget.
        iq_action_right_item_extend.setChecked(true);
        ImageView iq_action_right_item_img = (ImageView) item.findViewById(R.id.iq_action_right_item_img);
        ForcedTextView iq_action_right_item_textView = (ForcedTextView) item.findViewById(R.id.iq_action_right_item_textView);
        ForcedTextView tvRoomName = (ForcedTextView) item.findViewById(R.id.tvRoomName);
        TextView textView_delay = (TextView) item.findViewById(R.id.textView_delay);
        // A null operation type matches neither branch, and neither does any value other than 0
        // (device) or 4 (time); such rows keep the layout's default text and icon.
        if(iqAndConditionInfo.getOperationType()!=null) {
            if (iqAndConditionInfo.getOperationType() == 0) {
                Gson gson = new Gson();
                // The stored info is loosely typed, so a Gson round trip turns it into the
                // DeviceUI that leftInfo2RightInfo attached.
                DeviceUI deviceUI = gson.fromJson(gson.toJson(iqAndConditionInfo.getInfo()), DeviceUI.class);
                if (deviceUI != null) {
                    iq_action_right_item_textView.setText(deviceUI.getDeviceName());
                    tvRoomName.setVisibility(View.VISIBLE);
                    tvRoomName.setText(deviceUI.getFloorName() + "  " + deviceUI.getRoomName());
                    textView_delay.setVisibility(View.GONE);
                    ((EditAutomationActionActivity) mActivity).setIcon(deviceUI.getModel(), deviceUI.getImage(), iq_action_right_item_img);
                } else {
                    iq_action_right_item_textView.setText("");
                    tvRoomName.setVisibility(View.VISIBLE);
                    tvRoomName.setText("");
                    textView_delay.setVisibility(View.GONE);
                }
            } else if (iqAndConditionInfo.getOperationType() == 4) {
                iq_action_right_item_textView.setText(getString(R.string.time));
                tvRoomName.setVisibility(View.GONE);
                textView_delay.setVisibility(View.GONE);
                iq_action_right_item_img.setImageResource(R.mipmap.time_icon);
            }
        }
        return item;
    }

    /**
     * Baseline values that checkConditionList compares against. They start at 0 and an empty
     * string.
     */
    int originalSize = 0;
    String conditionList = "";

    //表示iq是否变化 返回true时为需要保存或者修改
    public boolean checkConditionList() {
        int conditionSize = iqAndConditionInfoList.isEmpty() ? 0 : iqAndConditionInfoList.size();
        if( originalSize!=conditionSize){
            return  true;
        }

        String nowList = JsonUtils.toJson(iqAndConditionInfoList);
        return !conditionList.equals(nowList);
    }

    private void initRight() {
        // Requires the view model's IqDetailInfo value to be set by the time the device request
        // ends.
        iqAndConditionInfoList = viewModel.getIqDetailInfo().getValue().getConditionList();

        if (iqAndConditionInfoList.isEmpty()) {
            layout_tips.setVisibility(View.VISIBLE);
            right_text.setVisibility(View.INVISIBLE);
        } else {
            // Adds one row per condition in list order, keeping the list and the layout children
            // aligned.
            for (int i = 0; i < iqAndConditionInfoList.size(); i++) {
                IqAndConditionInfo iqAndConditionInfo = iqAndConditionInfoList.get(i);
                View view = getRightView(iqAndConditionInfo);
                iq_condition_right_layout.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_unfold:
                slidingMenu_layout.toggle();
                break;
            case R.id.left_item_click_layout:
                // A left tap is ignored when FastClickUtils reports it as too fast. This avoids
                // adding the same entry twice from a double tap.
                if (!FastClickUtils.isFastClick()) {
                    clickView = (View) v.getTag();
                    clickLeftItemToRight();
                    // Expands every row, including the new one, and schedules another scroll to
                    // dropIndex.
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
     * Pulses the tapped row from scale 1 to 1.4 and back to 1 on both axes over 300 ms,
     * highlighting it meanwhile. It then appends the matching condition and posts the scroll 100
     * ms later, once the new row exists.
     */
    private void clickLeftItemToRight() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(clickView, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(clickView, "scaleY", 1f, 1.4f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(animatorListenerAdapter);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(300);
        animatorSet.start();
        Object userInfo = clickView.getTag();
        leftInfo2RightInfo(userInfo);
        handler.sendEmptyMessageDelayed(MESSAGEWHAT, 100);
    }

    /**
     * Builds a condition from a left source object and appends it at the end. For example, with 2
     * existing conditions it is inserted at index 2, in both the list and the layout, and
     * dropIndex becomes 2. The mACTION_DROP handler detects whether anything was added by
     * comparing the list size.
     */
    private void leftInfo2RightInfo(Object userInfo) {
        int conSize = iqAndConditionInfoList.size();
        IqAndConditionInfo iqAndConditionInfo = new IqAndConditionInfo();
        iqAndConditionInfo.setActive(1);
        if (userInfo instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) userInfo;
            for (int i = 0; i < deviceUIList.size(); i++) {
                // The loop does not stop at the first match, so if uuids repeated, the last
                // matching record would be attached.
                if (deviceUIList.get(i).getDeviceUuid().equals(deviceInfo.getDeviceUuid())) {
                    iqAndConditionInfo.setInfo(deviceUIList.get(i));
                }
            }

            iqAndConditionInfo.setOperationType(0);
            iqAndConditionInfo.setUniqueId(deviceInfo.getDeviceUuid());
            iqAndConditionInfo.setIqId(((EditAutomationActionActivity) mActivity).iqInfo.getIqId());

            // The id is built from the automation's iqId and the device uuid. It links the entry,
            // its condition and the edit broadcast handled by CustomReceiver.
            String conOperationId = RSIUtil.createId(false, ((EditAutomationActionActivity) mActivity).iqInfo.getIqId(), deviceInfo.getDeviceUuid());
            iqAndConditionInfo.setConOperationId(conOperationId);
            List<ConditionInfo> conditionInfoList = new ArrayList<>();
            List<ResInfo> resList = deviceInfo.getResList();
            // A device with no resources returns here before anything is added, so no row appears.
            if (resList.isEmpty()) {
                return;
            }
            // Only the first resource becomes a condition. Its content is the JSON of that
            // resource's status list, and its order is the append position.
            ResInfo resInfo = resList.get(0);
            ConditionInfo conditionInfo = new ConditionInfo();
            conditionInfo.setConditionName("setProperty");
            conditionInfo.setConditionObjectId(resInfo.getResId());
            conditionInfo.setConditionType(0);
            conditionInfo.setValueType(-1);
            conditionInfo.setActive(1);
            conditionInfo.setConditionContent(JsonUtils.toJson(resInfo.getResStatusList()));
            conditionInfo.setOrder(conSize);
            conditionInfo.setConOperationId(conOperationId);
            conditionInfoList.add(conditionInfo);
            iqAndConditionInfo.setCondList(conditionInfoList);
        } else if (userInfo instanceof TriConActAdditionalInfoDTO) {
            TriConActAdditionalInfoDTO triConActAdditionalInfoDTO = (TriConActAdditionalInfoDTO) userInfo;
            iqAndConditionInfo.setOperationType(4);
            iqAndConditionInfo.setUniqueId(triConActAdditionalInfoDTO.getUniqueId());
            iqAndConditionInfo.setIqId(((EditAutomationActionActivity) mActivity).iqInfo.getIqId());

            String conOperationId = RSIUtil.createId(false, ((EditAutomationActionActivity) mActivity).iqInfo.getIqId(), triConActAdditionalInfoDTO.getUniqueId());
            iqAndConditionInfo.setConOperationId(conOperationId);
            List<ConditionInfo> conditionInfoList = new ArrayList<>();
            ConditionInfo conditionInfo = new ConditionInfo();
            conditionInfo.setConditionName("setProperty");
            conditionInfo.setConditionObjectId(triConActAdditionalInfoDTO.getUniqueId());
            conditionInfo.setConditionType(4);
            conditionInfo.setActive(1);
            conditionInfo.setOrder(0);
            conditionInfo.setConOperationId(conOperationId);
            conditionInfoList.add(conditionInfo);
            iqAndConditionInfo.setCondList(conditionInfoList);

        }
        iqAndConditionInfoList.add(conSize, iqAndConditionInfo);
        View view = addItemFromLeft(iqAndConditionInfo);
        iq_condition_right_layout.addView(view, conSize);
        dropIndex = conSize;
    }

    @Override
    public void HorizontalScrollListener(boolean isopen,int dis) {
        mListener.IQConditionMenuOpenListener(isopen,dis);
    }

    //左侧菜单是否开启
    public interface OnMenuOpenListener{
        void IQConditionMenuOpenListener(boolean isOpen,int displacement);
    }

    private OnMenuOpenListener mListener;

    public void setOnMenuOpenListener(OnMenuOpenListener mListener){
        this.mListener=mListener;
    }

    /**
     * Applies an edited condition from a broadcast. Every entry with the same conOperationId is
     * visited. In its condList, the first condition with the same object id takes the new content
     * and value type, and the list is then cut down to that condition alone. If no condition
     * matches, the incoming one is filled in as a type 0 setProperty condition ordered by the
     * entry's index and becomes the only item. For example, [A on r1, B on r2] with an edit for r2
     * becomes [B] with the new content.
     */
    class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_EDIT_IQ_CONDITION")) {
                ConditionInfo originCondition = (ConditionInfo) intent.getSerializableExtra("conditionInfo");
                // Broadcasts that arrive before initRight has filled the list are ignored.
                if (iqAndConditionInfoList != null) {
                    ConditionInfo setPropertyConditionInfo = null;
                    for (int i = 0; i < iqAndConditionInfoList.size(); i++) {
                        if (iqAndConditionInfoList.get(i).getConOperationId().equals(originCondition.getConOperationId())) {
                            List condList = iqAndConditionInfoList.get(i).getCondList();
                            if (condList != null) {
                                for (int j = 0; j < condList.size(); j++) {
                                    if (((ConditionInfo) condList.get(j)).getConditionObjectId().equals(originCondition.getConditionObjectId())) {
                                        setPropertyConditionInfo = ((ConditionInfo) condList.get(j));
                                        setPropertyConditionInfo.setConditionContent(originCondition.getConditionContent());
                                        setPropertyConditionInfo.setValueType(originCondition.getValueType());
                                        break;
                                    }
                                }
                                condList.clear();
                                if (setPropertyConditionInfo != null) {
                                    condList.add(setPropertyConditionInfo);
                                } else {
                                    originCondition.setConditionName("setProperty");
                                    originCondition.setConditionType(0);
                                    originCondition.setActive(1);
                                    originCondition.setOrder(i);
                                    condList.add(originCondition);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collapses every right row by unchecking its CheckBox, which hides each extension. It then
     * gives the scroll view a 550 px bottom margin, in raw pixels. Drags call this first, so the
     * slot arithmetic in mRightDragListener works on collapsed rows.
     */
    public void resetView() {
        int childCount = iq_condition_right_layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CheckBox checkBox = iq_condition_right_layout.getChildAt(i).findViewById(R.id.iq_action_right_item_extend);
            checkBox.setChecked(false);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iq_condition_sv.getLayoutParams());
        params.setMargins(0, 0, 0, 550);
        iq_condition_sv.setLayoutParams(params);
    }


    /**
     * Expands every right row and schedules the scroll to dropIndex. It resets the scroll view's
     * margins, undoing resetView's 550 px, but only after the first onResume has set
     * isFirstExtendView.
     */
    private void extendView() {
        int childCount = iq_condition_right_layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CheckBox checkBox = iq_condition_right_layout.getChildAt(i).findViewById(R.id.iq_action_right_item_extend);
            checkBox.setChecked(true);
        }
        handler.sendEmptyMessageDelayed(MESSAGEWHAT, 100);
        if (isFirstExtendView) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iq_condition_sv.getLayoutParams());
            params.setMargins(0, 0, 0, 0);
            iq_condition_sv.setLayoutParams(params);
        }
    }

    /**
     * Created when the fragment is constructed, so it uses that thread's looper.
     */
    Handler handler = new MyHandler(this);

    /**
     * Holds the fragment weakly, so delayed messages still queued do not keep a discarded fragment
     * alive. Once the fragment is gone, messages are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<IQConditionFragment> mFragment;

        MyHandler(IQConditionFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IQConditionFragment fragment = mFragment.get();
            if (fragment != null) {
                if (msg.what == MESSAGEWHAT) {
                    try {
                        // Scrolls to the top of the row at dropIndex. If dropIndex is past the
                        // last child, getChildAt returns null and the call throws. The catch then
                        // scrolls to the bottom; for example, dropIndex 5 with 3 rows lands at the
                        // end.
                        fragment.iq_condition_sv.smoothScrollTo(0, fragment.iq_condition_right_layout.getChildAt(fragment.dropIndex).getTop());
                    } catch (Exception e) {
                        fragment.iq_condition_sv.fullScroll(View.FOCUS_DOWN);
                    }

                } else if (msg.what == EditAutomationActionActivity.RIGHT_NO_SCENE) {
                    fragment.layout_tips.setVisibility(View.VISIBLE);
                    fragment.right_text.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    // 展开视图
    private CompoundButton.OnCheckedChangeListener leftChildExtendListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LinearLayout ll = (LinearLayout) buttonView.getTag();
            if (isChecked) {
                ll.setVisibility(View.VISIBLE);
            } else {
                ll.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Expands or collapses a right row. The condition's widget is added only on the first
     * expansion, when the right_h5 container is still empty. Later expansions just show the
     * existing widget, and collapsing hides it without removing it.
     */
    private CompoundButton.OnCheckedChangeListener rightChildExtendListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            View top_layout = (View) buttonView.getTag(VIEW_KEY);
            IqAndConditionInfo iqAndConditionInfo = (IqAndConditionInfo)top_layout.getTag();
            RelativeLayout bottom_layout = (RelativeLayout) top_layout.findViewById(R.id.right_extend);
            if (isChecked) {
                bottom_layout.setVisibility(View.VISIBLE);
                LinearLayout linearLayout = top_layout.findViewById(R.id.right_h5);
                if (linearLayout.getChildCount()>0) {
                    return;
                }
                addWidget(iqAndConditionInfo, linearLayout,"operation_type_condition");
            } else {
                bottom_layout.setVisibility(View.GONE);
            }
        }
    };



    private RightOnLongClickListener mRightOnLongClickListener = new RightOnLongClickListener();

    /**
     * Starts a reorder or delete drag for a right row. All rows are collapsed first. The drag
     * state is a type 1 DragInfo holding the whole row, which mRightDragListener reads. The shadow
     * is drawn from the row's top part only, using the same touch point, so it stays anchored
     * under the finger.
     */
    class RightOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            resetView();
            DragInfo userInfo = new DragInfo();
            userInfo.mPoint = ((DragView) view).mTouchPoint;
            View itemView = (View) view.getTag();
            userInfo.type = 1;
            userInfo.view = itemView;
            LinearLayout shadowView = itemView.findViewById(R.id.layout_top);
            DragInfo userInfo1 = new DragInfo();
            userInfo1.mPoint = userInfo.mPoint;
            userInfo1.view = shadowView;
            itemView.startDrag(new ClipData("desk", new String[0], new ClipData.Item("desk")), new RSIDragShadowBuilder(userInfo1), userInfo, 0);
            return true;
        }
    }

    /**
     * Highlights the tapped left row while its pulse runs. A resource id of 0 clears the
     * background when the animation ends.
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
    private LeftOnLongClickListener mLeftOnLongClickListener = new LeftOnLongClickListener();

    /**
     * Starts an add drag for a left row. The type 0 DragInfo holds the row, and the row also
     * serves as the shadow. No touch point is set, unlike the right-row drag.
     */
    class LeftOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            DragInfo userInfo = new DragInfo();
            View itemView = (View) view.getTag();
            userInfo.type = 0;
            userInfo.view = itemView;
            itemView.startDrag(new ClipData("desk", new String[0], new ClipData.Item("desk")), new RSIDragShadowBuilder(userInfo), userInfo, 0);
            return true;
        }
    }

    /**
     * Handles drags over the right column. The anonymous fields keep state across the events of
     * one drag: the dragged view, the current slot with its gap, the row height used for slot
     * arithmetic, and, for reorders, the removed entry and its starting slot.
     */
    private View.OnDragListener mRightDragListener = new View.OnDragListener() {
        private View view;
        private int index;
        private int rightChildHeight;
        private IqAndConditionInfo startIqAndConditionInfo;
        private Object startDeviceInfo;
        private int startIndex;

        @Override
        public boolean onDrag(View v, DragEvent event) {
            DragInfo info = (DragInfo) event.getLocalState();
            // A drag without DragInfo is declined. Returning false means the layout gets no
            // further events for that drag.
            if (info == null) {
                return false;
            }
            slidingMenu_layout.closeMenu();
            if (info.type == 0) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Collapses all rows. A slot of -1 means no gap has been opened yet, and
                        // the left row's height becomes the slot size.
                        resetView();
                        view = info.view;
                        index = -1;
                        startDeviceInfo = view.getTag();
                        rightChildHeight = view.getHeight();
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // The slot is the pointer's y position divided by the row height, capped
                        // at childCount, which means "after the last row". For example, with a
                        // height of 120 and y = 300 the slot is 2; with only one child it is
                        // capped at 1. Moving to a new slot clears the old slot's top margin and
                        // opens a gap one row high above the new slot's child. The end slot has no
                        // child, so it shows no gap.
                        int index1 = (int) (event.getY() / ((float) rightChildHeight));
                        int count = iq_condition_right_layout.getChildCount()+1;
                        if (index1 >= count) {
                            index1 = count - 1;
                        }
                        if (index1 != index) {
                            View lastView = iq_condition_right_layout.getChildAt(index);
                            if (lastView != null) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lastView.getLayoutParams();
                                layoutParams.topMargin = 0;
                            }
                            View nowView = iq_condition_right_layout.getChildAt(index1);
                            if (nowView != null) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nowView.getLayoutParams();
                                layoutParams.topMargin = rightChildHeight;
                            }
                            index = index1;
                            iq_condition_right_layout.requestLayout();
                        }

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DROP:
                        // Closes the gap, then appends the new condition. If it was added and the
                        // slot lies inside the existing rows, both the entry and its view are
                        // moved from the end to that slot. For example, with 3 rows and a drop on
                        // slot 1, the entry is added at 3, moved to 1, and dropIndex becomes 1.
                        View lastView = iq_condition_right_layout.getChildAt(index);
                        if (lastView != null) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lastView.getLayoutParams();
                            layoutParams.topMargin = 0;
                        }

                        int oldSize = iqAndConditionInfoList.size();
                        leftInfo2RightInfo(startDeviceInfo);
                        if (iqAndConditionInfoList.size() > oldSize && index >= 0 && index < oldSize) {
                            iqAndConditionInfoList.add(index, iqAndConditionInfoList.remove(oldSize));
                            View addedView = iq_condition_right_layout.getChildAt(oldSize);
                            iq_condition_right_layout.removeViewAt(oldSize);
                            iq_condition_right_layout.addView(addedView, index);
                            dropIndex = index;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Also runs when the drop happens outside this layout. It clears the last
                        // gap and re-expands the rows, which schedules another scroll to
                        // dropIndex.
                        View view = iq_condition_right_layout.getChildAt(index);
                        if (view != null) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                            layoutParams.topMargin = 0;
                        }

                        iq_condition_right_layout.requestLayout();
                        extendView();
                        break;
                    default:
                        break;
                }
            } else if (info.type == 1) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        ((EditAutomationActionActivity)mActivity).showTrashcan();
                        view = info.view;
                        index = iq_condition_right_layout.indexOfChild(view);
                        startIqAndConditionInfo = (IqAndConditionInfo) view.getTag();
                        iqAndConditionInfoList.remove(startIqAndConditionInfo);
                        startIndex = index;
                        dropIndex=index;
                        iq_condition_right_layout.removeView(view);
                        rightChildHeight = view.getHeight();
                        View lastView = iq_condition_right_layout.getChildAt(index);
                        if (lastView != null) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lastView.getLayoutParams();
                            layoutParams.topMargin = rightChildHeight;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Same slot arithmetic as the add drag. Here the child count no longer
                        // includes the dragged row.
                        int index1 = (int) (event.getY() / ((float) rightChildHeight));
                        int count = iq_condition_right_layout.getChildCount()+1;
                        if (index1 >= count) {
                            index1 = count - 1;
                        }
                        if (index1 != index) {
                            View lastView1 = iq_condition_right_layout.getChildAt(index);
                            if (lastView1 != null) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lastView1.getLayoutParams();
                                layoutParams.topMargin = 0;
                            }
                            View nowView = iq_condition_right_layout.getChildAt(index1);
                            if (nowView != null) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nowView.getLayoutParams();
                                layoutParams.topMargin = rightChildHeight;
                            }
                            index = index1;
                            iq_condition_right_layout.requestLayout();
                        }
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DROP:
                        View lastView2 = iq_condition_right_layout.getChildAt(index);
                        if (lastView2 != null) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lastView2.getLayoutParams();
                            layoutParams.topMargin = 0;
                        }
                        // isAdd makes sure the row is reinserted only once per drag. The view is
                        // first detached from any parent it has, because addView rejects a view
                        // that already has one.
                        if (!info.isAdd) {
                            iqAndConditionInfoList.add(index, startIqAndConditionInfo);
                            if (view.getParent() != null) {
                                ((LinearLayout) view.getParent()).removeView(view);
                            }
                            iq_condition_right_layout.addView(view, index);
                            info.isAdd = true;
                            dropIndex = index;
                        }

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        View lastView1 = iq_condition_right_layout.getChildAt(index);
                        if (lastView1 != null) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lastView1.getLayoutParams();
                            layoutParams.topMargin = 0;
                        }
                        // If the drop was neither accepted here nor marked as a delete, for
                        // example a release outside the column, the entry and row return to their
                        // starting slot. isDelete is not set in this listener; when it is true,
                        // the entry is removed by equality, which does nothing if it is already
                        // gone.
                        if (!info.isAdd && !info.isDelete) {
                            iqAndConditionInfoList.add(startIndex, startIqAndConditionInfo);
                            if (view.getParent() != null) {
                                ((LinearLayout) view.getParent()).removeView(view);
                            }
                            iq_condition_right_layout.addView(view, startIndex);
                        }
                        if (info.isDelete) {
                            iqAndConditionInfoList.remove(view.getTag());
                        }
                        iq_condition_right_layout.requestLayout();
                        // Rows are re-expanded only while conditions remain. An empty list instead
                        // posts RIGHT_NO_SCENE, which shows the empty-state tips.
                        if(iqAndConditionInfoList.size()>0)
                        extendView();
                        ((EditAutomationActionActivity)mActivity).hideTrashcan(150);
                        if(iqAndConditionInfoList.size()==0){
                            handler.sendEmptyMessage(EditAutomationActionActivity.RIGHT_NO_SCENE);
                        }
                        break;
                    default:
                        break;
                }
            }

            return true;
        }
    };


    /**
     * Builds a right row the same way initRight does, so tapped, dragged and loaded conditions
     * look alike.
     */
    private View addItemFromLeft(IqAndConditionInfo iqAndConditionInfo) {
        return getRightView(iqAndConditionInfo);
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            switch (v.getId()) {
                case R.id.right_iq_condition_top_flag:
                    iq_condition_sv.smoothScrollBy(0, -(int) (0.8 * iq_condition_sv.getHeight()));
                    break;
                case R.id.right_iq_condition_bottom_flag:
                    iq_condition_sv.smoothScrollBy(0, (int) (0.8 * iq_condition_sv.getHeight()));
                    break;
            }
        }
        return true;
    }
}
