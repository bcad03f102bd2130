/*
 * Second step of a phone-based password reset: it collects a new password twice and submits it
 * with the phone number and credential from the code-check step. The caller must call setPhoneNum
 * and setCredential before the submit button can be used, because setPhonePassword reads both
 * fields. Each edit of either field re-evaluates the two clear icons and the submit button. A tap
 * on submit checks the network, then that the entries match, then the password rule, and only then
 * sends the request. Success closes the host activity.
 */
package com.fenrorel.phonecn.account.reset;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.email.Tools;
import com.fenrorel.ftnetworklibrary.account.linklevel.ConfirmForm;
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

public class ResetPasswordByPhoneFragment extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    private EditText phonePassword;
    private EditText phoneConfirmPW;
    private Button phoneRegister;
    private ImageView pwCancel;
    private ImageView confirmPWCancel;
    /**
     * Phone number the reset applies to. It is set from outside and sent as given in the confirm
     * form.
     */
    private String phoneNum;
    /**
     * Credential returned by the server when the verification code was accepted. It proves the
     * code step passed, and server error "2009" shows the credential_invalid message.
     */
    private String credential;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    @Override
    protected View initView() {
        View rootView = View.inflate(mActivity, R.layout.fragment_set_pw_phone, null);
        TextView titleText = (TextView) rootView.findViewById(R.id.textView_title);
        titleText.setText(getString(R.string.set_new_password));

        phonePassword = (EditText) rootView.findViewById(R.id.input_password_phone_register);
        phonePassword.setHint(getString(R.string.enter_new_password));
        // The same watcher serves both password fields, so onTextChanged cannot tell which one
        // changed and recomputes everything.
        phonePassword.addTextChangedListener(this);
        phonePassword.setOnFocusChangeListener(this);
        phoneConfirmPW = (EditText) rootView.findViewById(R.id.input_phone_register_confirm_password);
        phoneConfirmPW.addTextChangedListener(this);
        phoneConfirmPW.setOnFocusChangeListener(this);
        RadioButton cancelEmail = (RadioButton) rootView.findViewById(R.id.phone_sign_account_back);
        cancelEmail.setOnClickListener(this);
        phoneRegister = (Button) rootView.findViewById(R.id.register_phone_btn);
        phoneRegister.setOnClickListener(this);
        // Must follow setOnClickListener, which makes a view clickable again. Reversing the two
        // lines would let an empty form be submitted.
        phoneRegister.setClickable(false);
        pwCancel = (ImageView) rootView.findViewById(R.id.phone_password_cancel);
        pwCancel.setOnClickListener(this);
        confirmPWCancel = (ImageView) rootView.findViewById(R.id.phone_confirm_password_cancel);
        confirmPWCancel.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three states are refreshed on every keystroke in either field. This keeps each clear
        // icon and the submit button in step with both fields.
        changePWStatus();
        changeConfirmPWStatus();
        changePhoneButtonStatus();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_password_cancel:
                phonePassword.setText("");
                break;
            case R.id.phone_confirm_password_cancel:
                phoneConfirmPW.setText("");
                break;
            case R.id.register_phone_btn:
                // A missing connection ends the click with a toast, before any validation or
                // request.
                if (!new Tools(mActivity).isNetworkConnected()) {
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                    return;
                }
                // Checks run in order: mismatch gives a toast, a password that fails
                // FTTextUtil.isCorrectPassword gives a centred modal with the password rule, and
                // only a matching, valid password is submitted.
                if (EditTextUtil.contrastPassword(phonePassword, phoneConfirmPW)) {
                    if (FTTextUtil.isCorrectPassword(phonePassword.getText().toString())) {
                        setPhonePassword();
                    } else {
                        ModelDialogOkInstance dialog = new ModelDialogOkInstance();
                        dialog.setContent(getString(R.string.pwd_regular));
                        dialog.setCenter();
                        dialog.show(mActivity.getFragmentManager(), null);
                    }
                } else {
                    OomiToast.showOomiToast(getString(R.string.passwords_not_match));
                }
                break;
            case R.id.phone_sign_account_back:
                // The back control closes the whole host activity rather than returning to the
                // code step.
                mActivity.finish();
                break;
        }
    }

    /**
     * Builds the confirm form from the stored credential and phone number plus the typed password,
     * and posts it through the account API.
     */
    private void setPhonePassword() {
        ConfirmForm confirmForm = new ConfirmForm();
        confirmForm.setCredential(credential);
        confirmForm.setPhone(phoneNum);
        // Only the MD5 string of the password text is placed in the form, not the typed text
        // itself.
        confirmForm.setPassword(Md5Util.getMD5Str(getPassword()));
        // The country code is fixed here, matching the value the code-request step sends.
        confirmForm.setPhoneCountryCode("86");
        // The loading dialog appears on subscribe, and doFinally hides it on success, error or
        // disposal. Results are observed on the main thread through RxUtil.ioToMain, so the
        // callbacks may touch views.
        RetrofitUtil.getInstance().createAccountApi()
                .phoneAccountResetPassword(confirmForm)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(mActivity))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        super.onCustomSubscribe(disposable);
                        // Hands the subscription to the base fragment so it can be disposed with
                        // the fragment.
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        super.onCustomNext(objectHttpResult);
                        OomiToast.showOomiToast(mActivity, getString(R.string.resetpassword_success));
                        // Once the server accepts the reset, the toast is shown and the activity
                        // closes, ending the flow.
                        mActivity.finish();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // Only server error codes arrive as OomiHttpCodeException. Any other
                        // failure, and any code other than "2009", falls back to the generic
                        // operation_failure message.
                        if (e instanceof OomiHttpCodeException) {
                            OomiHttpCodeException httpCodeException = (OomiHttpCodeException) e;
                            switch (httpCodeException.getCode()) {
                                case "2009":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.credential_invalid));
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

    private void changePWStatus() {
        if (EditTextUtil.getCompleteText(phonePassword).length() > 0) {
            pwCancel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the field layout does not
            // shift as text appears or disappears.
            pwCancel.setVisibility(View.INVISIBLE);
        }
    }

    private void changeConfirmPWStatus() {
        if (EditTextUtil.getCompleteText(phoneConfirmPW).length() > 0) {
            confirmPWCancel.setVisibility(View.VISIBLE);
        } else {
            confirmPWCancel.setVisibility(View.INVISIBLE);
        }
    }

    private void changePhoneButtonStatus() {
        // The button turns clickable with the active background only when neither field is empty
        // by EditTextUtil.isEmptyIncludeNullChar. Otherwise it turns gray and ignores taps.
        if (EditTextUtil.isEmptyIncludeNullChar(phonePassword) || EditTextUtil.isEmptyIncludeNullChar(phoneConfirmPW)) {
            phoneRegister.setClickable(false);
            phoneRegister.setBackgroundResource(R.drawable.button_bg_gray);
        } else {
            phoneRegister.setClickable(true);
            phoneRegister.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
        }
    }

    /**
     * Reads the full field text through getCompleteText, unlike the trimmed reads in the code
     * step.
     */
    private String getPassword() {
        return EditTextUtil.getCompleteText(phonePassword);
    }
}
