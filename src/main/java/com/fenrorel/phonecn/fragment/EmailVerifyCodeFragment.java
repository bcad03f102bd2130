/*
 * Takes the six-digit code sent by email and submits it, together with the email and passwords set
 * earlier, as a registration request; it can also ask for the code to be sent again.
 * intRegisterView builds the views and leaves the verify button unclickable until onPinEntered
 * sees six characters. onClick shows a progress dialog and either passes getRegisterParams JSON to
 * registerPresenter.validateCredentials or passes getResendCodeParams JSON to emailResendImpl,
 * with this fragment as listener. hideProgress and the resend callbacks close the dialog. The
 * setters must run before the verify click, and setCurrentEmail must run before initData, because
 * those methods read the fields directly.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.base.OomiRegisterFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.register.OomiEmailResendImpl;
import com.fenrorel.phonecn.register.OomiEmailResendInteractor;
import com.fenrorel.phonecn.server.ServerUrl;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;
import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.fenrorel.util.Md5Util;

import org.json.JSONObject;

public class EmailVerifyCodeFragment extends OomiRegisterFragment implements View.OnClickListener, PinEntryEditText.OnPinEnteredListener, OomiEmailResendInteractor.OnEmailResendListener {
    private RadioButton registerBack;
    private Button verifyRegisterBtn;
    private PinEntryEditText verifyCodeET;
    private TextView emailAlert;
    private TextView resendEmailBtn;
    /**
     * Both URLs are built from ModifyServerAddress.getServerUrl() when the fragment is created;
     * onResume rebuilds them so a server address changed while paused is used.
     */
    private String EMAIL_REGISTER_URL = ModifyServerAddress.getServerUrl() + ServerUrl.EMAIL_REGISTER_URL;
    private String EMAIL_RESEND_URL = ModifyServerAddress.getServerUrl() + "email/code";
    private String verifyCode = "";
    private OomiEmailResendImpl emailResendImpl;
    public String emailAddress;
    public String pwContent;
    public String confirmPwContent;
    private String currentEmail;
    private DialogUtils dialogUtils;


    /**
     * currentEmail is shown in the alert text and sent in the resend request, while emailAddress
     * is what goes into the registration request.
     */
    public void setCurrentEmail(String currentEmail) {
        this.currentEmail = currentEmail;
    }

    @Override
    protected void initData() {
        // When no address was set, the alert keeps the text from the layout.
        if (currentEmail != null) {
            emailAlert.setText(getString(R.string.register_email_validate_code_content) + currentEmail);
        }
    }

    @Override
    protected View intRegisterView() {
        View view = View.inflate(mActivity, R.layout.email_register_fragment_layout, null);
        verifyRegisterBtn = (Button) view.findViewById(R.id.register_verify_code_email_btn);
        verifyRegisterBtn.setOnClickListener(this);
        // Stays unclickable until onPinEntered counts six trimmed characters.
        verifyRegisterBtn.setClickable(false);
        verifyCodeET = (PinEntryEditText) view.findViewById(R.id.input_register_verification_code);
        verifyCodeET.setOnPinEnteredListener(this);
        verifyCodeET.requestFocus();
        verifyCodeET.setSelected(true);
        emailAlert = (TextView) view.findViewById(R.id.email_alert_text);
        resendEmailBtn = (TextView) view.findViewById(R.id.resend_email_btn);
        resendEmailBtn.setOnClickListener(this);
        emailResendImpl = new OomiEmailResendImpl();
        registerBack = (RadioButton) view.findViewById(R.id.email_register_back);
        registerBack.setOnClickListener(this);
        dialogUtils = DialogUtils.getInstance();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMAIL_REGISTER_URL = ModifyServerAddress.getServerUrl() + ServerUrl.EMAIL_REGISTER_URL;
        EMAIL_RESEND_URL = ModifyServerAddress.getServerUrl() + "email/code";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_verify_code_email_btn:
                // The dialog stays up until hideProgress, resendEmailSucceed or resendEmailFailed
                // hides it.
                dialogUtils.showOomiDialog(mActivity);
                registerPresenter.validateCredentials(EMAIL_REGISTER_URL, getRegisterParams());
                break;
            case R.id.resend_email_btn:
                dialogUtils.showOomiDialog(mActivity);
                emailResendImpl.resendEmail(EMAIL_RESEND_URL, getResendCodeParams(), this);
                break;
            case R.id.email_register_back:
                mActivity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setEmailError() {
    }

    @Override
    public void setPasswordError() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        dialogUtils.hideOomiDialog();
    }

    @Override
    public void navigateToVerity() {
        // Finishing the host activity ends the registration screen after verification.
        mActivity.finish();
    }

    @Override
    public void onPinEntered(CharSequence str) {
        // Counts the trimmed text, so "12345" keeps the button disabled, while "123456" enables it
        // and a later edit back to five characters disables it again.
        if (EditTextUtil.getTrimText(verifyCodeET).length() == 6) {
            verifyRegisterBtn.setClickable(true);
        } else {
            verifyRegisterBtn.setClickable(false);
        }
    }


    /**
     * Reads the untrimmed pin text and hashes both passwords with Md5Util before building JSON
     * such as {"email":…, "code":"123456", "password":<md5>, "confirmPassword":<md5>}. Any
     * exception leaves jsonStr as initialised, so that initial value is what gets sent.
     */
    private String getRegisterParams() {
        String jsonStr = "";
        if (verifyCodeET != null) {
            verifyCode = verifyCodeET.getText().toString();
        }
        String mEmail = emailAddress;
        String mPassword = pwContent;
        String mConfirmPassword = confirmPwContent;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", mEmail);
            jsonObject.put("code", verifyCode);
            jsonObject.put("password", Md5Util.getMD5Str(mPassword));
            jsonObject.put("confirmPassword", Md5Util.getMD5Str(mConfirmPassword));
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
        }
        return jsonStr;
    }

    /**
     * Sends currentEmail, not emailAddress, with a fixed language of "en" and status 1; on an
     * exception the initial jsonStr is returned.
     */
    private String getResendCodeParams() {
        String jsonStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", currentEmail);
            jsonObject.put("language", "en");
            jsonObject.put("status", 1);
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
        }
        return jsonStr;
    }

    @Override
    public void resendEmailSucceed() {
        dialogUtils.hideOomiDialog();
        OomiToast.showOomiToast(getString(R.string.resend_email_alert_succeed));
    }

    @Override
    public void resendEmailFailed() {
        dialogUtils.hideOomiDialog();
        OomiToast.showOomiToast(getString(R.string.resend_email_alert_error));
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setPwContent(String pwContent) {
        this.pwContent = pwContent;
    }

    public void setConfirmPwContent(String confirmPwContent) {
        this.confirmPwContent = confirmPwContent;
    }
}
