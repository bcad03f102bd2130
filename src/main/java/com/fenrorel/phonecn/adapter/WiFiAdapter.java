/*
 * Shows Wi-Fi scan results as rows with the SSID, a lock icon and a signal-strength icon. Row 0 is
 * drawn as the connected network when its SSID equals connectedWiFiSSID: the name is orange, the
 * icon comes from the connected set, and the lock is hidden. Every other row gets a grey name, a
 * lock unless FTWifiHelper.getWiFiType returns 1, and a signal icon from getWifiSignalFlag. The
 * caller supplies the list and the connected SSID, places the connected network first, and
 * notifies the adapter.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.wifi.FTWifiHelper;

import java.util.List;

public class WiFiAdapter extends BaseAdapter {
    private Context context;
    private List<ScanResult> wifiList;
    /**
     * Holds the item of the most recent getView call. It is shared between calls, so it is
     * meaningful only within a single getView.
     */
    private ScanResult scanResult;
    private FTWifiHelper wifiHelper;
    private String connectedWiFiSSID;

    public WiFiAdapter(Context context) {
        this.context = context;
        // The Wi-Fi helper is fetched once and reused to classify each result's security type.
        wifiHelper = FTWifiHelper.getInstance(context);
    }

    public void setWifiList(List<ScanResult> wifiList) {
        this.wifiList = wifiList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView can be drawn before setWifiList is
        // called.
        if (wifiList != null) {
            return wifiList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (wifiList != null) {
            return wifiList.get(position);
        } else {
            return null;
        }
    }

    public void setConnectedWiFiSSID(String connectedWiFiSSID) {
        this.connectedWiFiSSID = connectedWiFiSSID;
    }

    public String getConnectedWiFiSSID() {
        return this.connectedWiFiSSID;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list is read with no null check, which relies on getCount returning 0 until
        // setWifiList has been called.
        scanResult = wifiList.get(position);
        WiFiViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new WiFiViewHolder();
            convertView = View.inflate(context, R.layout.wifi_item_layout, null);
            viewHolder.wifiName = (TextView) convertView.findViewById(R.id.setting_wifi_name);
            viewHolder.wifiLock = (ImageView) convertView.findViewById(R.id.wifi_lock_icon);
            viewHolder.wifiSignal = (ImageView) convertView.findViewById(R.id.wifi_signal_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WiFiViewHolder) convertView.getTag();
        }
        viewHolder.wifiName.setText(wifiList.get(position).SSID);

        // getWiFiType returning 1 is treated as a network without a lock. Every other type shows
        // the lock.
        if (wifiHelper.getWiFiType(scanResult) == 1) {
            viewHolder.wifiLock.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.wifiLock.setVisibility(View.VISIBLE);
        }

        // All three conditions are needed. A network with the connected SSID at any position other
        // than 0 is drawn as an ordinary row.
        if (connectedWiFiSSID != null && position == 0 && connectedWiFiSSID.equals(scanResult.SSID)) {
            LogUtil.getInstance().d("FTphone_log_key_wifi_ssid", "connectedWiFiSSID : " + connectedWiFiSSID);
            viewHolder.wifiName.setTextColor(context.getResources().getColor(R.color.orange_color));
            viewHolder.wifiSignal.setImageResource(getWifiConnectedFlag(scanResult.level));
            viewHolder.wifiLock.setVisibility(View.INVISIBLE);

        } else {
            viewHolder.wifiName.setTextColor(context.getResources().getColor(R.color.time_text_gray));
            // Both the colour and the lock visibility are reset here, because a reused view may
            // have come from the highlighted row 0.
            viewHolder.wifiLock.setVisibility(wifiHelper.getWiFiType(scanResult) == 1 ? View.INVISIBLE : View.VISIBLE);
            viewHolder.wifiSignal.setImageResource(getWifiSignalFlag(wifiHelper.getWiFiType(scanResult), scanResult.level));
        }


        return convertView;
    }

    /**
     * Levels are in dBm, and each lower bound is inclusive. For example, -50 gives
     * wifi_connected00, -55 still gives 00, -70 gives 01, -80 still gives 01, and -90 gives 02.
     */
    private int getWifiConnectedFlag(int level) {
        if (level >= -55) {
            return R.mipmap.wifi_connected00;
        } else if (level < -55 && -80 <= level) {
            return R.mipmap.wifi_connected01;
        } else if (level < -80) {
            return R.mipmap.wifi_connected02;
        }
        return R.mipmap.wifi_connected00;
    }

    /**
     * For example, type 2 at -75 dBm falls into the -70 to -80 band and gets wifi_rarely_signal.
     * Type 1 at any level gets wifi_half_signal.
     */
    public int getWifiSignalFlag(int wifiType, int level) {

        // Only wifi types 2 and 3 get a level-dependent icon
        switch (wifiType) {
            case 2:
            case 3:
                if (level >= -50) {
                    return R.mipmap.wifi_full_signal;
                } else if (level < -50 && -70 <= level) {
                    return R.mipmap.wifi_half_signal;
                } else if (level < -70 && -80 <= level) {
                    return R.mipmap.wifi_rarely_signal;
                } else if (level < -80) {
                    return R.mipmap.wifi_no_signal;
                }
                break;
            default:
                break;
        }
        // Any other type gets the half-signal icon whatever its level.
        return R.mipmap.wifi_half_signal;
    }

    private class WiFiViewHolder {

        TextView wifiName;
        ImageView wifiLock;
        ImageView wifiSignal;
    }

}
