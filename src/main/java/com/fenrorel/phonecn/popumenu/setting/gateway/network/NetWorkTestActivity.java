/*
 * Runs a three-step connectivity check for the gateway (HTTPS, then HTTP, then a check against the
 * broker host) and shows each step's result as it arrives. Each stage reports by broadcasting a
 * GateWayCheckPrompt tagged with the current run token. The receiver, registered in onCreate,
 * appends the prompt to processpPromptList and refreshes the adapter only when the token matches
 * the current run. The re-check button resets the list and starts a new run with a fresh token.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.checknet.TestNetWorkUtils;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.NetworkUtils;
import com.fenrorel.wifi.FTWifiHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class NetWorkTestActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv_network_process;
    public static final String EXTRA_CHECK_GATEWAY_WHICH_PROCESS_KEY = "EXTRA_CHECK_GATEWAY_WHICH_PROCESS_KEY";

    /**
     * This list is shared by reference with the adapter. It changes only in the receiver and in
     * reStart, and both run on the main thread.
     */
    private List<GateWayCheckPrompt> processpPromptList = new ArrayList<>();

    private static final String EXTRA_CHECK_GATEWAY_RUN_TOKEN_KEY = "EXTRA_CHECK_GATEWAY_RUN_TOKEN_KEY";

    /**
     * The token is volatile because it is written on the main thread and read by
     * sendGateWayCheckProcess, which can run on the worker thread used by the map and error
     * functions.
     */
    private volatile String checkRunToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_test);
        // The receiver must be registered before startCheck, which broadcasts START_CHECK right
        // away.
        registerReceiver();
        initView();
        startCheck();
    }

    private void initView() {
        findViewById(R.id.radioButton_back).setOnClickListener(this);
        findViewById(R.id.re_check).setOnClickListener(this);
        rv_network_process = findViewById(R.id.rv_network_process);
        rv_network_process.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CheckGatewayProcessPromptAdapter(this);
        adapter.setPromptList(processpPromptList);
        rv_network_process.setAdapter(adapter);

        // The SSID is read once at creation and is not refreshed on re-check.
        String currentSSID = FTWifiHelper.getInstance(this).getConnectedSSID();
        TextView tv_ssid = findViewById(R.id.tv_ssid);
        tv_ssid.setText("Wi-Fi SSID : " + currentSSID);

        TextView textView_title = findViewById(R.id.textView_title);
        textView_title.setText(R.string.gateway_config_item_check_network);
    }

    public static final String ACTION_CHECK_GATEWAY_PROCESS = "ACTION_CHECK_GATEWAY_PROCESS";

    private CheckGatewayProcessPromptAdapter adapter;

    private void startCheck() {

        // A new random token per run makes broadcasts from an earlier run fail the receiver's
        // comparison.
        checkRunToken = UUID.randomUUID().toString();
        sendGateWayCheckProcess(GateWayCheckPrompt.START_CHECK);

        // Stages run in sequence. Each HTTP stage reports through its map function on success or
        // through onErrorReturn on error, then yields an HttpResult so the next flatMap still
        // runs. The broker check ignores the earlier results and emits a Boolean. Results
        // therefore arrive in the order START_CHECK, HTTPS_*, HTTP_*, MQTT_*.
        TestNetWorkUtils.newInstance()
                .createHttpsCheckGateWayNetApi()
                .checkServerConnectivity()
                .map(new HttpsFunctionMap())
                .onErrorReturn(new HttpsFunctionError())
                .flatMap(httpResult -> TestNetWorkUtils.newInstance()
                        .createHttpCheckGateWayNetApi()
                        .checkServerConnectivity()
                        .map(new HttpFunctionMap())
                        .onErrorReturn(new HttpFunctionError()))
                .flatMap(httpResult -> NetworkUtils.asynCheckNetwork("broker.example"))
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<Boolean>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        super.onCustomSubscribe(disposable);
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(Boolean connected) {
                        super.onCustomNext(connected);
                        if (connected) {
                            sendGateWayCheckProcess(GateWayCheckPrompt.MQTT_SUCCESS);
                        } else {
                            sendGateWayCheckProcess(GateWayCheckPrompt.MQTT_FAIL);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable throwable) {
                        super.onCustomError(throwable);
                        // An error from the broker check, or one not absorbed by the earlier
                        // stages, is also shown as MQTT_FAIL.
                        sendGateWayCheckProcess(GateWayCheckPrompt.MQTT_FAIL);
                    }
                });
    }

    /**
     * Reports success only when the response code equals Code.OPERATE_SUCCESS; any other code
     * reports HTTPS_FAIL. The result is passed on unchanged.
     */
    private class HttpsFunctionMap implements Function<HttpResult, HttpResult> {
        @Override
        public HttpResult apply(HttpResult httpResult) throws Exception {
            if (Code.OPERATE_SUCCESS.equals(httpResult.getCode())) {
                sendGateWayCheckProcess(GateWayCheckPrompt.HTTPS_SUCCESS);
            } else {
                sendGateWayCheckProcess(GateWayCheckPrompt.HTTPS_FAIL);
            }

            return httpResult;
        }
    }

    private class HttpFunctionMap implements Function<HttpResult, HttpResult> {
        @Override
        public HttpResult apply(HttpResult httpResult) throws Exception {
            if (Code.OPERATE_SUCCESS.equals(httpResult.getCode())) {
                sendGateWayCheckProcess(GateWayCheckPrompt.HTTP_SUCCESS);
            } else {
                sendGateWayCheckProcess(GateWayCheckPrompt.HTTP_FAIL);
            }
            return httpResult;
        }
    }

    private class HttpsFunctionError implements Function<Throwable, HttpResult> {

        @Override
        public HttpResult apply(Throwable throwable) throws Exception {
            sendGateWayCheckProcess(GateWayCheckPrompt.HTTPS_FAIL);
            // The empty HttpResult only keeps the chain going; the next stage never reads it.
            return new HttpResult();
        }
    }

    private class HttpFunctionError implements Function<Throwable, HttpResult> {
        @Override
        public HttpResult apply(Throwable throwable) throws Exception {
            sendGateWayCheckProcess(GateWayCheckPrompt.HTTP_FAIL);
            return new HttpResult();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioButton_back:
                finish();
                break;
            case R.id.re_check:
                reStart();
                break;
        }
    }

    /**
     * Clearing the list and refreshing empties the screen before startCheck posts START_CHECK
     * under the new token.
     */
    private void reStart() {
        releaseDisposable();
        processpPromptList.clear();
        adapter.notifyDataSetChanged();
        startCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    protected void sendGateWayCheckProcess(GateWayCheckPrompt processInfo) {
        Intent intent = new Intent(ACTION_CHECK_GATEWAY_PROCESS);
        intent.putExtra(EXTRA_CHECK_GATEWAY_WHICH_PROCESS_KEY, processInfo);
        intent.putExtra(EXTRA_CHECK_GATEWAY_RUN_TOKEN_KEY, checkRunToken);
        // Limiting the broadcast to this app's package keeps it from being delivered to other
        // apps.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private BroadcastReceiver check_gateway_process = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_CHECK_GATEWAY_PROCESS:
                    // The field is read once into a local, so the null check and the comparison
                    // use the same value.
                    String runToken = checkRunToken;
                    if (runToken == null || !runToken.equals(intent.getStringExtra(EXTRA_CHECK_GATEWAY_RUN_TOKEN_KEY))) {
                        break;
                    }
                    Object extra = intent.getSerializableExtra(EXTRA_CHECK_GATEWAY_WHICH_PROCESS_KEY);
                    // A missing extra or one of another type becomes null and is skipped.
                    GateWayCheckPrompt processInfo = extra instanceof GateWayCheckPrompt ? (GateWayCheckPrompt) extra : null;
                    // A prompt already in the list is not added again, so each result appears at
                    // most once per run.
                    if (adapter != null && processInfo != null && !processpPromptList.contains(processInfo)) {
                        processpPromptList.add(processInfo);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the newest row, the last index of the current item count.
                        rv_network_process.scrollToPosition(rv_network_process.getAdapter().getItemCount() - 1);
                    }
                    break;
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CHECK_GATEWAY_PROCESS);
        registerReceiver(check_gateway_process, intentFilter);
    }

    private void unregisterReceiver() {
        // unregisterReceiver throws if the receiver is not registered, so the exception is caught
        // and printed instead of crashing onDestroy.
        try {
            unregisterReceiver(check_gateway_process);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
