/*
 * Shows the settings rows of one scene, fetched from the gateway by scene id and login account,
 * and turns taps on those rows into scene edits: rename, change group, change icon, copy, delete
 * and a show/hide toggle. Each edit sends a request through the same RetrofitUtil → filter
 * function → RxUtil.ioToMain chain. Each successful edit sends a global broadcast so other screens
 * can refresh. The local sceneInfo is kept in step with the server after renames, icon changes and
 * group changes, because every later request reads its ids from it. operateType carries the
 * pending action across the RenameDialog round trip, and CustomReceiver reloads the rows when
 * another screen moves the scene to a new group.
 */
package com.fenrorel.phonecn.popumenu.scenes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.CopySceneForm;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateSceneInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SetIconActivity;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.RemoveDialog;
import com.fenrorel.phonecn.dialog.RenameDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.scenes.CopySceneDialog;
import com.fenrorel.phonecn.popumenu.scenes.adapter.SceneSettingsAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the listener for the adapter and for three dialogs. RenameDialog's
 * onClickRightBtn(String) is shared by rename and copy and told apart by operateType.
 * RemoveDialog's no-argument onClickRightBtn() performs the delete.
 */
public class SceneSettingsActivity extends BaseActivity implements View.OnClickListener, SceneSettingsAdapter.OnItemClickListener,
        RenameDialog.OnClickRightBtnListener, RemoveDialog.OnClickDialogBtnListener, CopySceneDialog.OnCopySceneListener {
    private RecyclerView recyclerView;
    /**
     * Starts empty so the adapter has a list before the first response arrives; updateUI later
     * replaces this reference with the server's list and hands the new one to the adapter.
     */
    private List<UIPartConfigDetailInfo> configList = new ArrayList<>();
    private SceneSettingsAdapter sceneSettingsAdapter;
    /**
     * Read from the launching intent; every request dereferences it, so the screen must be started
     * with a SceneInfo extra.
     */
    private SceneInfo sceneInfo;
    private CustomReceiver customReceiver;
    private final static int OPERATE_TYPE_RENAME = 1;
    private final static int OPERATE_TYPE_COPY = 2;
    /**
     * 0 means no pending action; set just before a RenameDialog is shown and reset to 0 after its
     * confirm button is handled.
     */
    private int operateType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_settings);

        sceneInfo = ActivityIntent.getIntentData(this, SceneInfo.class);

        findViewById(R.id.radioButton_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.textView_title)).setText(getString(R.string.scene_setting_title));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sceneSettingsAdapter = new SceneSettingsAdapter();
        sceneSettingsAdapter.setContext(this);
        sceneSettingsAdapter.setConfigList(configList);
        sceneSettingsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(sceneSettingsAdapter);

        customReceiver = new CustomReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_SCENE_CHANGE_GROUP");
        // Registered here and unregistered in onDestroy, so the two calls stay paired for the
        // activity's lifetime.
        registerReceiver(customReceiver, intentFilter);

        // The loading dialog shown here is hidden by the doFinally in updateUI, whether the
        // request succeeds or fails.
        DialogUtils.getInstance().showOomiDialog(this);
        updateUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(customReceiver);
    }

    /**
     * Reloads the rows for sceneInfo's current scene id. It is called on create, after a rename
     * and on a group-change broadcast. OomiHttpFilterDataFunction passes on the result; on success
     * the rows are swapped in on the main thread.
     */
    private void updateUI() {
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("sceneId", sceneInfo.getSceneId());
        httpParams.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getSceneSettingsConfigDetail(httpParams)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<AllConfigInfoInPart>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<AllConfigInfoInPart> value) {
                        AllConfigInfoInPart allConfigInfoInPart = value.getData();
                        // A response without data leaves the current rows as they are.
                        if (allConfigInfoInPart != null) {
                            if (configList != null) {
                                configList.clear();
                            }
                            configList = allConfigInfoInPart.getConfigList();
                            // The adapter only gets the new list and a full refresh when the
                            // server sent one.
                            if (configList != null) {
                                sceneSettingsAdapter.setConfigList(configList);
                                sceneSettingsAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Load failures show the data-parsing message, while the edit requests
                        // below show operation_failure.
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioButton_back:
                finish();
                break;
        }
    }

    /**
     * Dispatches on the row's proId: 1 rename, 2 change group, 3 change icon, 5 copy, 6 delete.
     * Any other value, such as 4, does nothing on tap.
     */
    @Override
    public void onItemClick(UIPartConfigDetailInfo itemData) {
        switch (itemData.getProId()) {
            case 1:
                // Must be set before the dialog shows, because the confirm callback
                // onClickRightBtn(String) picks rename or copy from this field.
                operateType = OPERATE_TYPE_RENAME;
                RenameDialog renameDialog = new RenameDialog();
                renameDialog.setTitle(getString(R.string.scene_rename));
                renameDialog.setContentText(getString(R.string.scene_rename_desc));
                // Pre-fills the editor with the row's status string, which is the scene's current
                // name for this row.
                renameDialog.setEditText(itemData.getConfigValue().getStatusValue().getStatus());
                renameDialog.setOnClickRightBtnListener(this);
                renameDialog.show(getSupportFragmentManager(), null);
                break;
            case 2:
                Intent intent = new Intent(this, SceneChangeGroupActivity.class);
                intent.putExtra("sceneInfo", sceneInfo);
                // The new group comes back through the ACTION_SCENE_CHANGE_GROUP broadcast caught
                // by CustomReceiver, not through an activity result.
                startActivity(intent);
                break;
            case 3:
                Intent intent1 = new Intent(this, SetIconActivity.class);
                intent1.putExtra("image", sceneInfo.getImage());
                // The chosen icon is handled in onActivityResult, matched by this request code.
                startActivityForResult(intent1, SetIconActivity.REQUEST_CODE_IMAGE);
                break;
            case 5:
                CopySceneDialog copySceneDialog = new CopySceneDialog();
                copySceneDialog.setTitle(getString(R.string.scene_copy));
                copySceneDialog.setContent(getString(R.string.scene_copy_dialog_desc));
                copySceneDialog.setCenter();
                // Confirming this dialog calls copyScene(), which then asks for the copy's name.
                copySceneDialog.setOnCopySceneListener(this);
                copySceneDialog.show(getFragmentManager(), null);
                break;
            case 6:
                RemoveDialog sceneSettingsDeleteDialog = new RemoveDialog();
                sceneSettingsDeleteDialog.setTitle(getString(R.string.scene_delete_dialog_title));
                sceneSettingsDeleteDialog.setContent(getString(R.string.scene_delete_dialog_desc));
                sceneSettingsDeleteDialog.setLeftBtnText(getString(R.string.oomi_dialog_cancel));
                sceneSettingsDeleteDialog.setRightBtnText(getString(R.string.dialog_delete));
                // Its right button calls the no-argument onClickRightBtn(), which deletes the
                // scene.
                sceneSettingsDeleteDialog.setOnClickDialogBtnListener(this);
                sceneSettingsDeleteDialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    /**
     * Sends the toggled row's status string as the "hidden" parameter. Unlike the other edits, it
     * shows no loading dialog. On success it broadcasts ACTION_SCENE_DESKTOP and shows a toast.
     */
    @Override
    public void onCheckedChanged(UIPartConfigDetailInfo itemData) {
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("sceneId", sceneInfo.getSceneId());
        httpParams.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        httpParams.put("hidden", itemData.getConfigValue().getStatusValue().getStatus());
        RetrofitUtil.getInstance().createGatewayApi()
                .setSceneDisplayOnControlPage(httpParams)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // Unlike the other observers here, these overrides also call the
                        // DefaultGlobalObserver base methods before doing their own work.
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> value) {
                        super.onCustomNext(value);
                        Intent intent = new Intent("ACTION_SCENE_DESKTOP");
                        sendBroadcast(intent);
                        OomiToast.showOomiToast(SceneSettingsActivity.this, getString(R.string.set_succeed));
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    /**
     * Cancel needs no action here.
     */
    @Override
    public void onClickLeftBtn() {
    }

    /**
     * Receives the text typed in RenameDialog. For example, operateType 1 with "Evening" renames
     * the scene to "Evening", and operateType 2 copies it under that name.
     */
    @Override
    public void onClickRightBtn(String contentText) {
        if (operateType == OPERATE_TYPE_RENAME) {
            renameScene(contentText);
        } else if (operateType == OPERATE_TYPE_COPY) {
            toCopyScene(contentText);

        }
        // Resetting means a later confirm with no preceding row tap or copy prompt starts no
        // request.
        operateType = 0;
    }

    /**
     * Builds a copy request from sceneInfo's ids, group and image plus the new name. On success it
     * broadcasts ACTION_ADD_SCENE and closes the screen.
     */
    private void toCopyScene(String contentText) {
        DialogUtils.getInstance().showOomiDialog(this);
        CopySceneForm copySceneForm = new CopySceneForm();
        copySceneForm.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        copySceneForm.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        copySceneForm.setSceneGroupId(sceneInfo.getSceneGroupId());
        copySceneForm.setSceneId(sceneInfo.getSceneId());
        copySceneForm.setImage(sceneInfo.getImage());
        copySceneForm.setName(contentText);
        // The copy is created with active set to 1, the same value the update requests send.
        copySceneForm.setActive(1);

        RetrofitUtil.getInstance().createGatewayApi()
                .copyScene(copySceneForm)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        Intent intentAddScene = new Intent("ACTION_ADD_SCENE");
                        sendBroadcast(intentAddScene);
                        finish();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    /**
     * Sends an update that carries only the new name beside the ids. On success it reloads the
     * rows, broadcasts ACTION_CHANGE_SCENE_NAME and stores the name in sceneInfo.
     */
    private void renameScene(String contentText) {
        DialogUtils.getInstance().showOomiDialog(this);
        UpdateSceneInfo updateSceneInfo = new UpdateSceneInfo();
        AccountDO accountDO = AccountDOImpl.getLoginAccount();
        updateSceneInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        updateSceneInfo.setAuid(accountDO.getAuid());
        updateSceneInfo.setSceneGroupId(sceneInfo.getSceneGroupId());
        updateSceneInfo.setSceneId(sceneInfo.getSceneId());
        updateSceneInfo.setActive(1);
        updateSceneInfo.setName(contentText);
        RetrofitUtil.getInstance().createGatewayApi()
                .updateScene(updateSceneInfo)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        // updateUI's doFinally also hides the loading dialog, which is harmless
                        // here because this request's own doFinally hides it as well.
                        updateUI();
                        Intent intent = new Intent("ACTION_CHANGE_SCENE_NAME");
                        sendBroadcast(intent);
                        sceneInfo.setName(contentText);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    /**
     * Deletes the scene identified by sceneInfo for the login account.
     */
    @Override
    public void onClickRightBtn() {
        DialogUtils.getInstance().showOomiDialog(this);
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("sceneId", sceneInfo.getSceneId());
        httpParams.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .deleteScene(httpParams)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        Intent intent = new Intent("ACTION_DELETE_SCENE");
                        sendBroadcast(intent);
                        // The screen closes because the scene it edits no longer exists; other
                        // screens learn of the removal from ACTION_DELETE_SCENE.
                        finish();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the icon picker's own result code is handled; a back press or any other result
        // leaves the icon unchanged.
        if (requestCode == SetIconActivity.REQUEST_CODE_IMAGE && resultCode == SetIconActivity.RESULT_CODE_IMAGE) {
            // -1 is the default used when the extra is missing, and in that case no request is
            // sent.
            int image = data.getIntExtra("image", -1);
            if (image != -1) {
                DialogUtils.getInstance().showOomiDialog(this);
                UpdateSceneInfo updateSceneInfo = new UpdateSceneInfo();
                AccountDO accountDO = AccountDOImpl.getLoginAccount();
                updateSceneInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
                updateSceneInfo.setAuid(accountDO.getAuid());
                updateSceneInfo.setSceneGroupId(sceneInfo.getSceneGroupId());
                updateSceneInfo.setSceneId(sceneInfo.getSceneId());
                updateSceneInfo.setActive(1);
                // The icon id travels as a decimal string, so 7 is sent as "7".
                updateSceneInfo.setImage(image + "");
                RetrofitUtil.getInstance().createGatewayApi()
                        .updateScene(updateSceneInfo)
                        .map(new OomiHttpFilterCodeFunction<>())
                        .compose(RxUtil.ioToMain())
                        .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                        .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                            @Override
                            public void onCustomSubscribe(Disposable d) {
                                addDisposableUtilDestroy(d);
                            }

                            @Override
                            public void onCustomNext(HttpResult<Object> objectHttpResult) {
                                // Icon changes reuse the ACTION_CHANGE_SCENE_NAME action to tell
                                // other screens the scene changed.
                                Intent intent = new Intent("ACTION_CHANGE_SCENE_NAME");
                                sendBroadcast(intent);
                                // Updating sceneInfo here means the next icon picker opens with
                                // the new image, since the case 3 handler passes
                                // sceneInfo.getImage().
                                sceneInfo.setImage(image + "");
                            }

                            @Override
                            public void onCustomError(Throwable e) {
                                showError(e, R.string.operation_failure);
                            }
                        });
            }
        }
    }

    /**
     * Called when the copy dialog is confirmed. It marks the pending action as copy and opens the
     * name editor without pre-filled text, so onClickRightBtn(String) routes the name to
     * toCopyScene.
     */
    @Override
    public void copyScene() {
        operateType = OPERATE_TYPE_COPY;
        RenameDialog renameDialog = new RenameDialog();
        renameDialog.setTitle(getString(R.string.scene_rename));
        renameDialog.setContentText(getString(R.string.scene_rename_desc));
        renameDialog.setOnClickRightBtnListener(this);
        renameDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Catches the group-change broadcast sent while SceneChangeGroupActivity is in front, so this
     * screen's data reflects the move.
     */
    class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_SCENE_CHANGE_GROUP")) {
                String message = intent.getStringExtra("EXTRA_MESSAGE");
                // A null or empty message keeps the old group id, so later edits do not send a
                // blank group.
                if (message != null && !message.isEmpty()) {
                    sceneInfo.setSceneGroupId(message);
                }
                // Rows are reloaded even when no group id came with the broadcast.
                updateUI();
            }
        }
    }
}
