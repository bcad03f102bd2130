/*
 * Shows the device group types offered for the selected home in a three-column grid, and passes
 * the tapped type to the room step. One list instance is created with the fragment and handed to
 * DevGroupTypeAdapter in onViewCreated. configUI later refills that same list in place and
 * notifies the adapter, so the grid updates without a new adapter. A tap adds a
 * DeviceGroupRoomChooseFragment into layout_content, with the type's proName set as its model.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.group;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.popumenu.irremotes.RemoteBaseFragment;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceGroupTypeChooseFragment extends RemoteBaseFragment implements DevGroupTypeAdapter.OnItemClickListener {
    public static final String BS_TAG = "DeviceGroupTypeChooseFragment";

    private BaseSettingItemActivity activity;
    private RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter, so it must be changed in place with clear and addAll,
     * never reassigned.
     */
    private List<UIPartConfigDetailInfo> deviceConfigDetailInfoList = new ArrayList<>();
    private DevGroupTypeAdapter devGroupTypeAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseSettingItemActivity) context;
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_device_group_type_layout, null);
    }

    public static DeviceGroupTypeChooseFragment newInstance() {
        return new DeviceGroupTypeChooseFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        devGroupTypeAdapter = new DevGroupTypeAdapter();
        devGroupTypeAdapter.setContext(getContext());
        devGroupTypeAdapter.setDeviceConfigDetailInfoList(deviceConfigDetailInfoList);
        devGroupTypeAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(devGroupTypeAdapter);
        // Runs after the adapter is attached, so a response always has an adapter to notify. Being
        // called from onViewCreated, the request repeats only when the view is recreated.
        configUI();
    }

    @Override
    public void onClickItem(UIPartConfigDetailInfo deviceConfigDetailInfo) {
        DeviceGroupRoomChooseFragment deviceGroupRoomChooseFragment = DeviceGroupRoomChooseFragment.newInstance();
        // The room step needs the model before its Done button is pressed; otherwise it sends an
        // empty string.
        deviceGroupRoomChooseFragment.setModel(deviceConfigDetailInfo.getProName());
        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, deviceGroupRoomChooseFragment, DeviceGroupRoomChooseFragment.BS_TAG);
    }

    private void configUI() {
        // With no selected home, no dialog is shown and no request is made, leaving the grid
        // empty.
        if (HomeInfoDOImpl.getSelectHomeInfoDO() == null) {
            return;
        }
        DialogUtils.getInstance().showOomiDialog(getActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getAddDeviceGroupConfigDetail(map)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<AllConfigInfoInPart>>() {
                    @Override
                    public void onCustomNext(HttpResult<AllConfigInfoInPart> result) {
                        // Clearing first replaces the whole list instead of appending, so a
                        // repeated load never duplicates types.
                        deviceConfigDetailInfoList.clear();
                        deviceConfigDetailInfoList.addAll(result.getData().getConfigList());
                        devGroupTypeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

}
