package com.fenrorel.phonecn.popumenu.setting.language;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.fenrorel.constant.data.SystemLanguage;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.util.LanguageUtil;

/**
 * Picks the app's language: the phone's own, English or simplified Chinese. The choice is kept by
 * LanguageUtil (read again by every BaseActivity) and the main page is opened anew in it.
 */
public class LanguageActivity extends BaseSettingItemActivity {

    private RadioGroup radioGroup;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_language;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitleBarTitle(R.string.menu_language_item_text);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroupLanguage);
        radioGroup.check(getCheckedId());
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> changeLanguage(checkedId));
    }

    private int getCheckedId() {
        if (!LanguageUtil.isCustomize(this)) {
            return R.id.radioDef;
        }
        return SystemLanguage.SIMPLIFIED_CHINESE.equals(LanguageUtil.getAppLanguage(this)) ? R.id.radioZH : R.id.radioEn;
    }

    private void changeLanguage(int checkedId) {
        if (checkedId == getCheckedId()) {
            return;
        }
        if (checkedId == R.id.radioDef) {
            LanguageUtil.setCustomize(this, false);
            LanguageUtil.defaultLanguage(this);
        } else {
            LanguageUtil.setCustomize(this, true);
            LanguageUtil.changeAppLanguage(this, checkedId == R.id.radioZH ? SystemLanguage.SIMPLIFIED_CHINESE : SystemLanguage.ENGLISH);
        }
        LanguageUtil.updateAppContext(this, LanguageUtil.getAppLanguage(this));
        // The open screens keep their texts, so the main page is started again in the new language.
        Intent intent = new Intent(this, ContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
