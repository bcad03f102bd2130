/*
 * Lets the user name a new automation, pick its group and create it on the server, then hands the
 * returned record to IQEditActivity. On start, the groups of the selected home are fetched into
 * iqGroupList, which the adapter shares by reference. Tapping a row only moves the adapter's
 * highlight. Done checks that a group is highlighted and that the trimmed name is non-empty before
 * createScene runs. A group can also be created through AddSceneGroupDialog, after which the list
 * is fetched again. Any successful create sets updateFlag, so onDestroy broadcasts
 * ACTION_ADD_AUTOMATION once.
 */
package com.fenrorel.phonecn.popumenu.automation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.CreateIqGroupInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.CreateIqInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.IqGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.AddSceneGroupDialog;
import com.fenrorel.phonecn.dialog.CommonDialogDelegate;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.automation.iqedit.IQEditActivity;
import com.fenrorel.phonecn.popumenu.scenes.adapter.ChangeGroupAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.NameTextWatcher;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddAutomationActivity extends BaseActivity implements View.OnClickListener, AddSceneGroupDialog.OnClickOkListener, AdapterView.OnItemClickListener {

    /**
     * Handed to the adapter once in onCreate. getSceneGroup refills this same instance rather than
     * replacing it, so the adapter and createScene always index the same data.
     */
    private List<IqGroupInfo> iqGroupList = new ArrayList<>();
    private EditText editText_name;
    private ImageView img_clear;
    private ListView listView_scene_group;
    private ChangeGroupAdapter changeGroupAdapter;
    /**
     * Image value sent with each new automation. Nothing here changes it, so createScene always
     * sends the string "0".
     */
    private int image = 0;
    /**
     * Set by a successful automation or group creation. onDestroy reads it to decide whether to
     * send the broadcast.
     */
    private boolean updateFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_automation);
        findViewById(R.id.radioButton_back).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
        editText_name = findViewById(R.id.editText_name);
        img_clear = findViewById(R.id.img_clear);
        img_clear.setOnClickListener(this);
        NameTextWatcher nameTextWatcher = new NameTextWatcher();
        nameTextWatcher.setEditText(editText_name);
        nameTextWatcher.setImg_clear(img_clear);
        editText_name.addTextChangedListener(nameTextWatcher);
        listView_scene_group = findViewById(R.id.listView_scene_group);
        findViewById(R.id.add_scene_group).setOnClickListener(this);
        changeGroupAdapter = new ChangeGroupAdapter();
        changeGroupAdapter.setGroupDataList(iqGroupList);
        listView_scene_group.setAdapter(changeGroupAdapter);
        listView_scene_group.setOnItemClickListener(this);
        // The loading dialog shown here is hidden by the doFinally in getSceneGroup, whether the
        // fetch succeeds or fails.
        DialogUtils.getInstance().showOomiDialog(this);
        getSceneGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The broadcast goes out only when something was created. finish() after creating an
        // automation lands here, so the broadcast follows the jump to IQEditActivity. Resetting
        // the flag stops a second call from sending it again.
        if (updateFlag) {
            updateFlag = false;
            Intent intent = new Intent("ACTION_ADD_AUTOMATION");
            sendBroadcast(intent);
        }
    }

    /**
     * Fetches every group of the currently selected home for the logged-in account. It is also
     * called after a new group is created, so the list then includes that group.
     */
    private void getSceneGroup() {
        HashMap map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getAllIqGroupInHome(map)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<List<IqGroupInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // Registered so the request is disposed when the activity is destroyed and
                        // the callbacks never touch a finished screen.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<IqGroupInfo>> value) {
                        // Clearing before adding means a null payload leaves an empty list rather
                        // than stale groups. For example, a refetch that returns 3 groups after 2
                        // leaves exactly 3.
                        iqGroupList.clear();
                        List<IqGroupInfo> data = value.getData();
                        if (data != null) {
                            iqGroupList.addAll(data);
                        }
                        changeGroupAdapter.setGroupDataList(iqGroupList);
                        changeGroupAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }


    /**
     * Creates the automation in the group currently highlighted in the adapter. The selected
     * position must index into iqGroupList.
     */
    private void createScene(String value) {
        DialogUtils.getInstance().showOomiDialog(this);
        CreateIqInfoForm createIqInfoForm = new CreateIqInfoForm();
        createIqInfoForm.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        createIqInfoForm.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        // The bounds check in onClick's Done path is what keeps this get from throwing.
        createIqInfoForm.setIqGroupId(iqGroupList.get(changeGroupAdapter.getSelectPositon()).getIqGroupId());
        createIqInfoForm.setName(value);
        // String concatenation turns the int into text, so 0 becomes "0".
        createIqInfoForm.setImage(image + "");
        // The type, iqType and active values are fixed for every automation created here.
        createIqInfoForm.setType(0);
        createIqInfoForm.setIqType(0);
        createIqInfoForm.setActive(1);
        RetrofitUtil.getInstance().createGatewayApi()
                .createIqInfo(createIqInfoForm)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<IqInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<IqInfo> value) {
                        updateFlag = true;
                        IqInfo iqInfo = value.getData();
                        // The record the server sent back is passed on, not the local form, so the
                        // edit screen works from the server's copy.
                        ActivityIntent.startActivityWithData(AddAutomationActivity.this, IQEditActivity.class, iqInfo);
                        // Finishing triggers onDestroy, which sees updateFlag and broadcasts.
                        finish();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Only an OomiHttpCodeException carries a server code. Code 4375 gets a
                        // one-button attention dialog; any other code, and any other throwable,
                        // gets the generic failure message.
                        if (e instanceof OomiHttpCodeException) {
                            OomiHttpCodeException httpCodeException = (OomiHttpCodeException) e;
                            switch (httpCodeException.getCode()) {
                                case "4375":
                                    CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(),
                                            getString(R.string.desc_attention), getString(R.string.oc_gateway_need_to_update));
                                    break;
                                default:
                                    showError(e, R.string.operation_failure);
                                    break;
                            }
                            return;
                        }
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioButton_back:
                finish();
                break;
            case R.id.tv_done:
                // A repeated tap caught by FastClickUtils is dropped before any validation, so one
                // burst of taps can't start two create requests.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // A negative position means nothing is highlighted, and an empty list fails the
                // upper bound as well. In either case the user is sent to create a group instead
                // of creating the automation.
                if (changeGroupAdapter.getSelectPositon() < 0 || changeGroupAdapter.getSelectPositon() >= iqGroupList.size()) {
                    showAddGroupDialog();
                    break;
                }
                // The text is trimmed both for the empty check and for the value sent, so "  " is
                // rejected and " Lights " is sent as "Lights".
                if (editText_name.getText().toString().trim().isEmpty()) {
                    OomiToast.showOomiToast(this, getString(R.string.name_can_not_be_empty));
                } else {
                    createScene(editText_name.getText().toString().trim());
                }
                break;
            case R.id.img_clear:
                editText_name.setText("");
                break;
            case R.id.add_scene_group:
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                showAddGroupDialog();
                break;
        }
    }

    /**
     * Used by both the add-group button and Done when no group is highlighted. The entered name
     * comes back to this activity through onClickOk.
     */
    private void showAddGroupDialog() {
        AddSceneGroupDialog addSceneGroupDialog = new AddSceneGroupDialog();
        addSceneGroupDialog.setTitle(getString(R.string.add_iqgroup_dialog_title));
        addSceneGroupDialog.setContent(getString(R.string.add_iqgroup_dialog_content));
        addSceneGroupDialog.setOnClickOkListener(this);
        addSceneGroupDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onClickOk(String sceneGroup) {
        createSceneGroup(sceneGroup);
    }

    /**
     * Creates a group in the selected home with a fixed image "1" and active 1. Unlike the fetch
     * and the automation create, this response goes through OomiHttpFilterCodeFunction and the
     * returned group is not read. Success only sets updateFlag and fetches the list again.
     */
    private void createSceneGroup(String value) {
        DialogUtils.getInstance().showOomiDialog(this);
        CreateIqGroupInfoForm createIqGroupInfoForm = new CreateIqGroupInfoForm();
        createIqGroupInfoForm.setActive(1);
        createIqGroupInfoForm.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        createIqGroupInfoForm.setImage("1");
        createIqGroupInfoForm.setName(value);
        createIqGroupInfoForm.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .createIqGroup(createIqGroupInfoForm)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<IqGroupInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<IqGroupInfo> value) {
                        updateFlag = true;
                        // The refetch hides the loading dialog again in its own doFinally. The
                        // adapter's highlighted position is left as it was.
                        getSceneGroup();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        if (e instanceof OomiHttpCodeException) {
                            OomiHttpCodeException httpCodeException = (OomiHttpCodeException) e;
                            switch (httpCodeException.getCode()) {
                                case "4375":
                                    CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(),
                                            getString(R.string.desc_attention), getString(R.string.oc_gateway_need_to_update));
                                    break;
                                default:
                                    showError(e, R.string.operation_failure);
                                    break;
                            }
                            return;
                        }
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the local highlight changes; nothing is sent to the server until Done.
        changeGroupAdapter.setSelectPositon(position);
        changeGroupAdapter.notifyDataSetChanged();
    }
}
