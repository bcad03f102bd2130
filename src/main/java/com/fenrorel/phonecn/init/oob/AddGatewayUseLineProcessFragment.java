/*
 * Runs the wired gateway-add flow: waits for a P2P link, reads the gateway version, then takes the
 * 3.x or 2.x binding path. Both paths first set the gateway server URL, which
 * judgeVersionGetAddress derives from the version. The 3.x path binds with the activity and cube,
 * then fetches a reset flag for checkGatewayAddStatus. The 2.x path binds and passes null. P2P is
 * started 1000 ms after onCreate and released in onDestroyView. Each subscription is registered
 * with addDisposableUtilDestroy.
 */
package com.fenrorel.phonecn.init.oob;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseCube;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class AddGatewayUseLineProcessFragment extends AddGatewayBaseProcessFragment{

    public static final String BS_TAG = "AddGatewayUseLineProcessFragment";
    /**
     * Must match the string AddGatewayFailFragment.initData compares against, or the fail screen
     * shows the Wi-Fi prompts.
     */
    private static final String USE_LINE = "USE_LINE";
    public static AddGatewayUseLineProcessFragment newInstance() {
        return new AddGatewayUseLineProcessFragment();
    }
    /**
     * Stores the cube through setData for the base class; the 3.x path later binds with baseCube.
     */
    public static AddGatewayUseLineProcessFragment newInstance(BaseCube baseCube){
        AddGatewayUseLineProcessFragment fragment = AddGatewayUseLineProcessFragment.newInstance();
        fragment.setData(baseCube);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Delays P2P init by 1000 ms, so the connection check subscribed in onViewCreated can
        // start before initP2P runs.
        postDelayedTask(1000L, () -> {
            initP2P();
        });

    }

    @Override
    protected void gatewayAlreadyBind() {

        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, AddGatewayBoundFragment.newInstance(), "AddGatewayBoundFragment");
    }

    @Override
    protected void gatewayAddFail() {
        // Opens the fail screen in wired mode so it lists cable and router checks.
        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content,
                AddGatewayFailFragment.newInstance(USE_LINE),AddGatewayFailFragment.BS_TAG);
    }

    @Override
    protected View initView() {
        return super.initView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the whole chain once the view exists; it is not restarted elsewhere in this
        // class.
        bingGatewayProcessUseLine();
    }

    /**
     * Version fetching only begins after the P2P-connected Single succeeds; if it errors, the
     * chain stops at onError.
     */
    private void bingGatewayProcessUseLine() {

        bingGatewayProcessCheckP2pConnected()
                .flatMap(aBoolean -> {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","P2P连接成功");
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","开始获取网关版本");
                    return bingGatewayProcessGetGatewayVersion();
                })
                .compose(RxUtil.ioToMainSingle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onSuccess(String version) {
                        // The server URL is derived before branching, so both paths get an address
                        // for the same version.
                        String gatewayServerUrl = judgeVersionGetAddress(version);
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","获取网关版本:" + version);
                        // Major version 3 or higher takes the 3.x path; e.g. a value of 2 from
                        // getVersion goes to bingGateway2XProcessUseLine.
                        if (getVersion(version) >= 3) {
                            bingGateway3XProcessUseLine(gatewayServerUrl);
                        } else {
                            bingGateway2XProcessUseLine(gatewayServerUrl);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so a failure here leaves the screen unchanged.
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE",e.toString());
                    }
                });
    }

    private void bingGateway3XProcessUseLine(String url) {
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","开始设置网关服务器地址:" + url);
        // Three chained steps: set URL, bind V3, then read the reset flag; any failure skips the
        // rest and lands in onError.
        bingGatewayProcessSetGatewayUrl(url)
                .flatMap(aBoolean -> {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","设置网关服务器地址成功~");
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","开始绑定V3Gateway");
                    // Uses the activity and cube from the base class.
                    return bingGatewayV3(activity,baseCube);
                })
                .flatMap(aBoolean -> {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","绑定V3Gateway成功");
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","开始获取网关是否被重置状态~");
                    return afterBindV3GetGatewayResetFlag();
                })
                .compose(RxUtil.ioToMainSingle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onSuccess(String flag) {
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","获取网被重置状态结果:" + flag);
                        // The reset flag string goes to the base class, which decides the add
                        // result.
                        checkGatewayAddStatus(flag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE",e.toString());
                    }
                });
    }

    /**
     * Like the 3.x path, but with no reset-flag step after binding.
     */
    private void bingGateway2XProcessUseLine(String url){
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","开始设置网关服务器地址:" + url);
        bingGatewayProcessSetGatewayUrl(url)
                .flatMap(aBoolean -> {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE","开始绑定V2Gateway");
                    return bingGatewayV2();
                })
                .compose(RxUtil.ioToMainSingle())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // No reset flag exists on this path, so null is passed to
                        // checkGatewayAddStatus.
                        checkGatewayAddStatus(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE",e.toString());
                    }
                });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Hides the back button.
        activity.hideBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the P2P link started from onCreate when the view is torn down.
        releaseP2P();
    }
}
