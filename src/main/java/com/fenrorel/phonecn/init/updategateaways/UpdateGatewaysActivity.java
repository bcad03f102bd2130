/*
 * Hosts the gateway update flow. onCreate stores the logged-in account's auid in the
 * activity-scoped GatewaysViewModel. It then loads the DeviceInfo list from the intent, or shows
 * an error if the intent carries an error string under TAG. In both cases it starts with the
 * welcome fragment. Fragments are placed in update_gateway_container through FragmentUtil. The
 * back button and the back key both go through onBackPressed, and updateFinish saves the current
 * home and opens UpdateGatesFinishActivity.
 */
package com.fenrorel.phonecn.init.updategateaways;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.exception.ErrorManager;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

import java.util.List;

public class UpdateGatewaysActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "UPDATE_GATEWAYS";
    private GatewaysViewModel gatewaysViewModel;
    private RadioButton rbBack;
    private ConstraintLayout titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_gateways);

        rbBack = findViewById(R.id.update_gateway_back);
        titleBar = findViewById(R.id.update_gateway_title_bar);
        rbBack.setOnClickListener(this);
        gatewaysViewModel = ViewModelProviders.of(this).get(GatewaysViewModel.class);

        String auid = AccountDOImpl.getLoginAccount().getAuid();
        gatewaysViewModel.setAuid(auid);

        // A non-empty extra under TAG is treated as an error message. An empty or missing extra
        // means the device list was passed instead, and only that case sets it on the model.
        String errorMessage = getIntent().getStringExtra(TAG);
        if (TextUtils.isEmpty(errorMessage)){
            List<DeviceInfo> deviceInfoList = ActivityIntent.getIntentListData(this,DeviceInfo.class);
            gatewaysViewModel.setDeviceInfoList(deviceInfoList);
        }else {
            // The message is wrapped as an OomiHttpCodeException with an empty second argument,
            // and ErrorManager converts it with data_parsing_error as the fallback text.
            showError(ErrorManager.convert(new OomiHttpCodeException(errorMessage,""),
                    getString(R.string.data_parsing_error)));
        }

        addFragment(new UpdateGatewaysWelcomeFragment(),"WELCOME");
    }

    public void hideBack(){
        rbBack.setVisibility(View.GONE);
    }

    public void showBack(){
        rbBack.setVisibility(View.VISIBLE);
    }

    public void isShowTitleBar(boolean isShow){
        if (isShow){
            titleBar.setVisibility(View.VISIBLE);
        }else {
            titleBar.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With exactly one back stack entry the press is ignored, so back from the first screen
        // neither pops it nor closes the activity. A count of zero or more than one gets the
        // default behaviour.
        if (fragmentManager.getBackStackEntryCount() != 1){
            super.onBackPressed();
        }
    }

    public void clearBackStack(){
        FragmentUtil.clearAll(getSupportFragmentManager());
    }

    public void addFragment(Fragment fragment,String tag){
        FragmentUtil.addFragment(getSupportFragmentManager(),R.id.update_gateway_container,fragment,tag);
    }

    /**
     * The current home is persisted before the finish screen starts, and finish() then removes
     * this activity.
     */
    public void updateFinish(){
        OobUtils.updateHomeInfoDO(gatewaysViewModel.getCurrentHome());
        ActivityIntent.startActivity(this,UpdateGatesFinishActivity.class);
        finish();
    }
}
