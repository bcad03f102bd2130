/*
 * Lists the setting entries the server returns for the home held in
 * ManageHomeActivity.selectHomeInfo, and routes taps either to the host or to the location
 * screens. Every call casts mActivity to ManageHomeActivity, so only that activity can host this
 * page. Each request shows the loading dialog, runs on io threads through RxUtil.ioToMain, and
 * hands its subscription to the base fragment. The location path writes the home's id and name to
 * GSharedPreferences before it asks the server.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.HomeLocationInfo;
import com.fenrorel.ftnetworklibrary.request.model.BaseLocationRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.HandleBackInterface;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings page of the home picked in the list: its entries come from the server (proId 1 the
 * home's floors and rooms, proId 2 its location). Location reads the home's place back from the
 * server, then shows it on the map, or opens the set-location screen when none is stored.
 */
public class SettingHomeFragment extends BaseFragment implements View.OnClickListener,
        SettingHomeAdapter.OnItemClickListener, HandleBackInterface {

    /**
     * Created in onViewCreated, then refilled by each config reply.
     */
    private SettingHomeAdapter settingHomeAdapter;

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_manage_home, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        settingHomeAdapter = new SettingHomeAdapter(mActivity);
        // Taps come back to onItemClick with the entry's proId.
        settingHomeAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(settingHomeAdapter);
        ((ManageHomeActivity) mActivity).setTitleBar(this, selectHome().getName(), false, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the entries for the first showing; onHiddenChanged repeats the load each time the
        // page is shown again.
        getSettingHomeConfig();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again for another home: the title bar and the entries follow the home now picked.
        if (!hidden) {
            ((ManageHomeActivity) mActivity).setTitleBar(this, selectHome().getName(), false, false);
            getSettingHomeConfig();
        }
    }

    /**
     * Reads the host's current pick on every call instead of caching it, so requests and titles
     * always follow the home picked now.
     */
    private HomeInfo selectHome() {
        return ((ManageHomeActivity) mActivity).selectHomeInfo;
    }

    private void getSettingHomeConfig() {
        // The dialog is hidden in doFinally, which runs after success, after an error and on
        // disposal.
        DialogUtils.getInstance().showOomiDialog(mActivity);
        Map<String, String> body = new HashMap<>();
        // The body carries the signed-in account's auid and the picked homeId as plain strings.
        body.put("auid", AccountDOImpl.getLoginAccountAuid());
        body.put("homeId", selectHome().getHomeId());
        // Because ioToMain comes before map, the OomiHttpFilterDataFunction step and the observer
        // both run on the main thread.
        RetrofitUtil.getInstance().createGatewayApi().getSettingHomeConfig(body)
                .compose(RxUtil.<HttpResult<AllConfigInfoInPart>>ioToMain())
                .map(new OomiHttpFilterDataFunction<AllConfigInfoInPart>())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<AllConfigInfoInPart>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<AllConfigInfoInPart> result) {
                        // Replaces the adapter's whole list with the reply's config list, then
                        // redraws every row.
                        settingHomeAdapter.setConfigList(result.getData().getConfigList());
                        settingHomeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // On failure the list keeps the entries it had before.
                        showError(e);
                    }
                });
    }

    @Override
    public void onItemClick(int proId) {
        // Any proId other than 1 or 2 is ignored.
        if (proId == 1) {
            ((ManageHomeActivity) mActivity).showHomeAreaFragment();
        } else if (proId == 2) {
            // The location screens work on the home named here.
            GSharedPreferences.setSharedPreferences(GSharedPreferences.KEY_HOME_ID, selectHome().getHomeId());
            GSharedPreferences.setSharedPreferences(GSharedPreferences.KEY_HOME_NAME, selectHome().getName());
            // The two keys are stored before the request, so they are set even if the request
            // fails.
            getLocationInfo();
        }
    }

    /**
     * Reads the picked home's stored coordinates from the server and picks the next screen from
     * the reply.
     */
    private void getLocationInfo() {
        DialogUtils.getInstance().showOomiDialog(mActivity);
        BaseLocationRequest request = new BaseLocationRequest(AccountDOImpl.getLoginAccountAuid(), selectHome().getHomeId());
        // This path filters the reply with OomiHttpFilterCodeFunction, unlike the data filter used
        // for the config list.
        RetrofitUtil.getInstance().createGatewayApi().getLocationInfo(request)
                .compose(RxUtil.<HttpResult<HomeLocationInfo>>ioToMain())
                .map(new OomiHttpFilterCodeFunction<HttpResult<HomeLocationInfo>>())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<HomeLocationInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<HomeLocationInfo> result) {
                        HomeLocationInfo info = result.getData();
                        // A home counts as located only when both coordinates are present and
                        // non-zero. For example, latitude 31.2 with longitude 0 takes the
                        // set-location branch.
                        if (info != null && info.getLatitude() != null && info.getLongitude() != null
                                && info.getLatitude() != 0 && info.getLongitude() != 0) {
                            GSharedPreferences.setGisLocationState(true);
                            // Coordinates are stored as their string forms, so 31.2 and 121.5
                            // become "31.2" and "121.5".
                            GSharedPreferences.setLatLong(info.getLatitude() + "", info.getLongitude() + "");
                            Bundle bundle = new Bundle();
                            // The point is passed under key "LOCATION" as a Parcelable
                            // LatLonPoint, latitude first.
                            bundle.putParcelable("LOCATION", new LatLonPoint(info.getLatitude(), info.getLongitude()));
                            Intent intent = new Intent(mActivity, GHomeLocationShowActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            // Clears the located flag before the set-location screen opens.
                            GSharedPreferences.setGisLocationState(false);
                            startActivity(new Intent(mActivity, GSetLocationActivity.class));
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back button's id is acted on; clicks from any other view do nothing.
        if (v.getId() == R.id.btn_back) {
            ((ManageHomeActivity) mActivity).showManageHomeFragment();
        }
    }

    /**
     * Back always switches the host to the manage-home page and reports true.
     */
    @Override
    public boolean onBackPressed() {
        ((ManageHomeActivity) mActivity).showManageHomeFragment();
        return true;
    }
}
