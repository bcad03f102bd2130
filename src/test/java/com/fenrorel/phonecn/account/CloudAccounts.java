package com.fenrorel.phonecn.account;

import android.app.Activity;
import android.widget.PopupWindow;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.account.linklevel.GetCodeForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.LoginForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterAccountForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterByEmailSendEmailForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterByEmailValidateEmailForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterByPhoneAccountForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.ValidateCodeForm;
import com.fenrorel.ftnetworklibrary.api.AccountApi;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.CloudUser;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.Md5Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Accounts on the cloud stand-in, made through the app's own AccountApi, and the codes the stand-in prints. */
public final class CloudAccounts {
    public interface Step {
        void run() throws Exception;
    }

    private CloudAccounts() {
    }

    public static String newEmail() {
        return CloudUser.newEmail();
    }

    public static String newPhone() {
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** Runs the step and returns the last code the cloud stand-in printed meanwhile (null if none). */
    public static String code(Step step) throws Exception {
        return CloudUser.code(step::run);
    }

    /** Registers an e-mail account with the given password, as the register screens send it (MD5). */
    public static void register(String email, String password) throws Exception {
        AccountApi api = RetrofitUtil.getInstance().createAccountApi();
        RegisterByEmailSendEmailForm send = new RegisterByEmailSendEmailForm();
        send.setEmail(email);
        String code = code(() -> api.emailRegisterGetCode(send).blockingFirst());
        RegisterByEmailValidateEmailForm check = new RegisterByEmailValidateEmailForm();
        check.setEmail(email);
        check.setCode(code);
        String credential = credential(api.emailValidateCode(check).blockingFirst().getData());
        RegisterAccountForm form = new RegisterAccountForm();
        form.setEmail(email);
        form.setCredential(credential);
        form.setPassword(Md5Util.getMD5Str(password));
        api.emailAccountSetPassword(form).blockingFirst();
    }

    /** Registers a phone account with the given password, as the register screens send it (MD5). */
    public static void registerPhone(String phone, String password) throws Exception {
        AccountApi api = RetrofitUtil.getInstance().createAccountApi();
        GetCodeForm send = new GetCodeForm();
        send.setPhone(phone);
        send.setPhoneCountryCode("86");
        ValidateCodeForm check = new ValidateCodeForm();
        check.setPhone(phone);
        check.setPhoneCountryCode("86");
        check.setCode(code(() -> api.phoneRegisterGetCode(send).blockingFirst()));
        RegisterByPhoneAccountForm form = new RegisterByPhoneAccountForm();
        form.setPhone(phone);
        form.setPhoneCountryCode("86");
        form.setCredential(credential(api.phoneRegisterSendCode(check).blockingFirst().getData()));
        form.setPassword(Md5Util.getMD5Str(password));
        api.phoneRegisterSetPassword(form).blockingFirst();
    }

    private static String credential(Object data) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(data), JsonObject.class).get("credential").getAsString();
    }

    /** The cloud's answer code to a sign-in with that name and password, as the sign-in screen sends it. */
    public static String loginCode(String name, String password) {
        LoginForm form = new LoginForm();
        form.setLoginname(name);
        form.setPassword(Md5Util.getMD5Str(password));
        return RetrofitUtil.getInstance().createAccountApi().login(form).blockingFirst().getCode();
    }

    /**
     * Opens the sign-in screen, taps "create account" (or "forgot password") and picks the first
     * (e-mail) or second (phone) choice of its menu; the help screen that opens.
     */
    public static Activity openHelp(boolean createAccount, boolean byEmail) throws Exception {
        OomiLoginActivity login = Robolectric.buildActivity(OomiLoginActivity.class).setup().get();
        while (shadowOf(login).getNextStartedActivity() != null) ;
        AppRun.newClickWindow();
        login.findViewById(createAccount ? R.id.user_create_acc : R.id.user_find_password).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(byEmail ? R.id.button1 : R.id.button2).performClick();
        return AppRun.next(login);
    }

    /** Signs in through the app's AccountApi and stores the account as the sign-in screen does. */
    public static void signIn(String name, String password) {
        LoginForm form = new LoginForm();
        form.setLoginname(name);
        form.setPassword(Md5Util.getMD5Str(password));
        Gson gson = new Gson();
        AccountDO account = gson.fromJson(gson.toJson(
                RetrofitUtil.getInstance().createAccountApi().login(form).blockingFirst().getData()), AccountDO.class);
        CloudUser.store(account, name);
    }

    /** The data of the cloud's answer to a v3 path, asked with the signed-in account's token. */
    public static JsonObject call(String path, String json) throws Exception {
        return answer(AccountDOImpl.getLoginAccount().getAccountAccessToken(), path, json).getAsJsonObject("data");
    }

    /** The cloud's answer to a v3 path asked with the given access token. */
    public static JsonObject answer(String token, String path, String json) throws Exception {
        return CloudUser.post(RetrofitUtil.getInstance().getBaseUrl() + path, token, json);
    }
}
