/*
 * Checks whether the stored login session is still valid, refreshes the access token if it is not,
 * and reports the result through three replaceable callbacks. It also shows the session-expired
 * dialog. A caller creates an instance, sets the callbacks it needs and then calls validateToken.
 * If the server rejects a refresh, the login flag is cleared and the token-error callback runs.
 * Other failures run the other-error callback instead.
 */
package com.fenrorel.phonecn.init.login.token;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.account.linklevel.RefreshTokenForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.ValidateTokenForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.exception.OomiTokenRefreshException;
import com.fenrorel.ftnetworklibrary.linklevel.RefreshTokenInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiTokenRefreshFilterFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.OomiLoginActivity;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;

public class TokenUtils {

    /**
     * The defaults do nothing, so action can run any callback the caller never set. A null passed
     * to a setter makes run throw a NullPointerException, which action catches and prints.
     */
    private Action doTokenSuccess = () -> {
    };
    private Action doTokenError = () -> {
    };
    private Action doOtherError = () -> {
    };

    public static TokenUtils newInstance() {
        return new TokenUtils();
    }

    public void setDoTokenSuccess(Action doTokenSuccess) {
        this.doTokenSuccess = doTokenSuccess;
    }

    public void setDoTokenError(Action doTokenError) {
        this.doTokenError = doTokenError;
    }

    public void setDoOtherError(Action doOtherError) {
        this.doOtherError = doOtherError;
    }

    public void validateToken() {
        AccountDO accountInfo = AccountDOImpl.getLoginAccount();
        String phoneGuid = UtilsSharedPreferences.getPhoneGuid();

        // A first run, meaning no phone GUID or no stored account, counts as success without any
        // network call.
        if (TextUtils.isEmpty(phoneGuid) || accountInfo == null) {
            FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "初次使用APP");
            action(doTokenSuccess);

            return;
        }

        FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "开始验证token");
        String auid = accountInfo.getAuid();
        String refreshToken = accountInfo.getAccountRefreshToken();

        ValidateTokenForm validateTokenForm = new ValidateTokenForm();
        validateTokenForm.setAuid(auid);
        RefreshTokenForm refreshTokenForm = new RefreshTokenForm();
        refreshTokenForm.setAuid(auid);
        refreshTokenForm.setRefreshToken(refreshToken);

        // refreshTokenObservable is only subscribed inside flatMap, after validation has failed.
        Observable<HttpResult> validateTokenObservable = RetrofitUtil.getInstance().createAccountApi().validateToken(validateTokenForm);
        Observable<HttpResult<RefreshTokenInfo>> refreshTokenObservable = RetrofitUtil.getInstance().createAccountApi().refreshToken(refreshTokenForm);

        // A success code is filtered out, so valid tokens emit nothing and the chain goes straight
        // to completion. For example, a valid token only reaches onCustomComplete, which runs
        // doTokenSuccess.
        validateTokenObservable.filter(new Predicate<HttpResult>() {
            @Override
            public boolean test(HttpResult httpResult) {
                if (Code.OPERATE_SUCCESS.equals(httpResult.getCode())) return false;

                FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "token验证失败，准备去刷新。");
                return true;
            }
        })
                .flatMap(httpResult ->
                        refreshTokenObservable
                                .map(new OomiTokenRefreshFilterFunction<>())
                )
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<RefreshTokenInfo>>() {

                    @Override
                    public void onCustomNext(HttpResult<RefreshTokenInfo> httpResult) {
                        // This runs only after a successful refresh. Once the refresh stream
                        // completes, onCustomComplete also runs, so a refreshed session ends with
                        // doTokenSuccess as well.
                        super.onCustomNext(httpResult);

                        //刷新成功
                        accountInfo.setAccountAccessToken(httpResult.getData().getAccessToken());
                        accountInfo.setLogin(true);
                        AccountDOImpl.updateAccountDO(accountInfo);
                        FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "token刷新 OK");
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);

                        // An OomiTokenRefreshException is treated as the server answering but
                        // refusing the refresh. Any other error is treated as the server being
                        // unreachable, and the login state is left unchanged.
                        if (e instanceof OomiTokenRefreshException) {
                            FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "token刷新失败，可以连接到服务器:" + e.getMessage());
                            AccountDOImpl.resetIsLogin();
                            //连接到服务器，刷新失败，需要重新登录
                            TokenUtils.this.action(doTokenError);
                        } else {
                            FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "token刷新异常，连接不到服务器:" + e.getMessage());
                            TokenUtils.this.action(doOtherError);
                        }
                    }

                    @Override
                    public void onCustomComplete() {
                        super.onCustomComplete();

                        FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "token验证 OK");

                        // This marks the account as logged in again and saves it before the
                        // success callback runs, so the callback sees the stored state.
                        accountInfo.setLogin(true);
                        AccountDOImpl.updateAccountDO(accountInfo);
                        TokenUtils.this.action(doTokenSuccess);
                    }

                });
    }

    /**
     * Action.run may throw a checked exception. Here it is printed and not rethrown, so a failing
     * callback does not reach the Rx observer.
     */
    private void action(Action action) {
        try {
            action.run();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showTokenInvalidDialog(Activity activity) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            // The tag lookup keeps repeated expiry broadcasts from stacking a second dialog.
            if (fragmentManager.findFragmentByTag("ACTION_REFRESH_TOKEN_EXPIRED") == null) {
                FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "token刷新失败，启动需要登录弹框");
                FTLogUtil.getInstance().d("GlobalBroadcastReceiver===>show dialog" + activity.getClass().getSimpleName());
                ModelDialogTitleOkInstance dialog = new ModelDialogTitleOkInstance();
                dialog.setTitle(activity.getString(R.string.out_of_date_title));
                dialog.setContent(activity.getString(R.string.out_of_date_content));
                dialog.show(fragmentManager, "ACTION_REFRESH_TOKEN_EXPIRED");
                // Confirming opens the login screen, closes this activity, clears the login flag
                // and also finishes ContentActivity when one is live.
                dialog.setOnOKListener(() -> {
                    activity.startActivity(new Intent(activity, OomiLoginActivity.class));
                    activity.finish();
                    AccountDOImpl.resetIsLogin();
                    if (ContentActivity.instance != null)
                        ContentActivity.instance.finish();
                });
            }
        }
    }

}
