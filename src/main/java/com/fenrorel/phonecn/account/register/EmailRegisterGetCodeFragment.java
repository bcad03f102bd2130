/*
 * First step of email registration: the user enters an address and accepts the terms, then a tap
 * asks the server for a registration code for that address. The send button is enabled only while
 * the terms checkbox is checked and the trimmed address is non-empty. onCheckedChanged and
 * onTextChanged both keep the button in that state through checkEmailFormat. A successful request,
 * or error code 2014, replaces this fragment in the host UserHelpActivity with a
 * VerifyYourAccountFragment carrying the address.
 */
package com.fenrorel.phonecn.account.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.email.Tools;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterByEmailSendEmailForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.UserHelpActivity;
import com.fenrorel.phonecn.activity.TermsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;

import io.reactivex.disposables.Disposable;

public class EmailRegisterGetCodeFragment extends BaseFragment implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
    private EditText emailAdd;
    private Button sendEmail;
    /**
     * Mirrors the terms checkbox and stays false until the box is first checked, so typing alone
     * cannot enable the send button.
     */
    private boolean isAgree;
    private ImageView cancelEmail;
    /**
     * Trimmed address captured when getCode sends the request; the response callbacks read this
     * copy rather than the field.
     */
    private String email;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_email_register_get_code, null);
        RadioButton RadioButton = view.findViewById(R.id.sign_account_back);
        RadioButton.setOnClickListener(this);

        sendEmail = view.findViewById(R.id.btn_user_sign_up);
        sendEmail.setOnClickListener(this);
        // Disabled until both the checkbox and a non-empty address allow it.
        sendEmail.setClickable(false);

        cancelEmail = view.findViewById(R.id.email_address_cancel);
        cancelEmail.setOnClickListener(this);

        emailAdd = view.findViewById(R.id.input_reset_email_et);
        emailAdd.addTextChangedListener(this);
        emailAdd.setOnFocusChangeListener(this);

        CheckBox checkBox = view.findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(this);

        TextView textView_terms = view.findViewById(R.id.textView_terms);
        textView_terms.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While the terms are unchecked, the button is left disabled as onCheckedChanged already
        // set it.
        if (isAgree) {
            checkEmailFormat();
        }

        // A whitespace-only address, such as three spaces, trims to empty and hides the clear
        // icon.
        if (emailAdd.getText().toString().trim().equals("")) {
            cancelEmail.setVisibility(View.INVISIBLE);
        } else {
            cancelEmail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_account_back:
                mActivity.finish();
                break;
            case R.id.email_address_cancel:
                emailAdd.setText("");
                break;
            case R.id.btn_user_sign_up:
                // Only connectivity is checked before getCode; the address gets no local
                // validation beyond the non-empty rule that enabled the button.
                if (new Tools(mActivity).isNetworkConnected()) {
                    getCode();
                } else {
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                }
                break;
            case R.id.textView_terms:
                // Opens the terms page through ActivityIntent without changing isAgree.
                ActivityIntent.startActivity(mActivity, TermsActivity.class);
                break;
        }
    }

    private void getCode() {

        RegisterByEmailSendEmailForm form = new RegisterByEmailSendEmailForm();
        // Stored before the request so that both the success handler and the 2014 handler pass the
        // same address on.
        this.email = EditTextUtil.getTrimText(emailAdd);
        form.setEmail(EditTextUtil.getTrimText(emailAdd));
        // The request carries the language saved in UtilsSharedPreferences.
        form.setLanguage(UtilsSharedPreferences.getLanguage());
        // The loading dialog shows on subscribe and is hidden in doFinally, whatever the outcome.
        RetrofitUtil.getInstance().createAccountApi().emailRegisterGetCode(form)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(mActivity))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> httpResult) {
                        super.onCustomNext(httpResult);
                        // The cast requires the host activity to be a UserHelpActivity; any other
                        // host throws ClassCastException here.
                        VerifyYourAccountFragment verifyYourAccountFragment = new VerifyYourAccountFragment();
                        verifyYourAccountFragment.setEmail(email);
                        ((UserHelpActivity) mActivity).replaceFragment(R.id.add_user_help_fragment, verifyYourAccountFragment);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        if (e instanceof OomiHttpCodeException) {
                            // Codes 2001 and 2015 show toasts, and 2014 takes the same path as
                            // success, opening the verify screen with the stored address. Other
                            // codes and non-code exceptions fall back to showError with
                            // operation_failure.
                            switch (((OomiHttpCodeException) e).getCode()) {
                                case "2001":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.email_already_used));
                                    break;
                                case "2015":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.email_format_error));
                                    break;
                                case "2014":
                                    VerifyYourAccountFragment verifyYourAccountFragment = new VerifyYourAccountFragment();
                                    verifyYourAccountFragment.setEmail(email);
                                    ((UserHelpActivity) mActivity).replaceFragment(R.id.add_user_help_fragment, verifyYourAccountFragment);
                                    break;
                                default:
                                    showError(e, R.string.operation_failure);
                                    break;
                            }
                        } else {
                            showError(e, R.string.operation_failure);
                        }
                    }
                });
    }

    private void checkEmailFormat() {

        // Only non-emptiness of the trimmed text is checked here, not the address format; for
        // example, "a" enables the button.
        if (!emailAdd.getText().toString().trim().isEmpty()) {
            sendEmail.setClickable(true);
            sendEmail.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
            // The text colour is white in both states, so only clickability and background change.
            sendEmail.setTextColor(getResources().getColor(R.color.oomi_background_white));
        } else {
            sendEmail.setClickable(false);
            sendEmail.setBackgroundResource(R.drawable.button_bg_gray);
            sendEmail.setTextColor(getResources().getColor(R.color.oomi_background_white));
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isAgree = isChecked;
        // Re-checking sets the button's state at once; for example, checking the box with an
        // address already typed enables it immediately.
        if (isAgree) {
            checkEmailFormat();
        } else {
            sendEmail.setClickable(false);
            sendEmail.setBackgroundResource(R.drawable.button_bg_gray);
            sendEmail.setTextColor(getResources().getColor(R.color.oomi_background_white));
        }
    }
}
