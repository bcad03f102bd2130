/*
 * Runs a two-step device authentication. The listener constructor sends an apply request with the
 * device type. A successful apply returns a token, which is sent to the confirm URL. A successful
 * confirmation stores the device token in shared preferences and notifies the listener. Failures
 * are only logged or ignored, so the listener hears nothing when a step fails.
 */
package com.fenrorel.phonecn.receiver;

import android.support.v4.app.Fragment;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.account.login.DeviceApplyAuthInteractor;
import com.fenrorel.phonecn.account.login.DeviceApplyAuthInteractorImpl;
import com.fenrorel.phonecn.account.login.DeviceAuthImpl;
import com.fenrorel.phonecn.account.login.DeviceConfirmAuthInteractor;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.inf.DeviceType;
import com.fenrorel.phonecn.server.ServerUrl;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.util.UtilsSharedPreferences;

public class AuthenticationFragment extends Fragment implements DeviceApplyAuthInteractor.ApplyAuthFinishListener,
        DeviceConfirmAuthInteractor.AuthFinishListener {

    /**
     * Both URLs are built when each instance is created, so a change of server address affects
     * only fragments created after it.
     */
    private String APPLY_AUTH_URL = ModifyServerAddress.getServerUrl() + ServerUrl.DEVICE_APPLY_AUTH_URL;
    private String CONFIRM_AUTH_URL = ModifyServerAddress.getServerUrl() + ServerUrl.DEVICE_AUTH_URL;
    private DeviceApplyAuthInteractorImpl applyAuthInteractorImpl = new DeviceApplyAuthInteractorImpl();
    private DeviceAuthImpl authImpl = new DeviceAuthImpl();
    private AuthenticationListener authenticationListener;

    public interface AuthenticationListener{
        void authenticationFinish();
    }
    /**
     * This constructor starts no request and leaves the listener null.
     */
    public AuthenticationFragment() {
    }

    public AuthenticationFragment(AuthenticationListener authenticationListener) {
        applyAuthInteractorImpl.requestAuthentication(APPLY_AUTH_URL, DeviceType.DEVTYPE, this);
        this.authenticationListener = authenticationListener;
    }

    @Override
    public void applySucceed(String token) {
        LogUtil.getInstance().e("FTphone_log_keyLogin.Auth", " 这里可以做鉴权操作了");
        authImpl.authentication(CONFIRM_AUTH_URL, token, this);
    }

    @Override
    public void applyFailed() {
        LogUtil.getInstance().e("FTphone_log_keyLogin.Auth", " 请求鉴权失败了");
    }

    @Override
    public void authSucceed(String devToken) {
        LogUtil.getInstance().e("FTphone_log_keyLogin.Auth", " 做鉴权操作成功");
        UtilsSharedPreferences.putString(FTManagers.context ,  ConstantUtils.DEVTOKEN , devToken);
        // The listener is null when the no-argument constructor was used, so the notification is
        // optional.
        if(authenticationListener != null){
            authenticationListener.authenticationFinish();
        }
    }

    @Override
    public void authFailed() {

    }
}
