/*
 * Runs the Wi-Fi flow for adding a gateway. onCreate schedules P2P setup one second later, and
 * onViewCreated starts a chain that waits for the P2P connection, reads the gateway version and
 * branches on it. For version 3 and up, it sets the server URL, binds the V3 gateway, reads the
 * reset flag, sends the Wi-Fi credentials, waits seven seconds, releases P2P, checks the phone's
 * network and then checks the add status. For older gateways, it sets the URL, sends the
 * credentials, waits, checks the network, reconnects P2P, binds the V2 gateway and then checks the
 * add status. Each subscription's disposable is handed to addDisposableUtilDestroy, and each
 * stage's errors are only logged.
 */
package com.fenrorel.phonecn.init.oob;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseCube;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.init.oob.utils.AddGateWayPrompt;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.NetworkUtils;
import com.fenrorel.util.UtilsSharedPreferences;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class AddGatewayUseWiFiProcessFragment extends AddGatewayBaseProcessFragment
{
    public static final String BS_TAG = AddGatewayUseWiFiProcessFragment.class.getSimpleName();
    /**
     * Passed to AddGatewayFailFragment so the failure screen is opened with this mode as its
     * argument.
     */
    private static final String USE_WIFI = "USE_WIFI";
    /**
     * Built lazily by showWifiDialog and reused afterwards, so repeated calls never stack new
     * dialog instances.
     */
    private OomiOneOptionsDialog wifiHintDialog = null;

    public static AddGatewayUseWiFiProcessFragment newInstance()
    {
        return new AddGatewayUseWiFiProcessFragment();
    }

    /**
     * Hands the cube to setData before the fragment is attached, and it is stored as the data for
     * the binding steps.
     */
    public static AddGatewayUseWiFiProcessFragment newInstance(BaseCube baseCube)
    {
        AddGatewayUseWiFiProcessFragment fragment = newInstance();
        fragment.setData(baseCube);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Starts P2P one second after creation, while the chain started in onViewCreated first
        // waits on bingGatewayProcessCheckP2pConnected, so the two meet at the connection check.
        postDelayedTask(1000, () -> initP2P());
    }

    /**
     * Replaces the progress screen with the "already bound" screen in layout_content.
     */
    protected void gatewayAlreadyBind()
    {
        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, AddGatewayBoundFragment.newInstance(), "AddGatewayBoundFragment");
    }

    protected void gatewayAddFail()
    {
        // Opens the failure screen tagged with USE_WIFI.
        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, AddGatewayFailFragment.newInstance(USE_WIFI), "AddGatewayFailFragment");
    }

    @Override
    protected View initView()
    {
        return super.initView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The whole add flow starts here, once per view creation.
        bingGatewayProcessUseWiFi();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * The first stage, shared by both gateway generations: P2P connected, then the version string,
     * delivered on the main thread through RxUtil.ioToMainSingle.
     */
    private void bingGatewayProcessUseWiFi()
    {
        bingGatewayProcessCheckP2pConnected()
                .flatMap((p2pConnected -> {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "P2P连接成功");
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始获取网关版本");
                    return bingGatewayProcessGetGatewayVersion();
                }))
                .compose(RxUtil.ioToMainSingle())
                .subscribe(new SingleObserver<String>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        AddGatewayUseWiFiProcessFragment.this.addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onSuccess(String version)
                    {
                        // The server address is chosen from the raw version string, before the
                        // string is parsed into a number.
                        String gatewayServerAddress = judgeVersionGetAddress(version);
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "获取网关版本:" + version);
                        // A parsed version of 3 or more takes the V3 flow, and anything lower,
                        // such as 2, takes the 2.x flow.
                        int verInt = getVersion(version);
                        if (verInt >= 3)
                        {
                            bingGateway3XProcessUseWiFi(gatewayServerAddress);
                        }
                        else
                        {
                            bingGateway2XProcessUseWiFi(gatewayServerAddress);
                        }

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // A failure here only logs, so the screen stays as it is and no failure
                        // page is shown from this path.
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", e.toString());

                    }
                });

    }

    /**
     * Binds a 3.x gateway while P2P is still up, because both the bind and the reset-flag read
     * happen before the Wi-Fi credentials are sent.
     */
    private void bingGateway3XProcessUseWiFi(String gatewayServerAddress)
    {

        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始设置网关服务器地址:" + gatewayServerAddress);
        bingGatewayProcessSetGatewayUrl(gatewayServerAddress)
                .flatMap((setResult) -> {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "设置网关服务器地址成功~");
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始绑定V3Gateway");
                    return bingGatewayV3(activity, baseCube);
                })
                .flatMap((bindGatewayResult) -> {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "绑定V3Gateway成功");
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始获取网关是否被重置状态~");

                    // The reset flag read here is carried into the final status check.
                    return afterBindV3GetGatewayResetFlag();

                })
                .compose(RxUtil.ioToMainSingle())
                .subscribe(new SingleObserver<String>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        AddGatewayUseWiFiProcessFragment.this.addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onSuccess(String ResetFlag)
                    {
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "获取网被重置状态结果:" + ResetFlag);
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始发送WIFI账号密码");
                        // The credentials are sent, then a 7000 ms wait runs before P2P is
                        // released and the phone's own network is tested.
                        sendWiFiInfoToGateWay();
                        postDelayedTask(7000, () -> {
                            releaseP2P();

                            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始检测系统是否有网");
                            // Tests whether the stored server address is reachable from the phone.
                            NetworkUtils.asynCheckNetwork(UtilsSharedPreferences.getServerAddress(activity), hasNetwork -> {
                                FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "检测系统是否有网结果:" + hasNetwork);
                                if (!hasNetwork)
                                {
                                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始切换系统有网的WIFI");
                                    // With no network the user is prompted to switch Wi-Fi, but
                                    // the status check below still runs in both cases.
                                    sendAddGateWayProcess(AddGateWayPrompt.NEED_NETWORK);
                                }
                                //查询网关状态
                                checkGatewayAddStatus(ResetFlag);
                            });

                        });

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", e.toString());
                    }
                });
    }

    /**
     * Binds a 2.x gateway. Here the credentials are sent before binding, so P2P is not released
     * here and is reconnected in startBindV2GateWay.
     */
    private void bingGateway2XProcessUseWiFi(String gatewayServerAddress)
    {

        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始设置网关服务器地址:" + gatewayServerAddress);
        bingGatewayProcessSetGatewayUrl(gatewayServerAddress)
                .compose(RxUtil.ioToMainSingle())
                .subscribe(new SingleObserver<Boolean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        AddGatewayUseWiFiProcessFragment.this.addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onSuccess(Boolean rt)
                    {
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "设置网关服务器地址成功~");
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始发送WIFI账号密码");
                        sendWiFiInfoToGateWay();
                        postDelayedTask(7000, () -> {

                            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始检测系统是否有网");
                            NetworkUtils.asynCheckNetwork(UtilsSharedPreferences.getServerAddress(activity), hasNetwork -> {
                                FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始检测系统是否有网结果:" + hasNetwork);
                                if (!hasNetwork)
                                {
                                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始切换系统有网的WIFI");
                                    sendAddGateWayProcess(AddGateWayPrompt.NEED_NETWORK);
                                }
                                // The network result decides how the P2P reconnect is prepared.
                                startBindV2GateWay(hasNetwork);
                            });

                        });

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", e.toString());
                    }
                });
    }

    /**
     * Re-initialises P2P based on hasNetwork, waits for the connection again, then binds the V2
     * gateway, in that order, since binding needs the new connection.
     */
    private void startBindV2GateWay(boolean hasNetwork)
    {
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始重连P2P");
        bingGatewayProcessPrepareAgainConnectP2P(hasNetwork)
                .flatMap((rt) ->
                {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "再次初始化P2P结束");
                    return this.bingGatewayProcessCheckP2pConnected();
                })
                .flatMap(connected -> {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始绑定V2Gateway");
                    return bingGatewayV2();
                }).compose(RxUtil.ioToMainSingle())
                .subscribe(new SingleObserver<Boolean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        AddGatewayUseWiFiProcessFragment.this.addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onSuccess(Boolean bindRt)
                    {
                        // V2 gateways have no reset flag, so the status check receives null.
                        checkGatewayAddStatus(null);

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", e.toString());
                    }
                });
    }

    @Override
    protected void initTitleBar()
    {
        super.initTitleBar();
        // Hides the activity's back button while this screen is shown.
        activity.hideBack();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases P2P when the view goes away, so the session does not outlive the screen even if
        // a flow is still pending.
        releaseP2P();
    }


    /**
     * Prompts the user to join a Wi-Fi network that has internet; the button opens the Wi-Fi
     * settings page, and the isVisible check keeps the dialog from being shown twice.
     */
    private void showWifiDialog()
    {
        if (wifiHintDialog == null)
        {
            wifiHintDialog = new OomiOneOptionsDialog();
            wifiHintDialog.setViewData("", getString(R.string.change_your_mobile_has_network_wifi));
            wifiHintDialog.setOnClickListener(() -> OobUtils.toWiFiSetPage(getActivity()));
        }
        if (!wifiHintDialog.isVisible())
            wifiHintDialog.show(getFragmentManager(), null);
    }
}
