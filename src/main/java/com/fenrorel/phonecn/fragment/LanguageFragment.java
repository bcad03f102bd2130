/*
 * Settings page for the app language, offering the phone default, English or Chinese. onClick
 * stores the choice in UtilsSharedPreferences, applies it through MyPhoneApp and sets the matching
 * AMap ServiceSettings language. initData restores the checked button from the stored mode and
 * locale. The settings back button swaps the container back to a SettingFragment.
 */
package com.fenrorel.phonecn.fragment;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.services.core.ServiceSettings;
import com.fenrorel.constant.data.SystemLanguage;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.ChangeLanguageDialog;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.util.UtilsSharedPreferences;

/**
 * Change language fragment
 */
public class LanguageFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SettingsActivity.OnSettingsButtonListener {
    private RadioButton radioDef, radioEn, radioZH, radioZHtw, radioESP;
    private RadioGroup radioGroup;
    private ChangeLanguageDialog languageDialog;
    private SettingFragment settingFragment;
    /**
     * Holds the view id of the button checked by initData, or -1 before that; cancelling the
     * dialog re-checks it, and -1 clears the group.
     */
    private int lastIndex = -1;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_language_layout, null);
        radioDef = (RadioButton) view.findViewById(R.id.radioDef);
        radioEn = (RadioButton) view.findViewById(R.id.radioEn);
        radioZH = (RadioButton) view.findViewById(R.id.radioZH);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroupLanguage);
        radioDef.setOnClickListener(this);
        radioEn.setOnClickListener(this);
        radioZH.setOnClickListener(this);
        settingFragment = new SettingFragment();
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
        return view;
    }

    private void showDownDialog() {
        ChangeLanguageDialog.OnClickButtonListener listener = new ChangeLanguageDialog.OnClickButtonListener() {
            @Override
            public void clickButton(View view) {
                switch (view.getId()) {
                    case R.id.cancel_dialog:
                        // Restores the earlier choice; ok leaves the current one checked.
                        radioGroup.check(lastIndex);
                        dismissDialog();
                        break;
                    case R.id.ok_dialog:
                        dismissDialog();
                        break;
                    default:
                        break;
                }
            }
        };
        languageDialog = new ChangeLanguageDialog();
        languageDialog.show(getFragmentManager(), "0");
        languageDialog.setOnClickButtonListener(listener);
    }

    private Boolean dismissDialog() {
        // Returns true only when a dialog existed and was not hidden, and it was dismissed.
        if (languageDialog != null && !languageDialog.isHidden()) {
            languageDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void initData() {
        // True means the user picked a language rather than the phone default. "en" and "es_US"
        // check English with index 0, and "zh_CN" checks Chinese with index 3. Any other locale
        // checks nothing, keeps index 0 and leaves lastIndex at -1. LANGUAGE[i] is then saved
        // again and applied.
        if (UtilsSharedPreferences.getLanguageMode()) {
            String mLocal = UtilsSharedPreferences.getLanguage();
            int i = 0;

            if ("en".equals(mLocal) || "es_US".equals(mLocal)) {
                radioGroup.check(R.id.radioEn);
                lastIndex = R.id.radioEn;
            } else if ("zh_CN".equals(mLocal)) {
                i = 3;
                radioGroup.check(R.id.radioZH);
                lastIndex = R.id.radioZH;
            }
            UtilsSharedPreferences.setLanguage(SystemLanguage.LANGUAGE[i]);
            MyPhoneApp.changLanguage();
        } else {
            radioGroup.check(R.id.radioDef);
            lastIndex = R.id.radioDef;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils reports as too fast are dropped before any setting changes.
        if (FastClickUtils.isFastClick())
            return;
        // what starts at 0, so radioEn, which has no case, counts as English. Chinese is 3 and the
        // default is -1, and English and Chinese double as indexes into SystemLanguage.LANGUAGE.
        int what = 0;
        switch (v.getId()) {
            case R.id.radioDef:
                what = -1;
                UtilsSharedPreferences.setLanguageMode(false);
                MyPhoneApp.setLanguageDefualPhone();
                break;
            case R.id.radioZH:
                what = 3;
                break;
            default:
                break;
        }
        if (what == 0) {
            ServiceSettings.getInstance().setLanguage("en");
        } else if (what == 3){
            ServiceSettings.getInstance().setLanguage("zh-CN");
        } else {
            // For the phone default, the map language is "zh-CN" when the system default contains
            // "zh", and "en" otherwise.
            String language = SystemLanguage.getDefaultLanguage().contains("zh") ? "zh-CN" : "en";
            LogUtil.getInstance().e("LanguageTag",language);
            ServiceSettings.getInstance().setLanguage(language);
        }
        LogUtil.getInstance().e("LanguageTag","what="+what);
        // The default choice was already stored and applied in its case, so only English and
        // Chinese save LANGUAGE[what] and turn language mode on, for example radioZH saves
        // LANGUAGE[3].
        if (what != -1) {
            UtilsSharedPreferences.setLanguage(SystemLanguage.LANGUAGE[what]);
            UtilsSharedPreferences.setLanguageMode(true);
            MyPhoneApp.changLanguage();
        }
    }

    @Override
    public void clickSettingButton(View view) {
        // Back shows the SettingFragment made in initView in the add_setting_fragment container.
        switch (view.getId()) {
            case R.id.settings_back:
                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, settingFragment);
                break;
            default:
                break;
        }
    }
}
