/*
 * Shows the settings page for one remote: it hides both toolbar buttons, sets the settings title
 * and shows the remote's current name. The rename row opens RenameRemoteDialog and the delete row
 * opens DeleteRemoteDialog, both given the same widgetInfo and this fragment as callback. The
 * set-buttons row opens the edit page for the remote's buttons. After a rename the name is
 * re-read, and after a delete the screen returns to the remotes list.
 */
package com.fenrorel.phonecn.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.config.UrlConfig;
import com.fenrorel.phonecn.dialog.DeleteRemoteDialog;
import com.fenrorel.phonecn.dialog.RenameRemoteDialog;

@SuppressLint("ValidFragment")
public class RemoteSettingFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener, View.OnClickListener , CompoundButton.OnCheckedChangeListener, RenameRemoteDialog.UpdataNameListener, DeleteRemoteDialog.DeleteRemoteSucceedListener {
    /**
     * Shared with both dialogs; the displayed name is always read from this object.
     */
    private WidgetAndDeviceInfoSerializable widgetInfo;
    private TextView textView_name;

    public RemoteSettingFragment(WidgetAndDeviceInfoSerializable remoteInfo) {
        this.widgetInfo = remoteInfo;
    }

    @Override
    protected View initView() {
        SettingsActivity mactivity = (SettingsActivity) mActivity;
        mactivity.setSettingsButtonViewStatus(false);
        mactivity.setAddButtonViewStatus(false);
        mactivity.setSettingTitleNameDisplay(getString(R.string.remotes_settings));
        // Registers this fragment as the toolbar listener, so the toolbar's back click reaches
        // clickSettingButton here.
        mactivity.setOnSettingsButtonListener(this);
        View view = View.inflate(mActivity, R.layout.fragment_remote_setting, null);
        RelativeLayout layout_changeName = (RelativeLayout) view.findViewById(R.id.layout_changeName);
        layout_changeName.setOnClickListener(this);
        RelativeLayout layout_setButton = (RelativeLayout) view.findViewById(R.id.layout_setButton);
        layout_setButton.setOnClickListener(this);
        RelativeLayout layout_delete = (RelativeLayout) view.findViewById(R.id.layout_delete);
        layout_delete.setOnClickListener(this);
        textView_name = (TextView) view.findViewById(R.id.textView_name);
        showRemoteName();

        return view;

    }

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.settings_back:
                ((SettingsActivity) mActivity).showFragment("ACTION_MESSAGE_REMOTES");
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_changeName:
                RenameRemoteDialog renameRemoteDialog = new RenameRemoteDialog();
                renameRemoteDialog.setUpdataNameListener(this);
                renameRemoteDialog.setWidgetInfo(widgetInfo);
                // The arguments are the title, the hint, the current name to prefill, and the two
                // colors used by the dialog.
                renameRemoteDialog.setDialogStyle(getString(R.string.rename_remote), getString(R.string.give_remote_name), widgetInfo.getRelationName(), R.color.gray_color, R.color.orange_color);
                // Shown through this fragment's manager with no tag; the result returns through
                // updataName.
                renameRemoteDialog.show(this.getFragmentManager(), null);
                break;
            case R.id.layout_setButton:
                startDestinationActivity();
                break;
            case R.id.layout_delete:
                DeleteRemoteDialog deleteRemoteDialog = new DeleteRemoteDialog();
                deleteRemoteDialog.setDeleteRemoteSucceedListener(this);
                deleteRemoteDialog.setWidgetInfo(widgetInfo);
                deleteRemoteDialog.show(this.getFragmentManager(), null);
                break;
        }
    }

    /**
     * Left empty: initView wires no compound button to this listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    private void showRemoteName() {
        // Reads the name from widgetInfo each time, so it reflects any change a dialog made to
        // that object.
        textView_name.setText(widgetInfo.getRelationName());
    }

    private void startDestinationActivity() {

        // Builds the same explicit new-task intent as the control page, carrying this widget's
        // edit URL in "myurl".
        ComponentName componentName = new ComponentName("com.fenrorel.phonecn", "org.apache.cordova.ftbasicfunction.DestinationActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("myurl", UrlConfig.getEditRemoteWidgetUrl(widgetInfo));
        startActivity(intent);
    }

    @Override
    public void updataName() {
        // Called by the rename dialog; the new name shows only if the dialog updated this same
        // widgetInfo object.
        showRemoteName();
    }

    @Override
    public void deleteRemoteSucceed() {
        ((SettingsActivity) mActivity).showFragment("ACTION_MESSAGE_REMOTES");
    }
}
