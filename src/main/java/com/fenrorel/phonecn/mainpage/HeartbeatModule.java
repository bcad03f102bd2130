/*
 * Shows the P2P connection state on the main screen. On the first resume, the module starts
 * HeartbeatUtil's connection keeping and registers itself as the listener. Each onConnectStatus
 * callback then hides or shows the break prompt. The connection is stopped when the host lifecycle
 * is destroyed.
 */
package com.fenrorel.phonecn.mainpage;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.RestartAppDialog;
import com.fenrorel.phonecn.utils.HeartbeatUtil;

public class HeartbeatModule extends MainPageSuperModule implements HeartbeatUtil.HeartbeatListener, View.OnClickListener {
    public final static String TAG = "HeartbeatModule";
    private ImageView mP2PBtn;
    private ImageView mP2PBreakPrompt;
    private HeartbeatUtil mHeartbeatUtil;

    public static HeartbeatModule newInstance() {
        return new HeartbeatModule();
    }

    @Override
    public void findView(Activity activity) {
        super.findView(activity);
        mP2PBtn = (ImageView) findViewById(R.id.p2p_status_btn);
        mP2PBreakPrompt = (ImageView) findViewById(R.id.p2p_break_show);
        mP2PBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps connection keeping and listener registration to the first resume of
        // this module.
        if (mHeartbeatUtil == null) {
            mHeartbeatUtil = HeartbeatUtil.getInstance();
            mHeartbeatUtil.keepConnect();
            mHeartbeatUtil.setHeartbeatListener(this);
        }
    }


    private void setHeartConnectStatus(boolean isConnect) {
        // The status button can be clicked only while the connection is down.
        mP2PBtn.setClickable(!isConnect);
        if (isConnect) {
            mP2PBreakPrompt.setVisibility(View.GONE);
        } else {
            mP2PBreakPrompt.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onConnectStatus(boolean status) {
        setHeartConnectStatus(status);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.p2p_status_btn:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If onResume never ran, mHeartbeatUtil is still null. The NullPointerException is caught
        // and printed.
        try {
            mHeartbeatUtil.stopConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRestartAppDialog() {
        RestartAppDialog dialog = new RestartAppDialog();
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), null);
        }
    }
}
