/*
 * Password-reset version of the email code step: the user types the six-character code sent to
 * emailAddress, and a valid code yields a credential that opens SetPasswordByEmailFragment in the
 * host UserHelpActivity. Neither request maps its result through a filter, so both receive the raw
 * HttpResult and branch on its string code inside onCustomNext. onCustomError covers only failures
 * that produce no result. The resend link requests a new code for the same address. The shared
 * progress dialog is shown on subscribe and hidden in doFinally for both calls.
 */
package com.fenrorel.phonecn.account.reset;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterByEmailSendEmailForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.ValidateEmailCodeForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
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

public class ResetEmailVerifyCodeFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    /**
     * Address under reset, set through setEmailAddress or directly because the field is public;
     * both requests read it at call time.
     */
    public String emailAddress;
    private EditText editText;
    /**
     * Verify button; it is clickable only while the field holds six characters.
     */
    private Button verifyRegisterBtn;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_reset_email_code_layout, null);
        RadioButton resetEmailRegisterBack = (RadioButton) view.findViewById(R.id.reset_email_register_back);
        verifyRegisterBtn = (Button) view.findViewById(R.id.reset_register_verify_code_email_btn);
        verifyRegisterBtn.setOnClickListener(this);
        // Must come after setOnClickListener, which would otherwise re-enable clicks; the button
        // starts disabled until onTextChanged sees six characters.
        verifyRegisterBtn.setClickable(false);
        editText =  view.findViewById(R.id.editText);
        editText.addTextChangedListener(this);
        editText.requestFocus();
        editText.setSelected(true);
        TextView resetResendEmailTxt = (TextView) view.findViewById(R.id.reset_resend_email_btn);
        resetResendEmailTxt.setOnClickListener(this);
        resetEmailRegisterBack.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_email_register_back:
                // Back finishes the host activity, not just this step.
                mActivity.finish();
                break;
            case R.id.reset_register_verify_code_email_btn:
                sendVerificationCode();
                break;
            case R.id.reset_resend_email_btn:
                getVerificationCode();
                break;
        }
    }

    /**
     * Sends the field text from getCompleteText together with the address. The result arrives
     * unfiltered, so success and every server rejection land in onCustomNext and are told apart by
     * comparing data.getCode() with Code.OPERATE_SUCCESS and with literal codes.
     */
    private void sendVerificationCode() {
        ValidateEmailCodeForm validateEmailCodeForm = new ValidateEmailCodeForm();
        String trim = EditTextUtil.getCompleteText(editText);
        validateEmailCodeForm.setCode(trim);
        validateEmailCodeForm.setEmail(emailAddress);
        RetrofitUtil.getInstance().createAccountApi().emailAccountResetPasswordSendCode(validateEmailCodeForm)
                .compose(RxUtil.ioToMain())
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
                        if (Code.OPERATE_SUCCESS.equals(data.getCode())) {
                            Gson gson = new Gson();
                            JSONObject jsonObject = null;
                            try {
                                // Same Gson round trip as sign-up. Null data serializes to the
                                // text null, which JSONObject rejects, and that ends in the
                                // parsing-error toast.
                                jsonObject = new JSONObject(gson.toJson(data.getData()));
                                if (!jsonObject.isNull("credential")) {
                                    String credential = jsonObject.getString("credential");
                                    SetPasswordByEmailFragment setPasswordByEmailFragment = new SetPasswordByEmailFragment();
                                    // The cast on the next line requires the host to be a
                                    // UserHelpActivity and throws ClassCastException otherwise.
                                    setPasswordByEmailFragment.setEmail(emailAddress);
                                    setPasswordByEmailFragment.setCredential(credential);
                                    ((UserHelpActivity) mActivity).replaceFragment(R.id.add_user_help_fragment, setPasswordByEmailFragment);
                                } else {
                                    OomiToast.showOomiToast(mActivity, getString(R.string.data_parsing_error));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                OomiToast.showOomiToast(mActivity, getString(R.string.data_parsing_error));
                            }
                        } else if ("2007".equals(data.getCode())) {
                            //验证码错误
                            OomiToast.showOomiToast(mActivity, getString(R.string.incorrect_code));
                        } else if ("2011".equals(data.getCode())) {
                            //验证码过期
                            OomiToast.showOomiToast(mActivity, getString(R.string.code_expired));
                        } else if ("2004".equals(data.getCode())) {
                            //该账号不存在
                            OomiToast.showOomiToast(mActivity, getString(R.string.account_not_exist));
                        } else if("7306".equals(data.getCode())){
                            // "7306" maps to the country-code-not-supported message.
                            OomiToast.showOomiToast(mActivity, getString(R.string.country_code_not_supported));
                        }else {
                            // Any other code is appended to the generic message, so code 9999
                            // shows the unknown_error_ text followed by 9999. A null code passes
                            // every equals check and shows the text null.
                            OomiToast.showOomiToast(mActivity, getString(R.string.unknown_error_) + data.getCode());
                        }
                    }

                    @Override
                    public void onCustomError(Throwable throwable) {
                        super.onCustomError(throwable);
                        // Reached only when no HttpResult arrives, such as on a failed connection,
                        // so the message carries no code.
                        OomiToast.showOomiToast(mActivity, getString(R.string.unknown_error));
                    }
                });
    }

    /**
     * Requests a new reset code for emailAddress using the stored app language. It subscribes with
     * GlobalObserver instead of DefaultGlobalObserver, and none of its overrides calls the
     * parent's version.
     */
    private void getVerificationCode() {
        RegisterByEmailSendEmailForm registerByEmailSendEmailForm = new RegisterByEmailSendEmailForm();
        registerByEmailSendEmailForm.setLanguage(UtilsSharedPreferences.getLanguage());
        registerByEmailSendEmailForm.setEmail(emailAddress);
        RetrofitUtil.getInstance().createAccountApi().emailAccountResetPasswordGetCode(registerByEmailSendEmailForm)
                .compose(RxUtil.ioToMain())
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
                .subscribe(new GlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> data) {
                        if (Code.OPERATE_SUCCESS.equals(data.getCode())) {
                            OomiToast.showOomiToast(mActivity, getString(R.string.resent));
                        } else if ("2014".equals(data.getCode())) {
                            OomiToast.showOomiToast(mActivity, getString(R.string.resent));
                        } else if ("2004".equals(data.getCode())) {
                            //该账号不存在
                            OomiToast.showOomiToast(mActivity, getString(R.string.account_not_exist));
                        } else {
                            OomiToast.showOomiToast(mActivity, getString(R.string.unknown_error_) + data.getCode());
                        }
                    }

                    @Override
                    public void onCustomError(Throwable throwable) {
                        // Failures with no result get the generic message without a code.
                        OomiToast.showOomiToast(mActivity, getString(R.string.unknown_error));
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    /**
     * Must be called before either request runs; no null check is done.
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //当EditText里的数据改变时，改变verifyRegisterBtn的可点击状态
        if (s.length() == 6) {
            // Unlike sign-up, only the background changes here; the text color keeps its layout
            // value.
            verifyRegisterBtn.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
            verifyRegisterBtn.setClickable(true);
        } else {
            verifyRegisterBtn.setBackgroundResource(R.drawable.button_bg_gray);
            verifyRegisterBtn.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
