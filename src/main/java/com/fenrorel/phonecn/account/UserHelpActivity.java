package com.fenrorel.phonecn.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.register.EmailRegisterGetCodeFragment;
import com.fenrorel.phonecn.account.register.RegistrationByPhoneFragment;
import com.fenrorel.phonecn.account.reset.ResetPasswordByPhoneGetCodeFragment;
import com.fenrorel.phonecn.account.reset.RetrievePasswordViaEmailFragment;
import com.fenrorel.phonecn.base.BaseActivity;

/**
 * Hosts the account help flows (create an account, reset a password, by e-mail or by phone). The
 * flow is chosen by the action the sign-in screen passes in EXTRA_FROM_LOGINACTIVITY; its
 * fragments move on by replacing the one in add_user_help_fragment.
 */
public class UserHelpActivity extends BaseActivity {

    public static final String EXTRA_FROM_LOGINACTIVITY = "EXTRA_FROM_LOGINACTIVITY";

    public static void newIntent(Activity activity, String action) {
        Intent intent = new Intent(activity, UserHelpActivity.class);
        intent.putExtra(EXTRA_FROM_LOGINACTIVITY, action);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help);
        if (savedInstanceState == null) {
            showFragment(getIntent().getStringExtra(EXTRA_FROM_LOGINACTIVITY));
        }
    }

    private void showFragment(String s) {
        if ("ACTION_MESSAGE_CREATE_ACCOUNT_EMAIL".equals(s)) {
            addFragment(R.id.add_user_help_fragment, new EmailRegisterGetCodeFragment());
        } else if ("ACTION_MESSAGE_CREATE_ACCOUNT_PHONE".equals(s)) {
            addFragment(R.id.add_user_help_fragment, new RegistrationByPhoneFragment());
        } else if ("ACTION_MESSAGE_FORGOT_PASSWORD_PHONE".equals(s)) {
            addFragment(R.id.add_user_help_fragment, new ResetPasswordByPhoneGetCodeFragment());
        } else if ("ACTION_MESSAGE_FORGOT_PASSWORD_EMAIL".equals(s)) {
            addFragment(R.id.add_user_help_fragment, new RetrievePasswordViaEmailFragment());
        }
    }
}
