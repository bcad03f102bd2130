/*
 * Lets a user ask for a password-reset code by email. Typing in the address field switches the
 * send button on and off. A click on that button first checks the network, then posts the trimmed
 * address and the saved language to the account API. A success result or code 2014 puts a
 * ResetEmailVerifyCodeFragment, given the same address, into the host UserHelpActivity's
 * container; any other code shows a toast. A progress dialog shows from subscription until the
 * stream ends, and the subscription is passed to addDisposableUtilDestroy.
 */
package com.fenrorel.phonecn.account.reset;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.fenrorel.email.Tools;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterByEmailSendEmailForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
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

import io.reactivex.disposables.Disposable;

/**
 * The fragment is its own click, text and focus listener, so onClick is shared by several views
 * and branches on the view id.
 */
public class RetrievePasswordViaEmailFragment extends BaseFragment implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private EditText emailAdd;
    private Button sendEmail;
    private ImageView cancelEmail;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.sign_account_layout, null);
        RadioButton back = (RadioButton) view.findViewById(R.id.sign_account_back);
        back.setOnClickListener(this);
        sendEmail = (Button) view.findViewById(R.id.btn_user_sign_up);
        sendEmail.setOnClickListener(this);
        // This must come after setOnClickListener, which makes a view clickable again. The button
        // stays inert until onTextChanged sees an address that is not blank.
        sendEmail.setClickable(false);
        cancelEmail = (ImageView) view.findViewById(R.id.email_address_cancel);
        cancelEmail.setOnClickListener(this);
        emailAdd = (EditText) view.findViewById(R.id.input_reset_email_et);
        // Only this field has the watcher, so onTextChanged reads the field directly and ignores
        // its CharSequence argument.
        emailAdd.addTextChangedListener(this);
        emailAdd.setOnFocusChangeListener(this);
        return view;
    }

    /**
     * The request is built from the field's current text. onCustomNext reads the field again for
     * the next screen instead of keeping this value.
     */
    private void getVerificationCode() {
        final RegisterByEmailSendEmailForm accountEmailSendEmailForm = new RegisterByEmailSendEmailForm();
        accountEmailSendEmailForm.setLanguage(UtilsSharedPreferences.getLanguage());
        accountEmailSendEmailForm.setEmail(EditTextUtil.getTrimText(emailAdd));
        // ioToMain delivers the callbacks on the main thread, where they can touch views.
        // doFinally hides the dialog after success, error or disposal alike.
        RetrofitUtil.getInstance().createAccountApi().emailAccountResetPasswordGetCode(accountEmailSendEmailForm)
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(mActivity))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new GlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> result) {
                        // OPERATE_SUCCESS and 2014 both open the code-entry screen, and 2004 and
                        // 2015 each get their own message. Any other code is added to the generic
                        // text, so code 5000 shows unknown_error_ followed by 5000.
                        if (Code.OPERATE_SUCCESS.equals(result.getCode())) {
                            ResetEmailVerifyCodeFragment resetEmailVerifyCodeFragment = new ResetEmailVerifyCodeFragment();
                            resetEmailVerifyCodeFragment.setEmailAddress(EditTextUtil.getTrimText(emailAdd));
                            ((UserHelpActivity) mActivity).replaceFragment(R.id.add_user_help_fragment, resetEmailVerifyCodeFragment);
                        } else if ("2014".equals(result.getCode())){
                            ResetEmailVerifyCodeFragment resetEmailVerifyCodeFragment = new ResetEmailVerifyCodeFragment();
                            resetEmailVerifyCodeFragment.setEmailAddress(EditTextUtil.getTrimText(emailAdd));
                            ((UserHelpActivity) mActivity).replaceFragment(R.id.add_user_help_fragment, resetEmailVerifyCodeFragment);
                        } else if("2004".equals(result.getCode())){
                            OomiToast.showOomiToast(mActivity,getString(R.string.account_not_exist));
                        } else if("2015".equals(result.getCode())){
                            OomiToast.showOomiToast(mActivity,getString(R.string.email_format_error));
                        }
                        else{
                            OomiToast.showOomiToast(mActivity, getString(R.string.unknown_error_)+result.getCode());
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // A stream error carries no result code, so only the generic message is
                        // shown.
                        OomiToast.showOomiToast(mActivity, getString(R.string.unknown_error));
                    }

                    @Override
                    public void onCustomComplete() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_sign_up:
                // The network is checked on the device first, so no request or dialog starts while
                // offline.
                Tools tools = new Tools(mActivity);
                if (tools.isNetworkConnected()) {
                    getVerificationCode();
                } else {
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                }
                break;
            case R.id.sign_account_back:
                // Back closes the whole host activity, not just this fragment.
                mActivity.finish();
                break;
            case R.id.email_address_cancel:
                // Clearing the text fires onTextChanged, which hides this icon and greys out the
                // send button again.
                emailAdd.setText("");
                break;
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Because of trimming, input of only whitespace, such as three spaces, counts as empty and
        // keeps the button grey and unclickable.
        String email_address = emailAdd.getText().toString().trim();
        if (email_address.isEmpty()) {
            cancelEmail.setVisibility(View.INVISIBLE);
            sendEmail.setClickable(false);
            sendEmail.setBackgroundResource(R.drawable.button_bg_gray);
            sendEmail.setTextColor(getResources().getColor(R.color.oomi_background_white));
        } else {
            cancelEmail.setVisibility(View.VISIBLE);
            sendEmail.setClickable(true);
            sendEmail.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
            sendEmail.setTextColor(getResources().getColor(R.color.oomi_background_white));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
