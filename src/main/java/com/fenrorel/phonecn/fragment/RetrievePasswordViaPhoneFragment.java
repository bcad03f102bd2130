/*
 * Holds the fields of a phone-number password-retrieval screen, whose view comes from the
 * fragment_retrieve_password_layout resource.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.server.ServerUrl;

public class RetrievePasswordViaPhoneFragment extends BaseFragment {


    private RadioButton backBtn;
    private EditText phoneCode;
    private EditText phoneNumber;
    private Button sendPhoneBtn;
    private TextView countryCode;
    private RelativeLayout termsBtn;
    private Button phoneRegisterBtn;
    private SetPasswordByPhoneFragment phoneFragment;
    private DialogUtils dialogUtils;
    /**
     * Computed once when the instance is created, so a server address changed later is not seen by
     * this instance, unlike the email fragment, which rebuilds its URL in onResume.
     */
    private String CREATE_CODE_URL = ModifyServerAddress.getServerUrl() + ServerUrl.PHONE_CODE_URL;

    @Override
    protected View initView() {
        View.inflate(mActivity, R.layout.fragment_retrieve_password_layout, null);
        return null;
    }
}
