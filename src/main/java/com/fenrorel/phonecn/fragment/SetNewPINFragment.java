/*
 * Asks for a new four-digit PIN and passes it to a confirmation screen. The confirmation fragment
 * is created during text setup and reused, and the first PIN is stored on it before it is shown.
 * Back returns to the current-PIN screen when a PIN is already set, and otherwise closes the
 * activity.
 */
package com.fenrorel.phonecn.fragment;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SecurityPINActivity;
import com.fenrorel.phonecn.base.PINViewFragment;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.fenrorel.util.UtilsSharedPreferences;

public class SetNewPINFragment extends PINViewFragment implements SecurityPINActivity.OnSecurityPINBackClickListener {

    private VerifyPINFragment verifyPINFragment;
    private boolean isCompletePin;

    @Override
    protected void initTextDisplay() {
        pinTitle.setText(getString(R.string.security_pin_set_new_title));
        pinContent.setText(getString(R.string.security_pin_set_new_content));
        ((SecurityPINActivity) mActivity).setOnSecurityPINBackClickListener(this);
        verifyPINFragment = new VerifyPINFragment();
        // Read once at setup, so later changes to the stored status do not affect pinBack on this
        // instance.
        isCompletePin = UtilsSharedPreferences.getPINCodeStatus();
    }


    @Override
    protected void enteredPINEvent() {
        if (EditTextUtil.getInputLength(oomiPIN) == 4) {
            verifyPINFragment.setFirstPINCode(EditTextUtil.getCompleteText(oomiPIN));
            ((SecurityPINActivity) mActivity).replaceFragment(R.id.add_pin_fragment, verifyPINFragment);
        }
    }

    @Override
    public void pinBack() {
        if (isCompletePin) {
            ((SecurityPINActivity) mActivity).replaceFragment(R.id.add_pin_fragment, new SecurityOldPinFragment());
        } else {
            mActivity.finish();
        }
    }


}
