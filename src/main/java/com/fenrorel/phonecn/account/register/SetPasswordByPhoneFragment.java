/*
 * Runs the password step of phone registration: it collects the password twice and submits it
 * together with the credential and phone number handed over by the previous screen. setCredential
 * and setPhoneNum must be called before a submit, since the request reads those fields as they
 * stand. Each edit in either field updates the clear icons and whether the register button is
 * clickable. A click checks the network, then that both entries match, then the password format,
 * and only then calls phoneRegisterSetPassword. Success shows a toast and finishes the host
 * activity.
 */
package com.fenrorel.phonecn.account.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.fenrorel.email.Tools;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterByPhoneAccountForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.fenrorel.phonecn.utils.FTTextUtil;
import com.fenrorel.phonecn.utils.Md5Util;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

/**
 * 手机号注册设置密码界面
 */
public class SetPasswordByPhoneFragment extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    private EditText phonePassword, phoneConfirmPW;
    private Button phoneRegister;
    private ImageView pwCancel, confirmPWCancel;

    /**
     * Supplied by the previous step before this fragment is shown; nothing here validates them.
     */
    private String credential, phoneNum;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_set_pw_phone, null);
        phonePassword = view.findViewById(R.id.input_password_phone_register);
        phonePassword.addTextChangedListener(this);
        // Both fields get a focus listener, but onFocusChange has no body, so focus changes do
        // nothing.
        phonePassword.setOnFocusChangeListener(this);
        phoneConfirmPW = view.findViewById(R.id.input_phone_register_confirm_password);
        phoneConfirmPW.addTextChangedListener(this);
        phoneConfirmPW.setOnFocusChangeListener(this);
        RadioButton back = view.findViewById(R.id.phone_sign_account_back);
        back.setOnClickListener(this);
        phoneRegister = view.findViewById(R.id.register_phone_btn);
        phoneRegister.setOnClickListener(this);
        // setClickable(false) follows setOnClickListener, because registering a listener makes the
        // button clickable again.
        phoneRegister.setClickable(false);
        pwCancel = view.findViewById(R.id.phone_password_cancel);
        pwCancel.setOnClickListener(this);
        confirmPWCancel = view.findViewById(R.id.phone_confirm_password_cancel);
        confirmPWCancel.setOnClickListener(this);
        return view;
    }


    /**
     * This callback is shared by both fields: each change re-evaluates both clear icons and the
     * button from the current texts.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changePWStatus();
        changeConfirmPWStatus();
        changePhoneButtonStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_phone_btn:
                if (new Tools(mActivity).isNetworkConnected()) {
                    // Checks run in this order: network, then match, then format. A mismatch shows
                    // a toast, a bad format shows a dialog, and only input that passes all three
                    // is sent.
                    if (EditTextUtil.contrastPassword(phonePassword, phoneConfirmPW)) {
                        if (FTTextUtil.isCorrectPassword(phonePassword.getText().toString())) {
                            setPhonePassword();
                        } else {
                            // 输入不正确密码框弹窗
                            ModelDialogOkInstance modelCheckPassword = new ModelDialogOkInstance();
                            modelCheckPassword.setContent(getString(R.string.pwd_regular));
                            modelCheckPassword.setCenter();
                            // The dialog is shown through the activity's platform fragment manager
                            // with no tag.
                            modelCheckPassword.show(mActivity.getFragmentManager(), null);
                        }
                    } else {
                        OomiToast.showOomiToast(getString(R.string.passwords_not_match));
                    }
                } else {
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                }
                break;
            case R.id.phone_confirm_password_cancel:
                // setText("") fires onTextChanged, which hides this icon and disables the register
                // button.
                phoneConfirmPW.setText("");
                break;
            case R.id.phone_password_cancel:
                phonePassword.setText("");
                break;
            case R.id.phone_sign_account_back:
                // Back finishes the host activity, ending the registration flow instead of
                // returning to the code step.
                mActivity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置手机号密码
     */
    private void setPhonePassword() {
        // Builds the request from the stored credential and number plus the password text.
        RegisterByPhoneAccountForm form = new RegisterByPhoneAccountForm();
        form.setCredential(credential);
        form.setPhone(phoneNum);
        // The password is hashed with Md5Util before it goes into the form, so the form holds only
        // the hash, never the typed text.
        form.setPassword(Md5Util.getMD5Str(getPassword()));
        // The country code is fixed, the same as in the code step.
        form.setPhoneCountryCode("86");
        RetrofitUtil.getInstance()
                .createAccountApi()
                .phoneRegisterSetPassword(form)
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
                    public void onCustomNext(HttpResult<Object> result) {
                        super.onCustomNext(result);
                        OomiToast.showOomiToast(mActivity, getString(R.string.register_success));
                        // Finishing the activity closes the whole registration screen after
                        // success.
                        mActivity.finish();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        if (e instanceof OomiHttpCodeException) {
                            // Listed server codes show their own messages; any other code and any
                            // error that is not OomiHttpCodeException go to showError with the
                            // generic text.
                            switch (((OomiHttpCodeException) e).getCode()) {
                                case "2009":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.credential_invalid));
                                    break;
                                case "2007":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.incorrect_code));
                                    break;
                                case "2002":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.alert_phone_number_already_used));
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


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    private void changePWStatus() {
        // The clear icon is visible only while the field has text, so emptying the field hides it.
        if (EditTextUtil.getCompleteText(phonePassword).length() > 0) {
            pwCancel.setVisibility(View.VISIBLE);
        } else {
            pwCancel.setVisibility(View.GONE);
        }
    }

    private void changeConfirmPWStatus() {
        if (EditTextUtil.getCompleteText(phoneConfirmPW).length() > 0) {
            confirmPWCancel.setVisibility(View.VISIBLE);
        } else {
            confirmPWCancel.setVisibility(View.GONE);
        }
    }

    private void changePhoneButtonStatus() {
        // The button is disabled if either field counts as empty under isEmptyIncludeNullChar;
        // matching and format are checked only on click.
        if (EditTextUtil.isEmptyIncludeNullChar(phonePassword) || EditTextUtil.isEmptyIncludeNullChar(phoneConfirmPW)) {
            phoneRegister.setClickable(false);
            phoneRegister.setBackgroundResource(R.drawable.button_bg_gray);
        } else {
            phoneRegister.setClickable(true);
            phoneRegister.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
        }
    }

    private String getPassword() {
        // This text is what gets hashed and sent.
        return EditTextUtil.getCompleteText(phonePassword);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
