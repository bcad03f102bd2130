/*
 * Moves one scene, received as the "sceneInfo" Serializable extra, into another scene group of the
 * selected home, and lets the user create a new group. onCreate shows the loading dialog and
 * fetches the groups, and the row whose id matches the scene's current group is marked selected.
 * Tapping a row sends the scene-to-group update; on success the selection moves and sceneInfo
 * takes the new group id. A group created through AddSceneGroupDialog triggers a refetch.
 * updateFlag records any successful change, and onDestroy broadcasts the scene's final group id
 * only when the flag is set.
 */
package com.fenrorel.phonecn.popumenu.scenes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateSceneAndSceneGroupRS;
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
import java.util.Map;

public class SceneChangeGroupActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AddSceneGroupDialog.OnClickOkListener {

    private ListView listView_scene_group;
    private ChangeGroupAdapter changeGroupAdapter;
    /**
     * Shared by reference with the adapter so that ListView positions index the same rows in
     * onItemClick; getSceneGroup hands every new list to the adapter to keep the two in step.
     */
    private List<SceneGroupInfo> sceneGroupList = new ArrayList<>();
    /**
     * Its group id follows each successful move, so onDestroy reports the group the scene ended up
     * in.
     */
    private SceneInfo sceneInfo;
    /**
     * Set after a successful move or group creation; onDestroy reads it and clears it.
     */
    private boolean updateFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_change_group);
        // onItemClick, getSceneGroup and onDestroy dereference sceneInfo without a check, so the
        // starting intent must carry this extra.
        sceneInfo = (SceneInfo) getIntent().getSerializableExtra("sceneInfo");
        findViewById(R.id.radioButton_back).setOnClickListener(this);
        TextView textViewTitle = findViewById(R.id.textView_title);
        textViewTitle.setText(getString(R.string.choose_scene_group));
        listView_scene_group = findViewById(R.id.listView_scene_group);
        findViewById(R.id.add_group).setOnClickListener(this);

        changeGroupAdapter = new ChangeGroupAdapter(this);
        changeGroupAdapter.setGroupDataList(sceneGroupList);
        listView_scene_group.setAdapter(changeGroupAdapter);
        listView_scene_group.setOnItemClickListener(this);

        DialogUtils.getInstance().showOomiDialog(SceneChangeGroupActivity.this);

        getSceneGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is broadcast if the user leaves without a successful move or group creation.
        if (updateFlag) {
            updateFlag = false;
            Intent intent = new Intent("ACTION_SCENE_CHANGE_GROUP");
            intent.putExtra("EXTRA_MESSAGE", sceneInfo.getSceneGroupId());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogUtils.getInstance().showOomiDialog(SceneChangeGroupActivity.this);
        UpdateSceneAndSceneGroupRS sceneAndSceneGroupRS = new UpdateSceneAndSceneGroupRS();
        AccountDO accountDO = AccountDOImpl.getLoginAccount();
        sceneAndSceneGroupRS.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        sceneAndSceneGroupRS.setAuid(accountDO.getAuid());
        sceneAndSceneGroupRS.setSceneGroupId(sceneGroupList.get(position).getSceneGroupId());
        sceneAndSceneGroupRS.setSceneId(sceneInfo.getSceneId());
        // The update always carries active 1 along with the chosen group and the scene's id.
        sceneAndSceneGroupRS.setActive(1);
        RetrofitUtil.getInstance().createGatewayApi().updateSceneAndGroupRs(sceneAndSceneGroupRS)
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
                        // Example: with groups [A, B, C] and the scene in A, tapping C at position
                        // 2 selects row 2, stores C's id in sceneInfo and sets updateFlag, so
                        // onDestroy broadcasts C's id.
                        updateFlag = true;
                        changeGroupAdapter.setSelectPositon(position);
                        changeGroupAdapter.notifyDataSetChanged();
                        sceneInfo.setSceneGroupId(sceneGroupList.get(position).getSceneGroupId());
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        showError(t, R.string.operation_failure);

                    }
                });
    }

    /**
     * Same query as in EditSceneGroupActivity, but here the data filter is chained after ioToMain
     * and doFinally, whereas the other requests in this file map first.
     */
    private void getSceneGroup() {
        Map<String, String> map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getAllSceneGroupInHome(map)
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .map(new OomiHttpFilterDataFunction<>())
                .subscribe(new DefaultGlobalObserver<HttpResult<List<SceneGroupInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<SceneGroupInfo>> result) {
                        List<SceneGroupInfo> data = result.getData();
                        // A null data list leaves the previous list and selection on screen
                        // unchanged.
                        if (data != null) {
                            sceneGroupList = data;
                            // Marks the row holding the scene's current group. Example: if the
                            // scene is in the group at index 1 of three, setSelectPositon(1) is
                            // called; if two rows shared that id, the later index would win.
                            for (int i = 0; i < sceneGroupList.size(); i++) {
                                String groupId = sceneGroupList.get(i).getSceneGroupId();
                                if (groupId.equals(sceneInfo.getSceneGroupId())) {
                                    changeGroupAdapter.setSelectPositon(i);
                                }
                            }
                            // The adapter must be given the new reference, or item positions would
                            // index a list other than the one shown.
                            changeGroupAdapter.setGroupDataList(sceneGroupList);
                            changeGroupAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        showError(t, R.string.data_parsing_error);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both the back button and the add-group button are registered with this listener in
        // onCreate.
        switch (v.getId()) {
            case R.id.radioButton_back:
                finish();
                break;
            case R.id.add_group:

                AddSceneGroupDialog addSceneGroupDialog = new AddSceneGroupDialog();
                addSceneGroupDialog.setTitle(getString(R.string.add_group_dialog_title));
                addSceneGroupDialog.setContent(getString(R.string.add_group_dialog_desc));
                addSceneGroupDialog.setOnClickOkListener(this);
                // The dialog's OK button calls onClickOk with the entered name.
                addSceneGroupDialog.show(getSupportFragmentManager(),null);

                break;
        }
    }

    @Override
    public void onClickOk(String groupName) {
        createSceneGroup(groupName);
    }

    /**
     * Creates a group in the selected home with the given name, active 1 and the fixed image value
     * "1", then reloads the list so the new group can be picked.
     */
    private void createSceneGroup(String groupName) {
        DialogUtils.getInstance().showOomiDialog(SceneChangeGroupActivity.this);
        CreateSceneGroupInfo sceneGroupInfo = new CreateSceneGroupInfo();
        sceneGroupInfo.setActive(1);
        sceneGroupInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        sceneGroupInfo.setImage("1");
        sceneGroupInfo.setName(groupName);
        sceneGroupInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().createSceneGroup(sceneGroupInfo)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<SceneGroupInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<SceneGroupInfo> result) {
                        // The flag is set even though the scene has not moved, so onDestroy still
                        // broadcasts, carrying the scene's unchanged group id; the refetch keeps
                        // the selection on that group.
                        updateFlag = true;
                        getSceneGroup();
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        if (t instanceof OomiHttpCodeException) {
                            String errorCode = ((OomiHttpCodeException) t).getCode();
                            switch (errorCode) {
                                // For error code 4375 a one-button attention dialog with the
                                // oc_gateway_need_to_update text replaces the generic failure
                                // message.
                                case "4375":
                                    CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(), getString(R.string.desc_attention), getString(R.string.oc_gateway_need_to_update));
                                    break;
                                default:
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
