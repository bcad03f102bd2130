/*
 * Hosts SecurityPINFragment and passes the back button click to a single registered listener. With
 * no listener set, the back button does nothing and the screen stays open.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.fragment.SecurityPINFragment;

public class SecurityPINActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only one listener is held; each call to the setter replaces the previous one.
     */
    private OnSecurityPINBackClickListener clickListener;
    private RadioButton securityBack;

    public interface OnSecurityPINBackClickListener {
        void pinBack();
    }
    public void setOnSecurityPINBackClickListener(OnSecurityPINBackClickListener listener) {
        this.clickListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_pin_layout);
        findViewById(R.id.security_pin_back).setOnClickListener(this);

        // The fragment is placed in its container once, during creation.
        addFragment(R.id.add_security_pin_fragment,new SecurityPINFragment());
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.pinBack();
        }
    }


    @Override
    protected void reInitView() {

    }
}
