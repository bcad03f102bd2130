/*
 * Confirmation step of PIN setup: the user enters the PIN again, and if it matches the one passed
 * from the previous screen it is sent to the device through a P2P command. Success arrives later
 * as a broadcast with the SET_PIN_CODE_SUCCEED action, registered during text setup and
 * unregistered in onDestroy. When it arrives, the dialog is hidden, the set status is saved, the
 * activity is closed and a toast is shown.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.PinInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SecurityPINActivity;
import com.fenrorel.phonecn.base.PINViewFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;

public class VerifyPINFragment extends PINViewFragment implements SecurityPINActivity.OnSecurityPINBackClickListener {

    private DialogUtils dialogUtils;
    /**
     * The receiver uses dialogUtils, so it must be registered only after initTextDisplay assigns
     * it, which is the order used below.
     */
    private BroadcastReceiver setPINBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SET_PIN_CODE_SUCCEED")) {
                dialogUtils.hideOomiDialog();
                UtilsSharedPreferences.savePINCodeStatus(true);
                FTLogUtil.getInstance().d("FTphone_log_key_security_pin", "SET_PIN_CODE_SUCCEED");
                mActivity.finish();
                OomiToast.showOomiToast(getString(R.string.security_pin_toast_code_updated));
            }
        }
    };

    public String firstPINCode;

    public void setFirstPINCode(String firstPINCode) {
        this.firstPINCode = firstPINCode;
    }


    @Override
    protected void initTextDisplay() {
        pinTitle.setText(getString(R.string.security_pin_verify_title));
        pinContent.setText(getString(R.string.security_pin_verify_content));
        ((SecurityPINActivity) mActivity).setOnSecurityPINBackClickListener(this);
        dialogUtils = DialogUtils.getInstance();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SET_PIN_CODE_SUCCEED");
        mActivity.registerReceiver(setPINBroadcast, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // for example when initTextDisplay did not run; the catch ignores that.
        try {
            mActivity.unregisterReceiver(setPINBroadcast);
        } catch (Exception e) {

        }
    }

    @Override
    protected void enteredPINEvent() {
        if (EditTextUtil.getInputLength(oomiPIN) == 4) {
            // A null firstPINCode, meaning setFirstPINCode was never called, is treated as a
            // mismatch.
            if (firstPINCode != null && firstPINCode.equals(EditTextUtil.getCompleteText(oomiPIN))) {
                dialogUtils.showOomiDialog(getActivity());
                PinInfo pinInfo = new PinInfo();
                pinInfo.setPinCode(EditTextUtil.getCompleteText(oomiPIN));
                FTP2PCMD.setPinCode(pinInfo);
            } else {
                OomiToast.showOomiToast(getString(R.string.security_pin_toast_code_difference));
            }
        }
    }

    @Override
    public void pinBack() {
        ((SecurityPINActivity) mActivity).replaceFragment(R.id.add_pin_fragment, new SetNewPINFragment());
    }


}
