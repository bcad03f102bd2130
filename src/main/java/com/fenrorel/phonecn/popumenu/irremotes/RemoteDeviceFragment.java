/*
 * First step of creating a remote. It loads the IR devices of the selected home for the logged-in
 * account, lists one row per device, and lets the user pick a row. The title bar's right button
 * becomes "next" and passes the selected row to a RemoteTemplateFragment added on top. The row
 * list is shared with the adapter: initData refills it in place and notifies the adapter, and the
 * selection position lives in the adapter.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteDeviceFragment extends RemoteBaseFragment implements AdapterView.OnItemClickListener{

    public static final String BS_TAG = "RemoteDeviceFragment";
    public static RemoteDeviceFragment newInstance() {
        return new RemoteDeviceFragment();
    }

    private BaseSettingItemActivity activity;
    private TextView btnDone;
    private IRBlasterDeviceAdapter mIRBlasterDeviceAdapter;
    /**
     * The same instance is handed to the adapter in onViewCreated, so it must be changed in place
     * (clear, addAll) and not reassigned.
     */
    private List<IRRemoteItemInfo> deviceInfoList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseSettingItemActivity) context;
        btnDone = activity.getRightButton();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        btnDone.setText(getString(R.string.next));
        // Always visible on this screen. The name screen hides the same button until a name is
        // typed.
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setOnClickListener(v -> {
            // Tapping next before the data arrives, or when the home has no devices, does nothing.
            if(deviceInfoList.isEmpty()){
                return;
            }
            // The adapter's selected position indexes straight into the shared list. A fresh
            // template fragment is added under the tag "RemoteTemplateFragment".
            IRRemoteItemInfo selectIRDeviceModel = deviceInfoList.get(mIRBlasterDeviceAdapter.getSelectPosition());
            RemoteTemplateFragment newInstance = RemoteTemplateFragment.newInstance();
            newInstance.setSelectDev(selectIRDeviceModel);
            FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content,newInstance, "RemoteTemplateFragment");

        });

    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_select_irblaster_devices, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView deviceListView = view.findViewById(R.id.deviceListView);
        mIRBlasterDeviceAdapter = new IRBlasterDeviceAdapter(mActivity);
        mIRBlasterDeviceAdapter.setIrDeviceModelList(deviceInfoList);
        deviceListView.setAdapter(mIRBlasterDeviceAdapter);
        deviceListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> args = new HashMap<>();
        // The request is scoped by the selected home id and the logged-in account's auid.
        args.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        args.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getAllIrDeviceInfo(args)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<List<DeviceFloorInfo>>>() {

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // Ties the request to this fragment's lifetime.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<DeviceFloorInfo>> value) {
                        super.onCustomNext(value);
                        // Only device rows are listed here; controller rows are left out.
                        List<IRRemoteItemInfo> deviceItemInfos = RemoteDataConverUtil.getDeviceItemInfos(value.getData());
                        deviceInfoList.clear();
                        deviceInfoList.addAll(deviceItemInfos);
                        mIRBlasterDeviceAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // getString needs the fragment to be attached, so the toast is shown only
                        // while the fragment is still added.
                        if(isAdded()){
                            OomiToast.showOomiToast(getString(R.string.unknown_error));
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the selection in the adapter and redraws the list so the marked row changes.
        mIRBlasterDeviceAdapter.setSelectPosition(position);
        mIRBlasterDeviceAdapter.notifyDataSetChanged();
    }
}
