/*
 * Moves one existing automation, received as the "iqInfo" intent extra, into another group of the
 * selected home, and can also create new groups. onCreate fetches the home's groups and highlights
 * the one whose id matches the automation's current group. Tapping a row sends the move request
 * straight away, and on success the highlight and the local iqInfo follow. A successful move or
 * group creation sets updateFlag, and onDestroy then broadcasts ACTION_AUTOMATION_CHANGE_GROUP
 * with the automation's group id.
 */
package com.fenrorel.phonecn.popumenu.automation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.CreateIqGroupInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.IqGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateIqAndIqGroupRSForm;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.ChangeGroupAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.AddSceneGroupDialog;
import com.fenrorel.phonecn.dialog.CommonDialogDelegate;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.rx.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutomationChangeGroupActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AddSceneGroupDialog.OnClickOkListener {

    /**
     * Starts empty and is replaced by the fetched list in getSceneGroup. ListView row positions
     * index into whichever list the adapter was last given.
     */
    private List<IqGroupInfo> iqGroupList = new ArrayList<>();
    /**
     * Must be present, because onItemClick, getSceneGroup and onDestroy all dereference it.
     */
    private IqInfo iqInfo;
    private ListView listView_scene_group;
    private ChangeGroupAdapter changeGroupAdapter;
    /**
     * Set by a successful move or group creation; it triggers the broadcast in onDestroy.
     */
    private boolean updateFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_change_group);
        iqInfo = (IqInfo) getIntent().getSerializableExtra("iqInfo");
        findViewById(R.id.radioButton_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.textView_title)).setText(getString(R.string.choose_scene_group));
        listView_scene_group = findViewById(R.id.listView_scene_group);
        findViewById(R.id.add_group).setOnClickListener(this);
        changeGroupAdapter = new ChangeGroupAdapter(this);
        changeGroupAdapter.setGroupDataList(iqGroupList);
        listView_scene_group.setAdapter(changeGroupAdapter);
        listView_scene_group.setOnItemClickListener(this);
        // Hidden by the doFinally in getSceneGroup.
        DialogUtils.getInstance().showOomiDialog(this);
        getSceneGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateFlag) {
            updateFlag = false;
            Intent intent = new Intent("ACTION_AUTOMATION_CHANGE_GROUP");
            // iqInfo is updated after each successful move, so this carries the automation's
            // current group id, not the one it arrived with.
            intent.putExtra("EXTRA_MESSAGE", iqInfo.getIqGroupId());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every tap sends a request, including a tap on the group that is already highlighted. The
        // observer below captures position and uses it again on success.
        DialogUtils.getInstance().showOomiDialog(AutomationChangeGroupActivity.this);
        UpdateIqAndIqGroupRSForm updateIqAndIqGroupRSForm = new UpdateIqAndIqGroupRSForm();
        updateIqAndIqGroupRSForm.setActive(1);
        updateIqAndIqGroupRSForm.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        updateIqAndIqGroupRSForm.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        // The target group comes from the tapped row, and the automation id comes from the intent
        // extra.
        updateIqAndIqGroupRSForm.setIqGroupId(iqGroupList.get(position).getIqGroupId());
        updateIqAndIqGroupRSForm.setIqId(iqInfo.getIqId());
        RetrofitUtil.getInstance().createGatewayApi()
                .updateIqAndIqGroupRs(updateIqAndIqGroupRSForm)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> value) {
                        // The highlight and iqInfo change only after the server confirms. On
                        // failure the previous group stays selected.
                        updateFlag = true;
                        changeGroupAdapter.setSelectPositon(position);
                        changeGroupAdapter.notifyDataSetChanged();
                        iqInfo.setIqGroupId(iqGroupList.get(position).getIqGroupId());
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Unlike createSceneGroup, this handler does not check server codes, so
                        // every failure gets the generic message.
                        showError(e, R.string.operation_failure);
                    }
                });
    }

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
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<IqGroupInfo>> value) {
                        // When data is null, the list, the highlight and the adapter all stay as
                        // they were.
                        List<IqGroupInfo> data = value.getData();
                        if (data != null) {
                            // The field is replaced rather than refilled, so the adapter has to be
                            // given the new list below.
                            iqGroupList = data;
                            // Every row is checked, so if two groups share the id, the last one
                            // stays highlighted. If none matches, the previous highlight is kept.
                            // For example, groups [A, B, C] with the automation in B highlight
                            // position 1.
                            for (int i = 0; i < iqGroupList.size(); i++) {
                                if (iqGroupList.get(i).getIqGroupId().equals(iqInfo.getIqGroupId()))
                                    changeGroupAdapter.setSelectPositon(i);
                            }
                            changeGroupAdapter.setGroupDataList(iqGroupList);
                            changeGroupAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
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
            // Opens the name dialog; the entered name comes back through onClickOk.
            case R.id.add_group:
                AddSceneGroupDialog addSceneGroupDialog = new AddSceneGroupDialog();
                addSceneGroupDialog.setTitle(getString(R.string.add_group_dialog_title));
                addSceneGroupDialog.setContent(getString(R.string.add_group_dialog_desc));
                addSceneGroupDialog.setOnClickOkListener(this);
                addSceneGroupDialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onClickOk(String sceneGroup) {
        createSceneGroup(sceneGroup);
    }

    /**
     * Creates a group with a fixed image "1" and active 1, then fetches the list again. The
     * automation is not moved into the new group; getSceneGroup re-highlights its current group.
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
                        // Set even though the automation stayed where it was, so onDestroy still
                        // broadcasts its current group id.
                        updateFlag = true;
                        getSceneGroup();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Server code 4375 gets a one-button attention dialog. Other codes, and
                        // errors that carry no server code, show the generic failure message.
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
}
