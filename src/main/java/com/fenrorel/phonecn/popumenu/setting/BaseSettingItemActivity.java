/*
 * Provides a shared title-bar shell for setting screens. onCreate inflates a layout with title,
 * back, right and help views, optionally inflates a subclass layout into its content frame, and
 * then calls onViewReady. The title follows the fragment back stack: each change looks up the top
 * entry's name in FragmentTitleHelper and shows the matching string. A back press goes first to an
 * optional interceptor. In back stack mode, the activity finishes when only one entry is left,
 * instead of emptying the container.
 */
package com.fenrorel.phonecn.popumenu.setting;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

public abstract class BaseSettingItemActivity extends BaseActivity {
    /**
     * Sentinel returned by getContentViewId meaning no extra layout is inflated into
     * layout_content.
     */
    public static final int DEFAULT_VIEW_ID = -1;
    protected Button btnBack;
    protected TextView btnRight;
    protected TextView tvTitle;
    protected TextView tv_help;
    /**
     * When set, it replaces all default back handling in onBackPressed.
     */
    private Runnable interceptBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_base_title_layout);
        tvTitle = (TextView) findViewById(R.id.textView_title);
        btnBack = (Button) findViewById(R.id.radioButton_back);
        tv_help= (TextView) findViewById(R.id.tv_help);
        btnBack.setOnClickListener(v -> onBackClick());
        btnRight = (TextView) findViewById(R.id.btn_right);
        // The listener is registered before the subclass content and before any fragment a
        // subclass pushes after super.onCreate, so the first push already updates the title.
        manageFragmentFlag();
        if (getContentViewId() != DEFAULT_VIEW_ID) {
            addContentView(getContentViewId());
        }
        // This hook runs last, once every title-bar view has been found and the optional content
        // has been inflated.
        onViewReady(savedInstanceState);

    }

    protected void addContentView(@LayoutRes int contentViewId) {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.layout_content);
        // With a null parent, the root's own layout_ attributes are not applied when the view is
        // added to the frame.
        View view = View.inflate(this, contentViewId, null);
        frameLayout.addView(view);
    }


    private void manageFragmentFlag() {
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            FragmentManager.BackStackEntry entry = getCurrentFragment();
            if (entry != null) {
                onCurrentFragmentTag(entry.getName());
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Sets the title from the restored top entry directly instead of waiting for a back stack
        // change.
        FragmentManager.BackStackEntry entry = getCurrentFragment();
        if (entry != null) {
            onCurrentFragmentTag(entry.getName());
        }
    }

    /**
     * Returns the most recently pushed entry, or null when the stack is empty; for example, with 3
     * entries it reads index 2.
     */
    private FragmentManager.BackStackEntry getCurrentFragment() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            return getSupportFragmentManager().getBackStackEntryAt(count - 1);
        }
        return null;
    }
    /**
     * Unknown tags fall back to FragmentTitleHelper's default title; subclasses may override this
     * to choose titles another way.
     */
    protected void onCurrentFragmentTag(String fragmentTag) {
        setTitleBarTitle(getString(FragmentTitleHelper.getTitleRes(fragmentTag)));
    }

    protected void onViewReady(Bundle savedInstanceState){}

    public void showTitle() {
        showView(tvTitle);
    }

    public void hideTitle() {
        hideView(tvTitle);
    }
    public void setBackButtonText(String label){
        btnBack.setText(label);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public void setTitleBarTitle(@NonNull String text) {
        tvTitle.setText(text);
    }
    public void setTitleBarTitle(@StringRes int resId) {
        tvTitle.setText(resId);
    }
    public TextView getRightButton() {
        return btnRight;
    }

    private TextView getBackButton(){
        return btnBack;
    }

    public TextView getHelpButton(){
        return tv_help;
    }

    public void showBack() {
        showView(btnBack);
    }

    public void hideBack() {
        hideView(btnBack);
    }

    protected int getContentViewId() {
        return DEFAULT_VIEW_ID;
    }
    protected void onBackClick() {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // An interceptor consumes the press entirely; it stays set until it is replaced, and
        // passing null restores the default handling.
        if (interceptBackButton != null) {
            interceptBackButton.run();
            return;
        }
        if (isUseFragmentBackStack()) {
            FragmentManager manager = getSupportFragmentManager();
            // Example: with only the root Settings entry left, back finishes the activity; with
            // two entries, super pops the top one and the root fragment shows again.
            if (manager.getBackStackEntryCount() == 1) {
                this.finish();
                return;
            }
        }
        super.onBackPressed();
    }

    public void interceptBackButton(Runnable runnable) {
        this.interceptBackButton = runnable;
    }
}
