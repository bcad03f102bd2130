/*
 * Lists the selected home's automation groups and lets the user rename or delete each one through
 * dialogs, talking to the gateway API with RxJava. onCreate wires the RecyclerView to
 * EditAutomationGroupAdapter, shows the loading dialog and calls getSceneGroup, which fills the
 * adapter. A tap on a row's edit or delete icon stores that group in iqGroupInfo and opens
 * RenameDialog or RemoveDialog. Each dialog's confirm button calls one of the two onClickRightBtn
 * overloads, which read iqGroupInfo, so a row tap must come before a confirm. Each successful
 * change reloads the list from the server and sends a broadcast.
 */
package com.fenrorel.phonecn.popumenu.automation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.IqGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateIqGroupInfoForm;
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
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity handles the back button, the adapter's row icons and both dialogs' buttons;
 * RenameDialog and RemoveDialog each call an onClickRightBtn, and the two are told apart by
 * whether a String is passed.
 */
public class EditAutomationGroupActivity extends BaseActivity implements View.OnClickListener, EditAutomationGroupAdapter.OnClickListener, RenameDialog.OnClickRightBtnListener, RemoveDialog.OnClickDialogBtnListener {

    private RecyclerView recyclerView;
    private EditAutomationGroupAdapter editAutomationGroupAdapter;
    /**
     * Starts as an empty list so the adapter has a non-null list to count before the first load
     * returns; a successful load replaces this reference with the server's list.
     */
    private List<IqGroupInfo> iqGroupList = new ArrayList<>();
    /**
     * The group picked by the last edit or delete tap; both confirm callbacks take the group id
     * from here.
     */
    private IqGroupInfo iqGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_scene_group);

        findViewById(R.id.radioButton_back).setOnClickListener(this);
        TextView textView = findViewById(R.id.textView_title);
        textView.setText(getString(R.string.edit_group));

        recyclerView = findViewById(R.id.recyclerView);
        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);

        editAutomationGroupAdapter = new EditAutomationGroupAdapter();
        editAutomationGroupAdapter.setIqGroupList(iqGroupList);
        editAutomationGroupAdapter.setOnClickListener(this);
        recyclerView.setAdapter(editAutomationGroupAdapter);

        // Shown before the request starts; the doFinally in getSceneGroup hides it whether the
        // load succeeds or fails.
        DialogUtils.getInstance().showOomiDialog(this);

        getSceneGroup();
    }

    @Override
    protected void reInitView() {

    }

    /**
     * Fetches every group of the selected home for the logged-in account, with both ids read from
     * the local database helpers, and hands the result to the adapter.
     */
    private void getSceneGroup(){
        Map<String,String> params = new HashMap<>();
        params.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        params.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getAllIqGroupInHome(params)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<List<IqGroupInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<IqGroupInfo>> httpResult) {
                        // The adapter holds the old list object, so that list is emptied here. The
                        // field is then pointed at the server's list, which has to be passed to
                        // the adapter again before notifyDataSetChanged redraws the rows.
                        iqGroupList.clear();
                        iqGroupList = httpResult.getData();
                        editAutomationGroupAdapter.setIqGroupList(iqGroupList);
                        editAutomationGroupAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Load failures go through BaseActivity's showError with the
                        // data_parsing_error text.
                        showError(e,R.string.data_parsing_error);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.radioButton_back) {
            finish();

        }
    }

    /**
     * Opens RenameDialog prefilled with the group's current name; its OK button reaches
     * onClickRightBtn(String) with the edited text.
     */
    @Override
    public void onClickEdit(IqGroupInfo iqGroupInfo) {
        this.iqGroupInfo = iqGroupInfo;

        RenameDialog renameDialog = new RenameDialog();
        renameDialog.setTitle(getString(R.string.rename_group));
        renameDialog.setContentText(getString(R.string.rename_group_content));
        renameDialog.setEditText(iqGroupInfo.getName());
        renameDialog.setLeftBtnText(getString(R.string.oomi_dialog_cancel));
        renameDialog.setRightBtnText(getString(R.string.oomi_dialog_ok));
        renameDialog.setOnClickRightBtnListener(this);
        renameDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Opens RemoveDialog for this group; its delete button reaches onClickRightBtn() and its
     * cancel button reaches onClickLeftBtn.
     */
    @Override
    public void onClickDelete(IqGroupInfo iqGroupInfo) {
        this.iqGroupInfo = iqGroupInfo;

        RemoveDialog removeDialog = new RemoveDialog();
        removeDialog.setTitle(getString(R.string.delete_group));
        removeDialog.setContent(getString(R.string.delete_group_content2));
        removeDialog.setLeftBtnText(getString(R.string.oomi_dialog_cancel));
        removeDialog.setRightBtnText(getString(R.string.dialog_delete));
        removeDialog.setOnClickDialogBtnListener(this);
        removeDialog.show(getSupportFragmentManager(),null);
    }

    /**
     * Sends the dialog text as the new name of the stored group, together with the account and
     * home ids.
     */
    @Override
    public void onClickRightBtn(String content) {
        DialogUtils.getInstance().showOomiDialog(this);

        UpdateIqGroupInfoForm updateIqGroupInfoForm = new UpdateIqGroupInfoForm();
        updateIqGroupInfoForm.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        updateIqGroupInfoForm.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        updateIqGroupInfoForm.setIqGroupId(iqGroupInfo.getIqGroupId());
        // A rename always sends active as 1.
        updateIqGroupInfoForm.setActive(1);
        updateIqGroupInfoForm.setName(content);

        RetrofitUtil.getInstance().createGatewayApi()
                .updateIqGroup(updateIqGroupInfoForm)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> httpResult) {
                        // Reloads the whole list from the server instead of patching the one row,
                        // so the names shown are the ones the server saved.
                        getSceneGroup();
                        // The broadcast carries only its action string and no extras.
                        Intent intent = new Intent("ACTION_CHANGE_AUTOMATION_GROUP_NAME");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    /**
     * Deletes the stored group by its id and the account's auid; unlike the rename, no homeId is
     * sent.
     */
    @Override
    public void onClickRightBtn() {

        DialogUtils.getInstance().showOomiDialog(this);

        Map<String,String> params = new HashMap<>();
        params.put("iqGroupId",iqGroupInfo.getIqGroupId());
        params.put("auid",AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .deleteIqGroup(params)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> httpResult) {
                        // On success the user gets a toast, the list is reloaded and
                        // ACTION_DELETE_AUTOMATION_GROUP is broadcast.
                        OomiToast.showOomiToast(EditAutomationGroupActivity.this,getString(R.string.remove_scene_group_succeed));
                        getSceneGroup();
                        Intent intent = new Intent("ACTION_DELETE_AUTOMATION_GROUP");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Only an OomiHttpCodeException carries a server code; any other Throwable
                        // falls through to the generic operation_failure message.
                        if(e instanceof OomiHttpCodeException){
                            String serverException = ((OomiHttpCodeException)e).getCode();
                            switch (serverException){
                                // The code "5800" gets a centered dialog with the
                                // move_automations_first title in place of the generic error;
                                // every other code goes to the default branch.
                                case "5800":
                                    ModelDialogTitleOk modelDialogTitleOk = new ModelDialogTitleOkInstance();
                                    modelDialogTitleOk.setTitle(getString(R.string.move_automations_first));
                                    modelDialogTitleOk.setContent(getString(R.string.automations_group_containing));
                                    modelDialogTitleOk.setCenter();
                                    // ModelDialogTitleOk is shown through getFragmentManager,
                                    // while RenameDialog and RemoveDialog use
                                    // getSupportFragmentManager.
                                    modelDialogTitleOk.show(getFragmentManager(),null);
                                    break;
                                default:
                                    showError(e,R.string.operation_failure);
                                    break;
                            }
                        }else {
                            showError(e,R.string.operation_failure);
                        }
                    }
                });
    }

    /**
     * Cancel does nothing. iqGroupInfo keeps its value until the next row is tapped.
     */
    @Override
    public void onClickLeftBtn() {

    }
}
