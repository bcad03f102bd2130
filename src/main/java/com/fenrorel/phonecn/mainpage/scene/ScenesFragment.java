/*
 * Shows the scenes of the selected home in a three-column grid and runs a scene when its tile is
 * tapped. onViewCreated wires the grid, adapter and pull-to-refresh, registers a broadcast
 * receiver and starts an automatic refresh, whose listener calls updateUI to fetch the scene list
 * from the gateway API. The list is fetched again whenever a registered broadcast triggers
 * autoRefresh. MQTT events received between onStart and onStop either refetch or swap in a list
 * supplied by SceneController. The scene icon TypedArray is owned here and recycled before it is
 * replaced and on destroy.
 */
package com.fenrorel.phonecn.mainpage.scene;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.linklevel.RunSceneInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.mainpage.control.RecyclerItemDecoration;
import com.fenrorel.phonecn.mqtt.MqttUtils;
import com.fenrorel.phonecn.mqtt.controller.SceneController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.UnitConversionUtils;
import com.fenrorel.phonecn.view.HalfCircleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScenesFragment extends BaseFragment implements ScenesRecyclerViewAdapter.OnRvItemClickListener<SceneInfo> {
    public static final String TAG = "CONTENT_SCENES";

    private View layout_empty;
    private TextView scenes_prompt_text;
    private RecyclerView mRecyclerView;
    private ScenesRecyclerViewAdapter mAdapter;
    /**
     * Starts as an empty list shared with the adapter; updateUI and MQTT refreshes replace it with
     * a new list and hand that same list to the adapter, keeping the field and the adapter in
     * step.
     */
    private List<SceneInfo> sceneInfoList = new ArrayList<>();
    private RefreshSceneDeskTopReceiver refreshSceneDeskTopReceiver;
    private RefreshLayout refreshLayout;
    /**
     * True from the start of updateUI until its request completes.
     */
    private boolean isRequest;
    private boolean isHidden;
    private TypedArray sceneImage;

    @Override
    protected View initView() {
        return View.inflate(mActivity, R.layout.scenes_layout, null);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layout_empty = view.findViewById(R.id.layout_empty);
        scenes_prompt_text = view.findViewById(R.id.scenes_prompt_text);
        scenes_prompt_text.setText(Html.fromHtml(getString(R.string.scenes_control_page_prompt)));
        mRecyclerView = view.findViewById(R.id.scene_content_pulltorefresh_gridview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mAdapter = new ScenesRecyclerViewAdapter();
        mAdapter.setOnItemClickListener(this);
        // onViewCreated can run again for the same fragment when its view is recreated, so an
        // older array is recycled before a new one is obtained.
        if (sceneImage != null) {
            sceneImage.recycle();
        }
        sceneImage = getResources().obtainTypedArray(R.array.scene_icon);
        mAdapter.setSceneImage(sceneImage);
        mAdapter.setSceneInfoList(sceneInfoList);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // Three tiles per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(manager);
        // Item spacing in dp converted to pixels: 10 on the left and top, 6 on the right and
        // bottom.
        int left = UnitConversionUtils.dip2px(getContext(), 10.0F);
        int top = UnitConversionUtils.dip2px(getContext(), 10.0F);
        int right = UnitConversionUtils.dip2px(getContext(), 6.0F);
        int bottom = UnitConversionUtils.dip2px(getContext(), 6.0F);
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(left, top, right, bottom);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);
        registerReceiver();
        refreshLayout.setOnRefreshListener(refreshSceneListListener);
        // Shows the refresh header and fires refreshSceneListListener, which performs the first
        // load.
        refreshLayout.autoRefresh();
    }

    private OnRefreshListener refreshSceneListListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            updateUI();
        }
    };


    /**
     * An empty list shows the empty layout and a non-empty one hides it; a null list leaves its
     * visibility unchanged.
     */
    private void showPromptMessage() {
        if (sceneInfoList != null && sceneInfoList.isEmpty()) {
            layout_empty.setVisibility(View.VISIBLE);
        } else if (sceneInfoList != null && sceneInfoList.size() > 0) {
            layout_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onViewCreated, then releases the icon array.
        unregisterReceiver();
        if (sceneImage != null) {
            sceneImage.recycle();
            sceneImage = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events reach onMessageEvent only while the fragment is started; the Subscribe annotation
        // delivers them on the main thread, where the adapter can be touched.
        MqttUtils.getInstance().registerEvent(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MqttUtils.getInstance().unregisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MqttEvent event) {
        SceneController controller = new SceneController(event);
        // SceneController decides from the event and the current list: TO_NET refetches from the
        // server, TO_REFRESH supplies a ready list, and any other action is ignored.
        controller.parser(sceneInfoList, bean -> {
            switch (bean.getToDoAction()) {
                case SceneController.TO_NET:
                    updateUI();
                    break;
                case SceneController.TO_REFRESH:
                    List<SceneInfo> sceneInfos = (List<SceneInfo>) bean.getSourceNewList();
                    if (sceneInfos != null) {
                        // The field and the adapter both get the new list, and showPromptMessage
                        // reads that field.
                        sceneInfoList = sceneInfos;
                        mAdapter.setSceneInfoList(sceneInfos);
                        mAdapter.notifyDataSetChanged();
                        showPromptMessage();
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 更新ui
     */
    private void updateUI() {
        isRequest = true;
        HashMap<String, String> map = new HashMap<String, String>();
        // Reads the selected home and the logged-in account at call time, so both must be non-null
        // whenever a refresh fires.
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        GatewayApiUtil.getDisplaySceneInfoList(map, new CustomObserver() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                addDisposableUtilDestroy(d);
            }

            @Override
            public void onCustomNext(HttpResult result) {
                // Only a success code replaces the list; any other code leaves the current scenes
                // on screen.
                if (Code.OPERATE_SUCCESS.equals(result.getCode())) {
                    sceneInfoList.clear();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<SceneInfo>>() {
                    }.getType();
                    // Round-trips result.getData() through JSON with a TypeToken to obtain a typed
                    // List<SceneInfo>; the result is a new list object, so the adapter is pointed
                    // at it again.
                    sceneInfoList = gson.fromJson(gson.toJson(result.getData()), listType);
                    mAdapter.setSceneInfoList(sceneInfoList);
                    mAdapter.notifyDataSetChanged();
                    showPromptMessage();
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                // The header is closed on error as well as on completion, so a failed request does
                // not leave it spinning.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCustomComplete() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                isRequest = false;
            }
        });
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        refreshSceneDeskTopReceiver = new RefreshSceneDeskTopReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Any of these actions makes the receiver call autoRefresh, which reloads through
        // updateUI.
        intentFilter.addAction("ACTION_DELETE_SCENE");
        intentFilter.addAction("ACTION_SCENE_DESKTOP");
        intentFilter.addAction("ACTION_ADD_SCENE");
        intentFilter.addAction("ACTION_CHANGE_SCENE_NAME");
        intentFilter.addAction("ACTION_SCENE_CHANGE_GROUP");
        intentFilter.addAction("ACTION_DELETE_SCENE");
        intentFilter.addAction("ACTION_UPDATE_INFO");
        mActivity.registerReceiver(refreshSceneDeskTopReceiver, intentFilter);
    }

    /**
     * 反注册广播
     */
    private void unregisterReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it keeps onDestroy from failing.
        try {
            mActivity.unregisterReceiver(refreshSceneDeskTopReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制场景
     */
    private void controlSceneNode(SceneInfo sceneInfoDO) {
        RunSceneInfo runSceneInfo = new RunSceneInfo();
        // Runs the tapped scene with active set to 1 in the selected home for the logged-in
        // account; the callbacks below are empty, so the outcome is never shown to the user.
        runSceneInfo.setActive(1);
        runSceneInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        runSceneInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        runSceneInfo.setSceneGroupId(sceneInfoDO.getSceneGroupId());
        runSceneInfo.setSceneId(sceneInfoDO.getSceneId());
        GatewayApiUtil.runScene(runSceneInfo, new CustomObserver() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                addDisposableUtilDestroy(d);
            }

            @Override
            public void onCustomNext(HttpResult result) {

            }

            @Override
            public void onCustomError(Throwable e) {

            }

            @Override
            public void onCustomComplete() {

            }
        });
    }

    @Override
    public void onItemClick(View view, SceneInfo sceneInfoDO, int position) {
        // When isMediumLongIntervalTime returns true the tap is dropped, with no animation and no
        // request.
        if (FastClickUtils.isMediumLongIntervalTime()){
            return;
        }
        HalfCircleView halfCircleView = view.findViewById(R.id.halfCircleView);
        // ObjectAnimator drives pointRadius through a setPointRadius(int) setter on
        // HalfCircleView, from 0 to 800 and back to 0 over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(halfCircleView, "pointRadius", 0, 800, 0);
        animator.setDuration(500);
        animator.start();
        controlSceneNode(sceneInfoDO);
    }


    /**
     * 接收广播刷新场景列表
     */
    class RefreshSceneDeskTopReceiver extends BroadcastReceiver {
        /**
         * The receiver is registered without a handler, so onReceive runs on the main thread and
         * can start the refresh directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.autoRefresh();//触发自动刷新
        }
    }
}
