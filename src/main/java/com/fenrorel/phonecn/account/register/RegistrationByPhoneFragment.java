/*
 * Runs the first step of phone registration: the user enters a phone number, requests an SMS code,
 * types the code and ticks the terms box, then submits. Text and checkbox callbacks work out again
 * whether the code-request and submit buttons are clickable. Requesting a code calls
 * phoneRegisterGetCode and, when it is accepted, starts a countdown on the send button. Submitting
 * calls phoneRegisterSendCode with the number and the code, reads a credential from the reply, and
 * hands it with the number to a SetPasswordByPhoneFragment that replaces this fragment inside
 * UserHelpActivity. Both requests show a progress dialog while they run and register their
 * Disposable with the base fragment.
 */
package com.fenrorel.phonecn.account.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.email.Tools;
import com.fenrorel.ftnetworklibrary.account.linklevel.GetCodeForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.ValidateCodeForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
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
import com.fenrorel.phonecn.view.CountDownButtonHelper;
import com.dalraria.ui.OomiToast;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册主界面
 */
public class RegistrationByPhoneFragment extends BaseFragment implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

    /**
     * sendPhoneBtn requests a code and phoneRegisterBtn submits the number and code; initView
     * makes both unclickable, and the text and checkbox callbacks turn them back on.
     */
    private Button sendPhoneBtn, phoneRegisterBtn;
    private EditText phoneNumber, phoneCode;
    /**
     * Mirrors the terms checkbox and is written only in onCheckedChanged, so it starts false and
     * the submit button stays disabled until the box is ticked.
     */
    private boolean isAgree;
    private TextView titleText;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.register_phone_fragment_layout, null);
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(this);
        TextView textView = view.findViewById(R.id.textView_terms);
        textView.setOnClickListener(this);
        RadioButton back = view.findViewById(R.id.phone_register_back);
        back.setOnClickListener(this);
        phoneNumber = view.findViewById(R.id.input_phone_number_register);
        // This fragment is the TextWatcher for both fields, so typing in either one re-evaluates
        // both buttons.
        phoneNumber.addTextChangedListener(this);
        phoneCode = view.findViewById(R.id.input_phone_code_register);
        phoneCode.addTextChangedListener(this);
        TextView phoneCodeText = view.findViewById(R.id.country_phone_code);
        phoneCodeText.setOnClickListener(this);
        sendPhoneBtn = view.findViewById(R.id.phone_send_msg_btn);
        sendPhoneBtn.setOnClickListener(this);
        // setClickable(false) must come after setOnClickListener, because registering a click
        // listener makes a view clickable again.
        sendPhoneBtn.setClickable(false);
        phoneRegisterBtn = view.findViewById(R.id.register_phone_btn);
        phoneRegisterBtn.setOnClickListener(this);
        // The same ordering applies here: the submit button only becomes clickable through
        // setButtonClickable.
        phoneRegisterBtn.setClickable(false);
        titleText = view.findViewById(R.id.phone_register_page_title);
        setViewType();
        return view;
    }

    private void setViewType() {
        titleText.setText(getResources().getString(R.string.register_phone_title));
    }


    /**
     * Posts the entered number and the typed code to phoneRegisterSendCode; the reply data must
     * contain a credential, which opens the password step.
     */
    private void sendVerificationCode() {
        ValidateCodeForm form = new ValidateCodeForm();
        form.setCode(getPhoneCode());
        form.setPhone(getPhoneNumber());
        // The country code is fixed for every request and does not come from user input.
        form.setPhoneCountryCode("86");
                // doOnSubscribe shows the progress dialog and doFinally hides it however the
                // stream ends, whether by success, error or disposal.
                RetrofitUtil.getInstance()
                .createAccountApi()
                .phoneRegisterSendCode(form)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterDataFunction<>())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(mActivity))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // Registers the subscription with addDisposableUtilDestroy as soon as it
                        // starts, before any result can arrive.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> result) {
                        super.onCustomNext(result);
                        Gson gson = new Gson();
                        try {
                            // The data is typed Object, so Gson turns it into JSON text and
                            // org.json parses that text to read one field by name; for example,
                            // data {"credential":"abc"} gives mCredential "abc".
                            JSONObject object = new JSONObject(gson.toJson(result.getData()));
                            // isNull is true both when the key is missing and when it is JSON
                            // null, so in either case the parse-error toast appears and the screen
                            // stays where it is.
                            if (!object.isNull("credential")) {
                                String mCredential = object.getString("credential");
                                // The next fragment gets the credential and the number through
                                // setters before it is shown, and it sends both when the password
                                // is submitted.
                                SetPasswordByPhoneFragment setPasswordByPhoneFragment = new SetPasswordByPhoneFragment();
                                setPasswordByPhoneFragment.setCredential(mCredential);
                                setPasswordByPhoneFragment.setPhoneNum(getPhoneNumber());
                                    ((UserHelpActivity) mActivity).replaceFragment(R.id.add_user_help_fragment, setPasswordByPhoneFragment);
                            } else {
                                OomiToast.showOomiToast(mActivity, getString(R.string.data_parsing_error));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            OomiToast.showOomiToast(mActivity, getString(R.string.data_parsing_error));
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // Server codes arrive as strings on OomiHttpCodeException; each listed
                        // code shows its own message, while any other code and any error that is
                        // not OomiHttpCodeException go to showError with the generic
                        // operation-failure text.
                        if (e instanceof OomiHttpCodeException) {
                            switch (((OomiHttpCodeException) e).getCode()) {
                                case "2002":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.alert_phone_number_already_used));
                                    break;
                                case "2011":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.code_expired));
                                    break;
                                case "2016":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.number_not_valid));
                                    break;
                                case "2007":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.incorrect_code));
                                    break;
                                case "7306":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.country_code_not_supported));
                                    break;
                                // This code shares the incorrect-code message with the case above.
                                case "7307":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.incorrect_code));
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


    /**
     * Requests an SMS code for the entered number; the form carries only the phone number and the
     * fixed country code.
     */
    private void getVerificationCode() {
        GetCodeForm form = new GetCodeForm();
        form.setPhone(getPhoneNumber());
        form.setPhoneCountryCode("86");
                RetrofitUtil.getInstance()
                .createAccountApi()
                .phoneRegisterGetCode(form)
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
                        OomiToast.showOomiToast(mActivity, getString(R.string.message_sent));
                        // The countdown starts only after the server accepts the request, not when
                        // the button is clicked.
                        sendPhoneCode();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        if (e instanceof OomiHttpCodeException) {
                            switch (((OomiHttpCodeException) e).getCode()) {
                                case "2002":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.alert_phone_number_already_used));
                                    break;
                                // This code is handled the same way as success: the message-sent
                                // toast is shown and the countdown starts.
                                case "2014":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.message_sent));
                                    sendPhoneCode();
                                    break;
                                case "2016":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.number_not_valid));
                                    break;
                                default:
                                    showError(e, R.string.operation_failure);
                            }
                        } else {
                            showError(e, R.string.operation_failure);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_send_msg_btn: // 倒计时
                // Connectivity is checked on every click; when offline, a toast is shown and no
                // request is made.
                if (new Tools(mActivity).isNetworkConnected()) {
                    getVerificationCode();
                } else {
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                }
                break;
            case R.id.register_phone_btn: // 下一步
                if (new Tools(mActivity).isNetworkConnected()) {
                    sendVerificationCode();
                } else {
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                }
                break;
            case R.id.phone_register_back:
                // Back finishes the whole host activity instead of popping this fragment.
                mActivity.finish();
                break;
            case R.id.textView_terms:
                ActivityIntent.startActivity(mActivity, TermsActivity.class);
                break;
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * This callback is shared by both fields and ignores its arguments; each helper reads the
     * current text of the fields again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setButtonClickable();
        // checkPhoneNumber controls only the send button, based on the number field alone.
        checkPhoneNumber();
    }


    /**
     * Values are trimmed, so leading or trailing spaces never reach the request forms.
     */
    private String getPhoneNumber() {
        return EditTextUtil.getTrimText(phoneNumber);
    }

    private String getPhoneCode() {
        return EditTextUtil.getTrimText(phoneCode);
    }

    /**
     * 手机号注册获取验证码等待
     */
    private void sendPhoneCode() {
        // A new helper is created on each successful code request and drives sendPhoneBtn
        // directly.
        CountDownButtonHelper helper = new CountDownButtonHelper(mActivity, sendPhoneBtn, "", 60, 1);
        helper.setOnFinishListener(() -> {
            // The finish callback can fire after the fragment has been detached; isAdded guards
            // getString, which throws on a detached fragment, and guards the view updates.
            if (RegistrationByPhoneFragment.this.isAdded()) {
                sendPhoneBtn.setText(getString(R.string.register_phone_send_code));
                // Applies the number check again so the send button's clickable state and colour
                // match the current input once the countdown ends.
                checkPhoneNumber();
            }
        });
        helper.start();
    }

    /**
     * Submit is enabled only when the trimmed number and the trimmed code are both non-empty and
     * the terms are agreed; for example, a filled number, a code of only spaces and a ticked box
     * still leave the button gray, because the code trims to empty.
     */
    private void setButtonClickable() {
        boolean isPhoneNumberNotEmpty = !EditTextUtil.getTrimText(phoneNumber).isEmpty();
        boolean isPhoneCodeNotEmpty = !EditTextUtil.getTrimText(phoneCode).isEmpty();
        if (isPhoneNumberNotEmpty && isPhoneCodeNotEmpty && isAgree) {
            phoneRegisterBtn.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
            phoneRegisterBtn.setClickable(true);
        } else {
            phoneRegisterBtn.setBackgroundResource(R.drawable.button_bg_gray);
            phoneRegisterBtn.setClickable(false);
        }

    }

    /**
     * 判断手机号文本框是否为空
     */
    private void checkPhoneNumber() {
        // A non-empty trimmed number makes the send button clickable and orange; an empty one
        // makes it unclickable and gray.
        if (!EditTextUtil.getTrimText(phoneNumber).isEmpty()) {
            sendPhoneBtn.setClickable(true);
            sendPhoneBtn.setTextColor(mActivity.getResources().getColor(R.color.oomi_normal_orange));
        } else {
            sendPhoneBtn.setClickable(false);
            sendPhoneBtn.setTextColor(mActivity.getResources().getColor(R.color.time_text_gray));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The flag is stored before the buttons are re-evaluated, because setButtonClickable reads
        // it.
        isAgree = isChecked;
        setButtonClickable();
    }

}
