/*
 * First step of a phone-based password reset: it requests an SMS code for a phone number, checks
 * the typed code and hands over to ResetPasswordByPhoneFragment. Edits to either field re-evaluate
 * two buttons. The send-code button is live whenever the number is non-empty, and the confirm
 * button only when both number and code are non-empty. A sent code starts a countdown on the send
 * button. A confirmed code returns a credential, which is passed with the trimmed phone number to
 * the next fragment, replacing this one inside the host activity's container.
 */
package com.fenrorel.phonecn.account.reset;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordByPhoneGetCodeFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    /**
     * Requests the SMS code. While the countdown runs it also shows the countdown text, and its
     * clickable state is set again when the countdown ends.
     */
    private Button sendPhoneBtn;
    /**
     * Submits number and code for checking. It is clickable only while both fields have trimmed
     * text.
     */
    private Button phoneRegisterBtn;
    private TextView titleText;
    private EditText phoneNumber;
    private EditText phoneCode;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.register_phone_fragment_layout, null);
        // The shared registration layout includes a terms section. Here it is hidden with
        // INVISIBLE, which keeps its space in the layout.
        view.findViewById(R.id.layout_terms).setVisibility(View.INVISIBLE);
        RadioButton radioButton = (RadioButton) view.findViewById(R.id.phone_register_back);
        radioButton.setOnClickListener(this);
        phoneNumber = (EditText) view.findViewById(R.id.input_phone_number_register);
        phoneNumber.addTextChangedListener(this);
        phoneCode = (EditText) view.findViewById(R.id.input_phone_code_register);
        phoneCode.addTextChangedListener(this);
        TextView countryCode = (TextView) view.findViewById(R.id.country_phone_code);
        countryCode.setOnClickListener(this);
        sendPhoneBtn = (Button) view.findViewById(R.id.phone_send_msg_btn);
        sendPhoneBtn.setOnClickListener(this);
        // Clickable is cleared after setOnClickListener, which would otherwise leave both buttons
        // active on an empty form.
        sendPhoneBtn.setClickable(false);
        phoneRegisterBtn = (Button) view.findViewById(R.id.register_phone_btn);
        phoneRegisterBtn.setOnClickListener(this);
        phoneRegisterBtn.setClickable(false);
        titleText = (TextView) view.findViewById(R.id.phone_register_page_title);
        setViewType();
        return view;
    }

    private void setViewType() {
        titleText.setText(getResources().getString(R.string.reset_pw_phone_title));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both button states are recomputed on every edit of either field, because one watcher
        // serves both.
        setButtonClickable();
        checkPhoneNumber();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_phone_btn:
                // Each network action first checks connectivity and stops with a toast when
                // offline.
                if (!new Tools(mActivity).isNetworkConnected()) {
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                    return;
                }
                // This button checks the typed code. The send button below is the one that
                // requests a code.
                sendVerificationCode();
                break;
            case R.id.textView_terms:
                ActivityIntent.startActivity(mActivity, TermsActivity.class);
                break;
            case R.id.phone_send_msg_btn:
                if (!new Tools(mActivity).isNetworkConnected()) {
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                    return;
                }
                getVerificationCode();
                break;
            case R.id.phone_register_back:
                mActivity.finish();
                break;
        }
    }

    private String getPhoneNumber() {
        return EditTextUtil.getTrimText(phoneNumber);
    }

    private String getPhoneCode() {
        return EditTextUtil.getTrimText(phoneCode);
    }

    /**
     * Starts a CountDownButtonHelper on the send button with the arguments 60 and 1. When it
     * finishes, the label is restored and checkPhoneNumber decides again whether the button may be
     * tapped.
     */
    private void sendPhoneCode() {
        CountDownButtonHelper buttonHelper = new CountDownButtonHelper(mActivity, sendPhoneBtn, "", 60, 1);
        buttonHelper.setOnFinishListener(() -> {
            // The countdown can outlive the fragment. Calling getString on a fragment that is no
            // longer attached throws, so the finish callback does nothing once the fragment is
            // detached.
            if (ResetPasswordByPhoneGetCodeFragment.this.isAdded()) {
                sendPhoneBtn.setText(getString(R.string.register_phone_send_code));
                checkPhoneNumber();
            }
        });
        buttonHelper.start();
    }

    /**
     * Asks the server to send a reset code to the trimmed number, with the fixed country code and
     * the stored language. A success shows message_sent and starts the countdown.
     */
    private void getVerificationCode() {
        GetCodeForm codeForm = new GetCodeForm();
        codeForm.setPhone(getPhoneNumber());
        codeForm.setPhoneCountryCode("86");
        codeForm.setLanguage(UtilsSharedPreferences.getLanguage());
        RetrofitUtil.getInstance().createAccountApi()
                .phoneResetPasswordGetCode(codeForm)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(mActivity))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        super.onCustomSubscribe(disposable);
                        // The subscription is registered with the base fragment so it can be
                        // disposed with it.
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> loginTokenHttpResult) {
                        super.onCustomNext(loginTokenHttpResult);
                        OomiToast.showOomiToast(mActivity, getString(R.string.message_sent));
                        sendPhoneCode();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        if (e instanceof OomiHttpCodeException) {
                            OomiHttpCodeException httpCodeException = (OomiHttpCodeException) e;
                            switch (httpCodeException.getCode()) {
                                // Error "2014" is handled exactly like success, with the same
                                // toast and countdown. Codes "2004" and "2016" get their own
                                // messages, and anything else gets the generic failure.
                                case "2014":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.message_sent));
                                    sendPhoneCode();
                                    break;
                                case "2004":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.account_not_exist));
                                    break;
                                case "2016":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.number_not_valid));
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
     * Sends the typed code with the trimmed number and fixed country code. On success it reads a
     * credential from the response data and moves to the password step.
     */
    private void sendVerificationCode() {
        ValidateCodeForm codeForm = new ValidateCodeForm();
        codeForm.setCode(getPhoneCode());
        codeForm.setPhone(getPhoneNumber());
        codeForm.setPhoneCountryCode("86");
        RetrofitUtil.getInstance().createAccountApi()
                .phoneResetPasswordSendCode(codeForm)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterDataFunction<>())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(mActivity))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        super.onCustomSubscribe(disposable);
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> loginTokenHttpResult) {
                        super.onCustomNext(loginTokenHttpResult);
                        Gson gson = new Gson();
                        try {
                            // The response data has no fixed type here, so Gson turns it into JSON
                            // text for org.json to read. If the data is null or not an object, for
                            // example Gson's "null", the JSONObject constructor throws and the
                            // catch shows the parsing-error toast.
                            JSONObject jsonObject = new JSONObject(gson.toJson(loginTokenHttpResult.getData()));
                            // isNull is true both when the key is absent and when it holds JSON
                            // null. Either case ends in the parsing-error toast instead of moving
                            // on.
                            if (!jsonObject.isNull("credential")) {
                                String credential = jsonObject.getString("credential");
                                // The next fragment gets its credential and number before
                                // replaceFragment, so its submit has both values. The cast
                                // requires the host to be UserHelpActivity, and the swap uses its
                                // add_user_help_fragment container.
                                ResetPasswordByPhoneFragment resetPasswordByPhoneFragment = new ResetPasswordByPhoneFragment();
                                resetPasswordByPhoneFragment.setCredential(credential);
                                resetPasswordByPhoneFragment.setPhoneNum(getPhoneNumber());
                                ((UserHelpActivity) mActivity).replaceFragment(
                                        R.id.add_user_help_fragment,
                                        resetPasswordByPhoneFragment);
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
                        if (e instanceof OomiHttpCodeException) {
                            OomiHttpCodeException httpCodeException = (OomiHttpCodeException) e;
                            switch (httpCodeException.getCode()) {
                                // Both "7307" and "2007" show incorrect_code, "2011" shows
                                // code_expired and "2016" shows number_not_valid. Any other code,
                                // or a non-server error, shows the generic failure.
                                case "7307":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.incorrect_code));
                                    break;
                                case "2016":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.number_not_valid));
                                    break;
                                case "2011":
                                    OomiToast.showOomiToast(mActivity, getString(R.string.code_expired));
                                    break;
                                case "2007":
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
     * Example: number "138..." with an empty code leaves the button gray and not clickable. Text
     * in both fields, after trimming, gives the active background and makes it clickable.
     */
    private void setButtonClickable() {
        boolean haveNumber = !EditTextUtil.getTrimText(phoneNumber).isEmpty();
        boolean haveCode = !EditTextUtil.getTrimText(phoneCode).isEmpty();
        if (haveNumber && haveCode) {
            phoneRegisterBtn.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
            phoneRegisterBtn.setClickable(true);
        } else {
            phoneRegisterBtn.setBackgroundResource(R.drawable.button_bg_gray);
            phoneRegisterBtn.setClickable(false);
        }
    }

    /**
     * Only the trimmed number decides the send button. It is orange and clickable when the number
     * is non-empty, and gray otherwise. Because it also runs on every edit, typing during the
     * countdown can make the button clickable again.
     */
    private void checkPhoneNumber() {
        if (!EditTextUtil.getTrimText(phoneNumber).isEmpty()) {
            sendPhoneBtn.setClickable(true);
            sendPhoneBtn.setTextColor(mActivity.getResources().getColor(R.color.oomi_normal_orange));
        } else {
            sendPhoneBtn.setClickable(false);
            sendPhoneBtn.setTextColor(mActivity.getResources().getColor(R.color.time_text_gray));
        }
    }
}
