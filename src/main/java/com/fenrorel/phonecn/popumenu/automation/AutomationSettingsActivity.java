/*
 * Shows and edits the settings of one automation, passed in as the serializable iqInfo extra.
 * onCreate wires a RecyclerView to AutomationSettingsAdapter over configList, registers a receiver
 * for group changes and calls updateUI, which fetches the editable config rows from the gateway
 * and hands the new list to the adapter. Row taps come back through onItemClick, which opens a
 * rename dialog, the change-group screen, the copy dialog or the delete dialog according to proId,
 * and toggling the switch row calls onCheckedChanged. Each gateway request runs on IO and delivers
 * on the main thread, and successes are announced to other screens through broadcasts, one of them
 * deferred to onDestroy through updateFlag.
 */
package com.fenrorel.phonecn.popumenu.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.ActiveIqForm;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateIqInfoForm;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.RemoveDialog;
import com.fenrorel.phonecn.dialog.RenameDialog;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutomationSettingsActivity extends BaseActivity implements View.OnClickListener,
        AutomationSettingsAdapter.OnItemClickListener, RenameDialog.OnClickRightBtnListener, RemoveDialog.OnClickDialogBtnListener {
    private RecyclerView recyclerView;
    private AutomationSettingsAdapter automationSettingsAdapter;
    /**
     * The adapter gets this list by reference, so it renders whatever this list holds; updateUI
     * clears it and then replaces it with the list from the server.
     */
    private List<UIPartConfigDetailInfo> configList = new ArrayList<>();
    /**
     * The automation being edited; its id and group id go into every request, and rename and group
     * changes update it in place.
     */
    private IqInfo iqInfo;
    /**
     * Set only after an activation change succeeds; onDestroy reads it to send a single
     * ACTION_UPDATE_AUTOMATION_UI broadcast, however many toggles succeeded, and then resets it.
     */
    private boolean updateFlag;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only while
     * the activity exists.
     */
    private CustomReceiver customReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_settings);
        // Paired with ActivityManager.removeActivity in onDestroy.
        ActivityManager.addActivity(this);
        // Every request and dialog below reads iqInfo, so this extra is required.
        iqInfo = (IqInfo) getIntent().getSerializableExtra("iqInfo");

        RadioButton radioButton_back = findViewById(R.id.radioButton_back);
        radioButton_back.setOnClickListener(this);
        TextView textView_title = findViewById(R.id.textView_title);
        textView_title.setText(getString(R.string.automation_settings));

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        automationSettingsAdapter = new AutomationSettingsAdapter();
        automationSettingsAdapter.setContext(this);
        automationSettingsAdapter.setConfigList(configList);
        automationSettingsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(automationSettingsAdapter);

        // Register BroadcastReceiver
        customReceiver = new CustomReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_AUTOMATION_CHANGE_GROUP");
        // On API 26 and newer the receiver is registered with the not-exported flag, so broadcasts
        // from other apps are not delivered to it; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(customReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(customReceiver, intentFilter);
        }

        // Show Loading-Dialog
        DialogUtils.getInstance().showOomiDialog(this);

        // Request api to update
        updateUI();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
        // The broadcast goes out only if a toggle succeeded here, so other screens refresh only
        // when the active state actually changed.
        if (updateFlag) {
            updateFlag = false;
            // Notify that the automation UI needs updating
            Intent intent = new Intent("ACTION_UPDATE_AUTOMATION_UI");
            sendBroadcast(intent);
        }
        // Unregister BroadcastReceiver
        unregisterReceiver(customReceiver);
    }

    // get which config of each IQ you can change
    private void updateUI() {
        // The request is keyed by the automation id and the auid of the logged-in account.
        HashMap map = new HashMap<>();
        map.put("iqId", iqInfo.getIqId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getIqSettingsConfigDetailV2(map)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<AllConfigInfoInPart>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<AllConfigInfoInPart> allConfigInfoInPartHttpResult) {
                        AllConfigInfoInPart data = allConfigInfoInPartHttpResult.getData();
                        // A response without data leaves the current rows on screen untouched.
                        if (data != null) {
                            if (configList != null) {
                                configList.clear();
                            }
                            // The adapter gets the new list instance and a full refresh; when the
                            // server sends a null list, the adapter is not updated.
                            configList = data.getConfigList();
                            if (configList != null) {
                                automationSettingsAdapter.setConfigList(configList);
                                automationSettingsAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

    // Custom Broadcast Receiver
    class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The value read as groupName is stored as the group id in iqInfo, so later rename and
            // activation requests send it. A null or empty extra keeps the old group id, but the
            // list is still reloaded.
            if (intent.getAction().equals("ACTION_AUTOMATION_CHANGE_GROUP")) {
                String groupName = intent.getStringExtra("EXTRA_MESSAGE");
                if (groupName != null && !groupName.isEmpty()) {
                    iqInfo.setIqGroupId(groupName);
                }
                updateUI();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radioButton_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(UIPartConfigDetailInfo configDetailInfo) {
        // proId picks the action: 1 renames, 2 opens the change-group screen, 4 copies the actions
        // to a scene, 5 deletes. proId 3 is the switch row, which reports through onCheckedChanged
        // instead, and any other id does nothing.
        switch (configDetailInfo.getProId()) {
            case 1:
                RenameDialog renameDialog = new RenameDialog();
                renameDialog.setTitle(getString(R.string.iq_rename));
                renameDialog.setContentText(getString(R.string.iq_rename_content));
                // The edit field starts with the row's status string, which for proId 1 is the
                // text the adapter shows as the current name.
                renameDialog.setEditText(configDetailInfo.getConfigValue().getStatusValue().getStatus());
                renameDialog.setOnClickRightBtnListener(this);
                renameDialog.show(getSupportFragmentManager(), null);
                break;
            case 2:
                Intent intent = new Intent(this, AutomationChangeGroupActivity.class);
                intent.putExtra("iqInfo", iqInfo);
                startActivity(intent);
                break;
            case 4:
                CopyToSceneDialog copyToSceneDialog = new CopyToSceneDialog();
                copyToSceneDialog.setTitle(getString(R.string.copy_actions_to));
                copyToSceneDialog.setContent(getString(R.string.the_actions_of));
                copyToSceneDialog.setCenter();
                copyToSceneDialog.setIqId(iqInfo.getIqId());
                copyToSceneDialog.show(getFragmentManager(), null);
                break;
            case 5:
                RemoveDialog removeDialog = new RemoveDialog();
                removeDialog.setTitle(getString(R.string.iq_delete_dialog));
                removeDialog.setContent(getString(R.string.iq_delete_dialog_content));
                removeDialog.setLeftBtnText(getString(R.string.oomi_dialog_cancel));
                removeDialog.setRightBtnText(getString(R.string.dialog_delete));
                removeDialog.setOnClickDialogBtnListener(this);
                removeDialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onCheckedChanged(UIPartConfigDetailInfo configDetailInfo) {
        ActiveIqForm activeIqForm = new ActiveIqForm();
        activeIqForm.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        activeIqForm.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        activeIqForm.setIqGroupId(iqInfo.getIqGroupId());
        activeIqForm.setIqId(iqInfo.getIqId());
        // The adapter has already written "1" or "0" into the row's status before calling here, so
        // parseInt reads the switch's new state; for example, switching off sends status 0 and
        // shows the deactivated toast.
        final int status = Integer.parseInt(configDetailInfo.getConfigValue().getStatusValue().getStatus());
        activeIqForm.setStatus(status);
        activeIqForm.setActive(1);
        RetrofitUtil.getInstance().createGatewayApi().changeIqStatus(activeIqForm)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {

                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        // Only a successful change marks the screen as changed, so onDestroy can
                        // notify other screens.
                        updateFlag = true;
                        if (status == 0) {
                            OomiToast.showOomiToast(AutomationSettingsActivity.this, getString(R.string.deactive_iq));
                        } else {
                            OomiToast.showOomiToast(AutomationSettingsActivity.this, getString(R.string.active_iq));
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    /**
     * Cancel on the remove dialog needs no work here.
     */
    @Override
    public void onClickLeftBtn() {
    }

    /**
     * Called by RenameDialog with the entered text; the overload without arguments below belongs
     * to RemoveDialog.
     */
    @Override
    public void onClickRightBtn(final String content) {
        // Show Loading Dialog
        DialogUtils.getInstance().showOomiDialog(this);
        UpdateIqInfoForm updateSceneForm = new UpdateIqInfoForm();
        updateSceneForm.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        updateSceneForm.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        updateSceneForm.setIqGroupId(iqInfo.getIqGroupId());
        updateSceneForm.setIqId(iqInfo.getIqId());
        updateSceneForm.setName(content);
        updateSceneForm.setActive(1);
        RetrofitUtil.getInstance().createGatewayApi().updateIqInfo(updateSceneForm)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {

                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        // Reloading brings the renamed row back from the server, so the list shows
                        // the new name.
                        updateUI();
                        // Notify that the automation name changed
                        Intent intent = new Intent("ACTION_CHANGE_AUTOMATION_NAME");
                        sendBroadcast(intent);
                        // The new name is stored locally only after the server accepts it. On
                        // error iqInfo keeps the old name.
                        iqInfo.setName(content);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.operation_failure);
                    }
                });
    }


    /**
     * Confirm on RemoveDialog deletes the automation for the logged-in account.
     */
    @Override
    public void onClickRightBtn() {
        // Show Loading-Dialog
        DialogUtils.getInstance().showOomiDialog(this);
        HashMap map = new HashMap<>();
        map.put("iqId", iqInfo.getIqId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().deleteIq(map)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {

                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        // Notify that the automation was deleted
                        Intent intent = new Intent("ACTION_DELETE_AUTOMATION");
                        // Listeners are told before the screen finishes; onDestroy still sends its
                        // own update broadcast if a toggle succeeded earlier.
                        sendBroadcast(intent);
                        finish();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.operation_failure);
                    }
                });
    }
}
