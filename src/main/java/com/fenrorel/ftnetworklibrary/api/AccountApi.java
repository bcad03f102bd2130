/*
 * Declares the account service endpoints as a Retrofit interface: each method maps to a POST on a
 * relative path. Every method except syncRefreshToken returns a cold RxJava Observable that sends
 * nothing until it is subscribed. Bodies are form objects serialized by whatever converter the
 * Retrofit instance installs, and responses arrive wrapped in HttpResult. The email and phone
 * groups each expose a three-step sequence of get code, validate code and set password, once for
 * registration and once for password reset.
 */
package com.fenrorel.ftnetworklibrary.api;

import com.fenrorel.ftnetworklibrary.account.linklevel.ClientRegisterForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.ConfirmForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.ConfirmPushForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.GetCodeForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.LoginForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.LoginFormV2;
import com.fenrorel.ftnetworklibrary.account.linklevel.LogoutForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.PushRegisterForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.RefreshTokenForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterAccountForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterByEmailSendEmailForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterByEmailValidateEmailForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.RegisterByPhoneAccountForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.UpdatePasswordForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.ValidateCodeForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.ValidateEmailCodeForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.ValidateTokenForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.RefreshTokenInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UpdatePasswordNewForm;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths carry no leading slash, so Retrofit resolves them under the path of the configured base
 * URL rather than from the host root.
 */
public interface AccountApi {

    /**
     * The only call whose payload is typed as a string map; most others leave it as Object for the
     * caller to interpret.
     */
    @POST("v3/client/register")
    Observable<HttpResult<Map<String, String>>> clientRegister(@Body ClientRegisterForm form);

    /**
     * login takes LoginForm, while the three login_by variants share LoginFormV2 and differ only
     * in path.
     */
    @POST("v3/account/login")
    Observable<HttpResult<Object>> login(@Body LoginForm form);

    @POST("v3/account/login_by_email")
    Observable<HttpResult<Object>> loginByEmail(@Body LoginFormV2 form);

    @POST("v3/account/login_by_phone")
    Observable<HttpResult<Object>> loginByPhone(@Body LoginFormV2 form);

    @POST("v3/account/login_by_username")
    Observable<HttpResult<Object>> loginByUserName(@Body LoginFormV2 form);

    @POST("v3/account/logout")
    Observable<HttpResult<Object>> logout(@Body LogoutForm form);

    /**
     * Returns a Call, so a caller can run the refresh with execute(), blocking the current thread
     * and getting the response directly; refreshToken below posts the same form to the same path
     * asynchronously.
     */
    @POST("v3/account/refresh_token")
    Call<HttpResult<RefreshTokenInfo>> syncRefreshToken(@Body RefreshTokenForm form);

    @POST("v3/account/refresh_token")
    Observable<HttpResult<RefreshTokenInfo>> refreshToken(@Body RefreshTokenForm form);

    /**
     * Takes a prebuilt OkHttp RequestBody, so the caller encodes the body itself and no converter
     * touches it; the raw HttpResult leaves the payload untyped.
     */
    @POST("v3/file/upload")
    Observable<HttpResult> uploadFile(@Body RequestBody requestBody);

    /**
     * Raw HttpResult here too, so the payload is untyped.
     */
    @POST("v3/account/validate_token")
    Observable<HttpResult> validateToken(@Body ValidateTokenForm form);

    @POST("v3/push/register")
    Observable<HttpResult<Object>> pushRegister(@Body PushRegisterForm form);
    /**
     * Sends ConfirmPushForm, whose boxed integer fields may be left null.
     */
    @POST("v3/push/confirm_push")
    Observable<HttpResult<Object>> confirmPush(@Body ConfirmPushForm form);

    /**
     * Takes no parameters, so this POST goes out with an empty body.
     */
    @POST("v3/account/heart")
    Observable<HttpResult<Object>> accountHeart();

    /**
     * Uses UpdatePasswordNewForm from the linklevel package, which is distinct from the
     * UpdatePasswordForm sent by the email reset update_pw call.
     */
    @POST("v3/account/update_password")
    Observable<HttpResult> updatePassword(@Body UpdatePasswordNewForm form);

    /**
     * 注册 发送邮箱
     */
    @POST("v3/account/register_by_email/get_code")
    Observable<HttpResult<Object>> emailRegisterGetCode(@Body RegisterByEmailSendEmailForm form);
    /**
     * 验证
     */
    @POST("v3/account/register_by_email/validate_code")
    Observable<HttpResult<Object>> emailValidateCode(@Body RegisterByEmailValidateEmailForm form);

    /**
     * 注册 设置密码
     */
    @POST("v3/account/register_by_email/register_account")
    Observable<HttpResult<Object>> emailAccountSetPassword(@Body RegisterAccountForm form);

    /**
     * 重置密码 发送邮箱
     */
    @POST("v3/account/reset_pw_by_email/get_code")
    Observable<HttpResult<Object>> emailAccountResetPasswordGetCode(@Body RegisterByEmailSendEmailForm registerByEmailSendEmailForm);

    /**
     * 重置密码 校验邮箱验证码
     */
    @POST("v3/account/reset_pw_by_email/validate_code")
    Observable<HttpResult<Object>> emailAccountResetPasswordSendCode(@Body ValidateEmailCodeForm emailForm);

    /**
     * 重置密码 更改密码
     */
    @POST("v3/account/reset_pw_by_email/update_pw")
    Observable<HttpResult<Object>> emailAccountResetPassword(@Body UpdatePasswordForm updateNewPasswordForm);

    /**
     * 注册 发送验证码到手机号
     */
    @POST("v3/account/register_by_phone/get_code")
    Observable<HttpResult<Object>> phoneRegisterGetCode(@Body GetCodeForm getCodeForm);

    /**
     * 注册 验证手机号验证码
     */
    @POST("v3/account/register_by_phone/validate_code")
    Observable<HttpResult<Object>> phoneRegisterSendCode(@Body ValidateCodeForm form);

    /**
     * 注册 设置密码
     */
    @POST("v3/account/register_by_phone/register_account")
    Observable<HttpResult<Object>> phoneRegisterSetPassword(@Body RegisterByPhoneAccountForm registerByPhoneAccountForm);

    /**
     * 重置密码 发送验证码到手机号
     */
    @POST("v3/account/reset_pw_by_phone/get_code")
    Observable<HttpResult<Object>> phoneResetPasswordGetCode(@Body GetCodeForm getCodeForm);

    /**
     * 重置密码 验证手机验证码
     */
    @POST("v3/account/reset_pw_by_phone/validate_code")
    Observable<HttpResult<Object>> phoneResetPasswordSendCode(@Body ValidateCodeForm sendCodeForm);

    /**
     * 重置密码 修改密码
     */
    @POST("v3/account/reset_pw_by_phone/update_pw")
    Observable<HttpResult<Object>> phoneAccountResetPassword(@Body ConfirmForm phoneAccountForm);

    /**
     * 获取手机国家码 v3/phone_country_code/query_all
     */
    @POST("v3/phone_country_code/query_all")
    Observable<HttpResult<Object>> getPhoneCountryCode();

}
