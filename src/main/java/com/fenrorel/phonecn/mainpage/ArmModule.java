/*
 * Main-page module that shows and toggles the security arm state. The arm button and the lock text
 * both lead to clickSecuritySet. That method fetches the current status through ArmHandleUtil,
 * opens a SecurityDialog when disarmed, or otherwise asks before calling the close-security API.
 * setArmStatusIcon keeps the icon matching every status it receives. setArmCountdown shows a
 * seconds countdown in tvLock in place of the button. Its subscription is kept in armDisposable,
 * so a disarmed status or a confirmed disarm cancels the countdown. The status is fetched again on
 * each resume and after every countdown or successful disarm.
 */
package com.fenrorel.phonecn.mainpage;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.SecurityCloseForm;
import com.fenrorel.ftnetworklibrary.linklevel.SecurityStatus;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.mainpage.arm.ArmHandleUtil;
import com.fenrorel.phonecn.mainpage.arm.SecurityDialog;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.dalraria.ui.OomiToast;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ArmModule extends MainPageSuperModule implements View.OnClickListener {

    private ImageView btnArm;
    private TextView tvLock;
    private Activity contentActivity;
    private CountDownTimer countDownTimer;
    /**
     * Holds the running countdown subscription; it stays null until setArmCountdown first runs,
     * which is why each use checks for null.
     */
    private Disposable armDisposable = null;


    @Override
    public void findView(Activity content) {
        super.findView(content);
        contentActivity = content;
        btnArm = findViewById(R.id.lock_btn);
        tvLock = findViewById(R.id.tv_lock);
        btnArm.setOnClickListener(this);
        tvLock.setOnClickListener(this);
    }

    public static ArmModule newInstance(){
        return new ArmModule();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSecurityStatus();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps are dropped while FastClickUtils.isFastClick() returns true.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.lock_btn:
            case R.id.tv_lock:
                clickSecuritySet();
                break;
        }
    }



    /**
     * 获取安防状态
     */
    public void getSecurityStatus() {
        ArmHandleUtil.getArmStatus((status) -> {
            setArmStatusIcon(status);
        });
    }


    /**
     * 点击安防
     */
    private void clickSecuritySet() {
        ArmHandleUtil.getArmStatusClick(contentActivity, (status) -> {
            setArmStatusIcon(status);
            // Status 0 means disarmed, so the bypass device map is loaded and passed to a
            // non-cancelable SecurityDialog. The dialog also gets this module.
            if (status.getStatus() == 0) {
                //0 - disarmed
                ArmHandleUtil.getBypassDevices(sensorInfoInFormMap -> {
                    SecurityDialog securityDialog = new SecurityDialog();
                    securityDialog.setArmModule(this);
                    securityDialog.setCancelable(false);
                    securityDialog.setDeviceInfoMap(sensorInfoInFormMap);
                    if (!securityDialog.isVisible()) {
                        securityDialog.show(getSupportFragmentManager(), null);
                    }
                });
            } else {
                // Any non-zero status is treated as armed; the loading dialog is hidden before the
                // disarm confirmation opens.
                DialogUtils.getInstance().hideOomiDialog();
                showDisarmDialog(status);
            }
        });
    }


    /**
     * 设置布撤防图标，在获取状态后
     *
     * @param status
     */
    private void setArmStatusIcon(SecurityStatus status) {
        if (status.getStatus() == 0) {
            //0 - disarmed
            if (armDisposable != null) {
                if (!armDisposable.isDisposed()) {
                    armDisposable.dispose();
                }
            }
            btnArm.setImageResource(R.drawable.main_arm_disarm_icon);
        } else {
            //armed
            switch (status.getType()) {
                case 1:
                    //away
                    btnArm.setImageResource(R.drawable.main_arm_away_icon);
                    break;
                case 2:
                    //stay
                    btnArm.setImageResource(R.drawable.main_arm_stay_icon);
                    break;
                // Types other than 1 and 2 leave the previous icon in place.
                default:
                    break;
            }
        }
    }

    /**
     * 关闭安防（布防状态不为0）
     *
     * @param status
     */
    private void closeSecurity(SecurityStatus status) {
        // The form uses the logged-in account's auid, the selected home's id, the type from the
        // current status and a fixed code.
        String username = AccountDOImpl.getLoginAccount().getAuid();
        String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        Integer type = status.getType();
        String code = "0000";
        SecurityCloseForm securityCloseForm = new SecurityCloseForm(username, homeId, type, code);
        RetrofitUtil.getInstance().createGatewayApi().closeSecurity(securityCloseForm)
                .map(new OomiHttpNoDataFunction())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe((disposable) -> {
                    DialogUtils.getInstance().showOomiDialog(contentActivity);
                })
                .doFinally(() -> {
                    DialogUtils.getInstance().hideOomiDialog();
                })
                .subscribe(new DefaultGlobalObserver<CompletableSource>() {
                    @Override
                    public void onCustomNext(CompletableSource completableSource) {
                        super.onCustomNext(completableSource);
                        // On success the status is fetched again so the icon changes to disarmed.
                        getSecurityStatus();
                        OomiToast.showOomiToast(getString(R.string.oomi_arm_system_disarmed));

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        OomiToast.showOomiToast(getString(R.string.oomi_arm_system_disarm_failed));
                    }
                });
    }

    /**
     * 显示撤防提示
     */
    private void showDisarmDialog(SecurityStatus securityStatus) {
        OomiTwoOptionsDialog optionsDialog = new OomiTwoOptionsDialog();
        optionsDialog.setViewData(getString(R.string.oomi_arm_system_disarm),
                getString(R.string.oomi_arm_system_disarm_desc));
        optionsDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
            @Override
            public void onRightClick() {
                // A countdown still running is cancelled before the close request is sent, so it
                // cannot finish afterward and show the armed toast.
                if (armDisposable != null) {
                    if (!armDisposable.isDisposed()) {
                        armDisposable.dispose();
                    }
                }
                closeSecurity(securityStatus);
            }

            @Override
            public void onLeftClick() {

            }
        });
        optionsDialog.show(getSupportFragmentManager(), null);
    }

    public void setArmCountdown(int time) {
        // Negative input is treated as 0, which still emits one tick and completes at once.
        if (time < 0) {
            time = 0;
        }
        int timeAll = time;
        // Counts down including zero. For time 3, interval emits 0 to 3 a second apart, take keeps
        // 4 values, and the map turns them into 3, 2, 1, 0.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1 + timeAll)
                .map(aLong -> timeAll - aLong.intValue())
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe((d) -> {
                    // At subscription the button is hidden and tvLock shows the full count before
                    // the first tick arrives.
                    btnArm.setVisibility(View.INVISIBLE);
                    tvLock.setVisibility(View.VISIBLE);
                    tvLock.setText(timeAll + "");
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getSecurityStatus();
                    btnArm.setVisibility(View.VISIBLE);
                    tvLock.setVisibility(View.INVISIBLE);
                })
                .subscribe(new DefaultGlobalObserver<Integer>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // The disposable handed to onCustomSubscribe is stored so setArmStatusIcon
                        // and the disarm dialog can stop the countdown.
                        armDisposable = d;
                    }

                    @Override
                    public void onCustomNext(Integer second) {
                        super.onCustomNext(second);
                        tvLock.setText(second + "");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The armed toast appears only when the countdown runs to the end;
                        // disposal skips onComplete.
                        OomiToast.showOomiToast(getString(R.string.oomi_arm_system_armed));
                    }
                });

    }
}
