/*
 * Shows an AccountPopup with two caller-supplied button labels plus a cancel label. A tap on
 * either option becomes a UserHelpActivity.newIntent call, and its action string depends on which
 * button was tapped and on type.
 */
package com.fenrorel.phonecn.account.login;

import android.app.Activity;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.AccountPopup;
import com.fenrorel.phonecn.account.UserHelpActivity;

public class BottomMenuInteractorImpl implements BottomMenuInteractor {
    @Override
    public void showResetMenu(Activity activity, String btn1, String btn2, int type) {
        AccountPopup accountPopup = new AccountPopup(activity);
        accountPopup.setButtonsText(btn1, btn2,
                activity.getString(R.string.oomi_dialog_cancel));
        // Clicks on any view whose id is neither button1 nor button2 take no action here.
        accountPopup.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.button1:
                    // Type 0 selects the forgot-password actions and type 1 the create-account
                    // actions; any other type makes both buttons do nothing.
                    if (type == 0) {
                        UserHelpActivity.newIntent(activity, "ACTION_MESSAGE_FORGOT_PASSWORD_EMAIL");
                    } else if (type == 1) {
                        UserHelpActivity.newIntent(activity, "ACTION_MESSAGE_CREATE_ACCOUNT_EMAIL");
                    }
                    break;
                case R.id.button2:
                    if (type == 0) {
                        UserHelpActivity.newIntent(activity, "ACTION_MESSAGE_FORGOT_PASSWORD_PHONE");
                    } else if (type == 1) {
                        UserHelpActivity.newIntent(activity, "ACTION_MESSAGE_CREATE_ACCOUNT_PHONE");
                    }
                    break;
            }
        });
        accountPopup.showPopupWindow();
    }
}
