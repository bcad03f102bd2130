/*
 * Shows details of the current Wi-Fi connection, read from a JSON string in shared preferences
 * whose "value" object supplies the network name, encryption, signal strength and speed. Replace
 * Wi-Fi closes this screen and opens WiFiActivity, disconnect opens DisConnectActivity on top of
 * it, and back finishes.
 */
package com.fenrorel.phonecn.wifi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.WiFiActivity;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.util.UtilsSharedPreferences;

import org.json.JSONObject;

public class WifiInfoShowActivity extends BaseActivity {

    private TextView tvReplaceWifi;
    private TextView tvWifiName,connection_speed,wifi_intensity,wifi_encryption,tvDisconnect;

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_info_show);
        init();
    }

    private void init(){
        tvWifiName = (TextView) findViewById(R.id.tvWifiName);
        wifi_encryption = (TextView) findViewById(R.id.wifi_encryption);
        connection_speed = (TextView) findViewById(R.id.connection_speed);
        wifi_intensity = (TextView) findViewById(R.id.wifi_intensity);

        tvReplaceWifi = (TextView) findViewById(R.id.tvReplaceWifi);
        tvReplaceWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish first only marks this activity to close; it still serves as the
                // context for the start call that follows.
                finish();
                ActivityIntent.startActivitys(WifiInfoShowActivity.this, WiFiActivity.class);
            }
        });
        tvDisconnect = (TextView) findViewById(R.id.tvDisconnet);
        tvDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ActivityIntent.startActivitys(WifiInfoShowActivity.this,DisConnectActivity.class);
            }
        });

        carmeraBack = findViewById(R.id.carmera_back);
        carmeraBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Any parse failure, such as a missing key or malformed JSON, is caught and dropped, and
        // fields not yet set keep their layout text. Fields are filled in order, so a failure at
        // "signalStr" keeps the name and encryption but sets neither strength nor speed.
        try {
            String wifiinfo = UtilsSharedPreferences.getWifiInfo();
            JSONObject jsonObject = new JSONObject(wifiinfo);
            JSONObject value = jsonObject.getJSONObject("value");
            String netName = value.getString("netName");
            if(netName!=null){
                tvWifiName.setText(netName);
            }
            String encrypt = value.getString("encrypt");
            if(encrypt !=null){
                wifi_encryption.setText(encrypt);
            }
            // signal strength in dBm: >= -50 good, >= -70 ok, otherwise bad
            int signalStr = value.getInt("signalStr");
            // For example, -60 fails the first test and passes the second, showing air_ok, while
            // -80 fails both and falls through to air_bad.
            if (signalStr>=-50){
                wifi_intensity.setText(getString(R.string.air_good));
            }else if (signalStr>=-70){
                wifi_intensity.setText(getString(R.string.air_ok));
            }else {
                wifi_intensity.setText(getString(R.string.air_bad));
            }

            String netSpeed = value.getString("netSpeed");
            if(netSpeed !=null){
                connection_speed.setText(netSpeed);
            }

        }catch (Exception e){
        }
    }

    /**
     * Declared after the methods but assigned in init like the other views.
     */
    private View carmeraBack;
}
