/*
 * Shows a gateway's latest firmware version and changelog and drives its download and install
 * through P2P commands and HTTP checks. When the view is created it fetches the latest firmware
 * info over HTTP and waits for a P2P link to the gateway. It then starts a 10-second loop that
 * sends the gateway a download-state command, while download-state broadcasts received by
 * changelogReceiver go to dealDownloadStatus, which shows one control: the download button, the
 * spinner or the install button. A download click pushes the server URL to the gateway and starts
 * the download, opening a 60-second window in which status reports cannot bring back the download
 * button. Installing sends the install command, waits 30 seconds, then checks the result over
 * HTTP.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.version;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.FirmwareInfo;
import com.fenrorel.ftnetworklibrary.request.model.BaseGatewayRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.exception.P2pConnectException;
import com.fenrorel.phonecn.exception.P2pConnectTimeoutException;
import com.fenrorel.phonecn.p2p.model.CmdCallback;
import com.fenrorel.phonecn.p2p.model.GatewayUpdateStatus;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.popumenu.setting.gateway.GatewayViewModel;
import com.fenrorel.phonecn.rx.P2pConnector;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ImageUtil;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.utils.LanguageUtil;
import com.fenrorel.phonecn.utils.NetworkUtils;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

public class GatewayChangelogFragment extends BaseSettingFragment implements View.OnClickListener{
    public static final String BS_TAG = "GatewayChangelog";
    private static final String DEV_UUID = "DEV_UUID";
    /**
     * Polling period in seconds for the download-state command; Observable.interval also waits one
     * full period before sending the first command.
     */
    private static final long CHECK_STATUS_INTERVAL = 10;//s
    public static final int DEFAULT_LINE = 8;
    /**
     * 1000*60 ms, so a download click suppresses download-button reports for 60 seconds; see
     * isIgnoreStatus.
     */
    public static final long IGNORE_STATUS = 1000*60;
    private TextView tvTitle;
    private TextView tvChangelog;
    private TextView tvVersion;
    private TextView btnShowMore;
    private Button btnDownload;
    private Button btnInstall;
    private View layoutDownload, layoutInstall;
    private OomiTwoOptionsDialog installDialog;
    private BaseGatewayRequest request;
    private boolean isChinese;
    private boolean isDownloadClicked = false;
    private long lastClickDownloadTime;
    /**
     * Cleared the first time the install button appears, so the install dialog pops up by itself
     * and polling stops only once per fragment instance.
     */
    private boolean isFirstShowInstallOption = true;
    private ImageView ivDownloading;
    private String devUuid = "";
    private P2pConnector p2pConnector;
    /**
     * Set by checkGatewayInfo; checkAppIsLatest compares the gateway's downloaded version against
     * its swVersion.
     */
    private FirmwareInfo latestFirmwareInfo;
    private String currentVersion;
    /**
     * Non-null while the download-state polling loop runs; checkDownloadStatus uses it to avoid
     * starting a second loop.
     */
    private Disposable checkDownloadLooper;
    /**
     * Captured in onAttach and used by the download commands, which run from click handlers after
     * attachment.
     */
    private Context context;

    /**
     * Stores devUuid in the arguments bundle so it survives fragment recreation; onCreate reads it
     * back, defaulting to "" when absent.
     */
    public static GatewayChangelogFragment newInstance(String devUuid) {
        Bundle args = new Bundle();
        args.putString(DEV_UUID, devUuid);
        GatewayChangelogFragment fragment = new GatewayChangelogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            devUuid = getArguments().getString(DEV_UUID, "");
        }
        // The request pairs the logged-in account with the device and is reused by both the update
        // check and the install status check.
        request = new BaseGatewayRequest(AccountDOImpl.getLoginAccountAuid(), devUuid);
        isChinese = LanguageUtil.isSimpleChinese();
        // The P2P link is opened here and closed in onDestroy, so it stays up across view
        // recreation while status, download and install commands are sent.
        p2pConnector = new P2pConnector();
        p2pConnector.openAndKeepP2pAlive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(p2pConnector != null){
            p2pConnector.closeP2p();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Idle, upgrade and error states fall back to the download button, subject to the ignore
     * window; "download" shows the spinner; "dlfinish" checks the downloaded version first.
     * Unknown states change nothing. A failed report with no value shows the download button
     * directly, while a failed report carrying a value is ignored.
     */
    private void dealDownloadStatus(CmdCallback<GatewayUpdateStatus> callback) {
        if (callback.isResult()) {
            switch (callback.getValue().getCurrentState()) {
                case "":
                case "normal":
                case "upgrade":
                case "upfinish":
                case "uperror":
                    checkIfShowDownButton();
                    break;
                case "download":
                    showDownloading();
                    break;
                case "dlerror":
                    checkIfShowDownButton();
                    break;
                case "dlfinish":
                    checkAppIsLatest(callback);
                    break;
                default:
                    break;
            }
        } else if (callback.getValue() == null) {
            showDownloadButton();
        }
    }

    /**
     * Treats the download as current unless some gateway module's upVersion differs from the
     * latest swVersion. For example, latest "2.1" and a Cube module reporting "2.0" gives the
     * download button; a list with no gateway modules, or no latest info yet, gives the install
     * button.
     */
    private void checkAppIsLatest(CmdCallback<GatewayUpdateStatus> callback) {
        boolean isLatest = true;
        List<GatewayUpdateStatus.ModuleListBean> modules = callback.getValue().getModuleList();
        for (GatewayUpdateStatus.ModuleListBean module : modules) {
            if (isGateway(module.getProduct())) {
                if (latestFirmwareInfo != null && !module.getUpVersion().equals(latestFirmwareInfo.getSwVersion())) {
                    isLatest = false;
                    break;
                }
            }
        }
        if (isLatest){
            showInstallButton();
        } else {
            checkIfShowDownButton();
        }
    }

    /**
     * Inside the ignore window this returns without touching the UI, so a "normal" report right
     * after a download click cannot replace the spinner. Outside the window it shows the button
     * and resets the window.
     */
    private void checkIfShowDownButton() {
        if (isIgnoreStatus()) return;
        showDownloadButton();
        initIgnoreStatus();
    }

    /*UI*/
    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_gateway_changelog, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.desc_update_system);
        tvChangelog = view.findViewById(R.id.tv_changelog);
        // Collapsed to DEFAULT_LINE lines; renderInfo reveals the "show more" button only when the
        // text is longer.
        tvChangelog.setMaxLines(DEFAULT_LINE);
        tvVersion = view.findViewById(R.id.tv_version);
        btnShowMore = view.findViewById(R.id.btn_show_more);
        btnDownload = view.findViewById(R.id.btn_download);
        ivDownloading = view.findViewById(R.id.iv_downloading);
        ImageUtil.showGif(this, R.drawable.icon_oomi_loading_white, ivDownloading);
        btnInstall = view.findViewById(R.id.btn_install);
        layoutDownload = view.findViewById(R.id.layout_download);
        layoutInstall = view.findViewById(R.id.layout_installing);
        btnDownload.setOnClickListener(this);
        btnInstall.setOnClickListener(this);
        btnShowMore.setOnClickListener(this);

        // The ignore window starts closed, and the receiver is registered before the check that
        // starts polling.
        initIgnoreStatus();
        registerUpdate();
        tryToCheckGatewayInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Polling stops with the view because its results update views; the P2P link itself stays
        // open until onDestroy.
        stopCheckDownloadStatus();
    }

    private void tryToCheckGatewayInfo() {
        // Runs the HTTP update check, then the P2P wait; only after both succeed does polling
        // start and detectInfo run. singleOrError turns an empty or multi-item HTTP response into
        // an error, which reaches onError like any other failure.
        checkGatewayInfo().singleOrError().flatMap(info -> checkP2pConnect()).flatMapCompletable(connect -> {
            checkDownloadStatus();

            return detectInfo();

        }).doFinally(this::hideLoading)
                .subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposableUtilDestroy(d);
                // The loading indicator shown here is hidden by doFinally on completion, error or
                // disposal.
                showLoading();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // Both P2P failure types, including the timeout produced by checkP2pConnect, map
                // to the connect message; anything else reports a failed update check.
                if (e instanceof P2pConnectTimeoutException || e instanceof P2pConnectException) {
                    showError(getString(R.string.error_could_not_connect_gateway));
                } else {
                    showError(e, R.string.oc_gateway_check_update_failure);
                }
            }
        });
    }

    private Observable<FirmwareInfo> checkGatewayInfo() {
        return RetrofitUtil.getInstance().createGatewayApi().checkV2GatewayUpdate(request)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doOnNext(firmwareInfo -> {
                    // Stored before rendering so later download-state reports can be compared
                    // against it.
                    latestFirmwareInfo = firmwareInfo;
                    renderInfo(firmwareInfo.getSwVersion(), isChinese ? firmwareInfo.getCnDescription() : firmwareInfo.getEnDescription());
                });
    }

    private void registerUpdate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATEWAY_DOWNLOAD_STATUS");
        intentFilter.addAction("ACTION_GATEWAY_INSTALL_STATUS");
        registerBroadcast(changelogReceiver, intentFilter);
    }


    private BroadcastReceiver changelogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Only the download-status action is acted on; any other action, including the
            // registered install-status action, falls through the switch with no effect.
            switch (action) {
                case "ACTION_GATEWAY_DOWNLOAD_STATUS":
                    // Reports are dropped until checkDownloadStatus has started polling, which
                    // happens only after the P2P link is confirmed; the flag is never cleared
                    // afterwards.
                    if (!isStartDealDownloadState()) return;
                    // The TypeToken keeps the nested GatewayUpdateStatus type when the string
                    // extra is parsed into a generic CmdCallback.
                    CmdCallback<GatewayUpdateStatus> callback = JsonUtils.fromJsonWithClean(intent.getStringExtra("EXTRA_GATEWAY_DOWNLOAD_STATUS"), new TypeToken<CmdCallback<GatewayUpdateStatus>>() {
                    }.getType());
                    dealDownloadStatus(callback);
                    break;
            }
        }
    };

    private void renderInfo(String version, String changelog) {
        currentVersion = version;
        tvVersion.setText(version);
        tvChangelog.setGravity(Gravity.NO_GRAVITY);
        tvChangelog.setText(changelog);
        // The line count is only known after layout, so the check is posted to run once the new
        // text has been measured.
        tvChangelog.post(() -> {
            if (tvChangelog.getLineCount() > DEFAULT_LINE) {
                btnShowMore.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                tryToDownloadBeforeModifyUrl();
                break;
            case R.id.btn_install:
                showInstallOption();
                break;
            case R.id.btn_show_more:
                showMoreDescription();
                break;
        }
    }

    private void showMoreDescription() {
        // Removes the line cap; INVISIBLE hides the button but keeps its space in the layout.
        tvChangelog.setMaxLines(Integer.MAX_VALUE);
        btnShowMore.setVisibility(View.INVISIBLE);
    }

    private void showInstallOption() {
        // The dialog is built once and reused; only the right option, install, does anything.
        if (installDialog == null){
            installDialog = new OomiTwoOptionsDialog();
            installDialog.setViewData(getString(R.string.gateway_install_update),
                    getString(R.string.gateway_update_waiting_dialog_hint),
                    getString(R.string.oomi_dialog_cancel), getString(R.string.install));
            installDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onRightClick() {
                    tryToInstallGateway();
                }

                @Override
                public void onLeftClick() {

                }
            });
        }
        // Skipped when already visible, so repeated status reports or clicks do not show it twice.
        if (installDialog != null && !installDialog.isVisible()){
            installDialog.show(getChildFragmentManager(), "");
        }
    }

    private void hideInstallOption() {
        if (installDialog != null && installDialog.isAdded() && !installDialog.isHidden()) {
            installDialog.dismiss();
        }
    }

    private void showDownloadButton() {
        showButton(btnDownload);
    }

    /**
     * Only on the first call is the dialog opened and polling stopped, since the download has
     * finished; later calls, such as after a "3013" install error, just show the button.
     */
    private void showInstallButton() {
        showButton(btnInstall);
        if (isFirstShowInstallOption){
            isFirstShowInstallOption = false;
            showInstallOption();
            stopCheckDownloadStatus();
        }
    }

    private void showDownloading() {
        showButton(ivDownloading);
    }

    /**
     * Shows the passed view among the install button, download button and spinner by comparing
     * view ids, and hides the others; any state other than install also closes an open install
     * dialog.
     */
    public void showButton(View button) {
        int id = button.getId();
        btnInstall.setVisibility(id == btnInstall.getId() ? View.VISIBLE : View.GONE);
        btnDownload.setVisibility(id == btnDownload.getId() ? View.VISIBLE : View.GONE);
        ivDownloading.setVisibility(id == ivDownloading.getId() ? View.VISIBLE : View.GONE);
        if (button.getId() != btnInstall.getId()) {
            hideInstallOption();
        }
    }

    private Single<Boolean> checkP2pConnect() {

        // Retries only on P2pConnectException, sleeping 3 s between tries on the subscribing
        // thread, within a 30 s overall limit. Any other error or the timeout becomes false, and
        // false becomes P2pConnectTimeoutException, which the caller maps to the connect message.
        return GatewayCmdDelegate.checkP2pConnected()
                .retry(throwable -> {
                    if (throwable instanceof P2pConnectException) {
                        Thread.sleep(3000);
                        return true;
                    }
                    return false;
                }).timeout(30, TimeUnit.SECONDS).onErrorReturn(v -> false)
                .map(p2pConnected -> {
                    if (p2pConnected != Boolean.TRUE) {
                        throw new P2pConnectTimeoutException();
                    }
                    return true;
                })
                .compose(RxUtil.ioToMainSingle());
    }

    private Completable detectInfo() {
        // A single status probe limited to 30 seconds; a timeout fails the whole gateway check
        // chain.
        return GatewayCmdDelegate.detectCheckDlStatusOnce(getContext()).timeout(30, TimeUnit.SECONDS)
                .compose(RxUtil.ioToMainCompletable());
    }

    private void tryToDownloadBeforeModifyUrl() {
        String url = UtilsSharedPreferences.getServerAddress(getContext()).toLowerCase().replace("https://", "http://");
        // The three gateway commands run in sequence, and the 60-second timeout covers the whole
        // chain.
        GatewayCmdDelegate.setGatewayUrl(context, url)
                .flatMap(b -> GatewayCmdDelegate.verifyUrl(context, url))
                .flatMap(b -> GatewayCmdDelegate.startDownload(context))
                .timeout(60, TimeUnit.SECONDS).compose(RxUtil.ioToMainSingle())
                .subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposableUtilDestroy(d);
                showDownloading();
                // The window opens as soon as the request is subscribed and is restarted on
                // success, so the 60 seconds count from the gateway accepting the download; on
                // error it is closed and the download button returns.
                startIgnoreStatus();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                startIgnoreStatus();
            }

            @Override
            public void onError(Throwable e) {
                initIgnoreStatus();
                showDownloadButton();
                showError(e, R.string.oc_gateway_download_failure);
            }
        });
    }

    private void tryToInstallGateway() {
        // startWith runs the install command first; its completion is delayed 30 seconds before
        // the HTTP status check subscribes. The install layout appears as soon as the command
        // completes, before the delay.
        startCheckInstallStatus().startWith(startInstall().delay(30, TimeUnit.SECONDS))
                .subscribe(isObserver());
    }

    private Completable startInstall() {
        return GatewayCmdDelegate.startInstall()
                .compose(RxUtil.ioToMainCompletable())
                .doOnComplete(this::showInstalling);
    }

    private Completable startCheckInstallStatus() {
        return GatewayHttpDelegate.onlyCheckIsStatusOrNot(request).compose(RxUtil.ioToMainCompletable());
    }

    private DefaultCompletableObserver isObserver() {
        return new DefaultCompletableObserver() {
            @Override
            protected void onStart(Disposable d) {
                addDisposableUtilDestroy(d);
            }

            @Override
            protected void onActionComplete() {
                showLatestVersion();
            }

            @Override
            protected void onActionError(Throwable e) {
                // Error code "3013" from the status check returns to the install button so the
                // user can retry; other errors open the install-failed screen, and a
                // CancellationException skips only the error message.
                if (e instanceof OomiHttpCodeException && "3013".equals(((OomiHttpCodeException) e).getCode())) {
                    showInstallButton();
                } else {
                    showInstallError();
                    if (e instanceof CancellationException) return;
                    showError(e, R.string.oc_gateway_install_failure);
                }
            }
        };
    }

    private void showInstallError() {
        // Pushed onto the back stack in the layout_content container, so back returns to this
        // screen.
        FragmentUtil.addFragmentBackStack(getFragmentManager(),
                R.id.layout_content,
                GatewayInstallFailedFragment.newInstance(),
                "GatewayInstallFailed");
    }

    private void showInstalling() {
        layoutInstall.setVisibility(View.VISIBLE);
        layoutDownload.setVisibility(View.GONE);
    }

    /**
     * After a successful install all three controls are hidden, and the new version is written
     * into the activity-scoped GatewayViewModel so screens sharing that ViewModel see it.
     */
    private void showLatestVersion() {
        layoutInstall.setVisibility(View.GONE);
        layoutDownload.setVisibility(View.VISIBLE);
        btnDownload.setVisibility(View.GONE);
        ivDownloading.setVisibility(View.GONE);
        btnInstall.setVisibility(View.GONE);
        OomiToast.showOomiToast(getString(R.string.hint_latest_version));
        ViewModelProviders.of(getActivity()).get(GatewayViewModel.class).getSelectedGatewayInfo().setSwVersion(currentVersion);
    }

    private boolean isGatewayConnected() {
        // Requires both a network connection and a P2P status reported as connected.
        return NetworkUtils.isNetworkConnected() && FTLinkManagers.fTP2PAVApis.getP2pcurrentstatus();
    }

    private void checkDownloadStatus() {
        if(checkDownloadLooper != null) return;
        // Runs on the io scheduler; each tick only sends the command, and only when the gateway is
        // reachable, and nothing is read back from this stream.
        checkDownloadLooper = Observable.interval(CHECK_STATUS_INTERVAL, TimeUnit.SECONDS, Schedulers.io())
                .doOnNext(i -> sendCheckDlStatusCmd())
                .subscribe();
        // Opens the receiver's gate; see isStartDealDownloadState.
        startDealDownloadState = true;
    }

    private void sendCheckDlStatusCmd(){
        if(isGatewayConnected()){
            FTP2PCMD.cubeDownloadState();
        }
    }

    private void stopCheckDownloadStatus() {
        if (checkDownloadLooper != null && !checkDownloadLooper.isDisposed()) {
            checkDownloadLooper.dispose();
        }
        // Nulled so checkDownloadStatus can start a new loop, for example after the view is
        // recreated.
        checkDownloadLooper = null;
    }

    // After a download request, status reports are ignored for IGNORE_STATUS ms
    private boolean isIgnoreStatus(){
        // Example: a click at t=0 gives true until t=59999 ms; it gives false once 60000 ms pass,
        // or after initIgnoreStatus clears the click.
        return isDownloadClicked && lastClickDownloadTime != 0 && (System.currentTimeMillis() - lastClickDownloadTime)<IGNORE_STATUS;
    }
    private void initIgnoreStatus(){
        isDownloadClicked = false;
        lastClickDownloadTime = 0;
    }
    private void startIgnoreStatus(){
        isDownloadClicked = true;
        lastClickDownloadTime = System.currentTimeMillis();
    }


    private boolean isGateway(String product) {
        // Only these two product names count as gateway modules in checkAppIsLatest.
        return "OOMI_Cube_APP".equals(product) || "OOMI_Hub_APP".equals(product);
    }


    private boolean startDealDownloadState = false;

    private boolean isStartDealDownloadState() {
        return startDealDownloadState;
    }
}
