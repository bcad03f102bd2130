/*
 * Lists the scene groups of the selected home for the logged-in account and lets the user rename
 * or delete one through dialogs. onCreate sets up the RecyclerView, shows the loading dialog and
 * calls getSceneGroup to fill the list. An edit or delete tap stores the tapped group in a field,
 * and the dialog's confirm callback later reads that field to build the rename or delete request.
 * After either succeeds, the list is fetched again and a broadcast announces the change. Every
 * request hides the loading dialog in doFinally and passes its subscription to
 * addDisposableUtilDestroy.
 */
package com.fenrorel.phonecn.popumenu.scenes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.SceneGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateSceneGroupInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOk;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.dialog.RemoveDialog;
import com.fenrorel.phonecn.dialog.RenameDialog;
import com.fenrorel.phonecn.popumenu.scenes.adapter.EditSceneGroupAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditSceneGroupActivity extends BaseActivity implements View.OnClickListener
        , EditSceneGroupAdapter.OnClickListener, RenameDialog.OnClickRightBtnListener
        , RemoveDialog.OnClickDialogBtnListener {

    private RecyclerView recyclerView;
    private EditSceneGroupAdapter editSceneGroupAdapter;
    /**
     * List currently shown by the adapter; getSceneGroup replaces this reference rather than
     * refilling it, so the adapter must be handed each new list.
     */
    private List<SceneGroupInfo> sceneGroupList = new ArrayList<>();
    /**
     * Group picked by the last onClickEdit or onClickDelete, read by both onClickRightBtn
     * overloads; it is null until a row has been tapped, so those callbacks rely on a tap coming
     * first.
     */
    private SceneGroupInfo sceneGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_scene_group);

        findViewById(R.id.radioButton_back).setOnClickListener(this);
        TextView textViewTitle = findViewById(R.id.textView_title);
        textViewTitle.setText(getString(R.string.edit_group));

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        editSceneGroupAdapter = new EditSceneGroupAdapter();
        // The adapter starts with the empty list and shows nothing until the first fetch returns.
        editSceneGroupAdapter.setSceneGroupList(sceneGroupList);
        editSceneGroupAdapter.setOnClickListener(this);
        recyclerView.setAdapter(editSceneGroupAdapter);

        // Shown before the first fetch; getSceneGroup's doFinally hides it on both success and
        // failure.
        DialogUtils.getInstance().showOomiDialog(EditSceneGroupActivity.this);
        getSceneGroup();
    }

    /**
     * Requests every scene group of the selected home for the logged-in account; it is called from
     * onCreate and again after each successful rename or delete.
     */
    private void getSceneGroup() {
        Map<String, String> map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getAllSceneGroupInHome(map)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<List<SceneGroupInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<SceneGroupInfo>> result) {
                        // clear() empties the old list object the adapter still holds, then the
                        // field is pointed at the server's list, so setSceneGroupList below is
                        // required or the adapter would keep showing the emptied list.
                        sceneGroupList.clear();
                        sceneGroupList = result.getData();
                        editSceneGroupAdapter.setSceneGroupList(sceneGroupList);
                        editSceneGroupAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        // On failure the previous list stays on screen and the error is shown with
                        // data_parsing_error as the fallback message.
                        showError(t, R.string.data_parsing_error);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener in onCreate.
        if (v.getId() == R.id.radioButton_back) {
            finish();
        }
    }

    @Override
    public void onClickEdit(SceneGroupInfo sceneGroupInfo) {
        this.sceneGroupInfo = sceneGroupInfo;
        RenameDialog renameDialog = new RenameDialog();
        renameDialog.setTitle(getString(R.string.rename_group));
        renameDialog.setContentText(getString(R.string.rename_group_content));
        renameDialog.setEditText(sceneGroupInfo.getName());
        renameDialog.setOnClickRightBtnListener(this);
        renameDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onClickDelete(SceneGroupInfo sceneGroupInfo) {
        this.sceneGroupInfo = sceneGroupInfo;
        RemoveDialog removeDialog = new RemoveDialog();
        removeDialog.setTitle(getString(R.string.delete_group));
        removeDialog.setContent(getString(R.string.delete_group_content2));
        removeDialog.setLeftBtnText(getString(R.string.oomi_dialog_cancel));
        removeDialog.setRightBtnText(getString(R.string.dialog_delete));
        removeDialog.setOnClickDialogBtnListener(this);
        removeDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onClickLeftBtn() {

    }

    @Override
    public void onClickRightBtn(String name) {
        DialogUtils.getInstance().showOomiDialog(EditSceneGroupActivity.this);
        UpdateSceneGroupInfo updateSceneGroupInfo = new UpdateSceneGroupInfo();
        updateSceneGroupInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        updateSceneGroupInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        updateSceneGroupInfo.setSceneGroupId(sceneGroupInfo.getSceneGroupId());
        updateSceneGroupInfo.setActive(1);
        updateSceneGroupInfo.setName(name);

        // Unlike the list fetch, this uses OomiHttpFilterCodeFunction, and the success handler
        // never reads the response body.
        RetrofitUtil.getInstance().createGatewayApi().updateSceneGroupInfo(updateSceneGroupInfo)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        super.onCustomNext(objectHttpResult);
                        // Reloads the list so the new name appears, then broadcasts
                        // ACTION_CHANGE_SCENE_GROUP_NAME for other screens; the reload's doFinally
                        // hides the loading dialog once more.
                        getSceneGroup();
                        Intent intent = new Intent("ACTION_CHANGE_SCENE_GROUP_NAME");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        super.onCustomError(t);
                        showError(t, R.string.operation_failure);
                    }
                });
    }

    @Override
    public void onClickRightBtn() {
        DialogUtils.getInstance().showOomiDialog(EditSceneGroupActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("sceneGroupId", sceneGroupInfo.getSceneGroupId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().deleteSceneGroup(map)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        super.onCustomNext(objectHttpResult);
                        OomiToast.showOomiToast(EditSceneGroupActivity.this, getString(R.string.remove_scene_group_succeed));
                        getSceneGroup();
                        Intent intent = new Intent("ACTION_DELETE_SCENE_GROUP");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        super.onCustomError(t);
                        // Only an OomiHttpCodeException carries a server code; any other failure
                        // goes straight to the generic operation_failure message.
                        if (t instanceof OomiHttpCodeException) {
                            String code = ((OomiHttpCodeException) t).getCode();
                            switch (code) {
                                case "5300":// the group still contains scenes
                                    // Instead of the generic error, a centred title-and-OK dialog
                                    // tells the user to move the scenes out first; the group stays
                                    // in the list.
                                    ModelDialogTitleOk oomiDialog = new ModelDialogTitleOkInstance();
                                    oomiDialog.setTitle(getString(R.string.move_scenes_first));
                                    oomiDialog.setContent(getString(R.string.move_scenes_first_des));
                                    oomiDialog.setCenter();
                                    oomiDialog.show(getFragmentManager(), null);
                                    break;
                                default:
                                    // Any other server code falls back to the generic
                                    // operation_failure message.
                                    showError(t, R.string.operation_failure);
                                    break;
                            }
                        } else {
                            showError(t, R.string.operation_failure);
                        }
                    }
                });
    }
}
