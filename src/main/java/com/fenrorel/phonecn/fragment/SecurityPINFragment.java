/*
 * Container screen for the PIN settings flow. It inflates a layout holding a frame that child PIN
 * fragments are swapped into and a loading image, then asks the base class for the PIN status. Its
 * overrides pick the first child screen, either creating a new PIN or modifying the existing one,
 * and toggle a loading animation that hides the frame while it runs.
 */
package com.fenrorel.phonecn.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SecurityPINActivity;
import com.fenrorel.phonecn.animation.AnimationUtil;
import com.fenrorel.phonecn.base.BasePINFragment;

public class SecurityPINFragment extends BasePINFragment {

    private FrameLayout pinLayout;
    private ImageView pinLoading;
    private AnimationDrawable animationDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected View initPINView() {
        View view = View.inflate(mActivity, R.layout.fragment_security_pin_layout, null);
        pinLayout = (FrameLayout) view.findViewById(R.id.add_pin_fragment);
        pinLoading = (ImageView) view.findViewById(R.id.security_pin_loading);
        // Called after both views are bound, so pinLoading and pinLayout are already set when the
        // hooks below use them.
        getPINStatus(isSet);
        return view;
    }


    @Override
    protected void createNewPINCodeView() {
        FTLogUtil.getInstance().d("FTphone_log_key_security_pin", "createNewPINCodeView");
        ((SecurityPINActivity) mActivity).replaceFragment(R.id.add_pin_fragment, new SetNewPINFragment());
    }

    @Override
    protected void modifyPINCodeView() {
        FTLogUtil.getInstance().d("FTphone_log_key_security_pin", "modifyPINCodeView");
        ((SecurityPINActivity) mActivity).replaceFragment(R.id.add_pin_fragment, new SecurityOldPinFragment());
    }

    @Override
    protected void showWaitDialog() {
        FTLogUtil.getInstance().d("FTphone_log_key_security_pin", "===dialog show===");
        // A new animation is created on every show and kept in the field so hideWaitDialog can
        // stop it; the frame is made invisible, not removed, so its child fragment stays in place.
        animationDrawable = AnimationUtil.createOomiAnimation();
        pinLoading.setVisibility(View.VISIBLE);
        pinLoading.setBackground(animationDrawable);
        animationDrawable.start();
        pinLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void hideWaitDialog() {
        FTLogUtil.getInstance().d("FTphone_log_key_security_pin", "===dialog show===");
        // Requires an earlier showWaitDialog, because the field is set to null once the animation
        // stops.
        animationDrawable.stop();
        animationDrawable = null;
        pinLoading.setVisibility(View.INVISIBLE);
        pinLayout.setVisibility(View.VISIBLE);
    }

}
