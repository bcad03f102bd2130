/*
 * Sets the password for an email registration: the user types a password twice, and it is
 * submitted with an email and credential the host sets beforehand. Both text fields share one
 * TextWatcher, so each keystroke in either field recomputes both clear-icon states and whether the
 * register button is enabled. A register tap passes a network check, a match check and a
 * password-rule check before register() sends the form. Success shows a toast and finishes the
 * activity, while specific server error codes map to specific toasts.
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
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterAccountForm;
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

public class EmailAccountSetPasswordFragment extends BaseFragment
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    private EditText phonePassword;
    private EditText phoneConfirmPW;
    private Button phoneRegister;
    /**
     * register() copies email and credential as-is into the RegisterAccountForm, so setEmail and
     * setCredential must be called before the user taps register, or null goes into the form.
     */
    private String email;
    private String credential;
    private ImageView pwCancel;
    private ImageView confirmPWCancel;

    public EmailAccountSetPasswordFragment() {
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_set_pw_email, null);
        phonePassword = view.findViewById(R.id.input_new_password_email);
        phonePassword.addTextChangedListener(this);
        phonePassword.setOnFocusChangeListener(this);

        phoneConfirmPW = view.findViewById(R.id.input_new_password_again_email);
        phoneConfirmPW.addTextChangedListener(this);
        phoneConfirmPW.setOnFocusChangeListener(this);

        RadioButton RadioButton = view.findViewById(R.id.email_reset_pw_back);
        RadioButton.setOnClickListener(this);

        phoneRegister = view.findViewById(R.id.oomi_reset_pw_email_btn);
        phoneRegister.setOnClickListener(this);
        // Starts non-clickable; changePhoneButtonStatus makes it clickable only once both fields
        // contain text.
        phoneRegister.setClickable(false);

        pwCancel = view.findViewById(R.id.email_password_cancel);
        pwCancel.setOnClickListener(this);

        confirmPWCancel = view.findViewById(R.id.email_confirm_password_cancel);
        confirmPWCancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both password fields register this same watcher, so all three states are refreshed no
        // matter which field changed.
        changePWStatus();
        changeConfirmPWStatus();
        changePhoneButtonStatus();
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
            case R.id.email_reset_pw_back:
                mActivity.finish();
                break;
            case R.id.oomi_reset_pw_email_btn:
                // Checks run in the order network, match, password rule, and the first one that
                // fails shows its message with nothing sent. For example, two matching fields that
                // fail isCorrectPassword open the pwd_regular dialog instead of calling
                // register().
                if (new Tools(mActivity).isNetworkConnected()) {
                    if (EditTextUtil.contrastPassword(phonePassword, phoneConfirmPW)) {
                        if (FTTextUtil.isCorrectPassword(phonePassword.getText().toString())){
                            register();
                        }else{
                            // A centred modal dialog holding the password-rule text is shown
                            // rather than a toast.
                            ModelDialogOkInstance dialog = new ModelDialogOkInstance();
                            dialog.setContent(getString(R.string.pwd_regular));
                            dialog.setCenter();
                            dialog.show(mActivity.getFragmentManager(), null);
                        }
                    } else {
                        OomiToast.showOomiToast(getString(R.string.passwords_not_match));
                    }
                } else {
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                }
                break;
            case R.id.email_password_cancel:
                // Clearing triggers onTextChanged, which hides this icon and disables the register
                // button.
                phonePassword.setText("");
                break;
            case R.id.email_confirm_password_cancel:
                phoneConfirmPW.setText("");
                break;
            default:
                break;
        }
    }

    private void register() {

        RegisterAccountForm form = new RegisterAccountForm();
        form.setEmail(email);
        form.setCredential(credential);
        // The form carries Md5Util.getMD5Str of the field text, not the text itself.
        form.setPassword(Md5Util.getMD5Str(getPassword()));
        // The loading dialog appears when the subscription starts and is hidden in doFinally, so
        // it closes after success, error or disposal alike.
        RetrofitUtil.getInstance().createAccountApi().emailAccountSetPassword(form)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(mActivity))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // Registers the subscription with BaseFragment through
                        // addDisposableUtilDestroy.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> httpResult) {
                        OomiToast.showOomiToast(mActivity, getString(R.string.register_success));
                        // Success ends the whole hosting activity, not just this fragment.
                        mActivity.finish();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Only an OomiHttpCodeException carries a server code. Codes 2001, 2009,
                        // 2012 and 2011 each get their own toast, and every other code or
                        // exception type falls back to showError with operation_failure.
                        super.onCustomError(e);
                        if(e instanceof OomiHttpCodeException){
                            switch (((OomiHttpCodeException) e).getCode()) {
                                case "2001":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.email_already_used));
                                    break;
                                case "2009":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.credential_invalid));
                                    break;
                                case "2012":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.register_timeout));
                                    break;
                                case "2011":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.code_expired));
                                    break;
                                default:
                                    showError(e,R.string.operation_failure);
                                    break;
                            }
                        }else{
                            showError(e, R.string.operation_failure);
                        }
                    }
                });
    }

    private void changePWStatus() {
        // INVISIBLE rather than GONE keeps the icon's space, so the field layout does not shift as
        // text appears or disappears.
        if (EditTextUtil.getCompleteText(phonePassword).length() > 0) {
            pwCancel.setVisibility(View.VISIBLE);
        } else {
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
        // If either field is empty, as judged by isEmptyIncludeNullChar, the button is disabled
        // and greyed; once both have text it gets the clickable selector background. Matching is
        // not checked here, only at click time.
        if (EditTextUtil.isEmptyIncludeNullChar(phonePassword)
                || EditTextUtil.isEmptyIncludeNullChar(phoneConfirmPW)) {
            phoneRegister.setClickable(false);
            phoneRegister.setBackgroundResource(R.drawable.button_bg_gray);
        } else {
            phoneRegister.setClickable(true);
            phoneRegister.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
        }
    }

    private String getPassword() {
        // Used only for the outgoing form; the match and rule checks in onClick read the EditText
        // directly.
        return EditTextUtil.getCompleteText(phonePassword);
    }
}
