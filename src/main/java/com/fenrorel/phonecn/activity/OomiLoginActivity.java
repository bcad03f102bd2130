/*
 * Runs the login screen: it collects a username and password, keeps the login button inactive
 * until both fields hold text, and hands each login to an OomiLoginPresenter. The presenter
 * reports back through the OomiLoginView methods here, which show or hide a wait dialog, show
 * error toasts, or move on to the home or scan screen. The login URL is rebuilt from the
 * configurable server address on every resume. Repeated taps on the logo image open the
 * server-address settings screen. A headless PermissionFragment is attached while the activity is
 * created.
 */
package com.fenrorel.phonecn.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.email.Tools;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.Impl.PasswordDisplayImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.login.OomiLoginPresenter;
import com.fenrorel.phonecn.account.login.OomiLoginPresenterImpl;
import com.fenrorel.phonecn.account.login.OomiLoginView;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.fragment.PermissionFragment;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.server.ServerUrl;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.Md5Util;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class OomiLoginActivity extends BaseActivity implements OomiLoginView,View.OnClickListener, TextWatcher,View.OnFocusChangeListener {

    private PasswordDisplayImpl displayImpl;//设置显示或隐藏密码的实现类
    private Button mLogIn;
    private TextView mForgotPW, mCreateAcc;
    private EditText mInputUsername, mInputPassword;
    private View mInputUsernameLine,mInputPasswordLine;
    private Drawable drawableUNLeft, drawablePWLeft;
    /**
     * Current password-visibility state, starting hidden; only the eye icon in onClick changes it.
     */
    private boolean isDisplay = false;
    private ImageView mPwDisplay;
    private ImageView doorButton;
    private Tools mTools; //工具类，用于判断网络是否链接
    /**
     * Holds only the path until onResume prefixes it with the server address; onResume runs before
     * the screen can take clicks, so the login button uses the prefixed form.
     */
    private String LOGIN_URL = ServerUrl.ACCOUNT_LOGIN_URL;
    private OomiLoginPresenter oomiLoginPresenter;
    private DialogUtils dialogUtils;
    private int index = 0;  //点击登录页面图片（门）的次数，当超过15时，跳转至服务器设置页面

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so an address changed in ModifyServerAddress, which the logo
        // taps open, takes effect when the user comes back here.
        LOGIN_URL = ModifyServerAddress.getServerUrl() + ServerUrl.ACCOUNT_LOGIN_URL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_in_layout);
        // Clears the entered-home flag whenever the login screen is built, before any login can
        // succeed.
        UtilsSharedPreferences.saveEnterHomeStatus(false);
        // The presenter receives this activity as its view, so its results arrive through the
        // OomiLoginView overrides below.
        oomiLoginPresenter = new OomiLoginPresenterImpl(this);
        displayImpl = new PasswordDisplayImpl();
        dialogUtils = new DialogUtils();
        initView();
        addBroadcastFragment();
    }

    private void initView() {
        mInputPassword = (EditText) findViewById(R.id.input_password_et);
        mInputUsername = (EditText) findViewById(R.id.input_username_et);
        mInputPassword.addTextChangedListener(this);
        mInputPassword.setOnFocusChangeListener(this);
        mInputUsername.setOnFocusChangeListener(this);
        mInputUsername.addTextChangedListener(this);
        mInputPasswordLine = findViewById(R.id.input_password_line);
        mInputUsernameLine = findViewById(R.id.input_username_line);
        mPwDisplay = (ImageView) findViewById(R.id.pw_display);
        mPwDisplay.setOnClickListener(this);

        doorButton = (ImageView) findViewById(R.id.oomi_ico);
        doorButton.setOnClickListener(this);
        mLogIn = (Button) findViewById(R.id.btn_user_login);
        mLogIn.setOnClickListener(this);
        // Must come after setOnClickListener, which itself marks the view clickable; taps are then
        // ignored until onTextChanged sees both fields filled.
        mLogIn.setClickable(false);
        mForgotPW = (TextView) findViewById(R.id.user_find_password);
        mCreateAcc = (TextView) findViewById(R.id.user_create_acc);
        drawableUNLeft = getResources().getDrawable(R.mipmap.input_username_ico);
        // setCompoundDrawables draws nothing without bounds, so each icon is first given its
        // intrinsic size.
        drawableUNLeft.setBounds(0, 0, drawableUNLeft.getIntrinsicWidth(), drawableUNLeft.getIntrinsicHeight());
        mInputUsername.setCompoundDrawables(drawableUNLeft, null, null, null);
        drawablePWLeft = getResources().getDrawable(R.mipmap.input_password_ico);
        drawablePWLeft.setBounds(0, 0, drawablePWLeft.getIntrinsicWidth(), drawablePWLeft.getIntrinsicHeight());
        mInputPassword.setCompoundDrawables(drawablePWLeft, null, null, null);
        mForgotPW.setOnClickListener(this);
        mCreateAcc.setOnClickListener(this);
        // Network checker consulted before each login attempt in onClick.
        mTools = new Tools(OomiLoginActivity.this);
    }


    @Override
    protected void reInitView() {
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.pw_display:
                // The helper gets the state from before the tap, and the flag flips afterwards, so
                // the next tap passes the opposite value.
                displayImpl.passwordDisplay(mPwDisplay, mInputPassword, isDisplay);
                isDisplay = !isDisplay;
                break;
            case R.id.user_find_password:
                // The same menu helper serves both links; the last argument, 0 here and 1 for
                // creating an account, tells the presenter which pair of options is showing.
                oomiLoginPresenter.showBottomMenu(this, getResources().getString(R.string.reset_password_by_email), getResources().getString(R.string.reset_password_by_phone), 0);
                break;
            case R.id.user_create_acc:

                oomiLoginPresenter.showBottomMenu(this, getResources().getString(R.string.create_account_by_email), getResources().getString(R.string.create_account_by_phone), 1);
                break;
            case R.id.btn_user_login:
                // Without a connection the presenter is never called and only a toast appears.
                if (mTools.isNetworkConnected()) {
                    oomiLoginPresenter.loginValidate(LOGIN_URL, getLoginParams());
                } else {
                    OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                }
                break;
            case R.id.oomi_ico:
                // Counts taps past 15. For example, taps 1 to 16 raise index from 0 to 16; the
                // 17th tap finds 16 > 15, opens the server settings and resets the count to 0.
                if(index > 15){
                    ActivityIntent.startActivitys(this, ModifyServerAddress.class);
                    index = 0;
                }else {
                    index++;
                }
                break;

        }
    }

    @Override
    public void openMenu() {

    }

    @Override
    public void showWaitDialog() {
        dialogUtils.showOomiDialog(this);
    }

    @Override
    public void hideWaitDialog() {
        dialogUtils.hideOomiDialog();
    }

    @Override
    public void skipToHome() {
        // Saves the logged-in flag before leaving; finish removes the login screen so Back does
        // not return to it.
        UtilsSharedPreferences.saveLogInStatus(true);
        ActivityIntent.startActivitys(this, ContentActivity.class);
        finish();
    }
    @Override
    public void skipToScanPage(){
        // Same as skipToHome, but it routes to the camera scan screen instead of the home content.
        UtilsSharedPreferences.saveLogInStatus(true);
        ActivityIntent.startActivitys(this,OpenCameraActivity.class);
        finish();
    }
    @Override
    public void usernameNotExist() {
        OomiToast.showOomiToast(getString(R.string.login_code_106));
    }

    @Override
    public void usernameErrorView() {
        OomiToast.showOomiToast(getString(R.string.username_or_password_error));
    }

    @Override
    public void passwordErrorView() {
        // Shows the same combined message as usernameErrorView, so the user is not told which
        // field was wrong.
        OomiToast.showOomiToast(getString(R.string.username_or_password_error));
    }

    @Override
    public void loginFailedView() {
        OomiToast.showOomiToast(getString(R.string.login_error));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this listener, so any edit re-checks both; the button gets the active
        // background and becomes clickable only when neither field is empty under its EditTextUtil
        // check.
        if (!EditTextUtil.isEmpty(mInputUsername) && !EditTextUtil.isEmptyIncludeNullChar(mInputPassword)) {
            mLogIn.setClickable(true);
            mLogIn.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
        } else {
            mLogIn.setBackgroundResource(R.drawable.button_bg_gray);
            mLogIn.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Colours the underline of the focused field orange and restores the normal line colour
        // when the field loses focus.
        switch (v.getId()) {
            case R.id.input_username_et:
                if (hasFocus) {
                    mInputUsernameLine.setBackgroundColor(getResources().getColor(R.color.orange_color));
                } else {
                    mInputUsernameLine.setBackgroundColor(getResources().getColor(R.color.line_color));
                }
                break;
            case R.id.input_password_et:
                if (hasFocus) {
                    mInputPasswordLine.setBackgroundColor(getResources().getColor(R.color.orange_color));
                } else {
                    mInputPasswordLine.setBackgroundColor(getResources().getColor(R.color.line_color));
                }
                break;
        }
    }

    /**
     * 登录参数
     */
    private String getLoginParams() {

        // Stays empty if building the JSON fails, so the caller then receives an empty string.
        String strParams = "";
        JSONObject JParams = new JSONObject();
        try {
            // The password is trimmed and sent only as its MD5 digest; the username is trimmed and
            // sent as typed, together with the device uuid.
            JParams.put("password", Md5Util.getMD5Str(EditTextUtil.getTrimText(mInputPassword)));
            JParams.put("username", EditTextUtil.getTrimText(mInputUsername));
            JParams.put("uuid", PhoneBasicInfoUtil.getClientUuid());

            strParams = JParams.toString();
            // 不记录密码摘要
            LogUtil.getInstance().d("FTphone_log_key_login_param", "params : username=" + EditTextUtil.getTrimText(mInputUsername));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strParams;
    }

    private void addBroadcastFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PermissionFragment permissionFragment = new PermissionFragment();
        // Added with no container and no tag, so the fragment has no view on this screen.
        transaction.add(permissionFragment, null);
        transaction.commit();
        // Runs the commit at once, so the fragment is attached before onCreate continues.
        fragmentManager.executePendingTransactions();
    }
}
