package com.fenrorel.phonecn.account;

import android.app.Activity;
import android.content.Intent;

import com.dalraria.application.EZApplication;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.account.linklevel.LogoutForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.home.activity.GApplication;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.FactoryReset;
import com.fenrorel.phonecn.utils.HeartbeatUtil;
import com.fenrorel.util.UtilsSharedPreferences;

/**
 * Signing out: tells the cloud, then clears the login, the selected home and the local data and
 * opens the given screen (the start screen) in a new task.
 */
public class AccountManageUtil {

    public static void logoutAndClearData(Activity activity, Class<?> target) {
        HeartbeatUtil.getInstance().stopConnect();
        // The request goes out while the token is still stored; the local sign-out follows
        // whatever the cloud answers, so a device without network can still sign out.
        RetrofitUtil.getInstance().createAccountApi().logout(new LogoutForm())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomError(Throwable e) {
                        FTLogUtil.getInstance().d("AccountManageUtil", "logout: " + e.getMessage());
                        clearAndRestart(activity, target);
                    }

                    @Override
                    public void onCustomComplete() {
                        clearAndRestart(activity, target);
                    }
                });
    }

    private static void clearAndRestart(Activity activity, Class<?> target) {
        AccountDOImpl.resetIsLogin();
        HomeInfoDOImpl.resetSelect();
        EZApplication.loginOut();
        GApplication.clearDat();
        FactoryReset factoryReset = FactoryReset.getInstance();
        FactoryReset.cleanNotification();
        factoryReset.clearData();
        UtilsSharedPreferences.saveLogInStatus(false);
        FTP2PAVApis.stopP2P();
        Intent intent = new Intent(activity, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
        activity.finish();
    }
}
