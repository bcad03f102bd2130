/*
 * Second step of email sign-up: the user types the six-character code mailed to the address given
 * through setEmail, and the fragment checks that code with the account API. Typing toggles the
 * submit button. A tap checks connectivity and then posts the email and code, and a returned
 * credential moves the host UserHelpActivity on to the password screen. The resend link asks the
 * server to mail a fresh code to the same address. Both requests show the shared progress dialog
 * while they run and hand their subscriptions to the base fragment.
 */
package com.fenrorel.phonecn.account.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.email.Tools;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterByEmailSendEmailForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterByEmailValidateEmailForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.UserHelpActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyYourAccountFragment extends BaseFragment implements
        View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Despite its name, this field holds the verification code the user types, and its trimmed
     * text is sent as the code.
     */
    private EditText emailAdd;
    /**
     * Address being verified, set through setEmail before the user acts. Both requests and the
     * next screens read it, and nothing here checks it for null.
     */
    private String email;
    /**
     * Submit button; it is enabled only while the code field holds six characters.
     */
    private Button sendEmail;

    /**
     * Must be called before the user can submit or resend, since both requests read this value at
     * call time.
     */
    public void setEmail(String email) {
        this.email = email;
    }


    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_verify_account, null);
        RadioButton signUpBack = view.findViewById(R.id.sign_account_back);
        signUpBack.setOnClickListener(this);
        sendEmail = view.findViewById(R.id.btn_user_sign_up);
        sendEmail.setOnClickListener(this);
        // Must come after setOnClickListener, which makes a view clickable again; the button then
        // stays disabled until onTextChanged sees six characters.
        sendEmail.setClickable(false);
        emailAdd = view.findViewById(R.id.input_reset_email_et);
        emailAdd.addTextChangedListener(this);
        emailAdd.setOnFocusChangeListener(this);
        emailAdd.requestFocus();
        TextView textView = view.findViewById(R.id.textView_resend_email);
        textView.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        // Routes taps by view id. The back control finishes the whole host activity rather than
        // returning to an earlier step.
        switch (v.getId()) {
            case R.id.sign_account_back:
                mActivity.finish();
                break;
            case R.id.email_address_cancel:
                emailAdd.setText("");
                break;
            case R.id.btn_user_sign_up:
                // Submission needs connectivity first; with no network the request is never built
                // and only a toast appears.
                Tools tools = new Tools(mActivity);
                if(tools.isNetworkConnected()) {
                    sendCode();
                }else{
                    //网络错误弹窗报错
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                }
                break;
            case R.id.textView_resend_email:
                // Resend runs without the connectivity check that submission uses.
                getCode();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Enabled whenever the field holds exactly six characters, whether they were typed,
        // pasted or edited in the middle. Any other length leaves it disabled, e.g. after a
        // backspace from six characters.
        if (s.length() == 6) {//当edittext的内容变化时
            sendEmail.setClickable(true);
            sendEmail.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
            sendEmail.setTextColor(getResources().getColor(R.color.oomi_background_white));
        } else {
            sendEmail.setClickable(false);
            sendEmail.setBackgroundResource(R.drawable.button_bg_gray);
            // Text stays white in both states, so only the background drawable shows whether the
            // button works.
            sendEmail.setTextColor(getResources().getColor(R.color.oomi_background_white));
        }

    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Posts the email and the typed code for validation. On success the response data is
     * serialized with Gson and reparsed as JSON to pull out a credential string, and that
     * credential seeds EmailAccountSetPasswordFragment together with the email in the
     * add_user_help_fragment container.
     */
    private void sendCode() {
        RegisterByEmailValidateEmailForm validateEmailForm = new RegisterByEmailValidateEmailForm();
        validateEmailForm.setEmail(email);
        validateEmailForm.setCode(EditTextUtil.getTrimText(emailAdd));
        RetrofitUtil
                .getInstance()
                .createAccountApi()
                .emailValidateCode(validateEmailForm)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterDataFunction<>())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // The dialog shows when the request is subscribed and is hidden in
                        // doFinally, which runs after success, error or disposal, so every path
                        // closes it.
                        DialogUtils.getInstance().showOomiDialog(mActivity);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        DialogUtils.getInstance().hideOomiDialog();
                    }
                })
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> data) {
                        super.onCustomNext(data);
                        Gson gson = new Gson();
                        JSONObject jsonObject = null;
                        try {
                            // The Gson round trip lets an untyped data object be read by key. Null
                            // data serializes to the text null, which JSONObject rejects with a
                            // JSONException, and that ends in the parsing-error toast.
                            jsonObject = new JSONObject(gson.toJson(data.getData()));
                            // isNull is true both when the key is absent and when it maps to JSON
                            // null, and either case counts as a parsing error.
                            if (!jsonObject.isNull("credential")) {
                                String credential = jsonObject.getString("credential");
                                EmailAccountSetPasswordFragment emailAccountVerifyEmailFragment = new EmailAccountSetPasswordFragment();
                                emailAccountVerifyEmailFragment.setEmail(email);
                                // The cast on the next line requires the host to be a
                                // UserHelpActivity and throws ClassCastException otherwise.
                                emailAccountVerifyEmailFragment.setCredential(credential);
                                ((UserHelpActivity) mActivity).replaceFragment(R.id.add_user_help_fragment, emailAccountVerifyEmailFragment);
                            } else {
                                OomiToast.showOomiToast(mActivity, getString(R.string.data_parsing_error));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            OomiToast.showOomiToast(mActivity, getString(R.string.data_parsing_error));
                        }
                    }

                    @Override
                    public void onCustomError(Throwable throwable) {
                        super.onCustomError(throwable);
                        // Only OomiHttpCodeException carries a server code, and its string is
                        // matched exactly. So "2011" shows the expired-code message and "2007" the
                        // incorrect-code message, while any other code or exception type falls to
                        // showError with the generic failure text.
                        if (throwable instanceof OomiHttpCodeException) {
                            String code = ((OomiHttpCodeException) throwable).getCode();
                            switch (code) {
                                case "2011":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.code_expired));
                                    break;
                                case "2007":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.incorrect_code));
                                    break;
                                default:
                                    showError(throwable, R.string.operation_failure);
                                    break;

                            }
                        } else {
                            showError(throwable, R.string.operation_failure);
                        }
                    }
                });
    }


    /**
     * Asks the server to mail a new code to the same address, sending along the language stored in
     * UtilsSharedPreferences. This chain maps through OomiHttpFilterCodeFunction instead of the
     * data filter used by sendCode, and success only shows a toast.
     */
    private void getCode() {
        RegisterByEmailSendEmailForm registerByEmailSendEmailForm = new RegisterByEmailSendEmailForm();
        registerByEmailSendEmailForm.setEmail(email);
        registerByEmailSendEmailForm.setLanguage(UtilsSharedPreferences.getLanguage());
        RetrofitUtil
                .getInstance()
                .createAccountApi()
                .emailRegisterGetCode(registerByEmailSendEmailForm)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        DialogUtils.getInstance().showOomiDialog(mActivity);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        DialogUtils.getInstance().hideOomiDialog();
                    }
                })
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> data) {
                        super.onCustomNext(data);
                        OomiToast.showOomiToast(mActivity, getString(R.string.resent));

                    }

                    @Override
                    public void onCustomError(Throwable throwable) {
                        super.onCustomError(throwable);
                        if (throwable instanceof OomiHttpCodeException) {
                            String code = ((OomiHttpCodeException) throwable).getCode();
                            switch (code) {
                                case "2001":
                                    // "2001" maps to the email-already-used message.
                                    OomiToast.showOomiToast(mActivity, getString(R.string.email_already_used));
                                    break;
                                case "2014":
                                    // "2014" swaps in a fresh instance of this same screen for the
                                    // same address, so the field comes back empty and the button
                                    // disabled.
                                    VerifyYourAccountFragment verifyYourAccountFragment = new VerifyYourAccountFragment();
                                    verifyYourAccountFragment.setEmail(email);
                                    ((UserHelpActivity) mActivity).replaceFragment(R.id.add_user_help_fragment, verifyYourAccountFragment);
                                    break;
                                default:
                                    showError(throwable, R.string.operation_failure);
                                    break;

                            }
                        } else {
                            showError(throwable, R.string.operation_failure);
                        }

                    }

                });
    }

}
