/*
 * Asks the gateway server whether the installed app needs a forced upgrade and hands the reply to
 * a listener supplied by the caller. checkAppForcedUpdate builds an AppUpdateRequest from the
 * phone GUID in shared preferences, the current app version and, when a user is logged in, that
 * account's auid. It sends the request, converts the reply with OomiHttpConvertFunction and moves
 * delivery to the main thread through RxUtil.ioToMain. A converted AppVersionInfo goes to
 * onGetAppUpdateInfo, and errors go to onError.
 */
package com.fenrorel.phonecn.init.forcedupgrade;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.AppVersionInfo;
import com.fenrorel.ftnetworklibrary.request.model.AppUpdateRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.network.UpdateApkUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.util.UtilsSharedPreferences;

public class ForceUpgradeUtil {

    /**
     * The listener must be non-null, because both observer callbacks call it without a check.
     */
    public static void checkAppForcedUpdate(OnGetAppUpdateInfoListener onGetAppUpdateInfoListener) {
        FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "开始获取服务器是否需要强制升级的信息。");
        String phoneGuid = UtilsSharedPreferences.getPhoneGuid();
        String phoneAppCurrentVersion = UpdateApkUtil.getInstance().getCurrentVersion();
        // auid stays null when nobody is logged in, so the request then carries no account id.
        String auid = null;
        if (AccountDOImpl.isLogin()) auid = AccountDOImpl.getLoginAccount().getAuid();

        AppUpdateRequest request = new AppUpdateRequest(phoneGuid, phoneAppCurrentVersion, auid);

        RetrofitUtil.getInstance().createGatewayApi()
                .checkUpdateClientAppVersion(request)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<AppVersionInfo>() {

                    @Override
                    public void onCustomNext(AppVersionInfo appVersionInfo) {
                        onGetAppUpdateInfoListener.onGetAppUpdateInfo(appVersionInfo);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // super runs first so the default global error handling still happens
                        // before the listener is told.
                        super.onCustomError(e);
                        onGetAppUpdateInfoListener.onError(e);
                    }

                });
    }

    /**
     * The callback contract for checkAppForcedUpdate, with one method for a reply and one for an
     * error.
     */
    public interface OnGetAppUpdateInfoListener {

        void onGetAppUpdateInfo(AppVersionInfo info);

        void onError(Throwable e);

    }

}
