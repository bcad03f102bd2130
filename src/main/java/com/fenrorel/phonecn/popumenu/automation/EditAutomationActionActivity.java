/*
 * Hosts the editor for one automation, identified by the IqInfo passed in the intent under
 * "iqInfo", with three tab fragments for triggers, conditions and actions. It loads the full
 * IqDetailInfo from the gateway API into the view model's LiveData. The observer on that LiveData
 * records an MD5 baseline of the detail's JSON and then sets up the tab strip, whose callbacks
 * swap the fragments. Back compares a fresh MD5 with the baseline to choose between exiting at
 * once and asking whether to save. The action tab alternates a revert button and a test button,
 * each sending the action fragment's data to the gateway.
 */
package com.fenrorel.phonecn.popumenu.automation;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.ActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndTriggerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.bean.DragInfo;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.IQEditViewModel;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.phonecn.view.InterfaceUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.view.TextPageTabStrip;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.fenrorel.api.FTP2PApi;

/**
 * Acts as the click, drag and tab listener and as the menu-open listener for all three fragments,
 * so every callback of this screen lands here.
 */
@Deprecated
public class EditAutomationActionActivity extends BaseActivity implements View.OnClickListener, View.OnDragListener, InterfaceUtil.OnPageTabStripListener, IQTriggerFragment.OnMenuOpenListener, IQActionFragment.OnMenuOpenListener, IQConditionFragment.OnMenuOpenListener {
    public static int MESSAGE_WHAT = 1;
    public static int RIGHT_NO_SCENE = 2;
    private RelativeLayout iq_delete_icon;
    private ImageView revert_icon;//还原桉钮
    private ImageView test_icon;//测试按钮
    /**
     * True after a successful revert and false after a successful test; on the action tab it
     * decides whether the test icon or the revert icon is shown.
     */
    private boolean revertTestFlag;//还原测试标识
    private TextPageTabStrip textPageTabStrip;
    private IQTriggerFragment iqTriggerFragment;
    private IQConditionFragment iqConditionFragment;
    private IQActionFragment iqActionFragment;
    /**
     * Read from the intent in onCreate before anything else uses it; its iqId, name and iqGroupId
     * feed the load, the title and the revert and test requests.
     */
    public IqInfo iqInfo;
    private IQEditViewModel viewModel;
    /**
     * Created on first back press with changes and reused afterwards.
     */
    private OomiTwoOptionsDialog isSaveSceneDialog;
    /**
     * Tells the save-success callback whether to close the screen: the back path sets it true, so
     * saving from the exit dialog also finishes, while the save button sets it false and stays.
     */
    private boolean isFinish = false;
    /**
     * MD5 of the detail's JSON when it was loaded or last saved; it stays empty until the first
     * load arrives.
     */
    private String originalMD5 = "";
    private String latestMD5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_iq_details_fra_layout);

        iqInfo = (IqInfo) getIntent().getSerializableExtra("iqInfo");
        viewModel = ViewModelProviders.of(this).get(IQEditViewModel.class);
        // The view model receives the same IqInfo, so fragments reading it see the automation
        // being edited.
        viewModel.setIqInfo(iqInfo);
        ((TextView) findViewById(R.id.setting_title_display)).setText(iqInfo.getName());
        findViewById(R.id.settings_back).setOnClickListener(this);
        revert_icon = findViewById(R.id.revert_icon);
        test_icon = findViewById(R.id.test_icon);
        revert_icon.setOnClickListener(this);
        test_icon.setOnClickListener(this);
        iq_delete_icon = (RelativeLayout) findViewById(R.id.iq_delete);
        findViewById(R.id.setting_add_device_btn).setOnClickListener(this);
        iq_delete_icon.setOnDragListener(this);
        textPageTabStrip = (TextPageTabStrip) findViewById(R.id.textpagetabstrip);
        // Starts the trash area slid out of view; it only comes back through showTrashcan.
        hideTrashcan(150);

        // Fires once the network load posts a value; the baseline hash must be taken here, before
        // any edit, or an unchanged automation would look modified on back.
        viewModel.getIqDetailInfo().observe(this, iqDetailInfo -> {
            originalMD5 = Md5Util.getMD5Str(JsonUtils.toJson(viewModel.getIqDetailInfo().getValue()));
            textPageTabStrip.setTripText(getResources().getStringArray(R.array.iq_item_trip_text));
            textPageTabStrip.setOnPageTabStripListener(this);
            textPageTabStrip.setDefaultPageTap(0);

            // Posted so the scroll runs after the strip has laid out its tabs; scrolling earlier
            // would act on a view with no width yet.
            textPageTabStrip.post(() -> {
                textPageTabStrip.scrollTo(-45,0);
            });
        });

        // Issued last so the observer above is already registered when the value arrives.
        getIqDetailInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the action, condition and trigger data kept in FTP2PApi so a later editor does not
        // start with this automation's entries.
        FTP2PApi.clearActionData();
        FTP2PApi.clearConditionData();
        FTP2PApi.clearTriggerData();
    }

    /**
     * 获取逻辑详情
     */
    private void getIqDetailInfo() {
        // The request carries the automation id and the logged-in account's auid.
        HashMap params = new HashMap<>();
        params.put("iqId", iqInfo.getIqId());//查询条件
        params.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getIqDetailInfo(params)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(subscription -> DialogUtils.getInstance().showOomiDialog(this))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<IqDetailInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // Ties the subscription to the activity so a late response is dropped
                        // after destroy.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(IqDetailInfo iqDetailInfo) {
                        // setValue on the main thread, which ioToMain guarantees, triggers the
                        // observer registered in onCreate.
                        viewModel.getIqDetailInfo().setValue(iqDetailInfo);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

    /**
     * 显示删除Icon
     */
    public void showTrashcan() {
        // Animating translationY to 0 returns the trash area to its laid-out position in 150 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iq_delete_icon, "translationY", 0);
        animator.setDuration(150);
        animator.start();
    }

    /**
     * 隐藏删除Icon
     *
     * @param timeDelay 动画时长
     */
    public void hideTrashcan(long timeDelay) {
        float translationY = iq_delete_icon.getTranslationY();
        // Starts from the current offset, so hiding mid-animation does not jump, and slides the
        // view down to a translationY of 500.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iq_delete_icon, "translationY", translationY, 500);
        animator.setDuration(timeDelay);
        animator.start();
    }

    /**
     * 拖动监听
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Drags without a DragInfo local state get false, so on ACTION_DRAG_STARTED this view opts
        // out of that drag entirely.
        DragInfo dragInfo = (DragInfo) event.getLocalState();
        if (dragInfo == null) {
            return false;
        }
        // Only a dropped item of type 1 is flagged for deletion; the flag is set on the shared
        // DragInfo, and whoever started the drag reads it back.
        if (dragInfo.type == 1) {
            if (event.getAction() == DragEvent.ACTION_DROP) {
                dragInfo.isDelete = true;
            }
        }
        // Returning true for every other event keeps this view receiving the rest of the drag,
        // including the drop.
        return true;
    }

    /**
     * 切换标签页
     *
     * @param position 0:触发器 1:条件 2:动作
     */
    @Override
    public void pageTabIndex(int position) {
        textPageTabStrip.post(() -> {
            textPageTabStrip.scrollTo(-45,0);
        });
        // All three fragments are hidden first and only the selected one is shown or added, so
        // exactly one is visible after commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looked up by class-name tag when the field is null, which finds instances the fragment
        // manager restored after the activity was recreated instead of adding duplicates.
        if (iqTriggerFragment == null) {
            iqTriggerFragment = (IQTriggerFragment) getSupportFragmentManager().findFragmentByTag(IQTriggerFragment.class.getName());
        }
        if (iqConditionFragment == null) {
            iqConditionFragment = (IQConditionFragment) getSupportFragmentManager().findFragmentByTag(IQConditionFragment.class.getName());
        }
        if (iqActionFragment == null) {
            iqActionFragment = (IQActionFragment) getSupportFragmentManager().findFragmentByTag(IQActionFragment.class.getName());
        }
        if (iqTriggerFragment != null) {
            // The listener is set again on found fragments because restored instances do not hold
            // a reference to this new activity.
            iqTriggerFragment.setOnMenuOpenListener(this);
            transaction.hide(iqTriggerFragment);
        }
        if (iqConditionFragment != null) {
            iqConditionFragment.setOnMenuOpenListener(this);
            transaction.hide(iqConditionFragment);
        }
        if (iqActionFragment != null) {
            iqActionFragment.setOnMenuOpenListener(this);
            transaction.hide(iqActionFragment);
        }
        switch (position) {
            case 0:
                if (iqTriggerFragment == null) {
                    iqTriggerFragment = new IQTriggerFragment();
                    iqTriggerFragment.setOnMenuOpenListener(this);
                    transaction.add(R.id.action_control_activity, iqTriggerFragment, IQTriggerFragment.class.getName());
                } else {
                    transaction.show(iqTriggerFragment);
                }
                // Revert and test apply only to actions, so both are hidden on the trigger and
                // condition tabs.
                revert_icon.setVisibility(View.INVISIBLE);
                test_icon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (iqConditionFragment == null) {
                    iqConditionFragment = new IQConditionFragment();
                    iqConditionFragment.setOnMenuOpenListener(this);
                    transaction.add(R.id.action_control_activity, iqConditionFragment, IQConditionFragment.class.getName());
                } else {
                    transaction.show(iqConditionFragment);
                }
                revert_icon.setVisibility(View.INVISIBLE);
                test_icon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (iqActionFragment == null) {
                    iqActionFragment = new IQActionFragment();
                    iqActionFragment.setOnMenuOpenListener(this);
                    transaction.add(R.id.action_control_activity, iqActionFragment, IQActionFragment.class.getName());
                } else {
                    transaction.show(iqActionFragment);
                }
                // For example, after a successful revert the flag is true and returning to this
                // tab shows test; after a test it is false and shows revert.
                if (revertTestFlag) {//还原测试
                    revert_icon.setVisibility(View.INVISIBLE);
                    test_icon.setVisibility(View.VISIBLE);
                } else {
                    revert_icon.setVisibility(View.VISIBLE);
                    test_icon.setVisibility(View.INVISIBLE);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * IQ触发器菜单打开监听
     */
    @Override
    public void IQTriggerMenuOpenListener(boolean isOpen, int position) {
        // Scrolls the strip by the menu position minus 45; a position of 100 gives scrollTo(55,
        // 0), and 0 gives the same offset as the tab reset.
        textPageTabStrip.scrollTo(position-45, 0);
    }

    /**
     * IQ动作菜单打开监听
     */
    @Override
    public void IQActionMenuOpenListener(boolean isOpen, int position) {
        textPageTabStrip.scrollTo(position-45, 0);
    }

    /**
     * IQ条件菜单打开监听
     */
    @Override
    public void IQConditionMenuOpenListener(boolean isOpen, int position) {
        textPageTabStrip.scrollTo(position-45, 0);
    }

    /**
     * 设置icon
     */
    public void setIcon(String drive_type, String iconUrl, ImageView iv) {
        // Only drive_type chooses the image, through DeviceFiltrateUtil's resource lookup.
        iv.setImageResource(DeviceFiltrateUtil.getDeviceIconRes(drive_type));
    }

    /**
     * Returns true when the current detail hashes to the baseline, meaning nothing changed, and
     * stores the new hash in latestMD5.
     */
    private boolean checkChanged() {
        String json = JsonUtils.toJson(viewModel.getIqDetailInfo().getValue());
        latestMD5 = Md5Util.getMD5Str(json);
        FTLogUtil.getInstance().d("EDIT_IQ_LOG","<<<<<<<<<<<<latestMD5:" + latestMD5 + ">>>>>>" + json);
        return latestMD5.equals(originalMD5);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_back:
                // Rapid repeated taps are ignored on every button, so one tap cannot start two
                // saves or two requests.
                if (FastClickUtils.isFastClick()) {
                    break;
                }
                isFinish = true;
                // Unchanged detail closes at once; changed detail opens the save-or-exit dialog.
                if (checkChanged()) {
                    finish();
                } else {
                    navigateBack();
                }
                break;
            case R.id.setting_add_device_btn:
                if (FastClickUtils.isFastClick()) {
                    break;
                }
                isFinish = false;
                createOrUpdateIqDetailInfo();
                break;
            case R.id.revert_icon:
                if (FastClickUtils.isFastClick()) {
                    break;
                }
                revert();
                break;
            case R.id.test_icon:
                if (FastClickUtils.isFastClick()) {
                    break;
                }
                test();
                break;
            default:
                break;
        }
    }

    //还原
    private void revert() {
        // Builds a fresh request envelope with type 0 and active 1 instead of sending the loaded
        // detail; iqActionFragment must exist, which holds because the revert icon is only visible
        // once the action tab has been shown.
        IqDetailInfo iqDetailInfo = new IqDetailInfo();
        iqDetailInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        iqDetailInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        iqDetailInfo.setIqGroupId(iqInfo.getIqGroupId());
        iqDetailInfo.setIqId(iqInfo.getIqId());
        iqDetailInfo.setType(0);
        iqDetailInfo.setActive(1);

        List<IqAndActionInfo> iqAndActionInfoList = new ArrayList<>();
        // Keeps only actions whose uniqueId matches a deviceUuid in the fragment's left device
        // list, and rebuilds each from that device's resources rather than from its current
        // settings.
        for (int i = 0; i < iqActionFragment.iqAndActionInfoList.size(); i++) {
            for (int j = 0; j < iqActionFragment.leftDeviceInfoList.size(); j++) {
                if (iqActionFragment.iqAndActionInfoList.get(i).getUniqueId().equals(iqActionFragment.leftDeviceInfoList.get(j).getDeviceUuid())) {

                    // Skips a uniqueId already added, so an action appearing twice in the fragment
                    // list yields one entry.
                    boolean flag = true;
                    for (int m = 0; m < iqAndActionInfoList.size(); m++) {
                        if (iqActionFragment.iqAndActionInfoList.get(i).getUniqueId().equals(iqAndActionInfoList.get(m).getUniqueId())) {
                            flag = false;
                            break;
                        }
                    }

                    if (flag) {
                        IqAndActionInfo iqAndActionInfo = new IqAndActionInfo();
                        iqAndActionInfo.setIqId(iqActionFragment.iqAndActionInfoList.get(i).getIqId());
                        iqAndActionInfo.setUniqueId(iqActionFragment.iqAndActionInfoList.get(i).getUniqueId());
                        iqAndActionInfo.setOperationType(iqActionFragment.iqAndActionInfoList.get(i).getOperationType());
                        iqAndActionInfo.setActive(iqActionFragment.iqAndActionInfoList.get(i).getActive());

                        List<ActionInfo> actionInfoList = new ArrayList<>();
                        List<ResInfo> resList = iqActionFragment.leftDeviceInfoList.get(j).getResList();
                        // Each resource becomes one "setProperty" action whose content is the JSON
                        // of its status list and whose order is its index, so a device with three
                        // resources gets orders 0, 1 and 2.
                        for (int k = 0; k < resList.size(); k++) {
                            ResInfo resInfo = resList.get(k);

                            ActionInfo actionInfo = new ActionInfo();
                            actionInfo.setActionName("setProperty");
                            actionInfo.setActionObjectId(resInfo.getResId());
                            actionInfo.setActionType(0);
                            actionInfo.setActive(1);
                            actionInfo.setActionContent(JsonUtils.toJson(resInfo.getResStatusList()));
                            actionInfo.setOrder(k);

                            actionInfoList.add(actionInfo);
                        }
                        iqAndActionInfo.setList(actionInfoList);
                        iqAndActionInfoList.add(iqAndActionInfo);
                    }
                }
            }
        }

        //重新排序
        this.orderIQAndActionInfoList(iqAndActionInfoList);
        iqDetailInfo.setActionList(iqAndActionInfoList);

        RetrofitUtil.getInstance().createGatewayApi().revertIqAction(iqDetailInfo).map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> newData) {
                        // Success swaps the revert icon for the test icon and records that state
                        // for later tab switches.
                        revertTestFlag = true;
                        revert_icon.setVisibility(View.INVISIBLE);
                        test_icon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    //测试
    private void test() {
        IqDetailInfo iqDetailInfo = new IqDetailInfo();
        iqDetailInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        iqDetailInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        iqDetailInfo.setIqGroupId(iqInfo.getIqGroupId());
        iqDetailInfo.setIqId(iqInfo.getIqId());
        iqDetailInfo.setType(0);
        iqDetailInfo.setActive(1);

        // Uses the fragment's own list, so the renumbering below also clears info and resets order
        // on the entries the fragment holds.
        List<IqAndActionInfo> iqAndActionInfoList = iqActionFragment.iqAndActionInfoList;
        //重新排序
        this.orderIQAndActionInfoList(iqAndActionInfoList);
        iqDetailInfo.setActionList(iqAndActionInfoList);
        RetrofitUtil.getInstance().createGatewayApi().testIqAction(iqDetailInfo).map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> newData) {
                        // The list captured above is checked after success; a toast appears if any
                        // entry has operation type 9.
                        if (hasAlertWidget(iqAndActionInfoList)) {
                            OomiToast.showOomiToast(getString(R.string.alert_test_in_automation));
                        }
                        // Success swaps back to the revert icon, the mirror of revert's success.
                        revertTestFlag = false;
                        revert_icon.setVisibility(View.VISIBLE);
                        test_icon.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    /**
     * @param iqAndActionInfoList
     * @return true:存在
     */
    private boolean hasAlertWidget(List<IqAndActionInfo> iqAndActionInfoList) {
        for (IqAndActionInfo iqAndActionInfo : iqAndActionInfoList) {
            // intValue() unboxes the operation type, so each entry must carry a non-null one.
            if (9 == iqAndActionInfo.getOperationType().intValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建或者更新逻辑
     */
    private void createOrUpdateIqDetailInfo() {
        // Saves the view model's live detail object, so renumbering below changes the edited data
        // in place.
        IqDetailInfo iqDetailInfo = viewModel.getIqDetailInfo().getValue();
        if (iqDetailInfo == null) {
            return;
        }
        iqDetailInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());

        // Each non-empty list is renumbered by position and stripped of its info before upload.
        if (!iqDetailInfo.getTriggerList().isEmpty()) {
            orderIQAndTriggerInfoList(iqDetailInfo.getTriggerList());
        }
        if (!iqDetailInfo.getConditionList().isEmpty()) {
            orderIQAndConditionInfoList(iqDetailInfo.getConditionList());
        }
        if (!iqDetailInfo.getActionList().isEmpty()) {
            orderIQAndActionInfoList(iqDetailInfo.getActionList());
        }

        RetrofitUtil.getInstance().createGatewayApi().createOrUpdateIqDetailInfo(iqDetailInfo)
                .delay(2, TimeUnit.SECONDS)
                .flatMapCompletable(new OomiHttpNoDataFunction()).compose(RxUtil.ioToMainCompletable())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        // Shown from onStart rather than doOnSubscribe; doFinally above hides it
                        // on completion, error or disposal.
                        DialogUtils.getInstance().showOomiDialog(EditAutomationActionActivity.this);
                    }

                    @Override
                    protected void onActionComplete() {
                        OomiToast.showOomiToast(EditAutomationActionActivity.this, getString(R.string.save_success));
                        // Resets the baseline to the saved state, so a back press right after
                        // saving counts as unchanged and exits without the dialog.
                        originalMD5 = Md5Util.getMD5Str(JsonUtils.toJson(viewModel.getIqDetailInfo().getValue()));
                        if (isFinish) {
                            finish();
                        }
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    /**
     * iqAndActionInfoList重新排序
     *
     * @param iqAndActionInfoList
     */
    private void orderIQAndActionInfoList(List<IqAndActionInfo> iqAndActionInfoList) {
        // Sets every entry's info to null and its order to its index, so a list of three ends with
        // orders 0, 1 and 2; a null list is left alone.
        if (iqAndActionInfoList == null) return;
        for (int i = 0; i < iqAndActionInfoList.size(); i++) {
            iqAndActionInfoList.get(i).setInfo(null);
            iqAndActionInfoList.get(i).setOrder(i);
        }
    }

    /**
     * iqAndConditionInfoList重新排序
     *
     * @param iqAndConditionInfoList
     */
    private void orderIQAndConditionInfoList(List<IqAndConditionInfo> iqAndConditionInfoList) {
        // Same renumbering for conditions: info cleared, order equal to index.
        if (iqAndConditionInfoList == null) return;
        for (int i = 0; i < iqAndConditionInfoList.size(); i++) {
            iqAndConditionInfoList.get(i).setInfo(null);
            iqAndConditionInfoList.get(i).setOrder(i);
        }
    }

    /**
     * iqAndTriggerInfoList重新排序
     *
     * @param iqAndTriggerInfoList
     */
    private void orderIQAndTriggerInfoList(List<IqAndTriggerInfo> iqAndTriggerInfoList) {
        // Same renumbering for triggers: info cleared, order equal to index.
        if (iqAndTriggerInfoList == null) return;
        for (int i = 0; i < iqAndTriggerInfoList.size(); i++) {
            iqAndTriggerInfoList.get(i).setInfo(null);
            iqAndTriggerInfoList.get(i).setOrder(i);
        }
    }

    /**
     * Offers exit or save; the save choice runs createOrUpdateIqDetailInfo with isFinish already
     * true, so the screen closes only after the save succeeds.
     */
    private void navigateBack() {
        if (isSaveSceneDialog == null) {
            isSaveSceneDialog = new OomiTwoOptionsDialog();
            isSaveSceneDialog.setViewData("", getString(R.string.iq_save_hint_title));
            isSaveSceneDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {// 退出
                    finish();
                }

                @Override
                public void onRightClick() {// 保存
                    createOrUpdateIqDetailInfo();
                }
            });
        }
        // Guards against showing the same dialog fragment twice when back is pressed while it is
        // open.
        if (!isSaveSceneDialog.isVisible()) {
            isSaveSceneDialog.show(getSupportFragmentManager(), null);
        }
    }
}
