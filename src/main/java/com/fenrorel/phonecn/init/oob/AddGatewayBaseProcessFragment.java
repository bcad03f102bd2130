/*
 * Runs the progress screen for adding a gateway. Subclasses chain the protected Single steps:
 * reset and reopen the P2P link, confirm it, read the gateway version, set the server URL, bind,
 * ping the server, send Wi-Fi details and poll the server. Most steps report progress or failure
 * by broadcasting an AddGateWayPrompt. The receiver registered in onAttach catches those
 * broadcasts and P2P error broadcasts. It appends each new prompt once to the list the
 * RecyclerView shows, and five seconds later hands bind or fail outcomes to the abstract
 * gatewayAlreadyBind or gatewayAddFail. The P2P connector is shared state: initP2P replaces it and
 * releaseP2P closes and nulls it.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.network.NetWorkUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseCube;
import com.fenrorel.phonecn.exception.P2pConnectException;
import com.fenrorel.phonecn.init.oob.utils.AddGateWayPrompt;
import com.fenrorel.phonecn.init.oob.utils.CheckAddGatewayRetryPredicate;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.listener.RecyclerItemClickListener;
import com.fenrorel.phonecn.popumenu.setting.gateway.version.GatewayCmdDelegate;
import com.fenrorel.phonecn.rx.P2pConnector;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.wifi.FTWifiHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AddGatewayBaseProcessFragment extends OOBBaseFragment {
    //广播
    public static final String ACTION_ADD_GATEWAY_PROCESS = "ACTION_ADD_GATEWAY_PROCESS";
    /**
     * Carries the AddGateWayPrompt as a Serializable; the receiver casts it back and switches on
     * it.
     */
    public static final String EXTRA_ADD_GATEWAY_WHICH_PROCESS_KEY = "EXTRA_ADD_GATEWAY_WHICH_PROCESS_KEY";
    /**
     * Optional string payload, attached only when non-empty; the receiver in this class never
     * reads it.
     */
    public static final String EXTRA_ADD_GATEWAY_PROCESS_DATA_KEY = "EXTRA_ADD_GATEWAY_PROCESS_DATA_KEY";

    /**
     * Set in onAttach by casting the host context, so the host must be a BaseOOBActivity or
     * attaching throws ClassCastException.
     */
    protected BaseOOBActivity activity;
    //p2p链接
    protected P2pConnector p2pConnector = null;
    /**
     * Handler bound to the thread that builds the fragment; postDelayedTask runs the five-second
     * outcome callbacks on it.
     */
    protected Handler mHandler = new Handler();
    /**
     * Read from fragment data in onViewCreated; checkGatewayAddStatus needs its serial number, so
     * polling must start after the view exists.
     */
    protected BaseCube baseCube;

    private RecyclerView rv_add_gateway_process;
    /**
     * Shared by reference with the adapter, so adding here and notifying redraws the rows; the
     * -20009 branch also checks it for LINK_P2P_SUCCESS.
     */
    private List<AddGateWayPrompt> processpPromptList = new ArrayList<>();
    private AddProcessPromptAdapter processPromptAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseOOBActivity) context;
        // Needs activity to be set on the line above, because registration goes through it.
        registerP2PErrorReceiver();
    }

    @Override
    protected View initView() {
        return View.inflate(activity, R.layout.fragment_add_gateway_process, null);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        activity.hideBack();
        activity.setTitleBarTitle(getString(R.string.add_gateway));
        activity.interceptBackButton(() -> {
           //拦截返回键,不做处理
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        baseCube = getData(BaseCube.class);

        rv_add_gateway_process = (RecyclerView) view.findViewById(R.id.rv_add_gateway_process);
        rv_add_gateway_process.setLayoutManager(new LinearLayoutManager(activity));
        processPromptAdapter = new AddProcessPromptAdapter(activity);
        processPromptAdapter.setPromptList(processpPromptList);
        rv_add_gateway_process.setAdapter(processPromptAdapter);
        //刚进来准备开始连接
        processpPromptList.add(AddGateWayPrompt.START_LINK_P2P);

        rv_add_gateway_process.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rv_add_gateway_process, new RecyclerItemClickListener.DefaultOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a NEED_NETWORK row reacts to taps; taps on other rows do nothing.
                if(processpPromptList.get(position) == AddGateWayPrompt.NEED_NETWORK){
                    //提示需要网络的时候，点击可以跳转系统wifi页面，方便操作
                    OobUtils.toWiFiSetPage(getActivity());
                }
            }
        }));
    }

    /**
     * Closes the current link, waits 15 s after a successful bind or 30 s otherwise, opens a fresh
     * keep-alive connector, then waits another 15 s before emitting true. From the bind-ok path
     * the whole step takes about 30 s. Because delay switches schedulers, initP2P runs off the
     * main thread.
     */
    protected Single<Boolean> bingGatewayProcessPrepareAgainConnectP2P(boolean isFromBindOk) {

        return Single.fromCallable(() -> {
            //先释放p2p
            releaseP2P();
            return true;
        }).delay(isFromBindOk ? 15 : 30, TimeUnit.SECONDS)
                //重新连接p2p
                .map(ignore ->{
                    initP2P();
                    return true;
                })
                .delay(15, TimeUnit.SECONDS)
                .doOnError(throwable -> sendAddGateWayProcess(AddGateWayPrompt.GATEWAY_ADD_FAIL));
    }

    /**
     * Each attempt emits after 2 s. The predicate resubscribes only for P2pConnectException, up to
     * 10 times, sleeping 3 s on the emitting thread before deciding, so a link that never comes up
     * fails after about 11 attempts. Success broadcasts LINK_P2P_SUCCESS, which also makes later
     * -20009 errors log only.
     */
    protected Single<Boolean> bingGatewayProcessCheckP2pConnected() {
        return GatewayCmdDelegate.checkP2pConnected()
                .delay(2, TimeUnit.SECONDS)
                .retry(10, throwable -> {
                    if (throwable instanceof P2pConnectException) {
                        Thread.sleep(3000);
                        return true;
                    } else {
                        Thread.sleep(3000);
                        return false;
                    }
                })
                .doOnError(throwable -> sendAddGateWayProcess(AddGateWayPrompt.GATEWAY_ADD_FAIL))
                .doOnSuccess(aBoolean -> sendAddGateWayProcess(AddGateWayPrompt.LINK_P2P_SUCCESS));
    }

    protected Single<String> bingGatewayProcessGetGatewayVersion() {
        // Single attempt with no retry or timeout; the version string feeds
        // judgeVersionGetAddress.
        return GatewayCmdDelegate.accessOnlyGatewayVersionInfo(activity)
                .doOnError(throwable -> sendAddGateWayProcess(AddGateWayPrompt.GATEWAY_ADD_FAIL));

    }

    /**
     * 判断3.0的网关兼容
     */
    protected String judgeVersionGetAddress(String gatewayVersion) {

        //3.0以下的网关,服务器地址是https就改成http
        String serverUrlAddress = UtilsSharedPreferences.getServerAddress(activity).toLowerCase();
        int gatewayMajorVersion = this.getVersion(gatewayVersion);
        if (gatewayMajorVersion < 3) {
            serverUrlAddress = serverUrlAddress.replace("https://", "http://");
        }
        return serverUrlAddress;
    }

    protected Single<Boolean> bingGatewayProcessSetGatewayUrl(String serverUrlAddress) {

        // Each error or 10 s timeout resubscribes, up to 3 retries (4 attempts), before the
        // failure prompt is broadcast once.
        return GatewayCmdDelegate.setGatewayUrl(activity, serverUrlAddress)
                .timeout(10, TimeUnit.SECONDS)
                .retry(3)
                .doOnError(throwable -> sendAddGateWayProcess(AddGateWayPrompt.GATEWAY_ADD_FAIL));
    }

    protected Single<String> afterBindV3GetGatewayResetFlag() {
        // Same retry policy as setting the URL; the emitted reset flag passes downstream, and
        // CONFIGURATION_GATEWAY_INFO is broadcast on success.
        return GatewayCmdDelegate.afterBindV3GetGatewayResetFlag(activity)
                .timeout(10, TimeUnit.SECONDS)
                .retry(3)
                .doOnSuccess(versionResetFlag -> sendAddGateWayProcess(AddGateWayPrompt.CONFIGURATION_GATEWAY_INFO))
                .doOnError(throwable -> sendAddGateWayProcess(AddGateWayPrompt.GATEWAY_ADD_FAIL));
    }

    protected Single<Boolean> bingGatewayV2() {

        // The 25 s timeout also covers the 5 s delay after a result. With up to 5 retries, six
        // attempts that all time out take about 150 s before the failure prompt.
        return GatewayCmdDelegate.bindV2Gateway(activity)
                .delay(5, TimeUnit.SECONDS)
                .timeout(25, TimeUnit.SECONDS)
                .retry(5)
                .doOnSuccess(versionResetFlag -> {
                    sendAddGateWayProcess(AddGateWayPrompt.CONFIGURATION_GATEWAY_INFO);
                })
                .doOnError(throwable -> {
                    sendAddGateWayProcess(AddGateWayPrompt.GATEWAY_ADD_FAIL);
                });
    }

    /**
     * The activity parameter hides the field, so the bind uses whichever context the caller
     * passes.
     */
    protected Single<Boolean> bingGatewayV3(Context activity, BaseCube baseCube) {

        return GatewayCmdDelegate.bindV3Gateway(activity, baseCube)
                .timeout(10, TimeUnit.SECONDS)
                .retry(3)
                .doOnError(throwable -> sendAddGateWayProcess(AddGateWayPrompt.GATEWAY_ADD_FAIL));
    }

    protected Single<Boolean> bingGatewayProcessCheckNetWork() {
        // Pings with a blocking call inside the emitter and skips signalling once the subscriber
        // is disposed, for example after the 10 s timeout. Unlike the other steps it broadcasts
        // nothing, so any failure prompt is left to the caller.
        return Single.create((SingleEmitter<Boolean> e) -> {
            boolean success = NetWorkUtil.pingNetWork(UtilsSharedPreferences.getServerAddress(activity));
            if (!e.isDisposed()) {
                if (success) {
                    e.onSuccess(true);
                } else {
                    e.onError(new ConnectException("无法ping通服务器"));
                }
            }
        })
                .delay(2, TimeUnit.SECONDS)
                .timeout(10, TimeUnit.SECONDS)
                .retry(3);
    }

    /**
     * 发送WiFi信息给网关
     */
    protected Single<Boolean> bingGatewayProcessSendWiFiInfoToGateWay() {
        // Defers the send until subscription and emits true once the command has been issued.
        return Single.fromCallable(() -> {
            sendWiFiInfoToGateWay();
            return true;
        });
    }
    protected void sendWiFiInfoToGateWay(){

        FTWifiHelper.FTWifiInfo ftWifiInfo = FTWifiHelper.getInstance(activity).getFTWifiInfo();
        // Takes SSID and password from the phone's current Wi-Fi info and passes them to the
        // gateway over the P2P command channel.
        FTP2PCMD.sendTouchWifiToCube(ftWifiInfo.getSSID(),ftWifiInfo.getPwd());
        sendAddGateWayProcess(AddGateWayPrompt.SEND_WIFI);
    }

    /**
     * 通过轮询检查网关添加状态
     */
    protected void checkGatewayAddStatus(String status) {
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始~~~checkGatewayAddStatus");
        HashMap<String, String> params = new HashMap<>();
        params.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        params.put("sn", baseCube.getCubeSN());
        // devResetStatus is sent only when a non-empty status is given; auid and sn are always
        // included.
        if (!TextUtils.isEmpty(status)) {
            params.put("devResetStatus", status);
        }
        // Waits 5 s, turns error codes into OomiHttpCodeException, and retries as
        // CheckAddGatewayRetryPredicate decides. The timeout comes after the retry, so four
        // minutes caps all attempts together, and results arrive on the main thread.
        RetrofitUtil.getInstance().createGatewayApi().checkGatewayAddStatus(params)
                .delay(5, TimeUnit.SECONDS)
                .map(new OomiHttpFilterCodeFunction<>())
                .retry(new CheckAddGatewayRetryPredicate())
                .timeout(4, TimeUnit.MINUTES)
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> {
                    sendAddGateWayProcess(AddGateWayPrompt.START_CHECK_GATEWAY_ADD_STATUS);
                })
                .subscribe(new DefaultGlobalObserver<HttpResult>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // Ties the subscription to the fragment's lifetime so polling stops when
                        // it is destroyed.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult value) {
                        //添加成功，将定时器取消
                        activity.closeTimingAddGatewayAfterQR();
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "checkGatewayAddStatus返回码:" + value.code);
                        sendAddGateWayProcess(AddGateWayPrompt.CHECK_GATEWAY_ADD_SUCCESS);
                        //将Gateway的Icon添加到桌面
                        OobUtils.addGateWaySuccessToDeskTop(activity);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "checkGatewayAddStatus:onCustomError" + e.toString());
                        if (e instanceof OomiHttpCodeException) {
                            String code = ((OomiHttpCodeException) e).getCode();
                            // Code "4355" maps to the already-bound prompt; any other server code,
                            // or an error without one, maps to the failure prompt.
                            switch (code) {
                                case "4355":
                                    sendAddGateWayProcess(AddGateWayPrompt.GATEWAY_ALREADY_BIND_BY_HTTP_CHECK);
                                    break;
                                default:
                                    sendAddGateWayProcess(AddGateWayPrompt.GATEWAY_ADD_FAIL);
                                    break;
                            }
                        } else {
                            sendAddGateWayProcess(AddGateWayPrompt.GATEWAY_ADD_FAIL);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterP2PErrorReceiver();
        // Undoes the receiver registration from onAttach and closes any open connector.
        releaseP2P();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * p2p进行的一些工具方法
     */
    protected void initP2P() {

        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","==============initP2P");
        // Overwrites the field; the prepare-again step calls releaseP2P before this, so the
        // earlier link is closed first.
        p2pConnector = new P2pConnector();
        //要保持p2p通道
        p2pConnector.openAndKeepP2pAlive(true);
    }

    protected void releaseP2P() {

        // The null check makes repeated calls harmless, for example onDestroyView after the
        // prepare-again step already released the link.
        if (p2pConnector != null) {
            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","==============releaseP2P");
            p2pConnector.closeP2p();
            p2pConnector = null;
        }
    }

    protected void postDelayedTask(long delayMillis, Runnable runnable) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Takes the part before the first dot as the major version: "3.1.2" gives 3. Empty input, or a
     * non-numeric part such as "v3", gives 2.
     */
    protected int getVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            try {
                String[] temp = version.split("\\.");
                return Integer.parseInt(temp[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
        }
        return 2;
    }


    /**
     * 处理p2p错误和添加网关流程的广播
     */
    private BroadcastReceiver action_add_gateway = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips broadcasts once the fragment is detached, since every branch touches the list,
            // adapter or activity.
            if (!isAdded()) {
                return;
            }
            String action = intent.getAction();
            if ("ACTION_P2P_ERROR".equals(action)) {
                // A missing code reads as -777, which lands in the default branch and is logged
                // because it is negative.
                int errorCode = intent.getIntExtra("EXTRA_P2P_ERROR_CODE", -777);
                switch (errorCode) {
                    case -20009://user 帐号被绑定了
                        // The bound prompt goes out only while the link is unconfirmed; after
                        // LINK_P2P_SUCCESS a -20009 is only logged.
                        if (!processpPromptList.contains(AddGateWayPrompt.LINK_P2P_SUCCESS)) {
                            sendAddGateWayProcess(AddGateWayPrompt.GATEWAY_ALREADY_BIND_BY_P2P_CHECK);
                        }
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", " ACTION_P2P_ERROR showUserGatewayBound!" + errorCode);
                        break;
                    case -90://SDK_ERR_TIME_OUT 超时
                    case -20011://连接超时
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", " ACTION_P2P_ERROR showP2pLinckTimeOut!" + errorCode);
                        break;

                    default:
                        if (errorCode < 0) {
                            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "ACTION_P2P_ERROR showP2pLinckFail!" + errorCode);
                        }
                        break;
                }
            } else if (ACTION_ADD_GATEWAY_PROCESS.equals(action)) {
                AddGateWayPrompt addGatewayProcess = (AddGateWayPrompt) intent.getSerializableExtra(EXTRA_ADD_GATEWAY_WHICH_PROCESS_KEY);
                FTLogUtil.getInstance().d("ACTION_ADD_GATEWAY_PROCESS", "具体到了哪一步?" + addGatewayProcess.name());
                //网关已被绑定或添加失败时,延迟后终止整个流程
                switch (addGatewayProcess) {
                    case GATEWAY_ALREADY_BIND_BY_HTTP_CHECK:
                    case GATEWAY_ALREADY_BIND_BY_P2P_CHECK:
                        // Bound prompts schedule gatewayAlreadyBind and return at once, so they
                        // are never appended to the list; a failure prompt is both scheduled and
                        // appended.
                        postDelayedTask(5000, () -> {
                            // Re-checked because the fragment may have been detached during the
                            // five-second wait.
                            if (isAdded()) {
                                if (activity != null) {
                                    activity.closeTimingAddGatewayAfterQR();
                                }
                                gatewayAlreadyBind();
                            }
                        });
                        return;
                    case GATEWAY_ADD_FAIL:
                        postDelayedTask(5000, () -> {
                            if (isAdded()) {
                                if (activity != null) {
                                    activity.closeTimingAddGatewayAfterQR();
                                }
                                gatewayAddFail();
                            }
                        });
                        break;
                    default:
                        break;
                }
                // The adapter is null until onViewCreated, so prompts arriving earlier are
                // dropped.
                if (processPromptAdapter != null) {
                    // Each prompt appears at most once, in first-arrival order, and the list
                    // scrolls to the newest row.
                    if (!processpPromptList.contains(addGatewayProcess)) {
                        processpPromptList.add(addGatewayProcess);
                        processPromptAdapter.notifyDataSetChanged();
                        rv_add_gateway_process.scrollToPosition(processpPromptList.size() - 1);
                    }
                }
            }
        }
    };

    /**
     * 添加失败，按照规定流程处理
     */
    protected abstract void gatewayAddFail();

    /**
     * 网关已经被绑定
     */
    protected abstract void gatewayAlreadyBind();

    /**
     * Does nothing before onAttach sets activity. A receiver registered without a handler runs on
     * the main thread, so steps on background threads update the list only through this broadcast.
     */
    protected void sendAddGateWayProcess(AddGateWayPrompt process, String data) {
        if (activity != null) {
            Intent intent = new Intent(ACTION_ADD_GATEWAY_PROCESS);
            intent.putExtra(EXTRA_ADD_GATEWAY_WHICH_PROCESS_KEY, process);
            if (!TextUtils.isEmpty(data)) {
                intent.putExtra(EXTRA_ADD_GATEWAY_PROCESS_DATA_KEY, data);
            }
            activity.sendBroadcast(intent);
        }
    }

    protected void sendAddGateWayProcess(AddGateWayPrompt process) {
        sendAddGateWayProcess(process, null);
    }

    /**
     * 注册错误广播
     */
    private void registerP2PErrorReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        // One receiver handles both P2P errors and progress prompts.
        intentFilter.addAction("ACTION_P2P_ERROR");
        intentFilter.addAction(ACTION_ADD_GATEWAY_PROCESS);
        // On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(action_add_gateway, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(action_add_gateway, intentFilter);
        }
    }

    private void unregisterP2PErrorReceiver() {
        try {
            // Unregistering a receiver that is not registered throws, so a repeated teardown is
            // caught and logged.
            activity.unregisterReceiver(action_add_gateway);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
