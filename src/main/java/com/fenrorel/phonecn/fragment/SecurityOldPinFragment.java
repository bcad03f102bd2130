/*
 * First step of changing an existing PIN: it asks for the current PIN and, once four digits are
 * entered, replaces itself with the new-PIN screen; back closes the activity.
 */
package com.fenrorel.phonecn.fragment;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SecurityPINActivity;
import com.fenrorel.phonecn.base.PINViewFragment;
import com.fenrorel.phonecn.utils.EditTextUtil;

public class SecurityOldPinFragment extends PINViewFragment implements SecurityPINActivity.OnSecurityPINBackClickListener {
    @Override
    protected void initTextDisplay() {
        pinTitle.setText(getString(R.string.security_pin_enter_current_title));
        pinContent.setText(getString(R.string.security_pin_enter_current_content));
        ((SecurityPINActivity) mActivity).setOnSecurityPINBackClickListener(this);
    }

    @Override
    protected void enteredPINEvent() {
        // Runs on each entry event but acts only once exactly four digits are present.
        if (EditTextUtil.getInputLength(oomiPIN) == 4) {
            ((SecurityPINActivity) mActivity).replaceFragment(R.id.add_pin_fragment, new SetNewPINFragment());
        }
    }

    @Override
    public void pinBack() {
        mActivity.finish();
    }

}
