/*
 * Lists the Wi-Fi networks the gateway reports, leaves out the one named in the arguments, and
 * opens the password screen for the network the user taps. A timer's subscription sends the list
 * request over P2P and shows loading. The reply comes back later as a broadcast whose JSON body
 * the receiver parses into the adapter. A reply cancels the timer; without one, the timer tick
 * just hides the loading indicator. The current network name and the parsed list go through the
 * companion AutoSaveState class, so a recreated fragment can show the saved list.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.p2p.model.CmdCallback;
import com.fenrorel.phonecn.p2p.model.WifiForServerInfo;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxOomiTool;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import io.github.prototypez.savestate.core.annotation.AutoRestore;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.List;

public class GatewayWifiListFragment extends BaseSettingFragment {
    public static final String BS_TAG = "GatewayWifiList";
    private static final String CURRENT_WIFI = "CURRENT_WIFI";
    /**
     * Read in onActivityCreated; when true, saved fields are restored from the bundle before the
     * base class runs.
     */
    private static boolean __prototype_z_enable_save_state = true;

    @AutoRestore
    String currentWifi;

    public static GatewayWifiListFragment newInstance(String ssid) {
        Bundle args = new Bundle();
        args.putString(CURRENT_WIFI, ssid);
        GatewayWifiListFragment fragment = new GatewayWifiListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentWifi = getArguments().getString(CURRENT_WIFI, "");
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_gateway_wifi_list, null);
    }

    private TextView tvWifiName;
    private RecyclerView rvWifiList;
    private WifiListAdapter wifiListAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header row shows the current network with the selected mark; its placeholder and
        // divider are hidden, and it is not part of the tappable list.
        TextView tvWifiName = view.findViewById(R.id.tv_wifi_name);
        tvWifiName.setText(currentWifi);
        View viewPlaceHolder = view.findViewById(R.id.view_placeholder);
        viewPlaceHolder.setVisibility(View.GONE);
        View line = view.findViewById(R.id.setting_item_line);
        line.setVisibility(View.GONE);
        ImageView ivWifiConnected = view.findViewById(R.id.iv_wifi_selected);
        ivWifiConnected.setVisibility(View.VISIBLE);

        rvWifiList = view.findViewById(R.id.rv_wifi_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWifiList.setLayoutManager(layoutManager);
        wifiListAdapter = new WifiListAdapter(R.layout.item_gateway_wifi);
        // A tap hands the item at that adapter position to navigateEnterPwd, which pushes the
        // password screen for its name.
        wifiListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WifiForServerInfo wifi = wifiListAdapter.getItem(position);
                navigateEnterPwd(wifi);
            }
        });
        rvWifiList.setAdapter(wifiListAdapter);

        // Registered in onViewCreated, which runs before onActivityCreated sends the request, so
        // the receiver exists before the reply can arrive.
        registerWifiReceiver();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (__prototype_z_enable_save_state && savedInstanceState != null) {
            // Restoring before the branch below fills wifis and currentWifi, so a recreated
            // fragment with a saved list takes the showWifiList path.
            GatewayWifiListFragmentAutoSaveState.onRestoreInstanceState(this, savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
        // A fresh start, or a recreation with no saved list, asks the gateway for the list. Otherwise
        // the saved list is shown without a new request.
        if(savedInstanceState == null || wifis == null) {
            accessWifiList();
        } else {
            showWifiList();
        }
    }

    @AutoRestore
    List<WifiForServerInfo> wifis;
    private BroadcastReceiver wifiListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_RECV_GATEWAY_WIFI_LIST".equals(intent.getAction())) {
                // A reply ends the wait, so showWifiList hides the loading indicator instead of
                // the timer tick.
                RxOomiTool.cancelAction(accessWifiListTimer);
                String wifiListStr = intent.getStringExtra("EXTRA_GATEWAY_WIFI_LIST");

                // The TypeToken captures the nested generic type Gson needs to build a CmdCallback
                // holding a List of WifiForServerInfo.
                Type type = new TypeToken<CmdCallback<List<WifiForServerInfo>>>() {}.getType();
                CmdCallback<List<WifiForServerInfo>> wifiList =
                        (CmdCallback<List<WifiForServerInfo>>) JsonUtils.fromJson(wifiListStr, type);

                // A reply whose result flag is false leaves wifis and the adapter unchanged.
                if (wifiList.isResult()) {
                    wifis = wifiList.getValue();
                    // 去掉当前连接的wifi
                    for (WifiForServerInfo info : wifis) {
                        // Only the first entry whose name equals currentWifi is removed. The break
                        // ends the loop right after the removal, so iteration never continues over
                        // the changed list.
                        if(info.getWifiName().equals(currentWifi)){
                            wifis.remove(info);
                            break;
                        }
                    }
                    showWifiList();
                }
            }
        }
    };

    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RECV_GATEWAY_WIFI_LIST");
        registerBroadcast(wifiListReceiver, intentFilter);
    }

    private Disposable accessWifiListTimer;
    private void accessWifiList() {
        // doOnSubscribe runs at subscription, so the getWifiList command and the loading indicator
        // start at once. The emitted Long only hides the loading indicator, so a gateway that
        // never replies leaves the list empty.
        accessWifiListTimer = RxOomiTool.actionTimer()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        FTP2PCMD.getWifiList();
                        showLoading();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        hideLoading();
                    }
                });
    }

    private void showWifiList() {
        hideLoading();
        // addData appends to what the adapter already holds; with no list yet, nothing is added.
        if (wifis != null) {
            wifiListAdapter.addData(wifis);
        }
    }

    public void navigateEnterPwd(WifiForServerInfo wifi) {
        // Passes only the network name; the password fragment builds its title from it.
        FragmentUtil.addFragmentBackStack(getFragmentManager(), R.id.layout_content,
                GatewayWifiPwdFragment.newInstance(wifi.getWifiName()), GatewayWifiPwdFragment.BS_TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes currentWifi and the list as JSON into the bundle that onActivityCreated restores
        // from.
        GatewayWifiListFragmentAutoSaveState.onSaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending request timer when the fragment is destroyed.
        RxOomiTool.cancelAction(accessWifiListTimer);
        super.onDestroy();
    }

    /**
     * Binds each network to one row that shows only its name.
     */
    public static class WifiListAdapter extends BaseQuickAdapter<WifiForServerInfo, BaseViewHolder> {

        public WifiListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, WifiForServerInfo item) {
            holder.setText(R.id.tv_wifi_name, item.getWifiName());
        }
    }
}
