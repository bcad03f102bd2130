/*
 * Process-wide helper over the system Wi-Fi and connectivity services. One lazily created instance
 * keeps both managers and a signal-strength comparator. Its methods switch Wi-Fi on and scan,
 * report connection state, SSID and band, and list scan results with the connected network first.
 * They also add, connect or remove saved networks built by createWifiInfo. Saved networks use the
 * quoted SSID form, while scan results and getConnectedSSID use the bare name. The connect mode
 * and last credentials live in the private WIFI_DATA_FILE preferences, reached through the static
 * FTManagers.context rather than the context given to getInstance.
 */
package com.fenrorel.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.FTLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FTWifiHelper {

    /**
     * These values equal the literals getWiFiType returns and select the createWifiInfo branch;
     * any other value leaves only the SSID set.
     */
    public static final int WIFI_CIPHER_NO_PASS = 1;
    public static final int WIFI_CIPHER_WEP = 2;
    public static final int WIFI_CIPHER_WPA = 3;

    /**
     * Values stored by putConnectMode; getConnectMode falls back to CONNECT_CUBE_NETWORK when none
     * has been saved.
     */
    public static final int CONNECT_WIFI_NETWORK = 100;//连接外网wifi
    public static final int CONNECT_CUBE_NETWORK = 101;//连接Cube热点

    public final static String WIFI_CONNECT_MODE_KEY = "WIFI_CONNECT_MODE_KEY";// 连接wifi的模式
    /**
     * Name of the private preferences file holding the mode and credential keys.
     */
    public final static String WIFI_DATA_FILE = "WIFI_DATA_FILE";

    public final static String WIFI_SSID_KEY = "WIFI_SSID_KEY";// 连接wifi的SSID
    public final static String WIFI_PASSWORD_KEY = "WIFI_PASSWORD_KEY";// 连接wifi的密码
    public final static String WIFI_TYPE_KEY = "WIFI_TYPE_KEY";// 连接wifi的类型

    private WifiManager wifiManager;
    private ConnectivityManager connManager;
    private Comparator<ScanResult> wifiComparator;

    /**
     * Created and read only inside the synchronized getInstance, and then held for the life of the
     * process.
     */
    private static FTWifiHelper instance;

    /**
     * Both services come from the application context, and the passed context itself is not
     * stored.
     */
    private FTWifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 按信号强度从强到弱排序
        wifiComparator = new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult result1, ScanResult result2) {
                // The arguments are swapped for descending order, so a -40 dBm result sorts before
                // a -70 dBm one.
                return Integer.compare(result2.level, result1.level);
            }
        };
    }

    /**
     * Only the first caller's context is used; later arguments are ignored once the instance
     * exists.
     */
    public static synchronized FTWifiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FTWifiHelper(context);
        }
        return instance;
    }

    /**
     * The scan is requested before Wi-Fi is switched on, and nothing happens when WifiManager was
     * unavailable.
     */
    public void openWifi() {
        if (wifiManager != null) {
            startScan();
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        }
    }

    public void startScan() {
        wifiManager.startScan();
    }

    /**
     * 是否连接网络
     *
     * @return
     */
    public boolean isWifiConnected() {
        boolean flag = false;
        // Type 1 is ConnectivityManager.TYPE_WIFI, so a mobile data connection counts as not
        // connected.
        NetworkInfo networkInfo = connManager.getNetworkInfo(1);
        // Both lines only log; the result depends solely on the Wi-Fi NetworkInfo.
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "extraInfo 1: " + connManager.getActiveNetworkInfo());
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "extraInfo 2: " + networkInfo);
        if ((networkInfo != null) && (networkInfo.isConnected())) {
            flag = true;
        }
        return flag;
    }

    /**
     * The other name callers use for isWifiConnected.
     */
    public boolean isConnectWifi() {
        return isWifiConnected();
    }

    /**
     * Link speed of the current Wi-Fi connection in Mbps.
     */
    public int getWiFiSpeed() {
        return getCurrentWifiInfo().getLinkSpeed();
    }

    public WifiInfo getCurrentWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * 断开连接
     */
    public void disconnectWifi() {
        // The id is read before the connection check. The steps disable and disconnect the
        // network, then delete its saved entry and persist the change, so the device does not
        // rejoin it by itself.
        WifiInfo wifiInfo = getCurrentWifiInfo();
        int networkId = wifiInfo.getNetworkId();
        if (!isWifiConnected())
            return;
        if (networkId < 0)// 小于0 是已经断开连接
            return;
        wifiManager.disableNetwork(networkId);
        wifiManager.disconnect();
        wifiManager.removeNetwork(networkId);
        wifiManager.saveConfiguration();
    }

    /**
     * 获取当前连接ssid
     *
     * @return 当未连接的时候就会返回空字符串
     */
    public String getConnectedSSID() {
        // Starts empty so a disconnected device yields an empty string; WifiManager reports
        // <unknown ssid> when it cannot name the network, and that triggers the NetworkInfo
        // extra-info fallback.
        String str = "";
        if (isWifiConnected()) {
            str = getSSIDByWifiManager();
            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "getSSIDByWifiManager:" + str);
            if (str.contains("unknown")) {
                str = getSSIDByConnectivityManager();
                FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "getSSIDByConnectivityManager:" + str);
            }
        }
        return convertSSID(str);
    }

    /**
     * Strips one pair of surrounding double quotes, so a quoted Home becomes Home; null or empty
     * input gives an empty string, and unquoted names pass unchanged.
     */
    private String convertSSID(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return "";
        }
        if ((ssid.startsWith("\"")) && ((ssid.endsWith("\""))))
            return ssid.substring(1, ssid.length() - 1);
        return ssid;
    }

    /**
     * Android way
     *
     * @return
     */
    private String getSSIDByWifiManager() {
        // WifiInfo.getSSID quotes names that decode as text, which is why getConnectedSSID passes
        // the result through convertSSID.
        return wifiManager.getConnectionInfo().getSSID();
    }

    /**
     * Can return null when the extra info is missing; convertSSID turns that into an empty string.
     */
    private String getSSIDByConnectivityManager() {
        String str = "";
        NetworkInfo networkInfo = connManager.getNetworkInfo(1);
        if (networkInfo != null) {
            str = networkInfo.getExtraInfo();
        }
        return str;
    }

    /**
     * 获取扫描的wifi信息
     *
     * @return
     */
    public List<ScanResult> getScanResults() {
        // Copies the system list so that sorting leaves it untouched.
        ArrayList scanList = new ArrayList(wifiManager.getScanResults());
        List resultList = new ArrayList();
        if ((!scanList.isEmpty()) && (wifiComparator != null))
            Collections.sort(scanList, wifiComparator);
        // Each result named like the connected network is inserted at the head, and the rest keep
        // strength order. Connected to Home with sorted [Office -40, Home -55, Cafe -70], the
        // result is [Home, Office, Cafe]. When disconnected the name is empty, so only results
        // with an empty SSID move forward. Several matches end up at the head in reverse strength
        // order.
        String str = getConnectedSSID();
        Iterator iterator = scanList.iterator();
        while (iterator.hasNext()) {
            ScanResult scanResult = (ScanResult) iterator.next();
            if (scanResult.SSID.equals(str))
                resultList.add(0, scanResult);
            else
                resultList.add(scanResult);
        }
        return resultList;
    }

    /**
     * Capabilities are lower-cased and wpa is checked before wep, so [WPA2-PSK-CCMP][ESS] gives 3
     * and a string with neither gives 1 for open.
     */
    public int getWiFiType(ScanResult scanResult) {
        String str = scanResult.capabilities.toLowerCase();
        if (str.contains("wpa"))
            return 3;
        if (str.contains("wep"))
            return 2;
        return 1;
    }

    /**
     * Unlike connect, this keeps any earlier entry with the same SSID and does not save the
     * configuration; it returns reconnect()'s result, not whether the network was added.
     */
    public boolean connectCubeAp(String ssid, String password, int type) {

        int netId = wifiManager.addNetwork(createWifiInfo(ssid, password, type));
        wifiManager.enableNetwork(netId, true);

        return wifiManager.reconnect();
    }

    /**
     * 链接WIFI
     *
     * @param ssid     SSID
     * @param password password
     * @param type     wifi type
     */
    public void connect(String ssid, String password, int type) {
        // The new entry is built first so its quoted SSID can be matched against the saved ones.
        WifiConfiguration wifiConfiguration = createWifiInfo(ssid, password, type);
        List configuredList = new ArrayList();
        List configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            configuredList.addAll(configuredNetworks);
            Iterator iterator = configuredList.iterator();
            while (true) {
                if (!iterator.hasNext())
                    break;
                WifiConfiguration configured = (WifiConfiguration) iterator.next();
                // Both SSIDs are in quoted form; any valid networkId, including 0, is removed.
                if ((wifiConfiguration.SSID.equals(configured.SSID)) &&
                        (configured.networkId >= 0)) {
                    wifiManager.removeNetwork(configured.networkId);
                }
            }
        }

        // The fresh entry is added and then enabled with true, which asks the system to connect to
        // it, and the list is persisted; the caller gets no result.
        int netId = wifiManager.addNetwork(wifiConfiguration);
        wifiManager.enableNetwork(netId, true);
        wifiManager.saveConfiguration();
    }

    /**
     * 删除CubeAP
     *
     * @param cubeAP
     */
    public void removeCubeAP(String cubeAP) {
        // Null is ignored. wc.SSID is compared as stored, so cubeAP must be in the same
        // double-quoted form that createWifiInfo writes.
        if (cubeAP == null) {
            return;
        }

        List configuredList = new ArrayList();
        try {
            // If getConfiguredNetworks returns null, addAll throws and the catch only prints the
            // trace.
            configuredList.addAll(wifiManager.getConfiguredNetworks());
            if (configuredList != null && configuredList.size() > 0) {
                for (Iterator iterator = configuredList.iterator(); iterator.hasNext(); ) {

                    WifiConfiguration wc = (WifiConfiguration) iterator.next();
                    if (!wc.SSID.equals(cubeAP)) {
                        continue;
                    }

                    if (wc.networkId >= 0) {
                        Log.d("FTLinkMessage", "removeCubeAP: " + cubeAP);
                        wifiManager.removeNetwork(wc.networkId);
                        wifiManager.saveConfiguration();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Removes saved networks one at a time and saves after each; a null list ends in the catch, as
     * in removeCubeAP.
     */
    public void clearAllWifiInfo() {
        List configuredList = new ArrayList();
        try {
            configuredList.addAll(wifiManager.getConfiguredNetworks());
            if (configuredList != null && configuredList.size() > 0) {
                for (Iterator iterator = configuredList.iterator(); iterator.hasNext(); ) {

                    WifiConfiguration wc = (WifiConfiguration) iterator.next();
                    // Only ids above 0 are removed, so the entry with id 0 stays, whereas connect
                    // and removeCubeAP also remove id 0.
                    if (wc.networkId > 0) {
                        wifiManager.removeNetwork(wc.networkId);
                        wifiManager.saveConfiguration();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from an empty configuration with every bit set cleared and the SSID wrapped in
     * quotes; the bit indices follow the WifiConfiguration constant classes.
     */
    public WifiConfiguration createWifiInfo(String ssid, String password, int wifiType) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.allowedAuthAlgorithms.clear();
        wifiConfiguration.allowedGroupCiphers.clear();
        wifiConfiguration.allowedKeyManagement.clear();
        wifiConfiguration.allowedPairwiseCiphers.clear();
        wifiConfiguration.allowedProtocols.clear();
        wifiConfiguration.SSID = "\"" + ssid + "\"";
        if (wifiType == WIFI_CIPHER_NO_PASS) {
            // KeyMgmt bit 0 is NONE, meaning an open network.
            wifiConfiguration.allowedKeyManagement.set(0);
        }
        if (wifiType == WIFI_CIPHER_WEP) {
            // For WEP, the key is quoted so it is read as text, OPEN and SHARED authentication are
            // allowed, and all four group ciphers (WEP40, WEP104, TKIP, CCMP) are set. Key slot 0
            // is used for sending.
            wifiConfiguration.hiddenSSID = true;
            wifiConfiguration.wepKeys[0] = ("\"" + password + "\"");
            wifiConfiguration.allowedAuthAlgorithms.set(0);
            wifiConfiguration.allowedAuthAlgorithms.set(1);
            wifiConfiguration.allowedGroupCiphers.set(3);
            wifiConfiguration.allowedGroupCiphers.set(2);
            wifiConfiguration.allowedGroupCiphers.set(0);
            wifiConfiguration.allowedGroupCiphers.set(1);
            wifiConfiguration.allowedKeyManagement.set(0);
            wifiConfiguration.wepTxKeyIndex = 0;
        }
        if (wifiType == WIFI_CIPHER_WPA) {
            // Quoting marks the key as a passphrase, so abc12345 is stored with quotes around it.
            // KeyMgmt bit 1 is WPA_PSK, TKIP and CCMP are allowed as group and pairwise ciphers,
            // and status 2 is Status.ENABLED. Both secured types also set hiddenSSID, so the SSID
            // is probed for directly.
            wifiConfiguration.preSharedKey = ("\"" + password + "\"");
            wifiConfiguration.hiddenSSID = true;
            wifiConfiguration.allowedAuthAlgorithms.set(0);
            wifiConfiguration.allowedGroupCiphers.set(2);
            wifiConfiguration.allowedKeyManagement.set(1);
            wifiConfiguration.allowedPairwiseCiphers.set(1);
            wifiConfiguration.allowedGroupCiphers.set(3);
            wifiConfiguration.allowedPairwiseCiphers.set(2);
            wifiConfiguration.status = 2;
        }
        return wifiConfiguration;
    }

    // 查看以前是否已经配置过这个网络
    private WifiConfiguration isExsits(String ssid) {
        List configuredList = wifiManager.getConfiguredNetworks();
        Iterator iterator = configuredList.iterator();
        while (iterator.hasNext()) {
            WifiConfiguration wifiConfiguration = (WifiConfiguration) iterator.next();
            if (wifiConfiguration.SSID.equals("\"" + ssid + "\"")) {
                return wifiConfiguration;
            }
        }
        return null;
    }

    // 保存当前连接的模式
    public void putConnectMode(int mode) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        SharedPreferences sp = FTManagers.context.getSharedPreferences(WIFI_DATA_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(WIFI_CONNECT_MODE_KEY, mode);
        editor.commit();
    }

    // 获取当前的wifi模式
    public int getConnectMode() {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(WIFI_DATA_FILE, Context.MODE_PRIVATE);
        return sp.getInt(WIFI_CONNECT_MODE_KEY, CONNECT_CUBE_NETWORK);
    }


    /**
     * A null password stores nothing at all and leaves the earlier SSID and type in place; an
     * empty password is stored.
     */
    public void putFTWifiInfo(String SSID, String pwd, int type) {
        if (pwd == null) {
            return;
        }
        SharedPreferences sp = FTManagers.context.getSharedPreferences(WIFI_DATA_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(WIFI_SSID_KEY, SSID);
        editor.putString(WIFI_PASSWORD_KEY, pwd);
        editor.putInt(WIFI_TYPE_KEY, type);
        editor.commit();
    }

    public FTWifiInfo getFTWifiInfo() {
        FTWifiInfo ftWifiInfo = new FTWifiInfo();
        SharedPreferences sp = FTManagers.context.getSharedPreferences(WIFI_DATA_FILE, Context.MODE_PRIVATE);
        // Missing keys give an empty SSID and password and type WIFI_CIPHER_WPA, replacing
        // FTWifiInfo's own -1 default.
        ftWifiInfo.setSSID(sp.getString(WIFI_SSID_KEY, ""));
        ftWifiInfo.setPwd(sp.getString(WIFI_PASSWORD_KEY, ""));
        ftWifiInfo.setType(sp.getInt(WIFI_TYPE_KEY, WIFI_CIPHER_WPA));
        return ftWifiInfo;
    }

    public boolean isWifi5G() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int freq;
        // getFrequency is used only above API 21. Otherwise the quotes are stripped from the SSID
        // and the frequency of the first scan result with that name is taken, whatever its band,
        // or 0 when none matches.
        if (Build.VERSION.SDK_INT > 21) {
            freq = wifiInfo.getFrequency();
        } else {
            String currentSSID = wifiInfo.getSSID();
            if (currentSSID != null && currentSSID.length() > 2) {
                currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
                freq = 0;
                Iterator iterator = wifiManager.getScanResults().iterator();

                while (iterator.hasNext()) {
                    ScanResult result = (ScanResult) iterator.next();
                    if (result.SSID.equals(currentSSID)) {
                        freq = result.frequency;
                        break;
                    }
                }
            } else {
                freq = 0;
            }
        }
        // Frequencies are in MHz and both bounds are exclusive: 2437 gives false, 5180 gives true,
        // and the 0 from a failed lookup gives false.
        return freq > 4900 && freq < 5900;
    }

    /**
     * Value holder for stored credentials; a new instance has empty strings and type -1 until its
     * fields are set.
     */
    public static class FTWifiInfo {
        private String SSID;
        private String pwd;
        private int type;

        public FTWifiInfo() {
            super();
            SSID = "";
            pwd = "";
            type = -1;
        }

        public String getSSID() {
            return SSID;
        }

        public void setSSID(String sSID) {
            SSID = sSID;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
