/*
 * Shows the selected gateway's current firmware version and changelog. onCreate builds the HTTP
 * request from the login auid and the device UUID argument; onViewCreated reads the gateway from
 * the activity-scoped GatewayViewModel and picks a path. For v3-and-above gateways, one HTTP
 * current-version call supplies both fields. Older gateways are first asked over P2P for their
 * component list; the gateway module's version is shown, then sent to the HTTP firmware lookup to
 * fetch the changelog. Both paths end in renderInfo, which collapses the changelog to DEFAULT_LINE
 * lines behind a show-more button.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.version;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FirmwareInfo;
import com.fenrorel.ftnetworklibrary.request.model.BaseGatewayRequest;
import com.fenrorel.ftnetworklibrary.request.model.CurrentFirmwareRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.exception.P2pConnectException;
import com.fenrorel.phonecn.p2p.model.GatewayVersionInfo;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.popumenu.setting.gateway.GatewayUtil;
import com.fenrorel.phonecn.popumenu.setting.gateway.GatewayViewModel;
import com.fenrorel.phonecn.rx.P2pConnector;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.LanguageUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 更新detail界面
 * 如果网关是v3的，使用http access version updates
 * 如果是v2的使用p2p access version changelogs
 */
public class GatewayCurrentVersionFragment extends BaseSettingFragment implements View.OnClickListener{
    public static final String BS_TAG = "GatewayCurrentVersion";
    /**
     * Bundle key for the device UUID, written by newInstance and read in onCreate.
     */
    private static final String DEV_UUID = "DEV_UUID";

    private TextView tvTitle;
    private TextView tvChangelog;
    private TextView tvVersion;
    private TextView btnShowMore;
    /**
     * Set once in onCreate; selects the Chinese or English description from FirmwareInfo.
     */
    private boolean isChinese;

    /**
     * Used only by the HTTP path. It is built in onCreate, so it exists before onViewCreated
     * starts the lookup.
     */
    private BaseGatewayRequest request;
    private boolean isV3Above = true; //v3网关

    /**
     * Collapsed height of the changelog; renderInfo shows the more button only when the text needs
     * more lines than this.
     */
    public static final int DEFAULT_LINE = 5;

    /**
     * Set only on the P2P path and closed in onDestroyView; it stays null for v3 gateways.
     */
    private P2pConnector p2pConnector;

    /**
     * onCreate reads the UUID from these arguments, so the fragment should be created through this
     * factory.
     */
    public static GatewayCurrentVersionFragment newInstance(String devUuid) {
        Bundle bundle = new Bundle();
        bundle.putString(DEV_UUID, devUuid);
        GatewayCurrentVersionFragment fragment = new GatewayCurrentVersionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isChinese = LanguageUtil.isSimpleChinese();
        // A missing UUID falls back to an empty string rather than null.
        String devUuid = getArguments().getString(DEV_UUID, "");
        request = new BaseGatewayRequest(AccountDOImpl.getLoginAccountAuid(),devUuid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_gateway_changelog, null);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.gateway_current_version);
        tvChangelog = view.findViewById(R.id.tv_changelog);
        tvChangelog.setMaxLines(DEFAULT_LINE);
        tvVersion = view.findViewById(R.id.tv_version);
        btnShowMore = view.findViewById(R.id.btn_show_more);
        btnShowMore.setOnClickListener(this);
        // Scoped to the activity, so the gateway selected elsewhere in the same activity is
        // visible here.
        GatewayViewModel gatewayViewModel = ViewModelProviders.of(getActivity())
                .get(GatewayViewModel.class);
        DeviceInfo gatewayInfo = gatewayViewModel.getSelectedGatewayInfo();
        // Started only after the views are bound, since both paths end in renderInfo writing to
        // them.
        accessCurrentVersion(gatewayInfo);
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the P2P path creates a connector, so for v3 gateways nothing is closed.
        if(p2pConnector != null){
            p2pConnector.closeP2p();
        }
    }

    private void accessCurrentVersion(DeviceInfo gatewayInfo) {
        if (GatewayUtil.isV3Above(gatewayInfo)) {
            accessCurrentVersionByHttp();
        } else {
            // The P2P connection is opened and kept alive first; askVersionFromCube then polls
            // until it reports connected.
            p2pConnector = new P2pConnector();
            p2pConnector.openAndKeepP2pAlive();
            askVersionFromCube();
        }
    }

    /**
     * 通过 http 请求当前版本信息
     */
    private void accessCurrentVersionByHttp() {
        RetrofitUtil.getInstance().createGatewayApi()
                .gatewayCurrentVersion(request)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    hideLoading();
                    hideLoading();
                })
                .subscribe(new GlobalObserver<FirmwareInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // The subscription is registered through addDisposableUtilDestroy, and the
                        // loading indicator shows once the request starts.
                        addDisposableUtilDestroy(d);
                        showLoading();
                    }

                    @Override
                    public void onCustomNext(FirmwareInfo o) {
                        renderInfo(o.getSwVersion(),isChinese?o.getCnDescription():o.getEnDescription());
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Server code 3002 is dropped without a message, leaving the screen as it
                        // is; every other failure goes through showError.
                        if (e instanceof OomiHttpCodeException){
                            OomiHttpCodeException codeException = (OomiHttpCodeException) e;
                            if("3002".equals(codeException.getCode())){
                                return;
                            }
                        }
                        showError(e,R.string.oc_gateway_access_version);
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    private void askVersionFromCube() {
        GatewayCmdDelegate
                .checkP2pConnected()
                .retry(10, throwable -> {
                    // Allows up to 10 retries, 3 s apart, and only while the cause is
                    // P2pConnectException. That is 11 checks and about 30 s of sleep before giving
                    // up; other errors end the chain at once.
                    if (throwable instanceof P2pConnectException) {
                        Thread.sleep(3000);
                        return true;
                    }
                    return false;
                })
                .delay(3, TimeUnit.SECONDS)
                .flatMap(a -> GatewayCmdDelegate.accessGatewayVersionInfo(getContext())
                            .timeout(20, TimeUnit.SECONDS)
                            .compose(RxUtil.ioToMainSingle()))
                .map(gatewayVersionInfo -> {
                    // Picks the first module whose product isGateway accepts. With an empty list
                    // or no match the result is null, which RxJava 2's map does not accept, so the
                    // chain errors.
                    List<GatewayVersionInfo.ModuleListBean> moduleList = gatewayVersionInfo.getModuleList();
                    GatewayVersionInfo.ModuleListBean moduleListBean = null;
                    for (GatewayVersionInfo.ModuleListBean bean : moduleList) {
                        if (isGateway(bean.getProduct())) {
                            moduleListBean = bean;
                            break;
                        }
                    }
                    return moduleListBean;
                })
                .doOnSuccess(moduleListBean -> renderInfo(moduleListBean.getCurVersion(),""))
                .flatMapObservable(bean -> {
                    // Sends the module's product and its P2P-reported version to the firmware API.
                    // The answer replaces the version rendered just before and adds the changelog.
                    CurrentFirmwareRequest request1 = new CurrentFirmwareRequest(
                            AccountDOImpl.getLoginAccountAuid(),bean.getProduct(),"V0.0.0.0",bean.getCurVersion());
                    return RetrofitUtil.getInstance().createGatewayApi().getFirmwareInfo(request1)
                            .compose(RxUtil.ioToMain());
                })
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(this::hideLoading)
                .subscribe(new GlobalObserver<FirmwareInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                        showLoading();
                    }

                    @Override
                    public void onCustomNext(FirmwareInfo o) {
                        renderInfo(o.getSwVersion(),isChinese?o.getCnDescription():o.getEnDescription());
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Same 3002 rule as the HTTP path.
                        if (e instanceof OomiHttpCodeException){
                            OomiHttpCodeException codeException = (OomiHttpCodeException) e;
                            if("3002".equals(codeException.getCode())){
                                return;
                            }
                        }
                        showError(e,R.string.oc_gateway_access_version);
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_show_more) {
            // Lifts the line limit for good; INVISIBLE keeps the button's space, so the layout
            // does not shift.
            tvChangelog.setMaxLines(Integer.MAX_VALUE);
            btnShowMore.setVisibility(View.INVISIBLE);
        }
    }

    private void renderInfo(String version,String changeLog){
        tvVersion.setText(version);
        tvChangelog.setGravity(Gravity.NO_GRAVITY);
        tvChangelog.setText(changeLog);
        // getLineCount is only meaningful after layout, so the check runs posted after the new
        // text. The button is never hidden here, so once it is shown it stays.
        tvChangelog.post(() -> {
            int lineCount = tvChangelog.getLineCount();
            if (lineCount > DEFAULT_LINE) {
                btnShowMore.setVisibility(View.VISIBLE);
            }
        });
    }

    private boolean isGateway(String product) {
        // Exact, case-sensitive match on the two product names.
        return "OOMI_Cube_APP".equals(product) || "OOMI_Hub_APP".equals(product);
    }
}
