/*
 * Singleton that owns the NFC adapter for one Activity, turns on foreground dispatch and NfcV
 * reader mode, and reads each NfcV tag it finds on a background thread. A read runs getSystemInfo,
 * optionally presents a sector password, then getDeviceInfo and getPowerStatus. getDeviceInfo
 * classifies the parsed bytes by model through deviceClassificationMap into a Zwave, Bluetooth,
 * box or base device model. Progress and outcome reach the app as broadcasts sent from the stored
 * Activity, and the raw device bytes also go to an optional listener. init must run before resume
 * and pause, and static flags change verification, password and sound behaviour for later reads.
 */
package com.fenrorel.nfc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;

import com.fenrorel.nfc.cmd.NfcCommand;
import com.fenrorel.nfc.ecc.FenrorelEcc;
import com.fenrorel.nfc.model.NfcInfo;
import com.fenrorel.nfc.model.NfcTag;
import com.fenrorel.nfc.model.PowerStatus;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.nfc.model.info.DeviceBluetooth;
import com.fenrorel.nfc.model.info.DeviceBox;
import com.fenrorel.nfc.model.info.DeviceInfoHelper;
import com.fenrorel.nfc.model.info.DeviceZwave;
import com.fenrorel.nfc.util.ConvertHelper;
import com.fenrorel.nfc.util.EnumErrorCode;
import com.fenrorel.nfc.util.FTLogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * NFC 管理类，自动识别 NFC 设备信息，并且提供信息操作（写密码，锁扇区，判断电源状态）。
 * 操作Zwave 设备，返回带有Zwave 信息模型，操作 Bluetooth 设备返回带有Bluetooth 信息模型
 * 操作Box 设备信息，返回带有Box 信息模型
 */
public class NfcManager {

    // 包内自动识别类型
    public static final String ACTION_NFC_ZWAVE_INFO = "fenrorel.intent.action.zwave.zwaveinfo";
    public static final String ACTION_NFC_BLUETOOTH_INFO = "fenrorel.intent.action.bluetooth.bluetoothinfo";
    public static final String ACTION_NFC_CUBE_BOX_INFO = "fenrorel.intent.action.box.bluetoothinfo";
    // 非法设备广播
    public static final String ACTION_NFC_DISCOVERED_ILLEGAL_DEVICE = "fenrorel.intent.action.nfc.illegal.device";
    /**
     * Sent when the data passes the status and verification checks but DeviceInfoHelper cannot
     * parse it into a map.
     */
    public static final String ACTION_NFC_MODEL_NOT_IDENTIFY = "fenrorel.intent.action.model.not.identify";
    // 发现 NFC 标签信息广播完成，正常信息发送广播，非法设备广播和非指定模块广播不会发送
    public static final String ACTION_NFC_DISCOVERED_FINISH = "fenrorel.intent.action.nfc.DISCOVERED_FINISH";
    // 通过extra传递数据的key
    public static final String EXTRA_NFC_ZWAVE_SEND_KEY = "extra_nfc_zwave_send_key";
    public static final String EXTRA_NFC_BLUETOOTH_SEND_KEY = "extra_nfc_bluetooth_send_key";
    public static final String EXTRA_NFC_CUBE_BOX_SEND_KEY = "extra_nfc_cube_box_send_key";

    // NFC 管理员
    private static NfcManager instance;

    // 发现 NFC 设备时发送的广播
    public static final String ACTION_NFC_DISCOVERED = "fenrorel.intent.action.nfc.DISCOVERED";
    // debug 是否做内容校验的时候， DEBUG_VERIFY为true 做校验， DEBUG_VERIFY为 false 仅仅判断能否正确解析数据
    private static boolean DEBUG_VERIFY = false;
    // 是否在读取前提交扇区密码
    private static boolean DEBUG_PASSWORD = true;
    // 是否开启 NFC 的声音震动
    private static boolean DEBUG_SOUNDS = false;
    // NFC 的管理器
    private static NfcAdapter nfcAdapter;
    // 包ID 最小值
    private static final short MIN_PACKAGEID = 1;
    // 包ID 最大值
    private static final short MAX_PACKAGEID = 127;
    // NFC 的TAG
    public static final String TAG = "FENROREL_NfcManager";
    // 设备型号与所属类型的映射：cu : 盒子， zw : zwave 模块， bt : 蓝牙网关， b : 基础设备
    public static HashMap<String, String> deviceClassificationMap = new HashMap<String, String>();

    // 设备类型分类
    static {
        // Keys must equal getSimpleModel() of the parsed device exactly. A model missing here
        // makes getDeviceInfo return false, and a repeated key would replace the earlier category.
        try {
            deviceClassificationMap.put("FT136", "cu");
            deviceClassificationMap.put("FT101", "cu");
            deviceClassificationMap.put("FT102", "zw");
            deviceClassificationMap.put("FT103", "zw");
            deviceClassificationMap.put("FT100", "zw");
            deviceClassificationMap.put("FT096", "zw");
            deviceClassificationMap.put("FT174", "zw");
            deviceClassificationMap.put("FT145", "zw");
            deviceClassificationMap.put("FT098", "zw");
            deviceClassificationMap.put("FT099", "zw");
            deviceClassificationMap.put("FT112", "zw");
            deviceClassificationMap.put("FT113", "zw");
            deviceClassificationMap.put("FT118", "zw");
            deviceClassificationMap.put("FT121", "zw");
            deviceClassificationMap.put("FT169", "zw");
            deviceClassificationMap.put("FT132", "zw");
            deviceClassificationMap.put("FT141", "zw");
            deviceClassificationMap.put("FT147", "zw");
            deviceClassificationMap.put("FT165", "zw");
            deviceClassificationMap.put("FT149", "zw");
            deviceClassificationMap.put("FT163", "zw");
            deviceClassificationMap.put("FT111", "zw");
            deviceClassificationMap.put("FT014", "zw");
            deviceClassificationMap.put("FT050", "zw");
            deviceClassificationMap.put("FT070", "zw");
            deviceClassificationMap.put("XDYA005", "zw");
            deviceClassificationMap.put("FT139", "zw");
            deviceClassificationMap.put("FT153", "zw");
            deviceClassificationMap.put("FT156", "zw");
            deviceClassificationMap.put("FT179", "zw");
            deviceClassificationMap.put("FT037", "zw");
            deviceClassificationMap.put("FT143", "zw");
            deviceClassificationMap.put("FT190", "zw");
            deviceClassificationMap.put("FT157", "zw");
            deviceClassificationMap.put("FT154", "zw");
            deviceClassificationMap.put("FT152", "zw");
            deviceClassificationMap.put("FT180", "zw");
            deviceClassificationMap.put("FT155", "zw");
            deviceClassificationMap.put("FT138", "zw");
            deviceClassificationMap.put("FT181", "zw");
            deviceClassificationMap.put("FT116", "zw");
            deviceClassificationMap.put("FT140", "zw");
            deviceClassificationMap.put("FT122", "zw");
            deviceClassificationMap.put("FT129", "zw");
            deviceClassificationMap.put("FT130", "zw");
            deviceClassificationMap.put("FT185", "zw");
            deviceClassificationMap.put("FT001", "zw");
            deviceClassificationMap.put("FT104", "bt");
            deviceClassificationMap.put("FT109", "b");
            deviceClassificationMap.put("FT115", "b");
        } catch (Exception e) {
            FTLogUtil.getInstance().e(e);
        }
    }

    /**
     * Returns null for any model not in the table; getDeviceInfo treats that case as an
     * unsupported device.
     */
    public static String getDeviceTypeByModel(String model) {
        return deviceClassificationMap.get(model);
    }

    /**
     * Holds the last issued ID; starting at 0 makes the first getPackageID call return 1.
     */
    private byte packageId = 0;// 包ID
    /**
     * Mirrors the value most recently returned by getPackageID.
     */
    protected byte curPackageID = 0;// 当前包ID
    /**
     * Receives the device bytes after the status byte is stripped, before verification or parsing.
     */
    private NfcOriginalInformationListener mInformationListener;// ft 模块原始信息接受监听器
    /**
     * Filled by getDeviceInfo and reset to null once it has gone out in the finish broadcast.
     */
    protected BaseDevice deviceInfo = null;// 设备信息
    /**
     * Parsed system-information response, sent as the nfcinfo extra of the finish broadcast.
     */
    protected NfcInfo nfcInfo = null;// NFC标签信息
    /**
     * Result of the last successful power check; its status is copied into deviceInfo before
     * broadcasting.
     */
    protected PowerStatus powerStatus = null;// 电源状态
    /**
     * Last Activity passed to init, resume or pause, used as the context for every broadcast and
     * for reader mode.
     */
    private Activity activity;// Activity
    /**
     * Replaced by a fresh NfcTag for each discovered NfcV tag and shared by all command methods.
     * Before any tag is seen it is null, so the public command methods hit an exception inside
     * their try and return false.
     */
    protected NfcTag nfcTag = null;// nfcTag

    // NFC 读取模块
    private static String[][] TECHLISTS;
    private static IntentFilter[] FILTERS;

    static {
        // The IntentFilter constructor that takes a data type declares MalformedMimeTypeException,
        // so the try is required; if it fails, the arrays stay null.
        try {
            // The tech list limits foreground dispatch to tags that expose NfcV.
            TECHLISTS = new String[][]{new String[]{NfcV.class.getName()}};
            FILTERS = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED, "*/*")};
        } catch (Exception e) {
            FTLogUtil.getInstance().e(e);
        }

    };

    /**
     * Invoked from getDeviceInfo inside the read task's doInBackground, so the callback runs on a
     * background thread.
     */
    public interface NfcOriginalInformationListener {
        public void onReceiver(byte[] bytes);
    }

    /**
     * 获取下一个包ID，在 1-127 之间循环递增
     */
    public byte getPackageID() {
        // At 127 the next call wraps to 1, so the sequence runs 1, 2, …, 127, 1 and the signed
        // byte never overflows.
        if (packageId >= MAX_PACKAGEID) {
            packageId = MIN_PACKAGEID;
        } else {
            packageId += 0x01;
        }
        curPackageID = packageId;
        return packageId;
    }

    protected NfcTag getNfcTag() {
        return nfcTag;
    }

    /**
     * Private, so getInstance is the only way to get a manager and all callers share one tag and
     * device state.
     */
    private NfcManager() {
    }
    /**
     * 获取 NfcManager 实例化对象
     *
     * @return 返回 NfcManager 对象
     */
    public static synchronized NfcManager getInstance() {
        // Created lazily under the class lock, so concurrent first calls still yield a single
        // instance.
        if (instance == null) {
            instance = new NfcManager();
        }
        return instance;
    }

    /**
     * debug 是否做内容校验的时候， DEBUG_VERIFY为true 做校验， DEBUG_VERIFY为false 仅仅判断能否正确解析数据
     *
     * @param debug true or false
     */
    public static void setOriginalVerify(boolean debug) {
        // With false, the || in getDeviceInfo skips FenrorelEcc.checkDevice entirely on the next
        // read.
        DEBUG_VERIFY = debug;
    }

    /**
     * NFC 是否在读取前提交扇区密码
     *
     * @param debug true : 开启对密码操作  false : 关闭对密码操作
     */
    public static void setPasswordVerify(boolean debug) {
        // Read inside each new tag's background task, before device info is fetched.
        DEBUG_PASSWORD = debug;
    }

    /**
     * 开启是否有 NFC 音效
     *
     * @param openOrClose true : 开启  false : 关闭
     */
    public static void setSounds(boolean openOrClose) {
        // Read only when enableReaderMode builds its flags, so a change applies from the next
        // resume.
        DEBUG_SOUNDS = openOrClose;
    }

    /**
     * 初始化
     *
     * @param activity
     * @throws NfcException
     */
    public void init(Activity activity) throws NfcException {
        // The activity is stored even if the checks below throw.
        this.activity = activity;
        // The adapter is static and looked up once; later init calls reuse it and only re-check
        // that NFC is enabled.
        if (nfcAdapter == null) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        }
        // 判断设备必须支持 NFC
        if (nfcAdapter == null) {
            // The NFC_UNAVAILABLE code lets callers tell a device without an NFC adapter apart
            // from one where NFC is switched off.
            FTLogUtil.getInstance().e("NFC, not with this equipment");
            throw new NfcException("NFC, not with this equipment", EnumErrorCode.NFC_UNAVAILABLE.getValue());
        }
        // 判断 NFC 功能开启
        if (!nfcAdapter.isEnabled()) {
            FTLogUtil.getInstance().e("NFC function is not enabled,Please enable NFC function in the system.");
            throw new NfcException("NFC function is not enabled,Please enable NFC function in the system.", EnumErrorCode.NFC_NOT_ENABLED.getValue());
        }
    }

    /**
     * 处理 NFC 发现标签的 Intent，是 NfcV 标签时开始读取
     *
     * @param intent
     */
    public void setIntent(Intent intent) throws NfcException {
        Tag tag = null;
        try {
            // Tech-discovered and tag-discovered intents both take the tag from the same extra.
            // Any other action is only logged, which leaves tag null so no read starts.
            if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
                tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            } else if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
                tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            } else {
                FTLogUtil.getInstance().v(intent.getAction());
            }
            // NfcV.get returns null for tags without NfcV, so other tag types are ignored
            // silently.
            if (tag != null && NfcV.get(tag) != null) {
                nfcTag = new NfcTag();
                nfcTag.setCurrentTag(tag);
                syncRequestRead(tag);
            }
        } catch (Exception e) {
            FTLogUtil.getInstance().e(e);
            // Any failure, including a null intent, is logged and rethrown wrapped, with the
            // default status code of -1.
            throw new NfcException(e);
        }
    }

    /**
     * The synchronized modifier covers only creating and starting the task. The read steps run
     * later on a background thread against the shared nfcTag field.
     */
    protected synchronized void syncRequestRead(final Tag tag) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... arg0) {
                // 获取标签系统信息
                getSystemInfo();
                // 提交扇区密码
                if (DEBUG_PASSWORD) {
                    // A failed password submission is not checked; the read continues either way.
                    setPresentPassword(new byte[]{0x00, 0x00, 0x00, 0x00});
                }
                // Only device info and power status decide the outcome. && skips the power check
                // when device info fails, and the system-info result is ignored.
                return getDeviceInfo() && getPowerStatus();
            }

            @Override
            protected void onPostExecute(Boolean returnResult) {
                // Runs on the main thread. On failure nothing is broadcast here, so any broadcasts
                // sent earlier by getDeviceInfo are the only signal.
                if (returnResult && deviceInfo != null) {
                    // powerStatus is set here because getPowerStatus only returns true after
                    // creating it.
                    deviceInfo.setPowerStatus(powerStatus.getStatus());
                    Intent intent = new Intent(ACTION_NFC_DISCOVERED_FINISH);
                    intent.putExtra("nfcinfo", nfcInfo);
                    intent.putExtra("basicInfo", deviceInfo);
                    activity.sendBroadcast(intent);
                    // Clearing the field keeps the next read from reusing this device model.
                    deviceInfo = null;
                }
            }
        }.execute();
    }

    /**
     * 激活读取模块，必须要在Activity周期回调onResume 中调用，如果不调用就无法进入NFC 扫描模式
     *
     * @param activity
     */
    public void resume(Activity activity) {
        this.activity = activity;
        if (nfcAdapter != null) {
            // FLAG_ACTIVITY_SINGLE_TOP sends the tag intent to the running instance of this
            // Activity instead of starting a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this.activity, 0, new Intent(this.activity, this.activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            nfcAdapter.enableForegroundDispatch(this.activity, pendingIntent, FILTERS, TECHLISTS);
            // While reader mode is on, NfcV tags arrive through MyReaderCallback rather than as
            // intents.
            enableReaderMode(); // 开启 ReaderMode
        }
    }

    /**
     * 关闭读取模块，必须要在Activity周期回调onPause 中调用
     *
     * @param activity
     */
    public void pause(Activity activity) {
        this.activity = activity;
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this.activity);
            // Both disable calls apply to the foreground Activity, which is why this belongs in
            // onPause.
            disableReaderMode(); // 关闭 ReaderMode
        }
    }

    @TargetApi(19)
    private void enableReaderMode() {
        // With DEBUG_SOUNDS false the flags are FLAG_READER_NO_PLATFORM_SOUNDS |
        // FLAG_READER_NFC_V; with it true, only FLAG_READER_NFC_V. Either way only NfcV tags are
        // polled for.
        int nfcFlags = (DEBUG_SOUNDS ? 0 : NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS) | NfcAdapter.FLAG_READER_NFC_V;
        if (nfcAdapter != null) {
            // A new callback object is registered on every resume; the null extras bundle leaves
            // reader options at their defaults.
            nfcAdapter.enableReaderMode(activity, new MyReaderCallback(), nfcFlags, null);
        }
    }

    /**
     * ReaderMode 下发现标签的回调
     */
    @TargetApi(19)
    private class MyReaderCallback implements NfcAdapter.ReaderCallback {
        @Override
        public void onTagDiscovered(Tag tag) {
            // Not called on the main thread. It replaces nfcTag and starts the same read path as
            // setIntent.
            if (NfcV.get(tag) != null) {
                nfcTag = new NfcTag();
                nfcTag.setCurrentTag(tag);
                syncRequestRead(tag);
            }
        }
    }

    @TargetApi(19)
    private void disableReaderMode() {
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(activity);
        }
    }

    /**
     * 获取FT模块的信息
     */
    private boolean getDeviceInfo() {
        // Returns true only when the status byte is 0x00, the optional check passes, the map
        // parses and the model maps to a known category.
        boolean returnResult = false;
        try {
            // A null nfcTag throws here and ends in the catch, returning false.
            if (NfcV.get(nfcTag.getCurrentTag()) != null) {
                byte[] deviceInfo = getDeviceInfoBytes();
                FTLogUtil.getInstance().d("NFC_MODULE", "设备信息：" + new String(deviceInfo) + "LEN:" + deviceInfo.length);
                FTLogUtil.getInstance().d("NFC_MODULE", "设备信息Bytes：" + Arrays.toString(deviceInfo));
                // Byte 0 is the response status, and any other value returns false with no
                // broadcast. The following in-place copy shifts left without shrinking, so the
                // last byte stays duplicated: {0x00,A,B,C} becomes {A,B,C,C}.
                if (deviceInfo[0] == 0x00) {
                    // 开始扫描设备
                    sendDiscoveredBroadcast();
                    // 去掉首字节状态码
                    System.arraycopy(deviceInfo, 1, deviceInfo, 0, deviceInfo.length - 1);
                    // 发送原始的数据
                    sendDeviceOriginalData(deviceInfo);
                    // 如果设备验证通过就进入设备数据整理阶段
                    if (!DEBUG_VERIFY || FenrorelEcc.checkDevice(deviceInfo)) {
                        // Reached when verification is off or checkDevice accepts the bytes,
                        // because || only runs checkDevice when DEBUG_VERIFY is true.
                        Map info = DeviceInfoHelper.BytesToMap(deviceInfo);
                        if (info == null) {
                            // 信息无法解析，发送无法识别广播
                            sendnotIdentifyDeviceBroadcast();
                            return returnResult;
                        }
                        // Built first to read the simple model for the lookup; for the base
                        // category it becomes the result itself.
                        BaseDevice device = new BaseDevice(info);
                        // 获取设备所属类型 cu : 盒子， zw : zwave 模块， bt : 蓝牙网关， b : 基础设备
                        String deviceType = deviceClassificationMap.get(device.getSimpleModel());
                        // No dedicated broadcast is sent, but the listener and the discovered
                        // broadcast have already fired.
                        if (deviceType == null) {
                            // 设备类型没有在 HashMap 容器中定义
                            returnResult = false;
                            return returnResult;
                        }
                        // The switch compares Strings with equals, and each category builds its
                        // own model from the same parsed map.
                        switch (deviceType) {
                            case "zw":
                                // Zwave 模块
                                this.deviceInfo = new DeviceZwave(info);
                                break;
                            case "bt":
                                // 蓝牙模块
                                this.deviceInfo = new DeviceBluetooth(info);
                                break;
                            case "cu":
                                // 盒子
                                this.deviceInfo = new DeviceBox(info);
                                break;
                            case "b":
                                // 基础设备信息
                                this.deviceInfo = device;
                                break;
                        }
                        // Set after the switch whichever case matched; onPostExecute still checks
                        // deviceInfo for null.
                        returnResult = true;
                    } else {
                        // 不是合法的设备，返回非法设备广播，并且返回false
                        sendIllegalDeviceBroadcast();
                        // Verification failure is the only path that sends the illegal-device
                        // broadcast.
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions, such as those from a null or empty response, are logged, and the method
            // returns false.
            FTLogUtil.getInstance().e(e);
            e.printStackTrace();
        }
        return returnResult;
    }

    /**
     * 把原始数据发送给监听器
     */
    private void sendDeviceOriginalData(byte[] data) {
        // Runs on the background read thread; a listener set later only sees subsequent reads.
        if (mInformationListener != null) {
            mInformationListener.onReceiver(data);
        }
    }

    private byte[] getDeviceInfoBytes() {
        byte[] deviceInfoBytes;
        // DeviceInfoHelper.readAll selects the path. When false, one multiple-block command starts
        // at address 0 with 0x1F. When true, the custom segmented read starts at address 0 with
        // 0x46.
        if (!DeviceInfoHelper.readAll) {
            // 通过单包读取数据信息
            deviceInfoBytes = NfcCommand.SendReadMultipleBlockCommand(nfcTag, new byte[]{0x00, 0x00}, (byte) 0x1F);
        } else {
            // 通过分包读取数据信息
            deviceInfoBytes = NfcCommand.SendReadMultipleBlockCommandCustom(nfcTag.getCurrentTag(), new byte[]{0x00, 0x00}, (byte) 0x46, nfcTag);
        }
        return deviceInfoBytes;
    }

    /**
     * The caller ignores this result. On success, nfcInfo is replaced and the shared tag receives
     * the uid, sizes and addressing flags.
     */
    private boolean getSystemInfo() {
        boolean returnStatus = false;
        try {
            if (NfcV.get(nfcTag.getCurrentTag()) != null) {
                // 获取标签系统信息
                byte[] resultData = NfcCommand.SendGetSystemInfoCommandCustom(nfcTag);
                FTLogUtil.getInstance().d("NFC_MODULE", "标签信息：" + ConvertHelper.toHexString(resultData));
                // Requires a 0x00 status and at least 12 bytes before NfcInfo parses the response.
                // A shorter or failed answer leaves nfcInfo as it was from the previous tag.
                if (resultData[0] == 0x00 && resultData.length >= 12) {
                    nfcInfo = new NfcInfo(resultData);
                    nfcTag.setUid(nfcInfo.getUid());
                    nfcTag.setManufacturer(nfcInfo.getManufacturer());
                    nfcTag.setProductName(nfcInfo.getProductName());
                    nfcTag.setDsfid(nfcInfo.getDsfid());
                    nfcTag.setAfi(nfcInfo.getAfi());
                    nfcTag.setMemorySize(nfcInfo.getMemorySize());
                    nfcTag.setBlockSize(nfcInfo.getBlockSize());
                    nfcTag.setIcReference(nfcInfo.getIcReference());
                    nfcTag.setBasedOnTwoBytesAddress(nfcInfo.isBasedOnTwoBytesAddress());
                    nfcTag.setMultipleReadSupported(nfcInfo.isMultipleReadSupported());
                    nfcTag.setMemoryExceed2048bytesSize(nfcInfo.isMemoryExceed2048bytesSize());
                    returnStatus = true;
                }
            }
        } catch (Exception e) {
            FTLogUtil.getInstance().e(e);
        }
        return returnStatus;
    }

    /**
     * 获取模块电源状态
     *
     * @return boolean
     */
    private boolean getPowerStatus() {
        boolean returnStatus = false;
        try {
            if (NfcV.get(nfcTag.getCurrentTag()) != null) {
                byte[] resultData = NfcCommand.SendCheckEHenableCommand(nfcTag.getCurrentTag());
                // Success needs status 0x00. Bit 0 of the second byte is the power flag, so 0x03
                // gives true and 0x02 gives false.
                if (resultData[0] == 0x00) {
                    powerStatus = new PowerStatus();
                    powerStatus.setStatus((resultData[1] & 0x01) == 1);
                    returnStatus = true;
                }
            }
        } catch (Exception e) {
            FTLogUtil.getInstance().e(e);
            e.printStackTrace();
        }
        FTLogUtil.getInstance().d("NFC_MODULE", "电源状态：" + returnStatus);
        return returnStatus;
    }

    /**
     * 写FT 模块的 密码
     *
     * @param mPassword byte[4]
     */
    public boolean setPassword(byte[] mPassword, byte type) {
        // Returns true only when the response's first byte is 0x00; a missing tag or any exception
        // gives false.
        boolean returnResult = false;
        try {
            if (NfcV.get(nfcTag.getCurrentTag()) != null) {
                // Here type comes before the password, while SendLockSectorCommand takes the
                // password first.
                byte[] sendPasswordObject = NfcCommand.SendWritePasswordCommand(nfcTag, type, mPassword);
                FTLogUtil.getInstance().d("NFC_MODULE", "写扇区密码：" + ConvertHelper.toHexString(sendPasswordObject));
                if (sendPasswordObject[0] == 0x00) {
                    returnResult = true;
                }
            }
        } catch (Exception e) {
            FTLogUtil.getInstance().e(e);
            e.printStackTrace();
        }
        return returnResult;
    }

    /**
     * 锁扇区
     *
     * @param mPassword byte[4]
     */
    public boolean setLockSector(byte[] mPassword, byte type) {
        // Same status rule as setPassword: true only on a 0x00 first byte, false on any exception
        // or missing tag.
        boolean returnResult = false;
        try {
            if (NfcV.get(nfcTag.getCurrentTag()) != null) {
                byte[] sendPasswordObject = NfcCommand.SendLockSectorCommand(nfcTag, mPassword, type);
                FTLogUtil.getInstance().d("NFC_MODULE", "锁扇区密码：" + ConvertHelper.toHexString(sendPasswordObject));
                if (sendPasswordObject[0] == 0x00) {
                    returnResult = true;
                }
            }
        } catch (Exception e) {
            FTLogUtil.getInstance().e(e);
            e.printStackTrace();
        }
        return returnResult;
    }

    /**
     * 提交FT 模块的扇区密码
     *
     * @param mPassword byte[4]
     */
    public boolean setPresentPassword(byte[] mPassword) {
        boolean returnResult = false;
        try {
            if (NfcV.get(nfcTag.getCurrentTag()) != null) {
                // A fixed 0x01 goes in the type position; only the password varies.
                byte[] presentPasswordObject = NfcCommand.SendPresentPasswordCommand(nfcTag, (byte) 0x01, mPassword);
                FTLogUtil.getInstance().d("NFC_MODULE", "提交扇区密码：");
                if (presentPasswordObject[0] == 0x00) {
                    returnResult = true;
                }
            }
        } catch (Exception e) {
            FTLogUtil.getInstance().e(e);
            e.printStackTrace();
        }
        return returnResult;
    }

    /**
     * 发送扫描到模块的广播，在设备校验之前发送
     */
    private void sendDiscoveredBroadcast() {
        // Sent after a good status byte but before verification. Receivers may then get an
        // illegal-device or not-identified broadcast, the finish broadcast, or nothing further.
        Intent intent = new Intent(ACTION_NFC_DISCOVERED);
        activity.sendBroadcast(intent);
    }

    /**
     * 发送模块是非法设备的广播
     */
    private void sendIllegalDeviceBroadcast() {
        Intent intent = new Intent(ACTION_NFC_DISCOVERED_ILLEGAL_DEVICE);
        activity.sendBroadcast(intent);
    }

    private void sendnotIdentifyDeviceBroadcast() {
        Intent intent = new Intent(ACTION_NFC_MODEL_NOT_IDENTIFY);
        activity.sendBroadcast(intent);
    }

    /**
     * Replaces any previous listener; passing null stops raw-data delivery.
     */
    public void setNfcOriginalInformationListener(NfcOriginalInformationListener listener) {
        mInformationListener = listener;
    }
}
