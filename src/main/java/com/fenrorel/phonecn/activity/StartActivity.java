/*
 * Serves as the launch screen and picks the next screen from three flags stored in shared
 * preferences. It first requests the client UUID, starts the push service, and queues a device
 * information report. It then adds a permission fragment without a view. When the first-entry flag
 * is true, it goes straight to the guide screen and finishes. Otherwise it shows the welcome view
 * and, after one second, opens the main content, the camera screen or the login screen. onStop
 * cancels the pending jump and onRestart queues it again, so the next screen never opens while the
 * app is in the background.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.fragment.PermissionFragment;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.utils.SubmitInfoUtil;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.fenrorel.util.UtilsSharedPreferences;

public class StartActivity extends BaseActivity {
    private View welcomehome;
    private String TAG = "OOMI_StartActivity";
    /**
     * The initial values are overwritten from shared preferences in onCreate before anything reads
     * them.
     */
    private boolean IS_FIRST_TIME_ENTER_APP = true;
    private boolean IS_LOGON = false;
    private boolean IS_ENTER_HOME = false;
    /**
     * The handler and runnable are only set on the delayed path; on the first-entry path both stay
     * null, so onStop and onRestart do nothing.
     */
    private Handler handler;
    private Runnable showNextRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        welcomehome = findViewById(R.id.welcome_home);
        initUUID();
        PushManager.startWork(getApplicationContext(),
                0,
                "YOUR_PUSH_API_KEY");
        IS_FIRST_TIME_ENTER_APP = UtilsSharedPreferences.getEnterStatus();
        IS_LOGON = UtilsSharedPreferences.getLogInStatus();
        IS_ENTER_HOME = UtilsSharedPreferences.getEnterHomeStatus();
        showFragment(IS_FIRST_TIME_ENTER_APP);
        // The success callback is empty; the report is sent without any effect on navigation.
        new SubmitInfoUtil() {
            @Override
            public void submitSucceed() {
            }
        }.requestEquipmentInformation();
        addBroadcastFragment();
    }

    private void addBroadcastFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        PermissionFragment permissionFragment = new PermissionFragment();
        fragmentTransaction.add(permissionFragment,null);
        fragmentTransaction.commit();
        // Runs the commit at once, so the permission fragment is attached before onCreate returns
        // instead of on a later main-thread pass.
        fragmentManager.executePendingTransactions();
    }

    private void initUUID() {
        PhoneBasicInfoUtil.getClientUuid();
    }

    private void showFragment(boolean isFirstTimeEnterApp) {
        if(isFirstTimeEnterApp){
            welcomehome.setVisibility(View.GONE);
            ActivityIntent.startActivitys(StartActivity.this, OomiGuideActivity.class);
            finish();
        }else {
            welcomehome.setVisibility(View.VISIBLE);
            showActivity(IS_LOGON);
        }
    }

    /**
     * The parameter shadows the field of the same name, so the runnable uses the value passed from
     * showFragment. IS_ENTER_HOME is read from the field when the runnable runs.
     */
    private void showActivity(final boolean IS_LOGON) {
        handler = new Handler();
        handler.postDelayed(showNextRunnable = new Runnable() {
            @Override
            public void run() {
                // When logged in, the IS_ENTER_HOME flag picks the main content screen over the
                // camera screen. When not logged in, the login screen opens whatever IS_ENTER_HOME
                // holds.
                if(IS_LOGON){
                    if(IS_ENTER_HOME){
                        ActivityIntent.startActivitys(StartActivity.this, ContentActivity.class);
                    }else {
                        ActivityIntent.startActivitys(StartActivity.this, OpenCameraActivity.class);
                    }

                }else {
                    ActivityIntent.startActivitys(StartActivity.this, OomiLoginActivity.class);
                }
                finish();
            }
        }, 1000L);
        LogUtil.getInstance().d("FTphone_log_key", " 跳转~");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending jump here stops the next screen from opening and this one from
        // finishing while the app is not visible.
        if (handler != null && showNextRunnable != null) {
            handler.removeCallbacks(showNextRunnable);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (handler != null && showNextRunnable != null) {
            // Queues the same runnable again, so the user gets a full one-second wait after
            // returning rather than the time that was left.
            handler.postDelayed(showNextRunnable, 1000L);
        }
    }

    @Override
    protected void reInitView() {

    }
}
