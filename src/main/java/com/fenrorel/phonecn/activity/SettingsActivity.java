/*
 * Settings container whose toolbar buttons (back, add, edit, revert, test, done) all send their
 * clicks to one registered listener. Public setters let the hosted content change the title, icons
 * and visibility. On creation and on each new intent, the extras decide which fragment is shown.
 * "EXTRA_FROM_CONTENTACTIVITY" is read only when neither a scene id nor an automation id is
 * present. Of its values, only "ACTION_MESSAGE_NOTIFICATION" adds a fragment, a
 * NotifySortFragment. onBackPressedFlag becomes true after the default back handling and is not
 * reset here.
 */
package com.fenrorel.phonecn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.popumenu.history.NotifySortFragment;
import com.fenrorel.phonecn.popumenu.irremotes.RemoteControlFragment;

import java.util.List;

import litepal.crud.DataSupport;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private TextView setting_title_show, doneText;
    private RadioButton mBack;
    private ImageView addDevicesBtn, settingsBtn, revert_icon, test_icon;
    private NotifySortFragment historyFragment;
    private Bundle bundleExtras;
    private String bundleMessage;
    private OnSettingsButtonListener buttonListener;
    private RemoteControlFragment remoteControlFragment;
    /**
     * Set after the default back handling runs; nothing in this class sets it back to false.
     */
    public boolean onBackPressedFlag;

    // 改变按钮点击的监听
    public interface OnSettingsButtonListener {
        /**
         * Receives every toolbar click with the clicked view, so the receiver tells the buttons
         * apart by view id.
         */
        void clickSettingButton(View v);
    }

    public void setOnSettingsButtonListener(OnSettingsButtonListener listener) {
        this.buttonListener = listener;
    }

    public boolean isClickMenuRemote = true;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackPressedFlag = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_layout);
        mBack = (RadioButton) findViewById(R.id.settings_back);
        mBack.setOnClickListener(this);
        addDevicesBtn = (ImageView) findViewById(R.id.setting_add_device_btn);
        revert_icon = (ImageView) findViewById(R.id.revert_icon);
        test_icon = (ImageView) findViewById(R.id.test_icon);
        setting_title_show = (TextView) findViewById(R.id.setting_title_display);
        doneText = (TextView) findViewById(R.id.doneText);
        settingsBtn = (ImageView) findViewById(R.id.setting_eidt_btn);
        settingsBtn.setOnClickListener(this);
        test_icon.setOnClickListener(this);
        revert_icon.setOnClickListener(this);
        doneText.setOnClickListener(this);
        addDevicesBtn.setOnClickListener(this);
        bundleExtras = getIntent().getExtras();
        displayFragment(bundleExtras);
    }

    @Override
    protected void reInitView() {
        // Reapplies the localized back label.
        mBack.setText(R.string.oomi_back);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // Runs the same fragment selection again with the new intent's extras.
        displayFragment(bundle);
    }

    private void displayFragment(Bundle bundle) {
        // Precedence is scene id, then automation id, then content-activity message. For example,
        // extras holding EXTRA_SCENE_ID "5" leave bundleMessage as "5", and no fragment is shown.
        bundleMessage = bundle.getString("EXTRA_SCENE_ID");
        if (bundleMessage == null) {
            bundleMessage = bundle.getString("EXTRA_AUTOMATION_ID");
            if (bundleMessage == null) {
                bundleMessage = bundle.getString("EXTRA_FROM_CONTENTACTIVITY");
                showFragment(bundleMessage);
            }
        }
    }

    /**
     * Returns the first IQInfo row whose IQId matches. It returns null for a null id or when no
     * row matches.
     */
    private IQInfo getIQInfo(String messageIQId) {
        if (messageIQId != null) {
            List<IQInfo> smartHubInfos = DataSupport.where("IQId=?", messageIQId).find(IQInfo.class);
            if (smartHubInfos != null && !smartHubInfos.isEmpty()) {
                return smartHubInfos.get(0);
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示的Fragment
     */
    public void showFragment(String message) {
        // A null message shows nothing, and the account, automation and scenes cases also add
        // nothing.
        if (message != null) {
            switch (message) {
                case "ACTION_MESSAGE_ACCOUNT":
                    break;
                case "ACTION_MESSAGE_AUTOMATION":

                    break;
                case "ACTION_MESSAGE_SCENES":

                    break;
                case "ACTION_MESSAGE_NOTIFICATION":
                    historyFragment = new NotifySortFragment();
                    addFragment(R.id.add_setting_fragment, historyFragment);
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The back button is routed here as well, so without a listener it does not close the
        // screen.
        if (buttonListener != null) {
            buttonListener.clickSettingButton(v);
        }
    }

    public void setSettingTitleNameDisplay(String titleName) {
        // Null-guarded, unlike the other setters, which need onCreate to have bound their views.
        if (setting_title_show != null && titleName != null) {
            setting_title_show.setText(titleName);
        }
    }

    public void setAddButtonViewStatus(boolean status) {
        // INVISIBLE keeps the button's space in the layout, while the revert and test icons use
        // GONE and collapse.
        addDevicesBtn.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSettingsButtonViewStatus(boolean status) {
        settingsBtn.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSettingsRevertViewStatus(boolean revertStatus, boolean testStatus) {
        revert_icon.setVisibility(revertStatus ? View.VISIBLE : View.GONE);
        test_icon.setVisibility(testStatus ? View.VISIBLE : View.GONE);
    }

    public void setDonTextStatu(boolean status, String text) {
        doneText.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
        // The text is set even when the view is hidden.
        doneText.setText(text);
    }

    public void set1ButtonSrc(int resId) {
        addDevicesBtn.setImageResource(resId);
    }

    public void set2ButtonSrc(int resId) {
        settingsBtn.setImageResource(resId);
    }

    public void setSettingsButtonBackground(int resId) {
        settingsBtn.setBackgroundResource(resId);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
