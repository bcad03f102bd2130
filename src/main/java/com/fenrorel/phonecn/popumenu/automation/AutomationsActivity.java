/*
 * Shows the selected home's automations as a pull-to-refresh list in which each group header is
 * followed by its automations, and lets the user toggle, open, configure or add them. Every reload
 * goes through the refresh layout: its listener fetches all groups for the selected home and
 * logged-in account, flattens them into mSceneAndGroupList, and then switches between the list and
 * the empty page. The adapter reads that same list instance, so rebuilding it in place and calling
 * notifyDataSetChanged is how the screen updates. Broadcasts from other screens and successful
 * create or toggle calls only trigger autoRefresh, so the server response decides what is shown.
 * MQTT events can instead rebuild the list directly from data the controller supplies.
 */
package com.fenrorel.phonecn.popumenu.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.ActiveIqForm;
import com.fenrorel.ftnetworklibrary.linklevel.CreateIqGroupInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.IqGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.OnItemClickListener;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.AddSceneGroupDialog;
import com.fenrorel.phonecn.dialog.CommonDialogDelegate;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mqtt.MqttUtils;
import com.fenrorel.phonecn.mqtt.controller.AutomationController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.fenrorel.phonecn.popumenu.automation.iqedit.IQEditActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.view.SceneRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutomationsActivity extends BaseActivity implements View.OnClickListener , OnItemClickListener, OnRefreshListener {

    /**
     * Pull-to-refresh container. Calling autoRefresh on it is the one way this screen reloads,
     * because its refresh listener is this activity's onRefresh.
     */
    private RefreshLayout refreshLayout;

    private SceneRecyclerView sceneRecyclerView;

    /**
     * Add menu built by showPupWindow. It is a field so that PupClickListener can dismiss it, and
     * it is replaced each time the menu opens.
     */
    private PopupWindow popupWindow;

    private LinearLayout emptyPage;

    /**
     * Flat mix of IqGroupInfo headers and IqInfo rows, with each group directly followed by its
     * automations. The adapter holds this exact instance, so it must be cleared and refilled in
     * place, never reassigned.
     */
    private ArrayList mSceneAndGroupList = new ArrayList();

    /**
     * Unflattened groups from the last successful load, or null before one. The MQTT controller
     * reads it to interpret incoming events.
     */
    private List<IqGroupInfo> allSceneInfoInGroupList = null;

    // 是否正在请求网络
    private boolean isRequest = false;

    private AutomationsAdapter automationsAdapter;

    private CustomReceiver customReceiver;

    /**
     * Runs on a manual pull and also on every autoRefresh call.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        getSceneGroupAndScene();
    }

    @Override
    public void onStart() {
        super.onStart();
        MqttUtils.getInstance().registerEvent(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MqttUtils.getInstance().unregisterEvent(this);
    }

    /**
     * Runs on the main thread because it touches the adapter and views. Only action 2 with a
     * non-null list rebuilds the page here; every other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MqttEvent event) {
        new AutomationController(event).parser(allSceneInfoInGroupList,bean -> {
            // 当自动化状态变化时，需要重新刷新页面
            switch (bean.getToDoAction()){
                case 2:{
                    List dataList = bean.getSourceNewList();
                    if(dataList != null){
                        conver(dataList);
                        automationsAdapter.setData(mSceneAndGroupList);
                        automationsAdapter.notifyDataSetChanged();
                        showTutorial();
                    }
                    break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter receives the still-empty list before any data arrives. The autoRefresh at
        // the end of this method starts the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automations);
        ActivityManager.addActivity(this);
        findViewById(R.id.settings_back).setOnClickListener(this);
        findViewById(R.id.layout_add).setOnClickListener(this);
        findViewById(R.id.layout_setting).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        emptyPage = (LinearLayout)findViewById(R.id.emptyPage);
        sceneRecyclerView = (SceneRecyclerView) findViewById(R.id.sceneRecyclerView);
        sceneRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        automationsAdapter = new AutomationsAdapter(this);
        automationsAdapter.setData(mSceneAndGroupList);
        sceneRecyclerView.setAdapter(automationsAdapter);
        sceneRecyclerView.setOnItemClickListener(this);

        // The receiver is registered here and unregistered in onDestroy, so unlike MQTT it keeps
        // reacting while the activity is stopped.
        customReceiver = new CustomReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CHANGE_AUTOMATION_GROUP_NAME");
        filter.addAction("ACTION_ADD_AUTOMATION");
        filter.addAction("ACTION_CHANGE_AUTOMATION_NAME");
        filter.addAction("ACTION_AUTOMATION_CHANGE_GROUP");
        filter.addAction("ACTION_DELETE_AUTOMATION");
        filter.addAction("ACTION_DELETE_AUTOMATION_GROUP");
        filter.addAction("ACTION_UPDATE_AUTOMATION_UI");
        registerReceiver(customReceiver, filter);

        // 假设登录是成功的话，这边默认自动刷新
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        ActivityManager.removeActivity(this);
        unregisterReceiver(customReceiver);
    }

    class CustomReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each handled action only reloads the list from the server; the change itself was
            // already made by whichever screen sent the broadcast.
            switch (intent.getAction()){
                // 以下操作真正的操作由相应的Activity或Dialog中去处理，这边只做UI刷新
                case "ACTION_CHANGE_AUTOMATION_GROUP_NAME":
                case "ACTION_ADD_AUTOMATION":
                case "ACTION_CHANGE_AUTOMATION_NAME":
                case "ACTION_AUTOMATION_CHANGE_GROUP":
                case "ACTION_SCENE_DESKTOP":
                case "ACTION_DELETE_AUTOMATION":
                case "ACTION_DELETE_AUTOMATION_GROUP":
                case "ACTION_UPDATE_AUTOMATION_UI":
                    refreshLayout.autoRefresh();
                    break;
            }
        }
    }

    /**
     * 获取所有IQ，以及所有IQGroup
     */
    private void getSceneGroupAndScene(){
        // The request is keyed by the selected home's id and the login account's auid.
        isRequest = true;
        HashMap map = new HashMap();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        // doFinally stops the spinner and updates the empty page after both success and error. On
        // error the list keeps its previous contents, so the previous data stays on screen.
        RetrofitUtil.getInstance().createGatewayApi().getAllIqGroupInfoInHome(map).map(new OomiHttpFilterDataFunction<List<IqGroupInfo>>()).compose(RxUtil.ioToMain()).doFinally(() -> {
            refreshLayout.finishRefresh();
            showTutorial();
            isRequest = false;
        }).subscribe(new DefaultGlobalObserver<HttpResult<List<IqGroupInfo>>>() {
            @Override
            public void onCustomSubscribe(Disposable disposable) {
                addDisposableUtilDestroy(disposable);
            }

            @Override
            public void onCustomNext(HttpResult<List<IqGroupInfo>> httpResult) {
                // The raw response is kept for the MQTT controller before it is flattened for
                // display.
                allSceneInfoInGroupList = httpResult.getData();
                // 转换下 在list中放入group 在放入scenes,方便recycleview使用
                // 和用来判断场景群组下是否有场景
                conver(allSceneInfoInGroupList);
                automationsAdapter.setData(mSceneAndGroupList);
                automationsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCustomError(Throwable e) {
                showError(e,R.string.data_parsing_error);
            }
        });
    }

    /*将所有的iq信息转换成RecyclerView需要的数据结构*/
    private void conver(List<IqGroupInfo> list) {
        mSceneAndGroupList.clear();
        for (int i = 0; i < list.size(); i++) {
            IqGroupInfo iqGroupInfo = list.get(i);
            mSceneAndGroupList.add(iqGroupInfo);
            List<IqInfo> iqInfoList = iqGroupInfo.getList();
            if (iqInfoList != null && !iqInfoList.isEmpty()) {
                for (int j = 0; j < iqInfoList.size(); j++) {
                    IqInfo iqInfo = iqInfoList.get(j);
                    mSceneAndGroupList.add(iqInfo);
                }
            }
        }
    }

    /* 有数据时显示列表，没有数据时显示空页面*/
    private void showTutorial() {
        if (mSceneAndGroupList.size() > 0) {
            emptyPage.setVisibility(View.GONE);
            sceneRecyclerView.setVisibility(View.VISIBLE);
        } else {
            sceneRecyclerView.setVisibility(View.GONE);
            emptyPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the add menu below the anchor view and dims the window until the menu closes.
     */
    private void showPupWindow(View view) {
        View inflate = View.inflate(this, R.layout.pup_scene_layout, null);
        TextView addSceneGroup = inflate.findViewById(R.id.addSceneGroup);
        TextView addScene = inflate.findViewById(R.id.addScene);
        addSceneGroup.setText(getString(R.string.add_automation_group));
        addScene.setText(getString(R.string.add_automation));
        PupClickListener pupClickListener = new PupClickListener();
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fully transparent background, together with the outside-touchable and focusable
        // flags, lets a touch outside the popup dismiss it.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        // Dims the activity window to 40% opacity; the dismiss listener sets it back to 1.
        WindowManager.LayoutParams alp = getWindow().getAttributes();
        alp.alpha = 0.4f;
        getWindow().setAttributes(alp);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Offsets the popup 20 px right and 20 px down from the anchor.
        popupWindow.showAsDropDown(view, 20, 20);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams alp = getWindow().getAttributes();
                alp.alpha = 1f;
                getWindow().setAttributes(alp);
            }
        });
        addSceneGroup.setOnClickListener(pupClickListener);
        addScene.setOnClickListener(pupClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_back:
                finish();
                break;
            case R.id.layout_add:
                showPupWindow(v);
                break;
            case R.id.layout_setting:
                Intent intent = new Intent(this, EditAutomationGroupActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemShowClick(View itemView, int pos) {
        // A negative position, such as -1 for a row with no adapter position, is ignored.
        if (pos < 0){
            return;
        }
        // Group header rows do nothing here; only IqInfo rows send a request.
        if (mSceneAndGroupList != null && !mSceneAndGroupList.isEmpty() && mSceneAndGroupList.get(pos) instanceof IqInfo) {
            IqInfo iqInfo = (IqInfo) mSceneAndGroupList.get(pos);
            ActiveIqForm form = new ActiveIqForm();
            form.setAuid(AccountDOImpl.getLoginAccount().getAuid());
            form.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
            form.setIqGroupId(iqInfo.getIqGroupId());
            form.setIqId(iqInfo.getIqId());
            int status = iqInfo.getStatus();
            if (status == 0){
                form.setStatus(1);
            }else if (status == 1){
                form.setStatus(0);
            }
            form.setActive(1);

            RetrofitUtil.getInstance().createGatewayApi().changeIqStatus(form).map(new OomiHttpFilterCodeFunction<>()).compose(RxUtil.ioToMain()).subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                @Override
                public void onCustomSubscribe(Disposable disposable) {
                    addDisposableUtilDestroy(disposable);
                }

                @Override
                public void onCustomNext(HttpResult<Object> objectHttpResult) {
                    refreshLayout.autoRefresh();
                    // The toast is chosen from the status before the toggle: 0 shows the activated
                    // message, and anything else shows the deactivated one.
                    if (status == 0){
                        OomiToast.showOomiToast(AutomationsActivity.this,getString(R.string.active_iq));
                    }else{
                        OomiToast.showOomiToast(AutomationsActivity.this,getString(R.string.deactive_iq));
                    }
                }

                @Override
                public void onCustomError(Throwable e) {
                    showError(e,R.string.operation_failure);
                }
            });
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        if (pos < 0){
            return;
        }
        if (mSceneAndGroupList != null && !mSceneAndGroupList.isEmpty() &&  mSceneAndGroupList.get(pos) instanceof IqInfo) {
            ActivityIntent.startActivityWithData(this, IQEditActivity.class, (IqInfo) mSceneAndGroupList.get(pos));
        }
    }

    @Override
    public void onItemSettingClick(int pos) {
        if (pos < 0){
            return;
        }
        if (mSceneAndGroupList != null && !mSceneAndGroupList.isEmpty() &&  mSceneAndGroupList.get(pos) instanceof IqInfo) {
            IqInfo iqInfo = (IqInfo) mSceneAndGroupList.get(pos);
            Intent intent = new Intent(this, AutomationSettingsActivity.class);
            intent.putExtra("iqInfo",iqInfo);
            this.startActivity(intent);
        }
    }

    /**
     * Handles both add-menu entries and the OK button of the new-group dialog.
     */
    private class PupClickListener implements View.OnClickListener, AddSceneGroupDialog.OnClickOkListener {

        @Override
        public void onClick(View v) {
            // The popup is dismissed first, so its dismiss listener restores the window alpha
            // before any dialog or activity appears.
            popupWindow.dismiss();
            switch (v.getId()) {
                case R.id.addSceneGroup:
                    AddSceneGroupDialog addSceneGroup = new AddSceneGroupDialog();
                    addSceneGroup.setTitle(AutomationsActivity.this.getString(R.string.add_iqgroup_dialog_title));
                    addSceneGroup.setContent(AutomationsActivity.this.getString(R.string.add_iqgroup_dialog_content));
                    addSceneGroup.setOnClickOkListener(this);
                    addSceneGroup.show(getSupportFragmentManager(), null);
                    break;
                case R.id.addScene:{
                    // A non-empty list always contains at least one group, because conver only
                    // adds automations after their group. Without a group, a dialog explains that
                    // one is needed first.
                    if(mSceneAndGroupList != null && !mSceneAndGroupList.isEmpty()){
                        Intent intent = new Intent(AutomationsActivity.this, AddAutomationActivity.class);
                        AutomationsActivity.this.startActivity(intent);
                    }else{
                        ModelDialogTitleOkInstance instance = new ModelDialogTitleOkInstance();
                        instance.setTitle(AutomationsActivity.this.getString(R.string.scene_group_is_necessary));
                        instance.setContent(AutomationsActivity.this.getString(R.string.iq_group_is_necessary_des));
                        instance.setCenter();
                        instance.show(AutomationsActivity.this.getFragmentManager(),null);
                    }
                    break;
                }
            }
        }
        @Override
        public void onClickOk(String name) {
            DialogUtils.getInstance().showOomiDialog(AutomationsActivity.this);
            CreateIqGroupInfoForm form = new CreateIqGroupInfoForm();
            form.setActive(1);
            form.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
            form.setImage("1");//1：代表默认图片
            form.setName(name);//sceneGroup name 任意值
            form.setAuid(AccountDOImpl.getLoginAccount().getAuid());
            RetrofitUtil.getInstance().createGatewayApi().createIqGroup(form)
                    .map(new OomiHttpFilterCodeFunction<>())
                    .compose(RxUtil.ioToMain())
                    .doFinally(()->{
                        // Hides the progress dialog after both success and error.
                        DialogUtils.getInstance().hideOomiDialog();
                    })
                    .subscribe(new DefaultGlobalObserver<HttpResult<IqGroupInfo>>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult<IqGroupInfo> httpResult) {
                            // Reloads the list so the new group appears.
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                                // Server error code "4375" shows a one-button attention dialog
                                // with the gateway-update message. Any other code, and any
                                // non-code error, shows the generic failure message.
                                if(e instanceof OomiHttpCodeException){
                                    String code = ((OomiHttpCodeException) e).getCode();
                                    switch (code){
                                        case "4375":{//网关需要升级
                                            CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(),
                                                    getString(R.string.desc_attention),
                                                    getString(R.string.oc_gateway_need_to_update));
                                            break;
                                        }
                                        default:{
                                            showError(e,R.string.operation_failure);
                                        }
                                    }
                                }else{
                                    showError(e,R.string.operation_failure);
                                }
                            }
                    });
        }
    }
}
