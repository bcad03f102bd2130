/*
 * A password-change form with old, new and confirmation fields, whose done button is enabled only
 * while all three are non-empty. A tap on it checks that the new and confirmation entries match
 * and pass the password rule, then sends MD5 hashes of the old and new passwords, with the
 * logged-in account id, to the account API. Success clears the stored phone guid, shows the
 * re-login dialog and finishes the activity. Server failures become toasts chosen by error code.
 * The fragment is reused through hide and show, so each time it reappears it resets its title and
 * fields.
 */
package com.fenrorel.phonecn.popumenu.setting.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.UpdatePasswordNewForm;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.init.login.token.TokenUtils;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.fenrorel.phonecn.utils.FTTextUtil;
import com.fenrorel.phonecn.utils.Md5Util;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;

import io.reactivex.disposables.Disposable;

/**
 * 修改密码界面
 */

public class UpdatePasswordFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    /**
     * Bound in onViewCreated; each of the three fields has this fragment as its text watcher.
     */
    private EditText old_password;
    private EditText new_password;
    private EditText confirm_password;
    private Button btn_done;

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_update_password,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        old_password = view.findViewById(R.id.old_password);
        // Every field reports to the same watcher, so an edit in any of them re-evaluates the
        // button state.
        old_password.addTextChangedListener(this);
        new_password = view.findViewById(R.id.new_password);
        new_password.addTextChangedListener(this);
        confirm_password = view.findViewById(R.id.confirm_password);
        confirm_password.addTextChangedListener(this);
        btn_done = view.findViewById(R.id.btn_done);
        btn_done.setOnClickListener(this);
        // Starts unclickable because all fields are empty at creation; changePhoneButtonStatus
        // toggles it later.
        btn_done.setClickable(false);
        //设置TitleBar
        ((AccountActivity) mActivity).setTitleBar(this, getString(R.string.update_pwd));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Clearing the fields with setText("") fires onTextChanged, which greys out the button
        // again.
        if (!hidden) {
            ((AccountActivity) mActivity).setTitleBar(this, getString(R.string.update_pwd));
            old_password.setText("");
            new_password.setText("");
            confirm_password.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every character change in any of the three fields.
        changePhoneButtonStatus();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Clickability and background change together so the button's look matches its state; one
     * empty field is enough to disable it.
     */
    private void changePhoneButtonStatus() {
        if (EditTextUtil.isEmptyIncludeNullChar(old_password)
                || EditTextUtil.isEmptyIncludeNullChar(new_password)
                || EditTextUtil.isEmptyIncludeNullChar(confirm_password)) {
            btn_done.setClickable(false);
            btn_done.setBackgroundResource(R.drawable.button_bg_gray);
        } else {
            btn_done.setClickable(true);
            btn_done.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            checkPassWord();
        } else if (v.getId() == R.id.radioButton_back){
            //显示AccounFragment
            ((AccountActivity) mActivity).showAccountFragment();
        }
    }

    //检查密码的合法性
    private void checkPassWord() {
        // The match check runs first, so a mismatch gives only a toast and the rule check is
        // skipped. Only the new password is checked locally; the old one is checked by the server.
        if (EditTextUtil.contrastPassword(new_password, confirm_password)) {
            if (FTTextUtil.isCorrectPassword(new_password.getText().toString())) {
                setPhonePassword();
            } else {
                // The dialog shows the password rule text, centred, on the activity's fragment
                // manager with no tag.
                ModelDialogOkInstance dialogOkInstance = new ModelDialogOkInstance();
                dialogOkInstance.setContent(getString(R.string.pwd_regular));
                dialogOkInstance.setCenter();
                dialogOkInstance.show(mActivity.getFragmentManager(), null);
            }
        } else {
            OomiToast.showOomiToast(getString(R.string.passwords_not_match));
        }
    }

    /**
     * 修改密码
     */
    private void setPhonePassword() {
        //显示Loading
        DialogUtils.getInstance().showOomiDialog(mActivity);

        // Both passwords are trimmed before hashing, so leading and trailing spaces never reach
        // the server, and only MD5 strings are sent.
        UpdatePasswordNewForm updatePasswordNewForm = new UpdatePasswordNewForm();
        updatePasswordNewForm.setAuid(AccountDOImpl.getLoginAccountAuid());
        updatePasswordNewForm.setPassword(Md5Util.getMD5Str(old_password.getText().toString().trim()));
        updatePasswordNewForm.setNewPassword(Md5Util.getMD5Str(new_password.getText().toString().trim()));

        // The result moves to the main thread and passes the code filter before reaching the
        // observer; doFinally hides the loading dialog after both success and error.
        RetrofitUtil.getInstance().createAccountApi()
                .updatePassword(updatePasswordNewForm)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        // The subscription is handed to BaseFragment through
                        // addDisposableUtilDestroy.
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult httpResult) {
                        //清除数据
                        UtilsSharedPreferences.putPhoneGuid("");
                        //显示重新登录的Dialog
                        TokenUtils.showTokenInvalidDialog(getActivity());
                        //退出这个页面
                        ActivityManager.finishActivity();
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        if (t instanceof OomiHttpCodeException) {
                            //2004:账号不存在 2006:密码错误
                            String code = ((OomiHttpCodeException) t).getCode();
                            // The code is compared as a string, not a number.
                            switch (code) {
                                case "2004":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.account_not_exist));
                                    break;
                                case "2006":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.password_error));
                                    break;
                                default:
                                    // For example, code "2010" shows the unknown-error text
                                    // followed by 2010.
                                    OomiToast.showOomiToast(mActivity, getString(R.string.unknown_error_) + code);
                            }
                        } else {
                            // Failures without a server code, such as network errors, get the
                            // generic operation-failure message through showError.
                            showError(t, R.string.operation_failure);
                        }
                    }
                });
    }
}
