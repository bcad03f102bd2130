/*
 * Shows the running app version, a terms link and an update check. When the launching intent
 * carries an AppVersionInfo marked as forced, the check uses that data directly; otherwise it asks
 * the gateway for the newest release of this product. Both paths fill the shared firmwareInfo and
 * end in checkLocal, which compares the running, locally stored and server versions. checkLocal
 * then opens a dialog that either installs a stored package or downloads a new one. The hosting
 * activity reads isForcedUpdate to block back presses, and the UpdateApkUtil receiver registered
 * in onViewCreated is unregistered in onDestroy.
 */
package com.fenrorel.phonecn.popumenu.setting.about;

import android.app.DownloadManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.AppVersionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.NewestFirmwareInfo;
import com.fenrorel.ftnetworklibrary.request.model.NewestFirmwareRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.network.UpdateApkUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.TermsActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class AboutNewFragment extends BaseSettingFragment implements View.OnClickListener {

    /**
     * PRODUCT and MODEL are passed unchanged as the first two arguments of NewestFirmwareRequest.
     */
    private static final String PRODUCT = "OOMI_Pro_Phone_Android";
    private static final String MODEL = "1";
    /**
     * The hosting activity adds and later finds this fragment under this tag.
     */
    public static final String BS_TAG = "About";

    private DialogUtils dialogUtils;
    private UpdateApkUtil updateApkUtil;
    /**
     * Filled either from the intent (forced update) or from the server reply, then handed to
     * checkLocal and, through the dialog, to updateLauncher.
     */
    private NewestFirmwareInfo firmwareInfo;
    private boolean isForcedUpdate; //服务器是否强制更新apk
    /**
     * Set by checkLocal and read by showDialog, including inside the right-button callback, to
     * choose between installing the stored package and downloading.
     */
    private boolean isLocalInstall; //是否安装本地安装包
    /**
     * File name passed to updateLauncher for the downloaded package.
     */
    private static final String APK_NAME = "FENROREL.apk"; //安装包的名称

    public boolean isForcedUpdate() {
        return isForcedUpdate;
    }

    public AboutNewFragment() {
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_about, null);
    }

    public static AboutNewFragment newInstance() {
        return new AboutNewFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView appVersion = (TextView) view.findViewById(R.id.about_app_version);
        TextView checkUpdate = (TextView) view.findViewById(R.id.about_check_update);
        TextView terms = (TextView) view.findViewById(R.id.about_terms);

        dialogUtils = DialogUtils.getInstance();
        updateApkUtil = UpdateApkUtil.getInstance();
        // Registered here and unregistered in onDestroy, so each registration has a matching
        // release over the fragment's life.
        updateApkUtil.getReceiver();
        updateApkUtil.registerReceiver();
        firmwareInfo = new NewestFirmwareInfo();
        isLocalInstall = false;

        //当前版本号
        appVersion.setText(getString(R.string.about_version_text) + updateApkUtil.getCurrentVersion());

        checkUpdate.setOnClickListener(this);
        terms.setOnClickListener(this);

        // Defaults to no forced update; only an AppVersionInfo in the launching intent with
        // isForceUpdate true changes it.
        isForcedUpdate = false;
        //检测服务器是否需要强制更新apk
        AppVersionInfo appVersionInfo = ActivityIntent.getIntentData(getActivity(), AppVersionInfo.class);
        if (null != appVersionInfo) {
            isForcedUpdate = appVersionInfo.isForceUpdate();
            // In the forced case the intent data is copied into firmwareInfo, so a click on the
            // update row goes straight to checkLocal. The row text also switches to the upgrade
            // label, and the activity's back button is hidden.
            if (isForcedUpdate) {
                firmwareInfo.setFirmwareUrl(appVersionInfo.getFirmwareUrl());
                firmwareInfo.setUsername(appVersionInfo.getUsername());
                firmwareInfo.setPassword(appVersionInfo.getPassword());
                firmwareInfo.setSwVersion(appVersionInfo.getSwVersion());
                checkUpdate.setText(getString(R.string.upgrade_arrow));
                getActivity().findViewById(R.id.radioButton_back).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The download id saved in shared preferences is queried first. While that download is
            // running, only a toast appears and no new check or download starts.
            case R.id.about_check_update: //检查更新
                //下载中，点击"检查更新"给出提示
                if (updateApkUtil.queryStatus(Long.valueOf(UtilsSharedPreferences.getDownID())) == DownloadManager.STATUS_RUNNING) {
                    OomiToast.showOomiToast(getString(R.string.about_download_running));
                } else {
                    // A forced update skips the network request because firmwareInfo already holds
                    // the intent data.
                    if (isForcedUpdate) {
                        checkLocal(firmwareInfo);
                    } else {
                        checkVersion();
                    }
                }
                break;
            case R.id.about_terms: //条款与政策
                ActivityIntent.startActivity(getActivity(), TermsActivity.class);
                break;
        }
    }

    /**
     * 调用接口获取服务器版本信息
     */
    private void checkVersion() {
        // The request carries the two product constants, the running app version and the logged-in
        // account's auid.
        NewestFirmwareRequest request = new NewestFirmwareRequest(PRODUCT, MODEL,
                updateApkUtil.getCurrentVersion(), AccountDOImpl.getLoginAccount().getAuid());
        Observable<NewestFirmwareInfo> observable = RetrofitUtil.getInstance().createGatewayApi()
                .getLatestAppFirmware(request)
                .map(new OomiHttpConvertFunction<>());

        // The loading dialog opens on subscribe and is hidden in doFinally, so it closes after
        // success, error or disposal alike.
        observable.compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> dialogUtils.showOomiDialog(getActivity()))
                .doFinally(() -> dialogUtils.hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<NewestFirmwareInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(NewestFirmwareInfo value) {
                        // A null reply leaves firmwareInfo as it was, yet checkLocal still runs on
                        // that earlier data.
                        if (null != value) {
                            firmwareInfo.setFirmwareUrl(value.getFirmwareUrl());
                            firmwareInfo.setUsername(value.getUsername());
                            firmwareInfo.setPassword(value.getPassword());
                            firmwareInfo.setSwVersion(value.getSwVersion());
                        }
                        checkLocal(firmwareInfo);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Gateway errors with code "3003" get the same up-to-date toast as
                        // checkLocal's no-update branch. Any other code is inserted into the
                        // guid_not_get message, and failures of other types go to showError with
                        // the parsing-error text.
                        if (e instanceof OomiHttpCodeException) {
                            String code = ((OomiHttpCodeException) e).getCode();
                            if ("3003".equals(code)) {
                                OomiToast.showOomiToast(getString(R.string.about_newest_version));
                            } else {
                                OomiToast.showOomiToast(String.format(getString(R.string.guid_not_get), code));
                            }
                        } else {
                            showError(e, R.string.data_parsing_error);
                        }
                    }
                });
    }

    /**
     * 检测本地版本号,查看本地对应服务器的包是否存在,且是否与应用的版本兼容
     *
     * @param info 服务器返回的版本信息
     */
    private void checkLocal(NewestFirmwareInfo info) {
        // Three versions take part: the stored package, the server release and the running app.
        String localVersion = updateApkUtil.getLocalVersion();
        String serverVersion = info.getSwVersion();
        String appVersion = updateApkUtil.getCurrentVersion();

        // The log line prints all three versions before they are compared.
        FTLogUtil.getInstance().d(localVersion + "---" + serverVersion + "---" + appVersion + "============");

        //app版本和服务器版本比较
        int versionCompareToApp = updateApkUtil.isVersionNewest(appVersion, serverVersion);
        //本地版本和服务器版本比较
        int versionCompareToLocal = updateApkUtil.isVersionNewest(localVersion, serverVersion);

        // Only the app-versus-server result decides whether an update is offered; the
        // local-versus-server result only picks how it is delivered. Example: if app versus server
        // returns 1 and local versus server returns 0, isLocalInstall becomes true and the right
        // button installs the stored file. A local result other than -2, -1 or 0 clears the stored
        // package, and the dialog offers a download instead.
        if (versionCompareToApp == 1) { //有新的版本
            if (versionCompareToLocal == -2) { //本地无可用apk
                isLocalInstall = false;
            } else if (versionCompareToLocal == -1 || versionCompareToLocal == 0) { //本地apk可直接安装
                isLocalInstall = true;
            } else { //本地apk不可用,清理apk
                isLocalInstall = false;
                updateApkUtil.clearApk();
            }
            //弹出提示框
            showDialog(info);
        } else { //当前已是最新版本
            OomiToast.showOomiToast(getString(R.string.about_newest_version));
        }
    }

    /**
     * 显示对话框
     *
     * @param info 服务器升级包信息
     */
    private void showDialog(final NewestFirmwareInfo info) {
        // The title, description and right-button text follow isLocalInstall as it stands when the
        // dialog is built.
        OomiTwoOptionsDialog dialog = new OomiTwoOptionsDialog();
        if (isLocalInstall) {
            dialog.setViewData(getResources().getString(R.string.about_local_apk),
                    getResources().getString(R.string.about_local_describe),
                    getResources().getString(R.string.about_install));
        } else {
            dialog.setViewData(getResources().getString(R.string.about_latest_version),
                    getResources().getString(R.string.about_latest_describe),
                    getResources().getString(R.string.about_download));
        }
        // The listener is attached after show(), and its left-button callback is empty.
        dialog.show(getFragmentManager(), null);
        dialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // isLocalInstall is read at click time, not captured when the dialog was built.
                if (isLocalInstall) {
                    updateApkUtil.installApk();
                } else {
                    updateApkUtil.updateLauncher(info, APK_NAME);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onViewCreated.
        updateApkUtil.unregisterReceiver();
    }
}
