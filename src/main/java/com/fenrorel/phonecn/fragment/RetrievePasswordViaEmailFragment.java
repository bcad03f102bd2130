/*
 * Starts a password reset by email. The send button becomes active only while the trimmed field is
 * non-empty. A tap checks the network, shows the loading dialog and posts a JSON body with the
 * email and language to the server's email-code URL. Response code 1 passes the trimmed address to
 * ResetEmailVerifyCodeFragment and swaps it into UserHelpActivity; every other outcome shows a
 * toast.
 */
package com.fenrorel.phonecn.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.fenrorel.email.Tools;
import com.fenrorel.network.EmailValidateUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.reset.ResetEmailVerifyCodeFragment;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.account.UserHelpActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.server.ServerUrl;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class RetrievePasswordViaEmailFragment extends BaseFragment implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private RadioButton backBtn;
    private EditText emailAdd;
    private Button sendEmail;
    private View line;
    private ImageView cancelEmail;
    private ResetEmailVerifyCodeFragment codeFragment;
    private DialogUtils dialogUtils;
    private String emailAddStr;
    /**
     * Built in onResume from the server address current at that time, so a changed address takes
     * effect on the next resume, before any click can use it.
     */
    private String URL;

    @Override
    protected void initData() {

    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.sign_account_layout, null);
        backBtn = (RadioButton) view.findViewById(R.id.sign_account_back);
        backBtn.setOnClickListener(this);
        sendEmail = (Button) view.findViewById(R.id.btn_user_sign_up);
        sendEmail.setOnClickListener(this);
        // Starts disabled; onTextChanged enables it once the field has text.
        sendEmail.setClickable(false);
        cancelEmail = (ImageView) view.findViewById(R.id.email_address_cancel);
        cancelEmail.setOnClickListener(this);
        emailAdd = (EditText) view.findViewById(R.id.input_reset_email_et);
        emailAdd.addTextChangedListener(this);
        emailAdd.setOnFocusChangeListener(this);
        line = view.findViewById(R.id.input_email_line);
        // Created once and reused; the email address is set on it just before it is shown.
        codeFragment = new ResetEmailVerifyCodeFragment();
        dialogUtils = DialogUtils.getInstance();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        URL = ModifyServerAddress.getServerUrl() + ServerUrl.EMAIL_CODE_URL;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_account_back:
                mActivity.finish();
                break;
            case R.id.btn_user_sign_up:
                boolean connected = new Tools(mActivity).isNetworkConnected();
                if (connected) {
                    dialogUtils.showOomiDialog(mActivity);
                    sendEmailCode();
                } else {
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                }
                break;
            case R.id.email_address_cancel:
                emailAdd.setText("");
                break;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means input that is only spaces keeps the button disabled and the clear icon
        // hidden.
        if (emailAdd.getText().toString().trim().length() > 0) {
            sendEmail.setClickable(true);
            sendEmail.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
            cancelEmail.setVisibility(View.VISIBLE);
            sendEmail.setTextColor(getResources().getColor(R.color.white_color));
        } else {
            sendEmail.setClickable(false);
            sendEmail.setBackgroundResource(R.drawable.button_bg_gray);
            cancelEmail.setVisibility(View.GONE);
            sendEmail.setTextColor(getResources().getColor(R.color.text_unable_click));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            line.setBackgroundResource(R.color.orange_color);
        } else {
            line.setBackgroundResource(R.color.line_color);
        }
    }

    /**
     * Both callbacks hide the loading dialog that onClick showed, so it closes on network failure
     * and on any server reply.
     */
    private void sendEmailCode() {
        EmailValidateUtil emailUtil = new EmailValidateUtil() {
            @Override
            public void onEmailValidateError(Request request, Exception e) {
                dialogUtils.hideOomiDialog();
                OomiToast.showOomiToast(getString(R.string.send_code_email_fail));
            }

            @Override
            public void onEmailValidateResponse(String response) {
                try {
                    dialogUtils.hideOomiDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    int codeNum = jsonObject.getInt("code");
                    // Codes 1, 113, 4023 and 6012 each have a branch. Code 6012 and any unlisted
                    // code show the same send-failed message.
                    switch (codeNum) {
                        case 1:
                            codeFragment.setEmailAddress(EditTextUtil.getTrimText(emailAdd));
                            ((UserHelpActivity)mActivity).replaceFragment(R.id.add_user_help_fragment,codeFragment);
                            break;
                        case 113:
                            OomiToast.showOomiToast(getString(R.string.user_not_active));
                            break;
                        case 4023:
                            OomiToast.showOomiToast(getString(R.string.incorrect_email));
                            break;
                        case 6012:
                            OomiToast.showOomiToast(getString(R.string.send_code_email_fail));
                            break;
                        default:
                            OomiToast.showOomiToast(getString(R.string.send_code_email_fail));
                    }
                } catch (Exception e) {
                    OomiToast.showOomiToast(getString(R.string.send_code_email_fail));
                }
            }
        };
        emailUtil.emailValidate(URL, getParams());
    }

    /**
     * Returns {"email":<trimmed field text>,"language":"en"} as a string, or "" if building the
     * JSON throws.
     */
    private String getParams() {
        JSONObject jsonObject = new JSONObject();
        String str = "";
        try {
            jsonObject.put("email", EditTextUtil.getTrimText(emailAdd));
            jsonObject.put("language", "en");
            str = jsonObject.toString();
        } catch (Exception e) {
        }
        return str;
    }
}
