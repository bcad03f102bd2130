/*
 * Runs the login screen: it fills the form from the first stored account, keeps the login button
 * enabled only while both fields hold text, and autofills the saved password when a known username
 * is typed. Pressing login first makes sure a phone guid exists, registering the device through
 * SubmitInfoUtil if it doesn't. It then posts a LoginForm with the MD5 of the trimmed password and
 * stores the returned account. Next it starts the heartbeat and fetches gateways: a non-empty list
 * goes to UpdateGatewaysActivity, otherwise the home list is saved locally and passed to
 * OOBActivityV2. The ivDownloading spinner is shown when login starts and hidden again on the
 * failure and hand-off paths.
 */
package com.fenrorel.phonecn.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrorel.email.Tools;
import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.account.linklevel.LoginForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.Impl.PasswordDisplayImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.login.OomiLoginPresenter;
import com.fenrorel.phonecn.account.login.OomiLoginPresenterImpl;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.fragment.PermissionFragment;
import com.fenrorel.phonecn.init.oob.OOBActivityV2;
import com.fenrorel.phonecn.init.updategateaways.UpdateGatewaysActivity;
import com.fenrorel.phonecn.init.updategateaways.util.UpdateGatewaysUtil;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.fenrorel.phonecn.utils.DimenUtils;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.fenrorel.phonecn.utils.FTTextUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.HeartbeatUtil;
import com.fenrorel.phonecn.utils.ImageUtil;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.phonecn.utils.SubmitInfoUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * activity of log in
 */
public class OomiLoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private TextView mForgotPW;
    private TextView mCreateAcc;
    private Tools mTools;
    private Button mLogIn;
    private EditText mInputPassword;
    private EditText mInputUsername;
    private Drawable drawableUNLeft;
    private Drawable drawablePWLeft;
    private ImageView doorButton;
    private CheckBox mIsSavePwd;
    /**
     * Shows the two-choice bottom menus for resetting a password (type 0) and creating an account
     * (type 1).
     */
    private OomiLoginPresenter oomiLoginPresenter;
    private View mInputUsernameLine;
    private View mInputPasswordLine;
    private ImageView mPwDisplay;
    private ImageView btnShowMoreAccounts;
    private ImageView btnClearAccount;
    private ImageView btnClearPwd;
    private ImageView ivDownloading;
    /**
     * Created lazily on the first call to showMoreAccountPopup and reused afterwards; its
     * adapter's list is filled once, at creation, and then changed only by deletions in the popup.
     */
    private PopupWindow popupMoreAccount;
    private PasswordDisplayImpl displayImpl;

    /**
     * Passed to passwordDisplay on each tap of the eye icon and flipped afterwards, so the first
     * tap passes false, the second true, and so on.
     */
    private boolean isHide = false;
    /**
     * Filled by getHomeDetailList and sent to OOBActivityV2 as the "allInfoInHomeList" extra.
     */
    private List<HomeInfo> allInfoInHomeList;
    private String TAG = "OomiLoginActivity";

    /**
     * initView must run before initData, because initData writes the stored account into the views
     * that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        setContentView(R.layout.log_in_layout);

        oomiLoginPresenter = new OomiLoginPresenterImpl();
        displayImpl = new PasswordDisplayImpl();

        initView();

        initData();

        // When the activity is recreated, the fragment manager restores the PermissionFragment
        // that was already added, so adding it again would put a second copy in place.
        if (savedInstanceState == null) {
            addBroadcastFragment();
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Registers this activity as both text watcher and focus listener on both fields, so any
        // edit re-evaluates the login button, the clear buttons and the password autofill.
        mInputPassword = (EditText) findViewById(R.id.input_password_et);
        mInputUsername = (EditText) findViewById(R.id.input_username_et);
        mInputPassword.addTextChangedListener(this);
        mInputPassword.setOnFocusChangeListener(this);
        mInputUsername.setOnFocusChangeListener(this);
        mInputUsername.addTextChangedListener(this);
        mInputPasswordLine = findViewById(R.id.input_password_line);
        mInputUsernameLine = findViewById(R.id.input_username_line);
        mPwDisplay = (ImageView) findViewById(R.id.pw_display);
        btnShowMoreAccounts = findViewById(R.id.btn_show_more_account);
        btnClearAccount = findViewById(R.id.btn_clear_user_account);
        btnClearPwd = findViewById(R.id.btn_clear_pwd);

        btnClearAccount.setOnClickListener(this);
        btnClearPwd.setOnClickListener(this);

        //显示密码事件
        mPwDisplay.setOnClickListener(this);

        doorButton = (ImageView) findViewById(R.id.oomi_ico);
        doorButton.setOnClickListener(this);

        mLogIn = (Button) findViewById(R.id.btn_user_login);
        mLogIn.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this has to come after it. The button then
        // stays disabled until onTextChanged sees both fields filled.
        mLogIn.setClickable(false);

        mForgotPW = (TextView) findViewById(R.id.user_find_password);
        mCreateAcc = (TextView) findViewById(R.id.user_create_acc);
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
        // the intrinsic size first; with no bounds the icon would not appear.
        drawableUNLeft = this.getResources().getDrawable(R.mipmap.input_username_img);
        drawableUNLeft.setBounds(0, 0, drawableUNLeft.getIntrinsicWidth(), drawableUNLeft.getIntrinsicHeight());
        mInputUsername.setCompoundDrawables(drawableUNLeft, null, null, null);

        drawablePWLeft = this.getResources().getDrawable(R.mipmap.input_password_img);
        drawablePWLeft.setBounds(0, 0, drawablePWLeft.getIntrinsicWidth(), drawablePWLeft.getIntrinsicHeight());
        mInputPassword.setCompoundDrawables(drawablePWLeft, null, null, null);
        mForgotPW.setOnClickListener(this);
        mCreateAcc.setOnClickListener(this);
        mTools = new Tools(this);
        btnShowMoreAccounts.setOnClickListener(v -> {
            showMoreAccountPopup();
        });
        ivDownloading = findViewById(R.id.iv_downloading);
        btnShowMoreAccounts.setImageResource(R.drawable.ic_nested_selector);
        ImageUtil.showGif(this, R.drawable.icon_oomi_loading_white, ivDownloading);
        mIsSavePwd = findViewById(R.id.isSavePassword_Cb);
    }

    @Override
    public void onClick(View v) {
        // Routes every click this activity listens to, apart from the more-accounts button, which
        // has its own lambda.
        switch (v.getId()) {
            case R.id.btn_clear_pwd:
                // 点击清空密码
                mInputPassword.getText().clear();
                break;
            case R.id.btn_clear_user_account:
                // 点击清空账号
                mInputUsername.getText().clear();
                mInputPassword.getText().clear();
                break;
            case R.id.pw_display:
                // Detaches this watcher while the display mode changes, so any text events that
                // change raises don't rerun the button and autofill logic; it is attached again
                // right after.
                mInputPassword.removeTextChangedListener(this);
                //修改本地密码显示
                displayImpl.passwordDisplay(mPwDisplay, mInputPassword, isHide);
                isHide = !isHide;
                mInputPassword.addTextChangedListener(this);
                break;
            case R.id.btn_user_login: //登录
                // FastClickUtils throttles repeated taps; a tap that counts as fast does nothing.
                if (!FastClickUtils.isFastClick()) {
                    if (mTools.isNetworkConnected()) {
                        // The guid comes from shared preferences. If it is null or empty, the
                        // device is registered first and login runs only from submitSucceed.
                        String phone_guid = UtilsSharedPreferences.getPhoneGuid();
                        // The spinner appears before the branch, so every failure callback below
                        // has to hide it again.
                        ivDownloading.setVisibility(View.VISIBLE);
                        //已有guid，直接登录
                        if (phone_guid != null && !phone_guid.equals("")) {
                            login();
                        } else {
                            FTLogUtil.getInstance().d("login_SubmitInfoUtil", " 登录前设备注册（进入APP设备注册失败/切换服务器） ，进行设备注册操作...");
                            //guid为空，尝试创建guid
                            new SubmitInfoUtil() {

                                @Override
                                public void submitSucceed() {
                                    login();
                                }

                                @Override
                                public void retryFail(Throwable throwable) {
                                    super.retryFail(throwable);
                                    ivDownloading.setVisibility(View.GONE);
                                    // Only an OomiHttpCodeException gets a toast with its server
                                    // code; any other throwable here is only logged.
                                    if (throwable instanceof OomiHttpCodeException) {
                                        String code = ((OomiHttpCodeException) throwable).getCode();
                                        OomiToast.showOomiToast(String.format(getString(R.string.guid_not_get), code));
                                    }
                                    FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "服务器能连接，但是发生异常--获取不到 guid:" + throwable.getMessage());
                                    FTLogUtil.getInstance().d(TAG, "服务器能连接，但是发生异常--获取不到 guid" + throwable.getMessage());
                                }

                                @Override
                                public void submitFail(Throwable throwable) {
                                    // Unlike retryFail, this path always shows the generic
                                    // unknown_error toast, whatever the throwable is.
                                    super.submitFail(throwable);
                                    ivDownloading.setVisibility(View.GONE);
                                    //服务器无法连接
                                    OomiToast.showOomiToast(OomiLoginActivity.this, getString(R.string.unknown_error));
                                    FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "连接不到服务器异常--获取不到 guid:" + throwable.getMessage());
                                    FTLogUtil.getInstance().d(TAG, "连接不到服务器异常--获取不到 guid" + throwable.getMessage());
                                }

                            }.requestEquipmentInformation();
                        }

                    } else {
                        OomiToast.showOomiToast(getResources().getString(R.string.check_network));
                    }
                }
                break;
            case R.id.user_find_password: //找回密码
                if (!FastClickUtils.isFastClick()) {
                    // 请选择找回密码的方式
                    oomiLoginPresenter.showBottomMenu(this, getResources().getString(R.string.reset_password_by_email),
                            getResources().getString(R.string.reset_password_by_phone), 0);
                }
                break;
            case R.id.user_create_acc: //创建账号
                if (!FastClickUtils.isFastClick()) {
                    // 请选择注册方式
                    oomiLoginPresenter.showBottomMenu(this, getResources().getString(R.string.create_account_by_email),
                            getResources().getString(R.string.create_account_by_phone), 1);
                }
                break;
            case R.id.oomi_ico:
                //切换服务器
                navSwitchServer();
                break;
            default:
                break;
        }
    }

    //此处连续点击oomi图标进入切换服务器的界面
    private int index = 0; //点击oomi图标次数

    /**
     * Counts taps on the logo. index goes up while it is at most 15, so taps 1 to 16 bring it to
     * 16; the 17th tap sees 16 > 15, opens ModifyServerAddress, resets the counter and closes this
     * screen.
     */
    private void navSwitchServer() {
        if (index > 15) {
            ActivityIntent.startActivity(this, ModifyServerAddress.class);
            index = 0;
            this.finish();
        } else {
            index++;
        }
    }

    /**
     * 用户登录
     */
    private void login() {
        // Builds the request from the current fields. The password is sent only as the MD5 of its
        // trimmed text, and the country code "86" is set only when the trimmed username passes
        // FTTextUtil.isMobileNumber.
        LoginForm loginForm = new LoginForm();
        loginForm.setGuid(UtilsSharedPreferences.getPhoneGuid());
        loginForm.setPassword(Md5Util.getMD5Str(EditTextUtil.getTrimText(mInputPassword)));
        if (FTTextUtil.isMobileNumber(EditTextUtil.getTrimText(mInputUsername))) {
            loginForm.setPhoneCountryCode("86");
        }
        loginForm.setLoginname(EditTextUtil.getTrimText(mInputUsername));

        RetrofitUtil.getInstance().createAccountApi().login(loginForm)
                .compose(RxUtil.ioToMain())
                .subscribe(new GlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        // On success, AccountDOImpl.resetIsLogin() runs before the new record is
                        // saved with login set to true.
                        if (Code.OPERATE_SUCCESS.equals(objectHttpResult.getCode())) {
                            AccountDOImpl.resetIsLogin();
                            Gson gson = new Gson();
                            try {
                                // The payload is typed Object, so it is written back to JSON and
                                // parsed again as AccountDO to get a typed record.
                                String json = gson.toJson(objectHttpResult.getData());
                                AccountDO accountDO = gson.fromJson(json, AccountDO.class);
                                accountDO.setLogin(true);
                                // The login name is taken from the input field, not from the
                                // response, so it matches what updateAccountPassword will later
                                // look up.
                                accountDO.setLoginName(EditTextUtil.getTrimText(mInputUsername));
                                //登录成功后判断是否要保存密码
                                if (mIsSavePwd.isChecked()) {
                                    // The password is stored only when the checkbox is ticked;
                                    // otherwise an empty string is saved. updateAccount and
                                    // updateAccountAutoPwd treat an empty password as not saved
                                    // and untick the box.
                                    accountDO.setPassword(EditTextUtil.getTrimText(mInputPassword));
                                } else {
                                    accountDO.setPassword("");
                                }
                                AccountDOImpl.updateAccountDO(accountDO);
                                // 登录成功后才发送心跳包
                                HeartbeatUtil.getInstance().keepConnect();
                                // 跳转前获取gateways详细数据
                                getGatewaysNotRelated();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                ivDownloading.setVisibility(View.GONE);
                                OomiToast.showOomiToast(OomiLoginActivity.this, getString(R.string.data_parsing_error));
                            }
                        } else if ("2004".equals(objectHttpResult.getCode())) {
                            ivDownloading.setVisibility(View.GONE);
                            OomiToast.showOomiToast(OomiLoginActivity.this, getString(R.string.account_not_exist));
                        } else if ("2006".equals(objectHttpResult.getCode())) {
                            ivDownloading.setVisibility(View.GONE);
                            OomiToast.showOomiToast(OomiLoginActivity.this, getString(R.string.incorrect_username_or_password));
                        } else if ("1001".equals(objectHttpResult.getCode())) {
                            ivDownloading.setVisibility(View.GONE);
                            OomiToast.showOomiToast(OomiLoginActivity.this, getString(R.string.incorrect_username_or_password));
                        } else {
                            ivDownloading.setVisibility(View.GONE);
                            OomiToast.showOomiToast(OomiLoginActivity.this, getString(R.string.unknown_error_) + objectHttpResult.getCode());
                        }
                    }

                    // Network or transport failures from GlobalObserver land here and always show
                    // the generic unknown_error toast.
                    @Override
                    public void onCustomError(Throwable e) {
                        ivDownloading.setVisibility(View.GONE);
                        OomiToast.showOomiToast(OomiLoginActivity.this, getString(R.string.unknown_error));
                    }

                    @Override
                    public void onCustomComplete() {
                    }
                });

    }

    /**
     * Fetches all gateways after login. A null or empty list continues to the home list, leaving
     * the spinner visible because getHomeDetailList hides it in doFinally. A non-empty list is
     * handed to UpdateGatewaysActivity, and this screen is finished.
     */
    private void getGatewaysNotRelated() {
        UpdateGatewaysUtil.getAllGateways(new UpdateGatewaysUtil.OnDeviceInfosListener() {
            @Override
            public void onDeviceInfoList(List<DeviceInfo> homeInfos) {
                // 有gateway的homeId与旧的homeId不同，去处理
                if (homeInfos == null || homeInfos.size() == 0) {
                    getHomeDetailList();
                    return;
                }
                ivDownloading.setVisibility(View.GONE);
                ActivityIntent.startActivityWithDataAndFinish(OomiLoginActivity.this, UpdateGatewaysActivity.class, homeInfos);
            }

            @Override
            public void onError(Throwable t) {
                ivDownloading.setVisibility(View.GONE);
                // A server-code error opens UpdateGatewaysActivity with the code under the
                // "UPDATE_GATEWAYS" extra, without finishing this screen; any other error only
                // shows a toast.
                if (t instanceof OomiHttpCodeException) {
                    String code = ((OomiHttpCodeException) t).getCode();
                    ActivityIntent.startActivity(OomiLoginActivity.this, UpdateGatewaysActivity.class, "UPDATE_GATEWAYS", code);
                } else {
                    OomiToast.showOomiToast(OomiLoginActivity.this, getString(R.string.unknown_error));
                }
            }
        });
    }

    /**
     * 获取账号下的家列表
     */
    private void getHomeDetailList() {
        // Requests the homes for the auid of the account just marked as logged in. doFinally hides
        // the spinner on both success and error, so the callbacks below don't hide it themselves.
        HashMap param = new HashMap<>();
        param.put("auid", AccountDOImpl.getLoginAccountAuid());
        RetrofitUtil.getInstance().createGatewayApi().getHomeDetailListWithGatewayV2(param)
                .compose(RxUtil.ioToMain())
                .doFinally(() -> ivDownloading.setVisibility(View.GONE))
                .subscribe(new GlobalObserver<HttpResult<List<HomeInfo>>>() {

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<HomeInfo>> listHttpResult) {
                        if (Code.OPERATE_SUCCESS.equals(listHttpResult.getCode())) {
                            allInfoInHomeList = listHttpResult.getData();//获取该账号下全部的家（homeId）
                            //本地数据库增加、清空、更新
                            if (allInfoInHomeList != null) {
                                // Copies the active flag, id, name, image and image URL of each
                                // home into a HomeInfoDO and writes it through updateHomeInfoDO,
                                // one call per home.
                                for (int i = 0; i < allInfoInHomeList.size(); i++) {
                                    HomeInfo homeDetailInfo = allInfoInHomeList.get(i);
                                    HomeInfoDO homeinfoDO = new HomeInfoDO();
                                    homeinfoDO.setActive(homeDetailInfo.getActive());
                                    homeinfoDO.setHomeId(homeDetailInfo.getHomeId());
                                    homeinfoDO.setName(homeDetailInfo.getName());
                                    homeinfoDO.setImage(homeDetailInfo.getImage());
                                    homeinfoDO.setImageUrl(homeDetailInfo.getImageUrl());
                                    HomeInfoDOImpl.updateHomeInfoDO(homeinfoDO);
                                }
                            }
                            // Runs even when the data is null: OOBActivityV2 then receives a null
                            // extra and this screen still closes.
                            Intent intent = new Intent(OomiLoginActivity.this, OOBActivityV2.class);
                            intent.putExtra("allInfoInHomeList", (Serializable) allInfoInHomeList);
                            startActivity(intent);
                            OomiLoginActivity.this.finish();
                        } else {
                            OomiToast.showOomiToast(OomiLoginActivity.this, getString(R.string.unknown_error_) + listHttpResult.getCode());
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onCustomComplete() {
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs for edits in either field. The username is checked with isEmpty and the password with
     * isEmptyIncludeNullChar. For example, username "bob" with an empty password turns the button
     * gray and unclickable.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 如果用户名或密码为空，则登陆按钮不可点击
        if (EditTextUtil.isEmpty(mInputUsername) || EditTextUtil.isEmptyIncludeNullChar(mInputPassword)) {
            mLogIn.setBackgroundResource(R.drawable.button_bg_gray);
            mLogIn.setClickable(false);
        } else {
            mLogIn.setClickable(true);
            mLogIn.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
        }
    }

    /**
     * Refreshes both clear buttons on every edit, whichever field changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 控制清除用户名\密码按钮显示状态
        showClearAccountButtonOrNot();
        showClearPwdButtonOrNot();
        // 通过用户名自动填充密码
        String username = s.toString();
        // The autofill lookup runs only while the username field has focus and holds text, so a
        // password filled in by code with the watcher detached never triggers it.
        if (mInputUsername.isFocused() && !EditTextUtil.isEmpty(mInputUsername)) {
            updateAccountPassword(username);
        }
    }

    /**
     * A focus change on one field refreshes the other field's clear button; a field's own button
     * is refreshed by afterTextChanged when it is edited.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.input_username_et:
                showClearPwdButtonOrNot();
                break;
            case R.id.input_password_et:
                showClearAccountButtonOrNot();
                break;
            default:
                break;
        }
    }

    /**
     * The button shows only while its field has focus and is non-empty. INVISIBLE keeps the
     * button's layout space, so the field doesn't shift when it appears.
     */
    private void showClearAccountButtonOrNot() {
        if (mInputUsername.isFocused() && !EditTextUtil.isEmpty(mInputUsername)) {
            btnClearAccount.setVisibility(View.VISIBLE);
        } else {
            btnClearAccount.setVisibility(View.INVISIBLE);
        }
    }

    private void showClearPwdButtonOrNot() {

        if (mInputPassword.isFocused() &&
                !EditTextUtil.isEmpty(mInputPassword)) {
            btnClearPwd.setVisibility(View.VISIBLE);
        } else {
            btnClearPwd.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds a PermissionFragment with no view and no tag. executePendingTransactions applies the
     * commit at once instead of at a later main-loop pass.
     */
    private void addBroadcastFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(new PermissionFragment(), null);
        ft.commit();
        fm.executePendingTransactions();
    }

    private void initData() {
        // 显示上一次登录的账号
        checkAccountHadSaved(true);
    }

    /**
     * @param fillPassword true:需要填充
     */
    private void checkAccountHadSaved(boolean fillPassword) {
        List<AccountDO> accountList = getAllAccounts();
        if (accountList.size() > 0 && fillPassword) {
            updateAccount(accountList.get(0));
        }
    }

    /**
     * 更新Account
     */
    private void updateAccount(AccountDO loginAccount) {
        // Writes the login name, then the saved password with the cursor at its end, or an empty
        // password with the box unticked. Focus then moves to the password field. These setText
        // calls go through this activity's watcher.
        if (loginAccount != null) {
            // 更新Account
            mInputUsername.setText(loginAccount.getLoginName());
            // 填充账号是否填充密码
            String password = loginAccount.getPassword();
            if (!TextUtils.isEmpty(password)) {
                mIsSavePwd.setChecked(true);
                mInputPassword.setText(password);
                mInputPassword.setSelection(password.length());
            } else {
                mIsSavePwd.setChecked(false);
                mInputPassword.setText("");
            }
            mInputPassword.requestFocus();
        } else {
            // 账号不在DB中，密码为空
            mInputPassword.setText("");
            mIsSavePwd.setChecked(false);
        }
    }

    /**
     * Called with the watcher detached, so onTextChanged won't run for this fill; the login button
     * state is therefore set here directly. An account with no login name, or one with no saved
     * password, clears the password and disables the button.
     */
    private void updateAccountAutoPwd(AccountDO loginAccount) {
        String username = loginAccount.getLoginName();
        if (!TextUtils.isEmpty(username)) {
            String password = loginAccount.getPassword();
            if (!TextUtils.isEmpty(password)) {
                // 填充密码
                mInputPassword.setText(password);
                mIsSavePwd.setChecked(true);
                mLogIn.setClickable(true);
                mLogIn.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
            } else {
                // 账号不在DB中，密码为空
                mInputPassword.setText("");
                mIsSavePwd.setChecked(false);
                mLogIn.setBackgroundResource(R.drawable.button_bg_gray);
                mLogIn.setClickable(false);
            }

        } else {
            // 账号不在DB中，密码为空
            mInputPassword.setText("");
            mIsSavePwd.setChecked(false);
            mLogIn.setBackgroundResource(R.drawable.button_bg_gray);
            mLogIn.setClickable(false);
        }
    }

    /**
     * Walks the list backwards so that removing an entry doesn't shift entries not yet checked.
     * For [a, "", b]: b is kept at i=2, "" is removed at i=1, and a is kept at i=0.
     */
    private List<AccountDO> getAllAccounts() {
        List<AccountDO> accounts = AccountDOImpl.getAccounts();
        if (accounts == null || accounts.size() == 0) {
            return accounts;
        }
        //过滤掉某些离奇的空账号
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(accounts.get(i).getLoginName())) {
                accounts.remove(i);
            }
        }
        return accounts;
    }


    /**
     * Opens the saved-account dropdown, or closes it if it is already showing. Below Android 6.0
     * with no accounts, only the arrow's selected state is flipped.
     */
    private void showMoreAccountPopup() {
        List<AccountDO> accounts = getAllAccounts();
        // Android 6.0以下没有账号时只切换按钮状态
        if (accounts.isEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            btnShowMoreAccounts.setSelected(!btnShowMoreAccounts.isSelected());
            return;
        }
        // 初始化PopupWindow
        if (popupMoreAccount == null) {
            View contentView = View.inflate(this, R.layout.popup_more_accounts, null);
            ListView lvAccounts = contentView.findViewById(R.id.lv_account);
            // Anonymous subclass that fills in the adapter's hooks: picking a row loads that
            // account into the form, and deleting a row also removes it from the database.
            AccountAdapter accountAdapter = new AccountAdapter() {
                @Override
                protected void onItemClick(AccountDO account) {
                    updateAccount(account);
                    popupMoreAccount.dismiss();
                }

                @Override
                protected void onAccountDelete(String loginAccount) {
                    // The adapter has already removed the row before this runs, so getCount() is
                    // the new size; after the last row is deleted it is 0 and the popup closes.
                    super.onAccountDelete(loginAccount);
                    AccountDOImpl.deleteAccount(loginAccount);
                    if (getCount() == 0) {
                        // 最后一个账号被删除
                        popupMoreAccount.dismiss();
                        btnShowMoreAccounts.setSelected(false);
                    }
                }
            };
            accountAdapter.setData(accounts);
            // The width matches the username underline and the height is fixed at 240dp; the last
            // argument makes the popup focusable.
            popupMoreAccount = new PopupWindow(contentView,
                    mInputUsernameLine.getWidth(),
                    DimenUtils.dp2px(this, 240),
                    true);
            // Whichever way the popup closes, the dismiss listener resets the arrow to not
            // selected.
            popupMoreAccount.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    btnShowMoreAccounts.setSelected(false);
                }
            });
            lvAccounts.setAdapter(accountAdapter);
        }
        if (!popupMoreAccount.isShowing()) {
            // The keyboard is hidden first so it doesn't cover the dropdown.
            hideSoftKeyboard();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                popupMoreAccount.showAsDropDown(mInputUsernameLine, 0, 0, Gravity.BOTTOM);
            } else {
                if (accounts.size() != 0) {
                    // Places the popup directly under the underline using screen coordinates. For
                    // example, a line at y=600 that is 2px tall puts the popup's top at 602.
                    int[] location = new int[2];
                    mInputUsernameLine.getLocationOnScreen(location);
                    //在editText下方显示监听输入弹窗
                    popupMoreAccount.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
                            location[0], location[1] + mInputUsernameLine.getHeight());
                }
            }
            //改变登陆界面更多账号按钮样式
            btnShowMoreAccounts.setSelected(true);
        } else {
            popupMoreAccount.dismiss();
            btnShowMoreAccounts.setSelected(false);
        }
    }

    @Deprecated
    private void updateAccount(String account) {
        mInputUsername.setText(account);
        mInputPassword.requestFocus();
    }

    /**
     * 自动填充密码
     */
    private void updateAccountPassword(String username) {
        // Looks up the stored account for the typed name on an io thread and applies the result on
        // the main thread. The watcher is detached around the fill so that setting the password
        // doesn't run this activity's callbacks again.
        Observable.create((ObservableEmitter<AccountDO> e) -> e.onNext(AccountDOImpl.findAccount(username)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginAccount -> {
                    mInputPassword.removeTextChangedListener(this);
                    updateAccountAutoPwd(loginAccount);
                    mInputPassword.addTextChangedListener(this);
                });
    }

    /**
     * List adapter for the dropdown. It keeps its own copy of the accounts and exposes empty hooks
     * that the activity overrides.
     */
    private static class AccountAdapter extends BaseAdapter {

        private List<AccountDO> accounts = new ArrayList<>();

        @Override
        public int getCount() {
            return accounts.size();
        }

        /**
         * Clears the list and copies the input into it, so later changes to the caller's list
         * don't reach the adapter.
         */
        public void setData(@NonNull List<AccountDO> accounts) {
            this.accounts.clear();
            this.accounts.addAll(accounts);
        }

        @Override
        public AccountDO getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because accounts have no numeric key here.
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AccountDO account = accounts.get(position);
            View contentView = View.inflate(parent.getContext(), R.layout.item_popup_more_accounts, null);
            contentView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(parent.getContext(), 48)));
            TextView accountText = contentView.findViewById(R.id.tv_account);
            final String loginAccount = account.getLoginName();
            accountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(account);
                }
            });
            contentView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row at the captured position is removed before the hook runs, and
                    // notifyDataSetChanged then redraws the list. Deleting one of two rows leaves
                    // a count of 1, so the popup stays open.
                    accounts.remove(position);
                    onAccountDelete(loginAccount);
                    notifyDataSetChanged();
                }
            });
            accountText.setText(loginAccount);
            return contentView;
        }

        protected void onItemClick(AccountDO account) {

        }

        protected void onItemClick(String account) {

        }

        protected void onAccountDelete(String loginAccount) {

        }

    }
}
