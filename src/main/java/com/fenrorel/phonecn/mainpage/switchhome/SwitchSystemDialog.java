/*
 * Dialog for switching the active home. While building its view it asks the gateway for the
 * logged-in account's homes, writes each one to the local database, and lists them with the
 * currently selected home ticked. Tapping a row only records the chosen HomeInfo. OK switches to
 * that home when OobUtils.hasBound accepts it, then triggers a desktop refresh; cancel just
 * dismisses. The recorded choice is cleared each time OK is handled.
 */
package com.fenrorel.phonecn.mainpage.switchhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.mainpage.control.RefreshDeskTopUtils;
import com.dalraria.ui.OomiToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SwitchSystemDialog extends BaseDialog implements View.OnClickListener, SelectHomeAdapter.OnClickHomeListener {
    private ListView listView;
    private SelectHomeAdapter selectHomeAdapter;
    /**
     * Starts as an empty list so the adapter has something to count before the response arrives;
     * the response replaces it.
     */
    private List<HomeInfo> allInfoInHomeList = new ArrayList<>();
    private TextView cancelDialog;
    private HomeInfo homeDetailInfo;

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.dialog_switch_system, null);
        setCancelable(false);
        listView = view.findViewById(R.id.home_list);
        cancelDialog = view.findViewById(R.id.bt_cancel);
        cancelDialog.setOnClickListener(this);
        view.findViewById(R.id.bt_ok).setOnClickListener(this);
        selectHomeAdapter = new SelectHomeAdapter();
        selectHomeAdapter.setHomeDetailInfos(allInfoInHomeList);
        selectHomeAdapter.setOnClickRoomListener(this);
        listView.setAdapter(selectHomeAdapter);
        // The request is sent after the adapter is attached, so the response can refresh the list
        // in place.
        getHomeDetailList();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * 从网关获取所有家庭信息
     */
    private void getHomeDetailList() {
        HashMap<String, String> params = new HashMap<>();
        // The request is keyed by the logged-in account's auid, so a logged-in account must exist
        // here.
        params.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        GatewayApiUtil.getHomeDetailListWithGateway(params, new CustomObserver() {
            @Override
            public void onCustomSubscribe(Disposable d) {

            }

            @Override
            public void onCustomNext(HttpResult httpResult) {
                if (Code.OPERATE_SUCCESS.equals(httpResult.getCode())) {
                    Gson gson = new Gson();
                    // An empty result is detected by its string form "[]"; in that case the list
                    // and selection keep their previous values.
                    if (!"[]".equals(httpResult.getData().toString())) {
                        Type type = new TypeToken<List<HomeInfo>>() {
                        }
                                .getType();
                        // The data is serialised back to JSON and parsed as a list of HomeInfo,
                        // turning the generic response object into typed entries.
                        allInfoInHomeList = gson.fromJson(gson.toJson(httpResult.getData()), type);
                        if (allInfoInHomeList != null) {
                            // Each home is copied field by field (active, id, name, image, image
                            // URL) into the local database.
                            for (int i = 0; i < allInfoInHomeList.size(); i++) {
                                HomeInfo allDeviceAndGroupListInfo = allInfoInHomeList.get(i);
                                HomeInfoDO newDO = new HomeInfoDO();
                                newDO.setActive(allDeviceAndGroupListInfo.getActive());
                                newDO.setHomeId(allDeviceAndGroupListInfo.getHomeId());
                                newDO.setName(allDeviceAndGroupListInfo.getName());
                                newDO.setImage(allDeviceAndGroupListInfo.getImage());
                                newDO.setImageUrl(allDeviceAndGroupListInfo.getImageUrl());
                                HomeInfoDOImpl.updateHomeInfoDO(newDO);
                            }
                            // The field now points to a new list, so the adapter must be given it;
                            // otherwise it would keep showing the old one.
                            selectHomeAdapter.setHomeDetailInfos(allInfoInHomeList);
                            // Gives -1 when the stored home is not in the response, which leaves
                            // every row unticked.
                            int selectHomePosition = getCunrrentSelectHomeInfoPosition(allInfoInHomeList);
                            selectHomeAdapter.setSelectPosition(selectHomePosition);
                            selectHomeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            // Errors are ignored, so the dialog keeps whatever list it had.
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
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_ok:
                switchHome();
                break;
        }
    }

    @Override
    public void onClickHome(HomeInfo homeDetailInfo) {
        this.homeDetailInfo = homeDetailInfo;
    }

    //切换家庭设置
    private void switchHome() {
        // A null choice means OK was pressed without tapping a row; the desktop is still refreshed
        // without any switch.
        if (homeDetailInfo != null) {
            // A home rejected by OobUtils.hasBound is not switched to; a toast explains why, and
            // the dialog still closes.
            if (OobUtils.hasBound(homeDetailInfo)) {
                OobUtils.updateHomeInfoDO(homeDetailInfo);
                refreshDeskTop();
            } else {
                OomiToast.showOomiToast(getString(R.string.switch_home_no_gateway_hint));
            }
        } else {
            refreshDeskTop();
        }
        // Cleared so a later use of this dialog starts with no choice.
        homeDetailInfo = null;
        dismiss();
    }

    /**
     * 刷新桌面
     */
    private void refreshDeskTop() {
        //通知桌面刷新数据
        RefreshDeskTopUtils.notifyDeTopDataNeedChange(getActivity());
        // Besides the refresh helper, this action is broadcast for any receivers that reload the
        // scene desktop.
        Intent intent = new Intent("ACTION_SCENE_DESKTOP");
        getActivity().sendBroadcast(intent);
    }

    /**
     * 获取当前选择的家庭中的哪个家庭position
     */
    private int getCunrrentSelectHomeInfoPosition(List<HomeInfo> homeInfoList) {
        // Rows are matched to the stored selected home by homeId; each row's homeId must be
        // non-null, since equals is called on it.
        HomeInfoDO selectHomeInfoDO = HomeInfoDOImpl.getSelectHomeInfoDO();
        int position = -1;
        for (int i = 0; i < homeInfoList.size(); i++) {
            if (homeInfoList.get(i).getHomeId().equals(selectHomeInfoDO.getHomeId())) {
                position = i;
                break;
            }
        }
        return position;
    }
}
