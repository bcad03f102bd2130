package com.fenrorel.phonecn.activity;

import android.os.Bundle;

import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.register.RegistrationByPhoneFragment;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.fragment.RegistrationByEmailFragment;
import com.fenrorel.phonecn.fragment.RetrievePasswordViaEmailFragment;

/**
 * 用户帮助界面
 */
public class UserHelpActivity extends BaseActivity{

    private RegistrationByPhoneFragment phoneFragment;
    public String bundleMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyPhoneApp.finishActivities.add(this);
        setContentView(R.layout.activity_user_help);

        // Extras must be present. A null EXTRA_FROM_LOGINACTIVITY value makes showFragment throw
        // on s.equals().
        bundleMessage = getIntent().getExtras().getString("EXTRA_FROM_LOGINACTIVITY");
        phoneFragment = new RegistrationByPhoneFragment();
        showFragment(bundleMessage);
    }

    @Override
    protected void reInitView() {

    }

    /**
     * 展示Fragment
     */
    private void showFragment(String s){
        // A value matching none of the four actions adds no fragment, leaving the container empty.
        if(s.equals("ACTION_MESSAGE_CREATE_ACCOUNT_EMAIL")){
            addFragment(R.id.add_user_help_fragment,new RegistrationByEmailFragment());
        }else if(s.equals("ACTION_MESSAGE_CREATE_ACCOUNT_PHONE")){
            // The same phone fragment serves both account creation and password reset. The type
            // must be set before it is added.
            phoneFragment.setSendMSGType("ACTION_MESSAGE_CREATE_ACCOUNT_PHONE");
            addFragment(R.id.add_user_help_fragment,phoneFragment);
        }else if(s.equals("ACTION_MESSAGE_FORGOT_PASSWORD_PHONE")){
            phoneFragment.setSendMSGType("ACTION_MESSAGE_FORGOT_PASSWORD_PHONE");
            addFragment(R.id.add_user_help_fragment,phoneFragment);
        }else if(s.equals("ACTION_MESSAGE_FORGOT_PASSWORD_EMAIL")){
            addFragment(R.id.add_user_help_fragment,new RetrievePasswordViaEmailFragment());
        }
    }
}
