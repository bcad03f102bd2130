/*
 * Shows an upgrade prompt with the version string from an AppVersionInfo; tapping its OK text
 * opens AboutNewActivity and passes along the same AppVersionInfo. setAppVersionInfo stores the
 * info and caches its version, which initView copies into the label, so the setter must run before
 * initView builds the layout.
 */
package com.fenrorel.phonecn.init.forcedupgrade;

import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.AppVersionInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.setting.about.AboutNewActivity;

public class ForceUpgradeDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvVersion, tvOK;
    private String version;
    private AppVersionInfo appVersionInfo;

    @Override
    protected View initView() {
        View view = View.inflate(getContext(), R.layout.dialog_force_upgrade, null);
        tvVersion = view.findViewById(R.id.tv_upgrade_version);
        tvOK = view.findViewById(R.id.tv_upgrade_ok);

        tvVersion.setText(version);
        tvOK.setOnClickListener(this);
        return view;
    }

    /**
     * The argument must be non-null, because getSwVersion is called on it straight away.
     */
    public void setAppVersionInfo(AppVersionInfo appVersionInfo) {
        this.appVersionInfo = appVersionInfo;
        version = appVersionInfo.getSwVersion();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_upgrade_ok) {
            ActivityIntent.startActivityWithData(getActivity(), AboutNewActivity.class, appVersionInfo);
        }
    }

}
