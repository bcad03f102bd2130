/*
 * Password entry for the gateway Wi-Fi network picked from the list. The SSID comes from the
 * arguments and appears in the title. The connect button becomes active once any text is typed.
 * Pressing it checks for at least 8 characters, then sends the SSID and password to the gateway
 * over P2P and pushes the LED hint screen. Password visibility is switched through
 * PasswordDisplayImpl. The isDisplay flag and the SSID are saved and restored by the companion
 * AutoSaveState class.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.phonecn.Impl.PasswordDisplayImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxOomiTool;

import io.github.prototypez.savestate.core.annotation.AutoRestore;
import io.reactivex.disposables.Disposable;

public class GatewayWifiPwdFragment extends BaseSettingFragment implements View.OnClickListener{

    public static final String BS_TAG = "GatewayWifiDetailPwd";
    private static final String SSID = "SSID";
    private static boolean __prototype_z_enable_save_state = true;

    @AutoRestore
    boolean isDisplay = false;
    @AutoRestore
    String ssid = "";

    public static GatewayWifiPwdFragment newInstance(@NonNull String wifiSSID){
        Bundle args = new Bundle();
        args.putString(SSID, wifiSSID);
        GatewayWifiPwdFragment fragment = new GatewayWifiPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ssid = getArguments().getString(SSID, "");
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(),R.layout.fragment_gateway_wifi_pwd,null);
    }
    /** 屏幕头部标题*/
    private TextView tvWifiName;
    /** 密码 */
    private EditText etPwd;
    /** 下一步按钮 */
    private Button btnConnect;

    private TextView btnChangOtherWifi;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnConnect = view.findViewById(R.id.btn_connect);
        btnChangOtherWifi = view.findViewById(R.id.tvUserOnline);
        etPwd = view.findViewById(R.id.input_password_et);
        etPwd.getText().clear();
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button and swaps in the active background; the
                // 8-character minimum is checked only in modifyWifi.
                boolean result = s.length() > 0;
                btnConnect.setClickable(result);
                btnConnect.setBackgroundResource(result ? R.drawable.oomi_big_button_click_selector : R.drawable.button_bg_gray);
            }
        });
        tvWifiName = view.findViewById(R.id.textView_wifi_ssid);
        mPwDisplay = view.findViewById(R.id.pw_display);
        view.findViewById(R.id.tvUserOnline).setVisibility(View.GONE);
        // Collapses each pair of double quotes into one; formatted text showing ""Home"" ends up
        // as "Home".
        String title = getString(R.string.enter_wifi_pwd_for_hint, ssid).replace("\"\"", "\"");
        tvWifiName.setText(title);

        btnConnect.setOnClickListener(this);
        btnChangOtherWifi.setOnClickListener(this);
        mPwDisplay.setOnClickListener(this);
        displayImpl = new PasswordDisplayImpl();
        // 进门自动点击观察密码
        mPwDisplay.performClick();
    }

    private PasswordDisplayImpl displayImpl;
    private ImageView mPwDisplay;// 密码可见不可见

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_connect:
                modifyWifi(ssid,etPwd.getText().toString());
                break;
            case R.id.pw_display:
                displayImpl.passwordDisplay(mPwDisplay, etPwd, isDisplay);
                isDisplay = !isDisplay;
                break;
        }
    }

    Disposable modifyWifiTimer;
    public void modifyWifi(String ssid, String pwd) {
        // Example: a 7-character password such as abc1234 shows the error and sends nothing;
        // abc12345 passes.
        if (TextUtils.isEmpty(pwd) || pwd.length()<8) {
            showError(getString(R.string.error_enter_valid_password));
            return;
        }
        modifyWifiTimer = RxOomiTool.actionTimer()
                .doOnSubscribe(disposable -> {
                    addDisposableUtilDestroy(disposable);

                    FTP2PCMD.sendTouchWifiToCube(ssid, pwd);
                    FragmentUtil.addFragmentBackStack(getFragmentManager(), R.id.layout_content,
                            GatewayLedHintFragment.newInstance(), GatewayLedHintFragment.BS_TAG);
                })
                .subscribe(l -> {
                    hideLoading();
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so mPwDisplay, etPwd and displayImpl already exist. A saved
        // true replays passwordDisplay with false, the same call the automatic click made.
        if (__prototype_z_enable_save_state && savedInstanceState != null) {
            GatewayWifiPwdFragmentAutoSaveState.onRestoreInstanceState(this, savedInstanceState);
            // Re-applies the restored visibility over the one set by the automatic click.
            displayImpl.passwordDisplay(mPwDisplay, etPwd, !isDisplay);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves isDisplay and ssid before the base class writes its own state.
        GatewayWifiPwdFragmentAutoSaveState.onSaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }
}
