/*
 * Hosts the IQ editing screen: it puts the IqInfo from the launching intent into the
 * activity-scoped IQEditViewModel, adds IQEditFragment, and titles the bar with the IQ's name.
 * Title-bar clicks and the back key are not handled here but passed to the OnTitleIconClick
 * listener, which must be registered before either can happen. changeTestRevertStatus shows or
 * hides the test and revert icons on request.
 */
package com.fenrorel.phonecn.popumenu.automation.iqedit;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.IQEditViewModel;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

import org.apache.cordova.fenrorel.api.FTP2PApi;

/**
 * IQ 编辑页面
 */

public class IQEditActivity extends BaseActivity implements View.OnClickListener{

    private OnTitleIconClick onTitleIconClick;
    ImageView ivTest;
    ImageView ivRevert;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_iq_layout);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so no duplicate is added.
        if (savedInstanceState == null) {
            FragmentUtil.addFragment(getSupportFragmentManager(), R.id.iq_edit_content_layout, IQEditFragment.newInstance(), null);
        }
        IqInfo iq = ActivityIntent.getIntentData(this, IqInfo.class);
        // Scoped to this activity, so the instance survives configuration changes and anyone
        // requesting it with this activity gets the same IqInfo.
        IQEditViewModel iqEditViewModel = ViewModelProviders.of(this).get(IQEditViewModel.class);
        iqEditViewModel.setIqInfo(iq);
        findViewById(R.id.iq_edit_back).setOnClickListener(this);
        ivTest = findViewById(R.id.iq_edit_test);
        ivTest.setOnClickListener(this);
        ivRevert = findViewById(R.id.iq_edit_revert);
        ivRevert.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.iq_edit_title);
        tvTitle.setText(iq.getName());
        findViewById(R.id.iq_edit_save).setOnClickListener(this);
    }

    public void setOnTitleIconClick(OnTitleIconClick onTitleIconClick) {
        this.onTitleIconClick = onTitleIconClick;
    }

    @Override
    public void onClick(View v) {
        // Every click on back, test, revert and save is forwarded unchanged; the listener tells
        // them apart by the view's id.
        onTitleIconClick.onClick(v);
    }

    /**
     * Codes 0 and 1 hide both icons; code 2 shows only test when isTest is true and only revert
     * otherwise; any other code leaves both as they are.
     */
    public void changeTestRevertStatus(int code, boolean isTest) {
        switch (code) {
            case 0:
                ivRevert.setVisibility(View.INVISIBLE);
                ivTest.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ivRevert.setVisibility(View.INVISIBLE);
                ivTest.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ivRevert.setVisibility(isTest ? View.INVISIBLE : View.VISIBLE);
                ivTest.setVisibility(isTest ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }


    public interface OnTitleIconClick{
        void onClick(View view);
        void onBack();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen is up to the listener's onBack.
        onTitleIconClick.onBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the action, condition and trigger data kept by FTP2PApi once the editing screen
        // is destroyed.
        FTP2PApi.clearActionData();
        FTP2PApi.clearConditionData();
        FTP2PApi.clearTriggerData();
    }
}
