/*
 * Last step of the email password reset: the user types a new password twice and submits it with a
 * credential and an email address. Callers must supply these through setCredential and setEmail
 * before a submit. Each edit in either field refreshes both clear icons and the submit button,
 * which becomes clickable only when neither field is empty. A submit passes three checks in order,
 * network, matching entries and the password rule, and then resetPassword sends the password run
 * through Md5Util.getMD5Str. On success the activity shows a toast and finishes; code 2009 and all
 * other codes only show a toast.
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
import com.fenrorel.ftnetworklibrary.account.linklevel.UpdatePasswordForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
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

public class SetPasswordByEmailFragment extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    private EditText phonePassword, phoneConfirmPW;
    private ImageView pwCancel, confirmPWCancel;
    private Button phoneRegister;
    /**
     * credential and email go into the reset form exactly as given; nothing here checks that they
     * were set.
     */
    private String credential;
    private String email;

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_set_pw_email, null);
        TextView textView = (TextView) view.findViewById(R.id.textView_title);
        textView.setText(getString(R.string.set_new_password));
        phonePassword = (EditText) view.findViewById(R.id.input_new_password_email);
        phonePassword.setHint(getString(R.string.enter_new_password));
        phonePassword.addTextChangedListener(this);
        phonePassword.setOnFocusChangeListener(this);
        phoneConfirmPW = (EditText) view.findViewById(R.id.input_new_password_again_email);
        phoneConfirmPW.addTextChangedListener(this);
        phoneConfirmPW.setOnFocusChangeListener(this);
        RadioButton back = (RadioButton) view.findViewById(R.id.email_reset_pw_back);
        back.setOnClickListener(this);
        phoneRegister = (Button) view.findViewById(R.id.oomi_reset_pw_email_btn);
        phoneRegister.setOnClickListener(this);
        // This must come after setOnClickListener, which makes the view clickable. The button
        // stays inert until changePhoneButtonStatus finds both fields filled.
        phoneRegister.setClickable(false);
        pwCancel = (ImageView) view.findViewById(R.id.email_password_cancel);
        pwCancel.setOnClickListener(this);
        confirmPWCancel = (ImageView) view.findViewById(R.id.email_confirm_password_cancel);
        confirmPWCancel.setOnClickListener(this);
        return view;
    }

    /**
     * Both fields share this watcher, so it doesn't look at which one changed and recomputes every
     * view that depends on them.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changePWStatus();
        changeConfirmPWStatus();
        changePhoneButtonStatus();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_reset_pw_back:
                mActivity.finish();
                break;
            case R.id.oomi_reset_pw_email_btn:
                Tools tools = new Tools(mActivity);
                if (tools.isNetworkConnected()) {
                    // The password rule is checked only after the two entries match. A mismatch
                    // shows the toast even if the password would also break the rule.
                    if (EditTextUtil.contrastPassword(phonePassword, phoneConfirmPW)) {
                        if (FTTextUtil.isCorrectPassword(phonePassword.getText().toString())) {
                            resetPassword();
                        } else {
                            // A password that fails FTTextUtil.isCorrectPassword gets a centred
                            // dialog with the rule text, and no request is sent.
                            ModelDialogOkInstance modelDialogOkInstance = new ModelDialogOkInstance();
                            modelDialogOkInstance.setContent(getString(R.string.pwd_regular));
                            modelDialogOkInstance.setCenter();
                            modelDialogOkInstance.show(mActivity.getFragmentManager(), null);
                        }
                    } else {
                        OomiToast.showOomiToast(getString(R.string.passwords_not_match));
                    }
                } else {
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                }
                break;
            case R.id.email_password_cancel:
                // Clearing the text fires onTextChanged, which hides this icon and disables the
                // submit button.
                phonePassword.setText("");
                break;
            case R.id.email_confirm_password_cancel:
                phoneConfirmPW.setText("");
                break;
        }
    }

    private void resetPassword() {
        final UpdatePasswordForm updatePasswordForm = new UpdatePasswordForm();
        updatePasswordForm.setCredential(credential);
        updatePasswordForm.setEmail(email);
        // The form carries the Md5Util.getMD5Str result of the field text, not the text as typed.
        updatePasswordForm.setPassword(Md5Util.getMD5Str(getPassword()));
        RetrofitUtil.getInstance().createAccountApi().emailAccountResetPassword(updatePasswordForm)
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(mActivity))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        // The super calls keep DefaultGlobalObserver's own handling as well as the
                        // steps this fragment adds.
                        super.onCustomSubscribe(disposable);
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> result) {
                        // Only success finishes the activity. On 2009 or any other code the screen
                        // stays open with its input; code 3001, for example, shows unknown_error_
                        // followed by 3001.
                        if (Code.OPERATE_SUCCESS.equals(result.getCode())) {
                            OomiToast.showOomiToast(mActivity, getString(R.string.resetpassword_success));
                            mActivity.finish();
                        } else if ("2009".equals(result.getCode())) {
                            OomiToast.showOomiToast(mActivity, getString(R.string.credential_invalid));
                        } else {
                            OomiToast.showOomiToast(mActivity, getString(R.string.unknown_error_) + result.getCode());
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // A stream error has no result code, so after the base handling the user
                        // sees only the generic message.
                        super.onCustomError(e);
                        OomiToast.showOomiToast(mActivity, getString(R.string.unknown_error));
                    }
                });
    }

    private void changePWStatus() {
        // The icon's visibility depends only on whether getCompleteText returns any characters.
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
        // The button needs both fields to pass EditTextUtil.isEmptyIncludeNullChar. This is a
        // separate test from the length checks that drive the clear icons.
        if (EditTextUtil.isEmptyIncludeNullChar(phonePassword) || EditTextUtil.isEmptyIncludeNullChar(phoneConfirmPW)) {
            phoneRegister.setClickable(false);
            phoneRegister.setBackgroundResource(R.drawable.button_bg_gray);
        } else {
            phoneRegister.setClickable(true);
            phoneRegister.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
        }
    }


    private String getPassword() {
        // The password is read when the request is built, after the match and rule checks have
        // passed on this same field.
        return EditTextUtil.getCompleteText(phonePassword);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
