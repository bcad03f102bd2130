/*
 * Shows a home's scene groups, each followed by its own scenes, in one flat list, and lets the
 * user refresh it, add groups or scenes, toggle whether a scene is hidden, and open the edit or
 * settings screen for a scene. The list is loaded by a gateway request that pull-to-refresh
 * starts, and autoRefresh starts it once on create; the request keeps the server's group list and
 * flattens it in conver for the adapter. MQTT events parsed against that kept list, and local
 * broadcasts about scene or group changes, either rebuild the flat list directly or start a new
 * refresh. Because the adapter and every click handler share mSceneAndGroupList, item positions
 * from the RecyclerView index straight into it. The broadcast receiver lives from onCreate to
 * onDestroy, while MQTT event registration is tied to onStart and onStop.
 */
package com.fenrorel.phonecn.popumenu.scenes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.fenrorel.ftnetworklibrary.linklevel.AllSceneInfoInGroup;
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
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
import com.fenrorel.phonecn.mqtt.controller.ScenesMenuController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.fenrorel.phonecn.popumenu.scenes.adapter.SceneRecyclerViewAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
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

/**
 * Acts as the click listener for the header buttons, the item listener for the scene list and the
 * refresh listener for the pull-down layout, so all of these callbacks land on this one instance.
 */
public class ScenesActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, OnRefreshListener {
    private RefreshLayout refreshLayout;
    private LinearLayout emptyPage;
    /**
     * groupAndScenes
     */
    private ArrayList mSceneAndGroupList = new ArrayList();
    /**
     * SceneGroupListInfo
     */
    private List<AllSceneInfoInGroup> allSceneInfoInGroupList = null;
    private boolean isRequest;
    private SceneRecyclerViewAdapter sceneAdapter;
    private SceneRecyclerView sceneRecyclerView;
    /**
     * Replaced on every showPupWindow call and kept here so that PupClickListener can dismiss
     * whichever popup is currently open.
     */
    private PopupWindow popupWindow;
    private CustomReceiver customReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenes);
        findViewById(R.id.settings_back).setOnClickListener(this);
        findViewById(R.id.layout_add).setOnClickListener(this);
        findViewById(R.id.layout_setting).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is enabled, because one request returns every group and scene of
        // the home at once, so there is nothing to load page by page.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        emptyPage = findViewById(R.id.emptyPage);
        sceneRecyclerView = findViewById(R.id.sceneRecyclerView);
        sceneRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        sceneAdapter = new SceneRecyclerViewAdapter(this);
        // The adapter is given the same list instance that conver clears and refills, and setData
        // is called again after each rebuild before notifying.
        sceneAdapter.setData(mSceneAndGroupList);
        sceneRecyclerView.setAdapter(sceneAdapter);
        sceneRecyclerView.setOnItemClickListener(this);
        // The receiver is registered before the first refresh starts, so a change broadcast during
        // the initial load still triggers a reload.
        registerReceiver();
        // Calls back into onRefresh, so the first load takes the same request path as a manual
        // pull-down.
        refreshLayout.autoRefresh();
    }

    /**
     * All six actions added here end in the same full reload inside CustomReceiver; the receiver
     * is unregistered in onDestroy.
     */
    private void registerReceiver() {
        customReceiver = new CustomReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CHANGE_SCENE_GROUP_NAME");
        filter.addAction("ACTION_ADD_SCENE");
        filter.addAction("ACTION_CHANGE_SCENE_NAME");
        filter.addAction("ACTION_SCENE_CHANGE_GROUP");
        filter.addAction("ACTION_DELETE_SCENE");
        filter.addAction("ACTION_DELETE_SCENE_GROUP");
        registerReceiver(customReceiver, filter);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregisterEvent in onStop, so MQTT events reach onMessageEvent only between
        // those two calls.
        MqttUtils.getInstance().registerEvent(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MqttUtils.getInstance().unregisterEvent(this);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getSceneGroupAndScene();
    }

    /**
     * mqtt get message
     *
     * @param event mqttEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MqttEvent event) {
        // The parser gets the group list kept from the last successful request, which is still
        // null before the first response. Only a result whose action code is 2 and that carries a
        // new list is applied here; any other code is ignored.
        new ScenesMenuController(event).parser(allSceneInfoInGroupList, bean -> {
            if (bean.getToDoAction() == 2) {
                List sourceNewList = bean.getSourceNewList();
                if (sourceNewList != null) {
                    // Rebuilds the flat list from the new list, but allSceneInfoInGroupList itself
                    // is not reassigned here.
                    conver(sourceNewList);
                    sceneAdapter.setData(mSceneAndGroupList);
                    sceneAdapter.notifyDataSetChanged();
                    showTutorial();
                    // Broadcast an update notice
                    sendUpdateNotice();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call made in onCreate.
        unregisterReceiver(customReceiver);
    }

    /**
     * get sceneList
     */
    private void getSceneGroupAndScene() {
        isRequest = true;
        HashMap map = new HashMap<>();
        // The request is scoped to the currently selected home and the logged-in account.
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getAllSceneInHomeV2(map)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    // doFinally runs after both success and error, so the refresh spinner always
                    // stops and the empty page always matches the list, even when the request
                    // fails.
                    refreshLayout.finishRefresh();
                    showTutorial();
                    isRequest = false;
                })
                .subscribe(new DefaultGlobalObserver<HttpResult<List<AllSceneInfoInGroup>>>() {

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }


                    @Override
                    public void onCustomNext(HttpResult<List<AllSceneInfoInGroup>> httpResult) {
                        super.onCustomNext(httpResult);
                        // Kept so that later MQTT events can be parsed against the server's
                        // grouped structure rather than the flat list.
                        allSceneInfoInGroupList = httpResult.getData();
                        conver(allSceneInfoInGroupList);
                        sceneAdapter.setData(mSceneAndGroupList);
                        sceneAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // On failure the previous list stays on screen, and only an error with the
                        // data_parsing_error fallback text is shown.
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

    /**
     * Convert SceneGroups and SceneLists to mSceneAndGroupList
     *
     * @param allSceneInfoInGroupList list
     */
    private void conver(List<AllSceneInfoInGroup> allSceneInfoInGroupList) {
        // Cleared first so each call rebuilds the list from scratch instead of appending to it.
        // Each group is followed directly by its scenes; for example, group A with scenes s1 and
        // s2 plus group B with none becomes [A, s1, s2, B]. Groups without scenes still appear as
        // their own rows.
        mSceneAndGroupList.clear();
        for (int i = 0; i < allSceneInfoInGroupList.size(); i++) {
            AllSceneInfoInGroup allSceneInfoInGroup = allSceneInfoInGroupList.get(i);
            mSceneAndGroupList.add(allSceneInfoInGroup);

            List<SceneInfo> sceneInfoList = allSceneInfoInGroup.getList();
            if (sceneInfoList == null || sceneInfoList.isEmpty()) {
                continue;
            }
            for (int k = 0; k < sceneInfoList.size(); k++) {
                SceneInfo sceneInfo = sceneInfoList.get(k);
                mSceneAndGroupList.add(sceneInfo);
            }
        }
    }

    /**
     * ACTION_UPDATE_INFO is not among the actions CustomReceiver listens for, so this notice does
     * not cause this screen to reload itself.
     */
    private void sendUpdateNotice() {
        final Intent intent = new Intent();
        intent.setAction("ACTION_UPDATE_INFO");
        sendBroadcast(intent);
    }

    private void showTutorial() {
        // A single group with no scenes still counts as content, so the list shows instead of the
        // empty page.
        if (mSceneAndGroupList.size() > 0) {
            emptyPage.setVisibility(View.GONE);
            sceneRecyclerView.setVisibility(View.VISIBLE);
        } else {
            sceneRecyclerView.setVisibility(View.GONE);
            emptyPage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * show popWindow
     *
     * @param view click view
     */
    private void showPupWindow(View view) {
        // A new popup with the add-group and add-scene entries is built on every tap of the add
        // button.
        View inflate = View.inflate(this, R.layout.pup_scene_layout, null);
        TextView addSceneGroup = inflate.findViewById(R.id.addSceneGroup);
        TextView addScene = inflate.findViewById(R.id.addScene);
        PupClickListener pupClickListener = new PupClickListener();
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 40% opacity while the popup is open; the dismiss listener
        // below sets it back to 1.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Anchored under the add button with an offset of 20 pixels both horizontally and
        // vertically.
        popupWindow.showAsDropDown(view, 20, 20);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Both entries share one listener, which tells them apart by view id.
        addSceneGroup.setOnClickListener(pupClickListener);
        addScene.setOnClickListener(pupClickListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_back:
                finish();
                break;
            case R.id.layout_add:
                showPupWindow(view);
                break;
            case R.id.layout_setting:
                // Group editing opens without passing any data; this screen picks up the changes
                // through the broadcasts handled by CustomReceiver.
                ActivityIntent.startActivity(this, EditSceneGroupActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemShowClick(View view, int position) {
        // The position is only checked against a negative value and an empty list before it is
        // used as an index.
        if (position < 0 || mSceneAndGroupList == null || mSceneAndGroupList.isEmpty()) {
            return;
        }
        Object o = mSceneAndGroupList.get(position);
        // Group header rows are ignored; only scene rows can be shown or hidden.
        if (o instanceof SceneInfo) {
            SceneInfo sceneInfo = (SceneInfo) o;
            HashMap<String, String> map = new HashMap<>();
            map.put("sceneId", sceneInfo.getSceneId());
            map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
            // The local value is flipped before the request is sent: 0 becomes 1 and 1 becomes 0.
            // Any other value is left unchanged, and the map is then sent without a hidden entry.
            int hidden = sceneInfo.getHidden();
            if (hidden == 0) {
                map.put("hidden", "1");
                sceneInfo.setHidden(1);
            } else if (hidden == 1) {
                map.put("hidden", "0");
                sceneInfo.setHidden(0);
            }
            RetrofitUtil.getInstance().createGatewayApi().setSceneDisplayOnControlPage(map)
                    .map(new OomiHttpFilterCodeFunction<>())
                    .compose(RxUtil.ioToMain())
                    .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            super.onCustomSubscribe(d);
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult<Object> httpResult) {
                            super.onCustomNext(httpResult);
                            // The adapter is refreshed only now, after the server has accepted the
                            // change, so the row redraws with the value set before the request.
                            sceneAdapter.notifyDataSetChanged();
                            // ACTION_SCENE_DESKTOP is not in this activity's filter, so this
                            // broadcast does not reload the list here.
                            Intent intent = new Intent("ACTION_SCENE_DESKTOP");
                            sendBroadcast(intent);
                            // hidden still holds the value from before the toggle, so 0 means the
                            // scene has just been hidden and gets the hide_scene toast, while 1
                            // means it has just been shown.
                            if (hidden == 0) {
                                OomiToast.showOomiToast(ScenesActivity.this, getString(R.string.hide_scene));
                            } else {
                                OomiToast.showOomiToast(ScenesActivity.this, getString(R.string.show_scene));
                            }
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            super.onCustomError(e);
                            // Roll back the optimistic toggle
                            int value = sceneInfo.getHidden();
                            if (value == 0) {
                                sceneInfo.setHidden(1);
                            } else if (value == 1) {
                                sceneInfo.setHidden(0);
                            }
                            showError(e, R.string.operation_failure);
                        }
                    });

        }

    }

    /**
     * Every action it accepts falls through to the same autoRefresh, so any scene or group change
     * reloads the whole list from the server instead of patching single rows.
     */
    class CustomReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents that carry no action are dropped before the switch.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "ACTION_ADD_SCENE":

                case "ACTION_CHANGE_SCENE_GROUP_NAME":

                case "ACTION_CHANGE_SCENE_NAME":

                case "ACTION_SCENE_CHANGE_GROUP":

                case "ACTION_DELETE_SCENE":

                case "ACTION_DELETE_SCENE_GROUP":
                    refreshLayout.autoRefresh();
                    break;

            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only scene rows open the edit screen, and the selected SceneInfo is passed along to it.
        if (position < 0 || mSceneAndGroupList == null || mSceneAndGroupList.isEmpty()) {
            return;
        }
        Object o = mSceneAndGroupList.get(position);
        if (o instanceof SceneInfo) {
            ActivityIntent.startActivityWithData(this, SceneEditActivity.class, (SceneInfo) mSceneAndGroupList.get(position));
        }
    }

    @Override
    public void onItemSettingClick(int position) {
        // Same guards as onItemClick, but a scene row opens the settings screen instead.
        if (position < 0 || mSceneAndGroupList == null || mSceneAndGroupList.isEmpty()) {
            return;
        }
        Object o = mSceneAndGroupList.get(position);
        if (o instanceof SceneInfo) {
            ActivityIntent.startActivityWithData(this, SceneSettingsActivity.class, (SceneInfo) mSceneAndGroupList.get(position));
        }
    }

    /**
     * popupWindow click event
     */
    private class PupClickListener implements View.OnClickListener, AddSceneGroupDialog.OnClickOkListener {
        /**
         * Serves both the popup entries and the OK button of the add-group dialog, which is why it
         * also implements OnClickOkListener.
         */
        @Override
        public void onClick(View view) {
            // Dismissing first also runs the popup's dismiss listener, which restores the window's
            // full opacity before any dialog or activity appears.
            popupWindow.dismiss();
            switch (view.getId()) {
                case R.id.addSceneGroup:
                    AddSceneGroupDialog addSceneGroupDialog = new AddSceneGroupDialog();
                    addSceneGroupDialog.setTitle(getString(R.string.add_group_dialog_title));
                    addSceneGroupDialog.setContent(getString(R.string.add_group_dialog_desc));
                    addSceneGroupDialog.setOnClickOkListener(this);
                    addSceneGroupDialog.show((getSupportFragmentManager()), null);
                    break;
                case R.id.addScene:
                    // The list is non-empty exactly when at least one group exists, because conver
                    // always adds a group before any of its scenes; with no group, a notice dialog
                    // is shown instead of opening AddSceneActivity.
                    if (mSceneAndGroupList == null || mSceneAndGroupList.isEmpty()) {
                        ModelDialogTitleOkInstance newInstance = new ModelDialogTitleOkInstance();
                        newInstance.setTitle(getString(R.string.scene_group_is_necessary));
                        newInstance.setContent(getString(R.string.scene_group_is_necessary_des));
                        newInstance.setCenter();
                        newInstance.show(getFragmentManager(), null);
                    } else {
                        Intent intent = new Intent(ScenesActivity.this, AddSceneActivity.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClickOk(String editString) {
            // The new group is built from the name typed in the dialog, the selected home and the
            // logged-in account, with active set to 1 and image set to "1".
            CreateSceneGroupInfo createSceneGroupInfo = new CreateSceneGroupInfo();
            createSceneGroupInfo.setActive(1);
            createSceneGroupInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
            createSceneGroupInfo.setImage("1");
            createSceneGroupInfo.setName(editString);
            createSceneGroupInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
            RetrofitUtil.getInstance().createGatewayApi().createSceneGroup(createSceneGroupInfo)
                    .map(new OomiHttpFilterDataFunction<>())
                    .compose(RxUtil.ioToMain())
                    .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(ScenesActivity.this))
                    .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                    .subscribe(new DefaultGlobalObserver<HttpResult<SceneGroupInfo>>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult<SceneGroupInfo> ftSceneGroupHttpResult) {
                            // The returned group is not used directly; the reload fetches the full
                            // list, which now includes the new group.
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            if (e instanceof OomiHttpCodeException) {
                                OomiHttpCodeException codeException = (OomiHttpCodeException) e;
                                String errCode = codeException.getCode();
                                switch (errCode) {
                                    // The server error code 4375 gets a dedicated attention dialog
                                    // with the oc_gateway_need_to_update message; any other code,
                                    // and any error of another type, falls back to the
                                    // operation_failure error.
                                    case "4375":
                                        CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(), getString(R.string.desc_attention)
                                                , getString(R.string.oc_gateway_need_to_update));
                                        break;
                                    default:
                                        showError(e, R.string.operation_failure);
                                        break;
                                }
                            } else {
                                showError(e, R.string.operation_failure);
                            }

                        }
                    });


        }
    }
}
