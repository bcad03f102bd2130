/*
 * Shows the update-available dialog and, on acceptance, starts the updates chosen by the stored
 * update target: CUBE, PHONE or PHONE_CUBE. The phone path fetches the new apk with the
 * credentials from the version record passed to the constructor. The cube path sends a
 * version-check command, broadcasts a download start and calls TagSeting.startDownloadAllTag.
 * Either button toggles the pending-update notice and reports to an optional callback.
 */
package com.fenrorel.phonecn.update;

import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.network.UpDateLauncherUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.update.tools.OTAMsgTools;
import com.fenrorel.phonecn.update.tools.TagSeting;
import com.fenrorel.util.UtilsSharedPreferences;

import java.io.File;

public class UpdateAvailableDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvYes,tvCancel,tvTitle,tvDescribe;

    private final String TAG = getClass().getName();

    /**
     * Optional listener, told true on download and false on cancel.
     */
    private OperationIml operationIml;
    private CheckVersionTools.UpAppInfo appInfo;

    public UpdateAvailableDialog(CheckVersionTools.UpAppInfo appInfo){
        this.appInfo = appInfo;
    }

    public interface OperationIml{
        void yesOrNo(boolean is);
    }

    public void setOperationIml(OperationIml operationIml){
        this.operationIml=operationIml;
    }

    @Override
    protected View initView() {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.updata_popuwindow,null);

        tvCancel= (TextView)view.findViewById(R.id.bt_cancel);
        tvCancel.setOnClickListener(this);
        tvYes= (TextView)view.findViewById(R.id.bt_yes);
        tvYes.setText(getActivity().getString(R.string.download));
        tvYes.setOnClickListener(this);
        tvTitle= (TextView)view.findViewById(R.id.tvTitle);
        tvTitle.setText(getActivity().getString(R.string.update_available));
        tvDescribe= (TextView)view.findViewById(R.id.tvDescribe);
        // An update target other than the three known values leaves the description at the
        // layout's default.
        if(UtilsSharedPreferences.getUpdateDevice().equals("CUBE")){
            tvDescribe.setText(FTManagers.context.getString(R.string.download_discribe_cube));
        }else if(UtilsSharedPreferences.getUpdateDevice().equals("PHONE")){
            tvDescribe.setText(FTManagers.context.getString(R.string.download_discribe_phone));
        }else if(UtilsSharedPreferences.getUpdateDevice().equals("PHONE_CUBE")){
            tvDescribe.setText(FTManagers.context.getString(R.string.download_discribe_phone_and_cube));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_yes:
                // The old apk is removed first because the phone download writes to the same file
                // name in the downloads folder.
                deleteApkFile();
                if(UtilsSharedPreferences.getUpdateDevice().equals("CUBE")) {
                    sendMsgToCube();
                }else if(UtilsSharedPreferences.getUpdateDevice().equals("PHONE")){
                    checkNetAppVersion();
                }else if(UtilsSharedPreferences.getUpdateDevice().equals("PHONE_CUBE")){
                    checkNetAppVersion();
                    sendMsgToCube();
                }
                // For an unknown target, accepting starts nothing but still hides the notice and
                // reports true.
                OTAMsgTools.hideUpdateVersionMsg();
                if(operationIml!=null)
                    operationIml.yesOrNo(true);
                break;

            case R.id.bt_cancel:
                OTAMsgTools.showUpdateVersionMsg();
                if(operationIml!=null)
                    operationIml.yesOrNo(false);
                dismiss();
                break;
        }
        // Both buttons end with the dialog closed.
        dismiss();
    }

    private void sendMsgToCube(){
        // Cube commands need a live P2P link; without it only a toast is shown and no tag is set.
        if(isP2pConnected()){
           FTP2PCMD.cubeCheakVersion();
            Intent intent_download= new Intent("ACTION_OOMI_SYSTEM_DOWNLOAD");
            getActivity().sendBroadcast(intent_download);
            TagSeting.startDownloadAllTag();
        }else{
            showHint(getString(R.string.error_p2p_connect));
        }
    }

    //删除apk文件
    private void deleteApkFile(){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        File file = new File(path, "FENROREL.apk");
        if (file.exists()) {
            file.delete();
        }
    }

    private void checkNetAppVersion() {
        // The new-version flag is stored before the download request starts.
        UtilsSharedPreferences.setPhoneHasNewAppVerison(true);
        UpDateLauncherUtil.getInstance(ContentActivity.instance).updateLauncher(appInfo.getFirmwareUrl(),
                "FENROREL.apk",
                appInfo.getUsername(),
                appInfo.getPassword());

    }

    private boolean isP2pConnected() {
        return FTLinkManagers.getP2PConnectionState();
    }

    private void showHint(String s) {
        Toast.makeText(getActivity(),s,Toast.LENGTH_SHORT).show();
    }

}
