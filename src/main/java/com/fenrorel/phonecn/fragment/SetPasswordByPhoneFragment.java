/*
 * Second step of phone-based account flows: it collects a password and its confirmation, then
 * posts them with the phone number and verification code to a server. The number and code arrive
 * earlier through setPhoneNumber and setPhoneCode. onResume picks the URL from the hosting
 * UserHelpActivity's bundleMessage, which selects either registration or password recovery. Text
 * changes toggle the clear icons and the register button. A click on the button checks the network
 * and that the passwords match before phoneRegister sends the JSON body, and the server's code
 * decides between closing the activity and showing a toast.
 */
package com.fenrorel.phonecn.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.fenrorel.email.Tools;
import com.fenrorel.network.PhoneRegisterUtil;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.account.UserHelpActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.server.ServerUrl;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.Md5Util;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class SetPasswordByPhoneFragment extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

	private EditText phonePassword, phoneConfirmPW;
	private RadioButton phoneBack;
	private Button phoneRegister;
	private ImageView pwCancel, confirmPWCancel;
	private String pwContent, confirmPWContent, numberContent, codeContent;
	/**
	 * Set in onResume; only the two known action strings assign it.
	 */
	private String PHONE_URL;
	private View pwLine, confirmPWLine;

	@Override
	protected View initView() {
		View inflate = View.inflate(mActivity, R.layout.fragment_set_pw_phone, null);
		phonePassword = (EditText) inflate.findViewById(R.id.input_password_phone_register);
		phonePassword.addTextChangedListener(this);
		phonePassword.setOnFocusChangeListener(this);
		phoneConfirmPW = (EditText) inflate.findViewById(R.id.input_phone_register_confirm_password);
		phoneConfirmPW.addTextChangedListener(this);
		phoneConfirmPW.setOnFocusChangeListener(this);
		phoneBack = (RadioButton) inflate.findViewById(R.id.phone_sign_account_back);
		phoneBack.setOnClickListener(this);
		phoneRegister = (Button) inflate.findViewById(R.id.register_phone_btn);
		phoneRegister.setOnClickListener(this);
		// The button starts disabled and is enabled only once both fields have content.
		phoneRegister.setClickable(false);
		pwLine = inflate.findViewById(R.id.input_phone_register_password_line);
		confirmPWLine = inflate.findViewById(R.id.input_phone_confirm_password_line);
		pwCancel = (ImageView) inflate.findViewById(R.id.phone_password_cancel);
		pwCancel.setOnClickListener(this);
		confirmPWCancel = (ImageView) inflate.findViewById(R.id.phone_confirm_password_cancel);
		confirmPWCancel.setOnClickListener(this);
		return inflate;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.getInstance().d("SetPasswordByPhoneFragment", "URL : " + ((UserHelpActivity) mActivity).bundleMessage);
		// Only the create-account and forgot-password actions set the URL; any other value keeps
		// the previous one.
		switch (((UserHelpActivity) mActivity).bundleMessage) {
			case "ACTION_MESSAGE_CREATE_ACCOUNT_PHONE":
				PHONE_URL = ModifyServerAddress.getServerUrl() + ServerUrl.PHONE_REGISTER_URL;
				break;
			case "ACTION_MESSAGE_FORGOT_PASSWORD_PHONE":
				PHONE_URL = ModifyServerAddress.getServerUrl() + ServerUrl.PHONE_FIND_PASSWORD_URL;
				break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// One watcher serves both fields, so every keystroke in either field re-evaluates both
		// clear icons and the button.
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
			case R.id.phone_sign_account_back:
				mActivity.finish();
				break;
			case R.id.register_phone_btn:
				// The network is checked first, so no request is built while offline.
				if (new Tools(mActivity).isNetworkConnected()) {
					// A mismatch shows a toast and sends nothing.
					if (EditTextUtil.contrastPassword(phonePassword, phoneConfirmPW)) {
						phoneRegister();
					} else {
						OomiToast.showOomiToast(getString(R.string.passwords_not_match));
					}
				} else {
					OomiToast.showOomiToast(getResources().getString(R.string.check_network));
				}
				break;
			case R.id.phone_password_cancel:
				// setText fires the TextWatcher, so clearing also hides this icon and disables the
				// button.
				phonePassword.setText("");
				break;
			case R.id.phone_confirm_password_cancel:
				phoneConfirmPW.setText("");
				break;
			default:
				break;
		}
	}

	private void phoneRegister() {
		LogUtil.getInstance().d("FTphone_log_key_server_url", "url : " + PHONE_URL);
		// An anonymous subclass supplies the response and error callbacks for this one request.
		PhoneRegisterUtil phoneRegisterUtil = new PhoneRegisterUtil() {
			@Override
			protected void onPhoneRegisterResponse(String response) {
				LogUtil.getInstance().d("RegistrationByPhoneFragment", "response : " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A response without a code key produces no message at all.
					if (!jsonObject.isNull("code")) {
						int code = jsonObject.getInt("code");
						// Code 1 closes the activity; 8001 reports a wrong code; 8002 and 8003
						// both show the same expired-code message; any other code shows a generic
						// error.
						switch (code) {
							case 1:
								mActivity.finish();
								break;
							case 8001:
								OomiToast.showOomiToast(getString(R.string.incorrect_code));
								break;
							case 8002:
								OomiToast.showOomiToast(getString(R.string.code_expired_1));
								break;
							case 8003:
								OomiToast.showOomiToast(getString(R.string.code_expired_1));
								break;
							default:
								OomiToast.showOomiToast(getString(R.string.register_error));
								break;
						}
					}
				} catch (Exception e) {
					// Unparsable responses fall back to the generic error message.
					OomiToast.showOomiToast(getString(R.string.register_error));

				}

			}

			@Override
			protected void onPhoneRegisterError(Request request, Exception e) {
				// Request failures are reported as a network problem.
				OomiToast.showOomiToast(getString(R.string.check_network));
			}
		};
		// The body is the JSON text from getPhoneRegisterParam, posted to the URL chosen in
		// onResume.
		phoneRegisterUtil.phoneRegister(PHONE_URL, getPhoneRegisterParam());

	}

	private String getPhoneRegisterParam() {
		// If building the JSON throws, this stays "" and an empty body is sent.
		String param = "";
		try {
			JSONObject jsonObject = new JSONObject();
			// org.json drops a key whose value is null, so without setPhoneNumber or setPhoneCode
			// the phone or code key is left out.
			jsonObject.put("phone", numberContent);
			jsonObject.put("code", codeContent);
			// The country code is always "+86".
			jsonObject.put("countryCode", "+86");
			// Both fields are hashed with Md5Util, so the body carries only the hashes, never the
			// typed text.
			jsonObject.put("password", Md5Util.getMD5Str(getPassword()));
			jsonObject.put("confirmPassword", Md5Util.getMD5Str(getConfirmPw()));
			param = jsonObject.toString();
		} catch (Exception e) {
		}

		return param;
	}

	/**
	 * Must be called before registering, since the request body reads this value.
	 */
	public void setPhoneNumber(String numberContent) {
		this.numberContent = numberContent;
	}

	public void setPhoneCode(String codeContent) {
		this.codeContent = codeContent;
	}

	/**
	 * 密码输入框
	 */
	private void changePWStatus() {
		// The clear icon shows only while the field holds at least one character.
		if (EditTextUtil.getCompleteText(phonePassword).length() > 0) {
			pwCancel.setVisibility(View.VISIBLE);
		} else {
			pwCancel.setVisibility(View.GONE);
		}
	}

	/**
	 * 确认密码输入框
	 */
	private void changeConfirmPWStatus() {
		if (EditTextUtil.getCompleteText(phoneConfirmPW).length() > 0) {
			confirmPWCancel.setVisibility(View.VISIBLE);
		} else {
			confirmPWCancel.setVisibility(View.GONE);
		}
	}

	private void changePhoneButtonStatus() {
		// Both fields must be non-empty by isEmptyIncludeNullChar; the background swap mirrors the
		// clickable state.
		if (!EditTextUtil.isEmptyIncludeNullChar(phonePassword) && !EditTextUtil.isEmptyIncludeNullChar(phoneConfirmPW)) {
			phoneRegister.setClickable(true);
			phoneRegister.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
		} else {
			phoneRegister.setClickable(false);
			phoneRegister.setBackgroundResource(R.drawable.button_bg_gray);
		}
	}

	private String getPassword() {
		return EditTextUtil.getCompleteText(phonePassword);
	}

	private String getConfirmPw() {
		return EditTextUtil.getCompleteText(phoneConfirmPW);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The underline of the focused field turns orange and returns to the line colour when
		// focus leaves.
		switch (v.getId()) {
			case R.id.input_password_phone_register:
				if (hasFocus) {
					pwLine.setBackgroundResource(R.color.orange_color);
				} else {
					pwLine.setBackgroundResource(R.color.line_color);
				}
				break;
			case R.id.input_phone_register_confirm_password:
				if (hasFocus) {
					confirmPWLine.setBackgroundResource(R.color.orange_color);
				} else {
					confirmPWLine.setBackgroundResource(R.color.line_color);
				}
				break;
		}
	}


}
