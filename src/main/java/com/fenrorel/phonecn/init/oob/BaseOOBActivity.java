/*
 * Abstract base activity for the setup screens. It locks the screen to portrait and sets up a
 * shared title bar whose title, back, right and help controls are exposed to fragments. Back
 * presses go to an optional interceptor first; otherwise, when the fragment back stack is in use,
 * the activity finishes on the last entry. It also runs a cancellable three-minute timer that
 * shows the add-failure screen once the activity is resumed.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.exception.IsNotOnResumeException;
import com.fenrorel.phonecn.popumenu.setting.FragmentTitleHelper;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class BaseOOBActivity extends BaseActivity {

    private TextView tvTitle;
    private Button btnBack;
    private TextView btnRight;
    private TextView tv_help;
    /**
     * When non-null this replaces all back handling, from both the title bar button and the system
     * back key; passing null to interceptBackButton restores the default.
     */
    private Runnable interceptBackButton;

    /**
     * Holds the subscription of the most recent timer, so closeTimingAddGatewayAfterQR can cancel
     * it.
     */
    private Disposable timingDis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_bas_oob_title_layout);
        tvTitle = findViewById(R.id.textView_title);
        btnBack = findViewById(R.id.radioButton_back);
        tv_help = findViewById(R.id.tv_help);
        btnBack.setOnClickListener((v) -> {
            onBackClick();
        });
        btnRight = findViewById(R.id.btn_right);
    }

    /**
     * Maps a fragment tag to its title resource, so the title follows whichever fragment is
     * current.
     */
    protected void onCurrentFragmentTag(String tag) {
        setTitleBarTitle(getString(FragmentTitleHelper.getTitleRes(tag)));
    }


    public void showTitle() {
        showView(tvTitle);
    }

    public void hideTitle() {
        hideView(tvTitle);
    }

    public void setBackButtonText(String text) {
        btnBack.setText(text);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public void setTitleBarTitle(@NonNull String title) {
        tvTitle.setText(title);
    }

    public void setTitleBarTitle(@StringRes int titleRes) {
        tvTitle.setText(titleRes);
    }

    public TextView getRightButton() {
        return btnRight;
    }
    public TextView getHelpButton() { return tv_help; }
    public Button getBackButton() { return  btnBack;}

    public void showBack() {
        showView(btnBack);
    }

    public void hideBack() {
        hideView(btnBack);
    }

    /**
     * The title bar's back button goes through onBackPressed, so the interceptor and back-stack
     * rules apply to it too.
     */
    protected void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (interceptBackButton != null) {
            interceptBackButton.run();
        } else {
            if (isUseFragmentBackStack()) {
                // With one entry left, popping would leave the content area empty, so the activity
                // finishes instead.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    finish();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        // Subclasses opt in to the back-stack rule by returning true.
        return false;
    }

    public void interceptBackButton(Runnable action) {
        interceptBackButton = action;
    }

    /**
     * 启动三分钟超时后网关添加失败提示
     */
    public void startTimingAddGatewayAfterQR(String type) {
        // Waits three minutes, then waits until the activity is resumed, then shows the failure
        // screen tagged with type.
        Single.just(true)
                .delay(3, TimeUnit.MINUTES)
                .flatMap(aBoolean -> isOnResumeAction())
                .compose(RxUtil.ioToMainSingle())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timingDis = d;
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onSuccess(Boolean show) {
                        if (show) {
                            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "startTimingAddGatewayAfterQR  AddGatewayFailFragment");
                            FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content, AddGatewayFailFragment.newInstance(type), "AddGatewayFailFragment");
                        }
                    }

                    // Errors are ignored, so a failed timer shows nothing.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public void closeTimingAddGatewayAfterQR() {
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "closeTimingAddGatewayAfterQR");
        // A timer that has already fired, or was never started, is left untouched.
        if (timingDis != null && !timingDis.isDisposed()) {
            timingDis.dispose();
        }
    }

    /**
     * Emits true only while resumed. When not resumed it throws IsNotOnResumeException, and the
     * retry predicate sleeps 2000 ms and resubscribes, repeating until the activity resumes, so a
     * return at 3:05 is caught on the next check about a second later. Any other error is not
     * retried.
     */
    private Single<Boolean> isOnResumeAction() {
        return Single.just(true).map(aBoolean -> {
            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "isOnResumeAction:" + String.valueOf(aBoolean));
            if (!isOnResume()) {
                throw new IsNotOnResumeException("activity is  no on resume!");
            }
            return true;
        }).retry(throwable -> {
            if (throwable instanceof IsNotOnResumeException) {
                FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "isOnResumeAction retry");
                Thread.sleep(2000);
                return true;
            } else {
                return false;
            }
        });
    }

}
