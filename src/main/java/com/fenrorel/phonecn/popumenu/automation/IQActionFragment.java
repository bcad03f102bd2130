/*
 * Builds the action editor of an automation: a sliding left menu lists devices, IR remotes, delay
 * and alert entries fetched from the gateway, and a right column shows the chosen actions as rows
 * that can be expanded, reordered, dragged in or deleted. Left items reach the right column by a
 * tap or a drag, and both paths go through leftInfo2RightInfo, which builds an IqAndActionInfo,
 * appends it to iqAndActionInfoList and inflates its row with getRightView. That list and the
 * children of iq_action_right_layout are kept in the same order, and each row carries its action
 * as its tag. The right column is built only after the left request finishes.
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
import com.fenrorel.ftnetworklibrary.linklevel.ActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ActionListDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceActionsInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceUI;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRUIDTO;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.OtherActionsInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.OtherAdditionalInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatusPropertyInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TriConActAdditionalInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.WidgetDetailInfo;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.bean.DragInfo;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.IQEditViewModel;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.DeviceFilterUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.ImageUtil;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.utils.RSIDragShadowBuilder;
import com.fenrorel.phonecn.utils.RSIUtil;
import com.fenrorel.phonecn.view.DragView;
import com.fenrorel.phonecn.view.ForcedTextView;
import com.fenrorel.phonecn.view.IQOrSceneSlidingMenu;
import com.dalraria.ui.OomiToast;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.fenrorel.api.FTP2PApi;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.fenrorel.ftnetworklibrary.constant.Code;

/**
 * Fragment hosted by EditAutomationActionActivity that edits an automation's action list; it is
 * itself the click listener, the drag listener of the scroll flags and the sliding menu's scroll
 * listener, so one object handles the left items, the flags and the menu.
 */
@Deprecated
public class IQActionFragment extends BaseFragment implements View.OnClickListener, View.OnDragListener,
        IQOrSceneSlidingMenu.OnHorizontalScrollListener {
    private ImageView unfold_left_btn;
    private ScrollView iq_action_right_sv;
    private LinearLayout iq_action_left_layout;
    private LinearLayout iq_action_right_layout;
    private TextView right_text;
    private RelativeLayout layout_tips;
    /**
     * Actions shown on the right, index for index with the children of iq_action_right_layout;
     * initRight assigns the list object returned by the view model's IqDetailInfo, so every add
     * and remove made by the tap and drag handlers acts on that same object.
     */
    public List<IqAndActionInfo> iqAndActionInfoList;
    private ActionListDetailInfo actionListDetailInfo;
    /**
     * One DeviceUI per left device, carrying its floor and room names; leftInfo2RightInfo looks an
     * entry up by device uuid to fill a new device action's info.
     */
    private List<DeviceUI> deviceUIList = new ArrayList<>();
    /**
     * Every DeviceInfo of the device section, used by getRealModelByDeviceId to resolve the model
     * shown on a right row.
     */
    public List<DeviceInfo> leftDeviceInfoList = new ArrayList<>();
    /**
     * One IRUIDTO per IR controller in the left menu, matched by resource id when an IR action is
     * added.
     */
    private List<IRUIDTO> irUIdtoList = new ArrayList<>();
    /**
     * Item row of the left entry last tapped; the tap animation and its background listener act on
     * this row.
     */
    private View clickView;
    public IQOrSceneSlidingMenu slidingMenu_layout;
    /**
     * False until the first onResume has expanded all rows; extendView clears the scroll view's
     * bottom margin only once this is true.
     */
    private boolean isFirstExtendView;
    /**
     * Tag key under which each row's expand checkbox stores its row view, keeping the plain tag
     * free.
     */
    private final int VIEW_KEY = R.id.VIEW_KEY;
    private EditAutomationActionActivity activity;
    private IQEditViewModel viewModel;
    private AddH5WidgetHelper mWidgetHelper;
    private CustomReceiver customReceiver;
    /**
     * Message code asking the handler to scroll the right column to the row at dropIndex.
     */
    public static int MESSAGE_WHAT = 1;
    /**
     * Position of the right row most recently added or dropped, read by the handler's delayed
     * scroll.
     */
    private int dropIndex = 0;

    /**
     * The host must be an EditAutomationActionActivity, or the cast throws; the view model comes
     * from that activity's scope, so the IqDetailInfo that initRight reads is whatever the
     * activity or its other fragments stored there.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (EditAutomationActionActivity) context;
        viewModel = ViewModelProviders.of(activity).get(IQEditViewModel.class);
    }

    /**
     * Inflates the layout, wires the unfold button, the right area's tap and drop handling and the
     * two scroll flags, then starts loading; both columns start empty and fill only when
     * initLeft's request finishes.
     */
    @Override
    protected View initView() {
        // Inflated without a parent; the caller receives the root view.
        View view = View.inflate(mActivity, R.layout.fragment_iq_action, null);
        right_text = view.findViewById(R.id.right_text);
        layout_tips = view.findViewById(R.id.layout_tips);
        mWidgetHelper = new AddH5WidgetHelper();
        unfold_left_btn = view.findViewById(R.id.iv_unfold);
        RelativeLayout right_layout = view.findViewById(R.id.right_layout);
        iq_action_right_sv = view.findViewById(R.id.iq_action_right_sv);
        iq_action_left_layout = view.findViewById(R.id.iq_action_left_layout);
        iq_action_right_layout = view.findViewById(R.id.iq_action_right_layout);
        slidingMenu_layout = view.findViewById(R.id.slidingMenu_layout);
        unfold_left_btn.setOnClickListener(this);
        right_layout.setOnClickListener(this);
        // The right column itself accepts drops, while the two flag views only scroll it during a
        // drag.
        iq_action_right_layout.setOnDragListener(mRightDragListener);
        TextView right_scroll_top_flag = view.findViewById(R.id.right_iq_action_top_flag);
        TextView right_scroll_bottom_flag = view.findViewById(R.id.right_iq_action_bottom_flag);
        right_scroll_top_flag.setOnDragListener(this);
        right_scroll_bottom_flag.setOnDragListener(this);

        // Converts 17dp and 75dp into pixels for the right column's end and bottom padding; on a
        // display with density 2 they become 34 and 150 pixels.
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17,
                mActivity.getApplicationContext().getResources().getDisplayMetrics());
        int paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                mActivity.getApplicationContext().getResources().getDisplayMetrics());
        iq_action_right_layout.setPadding(0, 0, offset, paddingBottom);
        // 加载左面列表数据
        initLeft();
        initTitleView();
        // 接收广播
        customReceiver = new CustomReceiver();
        IntentFilter mFilter = new IntentFilter("ACTION_EDIT_SCENE_ACTION");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app reach it; older releases use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(customReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(customReceiver, mFilter);
        }
        return view;
    }

    /**
     * Routes the sliding menu's open and close events to HorizontalScrollListener, which passes
     * them on to mListener.
     */
    private void initTitleView() {
        slidingMenu_layout.setOnHorizontalScrollListener(this);
    }

    /**
     * Closes the left menu each time the fragment is hidden or shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        closeMenu();
    }

    /**
     * Public so the host can collapse the left menu; the null check covers calls made before
     * initView has found the menu.
     */
    public void closeMenu() {
        //收起左侧列表
        if (slidingMenu_layout != null) {
            slidingMenu_layout.closeMenu();
        }
    }

    /**
     * Expand toggle of each right row: the checkbox's VIEW_KEY tag is the row and the row's tag is
     * its action. Checking shows the extension area and builds the widget only while its container
     * is still empty; unchecking only hides the area, so the widget and its state survive a
     * collapse.
     */
    private CompoundButton.OnCheckedChangeListener rightChildExtendListener = (buttonView, isChecked) -> {
        View child = (View) buttonView.getTag(VIEW_KEY);
        IqAndActionInfo iqAndActionInfo = (IqAndActionInfo) child.getTag();
        RelativeLayout right_extend = child.findViewById(R.id.right_extend);
        if (isChecked) {
            right_extend.setVisibility(View.VISIBLE);
            LinearLayout left_extend_layout = child.findViewById(R.id.right_h5);
            // A non-empty container means the widget was built earlier, so it is not added twice.
            if (left_extend_layout.getChildCount() > 0)
                return;
            addWidget(iqAndActionInfo, left_extend_layout, null);
        } else {
            right_extend.setVisibility(View.GONE);
        }
    };

    /**
     * Expands every row on the first resume only; the flag is set after the call, so this first
     * extendView leaves the scroll view's margins as laid out.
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
     * Leaves the left menu closed when the fragment goes to the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        slidingMenu_layout.closeMenu();
    }

    /**
     * Pairs with the registration in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.unregisterReceiver(customReceiver);
    }


    /**
     * Adds the action's widget to the given layout through mWidgetHelper with the child fragment
     * manager; a null action adds nothing.
     */
    private void addWidget(IqAndActionInfo info, LinearLayout layout, String tag) {
        if (info != null) {
            mWidgetHelper.addIQActionH5Widget(info, layout, getChildFragmentManager(), tag);
        }
    }

    // 动态添加右侧列表
    private View getRightView(IqAndActionInfo info) {
        // Builds one right row for info without attaching it; the caller inserts it at the
        // matching list index. Rendering follows operationType: 0 is a device with floor and room,
        // 3 a delay with its duration, 9 an alert, 5 an IR remote with floor and room, any other
        // value blank text. The action is first handed to FTP2PApi as JSON under its operation id,
        // and the empty-list tip is hidden.
        FTP2PApi.putActionData(info.getOperationId(), JsonUtils.toJson(info));
        layout_tips.setVisibility(View.INVISIBLE);
        right_text.setVisibility(View.VISIBLE);
        // 实例化要动态添加的布局
        View view = View.inflate(mActivity, R.layout.item_iq_action_right, null);
        // The row's tag is the action itself; the drag handlers, the tap toggle and the broadcast
        // receiver read it back from here.
        view.setTag(info);
        DragView down_imageViewDragger = view.findViewById(R.id.imageViewDragger);
        // Long-pressing the grip starts a reorder drag; the grip's tag points back to the whole
        // row.
        down_imageViewDragger.setOnLongClickListener(mRightOnLongClickListener);
        down_imageViewDragger.setTag(view);
        CheckBox iq_action_right_item_extend = view.findViewById(R.id.iq_action_right_item_extend);
        iq_action_right_item_extend.setTag(VIEW_KEY, view);
        iq_action_right_item_extend.setOnCheckedChangeListener(rightChildExtendListener);
        // The listener is attached before this call, so checking runs rightChildExtendListener at
        // once and builds the widget while the row is still detached.
        iq_action_right_item_extend.setChecked(true);
        // 根据数据修改第二级列表的内容
        ImageView iq_action_right_item_img = view.findViewById(R.id.iq_action_right_item_img);
        ForcedTextView iq_action_right_item_textView = view.findViewById(R.id.iq_action_right_item_textView);
        ForcedTextView tvRoomName = view.findViewById(R.id.tvRoomName);
        TextView textView_delay = view.findViewById(R.id.textView_delay);
        // A boxed Integer, so a null type skips every branch and keeps the layout's defaults.
        Integer operationType = info.getOperationType();
        if (operationType != null) {
            if (operationType == 0) {
                Gson gson = new Gson();
                // info.getInfo() is serialised and parsed again, so whatever object it holds
                // becomes a typed DeviceUI.
                DeviceUI deviceUI = gson.fromJson(gson.toJson(info.getInfo()), DeviceUI.class);
                if (deviceUI != null) {
                    iq_action_right_item_textView.setText(deviceUI.getDeviceName());
                    tvRoomName.setVisibility(View.VISIBLE);
                    tvRoomName.setText(deviceUI.getFloorName() + "  " + deviceUI.getRoomName());
                    textView_delay.setVisibility(View.GONE);
                    // Prefers the model of the matching left device adjusted for its channel;
                    // without a match the stored model is used.
                    String model = getRealModelByDeviceId(deviceUI.getDeviceUuid(), deviceUI.getModel());
                    ((EditAutomationActionActivity) mActivity).setIcon(model, deviceUI.getImage(),
                            iq_action_right_item_img);
                } else {
                    iq_action_right_item_textView.setText("");
                    tvRoomName.setVisibility(View.VISIBLE);
                    tvRoomName.setText("");
                    textView_delay.setVisibility(View.GONE);
                }
            } else if (operationType == 3) {
                iq_action_right_item_textView.setText(getString(R.string.delay));
                iq_action_right_item_img.setImageResource(R.mipmap.delay_icon);
                // A delay keeps its duration in seconds as the resValue of the first entry in the
                // first action's content array.
                List<ActionInfo> actionList = info.getList();
                if (actionList != null && !actionList.isEmpty()) {
                    String actionContent = actionList.get(0).getActionContent();
                    String waitStr = getString(R.string.wait);
                    String secondsStr = getString(R.string.seconds);
                    // No content, or an empty array, is shown as zero seconds.
                    if (actionContent == null || actionContent.equals("[]")) {
                        textView_delay.setText(waitStr + "0" + secondsStr);
                    } else if (null != actionContent && actionContent.length() > 0) {
                        try {
                            // Splits the seconds into minutes and remainder: resValue "125" gives
                            // 2 minutes and 5 seconds. A non-numeric value falls back to 0
                            // seconds, while content that is not a JSON array leaves the label
                            // untouched.
                            JSONArray array = new JSONArray(actionContent);
                            String resValue = array.getJSONObject(0).getString("resValue");
                            int minutes = 0;
                            int seconds = 0;
                            try {
                                int time = Integer.parseInt(resValue);
                                minutes = time / 60;
                                seconds = time % 60;
                            } catch (Exception e) {
                                // 无法解析时按0秒显示
                            }
                            // Minutes appear only with at least one whole minute, so 45 seconds
                            // reads as the wait text, 45 and the seconds text.
                            if (minutes > 0) {
                                textView_delay.setText(waitStr + minutes + getString(R.string.minutes)
                                        + seconds + secondsStr);
                            } else {
                                textView_delay.setText(waitStr + seconds + secondsStr);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // Delay rows replace the room line with the duration label.
                tvRoomName.setVisibility(View.GONE);
                textView_delay.setVisibility(View.VISIBLE);
            } else if (operationType == 9) {
                tvRoomName.setVisibility(View.GONE);
                iq_action_right_item_textView.setText(getString(R.string.alert));
                iq_action_right_item_img.setImageResource(R.drawable.alert_icon);
                // Alert rows hide the room line; the delay label is INVISIBLE rather than GONE, so
                // it still takes its layout space.
                textView_delay.setVisibility(View.INVISIBLE);
            } else if (operationType == 5) {
                Gson gson = new Gson();
                // Same round trip as the device case, typed as IRUIDTO; a failed image load shows
                // the default icon.
                IRUIDTO irRemoteDTO = gson.fromJson(gson.toJson(info.getInfo()), IRUIDTO.class);
                iq_action_right_item_textView.setText(irRemoteDTO.getName());
                tvRoomName.setVisibility(View.VISIBLE);
                tvRoomName.setText(irRemoteDTO.getFloorName() + "  " + irRemoteDTO.getRoomName());
                textView_delay.setVisibility(View.GONE);
                ImageUtil.showImage(mActivity, irRemoteDTO.getImageUrl(), iq_action_right_item_img, R.mipmap.default_icon);
            } else {
                iq_action_right_item_textView.setText("");
                tvRoomName.setVisibility(View.VISIBLE);
                tvRoomName.setText("");
                textView_delay.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * 初始化右侧列表数据
     */
    private void initRight() {
        // Fills the right column from the view model's current IqDetailInfo, which must already be
        // set. The action list it returns is adopted as iqAndActionInfoList; an empty list only
        // shows the tip and hides the column title.
        IqDetailInfo iqDetailInfo = viewModel.getIqDetailInfo().getValue();
        iqAndActionInfoList = iqDetailInfo.getActionList();
        if (iqAndActionInfoList.isEmpty()) {
            layout_tips.setVisibility(View.VISIBLE);
            right_text.setVisibility(View.INVISIBLE);
            return;
        }
        // Rows are appended in list order, so layout index i matches list index i from the start.
        for (int i = 0; i < iqAndActionInfoList.size(); i++) {
            IqAndActionInfo info = iqAndActionInfoList.get(i);
            View addItemFromLeft = getRightView(info);
            iq_action_right_layout.addView(addItemFromLeft);
        }
    }

    /**
     * 初始化左侧列表数据
     */
    private void initLeft() {
        // Requests the action catalogue for the selected home and logged-in account and builds the
        // left menu from it, behind a progress dialog. doFinally builds the right column after the
        // response is handled or the request fails, so a successful load fills leftDeviceInfoList
        // before any right row looks up a model in it.
        DialogUtils.getInstance().showOomiDialog(getActivity());
        Map params = new HashMap<>();
        params.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        params.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getIqActionDeviceConfig(params)
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    //请求完成数据后再开始创建右侧的内容
                    initRight();
                    // The dialog is hidden after initRight, whether the request succeeded or
                    // failed.
                    DialogUtils.getInstance().hideOomiDialog();
                })
                .subscribe(new GlobalObserver<HttpResult<ActionListDetailInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<ActionListDetailInfo> uiHttpResult) {
                        // Only the success code builds the menu; any other code leaves the left
                        // column empty without a message.
                        if (Code.OPERATE_SUCCESS.equals(uiHttpResult.getCode())) {
                            Gson gson = new Gson();
                            actionListDetailInfo = uiHttpResult.getData();
                            if (actionListDetailInfo != null) {
                                List<ActionDetailInfo> actionDetailInfoList =
                                        actionListDetailInfo.getActionDetailInfoList();
                                if (actionDetailInfoList != null) {
                                    for (int i = 0; i < actionDetailInfoList.size(); i++) {
                                        ActionDetailInfo actionDetailInfo = actionDetailInfoList.get(i);
                                        String title = actionDetailInfo.getTitle();
                                        // Each section is chosen by its title; titles other than
                                        // device, ir and other add nothing.
                                        switch (title) {
                                            case "device":
                                                // Device section: one group per room with a non-null
                                                // device list, headed "floor  room" and holding one
                                                // entry per device in server order; a room whose
                                                // list is empty still gets a header.
                                                DeviceActionsInfo deviceActionsInfo = gson.fromJson(gson.toJson(actionDetailInfo.getData()),
                                                        DeviceActionsInfo.class);
                                                if (deviceActionsInfo != null) {
                                                    List<DeviceFloorInfo> deviceFloorInfoList = deviceActionsInfo.getDeviceInfoInFloorList();
                                                    if (deviceFloorInfoList != null) {
                                                        for (int j = 0; j < deviceFloorInfoList.size(); j++) {
                                                            DeviceFloorInfo deviceFloorInfo = deviceFloorInfoList.get(j);
                                                            List<DeviceRoomInfo> deviceRoomInfoList = deviceFloorInfo.getList();
                                                            if (deviceRoomInfoList != null) {
                                                                for (int k = 0; k < deviceRoomInfoList.size(); k++) {
                                                                    DeviceRoomInfo deviceRoomInfo = deviceRoomInfoList.get(k);
                                                                    List<DeviceInfo> deviceInfoList = deviceRoomInfo.getDevList();
                                                                    if (deviceInfoList != null) {
                                                                        // Collected for getRealModelByDeviceId, which runs
                                                                        // later when the right rows are built.
                                                                        leftDeviceInfoList.addAll(deviceInfoList);
                                                                        View deviceView = View.inflate(getContext(),
                                                                                R.layout.item_iq_action_left, null);
                                                                        ForcedTextView r_left_textView =
                                                                                deviceView.findViewById(R.id.r_left_item_textView);
                                                                        r_left_textView.setText(deviceFloorInfo.getName() +
                                                                                "  " + deviceRoomInfo.getName());
                                                                        LinearLayout device_left_layout =
                                                                                deviceView.findViewById(R.id.iq_action_left_item_extend_layout);
                                                                        for (int l = 0; l < deviceInfoList.size(); l++) {
                                                                            DeviceInfo deviceInfo = deviceInfoList.get(l);
                                                                            // Each device is handed to FTP2PApi as JSON under
                                                                            // its uuid.
                                                                            FTP2PApi.putActionData(deviceInfo.getDeviceUuid(),
                                                                                    gson.toJson(deviceInfo));
                                                                            // The DeviceUI copies floor and room into the device
                                                                            // data so a device action added later can show where
                                                                            // it is.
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
                                                                            View devices =
                                                                                    View.inflate(getContext(),
                                                                                            R.layout.item_iq_action_left_item_extend,
                                                                                            null);
                                                                            // The entry row is tagged with its DeviceInfo and
                                                                            // the clickable area with the row, so onClick and
                                                                            // the long-press listener reach the data in two
                                                                            // steps.
                                                                            devices.setTag(deviceInfo);
                                                                            ConstraintLayout left_item_click_layout =
                                                                                    devices.findViewById(R.id.left_item_click_layout);
                                                                            left_item_click_layout
                                                                                    .setOnClickListener(IQActionFragment.this);
                                                                            left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
                                                                            left_item_click_layout.setTag(devices);
                                                                            ImageView img_icon = devices.findViewById(R.id.img_icon);
                                                                            // The icon model includes the channel, so each
                                                                            // channel of a multi-key wall switch can show its
                                                                            // own icon.
                                                                            String realModel = DeviceFilterUtil.convertWallSwitch(deviceInfo.getModel(), deviceInfo.getChannel());
                                                                            //三键墙壁开关的channel的使用
                                                                            ((EditAutomationActionActivity) mActivity)
                                                                                    .setIcon(realModel, deviceInfo.getImage(), img_icon);
                                                                            ForcedTextView iq_action_left_item_extend_item_textView =
                                                                                    devices.findViewById(R.id.iq_action_left_item_extend_item_textView);
                                                                            iq_action_left_item_extend_item_textView.setText(deviceInfo.getDeviceName());
                                                                            // 判断device离线状态
                                                                            if ("0".equals(deviceInfo.getOnline())) {
                                                                                // An online value of "0" shows the offline badge and
                                                                                // greys the name; the device can still be added.
                                                                                devices.findViewById(R.id.img_off_line).setVisibility(View.VISIBLE);
                                                                                iq_action_left_item_extend_item_textView.setTextColor(getResources().getColor(R.color.oomi_hint_text_light_grey));
                                                                            }
                                                                            // The last device of each room hides its divider.
                                                                            if (l == deviceInfoList.size() - 1) {
                                                                                devices.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                                                                            }
                                                                            device_left_layout.addView(devices);
                                                                        }
                                                                        // Each room's group is added after all its devices,
                                                                        // in floor then room order.
                                                                        iq_action_left_layout.addView(deviceView);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                            case "ir":
                                                // IR section: a single group whose header shows the
                                                // IR remote text with no icon, holding every
                                                // controller of every device over all floors and
                                                // rooms in nested order.
                                                DeviceActionsInfo deviceActionsInfo1 = gson.fromJson(gson.toJson(actionDetailInfo.getData()),
                                                        DeviceActionsInfo.class);
                                                if (deviceActionsInfo1 != null) {
                                                    List<DeviceFloorInfo> deviceFloorInfoList1 = deviceActionsInfo1.getDeviceInfoInFloorList();
                                                    if (deviceFloorInfoList1 != null) {
                                                        // The IR group is created once before the loops, so
                                                        // all controllers land under one header, and it is
                                                        // added whenever the floor list is non-null, even
                                                        // with no controller.
                                                        View irView = View.inflate(getContext(), R.layout.item_iq_action_left, null);
                                                        ForcedTextView r_left_textView = irView.findViewById(R.id.r_left_item_textView);
                                                        r_left_textView.setText(getString(R.string.ir_remote));
                                                        // Clearing the compound drawables removes the
                                                        // header's icon.
                                                        r_left_textView.setCompoundDrawables(null, null, null, null);
                                                        LinearLayout ir_left_layout = irView.findViewById(R.id.iq_action_left_item_extend_layout);
                                                        for (int j = 0; j < deviceFloorInfoList1.size(); j++) {
                                                            DeviceFloorInfo deviceFloorInfo = deviceFloorInfoList1.get(j);
                                                            List<DeviceRoomInfo> deviceRoomInfoList = deviceFloorInfo.getList();
                                                            if (deviceRoomInfoList != null) {
                                                                for (int k = 0; k < deviceRoomInfoList.size(); k++) {
                                                                    DeviceRoomInfo deviceRoomInfo = deviceRoomInfoList.get(k);
                                                                    List<DeviceInfo> deviceInfoList = deviceRoomInfo.getDevList();
                                                                    if (deviceInfoList != null) {
                                                                        for (int l = 0; l < deviceInfoList.size(); l++) {
                                                                            DeviceInfo deviceInfo = deviceInfoList.get(l);
                                                                            List<IRControllerInfo> irControllerInfoList =
                                                                                    deviceInfo.getIrControllerInfoList();
                                                                            // Devices without an IR controller list add nothing.
                                                                            if (irControllerInfoList != null) {
                                                                                for (int m = 0; m < irControllerInfoList.size(); m++) {
                                                                                    IRControllerInfo irControllerInfo = irControllerInfoList.get(m);
                                                                                    // Each controller is handed to FTP2PApi as JSON
                                                                                    // under its resource id.
                                                                                    FTP2PApi.putActionData(irControllerInfo.getResId(),
                                                                                            gson.toJson(irControllerInfo));
                                                                                    IRUIDTO irRemoteDTO = new IRUIDTO();
                                                                                    irRemoteDTO.setDeviceName(deviceInfo.getDeviceName());
                                                                                    irRemoteDTO.setDeviceUuid(deviceInfo.getDeviceUuid());
                                                                                    irRemoteDTO.setDevModel(deviceInfo.getModel());
                                                                                    irRemoteDTO.setFloorId(deviceFloorInfo.getFloorId());
                                                                                    irRemoteDTO.setFloorName(deviceFloorInfo.getName());
                                                                                    irRemoteDTO.setImageUrl(irControllerInfo.getImageUrl());
                                                                                    irRemoteDTO.setName(irControllerInfo.getName());
                                                                                    irRemoteDTO.setResId(irControllerInfo.getResId());
                                                                                    irRemoteDTO.setRoomId(deviceRoomInfo.getRoomId());
                                                                                    irRemoteDTO.setRoomName(deviceRoomInfo.getName());
                                                                                    Map<String, WidgetDetailInfo> widgetInfo =
                                                                                            irControllerInfo.getWidgetInfo();
                                                                                    // The controller's widgetInfo must contain a "scene"
                                                                                    // entry; its URL is copied into the IRUIDTO.
                                                                                    WidgetDetailInfo widgetDetailInfo = widgetInfo.get("scene");
                                                                                    irRemoteDTO.setWidgetUrl(widgetDetailInfo.getWidgetUrl());
                                                                                    irUIdtoList.add(irRemoteDTO);
                                                                                    View irItemView =
                                                                                            View.inflate(getContext(), R.layout.item_iq_action_left_item_extend, null);
                                                                                    // The entry's tag is the IRControllerInfo, which
                                                                                    // leftInfo2RightInfo turns into a type 5 action.
                                                                                    irItemView.setTag(irControllerInfo);
                                                                                    ConstraintLayout left_item_click_layout =
                                                                                            irItemView.findViewById(R.id.left_item_click_layout);
                                                                                    left_item_click_layout.setOnClickListener(IQActionFragment.this);
                                                                                    left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
                                                                                    left_item_click_layout.setTag(irItemView);
                                                                                    ImageView img_icon = irItemView.findViewById(R.id.img_icon);
                                                                                    ImageUtil.showImage(mActivity,
                                                                                            irControllerInfo.getImageUrl(), img_icon, R.mipmap.default_icon);
                                                                                    ForcedTextView iq_action_left_item_extend_item_textView =
                                                                                            irItemView.findViewById(R.id.iq_action_left_item_extend_item_textView);
                                                                                    iq_action_left_item_extend_item_textView.setText(irControllerInfo.getName());
                                                                                    // Only the very last controller overall hides its
                                                                                    // divider, so all four loop indices must be at their
                                                                                    // last value; with one floor, one room and one
                                                                                    // device holding two controllers, only m == 1
                                                                                    // qualifies.
                                                                                    if (j == deviceFloorInfoList1.size() - 1 && k == deviceRoomInfoList.size() - 1 && l == deviceInfoList.size() - 1 && m == irControllerInfoList.size() - 1) {
                                                                                        irItemView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                                                                                    }
                                                                                    ir_left_layout.addView(irItemView);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        iq_action_left_layout.addView(irView);
                                                    }
                                                }
                                                break;
                                            case "other":
                                                // Other section: a single group without an icon,
                                                // offering a delay entry and an alert entry when
                                                // their subtitles appear; other subtitles are
                                                // skipped.
                                                OtherActionsInfoDTO otherActionsInfo = gson.fromJson(gson.toJson(actionDetailInfo.getData()),
                                                        OtherActionsInfoDTO.class);
                                                if (otherActionsInfo != null) {
                                                    List<OtherAdditionalInfoDTO> otherAdditionalInfoList = otherActionsInfo.getAdditionalInfoList();
                                                    if (otherAdditionalInfoList != null) {
                                                        View irView = View.inflate(getContext(), R.layout.item_iq_action_left, null);
                                                        ForcedTextView r_left_textView = irView.findViewById(R.id.r_left_item_textView);
                                                        r_left_textView.setText(getString(R.string.other_actions));
                                                        //去掉图标
                                                        r_left_textView.setCompoundDrawables(null, null, null, null);
                                                        LinearLayout ir_left_layout = irView.findViewById(R.id.iq_action_left_item_extend_layout);
                                                        for (int k = 0; k < otherAdditionalInfoList.size(); k++) {
                                                            OtherAdditionalInfoDTO otherAdditionalInfo = otherAdditionalInfoList.get(k);
                                                            if (otherAdditionalInfo.getSubTitle().equals("delay")) {
                                                                // The entry's data becomes a
                                                                // TriConActAdditionalInfoDTO, which
                                                                // leftInfo2RightInfo turns into a type 3 or type 9
                                                                // action according to its model.
                                                                TriConActAdditionalInfoDTO info = gson.fromJson(gson.toJson(otherAdditionalInfo.getData()),
                                                                        TriConActAdditionalInfoDTO.class);
                                                                View otherItemView = View.inflate(getContext(), R.layout.item_iq_action_left_item_extend, null);
                                                                otherItemView.setTag(info);
                                                                ConstraintLayout left_item_click_layout = otherItemView.findViewById(R.id.left_item_click_layout);
                                                                left_item_click_layout.setOnClickListener(IQActionFragment.this);
                                                                left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
                                                                left_item_click_layout.setTag(otherItemView);
                                                                ImageView img_icon = otherItemView.findViewById(R.id.img_icon);
                                                                ((EditAutomationActionActivity) mActivity).setIcon("delay", null, img_icon);
                                                                ForcedTextView iq_action_left_item_extend_item_textView =
                                                                        otherItemView.findViewById(R.id.iq_action_left_item_extend_item_textView);
                                                                iq_action_left_item_extend_item_textView.setText(getString(R.string.delay));
                                                                // The delay entry always shows its divider and the
                                                                // alert entry always hides it, whatever their order
                                                                // in the list.
                                                                otherItemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                                                                ir_left_layout.addView(otherItemView);
                                                            } else if (otherAdditionalInfo.getSubTitle().equals("alert")) {
                                                                TriConActAdditionalInfoDTO info =
                                                                        JsonUtils.fromJson(gson.toJson(otherAdditionalInfo.getData()),
                                                                                TriConActAdditionalInfoDTO.class);
                                                                View otherItemView = View.inflate(getContext(), R.layout.item_iq_action_left_item_extend, null);
                                                                otherItemView.setTag(info);
                                                                ConstraintLayout left_item_click_layout = otherItemView.findViewById(R.id.left_item_click_layout);
                                                                left_item_click_layout.setOnClickListener(IQActionFragment.this);
                                                                left_item_click_layout.setOnLongClickListener(mLeftOnLongClickListener);
                                                                left_item_click_layout.setTag(otherItemView);
                                                                ImageView img_icon = otherItemView.findViewById(R.id.img_icon);
                                                                ((EditAutomationActionActivity) mActivity).setIcon("alert", null, img_icon);
                                                                ForcedTextView iq_action_left_item_extend_item_textView = otherItemView.findViewById(R.id.iq_action_left_item_extend_item_textView);
                                                                iq_action_left_item_extend_item_textView.setText(getString(R.string.alert));
                                                                otherItemView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                                                                ir_left_layout.addView(otherItemView);
                                                            }
                                                        }
                                                        iq_action_left_layout.addView(irView);
                                                    }
                                                }
                                                break;
                                        }

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // A failed request shows a parsing error; doFinally still builds the right
                        // column.
                        showError(e, R.string.data_parsing_error);
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    /**
     * Forwards the sliding menu's state to the host; setOnMenuOpenListener must have been called
     * before the menu scrolls, since mListener is used without a check.
     */
    @Override
    public void HorizontalScrollListener(boolean isShowMenu, int menuId) {
        mListener.IQActionMenuOpenListener(isShowMenu, menuId);
    }

    /**
     * Lets the host react when the left menu opens or closes.
     */
    public interface OnMenuOpenListener {
        void IQActionMenuOpenListener(boolean isShowMenu, int menuId);
    }

    private OnMenuOpenListener mListener;

    /**
     * Called by the host to receive menu open and close events.
     */
    public void setOnMenuOpenListener(OnMenuOpenListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Starts a drag from a left entry. A second alert is refused before the drag starts. The local
     * state is a type 0 DragInfo holding the entry row, which mRightDragListener reads when the
     * drag reaches the right column; returning true consumes the long press.
     */
    class LeftOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // v is the clickable area; its tag is the entry row, whose own tag is the data.
            View view = (View) v.getTag();
            if (checkViewIsAlert(view)) return false;
            DragInfo dragInfo = new DragInfo();
            dragInfo.type = 0;
            dragInfo.view = view;
            // The ClipData holds only a placeholder label and text; the listeners read the data
            // from the local state object passed along with it.
            view.startDrag(
                    new ClipData("desk", new String[]{}, new ClipData.Item("desk")),
                    new RSIDragShadowBuilder(dragInfo),
                    dragInfo, 0);
            return true;

        }
    }

    /**
     * Starts a reorder drag from a right row's grip after resetView has collapsed every row. The
     * local state is a type 1 DragInfo holding the whole row, while the shadow is drawn from the
     * row's top bar only, positioned by the grip's touch point.
     */
    class RightOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            resetView();
            // The grip is a DragView that records where it was touched.
            DragView dragView = (DragView) v;
            DragInfo dragInfo = new DragInfo();
            dragInfo.mPoint = dragView.mTouchPoint;
            View view = (View) v.getTag();
            dragInfo.type = 1;
            dragInfo.view = view;
            LinearLayout top = view.findViewById(R.id.layout_top);
            DragInfo dragInfo1 = new DragInfo();
            dragInfo1.mPoint = dragInfo.mPoint;
            dragInfo1.view = top;
            // The drag is started on the row rather than on the grip.
            view.startDrag(new ClipData("desk", new String[]{}, new ClipData.Item("desk")),
                    new RSIDragShadowBuilder(dragInfo1),
                    dragInfo,
                    0);
            return true;
        }
    }

    /**
     * Single shared instances, since every left entry and every right grip uses the same handler.
     */
    private LeftOnLongClickListener mLeftOnLongClickListener = new LeftOnLongClickListener();
    private RightOnLongClickListener mRightOnLongClickListener = new RightOnLongClickListener();

    /**
     * Collapses every right row by unchecking its toggle, then gives the scroll view a 550 pixel
     * bottom margin that extendView clears later. Both drag kinds call this when they begin.
     */
    public void resetView() {
        int childCount = iq_action_right_layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = iq_action_right_layout.getChildAt(i);
            CheckBox iq_action_right_item_extend = child.findViewById(R.id.iq_action_right_item_extend);
            // Unchecking runs rightChildExtendListener, which hides each extension without
            // removing its widget.
            iq_action_right_item_extend.setChecked(false);
        }
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(iq_action_right_sv.getLayoutParams());
        // setMargins takes pixels, so the 550 is not scaled by screen density.
        layoutParams.setMargins(0, 0, 0, 550);
        iq_action_right_sv.setLayoutParams(layoutParams);
    }

    /**
     * Expands every right row, which also builds any widget not yet created, and asks the handler
     * to scroll to dropIndex 100 ms later. After the first resume it also clears the bottom margin
     * that resetView set.
     */
    private void extendView() {
        //展开右边
        int childCount = iq_action_right_layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = iq_action_right_layout.getChildAt(i);
            CheckBox iq_action_right_item_extend = child.findViewById(R.id.iq_action_right_item_extend);
            iq_action_right_item_extend.setChecked(true);
        }
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT, 100);
        if (isFirstExtendView) {
            RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(iq_action_right_sv.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 0);
            iq_action_right_sv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep it
     * reachable; once it is collected, messages are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<IQActionFragment> mFragment;

        MyHandler(IQActionFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IQActionFragment fragment = mFragment.get();
            // The fragment may already be gone when a delayed message arrives.
            if (fragment == null) {
                return;
            }
            if (msg.what == MESSAGE_WHAT) {
                try {
                    // Scrolls so the row at dropIndex starts at the top; if that index has no
                    // child, the exception path scrolls to the bottom instead.
                    fragment.iq_action_right_sv.smoothScrollTo(0, fragment.iq_action_right_layout.getChildAt(fragment.dropIndex).getTop());
                } catch (Exception e) {
                    fragment.iq_action_right_sv.fullScroll(ScrollView.FOCUS_DOWN);
                }
            } else if (msg.what == EditAutomationActionActivity.RIGHT_NO_SCENE) {
                // Sent when the last row has been dragged away: shows the empty-list tip and hides
                // the column title.
                fragment.layout_tips.setVisibility(View.VISIBLE);
                fragment.right_text.setVisibility(View.INVISIBLE);
            }
        }
    }

    Handler handler = new MyHandler(this);

    /**
     * Builds the row for an action added from the left, the same way as getRightView.
     */
    private View addItemFromLeft(IqAndActionInfo info) {
        return getRightView(info);
    }

    /**
     * Handles the unfold button, taps on left entries and taps on the right area.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_unfold:
                slidingMenu_layout.toggle();
                break;
            case R.id.left_item_click_layout:
                // Taps in quick succession are ignored, so one tap adds one action.
                if (FastClickUtils.isFastClick()) return;
                // clickView becomes the whole entry row; a second alert is refused here just as
                // for long presses.
                clickView = (View) v.getTag();
                if (checkViewIsAlert(clickView)) return;
                // Adds the action, expands all rows and closes the menu; clickLeftItemToRight and
                // extendView each queue a scroll to the new row.
                clickLeftItemToRight();
                extendView();
                slidingMenu_layout.closeMenu();
                break;
            case R.id.right_layout:
                //收回左侧列表
                slidingMenu_layout.closeMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Drag listener of the top and bottom flags: entering a flag during any drag scrolls by 80% of
     * the scroll view's height, so a 1000 pixel view moves 800 pixels up or down. Returning true
     * for every event, DRAG_STARTED included, keeps the flags receiving later events of the drag.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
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
        }
        return true;
    }

    /**
     * Allows at most one alert action: for a left entry whose data model contains "alert", it
     * shows a toast and returns true when the right list already has an operation type 9. Device
     * and IR entries always pass, and iqAndActionInfoList must already be assigned.
     */
    private boolean checkViewIsAlert(View clickView) {
        Object object = clickView.getTag();
        if (object instanceof TriConActAdditionalInfoDTO) {
            TriConActAdditionalInfoDTO alertInfoDTO =
                    (TriConActAdditionalInfoDTO) object;
            // Only TriConActAdditionalInfoDTO tags carry a model; a model without "alert", such as
            // delay, passes.
            if (alertInfoDTO.getModel().contains("alert")) {
                for (IqAndActionInfo iqAndActionInfo : iqAndActionInfoList) {
                    if (9 == iqAndActionInfo.getOperationType()) {
                        OomiToast.showOomiToast(getString(R.string.automation_add_alert_limit));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Pulses the tapped row to 1.4 times its size and back over 300 ms with a highlight, adds its
     * action and queues a scroll to it after 100 ms.
     */
    private void clickLeftItemToRight() {
        ObjectAnimator animX = ObjectAnimator.ofFloat(clickView, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(clickView, "scaleY", 1f, 1.4f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(animatorListenerAdapter);
        animSet.play(animX).with(animY);
        animSet.setDuration(300);
        animSet.start();
        // The action is added at once, without waiting for the animation.
        leftInfo2RightInfo(clickView.getTag());
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT, 100);
    }

    /**
     * Colours clickView only while the animation runs; the field is read when each callback fires.
     */
    private AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            clickView.setBackgroundResource(0);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            clickView.setBackgroundResource(R.color.clo888b81);
        }
    };


    /**
     * Turns a left entry's data into a new active action for the current automation, appends it to
     * the list and the layout, and records its position in dropIndex. The tag's type decides:
     * DeviceInfo gives type 0 with one action per resource, TriConActAdditionalInfoDTO one type 3
     * or 9 action by model, IRControllerInfo one type 5 action. Any other tag still appends an
     * action with only active set.
     */
    private void leftInfo2RightInfo(Object tag) {
        // Covers a tap or drop that comes before initRight has assigned the list.
        if (iqAndActionInfoList == null) {
            iqAndActionInfoList = new ArrayList<>();
        }
        // Captured before the add, so the action and its row use the same index.
        int endIndex = iqAndActionInfoList.size();
        IqAndActionInfo info = new IqAndActionInfo();
        info.setActive(1);
        if (tag instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) tag;
            // The loop has no break, so if two DeviceUI entries share a uuid the last one wins.
            for (int i = 0; i < deviceUIList.size(); i++) {
                if (deviceUIList.get(i).getDeviceUuid().equals(deviceInfo.getDeviceUuid())) {
                    info.setInfo(deviceUIList.get(i));
                }
            }
            info.setOperationType(0);
            // The device uuid becomes the action's unique id.
            info.setUniqueId(deviceInfo.getDeviceUuid());
            info.setIqId(((EditAutomationActionActivity) mActivity).iqInfo.getIqId());
            // The operation id comes from RSIUtil.createId with the automation id and the device
            // uuid; every ActionInfo of this operation carries it.
            String operationId = RSIUtil.createId(false, ((EditAutomationActionActivity) mActivity).iqInfo.getIqId(), deviceInfo.getDeviceUuid());
            info.setOperationId(operationId);

            List<ActionInfo> actionInfos = new ArrayList<>();
            List<ResInfo> resList = deviceInfo.getResList();
            // One setProperty action per resource, ordered by resource index, whose content is the
            // resource's status list as JSON; a device with three resources yields orders 0, 1 and
            // 2.
            for (int j = 0; j < resList.size(); j++) {
                ResInfo resInfo = resList.get(j);
                ActionInfo actionInfo = new ActionInfo();
                actionInfo.setActionName("setProperty");
                actionInfo.setActionObjectId(resInfo.getResId());
                actionInfo.setActionType(0);
                actionInfo.setActive(1);
                actionInfo.setActionContent(JsonUtils.toJson(resInfo.getResStatusList()));
                actionInfo.setOrder(j);
                actionInfo.setOperationId(operationId);
                actionInfos.add(actionInfo);
            }
            info.setList(actionInfos);

        } else if (tag instanceof TriConActAdditionalInfoDTO) {
            TriConActAdditionalInfoDTO delayAdditionalInfo = (TriConActAdditionalInfoDTO) tag;
            String operationId = RSIUtil.createId(
                    false, ((EditAutomationActionActivity) mActivity).iqInfo.getIqId(), delayAdditionalInfo.getUniqueId());
            List<ActionInfo> actionInfos = new ArrayList<>();
            ActionInfo actionInfo = new ActionInfo();
            // The model picks delay (3) or alert (9) for both the action and the operation; any
            // other model leaves both types as constructed.
            switch (delayAdditionalInfo.getModel()) {
                case "delay":
                    actionInfo.setActionType(3);
                    info.setOperationType(3);
                    break;
                case "alert":
                    actionInfo.setActionType(9);
                    info.setOperationType(9);
                    break;
                default:
                    break;
            }
            // Delay and alert share the action name, the object id, order 0 and the operation id.
            actionInfo.setActionName("setProperty");
            actionInfo.setActionObjectId(delayAdditionalInfo.getUniqueId());
            actionInfo.setActive(1);
            actionInfo.setOrder(0);
            actionInfo.setOperationId(operationId);
            actionInfos.add(actionInfo);
            info.setOperationId(operationId);
            info.setUniqueId(delayAdditionalInfo.getUniqueId());
            info.setIqId(((EditAutomationActionActivity) mActivity).iqInfo.getIqId());
            info.setList(actionInfos);
        } else if (tag instanceof IRControllerInfo) {
            IRControllerInfo irControllerInfo = (IRControllerInfo) tag;
            // Takes the first IRUIDTO with the same resource id.
            for (int i = 0; i < irUIdtoList.size(); i++) {
                if (irControllerInfo.getResId().equals(irUIdtoList.get(i).getResId())) {
                    info.setInfo(irUIdtoList.get(i));
                    break;
                }
            }
            info.setOperationType(5);
            info.setUniqueId(irControllerInfo.getResId());
            info.setIqId(((EditAutomationActionActivity) mActivity).iqInfo.getIqId());
            String operationId = RSIUtil.createId(
                    false, ((EditAutomationActionActivity) mActivity).iqInfo.getIqId(),
                    irControllerInfo.getResId());
            info.setOperationId(operationId);

            List<ActionInfo> actionInfos = new ArrayList<>();
            ActionInfo actionInfo = new ActionInfo();
            actionInfo.setActionName("setProperty");
            actionInfo.setActionObjectId(irControllerInfo.getResId());
            actionInfo.setActionType(5);
            actionInfo.setActive(1);
            actionInfo.setOrder(0);
            actionInfo.setOperationId(operationId);
            actionInfos.add(actionInfo);
            info.setList(actionInfos);
        }
        // Inserting at endIndex, the old size, appends, and the row goes to the same index, so
        // list and layout stay paired.
        iqAndActionInfoList.add(endIndex, info);
        View addItemFromLeft = addItemFromLeft(info);
        iq_action_right_layout.addView(addItemFromLeft, endIndex);
        // Read by the handler's delayed scroll.
        dropIndex = endIndex;
    }

    /**
     * Drag listener of the right column for drags from the left (type 0) and reorders of right
     * rows (type 1). While the pointer moves it opens a gap by giving the row at the target slot a
     * top margin of one slot height. The fields keep state from DRAG_STARTED to DRAG_ENDED of one
     * drag, and events without a DragInfo local state are refused.
     */
    private View.OnDragListener mRightDragListener = new View.OnDragListener() {
        // Where a reordered row started, used to put it back when the drag ends without a drop or
        // deletion.
        private int startIndex;
        // Action of the row being reordered; it stays out of the list while the drag lasts.
        private IqAndActionInfo startIqAndActionInfo;
        // Current gap slot; a left drag starts at -1, meaning no gap yet.
        private int index;
        private View view;
        private Object startDeviceInfo;
        // Height of one slot in pixels, taken from the dragged view.
        private int rightChildHeight;

        @Override
        public boolean onDrag(View v, DragEvent event) {
            DragInfo dragInfo = (DragInfo) event.getLocalState();
            if (dragInfo == null) {
                return false;
            }
            // Any drag event over the column closes the left menu.
            slidingMenu_layout.closeMenu();
            if (dragInfo.type == 0) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Collapses the right rows and remembers the left entry row and its data;
                        // that row's height serves as the slot height.
                        resetView();
                        view = dragInfo.view;
                        index = -1;
                        // Left entries carry their data as the row's tag.
                        startDeviceInfo = view.getTag();
                        rightChildHeight = view.getHeight();
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // The target slot is the pointer's y divided by the slot height, capped at
                        // the child count: with 100 pixel slots and three rows, y = 250 gives slot
                        // 2 and y = 420 gives slot 3, the end, where no child gets a margin.
                        int tempIndex = (int) (event.getY() / rightChildHeight);
                        int childCount = iq_action_right_layout.getChildCount();
                        if (tempIndex >= childCount + 1) {
                            tempIndex = childCount + 1 - 1;
                        }
                        // Only on a slot change: the old gap's margin is cleared, the row at the
                        // new slot is pushed down, then a layout pass applies both.
                        if (tempIndex != index) {
                            View prePositionChild = iq_action_right_layout.getChildAt(index);
                            if (prePositionChild != null) {
                                ViewGroup.MarginLayoutParams params =
                                        (ViewGroup.MarginLayoutParams) prePositionChild.getLayoutParams();
                                params.topMargin = 0;
                            }
                            View child = iq_action_right_layout.getChildAt(tempIndex);
                            if (child != null) {
                                ViewGroup.MarginLayoutParams params =
                                        (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                                params.topMargin = rightChildHeight;
                            }
                            index = tempIndex;
                            iq_action_right_layout.requestLayout();
                        }
                        break;
                    case DragEvent.ACTION_DROP:
                        // 重置拖动item位置
                        View child4 = iq_action_right_layout.getChildAt(index);
                        // Clears the gap before inserting, or the row at that slot would keep its
                        // extra margin.
                        if (child4 != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child4.getLayoutParams();
                            params.topMargin = 0;
                        }
                        // 左侧到右侧
                        leftInfo2RightInfo(startDeviceInfo);
                        // The new row was appended at the end, so it is moved into the shown gap.
                        int lastIndex = iqAndActionInfoList.size() - 1;
                        // With three rows and a drop at slot 1, the new action goes from index 3
                        // to 1. A slot equal to lastIndex, or -1 when no location was reported,
                        // leaves it at the end.
                        if (index >= 0 && index <= lastIndex) {
                            // remove(lastIndex) returns the new action, and add reinserts it at
                            // index, shifting later actions by one just like the rows.
                            iqAndActionInfoList.add(index, iqAndActionInfoList.remove(lastIndex));
                            View added = iq_action_right_layout.getChildAt(lastIndex);
                            iq_action_right_layout.removeView(added);
                            iq_action_right_layout.addView(added, index);
                            dropIndex = index;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // 重置拖动item位置
                        View child5 = iq_action_right_layout.getChildAt(index);
                        // Clears the gap again for drags that ended outside the column, then
                        // expands all rows and queues a scroll to dropIndex.
                        if (child5 != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child5.getLayoutParams();
                            params.topMargin = 0;
                        }
                        iq_action_right_layout.requestLayout();
                        extendView();
                        break;
                    default:
                        break;
                }
            } else if (dragInfo.type == 1) {
                switch (event.getAction()) {
                    // Reorder start: shows the trash can, takes the row and its action out of the
                    // layout and list, and opens a gap at the vacated slot so the rows below stay
                    // in place; startIndex remembers where to put it back.
                    case DragEvent.ACTION_DRAG_STARTED:
                        ((EditAutomationActionActivity) mActivity).showTrashcan();
                        view = dragInfo.view;
                        index = iq_action_right_layout.indexOfChild(view);
                        startIqAndActionInfo = (IqAndActionInfo) view.getTag();
                        // Removed together with the row below, so both shrink by one and their
                        // indices stay paired.
                        iqAndActionInfoList.remove(startIqAndActionInfo);
                        startIndex = index;
                        dropIndex = index;
                        iq_action_right_layout.removeView(view);
                        rightChildHeight = view.getHeight();
                        // The row now at the vacated slot receives the gap; when the dragged row
                        // was last, no child gets a margin.
                        View child = iq_action_right_layout.getChildAt(index);
                        if (child != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                            params.topMargin = rightChildHeight;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Same slot math as for left drags, with the dragged row's height; slots
                        // count only the remaining rows, since the dragged row is already out.
                        int tempIndex = (int) (event.getY() / rightChildHeight);
                        int childCount = iq_action_right_layout.getChildCount();
                        if (tempIndex >= childCount + 1) {
                            tempIndex = childCount + 1 - 1;
                        }
                        if (tempIndex != index) {
                            View prePositionChild = iq_action_right_layout.getChildAt(index);
                            if (prePositionChild != null) {
                                ViewGroup.MarginLayoutParams params =
                                        (ViewGroup.MarginLayoutParams) prePositionChild.getLayoutParams();
                                params.topMargin = 0;
                            }
                            View child1 = iq_action_right_layout.getChildAt(tempIndex);
                            if (child1 != null) {
                                ViewGroup.MarginLayoutParams params =
                                        (ViewGroup.MarginLayoutParams) child1.getLayoutParams();
                                params.topMargin = rightChildHeight;
                            }
                            index = tempIndex;
                            iq_action_right_layout.requestLayout();
                        }
                        break;
                    case DragEvent.ACTION_DROP:
                        // 重置拖动item状态
                        View child2 = iq_action_right_layout.getChildAt(index);
                        if (child2 != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child2.getLayoutParams();
                            params.topMargin = 0;
                        }
                        // isAdd guards against inserting twice; the row is detached from any
                        // parent before going in at the gap, and dropIndex follows it.
                        if (!dragInfo.isAdd) {
                            iqAndActionInfoList.add(index, startIqAndActionInfo);
                            if (view.getParent() != null) {
                                LinearLayout parent = (LinearLayout) view.getParent();
                                parent.removeView(view);
                            }
                            iq_action_right_layout.addView(view, index);
                            dragInfo.isAdd = true;
                            dropIndex = index;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // 重置拖动item位置
                        View child3 = iq_action_right_layout.getChildAt(index);
                        if (child3 != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child3.getLayoutParams();
                            params.topMargin = 0;
                        }
                        // If the drag ended with no drop on the column and no deletion, the row
                        // and its action return to startIndex.
                        if (!dragInfo.isAdd && !dragInfo.isDelete) {
                            iqAndActionInfoList.add(startIndex, startIqAndActionInfo);
                            if (view.getParent() != null) {
                                LinearLayout parent = (LinearLayout) view.getParent();
                                parent.removeView(view);
                            }
                            iq_action_right_layout.addView(view, startIndex);
                        }
                        // A deleted row stays out of the layout; its action is also removed from
                        // the list if still present.
                        if (dragInfo.isDelete) {
                            iqAndActionInfoList.remove(view.getTag());
                        }
                        iq_action_right_layout.requestLayout();

                        // Expands and scrolls only while rows remain; the trash can is hidden with
                        // a 150 argument, and an emptied list shows the tip through the handler.
                        if (iqAndActionInfoList.size() > 0) {
                            extendView();
                        }
                        ((EditAutomationActionActivity) mActivity).hideTrashcan(150);
                        if (iqAndActionInfoList.size() == 0) {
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
     * Applies an action edited elsewhere: it finds the stored operation with the broadcast's
     * operation id, then its action with the same object id, updates that action's content and
     * stops at the first match.
     */
    class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action name registered in initView is handled.
            if (intent.getAction().equals("ACTION_EDIT_SCENE_ACTION")) {
                // The extra must be a serialised ActionInfo.
                ActionInfo actionInfo = (ActionInfo) intent.getSerializableExtra("actionInfo");
                // Broadcasts arriving before initRight are ignored.
                if (iqAndActionInfoList != null) {
                    for (int i = 0; i < iqAndActionInfoList.size(); i++) {
                        if (iqAndActionInfoList.get(i).getOperationId().equals(actionInfo.getOperationId())) {
                            List<ActionInfo> list = iqAndActionInfoList.get(i).getList();
                            if (list != null) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getActionObjectId().equals(actionInfo.getActionObjectId())) {
                                        ActionInfo actionInfo1 = list.get(j);
                                        // Alert actions store the received property list plus an
                                        // extra alertcontent entry with a null value; other types
                                        // copy the content as sent.
                                        if (actionInfo1.getActionType() == 9) {
                                            List<ResStatusPropertyInfo> resStatusPropertyInfos =
                                                    JsonUtils.fromJsonToList(actionInfo.getActionContent(), ResStatusPropertyInfo.class);
                                            ResStatusPropertyInfo resStatusPropertyInfo = new ResStatusPropertyInfo();
                                            resStatusPropertyInfo.setResTypeProName("alertcontent");
                                            resStatusPropertyInfo.setResValue(null);
                                            resStatusPropertyInfos.add(resStatusPropertyInfo);
                                            actionInfo1.setActionContent(JsonUtils.toJson(resStatusPropertyInfos));
                                        } else {
                                            actionInfo1.setActionContent(actionInfo.getActionContent());
                                        }
                                        // For delays the shown label is refreshed too, with the
                                        // same formatting as getRightView: "90" shows 1 minute and
                                        // 30 seconds.
                                        if (actionInfo1.getActionType() == 3) {
                                            try {
                                                JSONArray array = new JSONArray(actionInfo1.getActionContent());
                                                JSONObject jsonObject = array.getJSONObject(0);

                                                String target = actionInfo1.getOperationId();
                                                String resValue = jsonObject.getString("resValue");
                                                int childCount = iq_action_right_layout.getChildCount();
                                                for (int k = 0; k < childCount; k++) {
                                                    // Reads the row at the same position as the matched
                                                    // list entry, relying on list and layout order being
                                                    // paired, and rewrites its label when its operation
                                                    // id matches.
                                                    View childAt = iq_action_right_layout.getChildAt(i);
                                                    IqAndActionInfo info = (IqAndActionInfo) childAt.getTag();
                                                    if (info.getOperationId().equals(target)) {
                                                        int minutes = 0;
                                                        int seconds = 0;
                                                        try {
                                                            int time = Integer.parseInt(resValue);
                                                            minutes = time / 60;
                                                            seconds = time % 60;
                                                        } catch (Exception e) {
                                                            // 无法解析时按0秒显示
                                                        }
                                                        TextView textView_delay = childAt.findViewById(R.id.textView_delay);
                                                        String waitStr = getString(R.string.wait);
                                                        String secondsStr = getString(R.string.seconds);
                                                        if (minutes > 0) {
                                                            textView_delay.setText(waitStr + minutes + getString(R.string.minutes)
                                                                    + seconds + secondsStr);
                                                        } else {
                                                            textView_delay.setText(waitStr + seconds + secondsStr);
                                                        }
                                                        // Returns after the first rewritten label.
                                                        return;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Stops after the first matching action.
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
     * Finds the left device with this uuid and returns its model adjusted for its channel; a null
     * uuid or no match returns the given model unchanged, which is also the result when the left
     * list is still empty.
     */
    public String getRealModelByDeviceId(String uuid, String model) {
        if (leftDeviceInfoList != null) {
            for (DeviceInfo deviceInfo : leftDeviceInfoList) {
                if (uuid != null) {
                    if (uuid.equals(deviceInfo.getDeviceUuid())) {
                        return DeviceFilterUtil.convertWallSwitch(deviceInfo.getModel(), deviceInfo.getChannel());
                    }
                }
            }
        }
        return model;
    }
}
