/*
 * Runs the create-account-by-email screen, which has email, password and confirm-password inputs.
 * Every edit re-checks all three inputs. It shows or hides each clear icon and enables the
 * register button only when all three are non-empty. A register click re-checks the inputs, checks
 * that the passwords match and that the email format is valid, then shows a progress dialog. It
 * hands the email and both passwords to the verification-code fragment and asks registerPresenter
 * to validate the email. The answer comes back through validateEmailFinish or validateEmailError,
 * and only a code of 1 moves the host activity on to the verification-code fragment.
 */
package com.fenrorel.phonecn.fragment;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.activity.TermsActivity;
import com.fenrorel.phonecn.account.UserHelpActivity;
import com.fenrorel.phonecn.base.OomiRegisterFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.fenrorel.phonecn.utils.FTTextUtil;
import com.dalraria.ui.OomiToast;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

/**
 * 邮箱创建账号.....
 */

public class RegistrationByEmailFragment extends OomiRegisterFragment implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    private RadioButton backBtn;
    private Button registerBtn;
    private RelativeLayout termsBtn;
    private EditText inputEmail,inputPW,inputPWConfirm;
    private ImageView emailCancel,pwCancel,confirmPwCancel;
    private View emailLine,pwLine,confirmPwLine;

    private String emailAdd,pw,againPW;
    /**
     * Obtained once in intRegisterView, filled with the inputs before the request is sent, and
     * shown only after a successful response.
     */
    private EmailVerifyCodeFragment verifyCodeFragment;
    /**
     * A field initializer is evaluated when the instance is built, so a server URL changed
     * afterwards is not seen by this fragment.
     */
    private String EMAIL_VALIDATE_URL = ModifyServerAddress.getServerUrl() + "email/code";
    private TextView textView;
    /**
     * Shared dialog helper: shown in onClick before the request and hidden in both response
     * callbacks.
     */
    private DialogUtils dialogUtils;


    @Override
    protected View intRegisterView() {
        View view = View.inflate(mActivity, R.layout.register_email_fragment_layout, null);
        backBtn = (RadioButton) view.findViewById(R.id.email_sign_account_back);
        backBtn.setOnClickListener(this);
        dialogUtils = DialogUtils.getInstance();
        registerBtn = (Button) view.findViewById(R.id.register_email_btn);
        registerBtn.setOnClickListener(this);
        // Starts disabled; onTextChanged is where it becomes clickable once all three inputs have
        // content.
        registerBtn.setClickable(false);

        termsBtn = (RelativeLayout) view.findViewById(R.id.email_terms_conditions_btn);
        termsBtn.setOnClickListener(this);
        inputEmail = (EditText) view.findViewById(R.id.input_email_register);
        // All three inputs share this fragment as watcher, so an edit in any one of them
        // re-evaluates all of them.
        inputEmail.addTextChangedListener(this);
        inputEmail.setOnFocusChangeListener(this);
        inputPW = (EditText) view.findViewById(R.id.input_password_register);
        inputPW.addTextChangedListener(this);
        inputPW.setOnFocusChangeListener(this);
        inputPWConfirm = (EditText) view.findViewById(R.id.input_register_confirm_password);
        inputPWConfirm.addTextChangedListener(this);
        inputPWConfirm.setOnFocusChangeListener(this);

        emailCancel = (ImageView) view.findViewById(R.id.register_email_address_cancel);
        emailCancel.setOnClickListener(this);
        pwCancel = (ImageView) view.findViewById(R.id.register_password_cancel);
        pwCancel.setOnClickListener(this);
        confirmPwCancel = (ImageView) view.findViewById(R.id.confirm_password_cancel);
        confirmPwCancel.setOnClickListener(this);
        emailLine = view.findViewById(R.id.input_email_register_line);
        pwLine = view.findViewById(R.id.input_register_password_line);
        confirmPwLine = view.findViewById(R.id.input_confirm_password_line);
        verifyCodeFragment = (EmailVerifyCodeFragment) SettingFragmentFactory.getMenuFragment(16);
        textView = (TextView) view.findViewById(R.id.email_register_terms);
        // The string resource holds markup, and Html.fromHtml renders it as styled text.
        textView.setText(Html.fromHtml(getResources().getString(R.string.create_account_by_register)));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.email_sign_account_back:
                // Back closes the whole host activity rather than popping back to an earlier
                // fragment.
                mActivity.finish();
                break;
            case R.id.register_email_address_cancel:
                // Clearing the text fires onTextChanged, which hides this icon and disables the
                // register button again.
                inputEmail.setText("");
                break;
            case R.id.register_password_cancel:
                inputPW.setText("");
                break;
            case R.id.confirm_password_cancel:
                inputPWConfirm.setText("");
                break;
            case R.id.register_email_btn:
                // Because && short-circuits, a password mismatch is reported by verifyInput and
                // isRegister never runs, so the mismatch toast appears only once.
                if(verifyInput() && isRegister()){
                    //检测email输入格式是否正确
                    if(!FTTextUtil.isEmail(EditTextUtil.getTrimText(inputEmail))){
                        OomiToast.showOomiToast(getString(R.string.email_format_error));
                    } else {
                        dialogUtils.showOomiDialog(mActivity);
                        // The body is JSON holding the trimmed email, "language" set to "en" and
                        // "status" set to 1; if building it throws, the request still goes out
                        // with the initial empty body.
                        String body = "";
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("email",inputEmail.getText().toString().trim());
                            jsonObject.put("language","en");
                            jsonObject.put("status",1);
                            body = jsonObject.toString();
                        } catch (Exception e) {
                        }
                        verifyCodeFragment.setEmailAddress(inputEmail.getText().toString().trim());
                        // The email is trimmed but the passwords are passed untrimmed, so spaces
                        // typed around a password are kept.
                        verifyCodeFragment.setPwContent(inputPW.getText().toString());
                        verifyCodeFragment.setConfirmPwContent(inputPWConfirm.getText().toString());
                        // The outcome arrives through validateEmailFinish or validateEmailError,
                        // and both of them dismiss the dialog shown above.
                        registerPresenter.validateEmailCredentials(EMAIL_VALIDATE_URL, body);
                    }
                }

                break;
            case R.id.email_terms_conditions_btn:
                ActivityIntent.startActivitys(mActivity, TermsActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three status methods run before the combined test, so each clear icon is updated
        // even when an earlier input is empty.
        boolean emailInputStatus = changeEmailInputStatus();
        boolean pwStatus = changePWInputStatus();
        boolean confirmPwStatus = changeConfirmPWInputStatus();
        if(emailInputStatus && pwStatus && confirmPwStatus){
            // 验证成功。
            registerBtn.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
            registerBtn.setClickable(true);
        }else {
            // With any input empty, the button turns gray and stops accepting clicks.
            registerBtn.setBackgroundResource(R.drawable.button_bg_gray);
            registerBtn.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    // 检测所有的输入
    private boolean verifyInput(){
        // Empty inputs fail silently, because the disabled button already signals them; only a
        // password mismatch shows a message.
        if(EditTextUtil.isEmpty(inputEmail)){
            return  false;
        }
        if(EditTextUtil.isEmptyIncludeNullChar(inputPW)){
            return false;
        }
        if(EditTextUtil.isEmptyIncludeNullChar(inputPWConfirm)){
            return false;
        }
        if(!EditTextUtil.contrastPassword(inputPW, inputPWConfirm)){
            OomiToast.showOomiToast(getString(R.string.passwords_not_match));
            return false;
        }
        return true;
    }

    //   EditText内容变化来更改显示
    private boolean changeEmailInputStatus(){
        // Returns whether the email input has content, and as a side effect shows its clear icon
        // only when there is something to clear.
        if(EditTextUtil.isEmpty(inputEmail)){
            emailCancel.setVisibility(View.GONE);
            return false;
        } else {
            emailCancel.setVisibility(View.VISIBLE);
            return true;
        }
    }

    private boolean changePWInputStatus(){
        if(EditTextUtil.isEmptyIncludeNullChar(inputPW)) {
            pwCancel.setVisibility(View.GONE);
            return false;
        }else {
            pwCancel.setVisibility(View.VISIBLE);
            return true;
        }
    }

    private boolean changeConfirmPWInputStatus(){
        if(EditTextUtil.isEmptyIncludeNullChar(inputPWConfirm)) {
            confirmPwCancel.setVisibility(View.GONE);
            return false;
        }else {
            confirmPwCancel.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * 检测俩次密码输入是否一致
     */
    private boolean isRegister(){
        // The same comparison as the last step of verifyInput, so this only matters if it is
        // called on its own.
        if(!EditTextUtil.contrastPassword(inputPW, inputPWConfirm)){
            OomiToast.showOomiToast(getString(R.string.passwords_not_match));
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each input recolors its own underline when it gains or loses focus; views with other ids
        // are ignored.
        switch (v.getId()){
            case R.id.input_email_register :
                changeLineColor(emailLine, hasFocus);
                break;
            case R.id.input_password_register :
                changeLineColor(pwLine, hasFocus);
                break;
            case R.id.input_register_confirm_password :
                changeLineColor(confirmPwLine, hasFocus);
                break;
        }
    }

    private void changeLineColor(View view, boolean hasFocus){
        // Orange marks the focused input and the line color marks the others; the null check skips
        // an underline missing from the layout.
        if(view != null){
            if(hasFocus){
                view.setBackgroundResource(R.color.orange_color);
            }else {
                view.setBackgroundResource(R.color.line_color);
            }
        }
    }

    /**
     * Left empty: progress is shown through dialogUtils in onClick instead.
     */
    @Override
    public void showValidateEmailProgress() {

    }

    @Override
    public void hideValidateEmailProgress() {

    }

    @Override
    public void validateEmailFinish(String response) {
        // The dialog is dismissed before parsing, so it closes whether or not validation succeeds.
        dialogUtils.hideOomiDialog();
        if(emailValidateResult(response)){
            // Re-reads the email from the input at response time, then swaps the verification-code
            // fragment into the host's container; the host must be a UserHelpActivity for the cast
            // to hold.
            verifyCodeFragment.setCurrentEmail(EditTextUtil.getTrimText(inputEmail));
            ((UserHelpActivity) mActivity).replaceFragment(R.id.add_user_help_fragment, verifyCodeFragment);
        }
    }

    @Override
    public void validateEmailError(Request request, Exception e) {
        // On a failed request the dialog closes and the user sees no message.
        dialogUtils.hideOomiDialog();
    }

    /**
     * Returns true only when the response's "code" is 1. A code of 4053 shows the
     * email-already-used toast, and any other code, a missing or null code, or unparsable JSON
     * returns false silently.
     */
    private boolean emailValidateResult(String response){
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(!jsonObject.isNull("code")){
                int code = jsonObject.getInt("code");
                switch (code){
                    case 1:
                        result = true;
                        break;
                    case 4053:
                        OomiToast.showOomiToast(getString(R.string.email_already_used));
                        break;
                }
            }
        }catch (Exception e){

        }
        return result;
    }
}
