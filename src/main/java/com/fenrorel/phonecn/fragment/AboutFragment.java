/*
 * Shows the app version and the stored system software version, and drives the device update flow.
 * The check button sends a component-info command over P2P, and only does so when both the network
 * and the P2P link are up. The reply broadcast runs the version check. The check's results arrive
 * through the OperationIml set in initView, which hides the waiting dialog and shows server-busy,
 * no-update or an update-available dialog. Later broadcasts for download, install preparation,
 * installing, cancel and success switch updateBtn and tvUpdataState between display states.
 * initDate restores one of those states from saved preference flags when the screen opens.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.impl.PreferencesDbImpl;
import com.fenrorel.email.Tools;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.AboutActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.SharingDataDialog;
import com.fenrorel.phonecn.popup.OptionsPopup;
import com.fenrorel.phonecn.update.CheckVersionTools;
import com.fenrorel.phonecn.update.ConfirmInstallDialog;
import com.fenrorel.phonecn.update.UpdateAvailableDialog;
import com.fenrorel.phonecn.update.tools.OTAMsgTools;
import com.fenrorel.phonecn.update.tools.UpdateCheakTools;
import com.fenrorel.util.VersionTools;
import com.fenrorel.util.UtilsSharedPreferences;

/**
 * about page
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener, OptionsPopup.OnClickListener {

    private final static String TAG = "AboutFragment";
    private RadioButton aboutBack;
    private TextView systemVersion;
    private TextView mVersion;
    private TextView updateBtn;
    private Tools tools;
    private TextView tvUpdataState;
    private SystemVersionReceiver systemVersionReceiver;
    private UpdateCheakTools updateCheakTools;
    private DialogUtils dialogUtils;
    /**
     * 1000 * 60 * 180 = 10,800,000 ms, that is three hours.
     */
    private static long DEFAULT_RESET_TIME_OUT = 1000 * 60 * 180;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_about_layout, null);
        tools = new Tools(getActivity());
        updateCheakTools = new UpdateCheakTools();
        updateCheakTools.setOperation(new UpdateCheakTools.OperationIml() {
            @Override
            public void operation(String status) {
                hideWiating();
                if (status.equals(UpdateCheakTools.SERVER_BUSY)) {
                    showServerBusy();
                } else if (status.equals(UpdateCheakTools.NO_UPDATE)) {
                    noUpdate();
                }
            }

            @Override
            public void infoReslut(CheckVersionTools.UpAppInfo info) {
                showDialog(info);
            }
        });

        systemVersion = (TextView) view.findViewById(R.id.system_version);
        TextView aboutSystemVersion = (TextView) view.findViewById(R.id.about_system_version);
        aboutSystemVersion.setText(PreferencesDbImpl.getPreferencesDbValue("cubeSoftwareVersion"));

        updateBtn = (TextView) view.findViewById(R.id.check_update_btn);
        updateBtn.setOnClickListener(this);
        aboutBack = (RadioButton) view.findViewById(R.id.about_back);
        aboutBack.setOnClickListener(this);
        mVersion = (TextView) view.findViewById(R.id.about_app_version);
        mVersion.setText(VersionTools.getVersionName(mActivity));
        tvUpdataState = (TextView) view.findViewById(R.id.tvUpdataState);
        view.findViewById(R.id.tv_ShareSupportData).setOnClickListener(this);
        systemVersionReceiver = new SystemVersionReceiver();
        // Registered on the activity here and unregistered in onDestroy. These actions are the
        // only ones SystemVersionReceiver branches on.
        registerReceiver(systemVersionReceiver, "ACTION_CUBE_ALL_COMPONENTS_INFO"
                , "ACTION_OOMI_SYSTEM_DOWNLOAD"
                , "ACTION_OOMI_SYSTEM_INSTALL_PREPARE"
                , "ACTION_OOMI_SYSTEM_DOWNLOAD_CANCEL"
                , "ACTION_OOMI_SYSTEM_INSTALL_CANCEL"
                , "ACTION_OOMI_SYSTEM_INSTALL_SUCCESS"
                , "ACTION_OOMI_SYSTEM_INSTALL_ING");
        dialogUtils = DialogUtils.getInstance();
        initDate();
        return view;
    }

    /**
     * 仅仅做状态判断的初始化
     */
    private void initDate() {
        // When the last check is over three hours old, the download flag is cleared first, so the
        // checks below see no download in progress.
        if (isResetDownloadFlag()) {
            UtilsSharedPreferences.setStartDownloadAll(false);
        }
        // When the install tag and the download state are both set, the install state is queried
        // and the installing text is shown.
        if (UtilsSharedPreferences.getStartInstallAllTag() && UtilsSharedPreferences.getStartDownloadAllState()) {
            checkInstall();
            installUI();
        }
        // With the download state set and the install tag clear: if the download tag is clear, the
        // install button is shown; if it is set, progress is queried and the downloading text is
        // shown. With the install tag set, neither branch runs, so the installing UI stays.
        if (!UtilsSharedPreferences.getCubeDowanLoadTag() && !UtilsSharedPreferences.getStartInstallAllTag() && UtilsSharedPreferences.getStartDownloadAllState()) {
            waitingInstallUI();
        } else if (UtilsSharedPreferences.getStartDownloadAllState() && !UtilsSharedPreferences.getStartInstallAllTag()) {
            checkDownload();
            downlodingUI();
        }
    }

    /**
     * check cube install state
     */
    private void checkInstall() {
        FTP2PCMD.cubeInstallVersionState();
    }

    /**
     * check cube download progress
     */
    private void checkDownload() {
        FTP2PCMD.cubeDownloadState();
    }

    /**
     * ui check
     */
    private void checkUI() {
        updateBtn.setText(getString(R.string.check_for_update));
        // Re-attaching this fragment as the listener undoes the install handler that
        // waitingInstallUI puts on the same button.
        updateBtn.setOnClickListener(this);
        updateBtn.setVisibility(View.VISIBLE);
    }

    /**
     * ui downloading
     */
    private void downlodingUI() {
        updateBtn.setVisibility(View.GONE);
        tvUpdataState.setVisibility(View.VISIBLE);
        tvUpdataState.setText(getString(R.string.downloading_discribe));
    }

    /**
     * ui install
     */
    private void installUI() {
        tvUpdataState.setVisibility(View.VISIBLE);
        tvUpdataState.setText(getString(R.string.installing));
        updateBtn.setVisibility(View.GONE);
    }

    /**
     * ui waiting install. btn and tvUpdataState
     */
    private void waitingInstallUI() {
        tvUpdataState.setVisibility(View.GONE);
        updateBtn.setVisibility(View.VISIBLE);
        updateBtn.setText(getString(R.string.install));
        // Replaces the check-update handler on the same button, so from here on it opens the
        // install confirmation. checkUI restores the check-update handler.
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install dialog opens only when the network and P2P link are both up;
                // otherwise a short toast is shown.
                if (isP2pConnected()) {
                    // install
                    ConfirmInstallDialog confirmInstallDialog = new ConfirmInstallDialog(new ConfirmInstallDialog.OperationIml() {
                        @Override
                        public void operation(boolean yesOrNo) {
                        }
                    });
                    confirmInstallDialog.show(getActivity().getSupportFragmentManager(), "");
                } else {
                    showHint(getString(R.string.error_p2p_connect));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_back:
                mActivity.finish();
                break;
            case R.id.tv_ShareSupportData:
                OptionsPopup optionsPopup = new OptionsPopup(getActivity());
                optionsPopup.setOnClickListener(this);
                optionsPopup.showPopupWindow();
                break;
            case R.id.check_update_btn:
                // The command is sent only with the network and P2P link both up. The waiting
                // dialog stays until the update check's callback calls hideWiating.
                if (isP2pConnected()) {
                    dialogUtils.showOomiDialog(getActivity());
                    FTP2PCMD.cubeAllcomponentsInfo();
                } else {
                    showHint(getString(R.string.error_p2p_connect));
                }
                break;
        }

    }

    /**
     * register the receiver for the given actions
     *
     * @param action
     */
    public void registerReceiver(BroadcastReceiver broadcastReceiver, String... action) {
        // Each action string becomes one action on a single filter. The receiver goes on the host
        // activity, so this must run while the fragment is attached.
        IntentFilter intentFilter = new IntentFilter();
        for (String a :
                action) {
            intentFilter.addAction(a);
        }
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onClickVersionLog() {
        // Replaces this page with the version-log page in the host activity's container.
        UpdateInformationFragment updateInformationFragment = new UpdateInformationFragment();
        ((AboutActivity) mActivity).replaceFragment(R.id.add_about_fragment, updateInformationFragment);
    }

    @Override
    public void onClickShareSupportData() {
        SharingDataDialog sharingDataDialog = new SharingDataDialog();
        // Passes the shared DialogUtils instance to the dialog.
        sharingDataDialog.setDialogUtils(dialogUtils);
        sharingDataDialog.setTitle(getString(R.string.sharing_data));
        sharingDataDialog.setContent(getString(R.string.sharing_data_content));
        sharingDataDialog.setTextOK(getString(R.string.upload));
        sharingDataDialog.setCenter();
        sharingDataDialog.setTextCancel(getString(R.string.cancel));
        sharingDataDialog.show(getActivity().getFragmentManager(), null);
    }

    /**
     * 弹窗
     */
    private void showDialog(CheckVersionTools.UpAppInfo info) {
        UpdateAvailableDialog updateAvailableDialog = new UpdateAvailableDialog(info);
        updateAvailableDialog.show(getActivity().getSupportFragmentManager(), "");
        updateAvailableDialog.setOperationIml(new UpdateAvailableDialog.OperationIml() {
            @Override
            public void yesOrNo(boolean download) {
                // Choosing to download hides the update-available message, and declining shows it.
                if (download) {
                    OTAMsgTools.hideUpdateVersionMsg();
                } else {
                    OTAMsgTools.showUpdateVersionMsg();
                }
            }
        });
    }

    private void hideWiating() {
        dialogUtils.hideOomiDialog();
    }

    private void showServerBusy() {
        try {
            // The button is shown again so the user can retry after a busy server.
            updateBtn.setVisibility(View.VISIBLE);
            tvUpdataState.setVisibility(View.VISIBLE);
            tvUpdataState.setText(getString(R.string.server_busy));
        } catch (Exception e) {
            // if activity dead
        }
    }

    private void noUpdate() {
        tvUpdataState.setVisibility(View.VISIBLE);
        tvUpdataState.setText(getString(R.string.no_update_avialable));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; a failure, such as the receiver already being gone, is
        // ignored.
        try {
            getActivity().unregisterReceiver(systemVersionReceiver);
        } catch (Exception e) {

        }

    }

    private boolean isP2pConnected() {
        return tools.isNetworkConnected() && FTLinkManagers.getP2PConnectionState();
    }

    private void showHint(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检测当前上一次查询时间是否超过3个小时
     *
     * @return
     */
    private boolean isResetDownloadFlag() {
        long lastCheckUpdateTime = UtilsSharedPreferences.getLastCheckUpdateTime();
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs makes a clock set backwards count as elapsed time too. For example, last
        // 1,000,000 and now 12,000,000 give 11,000,000, which is above 10,800,000, so the result
        // is true.
        long reslult = Math.abs(currentTimeMillis - lastCheckUpdateTime);
        if (reslult > DEFAULT_RESET_TIME_OUT) {
            return true;
        }
        return false;
    }

    public class SystemVersionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_CUBE_ALL_COMPONENTS_INFO".equals(intent.getAction())) {
                // When component info arrives, downloaded apk files are removed before the version
                // check runs.
                updateCheakTools.deleteApkFile();
                updateCheakTools.deleteApkFile();
                updateCheakTools.getVersionTouch();
            } else if ("ACTION_OOMI_SYSTEM_DOWNLOAD".equals(intent.getAction())) {
                downlodingUI();
            } else if ("ACTION_OOMI_SYSTEM_INSTALL_PREPARE".equals(intent.getAction())) {
                waitingInstallUI();
            } else if ("ACTION_OOMI_SYSTEM_INSTALL_ING".equals(intent.getAction())) {
                installUI();
            } else if ("ACTION_OOMI_SYSTEM_DOWNLOAD_CANCEL".equals(intent.getAction())) {
                // A cancelled download returns the button to its check-for-update text and
                // handler.
                checkUI();
            } else if ("ACTION_OOMI_SYSTEM_INSTALL_CANCEL".equals(intent.getAction())) {
            } else if ("ACTION_OOMI_SYSTEM_INSTALL_SUCCESS".equals(intent.getAction())) {
                // Success shows the success text; updateBtn keeps whatever state it had.
                tvUpdataState.setVisibility(View.VISIBLE);
                tvUpdataState.setText(getString(R.string.success));
            }
        }
    }


    /**
     * Writes debug lines under the AboutFragment tag through LogUtil.
     */
    private static void log_(String text) {
        LogUtil.getInstance().d(TAG, text);
    }
}
