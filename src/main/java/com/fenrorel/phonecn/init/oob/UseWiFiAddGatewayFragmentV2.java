/*
 * Asks for the password of the phone's current Wi-Fi so a gateway can be added over Wi-Fi. The eye
 * icon, the clear icon and a text watcher keep the password field, the clear icon and the save
 * button in step. Tapping save requires an active Wi-Fi connection, then checks in the background
 * that the saved server address is reachable. Only on success does it store the SSID and password
 * through FTWifiHelper and add OpenCameraFragment. A missing Wi-Fi connection or server leads to
 * one of two reusable dialogs that can open the system Wi-Fi settings.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.Impl.PasswordDisplayImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.NetworkUtils;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.wifi.FTWifiHelper;

public class UseWiFiAddGatewayFragmentV2 extends OOBBaseFragment {
    public static final String BS_TAG = "UseWiFiAddGatewayFragmentV2";
    private static final String USE_WIFI = "USE_WIFI";

    /**
     * Set in onAttach by casting the host, so this fragment can only be attached to a
     * BaseOOBActivity; initTitleBar and the save handler both depend on it.
     */
    private BaseOOBActivity activity;
    private EditText input_password_et;
    private TextView textView_wifi_ssid;
    private ImageView img_clear;
    private ImageView pw_display;
    /**
     * Passed to passwordDisplay on each eye tap and then flipped, so taps alternate between false
     * and true; showPsd resets it to false during setup.
     */
    private boolean isHide = false;
    private TextView tv_save_wifi;
    private TextView tv_change_wifi;
    /**
     * Holds the last SSID read by showWiFiSSID and keeps its old value while Wi-Fi is off; the
     * save handler stores a fresh getConnectedSSID() instead.
     */
    private String connectedSSID = "";
    private OomiOneOptionsDialog noNetWorkDialog = null;
    private OomiTwoOptionsDialog wifiHintDialog = null;

    public static UseWiFiAddGatewayFragmentV2 newInstance() {
        return new UseWiFiAddGatewayFragmentV2();
    }

    @Override
    protected View initView() {
        return View.inflate(mActivity, R.layout.fragment_use_wifi_add_gateway, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseOOBActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView_wifi_ssid = view.findViewById(R.id.textView_wifi_ssid);
        input_password_et = view.findViewById(R.id.input_password_et);
        img_clear = view.findViewById(R.id.img_clear);
        pw_display = view.findViewById(R.id.pw_display);
        tv_save_wifi = view.findViewById(R.id.tv_save_wifi);
        tv_change_wifi = view.findViewById(R.id.tv_change_wifi);
        // Stays disabled until the text watcher sees at least 8 characters.
        tv_save_wifi.setEnabled(false);
        Drawable psd = this.getResources().getDrawable(R.mipmap.input_password_ico);
        psd.setBounds(0, 0, psd.getIntrinsicWidth(), psd.getIntrinsicHeight());
        input_password_et.setCompoundDrawables(psd, null, null, null);
        PasswordDisplayImpl passwordDisplayImpl = new PasswordDisplayImpl();
        pw_display.setOnClickListener(v -> {
            passwordDisplayImpl.passwordDisplay(pw_display, input_password_et, isHide);
            isHide = !isHide;
        });
        showPsd(passwordDisplayImpl);
        img_clear.setOnClickListener(v -> {
            input_password_et.setText("");
        });
        tv_change_wifi.setOnClickListener(v -> {
            OobUtils.toWiFiSetPage(getActivity());
        });
        tv_save_wifi.setOnClickListener(v -> {
            // The server check runs only with Wi-Fi connected; otherwise the change-Wi-Fi dialog
            // opens and nothing is stored.
            FTWifiHelper ftWifiHelper = FTWifiHelper.getInstance(activity);
            if (ftWifiHelper.isWifiConnected()) {
                showWiFiSSID();
                showDialog();
                // The dialog is hidden on both outcomes; the password is stored only when the
                // server responds, and nothing more happens once the user has left this step.
                NetworkUtils.asynCheckNetwork(UtilsSharedPreferences.getServerAddress(activity), isConnected -> {
                    hideDialog();
                    if (!isAdded()) {
                        return;
                    }
                    if (isConnected) {
                        // The SSID is read again at callback time, so it is the network that was
                        // active when the server answered.
                        ftWifiHelper.putFTWifiInfo(ftWifiHelper.getConnectedSSID(), input_password_et.getText().toString(), -1);
                        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, OpenCameraFragment.newInstance(USE_WIFI), "OpenCameraFragment");
                    } else {
                        showNoNetWorDialog();
                    }
                });
            } else {
                showWifiDialog();
            }
        });
        // Clearing through img_clear calls setText, so this watcher also hides the clear icon and
        // disables save on that path.
        wifiPsdWatcher();
    }

    private void showPsd(PasswordDisplayImpl passwordDisplayImpl) {
        passwordDisplayImpl.passwordDisplay(pw_display, input_password_et, false);
        isHide = false;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        activity.setTitleBarTitle(getString(R.string.add_gateway));
        activity.showBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the prompt on every resume, for example after returning from the Wi-Fi
        // settings opened by tv_change_wifi.
        showWiFiSSID();
    }

    private void showWiFiSSID() {
        FTWifiHelper ftWifiHelper = FTWifiHelper.getInstance(activity);
        // When Wi-Fi is not connected, both the prompt text and connectedSSID keep their previous
        // values.
        if (ftWifiHelper.isWifiConnected()) {
            connectedSSID = ftWifiHelper.getConnectedSSID();
            String sentence = String.format(getString(R.string.wifi_password_des), connectedSSID);
            textView_wifi_ssid.setText(sentence);
        }
    }

    private void wifiPsdWatcher() {
        input_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (img_clear != null) {
                    if (sequence.length() == 0) {
                        img_clear.setVisibility(View.INVISIBLE);
                    } else {
                        img_clear.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included: 7 characters keeps save disabled,
                // while 8 or more enables it.
                if (input_password_et.getText().toString().length() >= 8) {
                    tv_save_wifi.setEnabled(true);
                } else {
                    tv_save_wifi.setEnabled(false);
                }
            }
        });
    }

    private void showNoNetWorDialog() {
        // Built only once and then reused; the isVisible check prevents a second show while it is
        // already on screen.
        if (noNetWorkDialog == null) {
            noNetWorkDialog = new OomiOneOptionsDialog();
            noNetWorkDialog.setViewData(getString(R.string.wifi_not_connect_title), getString(R.string.wifi_not_connect_des), getString(R.string.wifi_not_connect_right_button));
            noNetWorkDialog.setCanceledOnTouchOutside(true);
            noNetWorkDialog.setOnClickListener(() -> {
                OobUtils.toWiFiSetPage(getActivity());
            });
        }
        if (!noNetWorkDialog.isVisible()) {
            noNetWorkDialog.show(getFragmentManager(), null);
        }
    }

    private void showWifiDialog() {
        if (wifiHintDialog == null) {
            wifiHintDialog = new OomiTwoOptionsDialog();
            wifiHintDialog.setViewData(getString(R.string.change_wifi), getString(R.string.change_wifi_des), getString(R.string.change_wifi_right_button));
            wifiHintDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    OobUtils.toWiFiSetPage(getActivity());
                }
            });
        }
        // Reused like the no-network dialog, but shown at once and checked as added, as taps can
        // come quickly; the left button does nothing.
        if (!wifiHintDialog.isAdded()) {
            wifiHintDialog.show(getFragmentManager(), null);
            getFragmentManager().executePendingTransactions();
        }
    }
}
