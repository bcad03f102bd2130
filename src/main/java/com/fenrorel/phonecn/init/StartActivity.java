/*
 * Decides where the app goes at launch. It checks the stored token, registers the device to get a
 * guid, checks for a forced upgrade, and then opens the guide, login, gateway-assignment, OOB or
 * main content screen. Control passes through chained callbacks: init, initStatus,
 * checkAppForcedUpdate, showFragment, showActivity after a one-second delay,
 * getGatewaysNotRelated, then getHomeDetailList. Most failures end at networkError, whose dialog
 * ends the process. IS_FIRST_TIME_ENTER_APP, IS_LOGON and welcomeHome are set in initStatus and
 * read by the later routing steps, so that step must succeed before any routing happens.
 */
package com.fenrorel.phonecn.init;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.AppVersionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.ftnetworklibrary.util.UploadFileUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.OomiLoginActivity;
import com.fenrorel.phonecn.activity.OomiGuideActivity;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOk;
import com.fenrorel.phonecn.init.forcedupgrade.ForceUpgradeDialog;
import com.fenrorel.phonecn.init.forcedupgrade.ForceUpgradeUtil;
import com.fenrorel.phonecn.init.login.token.TokenUtils;
import com.fenrorel.phonecn.init.oob.OOBActivityV2;
import com.fenrorel.phonecn.init.updategateaways.UpdateGatewaysActivity;
import com.fenrorel.phonecn.init.updategateaways.util.UpdateGatewaysUtil;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.utils.SubmitInfoUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 该页面为 应用启动的主 Activity，主要对一些登录状态进行判断，以及对应 显示引导页，还是登录页。
 */
public class StartActivity extends BaseActivity {

    private String TAG = "StartActivity";
    /**
     * The default is replaced in initStatus by the saved enter status before showFragment reads
     * it.
     */
    private boolean IS_FIRST_TIME_ENTER_APP = true;
    /**
     * Filled in initStatus and passed by showFragment into showActivity, where a parameter of the
     * same name shadows it.
     */
    private boolean IS_LOGON = false;
    /**
     * Looked up in initStatus, not in onCreate, so it stays null until the token check succeeds;
     * showFragment depends on that order.
     */
    private View welcomeHome;
    private Handler handler;
    /**
     * Holds the navigation task only while it waits in the handler queue. The task sets it back to
     * null when it runs, which tells onStop and onRestart there is nothing left to cancel or
     * repost.
     */
    private Runnable showNextRunnable;

    /**
     * 启动页面，初始化操作
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FTLogUtil.getInstance().d("onCreate==>");
        // The system sets this flag when an existing task is brought forward rather than started
        // fresh; finishing here stops the whole launch flow from running a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            FTLogUtil.getInstance().d("onCreate==>FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            return;
        }
        // The layout must be set before the token check, because its success path looks up
        // welcome_home from it. The crash upload right below starts at once and does not wait for
        // the token result.
        setContentView(R.layout.activity_main);
        //检查应用token
        init();
        // 上传上次崩溃 存在的崩溃文件
        uploadCrashLog();

    }


    /**
     * 上传上次崩溃 存在的崩溃文件
     */
    private void uploadCrashLog() {
        // Sends the stored phone guid and the logged-in account id along with fixed literal
        // arguments, which are passed as they stand.
        new UploadFileUtil().upLoadCrashLog(getApplicationContext(), UtilsSharedPreferences.getPhoneGuid(), AccountDOImpl.getLoginAccountAuid(), "log", "1", "3.0.22.2");
    }

    /**
     * @Note 初始化界面数据
     */
    private void init() {
        // All three callbacks are registered before validateToken starts the check, so whichever
        // outcome it reports already has a handler.
        TokenUtils tokenUtils = TokenUtils.newInstance();
        tokenUtils.setDoTokenSuccess(() -> {
            // 应用token有效
            initStatus();
        });
        // An invalid token shows the helper's dialog and this activity starts no further
        // navigation itself.
        tokenUtils.setDoTokenError(() -> {
            // 应用token失效
            TokenUtils.showTokenInvalidDialog(this);
        });
        // Failures other than an invalid token, such as an unreachable server, end in the exit
        // dialog.
        tokenUtils.setDoOtherError(() -> {
            // 其他问题 比如 连接不到服务器
            networkError();
        });
        tokenUtils.validateToken();
    }

    /**
     * @Note Token验证有效 后 显示欢迎页，先发送设备信息消息，获取Guid，再展示空白页，然后 延迟1秒进入下一个页面。
     */
    private void initStatus() {
        welcomeHome = findViewById(R.id.welcome_home);
        IS_FIRST_TIME_ENTER_APP = UtilsSharedPreferences.getEnterStatus();
        IS_LOGON = AccountDOImpl.isLogin();
        // Read before the registration request is sent, so in submitSucceed an empty value means
        // no guid existed before this launch, that is, a first registration.
        final String guid = UtilsSharedPreferences.getPhoneGuid();
        FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "开始设备注册 Guid");
        // Three outcomes: success moves on to the upgrade check, retryFail (server reached but
        // returned an error) closes this screen, and submitFail (server unreachable) shows the
        // exit dialog.
        new SubmitInfoUtil() {
            @Override
            public void submitSucceed() {
                FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "Guid获取成功");
                if (TextUtils.isEmpty(guid)) {
                    FTLogUtil.getInstance().d(StartActivity.this.TAG, "初次进入=>进行设备注册操作...");
                } else {
                    FTLogUtil.getInstance().d(StartActivity.this.TAG, "再次进入=>进行设备注册操作...");
                }
                checkAppForcedUpdate();
            }

            @Override
            public void retryFail(Throwable throwable) {
                super.retryFail(throwable);
                // Only this exception type carries a server code to show in the toast; any other
                // throwable closes the screen without a toast.
                if (throwable instanceof OomiHttpCodeException) {
                    String errorCode = ((OomiHttpCodeException) throwable).getCode();
                    OomiToast.showOomiToast(String.format(getString(R.string.guid_not_get), errorCode));
                }
                // Finishes without starting another screen, so the launch ends here on this path.
                finish();
                FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "服务器能连接，但是发生异常--获取不到 guid:" + throwable.getMessage());
                FTLogUtil.getInstance().d(StartActivity.this.TAG, "服务器能连接，但是发生异常--获取不到 guid" + throwable.getMessage());
            }


            @Override
            public void submitFail(Throwable throwable) {
                super.submitFail(throwable);
                networkError();
                FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "连接不到服务器异常--获取不到 guid:" + throwable.getMessage());
                FTLogUtil.getInstance().d(StartActivity.this.TAG, "连接不到服务器异常--获取不到 guid" + throwable.getMessage());
            }
        }.requestEquipmentInformation();
    }

    /**
     * @Note 检查是否要强制升级
     */
    private void checkAppForcedUpdate() {
        // A forced upgrade stops the flow at the dialog; only the no-upgrade result and the error
        // path go on to showFragment.
        ForceUpgradeUtil.checkAppForcedUpdate(new ForceUpgradeUtil.OnGetAppUpdateInfoListener() {
            @Override
            public void onGetAppUpdateInfo(AppVersionInfo appVersionInfo) {
                boolean isForceUpdate = appVersionInfo.isForceUpdate();
                FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", isForceUpdate + "");
                if (isForceUpdate) {
                    // 需要强制升级
                    ForceUpgradeDialog forceUpgradeDialog = new ForceUpgradeDialog();
                    forceUpgradeDialog.setAppVersionInfo(appVersionInfo);
                    // Not cancelable, so back or an outside tap cannot dismiss the dialog and skip
                    // the upgrade.
                    forceUpgradeDialog.setCancelable(false);
                    forceUpgradeDialog.show(getSupportFragmentManager(), null);
                    FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "获取服务器是否需要强制升级的信息成功，需要强制升级。");
                } else {
                    // 不需要强制升级
                    FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "获取服务器是否需要强制升级的信息成功，无需强制升级。");
                    showFragment(IS_FIRST_TIME_ENTER_APP);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed check never blocks startup: code "3003" and every other error only
                // change the log text, and each one falls through to showFragment.
                if (throwable instanceof OomiHttpCodeException) {
                    OomiHttpCodeException oomiHttpCodeException = (OomiHttpCodeException) throwable;
                    if ("3003".equals(oomiHttpCodeException.getCode())) {
                        FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "获取服务器是否需要强制升级的信息成功，无需强制升级。");
                    } else {
                        FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "获取服务器是否需要强制升级的信息失败，但是可以连接上服务器。Code=" + oomiHttpCodeException.getCode());
                    }
                } else {
                    FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "获取服务器是否需要强制升级的信息失败，但是连接不上服务器。");
                }
                showFragment(IS_FIRST_TIME_ENTER_APP);
            }
        });
    }

    /**
     * @Note 如果是第一次进入应用，则显示引导页，如果不是第一次进入，则显示欢迎页。
     */
    private void showFragment(boolean IS_FIRST_TIME_ENTER_APP) {
        // On a first entry the guide opens and this activity finishes, so the login state is never
        // checked on that path.
        if (IS_FIRST_TIME_ENTER_APP) {
            welcomeHome.setVisibility(View.GONE);
            ActivityIntent.startActivity(StartActivity.this, OomiGuideActivity.class);
            finish();
        } else {
            welcomeHome.setVisibility(View.VISIBLE);
            // 开始 延迟 一秒 展示 相应的页面
            showActivity(IS_LOGON);
        }
    }

    /**
     * @param IS_LOGON 是否是登录状态
     * @Note 获取空白 Activity 1s 后 进行页面的跳转 ， 注销了应用 进入登录页，而 登录状态，则去获取是否有绑定家庭
     */
    private void showActivity(final boolean IS_LOGON) {
        // Handler() binds to the looper of the thread that creates it.
        handler = new Handler();
        // Assigning inside the call keeps a reference to the lambda so onStop and onRestart can
        // find it. The lambda clears the field first so a later onRestart will not post a task
        // that has already run.
        handler.postDelayed(showNextRunnable = () -> {
            showNextRunnable = null;
            if (IS_LOGON) {
                // 先获取未分配房间的网关列表，再确定是否跳转到 OOB 页面
                getGatewaysNotRelated();
            } else {
                toLogin();
            }
        }, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen during the one-second wait cancels the navigation, so no next screen
        // opens while the app is in the background.
        if (handler != null && showNextRunnable != null) {
            handler.removeCallbacks(showNextRunnable);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reposting restarts the full 1000 ms delay rather than the time left. For example, if the
        // app stopped 600 ms in, another 1000 ms passes after restart.
        if (handler != null && showNextRunnable != null) {
            handler.removeCallbacks(showNextRunnable);
            handler.postDelayed(showNextRunnable, 1000);
        }
    }

    private void getGatewaysNotRelated() {
        FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "开始获取没有分配房间的网关列表。");
        UpdateGatewaysUtil.getAllGateways(new UpdateGatewaysUtil.OnDeviceInfosListener() {
            @Override
            public void onDeviceInfoList(List<DeviceInfo> deviceInfoList) {
                // A null list and an empty list are handled alike: nothing is waiting for
                // assignment, so the home list is loaded next.
                if (deviceInfoList == null || deviceInfoList.size() == 0) {
                    // 没有可分配的网关
                    FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "获取没有分配房间的网关列表成功，但是没有可分配的网关。");
                    getHomeDetailList();
                } else {
                    // 有可分配的网关
                    FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "获取没有分配房间的网关列表成功，准备去引导页面。");
                    // The gateway list travels with the intent and this activity finishes.
                    ActivityIntent.startActivityWithDataAndFinish(StartActivity.this, UpdateGatewaysActivity.class, deviceInfoList);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "获取没有分配房间的网关列表失败。:" + throwable.getMessage());
                // A server error code is sent on under the key "UPDATE_GATEWAYS". Unlike the
                // success path, this call does not finish this activity.
                if (throwable instanceof OomiHttpCodeException) {
                    String errorCode = ((OomiHttpCodeException) throwable).getCode();
                    ActivityIntent.startActivity(StartActivity.this, UpdateGatewaysActivity.class, "UPDATE_GATEWAYS", errorCode);
                } else {
                    networkError();
                }
            }
        });
    }

    /**
     * @Note 跳转到 登录的页面，且 结束此 Activity
     */
    private void toLogin() {
        ActivityIntent.startActivityAndFinish(this, OomiLoginActivity.class);
    }


    /**
     * 获取用户下 所有家的数据
     */
    private void getHomeDetailList() {
        FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "开始获取用户下所有家的信息");
        HashMap<String, String> params = new HashMap<>();
        // Reached only when IS_LOGON was true, so a logged-in account is expected here.
        params.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        GatewayApiUtil.getHomeDetailListWithGateway(params, new CustomObserver<Object>() {
            @Override
            public void onCustomSubscribe(Disposable disposable) {
            }

            @Override
            public void onCustomNext(HttpResult t) {
                // 成功获取服务器的  家庭列表的数据
                String resultCode = t.getCode();
                // Only the success code is parsed; any other code shows the exit dialog.
                if (Code.OPERATE_SUCCESS.equals(resultCode)) {
                    FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "获取用户下所有家的信息成功。");
                    // 1000成功により、取得しデータを表示する
                    List<HomeInfo> homeInfoList = new ArrayList<>();
                    // The locally selected home may be null. In that case boolean_equal stays
                    // false and the flow always ends in OOB.
                    HomeInfoDO selectHome = HomeInfoDOImpl.getSelectHomeInfoDO();//本地保存的 选中的家庭
                    Gson gson = new Gson();
                    boolean hasHome = false;
                    boolean boolean_equal = false;//数据库中 是否还有该 家庭
                    boolean hasRoomBind = false;
                    // When the data prints as "[]", parsing is skipped. homeInfoList stays an
                    // empty ArrayList and hasHome stays false, which leads to OOB.
                    if (!"[]".equals(t.getData().toString())) {
                        Type type2 = new TypeToken<List<HomeInfo>>() {
                        }.getType();
                        // Serializing the data with toJson and parsing it back with a TypeToken
                        // turns the untyped payload into a typed HomeInfo list.
                        homeInfoList = gson.fromJson(gson.toJson(t.getData()), type2);
                        if (homeInfoList != null) {
                            hasHome = true;
                            HomeInfo homeInfo;
                            for (int i = 0; i < homeInfoList.size(); i++) {
                                homeInfo = homeInfoList.get(i);
                                HomeInfoDO homeInfoDO = new HomeInfoDO();
                                homeInfoDO.setActive(homeInfo.getActive());
                                homeInfoDO.setHomeId(homeInfo.getHomeId());
                                homeInfoDO.setName(homeInfo.getName());
                                homeInfoDO.setImage(homeInfo.getImage());
                                homeInfoDO.setImageUrl(homeInfo.getImageUrl());
                                // Every home from the server is written locally, whichever screen
                                // follows.
                                HomeInfoDOImpl.updateHomeInfoDO(homeInfoDO);

                                if (selectHome != null && selectHome.getHomeId().equals(homeInfo.getHomeId())) {
                                    boolean_equal = true;
                                }
                                if (homeInfo.getFloorList() != null) {
                                    for (int j = 0; j < homeInfo.getFloorList().size(); j++) {
                                        if (homeInfo.getFloorList().get(j).getRoomList() != null) {
                                            for (int k = 0; k < homeInfo.getFloorList().get(j).getRoomList().size(); k++) {
                                                RoomInfo roomInfo = homeInfo.getFloorList().get(j).getRoomList().get(k);

                                                // Bound rooms count only inside the selected home.
                                                // Example: if the selected home H1 has rooms with
                                                // binded 0 and 0 and another home H2 has one with
                                                // binded 1, hasRoomBind stays false and OOB opens.
                                                if (selectHome != null && selectHome.getHomeId().equals(homeInfo.getHomeId())) {
                                                    if (roomInfo.getBinded() == 1) {
                                                        hasRoomBind = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The main content opens only when the server returned homes, the saved
                    // selection is still among them, and that home has at least one bound room.
                    if (hasHome && boolean_equal && hasRoomBind) {
                        Intent intent = new Intent(StartActivity.this, ContentActivity.class);
                        startActivity(intent);
                        finish();
                    } else {//没有可用的已选家庭或已绑定房间时
                        // The stale selection is cleared before OOB, which receives the whole home
                        // list, possibly empty, as a Serializable extra.
                        HomeInfoDOImpl.resetSelect();
                        Intent intent = new Intent(StartActivity.this, OOBActivityV2.class);
                        intent.putExtra("allInfoInHomeList", (Serializable) homeInfoList);
                        startActivity(intent);
                        finish();
                    }
                } else {//errorCode
                    FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "获取用户下所有家的信息失败,但是可以连接到服务器。Coed=" + resultCode);
                    networkError();
                }
            }

            @Override
            public void onCustomError(Throwable throwable) {
                // Connection failures here also end in the exit dialog.
                networkError();
                FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "获取用户下所有家的信息失败,但是无法连接到服务器。" + throwable.getMessage());
            }

            @Override
            public void onCustomComplete() {

            }
        });
    }

    /**
     * @Note 显示网络错误对话框，确定后退出应用。
     */
    private void networkError() {
        // This dialog has no cancel path of its own; pressing OK ends the app.
        ExitDialog dialog = new ExitDialog();
        dialog.setTitle(getString(R.string.network_error));
        dialog.setContent(getString(R.string.network_error_des));
        dialog.setCenter();
        dialog.show(getFragmentManager(), null);
    }



    /**
     * 重写确定事件，使得点击确定按钮退出应用程序
     */
    public static class ExitDialog extends ModelDialogTitleOk {

        @Override
        public void onClickOk() {
            // System.exit ends the whole process, not just this activity, so every open screen
            // closes.
            System.exit(0);
        }

    }
}
