/*
 * Lists the scenes and automations (IQ) tied to one device, identified by the "devUuid" extra, in
 * an expandable list with at most two groups. Every onResume reloads the data from the gateway API
 * behind a loading dialog. A successful reply rebuilds the group titles and childrenList as
 * parallel lists, so group i titles childrenList i. Tapping a child opens the scene or IQ editor
 * according to its runtime type. Destroying the activity broadcasts
 * ACTION_UPDATE_DEVICE_DETAILS_UI so the device detail screen refreshes.
 */
package com.fenrorel.phonecn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.GetDeviceInfoRSForm;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndSceneInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.DeviceScenesAutoAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.automation.iqedit.IQEditActivity;
import com.fenrorel.phonecn.popumenu.scenes.activity.SceneEditActivity;
import com.fenrorel.phonecn.rx.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class DeviceScenesAutoListActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    private String deviceUuid;
    private DeviceScenesAutoAdapter scenesAutoAdapter;
    /**
     * Kept parallel to group. Each inner list is either a List<SceneInfo> or a List<IqInfo>, which
     * is why the wildcard type forces onChildClick to check each element's class.
     */
    private List<List<?>> childrenList = new ArrayList<>();
    private List<String> group = new ArrayList<>();
    private ExpandableListView scenesAutoListView;
    private LinearLayout layout_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenes_auto_list_layout);
        deviceUuid = getIntent().getStringExtra("devUuid");
        layout_empty = findViewById(R.id.layout_empty);
        scenesAutoListView = findViewById(R.id.detail_device_scenes_auto_list_view);
        scenesAutoListView.setOnChildClickListener(this);
        scenesAutoListView.setGroupIndicator(null);
        scenesAutoListView.setOnGroupClickListener(this);
        findViewById(R.id.device_detail_scenes_auto_back).setOnClickListener(this);
    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume, not onCreate, makes the list refresh when the user returns from the
        // scene or IQ editor.
        initDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //通知设备详情页面刷新
        sendBroadcast(new Intent("ACTION_UPDATE_DEVICE_DETAILS_UI"));
    }

    /**
     * Shows the empty-state layout in place of the list. It is used when the reply has no data or
     * both lists are null or empty.
     */
    private void showTips() {
        layout_empty.setVisibility(View.VISIBLE);
        scenesAutoListView.setVisibility(View.GONE);
    }

    private void initDate() {
        DialogUtils.getInstance().showOomiDialog(this);
        GetDeviceInfoRSForm getDeviceInfoRSForm = new GetDeviceInfoRSForm();
        getDeviceInfoRSForm.setAuid(AccountDOImpl.getLoginAccountAuid());
        getDeviceInfoRSForm.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        getDeviceInfoRSForm.setDeviceUuid(deviceUuid);
        getDeviceInfoRSForm.setActive(1);
        RetrofitUtil.getInstance().createGatewayApi()
                .getIqAndSceneListByDeviceuuid(getDeviceInfoRSForm)
                .compose(RxUtil.ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogUtils.getInstance().hideOomiDialog();
                    }
                })
                .subscribe(new GlobalObserver<HttpResult<IqAndSceneInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // Hands the subscription to the base activity's addDisposableUtilDestroy.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<IqAndSceneInfo> t) {
                        // A reply with any other code leaves the previous lists and views as they
                        // were.
                        if (Code.OPERATE_SUCCESS.equals(t.getCode())) {
                            // Both lists are cleared before they are refilled, so reloading on
                            // each resume does not pile up duplicate groups.
                            group.clear();
                            childrenList.clear();
                            IqAndSceneInfo data = t.getData();
                            if (data != null) {
                                List<SceneInfo> sceneList = data.getSceneList();
                                List<IqInfo> iqList = data.getIqList();
                                if ((sceneList == null || sceneList.isEmpty()) && (iqList == null || iqList.isEmpty())) {
                                    showTips();
                                } else {
                                    layout_empty.setVisibility(View.GONE);
                                    scenesAutoListView.setVisibility(View.VISIBLE);
                                    // Scenes are added before IQ entries, so group indexes depend
                                    // on which lists are non-empty. For example, 0 scenes and 3
                                    // IQs give group = [IQ title] and childrenList = [iqList], so
                                    // group 0 is IQ.
                                    if (sceneList != null && !sceneList.isEmpty()) {
                                        group.add(getString(R.string.content_scenes_title));
                                        childrenList.add(sceneList);
                                    }
                                    if (iqList != null && !iqList.isEmpty()) {
                                        group.add(getString(R.string.iq_title));
                                        childrenList.add(iqList);
                                    }
                                    // The adapter is created once and reused. setAdapter is called
                                    // again after each reload so the list picks up the rebuilt
                                    // data.
                                    if (null == scenesAutoAdapter) {
                                        scenesAutoAdapter = new DeviceScenesAutoAdapter(DeviceScenesAutoListActivity.this);
                                    }
                                    scenesAutoAdapter.setGroup(group);
                                    scenesAutoAdapter.setChildrenList(childrenList);
                                    scenesAutoListView.setAdapter(scenesAutoAdapter);
                                    //默认展开
                                    for (int i = 0; i < group.size(); i++) {
                                        scenesAutoListView.expandGroup(i);
                                    }
                                }
                            } else {
                                showTips();
                            }
                        }
                    }

                    // Request errors are ignored here, and the loading dialog is still hidden by
                    // doFinally.
                    @Override
                    public void onCustomError(Throwable e) {

                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_detail_scenes_auto_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        //进入编辑页面
        if (childrenList.get(groupPosition).get(childPosition) instanceof SceneInfo) {
            ActivityIntent.startActivityWithData(this, SceneEditActivity.class, (SceneInfo) childrenList.get(groupPosition).get(childPosition));
        } else if (childrenList.get(groupPosition).get(childPosition) instanceof IqInfo) {
            ActivityIntent.startActivityWithData(this, IQEditActivity.class, (IqInfo) childrenList.get(groupPosition).get(childPosition));
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the group click, so the list never collapses or toggles a group.
        return true;//禁止Group的收缩
    }
}
