/*
 * Shows a vertical list of configuration entries for one device. The entries come from the gateway
 * API, queried with the device's uuid and the logged-in account's auid. onCreate attaches
 * DeviceAboutAdapter to an empty placeholder list, shows the loading dialog and sends the request,
 * and doFinally hides the dialog after success or error. On success the placeholder is replaced by
 * the server's config list minus one entry, and the adapter is refreshed. The subscription goes to
 * addDisposableUtilDestroy so it ends with the activity.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.DeviceAboutAdapter;
import com.fenrorel.phonecn.rx.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceAboutActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private DeviceAboutAdapter deviceAboutAdapter;
    private DeviceInfo deviceInfo;
    private List<UIPartConfigDetailInfo> deviceConfigDetailInfoList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_about);
        // The "deviceInfo" extra has to be present, because its uuid is read without a check when
        // the request is built below.
        deviceInfo = (DeviceInfo) this.getIntent().getSerializableExtra("deviceInfo");
        findViewById(R.id.device_about_detail_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        deviceAboutAdapter = new DeviceAboutAdapter();
        deviceAboutAdapter.setContext(this);
        // The adapter gets the empty placeholder first so the RecyclerView can lay out before the
        // response arrives. The response later replaces this list rather than filling it.
        deviceAboutAdapter.setDeviceConfigDetailInfoList(deviceConfigDetailInfoList);
        recyclerView.setAdapter(deviceAboutAdapter);
        DialogUtils.getInstance().showOomiDialog(this);
        HashMap mRequestMap = new HashMap<>();
        mRequestMap.put("devUuid", deviceInfo.getDeviceUuid());
        mRequestMap.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        // OomiHttpFilterDataFunction runs in the map step before any result reaches onCustomNext.
        // ioToMain delivers the callbacks on the main thread, where the adapter may be touched.
        RetrofitUtil.getInstance().createGatewayApi().getDeviceAboutConfigDetail(mRequestMap)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new GlobalObserver<HttpResult<AllConfigInfoInPart>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<AllConfigInfoInPart> httpResult) {
                        AllConfigInfoInPart allConfigInTabInfo = httpResult.getData();
                        if (allConfigInTabInfo == null) {
                            return;
                        }
                        // The field now points at the response's own list, so the removal below
                        // edits that list in place.
                        deviceConfigDetailInfoList = allConfigInTabInfo.getConfigList();
                        if (deviceConfigDetailInfoList == null) {
                            return;
                        }
                        // Only the first entry whose proId is 1 is dropped, and the break ends the
                        // scan, so ids [2,1,1] become [2,1]. Without the break, removing at i
                        // would shift the next element into slot i and the loop would step past
                        // it. Id 1 is the one DeviceJoinOomiActivity routes to addGateway.
                        for (int i = 0; i < deviceConfigDetailInfoList.size(); i++) {
                            UIPartConfigDetailInfo uiPartConfigDetailInfo = deviceConfigDetailInfoList.get(i);
                            if (uiPartConfigDetailInfo.getProId() == 1) {
                                deviceConfigDetailInfoList.remove(i);
                                break;
                            }
                        }
                        // The list is handed over again because the adapter still holds the old
                        // placeholder reference.
                        deviceAboutAdapter.setDeviceConfigDetailInfoList(deviceConfigDetailInfoList);
                        deviceAboutAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Errors show the generic data-parsing message, and the list keeps
                        // whatever it held before.
                        showError(e, R.string.data_parsing_error);
                    }

                    @Override
                    public void onCustomComplete() {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.device_about_detail_back) {
            finish();
        }
    }

    @Override
    protected void reInitView() {

    }
}
