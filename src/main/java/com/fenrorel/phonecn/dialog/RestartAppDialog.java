/*
 * Two-button dialog: cancel only closes it; confirm relaunches the app's launcher activity in a
 * fresh task and finishes the current activity.
 */
package com.fenrorel.phonecn.dialog;

import android.content.Intent;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

/**
 * Offered when the link to the gateway is lost: restarts the app from its start screen.
 */
public class RestartAppDialog extends BaseDialog implements View.OnClickListener {

    @Override
    protected View initView() {
        View rootView = View.inflate(getActivity(), R.layout.dialog_restart_app_layout, null);
        rootView.findViewById(R.id.restart_app_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.restart_app_confirm).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.restart_app_confirm && getActivity() != null) {
            // Null when the package declares no launcher activity; then nothing is started, but
            // the activity is still finished.
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            if (intent != null) {
                // NEW_TASK with CLEAR_TASK drops every activity of the existing task, so the
                // launcher screen starts alone.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            getActivity().finish();
        }
        // Runs for both buttons.
        dismiss();
    }
}
