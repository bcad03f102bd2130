/*
 * Lets the user edit an automation's triggers, conditions and actions in three tabs. Each tab has
 * a left list of items that can be added and a right list of the entries already configured.
 * initData loads the automation detail and the device config together into the activity-scoped
 * IQEditViewModel, and LiveData observers redraw the right list from the detail and the left list
 * from the config map. Picking a left item appends an entry and opens a DeviceWidgetDialog; edits
 * return as broadcasts that WidgetEditReceiver merges back into the detail. Dragging reorders or
 * removes entries, and shouldSave and isFinish decide whether leaving prompts for a save and
 * whether a save closes the activity.
 */
package com.fenrorel.phonecn.popumenu.automation.iqedit;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.drag.DragInfo;
import com.fenrorel.drag.DragRecyclerStatusHelper;
import com.fenrorel.drag.DragStatusHelper;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpNoDataException;
import com.fenrorel.ftnetworklibrary.linklevel.ActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndTriggerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TriggerInfo;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.listener.RecyclerItemClickListener;
import com.fenrorel.phonecn.mainpage.arm.ItemDecorationDivider20pix;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.IQEditViewModel;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.LeftEditConvertData;
import com.fenrorel.phonecn.popumenu.automation.iqedit.util.EditItemViewTypeUtil;
import com.fenrorel.phonecn.popumenu.automation.iqedit.util.IQEditConvertFactory;
import com.fenrorel.phonecn.popumenu.automation.iqedit.util.IQEditNetUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.view.IQOrSceneSlidingMenu;
import com.fenrorel.phonecn.view.InterfaceUtil;
import com.dalraria.ui.OomiToast;
import com.kyleduo.switchbutton.SwitchButton;
import com.fenrorel.phonecn.view.TextPageTabStrip;
import com.fenrorel.utils.DeviceUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.fenrorel.api.FTP2PApi;

public class IQEditFragment extends BaseFragment implements IQOrSceneSlidingMenu.OnHorizontalScrollListener,
        InterfaceUtil.OnPageTabStripListener,
        IQEditActivity.OnTitleIconClick,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        EditRightAdapter.OnWidgetControlListener {
    private IQOrSceneSlidingMenu slidingMenu;
    private TextPageTabStrip tabIq;
    private SwitchButton sbLocal;
    private TextView tvDesc, tvSerial, tvSerialDesc, tvDetailDesc;
    private RecyclerView rlvRight;
    private Group groupEmpty, groupContent;
    private ConstraintLayout layoutLocal, layoutDelete;
    private OomiTwoOptionsDialog backDialog;
    private IQEditViewModel iqViewModel;
    private IQEditActivity activity;
    private EditLeftAdapter editLeftAdapter;
    private EditRightAdapter editRightAdapter;
    private WidgetEditReceiver widgetEditReceiver;
    /**
     * Index of the selected tab, compared against the EditItemViewTypeUtil.TAB_* constants. It is
     * set only in pageTabIndex, and it decides which of the detail's three lists every click, drag
     * and redraw works on.
     */
    private int currentTab = 0;
    /**
     * Set true after a revert succeeds and false after a test succeeds. It is passed with the
     * current tab to activity.changeTestRevertStatus.
     */
    private boolean revertTestFlag;
    /**
     * Localization status as loaded from the server. onCheckedChanged compares against it to
     * decide whether toggling the switch leaves unsaved changes.
     */
    private int originalStatus;

    /**
     * navigateDialog matches these codes by their literal values 1, 2 and 3, so the two must stay
     * in step.
     */
    private static final int DIALOG_TYPE_CLOSE_LOCALE = 1;
    private static final int DIALOG_TYPE_OPEN_LOCALE_NONE = 2;
    private static final int DIALOG_TYPE_OPEN_LOCALE_MULTI = 3;

    /**
     * Left list after filtering by localization status and filter key. Both adapters receive this
     * same list, and left-item click positions index into it, so it must match what
     * editLeftAdapter shows.
     */
    private List<LeftEditConvertData> leftListByLocalStatus = new ArrayList<>();

    /**
     * Becomes true on any add, drag removal or localization change, and is cleared only when a
     * save succeeds. While it is true, going back opens the save prompt instead of finishing.
     */
    private boolean shouldSave;
    /**
     * Set when the user goes back. A successful save finishes the activity only when this is set,
     * so saving from the back prompt also closes the screen.
     */
    private boolean isFinish;

    public static IQEditFragment newInstance() {
        return new IQEditFragment();
    }

    /**
     * The receiver is created once here, so onDestroy unregisters the same instance that
     * onViewCreated registered.
     */
    public IQEditFragment() {
        widgetEditReceiver = new WidgetEditReceiver();
        isFinish = false;
        shouldSave = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an IQEditActivity, otherwise this cast throws. The ViewModel is scoped
        // to the activity, so it is shared with anything else in that activity that asks for
        // IQEditViewModel.
        activity = (IQEditActivity) context;
        iqViewModel = ViewModelProviders.of(activity).get(IQEditViewModel.class);
    }

    @Override
    protected View initView() {
        // Inflated with no parent; BaseFragment takes the returned view as this fragment's
        // content.
        return View.inflate(getActivity(), R.layout.fragment_iq_edit, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        slidingMenu = view.findViewById(R.id.sld_menu);
        slidingMenu.setOnHorizontalScrollListener(this);
        // The touch listener consumes every touch, so the menu cannot be swiped. It opens and
        // closes only through toggle (iv_unfold) and closeMenu.
        slidingMenu.setOnTouchListener((v, event) -> true);

        groupEmpty = view.findViewById(R.id.group_empty);
        groupContent = view.findViewById(R.id.group_content);
        layoutLocal = view.findViewById(R.id.iq_local_layout);

        RecyclerView rlvLeft = view.findViewById(R.id.iq_rlv_left);
        rlvRight = view.findViewById(R.id.iq_rlv_right);

        ImageView ivQues = view.findViewById(R.id.iv_iq_ques);
        ImageView ivUnfold = view.findViewById(R.id.iv_unfold);

        sbLocal = view.findViewById(R.id.sb_iq_local_switch);
        tabIq = view.findViewById(R.id.iq_tab);
        tvDesc = view.findViewById(R.id.tv_iq_desc);
        tvSerial = view.findViewById(R.id.tv_serial);
        tvSerialDesc = view.findViewById(R.id.tv_serial_desc);
        tvDetailDesc = view.findViewById(R.id.tv_detail_desc);
        sbLocal = view.findViewById(R.id.sb_iq_local_switch);
        layoutDelete = view.findViewById(R.id.iq_edit_delete);
        // Called before any drag so the delete drop area starts in its idle state.
        hideDeleteView();
        TextView tvClickTips = view.findViewById(R.id.tv_click_tips);
        // Html.fromHtml renders the markup held in the string resource instead of showing it as
        // raw text.
        tvClickTips.setText(Html.fromHtml(getString(R.string.iq_add_trigger)));

        tabIq.setOnPageTabStripListener(this);

        ivUnfold.setOnClickListener(this);
        sbLocal.setOnCheckedChangeListener(this);
        ivQues.setOnClickListener(this);
        view.findViewById(R.id.right_layout).setOnClickListener(this);

        // Any postValue on the detail redraws the right list, and any postValue on the config map
        // redraws the left list. Both observers follow this fragment's lifecycle.
        iqViewModel.getIqDetailInfo().observe(this, arg -> updateRightView());
        iqViewModel.getDetailInfoMap().observe(this, arg -> updateLeftView());

        // The activity forwards its title icon events here; they arrive through onBack and
        // onClick.
        activity.setOnTitleIconClick(this);

        // These three actions are the ones WidgetEditReceiver.onReceive switches on; an action
        // added here needs a matching case there.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_EDIT_IQ_TRIGGER");
        intentFilter.addAction("ACTION_EDIT_IQ_CONDITION");
        intentFilter.addAction("ACTION_EDIT_SCENE_ACTION");
        // On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(widgetEditReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(widgetEditReceiver, intentFilter);
        }

        editLeftAdapter = new EditLeftAdapter(activity);
        editRightAdapter = new EditRightAdapter(activity);
        // Edit taps on right-list entries come back through onEditClick with the entry's position.
        editRightAdapter.setOnWidgetControlListener(this);

        rlvLeft.setLayoutManager(new LinearLayoutManager(activity));
        rlvLeft.setAdapter(editLeftAdapter);
        rlvRight.setLayoutManager(new LinearLayoutManager(activity));
        rlvRight.setAdapter(editRightAdapter);
        rlvRight.addItemDecoration(new ItemDecorationDivider20pix());

        rlvLeft.addOnItemTouchListener(new RecyclerItemClickListener(activity, rlvLeft, new RecyclerItemClickListener.DefaultOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position refers to leftListByLocalStatus, the same filtered list the left
                // adapter shows.
                LeftEditConvertData leftEditConvertData = leftListByLocalStatus.get(position);
                // Location and text rows are not selectable widgets
                if (leftEditConvertData.getViewType() == LeftEditConvertData.VIEW_TYPE_LOCATION
                        || leftEditConvertData.getViewType() == LeftEditConvertData.VIEW_TYPE_TEXT) {
                    return;
                }
                IqDetailInfo iqDetailInfo = iqViewModel.getIqDetailInfo().getValue();
                String iqId = iqViewModel.getIqInfo().getIqId();
                // Ends as the new length of the list that grew, which is also the position the
                // right list scrolls to. Example: with two triggers, the new one gets order 3, the
                // list grows to 3 and the list scrolls to 3.
                int tabAdded = 0;
                switch (currentTab) {
                    case EditItemViewTypeUtil.TAB_TRIGGER:
                        // createActionInfo is given currentTab, so it builds the entry type for
                        // this tab; the cast relies on that.
                        IqAndTriggerInfo triggerInfo = (IqAndTriggerInfo) IQEditConvertFactory.createActionInfo(leftEditConvertData, currentTab, iqId, false);
                        FTLogUtil.getInstance().d("DANA_LOG", JsonUtils.toJson(triggerInfo));
                        List<IqAndTriggerInfo> triggerList = iqDetailInfo.getTriggerList();
                        // Orders are 1-based: an appended entry always gets the old size plus one.
                        triggerInfo.setOrder(triggerList.size() + 1);
                        triggerList.add(triggerInfo);
                        tabAdded = triggerList.size();
                        showTriggerH5(triggerInfo);
                        break;
                    case EditItemViewTypeUtil.TAB_CONDITION:
                        IqAndConditionInfo conditionInfo = (IqAndConditionInfo) IQEditConvertFactory.createActionInfo(leftEditConvertData, currentTab, iqId, false);
                        FTLogUtil.getInstance().d("DANA_LOG", JsonUtils.toJson(conditionInfo));
                        List<IqAndConditionInfo> conditionList = iqDetailInfo.getConditionList();
                        conditionInfo.setOrder(conditionList.size() + 1);
                        conditionList.add(conditionInfo);
                        tabAdded = conditionList.size();
                        showConditionH5(conditionInfo);
                        break;
                    case EditItemViewTypeUtil.TAB_ACTION:
                        IqAndActionInfo actionInfo = (IqAndActionInfo) IQEditConvertFactory.createActionInfo(leftEditConvertData, currentTab, iqId, false);
                        List<IqAndActionInfo> actionList = iqDetailInfo.getActionList();
                        // A second action with operation type 9 is refused: the toast shows and
                        // the method returns before anything is added, posted or marked for
                        // saving.
                        if (actionInfo.getOperationType().equals(9) && hasAlertWidget(actionList)) {
                            OomiToast.showOomiToast(getString(R.string.automation_add_alert_limit));
                            return;
                        }
                        actionInfo.setOrder(actionList.size() + 1);
                        actionList.add(actionInfo);
                        tabAdded = actionList.size();
                        showActionH5(actionInfo);
                        break;
                }
                // postValue re-runs the detail observer, which calls updateRightView later on the
                // main thread rather than right here.
                iqViewModel.getIqDetailInfo().postValue(iqDetailInfo);
                rlvRight.smoothScrollToPosition(tabAdded);
                closeMenu();
                shouldSave = true;
            }
        }));

        DragRecyclerStatusHelper dragStatusHelper = DragRecyclerStatusHelper.newInstance();
        dragStatusHelper.setRecyclerView(rlvRight, editRightAdapter);
        dragStatusHelper.setOnDragRecyclerViewStatusListener(new DragRecyclerStatusHelper.DragRecyclerViewStatusListener() {
            @Override
            public void onDragStart(RecyclerView recyclerView, DragEvent dragEvent, int index, DragInfo dragInfo) {
                // The dragged entry is taken out of the model as soon as the drag starts. Only
                // onDragInsideEnded and onDragOutsideEndedNeedReset put it back; if neither runs,
                // the entry stays deleted.
                showDeleteView();
                switch (currentTab) {
                    case EditItemViewTypeUtil.TAB_TRIGGER:
                        iqViewModel.getIqDetailInfo().getValue().getTriggerList().remove(index);
                        break;
                    case EditItemViewTypeUtil.TAB_CONDITION:
                        iqViewModel.getIqDetailInfo().getValue().getConditionList().remove(index);
                        break;
                    case EditItemViewTypeUtil.TAB_ACTION:
                        iqViewModel.getIqDetailInfo().getValue().getActionList().remove(index);
                        break;
                    default:
                        break;
                }
                updateRightView();
                // Marked for saving at drag start, even if the entry is later dropped back at its
                // own index.
                shouldSave = true;
            }

            @Override
            public void onDragInsideEnded(RecyclerView recyclerView, DragEvent dragEvent, int index, DragInfo dragInfo) {
                // Re-inserts the dragged entry at the drop index, which reorders the list. The
                // cast follows currentTab, the same tab the entry was removed from.
                switch (currentTab) {
                    case EditItemViewTypeUtil.TAB_TRIGGER:
                        iqViewModel.getIqDetailInfo().getValue().getTriggerList().add(index, (IqAndTriggerInfo) dragInfo.getInfo());
                        break;
                    case EditItemViewTypeUtil.TAB_CONDITION:
                        iqViewModel.getIqDetailInfo().getValue().getConditionList().add(index, (IqAndConditionInfo) dragInfo.getInfo());
                        break;
                    case EditItemViewTypeUtil.TAB_ACTION:
                        iqViewModel.getIqDetailInfo().getValue().getActionList().add(index, (IqAndActionInfo) dragInfo.getInfo());
                        break;
                    default:
                        break;
                }
                updateRightView();
            }

            @Override
            public void onDragOutsideEndedNeedReset(RecyclerView recyclerView, DragEvent dragEvent, int index, DragInfo dragInfo) {
                switch (currentTab) {
                    case EditItemViewTypeUtil.TAB_TRIGGER:
                        iqViewModel.getIqDetailInfo().getValue().getTriggerList().add(index, (IqAndTriggerInfo) dragInfo.getInfo());
                        break;
                    case EditItemViewTypeUtil.TAB_CONDITION:
                        iqViewModel.getIqDetailInfo().getValue().getConditionList().add(index, (IqAndConditionInfo) dragInfo.getInfo());
                        break;
                    case EditItemViewTypeUtil.TAB_ACTION:
                        iqViewModel.getIqDetailInfo().getValue().getActionList().add(index, (IqAndActionInfo) dragInfo.getInfo());
                        break;
                    default:
                        break;
                }
                updateRightView();
            }

            @Override
            public void onDragEnded(RecyclerView recyclerView, DragEvent dragEvent, DragInfo dragInfo) {
                // Runs after the inside or reset handling and returns the delete area to its idle
                // state.
                hideDeleteView();
                updateRightView();
            }
        });

        // Makes the delete layout a drag status view. Its enter and exit callbacks do nothing
        // here, so all model changes come from the recycler callbacks above.
        DragStatusHelper dragHelper = DragStatusHelper.newInstance();
        dragHelper.setDragStatusView(layoutDelete);
        dragHelper.setOnDragStatusListener(new DragStatusHelper.DragStatusListener<SceneAndActionInfo>() {
            @Override
            public void onDragEntered(View view, DragEvent dragEvent, DragInfo<SceneAndActionInfo> dragInfo) {

            }

            @Override
            public void onDragExited(View view, DragEvent dragEvent, DragInfo<SceneAndActionInfo> dragInfo) {

            }
        });
    }

    private void showDeleteView() {
        layoutDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the delete area's idle state. Depending on the DeviceUtils check it is either kept
     * VISIBLE or set to GONE, so on some devices it never disappears.
     */
    private void hideDeleteView() {
        // On Samsung devices the delete area always stays visible
        if (DeviceUtils.isSamsung()) {
            layoutDelete.setVisibility(View.VISIBLE);
        } else {
            layoutDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan over the actions: true as soon as one has operation type 9, and false for an
     * empty list.
     */
    private boolean hasAlertWidget(List<IqAndActionInfo> actionInfos) {
        for (IqAndActionInfo info : actionInfos) {
            if (9 == info.getOperationType()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        activity.unregisterReceiver(widgetEditReceiver);
    }

    @Override
    protected void initData() {
        // The loading dialog shown here is hidden in doFinally, after either success or failure.
        DialogUtils.getInstance().showOomiDialog(activity);
        // zip waits for both requests and combines their results once.
        Observable.zip(
                IQEditNetUtil.getIqDetailInfoV2(iqViewModel.getIqInfo().getIqId()),
                IQEditNetUtil.getIqAllDeviceConfig(),
                (iqDetailInfo, allDeviceConfig) -> {
                    // A missing result from either request is turned into an error, which ends in
                    // onError and the data-parsing message.
                    if (iqDetailInfo == null || allDeviceConfig == null) {
                        throw new OomiHttpNoDataException();
                    }
                    // Localization status and filter key are set synchronously before the posts
                    // below, so the observers already see them when updateLeftView runs.
                    initLocalStatus(iqDetailInfo.getLocalization());
                    // An empty or null localization GUID gives an empty filter key.
                    iqViewModel.setFilterKey(TextUtils.isEmpty(iqDetailInfo.getLocalizationGuid()) ? "" : iqDetailInfo.getLocalizationGuid());
                    iqViewModel.getIqDetailInfo().postValue(iqDetailInfo);
                    iqViewModel.getDetailInfoMap().postValue(allDeviceConfig);
                    return true;
                }
        )
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    // Runs whether loading succeeded or failed, so the tab strip always gets its
                    // texts and tab 0 is selected.
                    tabIq.setTripText(getResources().getStringArray(R.array.iq_item_trip_text));
                    tabIq.setDefaultPageTap(0);
                    DialogUtils.getInstance().hideOomiDialog();
                })
                .subscribe(new DefaultGlobalObserver<Boolean>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Shows the error using data_parsing_error as its fallback message.
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

    /**
     * Returns early until the config map has loaded. It converts the current tab's config entry
     * into rows and then filters them by localization status and filter key. If currentTab matches
     * no case, the list stays empty before filtering.
     */
    private void updateLeftView() {
        List<LeftEditConvertData> leftList = new ArrayList<>();
        if (iqViewModel.getDetailInfoMap().getValue() == null) return;
        switch (currentTab) {
            case EditItemViewTypeUtil.TAB_TRIGGER:
                leftList = IQEditConvertFactory.convertLeftList(activity, currentTab, iqViewModel.getDetailInfoMap().getValue().get(EditItemViewTypeUtil.TAB_TRIGGER));
                break;
            case EditItemViewTypeUtil.TAB_CONDITION:
                leftList = IQEditConvertFactory.convertLeftList(activity, currentTab, iqViewModel.getDetailInfoMap().getValue().get(EditItemViewTypeUtil.TAB_CONDITION));
                break;
            case EditItemViewTypeUtil.TAB_ACTION:
                leftList = IQEditConvertFactory.convertLeftList(activity, currentTab, iqViewModel.getDetailInfoMap().getValue().get(EditItemViewTypeUtil.TAB_ACTION));
                break;
        }
        leftListByLocalStatus = IQEditConvertFactory.getLeftListByLocalStatus(iqViewModel.getLocalStatus(), iqViewModel.getFilterKey(), leftList);
        editLeftAdapter.setLeftEditDataList(leftListByLocalStatus);
        // The right adapter is also given the filtered left list, not only the detail passed in
        // updateRightView.
        editRightAdapter.setDataList(leftListByLocalStatus);
        editLeftAdapter.notifyDataSetChanged();
    }

    /**
     * Gives the right adapter the current tab and the whole detail, then refreshes the empty state
     * and the header texts through checkContentEmpty.
     */
    private void updateRightView() {
        if (iqViewModel.getIqDetailInfo().getValue() == null) return;
        editRightAdapter.setTabIndexAndInfo(currentTab, iqViewModel.getIqDetailInfo().getValue());
        editRightAdapter.notifyDataSetChanged();
        checkContentEmpty();
    }

    /**
     * Stores the server value both here and in the ViewModel. setCheckedNoEvent does not fire
     * onCheckedChanged, so loading never marks the automation for saving; post queues the change
     * on the switch's message queue.
     */
    private void initLocalStatus(int originalStatus) {
        this.originalStatus = originalStatus;
        iqViewModel.setLocalStatus(originalStatus);
        // The switch is on only when the status equals ConstantUtils.TRUE_INT.
        boolean checked = ConstantUtils.TRUE_INT == iqViewModel.getLocalStatus();
        sbLocal.post(() -> sbLocal.setCheckedNoEvent(checked));
    }

    private void checkContentEmpty() {
        // Shows the empty group or the content group depending on whether the right adapter has
        // content.
        if (editRightAdapter.isContentEmpty()) {
            groupContent.setVisibility(View.GONE);
            groupEmpty.setVisibility(View.VISIBLE);
        } else {
            groupContent.setVisibility(View.VISIBLE);
            groupEmpty.setVisibility(View.GONE);
        }
        // Header texts follow the tab: "1" for trigger, "2" for condition and "3" for action, each
        // with its own description strings.
        switch (currentTab) {
            case EditItemViewTypeUtil.TAB_TRIGGER:
                tvSerial.setText("1");
                tvSerialDesc.setText(R.string.iq_trigger);
                tvDetailDesc.setText(R.string.iq_trigger_detail_desc);
                tvDesc.setText(R.string.iq_trigger_sign);
                break;
            case EditItemViewTypeUtil.TAB_CONDITION:
                tvSerial.setText("2");
                tvSerialDesc.setText(R.string.iq_condition);
                tvDetailDesc.setText(R.string.iq_condition_detail_desc);
                tvDesc.setText(R.string.iq_condition_sign);
                break;
            case EditItemViewTypeUtil.TAB_ACTION:
                tvSerial.setText("3");
                tvSerialDesc.setText(R.string.iq_action);
                tvDetailDesc.setText(R.string.iq_action_detail_desc);
                tvDesc.setText(R.string.iq_action_sign);
                break;
        }
    }

    @Override
    public void HorizontalScrollListener(boolean scrollEnable, int offsetPercent) {
    }

    @Override
    public void pageTabIndex(int index) {
        // currentTab is stored first because both update methods read it; test/revert status is
        // then refreshed for the new tab.
        currentTab = index;
        activity.changeTestRevertStatus(currentTab, revertTestFlag);
        updateLeftView();
        updateRightView();
    }

    private void closeMenu() {
        if (slidingMenu == null) return;
        slidingMenu.closeMenu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iq_edit_back:
                // Set before the prompt, so a save chosen in the back dialog closes the activity
                // once it succeeds.
                isFinish = true;
                if (shouldSave) {
                    navigateBack();
                } else {
                    activity.finish();
                }
                break;
            case R.id.iq_edit_save:
                saveIq();
                break;
            case R.id.iv_iq_ques:
                // The question icon shows the tip dialog of type 1.
                navigateDialog(DIALOG_TYPE_CLOSE_LOCALE);
                break;
            case R.id.iq_edit_test:
                testIq();
                break;
            case R.id.iq_edit_revert:
                revertIq();
                break;
            case R.id.iv_unfold:
                slidingMenu.toggle();
                break;
            case R.id.right_layout:
                closeMenu();
                break;
        }
    }

    @Override
    public void onBack() {
        // Same steps as the iq_edit_back branch of onClick.
        isFinish = true;
        if (shouldSave) {
            navigateBack();
        } else {
            activity.finish();
        }
    }

    private void revertIq() {
        // Does nothing until the detail has loaded or when the tab is not the action tab. The
        // filtered left list is sent along with the automation info and detail.
        if (iqViewModel.getIqDetailInfo().getValue() == null) return;
        if (currentTab != EditItemViewTypeUtil.TAB_ACTION) return;
        IQEditNetUtil.revertIqAction(iqViewModel.getIqInfo(), leftListByLocalStatus, iqViewModel.getIqDetailInfo().getValue())
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        DialogUtils.getInstance().showOomiDialog(activity);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    protected void onActionComplete() {
                        DialogUtils.getInstance().hideOomiDialog();
                        // A successful revert sets the flag to true and refreshes the activity's
                        // test/revert state for this tab.
                        revertTestFlag = true;
                        activity.changeTestRevertStatus(currentTab, revertTestFlag);
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        showError(e);
                    }
                });
    }

    private void testIq() {
        // Same guards as revertIq: runs only with a loaded detail on the action tab.
        if (iqViewModel.getIqDetailInfo().getValue() == null) return;
        if (currentTab != EditItemViewTypeUtil.TAB_ACTION) return;
        IQEditNetUtil.testIqAction(iqViewModel.getIqInfo(), iqViewModel.getIqDetailInfo().getValue())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        DialogUtils.getInstance().showOomiDialog(activity);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    protected void onActionComplete() {
                        // After a successful test, shows an extra toast when any action has
                        // operation type 9, then sets the flag to false.
                        if (hasAlertWidget(iqViewModel.getIqDetailInfo().getValue().getActionList())) {
                            OomiToast.showOomiToast(getString(R.string.alert_test_in_automation));
                        }
                        revertTestFlag = false;
                        activity.changeTestRevertStatus(currentTab, revertTestFlag);
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        showError(e);
                    }
                });
    }

    private void saveIq() {
        // Does nothing until the detail has loaded.
        if (iqViewModel.getIqDetailInfo().getValue() == null) return;
        String[] arrayGateway = IQEditConvertFactory.getGatewaysArray(iqViewModel.getIqDetailInfo().getValue());
        // If the adapter reports no local content or the detail spans no gateway, localization is
        // forced off and the switch is unchecked without firing onCheckedChanged.
        if (editRightAdapter.isLocalEmpty() || arrayGateway.length == 0) {
            iqViewModel.setLocalStatus(0);
            sbLocal.setCheckedNoEvent(ConstantUtils.TRUE_INT == iqViewModel.getLocalStatus());
        }
        // The final localization status is written into the detail before it is uploaded.
        iqViewModel.getIqDetailInfo().getValue().setLocalization(iqViewModel.getLocalStatus());
        IQEditNetUtil.createOrUpdateIqDetailInfo(iqViewModel.getIqInfo(), iqViewModel.getIqDetailInfo().getValue())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        DialogUtils.getInstance().showOomiDialog(activity);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    protected void onActionComplete() {
                        OomiToast.showOomiToast(activity, getString(R.string.save_success));
                        // On success, the saved state is cleared, both lists are redrawn, and the
                        // activity finishes only if the user was leaving. On error, isFinish stays
                        // set but the activity stays open.
                        shouldSave = false;
                        updateLeftView();
                        updateRightView();
                        if (isFinish) {
                            activity.finish();
                        }
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        showError(e);
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Captured before the change, so the lists are redrawn only when the status actually
        // moves.
        int lastStatus = iqViewModel.getLocalStatus();
        // Turning the switch on is refused when hasDifFlag is true: the switch is unchecked
        // silently, the status drops to 0, and shouldSave is left as it was.
        if (isChecked && hasDifFlag()) {
            sbLocal.setCheckedNoEvent(false);
            iqViewModel.setLocalStatus(0);
            return;
        }
        iqViewModel.setLocalStatus(isChecked ? 1 : 0);
        // The OR keeps earlier edits marked. Example: original 0, switch on gives 1, which
        // differs, so shouldSave becomes true; switching off again leaves it true.
        shouldSave = shouldSave || (iqViewModel.getLocalStatus() != originalStatus);
        if (lastStatus != iqViewModel.getLocalStatus()) {
            updateRightView();
            updateLeftView();
        }
    }

    // Localization is only possible when exactly one gateway is involved
    private boolean hasDifFlag() {
        // Returns true to block localization, and returns true with no dialog when the detail is
        // not loaded. Zero gateways shows dialog type 2 and more than one shows type 3. Exactly
        // one gateway becomes the filter key and returns false.
        if (iqViewModel.getIqDetailInfo().getValue() == null) return true;
        String[] localization = IQEditConvertFactory.getGatewaysArray(iqViewModel.getIqDetailInfo().getValue());
        if (localization.length == 0) {
            navigateDialog(DIALOG_TYPE_OPEN_LOCALE_NONE);
            return true;
        } else if (localization.length == 1) {
            iqViewModel.setFilterKey(localization[0]);
            return false;
        } else {
            navigateDialog(DIALOG_TYPE_OPEN_LOCALE_MULTI);
            return true;
        }
    }

    @Override
    public void onEditClick(int position) {
        // position indexes the current tab's list in the detail. Opening an existing entry changes
        // neither the list nor shouldSave.
        IqDetailInfo iqDetailInfo = iqViewModel.getIqDetailInfo().getValue();
        switch (currentTab) {
            case EditItemViewTypeUtil.TAB_TRIGGER:
                IqAndTriggerInfo triggerInfo = iqDetailInfo.getTriggerList().get(position);
                showTriggerH5(triggerInfo);
                break;
            case EditItemViewTypeUtil.TAB_CONDITION:
                IqAndConditionInfo conditionInfo = iqDetailInfo.getConditionList().get(position);
                showConditionH5(conditionInfo);
                break;
            case EditItemViewTypeUtil.TAB_ACTION:
                IqAndActionInfo actionInfo = iqDetailInfo.getActionList().get(position);
                showActionH5(actionInfo);
                break;
        }
    }

    private void showTriggerH5(IqAndTriggerInfo triggerInfo) {
        // Each call builds a new dialog. The entry's JSON is handed to FTP2PApi under its trigger
        // operation id before the dialog opens, and the dialog gets the tab and the entry object.
        DeviceWidgetDialog deviceWidgetDialog = new DeviceWidgetDialog();
        deviceWidgetDialog.setTabIndex(currentTab);
        FTP2PApi.putTriggerData(triggerInfo.getTriOperationId(), JsonUtils.toJson(triggerInfo));
        deviceWidgetDialog.setIqAndTriggerInfo(triggerInfo);
        deviceWidgetDialog.show(getChildFragmentManager(), null);
    }

    private void showConditionH5(IqAndConditionInfo conditionInfo) {
        // Same steps as showTriggerH5, keyed by the condition operation id.
        DeviceWidgetDialog deviceWidgetDialog = new DeviceWidgetDialog();
        deviceWidgetDialog.setTabIndex(currentTab);
        FTP2PApi.putConditionData(conditionInfo.getConOperationId(), JsonUtils.toJson(conditionInfo));
        deviceWidgetDialog.setIqAndConditionInfo(conditionInfo);
        deviceWidgetDialog.show(getChildFragmentManager(), null);
    }

    private void showActionH5(IqAndActionInfo actionInfo) {
        // Same steps as showTriggerH5, keyed by the action operation id.
        DeviceWidgetDialog deviceWidgetDialog = new DeviceWidgetDialog();
        deviceWidgetDialog.setTabIndex(currentTab);
        FTP2PApi.putActionData(actionInfo.getOperationId(), JsonUtils.toJson(actionInfo));
        deviceWidgetDialog.setIqAndActionInfo(actionInfo);
        deviceWidgetDialog.show(getChildFragmentManager(), null);
    }

    // Merges the edited widget data back into the matching trigger, condition or action
    private class WidgetEditReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every branch edits the detail in place, and the detail is posted afterwards so the
            // right list redraws.
            IqDetailInfo iqDetailInfo = iqViewModel.getIqDetailInfo().getValue();
            switch (intent.getAction()) {
                case "ACTION_EDIT_IQ_TRIGGER":
                    TriggerInfo triggerInfo = (TriggerInfo) intent.getSerializableExtra("triggerInfo");
                    FTLogUtil.getInstance().d("DANA_LOG", JsonUtils.toJson(triggerInfo));
                    List<IqAndTriggerInfo> tirList = iqDetailInfo.getTriggerList();
                    TriggerInfo newTriggerInfo = null;
                    for (int i = 0; i < tirList.size(); i++) {
                        IqAndTriggerInfo tirInfo = tirList.get(i);
                        // Each top-level trigger with the incoming operation id is handled. A
                        // child with the same id gets the incoming content, object id and value
                        // type copied into it. The child list is then cleared so that only this
                        // updated child remains.
                        if (triggerInfo.getTriOperationId().equals(tirInfo.getTriOperationId())) {
                            List<TriggerInfo> trigger = tirInfo.getTriList();
                            for (int j = 0; j < trigger.size(); j++) {
                                TriggerInfo childTriggerInfo = trigger.get(j);
                                if (triggerInfo.getTriOperationId().equals(childTriggerInfo.getTriOperationId())) {
                                    childTriggerInfo.setTriggerContent(triggerInfo.getTriggerContent());
                                    childTriggerInfo.setTriggerObjectId(triggerInfo.getTriggerObjectId());
                                    childTriggerInfo.setValueType(triggerInfo.getValueType());
                                    newTriggerInfo = childTriggerInfo;
                                    break;
                                }
                            }
                            trigger.clear();
                            if (newTriggerInfo != null) {
                                trigger.add(newTriggerInfo);
                            } else {
                                // With no matching child, the incoming trigger is stored as the
                                // only child, named "setProperty" with type 0 and order i, the
                                // parent's 0-based index. Example: a parent at index 2 gets order
                                // 2.
                                triggerInfo.setTriggerName("setProperty");
                                triggerInfo.setTriggerType(0);
                                triggerInfo.setOrder(i);
                                trigger.add(triggerInfo);
                            }
                        }
                    }
                    break;
                case "ACTION_EDIT_IQ_CONDITION":
                    ConditionInfo conditionInfo = (ConditionInfo) intent.getSerializableExtra("conditionInfo");
                    FTLogUtil.getInstance().d("DANA_LOG", JsonUtils.toJson(conditionInfo));
                    List<IqAndConditionInfo> condList = iqDetailInfo.getConditionList();
                    ConditionInfo newConditionInfo = null;
                    for (int i = 0; i < condList.size(); i++) {
                        IqAndConditionInfo condInfo = condList.get(i);
                        // Mirrors the trigger branch: the matching child is updated and kept
                        // alone, or else the incoming condition becomes the only child, named
                        // "setProperty" with type 0 and order i.
                        if (conditionInfo.getConOperationId().equals(condInfo.getConOperationId())) {
                            List<ConditionInfo> condition = condInfo.getCondList();
                            for (int j = 0; j < condition.size(); j++) {
                                ConditionInfo childConditionInfo = condition.get(j);
                                if (conditionInfo.getConOperationId().equals(childConditionInfo.getConOperationId())) {
                                    childConditionInfo.setConditionContent(conditionInfo.getConditionContent());
                                    childConditionInfo.setConditionObjectId(conditionInfo.getConditionObjectId());
                                    childConditionInfo.setValueType(conditionInfo.getValueType());
                                    newConditionInfo = childConditionInfo;
                                    break;
                                }
                            }
                            condition.clear();
                            if (newConditionInfo != null) {
                                condition.add(newConditionInfo);
                            } else {
                                conditionInfo.setConditionName("setProperty");
                                conditionInfo.setConditionType(0);
                                conditionInfo.setOrder(i);
                                condition.add(conditionInfo);
                            }
                        }
                    }
                    break;
                case "ACTION_EDIT_SCENE_ACTION":
                    ActionInfo actionInfo = (ActionInfo) intent.getSerializableExtra("actionInfo");
                    List<IqAndActionInfo> actList = iqDetailInfo.getActionList();
                    for (int i = 0; i < actList.size(); i++) {
                        IqAndActionInfo actInfo = actList.get(i);
                        // Unlike the other branches, the child list is neither cleared nor
                        // extended. Every child whose action object id matches only gets the new
                        // action content.
                        if (actionInfo.getOperationId().equals(actInfo.getOperationId())) {
                            List<ActionInfo> action = actInfo.getList();
                            for (int j = 0; j < action.size(); j++) {
                                ActionInfo childActionInfo = action.get(j);
                                if (actionInfo.getActionObjectId().equals(childActionInfo.getActionObjectId())) {
                                    childActionInfo.setActionContent(actionInfo.getActionContent());
                                }
                            }
                        }
                    }
                    break;
            }
            // Posted even when nothing matched.
            iqViewModel.getIqDetailInfo().postValue(iqDetailInfo);
        }
    }

    private void navigateDialog(int type) {
        // Each call shows a new single-option dialog titled with the tip string; the type picks
        // the message. A type other than 1 to 3 leaves the dialog's data unset.
        OomiOneOptionsDialog oomiOneOptionsDialog = new OomiOneOptionsDialog();
        switch (type) {
            case 1:
                oomiOneOptionsDialog.setViewData(getString(R.string.tip), getString(R.string.close_locale));
                break;
            case 2:
                oomiOneOptionsDialog.setViewData(getString(R.string.tip), getString(R.string.open_locale_none));
                break;
            case 3:
                oomiOneOptionsDialog.setViewData(getString(R.string.tip), getString(R.string.open_locale_multi));
                break;
        }
        if (!oomiOneOptionsDialog.isVisible()) {
            oomiOneOptionsDialog.show(getFragmentManager(), null);
        }
    }

    private void navigateBack() {
        // The save prompt is built once and reused. The left choice finishes the activity without
        // saving, and the right choice saves; because isFinish is already set, a successful save
        // then closes the activity.
        if (backDialog == null) {
            backDialog = new OomiTwoOptionsDialog();
            backDialog.setViewData("", getString(R.string.iq_save_hint_title));
            backDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {
                    activity.finish();
                }

                @Override
                public void onRightClick() {
                    saveIq();
                }
            });
        }
        // Checking isVisible keeps the reused dialog from being shown a second time while it is
        // already on screen.
        if (!backDialog.isVisible()) {
            backDialog.show(getFragmentManager(), null);
        }
    }

}
