/*
 * Hosts the account pages: the account overview and the password change page share one container,
 * and currentPage records which one is shown. That value survives recreation through the saved
 * state bundle, and onCreate shows the matching page. A back press from the password page returns
 * to the overview, while a back press from the overview closes the activity. Each page calls
 * setTitleBar to install its own title and back-button listener.
 */
package com.fenrorel.phonecn.popumenu.setting.account;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

/**
 * @Description: 账户
 */
public class AccountActivity extends BaseActivity {
    public final String CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY";
    public final String FG_TAG_ACCOUNT = "FG_TAG_ACCOUNT";
    public final String FG_TAG_UPDATE_PASSWORD = "FG_TAG_UPDATE_PASSWORD";
    /**
     * Only ACCOUNT and UPDATE_PASSWORD are handled; any other value makes selectPage and
     * onBackPressed do nothing extra.
     */
    public int currentPage = ACCOUNT;
    public static final int ACCOUNT = 1;
    public static final int UPDATE_PASSWORD = 2;
    private TextView tvTitle;
    private FragmentManager fragmentManager;
    private Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initView();
        // The restore happens before fragmentManager is assigned, and selectPage needs
        // fragmentManager, so that assignment must stay ahead of selectPage.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(CURRENT_PAGE_KEY);
        }
        fragmentManager = getSupportFragmentManager();
        selectPage();
    }

    private void selectPage() {
        if (currentPage == ACCOUNT) {
            showAccountFragment();
        } else if (currentPage == UPDATE_PASSWORD) {
            showUpdatePasswordFragment();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_PAGE_KEY, currentPage);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.textView_title);
        btnBack = (Button) findViewById(R.id.radioButton_back);
    }

    public void setTitleBar(View.OnClickListener listener, String title) {
        btnBack.setOnClickListener(listener);
        tvTitle.setText(title);
    }

    public void showAccountFragment() {
        // Reusing the fragment found by tag keeps one instance per page across switches and
        // recreation.
        AccountFragment accountFragment = (AccountFragment) fragmentManager.findFragmentByTag(FG_TAG_ACCOUNT);
        if (accountFragment == null) {
            accountFragment = new AccountFragment();
        }
        FragmentUtil.showFragment(fragmentManager, R.id.fl_container, accountFragment, FG_TAG_ACCOUNT);
        // Updated after the switch, so saved state and back handling see the newly shown page.
        currentPage = ACCOUNT;
    }

    public void showUpdatePasswordFragment() {
        UpdatePasswordFragment updatePasswordFragment = (UpdatePasswordFragment) fragmentManager.findFragmentByTag(FG_TAG_UPDATE_PASSWORD);
        if (updatePasswordFragment == null) {
            updatePasswordFragment = new UpdatePasswordFragment();
        }
        FragmentUtil.showFragment(fragmentManager, R.id.fl_container, updatePasswordFragment, FG_TAG_UPDATE_PASSWORD);
        currentPage = UPDATE_PASSWORD;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and only then is the page checked.
        super.onBackPressed();
        if (currentPage == ACCOUNT) {
            finish();
        } else if (currentPage == UPDATE_PASSWORD) {
            showAccountFragment();
        }
    }
}
