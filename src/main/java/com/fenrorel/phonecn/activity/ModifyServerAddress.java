/*
 * Lets the user choose or type a server base URL, saves it to shared preferences, points the
 * Retrofit helper at it, clears the stored registration data and returns to StartActivity. Each
 * preset radio button copies its label into the text field, where it can still be edited. The set
 * button accepts the text only when it is longer than 8 characters and ends with '/'. The static
 * getServerUrl reads the saved address back on each call and also caches it in serverUrl. The
 * stored data is cleared only after the new address is saved, and before StartActivity opens.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.util.UtilsSharedPreferences;

public class ModifyServerAddress extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "ModifyServerAddress";
    private EditText mInputUrl;
    private ImageView mDelete;
    private TextView mSetUrl;
    private ImageView mBack;
    private TextView currentUrl;
    private String reSetUrl;
    private RadioGroup radioGroup;
    private RadioButton button_1, button_2, button_3, button_4, button_5;
    /**
     * Overwritten on every getServerUrl call, so it holds the address last read from preferences,
     * not necessarily the one in the text field.
     */
    public static String serverUrl = "";

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_address);
        WebView.setWebContentsDebuggingEnabled(true);
        mInputUrl = (EditText) findViewById(R.id.et_address);
        mDelete = (ImageView) findViewById(R.id.iv_delete_address);
        mSetUrl = (TextView) findViewById(R.id.btn_set_address);
        mBack = (ImageView) findViewById(R.id.iv_back_home);
        currentUrl = (TextView) findViewById(R.id.tv_url);

        radioGroup = (RadioGroup) findViewById(R.id.btn_group);
        // Buttons are taken by child position 0 to 4, so the layout must keep five RadioButton
        // children first in the group; any other view type at those positions fails the cast.
        button_1 = (RadioButton) radioGroup.getChildAt(0);
        button_2 = (RadioButton) radioGroup.getChildAt(1);
        button_3 = (RadioButton) radioGroup.getChildAt(2);
        button_4 = (RadioButton) radioGroup.getChildAt(3);
        button_5 = (RadioButton) radioGroup.getChildAt(4);

        // Registered after the five buttons are fetched, because onCheckedChanged reads their
        // text.
        radioGroup.setOnCheckedChangeListener(this);

        mBack.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mSetUrl.setOnClickListener(this);
        // Prefills the scheme and moves the cursor to the end, so typing appends the host.
        mInputUrl.setText("http://");
        mInputUrl.setSelection(mInputUrl.getText().length());
        // Shows the address saved before any change made on this screen.
        currentUrl.setText("当前地址 :" + getServerUrl());
    }

    private String getInputUrl() {
        // Reads the field again on each call and stores it in reSetUrl; onClick calls this several
        // times, and each call sees the current text.
        reSetUrl = mInputUrl.getText().toString();
        return reSetUrl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_address:
                if (getInputUrl().length() > 8) {
                    if (getInputUrl().endsWith("/")) {
                        setServerUrl(getInputUrl());
                        FTLogUtil.getInstance().d(TAG, getServerUrl());
                        // The Retrofit base URL and SERVER_URL are both read back from preferences
                        // after the save, so they match the stored address.
                        RetrofitUtil.getInstance().changeBaseUrl(getServerUrl());
                        RetrofitUtil.SERVER_URL = UtilsSharedPreferences.getServerAddress(this);
                        // Clears the identifiers stored for the old server before StartActivity
                        // opens.
                        intiEven();
                        ActivityIntent.startActivity(this, StartActivity.class);
                        finish();
                    } else {
                        Toast.makeText(ModifyServerAddress.this, "服务器地址末尾需要'/'", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ModifyServerAddress.this, "请输入服务器地址", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_delete_address:
                mInputUrl.setText("");
                break;
            case R.id.iv_back_home:
                // Leaves without saving, so the stored address stays as it was.
                ActivityIntent.startActivity(this, StartActivity.class);
                finish();
                break;
        }
    }

    /**
     * Removes three stored items tied to the old server: the GUID key, every entry in the device
     * token file, and the account token under "user".
     */
    private void intiEven() {
        //切换服务器 之后清空相关已经注册的GUID 和 注册设备id
        //注册返回的信息
        UtilsSharedPreferences.deleteKeyMessage(FTManagers.context, "PHONE_GUID_FILE", "PHONE_GUID_KEY");

        //推送
        UtilsSharedPreferences.DeleteAllMessage(FTManagers.context, "PHONE_DEVICE_TOKEN_FILE");

        UtilsSharedPreferences.deleteKeyMessage(FTManagers.context, "user", ConstantUtils.ACCOUNTTOKEN);
        FTLogUtil.getInstance().d("SubmitInfoUtil","切换服务器 然后 注册设备信息 ");
    }

    /**
     * 设置服务器地址到xml
     */
    private void setServerUrl(String Url) {
        if (Url != null) {
            UtilsSharedPreferences.setServerAddress(FTManagers.context, Url);
        }
    }

    /**
     * 从xml文件中读取服务器地址并返回
     */
    public static String getServerUrl() {
        // Reads preferences on each call instead of returning the cached field.
        serverUrl = UtilsSharedPreferences.getServerAddress(FTManagers.context);
        return serverUrl;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A selection replaces the whole field text with that button's label; the length and
        // trailing '/' checks still apply when set is pressed.
        switch (checkedId) {
            case R.id.rbtn_01:
                mInputUrl.setText(button_1.getText());
                break;
            case R.id.rbtn_02:
                mInputUrl.setText(button_2.getText());
                break;
            case R.id.rbtn_03:
                mInputUrl.setText(button_3.getText());
                break;
            case R.id.rbtn_04:
                mInputUrl.setText(button_4.getText());
                break;
            case R.id.rbtn_05:
                mInputUrl.setText(button_5.getText());
                break;
        }
    }
}
