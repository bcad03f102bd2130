/*
 * Drives a gateway firmware update screen: once the view exists it checks that the gateway is
 * online, fetches the newest firmware, renders its version and changelog, and then lets the user
 * download and install while the server is polled for each step's status. Each step is an RxJava
 * stream of gateway API calls wrapped in an RxRetry loop, moved between io and main threads, and
 * registered through addDisposableUtilDestroy. Server error codes from any step go through
 * dispatchError, which turns them into one UI state: download button, spinner, install button and
 * dialog, installing layout, latest-version toast or the install-failed page. The fields
 * currentAction and shouldShowMayDatalossHint are set while a download or install request runs,
 * and they decide whether the intercepted back button asks for confirmation first.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.version;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.api.GatewayApi;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.NewestFirmwareInfo;
import com.fenrorel.ftnetworklibrary.request.model.BaseGatewayRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.logic.RxRetry;
import com.fenrorel.phonecn.utils.ImageUtil;
import com.fenrorel.phonecn.utils.LanguageUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.annotation.CheckReturnValue;

public class GatewayUpdateFragment extends BaseSettingFragment implements View.OnClickListener {

    private static final String DEV_UUID = "DEV_UUID";
    public static final String BS_TAG = "GatewayChangelog";

    /**
     * Number of changelog lines shown before the user taps "show more"; renderInfo shows that
     * button only when the text has more lines than this.
     */
    public static final int CHANGELOG_INIT_LINE = 8;

    /**
     * Seconds between download status polls in onlyCheckDlStatus.
     */
    public static final int CHECK_DL_STATUS_INTERVAL_SECOND = 10;
    /**
     * Seconds between install status polls in onlyCheckIsStatusOrNot, which is three times the
     * download interval.
     */
    public static final int CHECK_IS_STATUS_INTERVAL_SECOND = 30;

    /**
     * Overall limits passed to totalTimeout for the download loop (600) and the install loop
     * (1800).
     */
    public static final int DOWNLOAD_TIMEOUT = 600;
    public static final int INSTALL_TIMEOUT = 1800;

    /**
     * Values for currentAction: DL_ACTION selects the download warning text in
     * showDataMayLossHint, and any other non-empty value selects the install text.
     */
    private static final String DL_ACTION = "DL_ACTION";
    private static final String IS_ACTION = "IS_ACTION";

    private TextView tvTitle;
    private TextView tvChangelog;
    private TextView tvVersion;
    private TextView btnShowMore;
    private Button btnDownload;
    private ImageView ivDownloading;
    private Button btnInstall;

    private View layoutInstall;
    private View layoutDownload;

    private OomiTwoOptionsDialog installDialog;
    private OomiTwoOptionsDialog mayDataLossHintDialog;

    /**
     * Built once in onCreate and shared by every gateway API call, so every request uses the
     * account and device fixed at creation.
     */
    private BaseGatewayRequest request;

    private boolean isChinese;

    /**
     * Stays an empty string when the fragment has no arguments, and that value then goes into the
     * request.
     */
    private String devUuid = "";
    /**
     * Set when a download or install request is subscribed and never cleared, so after the first
     * action the back-button check depends only on shouldShowMayDatalossHint.
     */
    public String currentAction;
    /**
     * True only from subscription to termination of the download or install request itself, not
     * during the status polling that follows.
     */
    private boolean shouldShowMayDatalossHint = false;

    public GatewayUpdateFragment() { /* empty */ }

    /**
     * Asks the RetrofitUtil singleton for an API object on each call instead of caching one in a
     * field.
     */
    private GatewayApi gatewayApi() {
        return RetrofitUtil.getInstance().createGatewayApi();
    }

    /**
     * @param devUuid 设备UUID
     */
    public static GatewayUpdateFragment newInstance(String devUuid) {
        Bundle args = new Bundle();
        args.putString(DEV_UUID, devUuid);
        GatewayUpdateFragment fragment = new GatewayUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            devUuid = getArguments().getString(DEV_UUID, "");
        }
        // Must run before onViewCreated, because checkForUpdate there already uses this request.
        request = new BaseGatewayRequest(AccountDOImpl.getLoginAccountAuid(), devUuid);
        isChinese = LanguageUtil.isSimpleChinese();
    }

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
        // Starts collapsed; showMoreInfo lifts the limit.
        tvChangelog.setMaxLines(CHANGELOG_INIT_LINE);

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

        // The back interception is installed before the update check starts, so back presses
        // during the check already pass through it.
        initBackAction();
        checkForUpdate();
    }


    /**
     * The activity is captured once, so the callback calls onBackPressed on that same instance.
     * The interception is removed before onBackPressed so the activity's normal back handling runs
     * instead of calling this callback again.
     */
    private void initBackAction() {
        BaseSettingItemActivity activity = (BaseSettingItemActivity) getActivity();
        activity.interceptBackButton(() -> {
            if (shouldShowMayDatalossHint && !TextUtils.isEmpty(currentAction)) {
                showDataMayLossHint();
            } else {
                ((BaseSettingItemActivity) getActivity()).interceptBackButton(null);
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void onDetach() {
        // Clears the back interception so the activity stops routing back presses to a detached
        // fragment.
        super.onDetach();
        ((BaseSettingItemActivity) getActivity()).interceptBackButton(null);
    }

    private void showDataMayLossHint() {
        // The dialog is created once and reused, but its texts are set again on each call because
        // currentAction can change between calls.
        if (mayDataLossHintDialog == null) {
            mayDataLossHintDialog = new OomiTwoOptionsDialog();
            mayDataLossHintDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                // Confirming removes the interception and then leaves through the activity's
                // normal back path; the left button does nothing extra.
                @Override
                public void onRightClick() {
                    ((BaseSettingItemActivity) getActivity()).interceptBackButton(null);
                    getActivity().onBackPressed();
                }

                @Override
                public void onLeftClick() { /* empty */ }
            });
        }

        mayDataLossHintDialog.setViewData(getString(R.string.gateway_ota_attention),
                getString(DL_ACTION.equals(currentAction) ? R.string.gateway_ota_dl_may_data_loss : R.string.gateway_ota_is_may_data_loss),
                getString(R.string.oomi_dialog_cancel),
                getString(R.string.oomi_dialog_ok));
        // The isVisible check keeps repeated back presses from showing the dialog a second time.
        if (!mayDataLossHintDialog.isVisible()) {
            mayDataLossHintDialog.show(getChildFragmentManager(), "");
        }
    }

    /**
     * 检查更新功能
     */
    public void checkForUpdate() {
        // The loading indicator appears on subscription, and doFinally hides it on completion,
        // error or disposal. The emitted list is ignored: rendering already happened upstream, and
        // any emission just shows the download button.
        checkUpdate()
                .compose(RxUtil.ioToMain())
                .doFinally(this::hideLoading)
                .subscribe(new GlobalObserver<List<NewestFirmwareInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                        showLoading();
                    }

                    @Override
                    public void onCustomNext(List<NewestFirmwareInfo> newestFirmwareInfoList) {
                        showDownloadable();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // A code handled by dispatchError already set the screen state, so a
                        // failure message appears only for unhandled errors.
                        if (!dispatchError(e)) {
                            showError(e, R.string.oc_gateway_check_update_failure);
                        }
                    }

                    @Override
                    public void onCustomComplete() { /* empty */ }
                });
    }

    /**
     * 开始下载并检查下载状态
     */
    public void startDlAndCheck() {
        // Sends the download request, then polls until the download finishes; completion shows the
        // install button and opens the install dialog.
        startDlAndCheckStatus()
                .compose(RxUtil.ioToMainCompletable())
                .subscribe(dlObserver());
    }

    /**
     * 只检查下载状态，不调用下载接口
     */
    public void justCheckDlStatus() {
        // Polls only, without a new download request, which suits a download the server reports as
        // already running.
        onlyCheckDlStatus(null)
                .compose(RxUtil.ioToMainCompletable())
                .subscribe(dlObserver());
    }

    /**
     * A new observer is built for each subscription and is shared by both download paths. An
     * unhandled error shows a message and restores the download button so the user can try again.
     */
    private DefaultCompletableObserver dlObserver() {
        return new DefaultCompletableObserver() {
            @Override
            protected void onStart(Disposable d) {
                addDisposableUtilDestroy(d);
            }

            @Override
            protected void onActionComplete() {
                showInstallable();
            }

            @Override
            protected void onActionError(Throwable e) {
                if (!dispatchError(e)) {
                    showError(e, R.string.oc_gateway_download_failure);
                    showDownloadable();
                }
            }
        };
    }

    /**
     * 开始安装并检查安装状态
     */
    public void startInstallAndCheck() {
        startInstallAndCheckStatus()
                .compose(RxUtil.ioToMainCompletable())
                .subscribe(isObserver());
    }

    /**
     * 只检查安装状态
     */
    public void justCheckIsStatus() {
        onlyCheckIsStatusOrNot(null)
                .compose(RxUtil.ioToMainCompletable())
                .subscribe(isObserver());
    }

    /**
     * Completion means the install finished and the screen switches to the latest-version state.
     * Errors only show a message and keep the views hidden by dispatchError, without restoring a
     * button.
     */
    private DefaultCompletableObserver isObserver() {
        return new DefaultCompletableObserver() {
            @Override
            protected void onStart(Disposable d) {
                addDisposableUtilDestroy(d);
            }

            @Override
            protected void onActionComplete() {
                showLatest();
            }

            @Override
            protected void onActionError(Throwable e) {
                if (!dispatchError(e)) {
                    showError(e, R.string.oc_gateway_install_failure);
                }
            }
        };
    }

    /**
     * 按服务器错误码切换界面状态，返回 true 表示已处理，不需要再提示错误
     */
    @CheckReturnValue
    private boolean dispatchError(Throwable e) {
        // All actions are hidden and the install dialog dismissed first, then each handled code
        // picks one state. True means the caller shows no error. 3013 opens the failure page,
        // which removes this fragment, so no message can follow it. 3008, 3010 and other codes
        // leave everything hidden.
        showView(null);
        if (e instanceof OomiHttpCodeException) {
            switch (((OomiHttpCodeException) e).getCode()) {
                case "3003":
                    showLatest();
                    return true;
                case "3005":
                    showInstallable();
                    return true;
                case "3006":
                    showDownloading();
                    // Resumes download polling without sending a new request. Any handled code
                    // from that poll comes back through this method.
                    justCheckDlStatus();
                    return true;
                case "3016":
                    showInstalling();
                    // Resumes install polling the same way, with no new install request.
                    justCheckIsStatus();
                    return true;
                case "3013":
                    showInstallFailed();
                    return true;
                case "3008":
                case "3010":
                    break;
                default: /* empty */
            }
        }
        return false;
    }

    /**
     * 检查更新
     */
    private Observable<List<NewestFirmwareInfo>> checkUpdate() {
        // Runs once as the pre step before the looped latest-firmware check, and "3019" is given
        // to RxRetry as a retry code.
        Completable gatewayStatus = gatewayApi().getGatewayOnlineStatus(request)
                .flatMapCompletable(new OomiHttpNoDataFunction());

        Observable<List<NewestFirmwareInfo>> isLatest = gatewayApi().checkGatewayIsHasLatest(request)
                .compose(RxUtil.ioToMain())
                .doOnNext(result -> {
                    List<NewestFirmwareInfo> list = result.getData();
                    if (list == null) {
                        return;
                    }
                    for (NewestFirmwareInfo info : list) {
                        if (!isGateway(info.getProduct())) {
                            continue;
                        }
                        renderInfo(info.getSwVersion(), isChinese ? info.getCnDescription() : info.getEnDescription());
                    }
                })
                .observeOn(Schedulers.io())
                .map(new OomiHttpConvertFunction<>());
        return RxRetry.auto().pre(gatewayStatus).retryWhen("3019").loopCheck(isLatest);
    }

    /**
     * 开始下载并检查下载状态
     */
    private Completable startDlAndCheckStatus() {
        // doOnSubscribe sets the flags before the request is sent. doFinally clears the hint flag
        // whether the request completes, fails or is disposed, but it leaves currentAction
        // unchanged.
        Completable dl = gatewayApi().gatewayDownload(request)
                .flatMapCompletable(new OomiHttpNoDataFunction())
                .doOnSubscribe(disposable -> {
                    currentAction = DL_ACTION;
                    shouldShowMayDatalossHint = true;
                })
                .doFinally(() -> shouldShowMayDatalossHint = false);

        // Passing the request as the pre step makes it run once before the status polling.
        return onlyCheckDlStatus(dl);
    }

    /**
     * 只检查下载状态
     *
     * @param completable 先执行的操作，可为空
     */
    private Completable onlyCheckDlStatus(@Nullable Completable completable) {
        Completable check = gatewayApi().checkGatewayDlStatus(request)
                .flatMapCompletable(new OomiHttpNoDataFunction());
        // Polls every CHECK_DL_STATUS_INTERVAL_SECOND seconds within DOWNLOAD_TIMEOUT, with "3019"
        // and "3006" as the codes given for retry.
        return RxRetry.auto()
                .pre(completable)
                .retryInfinitely()
                .retryIntervalSecond(CHECK_DL_STATUS_INTERVAL_SECOND)
                .totalTimeout(DOWNLOAD_TIMEOUT)
                .retryWhen("3019", "3006")
                .loopCheck(check);
    }

    /**
     * 开始安装并检查安装状态
     */
    private Completable startInstallAndCheckStatus() {
        // Sets and clears the same flags as the download path, with IS_ACTION recorded so the back
        // warning uses the install text.
        Completable install = gatewayApi().gatewayInstall(request)
                .flatMapCompletable(new OomiHttpNoDataFunction())
                .doOnSubscribe(disposable -> {
                    currentAction = IS_ACTION;
                    shouldShowMayDatalossHint = true;
                })
                .doFinally(() -> shouldShowMayDatalossHint = false);

        return onlyCheckIsStatusOrNot(install);
    }

    /**
     * 只检查安装状态
     *
     * @param completable nullable
     */
    private Completable onlyCheckIsStatusOrNot(@Nullable Completable completable) {
        Completable checkInstall = gatewayApi().checkGatewayInstallStatus(request)
                .flatMapCompletable(new OomiHttpNoDataFunction());
        // Same loop shape as the download check, but with a 30-second interval, the longer
        // INSTALL_TIMEOUT, and "3015" and "3016" as retry codes.
        return RxRetry.auto()
                .pre(completable)
                .retryInfinitely()
                .retryIntervalSecond(CHECK_IS_STATUS_INTERVAL_SECOND)
                .totalTimeout(INSTALL_TIMEOUT)
                .retryWhen("3015", "3016")
                .loopCheck(checkInstall);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // The stream is set up asynchronously, so the spinner appears right after
                // subscription, and a later error or completion replaces it.
                startDlAndCheck();
                showDownloading();
                break;
            case R.id.btn_install:
                showInstallOption();
                break;
            case R.id.btn_show_more:
                showMoreInfo();
                break;
            default: // do nothing
        }
    }

    private void showMoreInfo() {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the text expands.
        tvChangelog.setMaxLines(Integer.MAX_VALUE);
        btnShowMore.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示版本和描述信息
     */
    private void renderInfo(String version, String changeLog) {
        tvVersion.setText(version);
        tvChangelog.setGravity(Gravity.NO_GRAVITY);
        tvChangelog.setText(changeLog);
        // The line count is read in a posted runnable, which runs after the new text has been laid
        // out.
        tvChangelog.post(() -> {
            if (tvChangelog.getLineCount() > CHANGELOG_INIT_LINE) {
                btnShowMore.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showDownloadable() {
        showView(btnDownload);
    }

    private void showDownloading() {
        showView(ivDownloading);
    }

    /**
     * The install button appears and the confirmation dialog opens together, and starting the
     * install also depends on that dialog.
     */
    private void showInstallable() {
        showView(btnInstall);
        showInstallOption();
    }

    private void showInstalling() {
        showLayout(layoutInstall);
    }

    private void showInstallFailed() {
        // Returns null when the fragment is detached, and then nothing is shown.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // This fragment is popped immediately before the failure page is added, so back from
            // that page does not return to this screen.
            fm.popBackStackImmediate();
            FragmentUtil.addFragmentBackStack(fm,
                    R.id.layout_content,
                    GatewayInstallFailedFragment.newInstance(),
                    "GatewayInstallFailed");
        }
    }

    private void showLatest() {
        // Shows the download layout but hides all of its actions, leaving only the version text,
        // changelog and toast.
        showLayout(layoutDownload);
        showView(null);
        OomiToast.showOomiToast(getString(R.string.hint_latest_version));
    }

    /**
     * Shows exactly one of the three action views, whichever has the same id as the argument. Null
     * passes id 0 and hides all three. For example, showView(btnInstall) shows the install button,
     * hides the other two and keeps the install dialog, while any other argument also dismisses
     * that dialog.
     */
    public void showView(View view) {
        int id = view == null ? 0 : view.getId();

        btnInstall.setVisibility(id == btnInstall.getId() ? View.VISIBLE : View.GONE);
        btnDownload.setVisibility(id == btnDownload.getId() ? View.VISIBLE : View.GONE);
        ivDownloading.setVisibility(id == ivDownloading.getId() ? View.VISIBLE : View.GONE);

        if (id != btnInstall.getId()) {
            hideInstallOption();
        }
    }

    /**
     * 只会切换 下载 和 正在安装 的layout
     */
    public void showLayout(View view) {
        // Uses the same id matching as showView for the two layouts, and null hides both.
        int id = view == null ? 0 : view.getId();

        layoutInstall.setVisibility(id == layoutInstall.getId() ? View.VISIBLE : View.GONE);
        layoutDownload.setVisibility(id == layoutDownload.getId() ? View.VISIBLE : View.GONE);
    }

    private void showInstallOption() {
        if (installDialog == null) {
            installDialog = new OomiTwoOptionsDialog();
            installDialog.setViewData(getString(R.string.gateway_install_update),
                    getString(R.string.gateway_update_waiting_dialog_hint),
                    getString(R.string.oomi_dialog_cancel),
                    getString(R.string.install));
            installDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onRightClick() {
                    startInstallAndCheck();
                    showInstalling();
                }

                @Override
                public void onLeftClick() { /* empty */ }
            });
        }
        // Shows the dialog only while the fragment is resumed, so it is never shown from a paused
        // screen; a repeat call while it is visible does nothing.
        if (installDialog != null && !installDialog.isVisible() && isResumed()) {
            installDialog.show(getChildFragmentManager(), "");
        }
    }

    private void hideInstallOption() {
        // Dismisses only a dialog that is currently added and not hidden, so calling this with no
        // dialog open does nothing.
        if (installDialog != null && installDialog.isAdded() && !installDialog.isHidden()) {
            installDialog.dismiss();
        }
    }

    /**
     * True only for the two exact product strings; null or any other value gives false, so those
     * entries are skipped in checkUpdate.
     */
    private boolean isGateway(String mode) {
        if ("OOMI_Cube_APP".equals(mode) ||
                "OOMI_Hub_APP".equals(mode))
            return true;
        return false;
    }
}
