/*
 * Shows one account-help screen (email or phone registration, phone or email password reset)
 * chosen by an action string carried in the launching intent. newIntent stores the action under
 * "EXTRA_FROM_LOGINACTIVITY". onCreate reads it back, inflates the layout and passes it to
 * showFragment, which adds the matching fragment into the add_user_help_fragment container.
 */
package com.fenrorel.phonecn.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.register.EmailRegisterGetCodeFragment;
import com.fenrorel.phonecn.account.register.RegistrationByPhoneFragment;
import com.fenrorel.phonecn.account.reset.ResetPasswordByPhoneGetCodeFragment;
import com.fenrorel.phonecn.account.reset.RetrievePasswordViaEmailFragment;
import com.fenrorel.phonecn.base.BaseActivity;

/**
 * 用户帮助界面
 */
public class UserHelpActivity extends BaseActivity{

    /**
     * Built on every onCreate, but only added when the action is
     * "ACTION_MESSAGE_CREATE_ACCOUNT_PHONE".
     */
    private RegistrationByPhoneFragment phoneFragment;
    public String bundleMessage;

    /**
     * For example, action "ACTION_MESSAGE_FORGOT_PASSWORD_EMAIL" makes the new screen show
     * RetrievePasswordViaEmailFragment.
     */
    public static void newIntent(Activity activity, String action) {
        Intent intent = new Intent(activity, UserHelpActivity.class);
        intent.putExtra("EXTRA_FROM_LOGINACTIVITY", action);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in the app-wide static finishActivities collection.
        MyPhoneApp.finishActivities.add(this);
        // Must run before showFragment, because the fragment container id belongs to this layout.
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
            addFragment(R.id.add_user_help_fragment,new EmailRegisterGetCodeFragment());
        }else if(s.equals("ACTION_MESSAGE_CREATE_ACCOUNT_PHONE")){
            addFragment(R.id.add_user_help_fragment,phoneFragment);
        }else if(s.equals("ACTION_MESSAGE_FORGOT_PASSWORD_PHONE")){
            addFragment(R.id.add_user_help_fragment,new ResetPasswordByPhoneGetCodeFragment());
        }else if(s.equals("ACTION_MESSAGE_FORGOT_PASSWORD_EMAIL")){
            addFragment(R.id.add_user_help_fragment,new RetrievePasswordViaEmailFragment());
        }
    }
}
