/*
 * Shows one device's detail page and sends taps to the control, scene, settings, about, widget and
 * calibration screens. The device comes from the host DeviceDetailsActivity. initView binds the
 * views and reads battery, sleep and online state from the local database. initData sets per-model
 * visibility and the scene count, and onResume refreshes the LED swatch and level. Queries go out
 * through FTP2PCMD, and their answers come back as broadcasts to an inner receiver, which updates
 * the online icon, opens calibration, or closes the page when the device is deleted.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalraria.application.EZApplication;
import com.dalraria.ui.EZCamerarPlayActivity;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceDisplayInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.impl.DeviceDisplayImpl;
import com.fenrorel.database.impl.DeviceInfoImpl;
import com.fenrorel.database.impl.DeviceStatusInfoImpl;
import com.fenrorel.database.impl.ResourceInfoImpl;
import com.fenrorel.linklevel.entities.PhoneDevInfo;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.activity.ControlDeviceActivity;
import com.fenrorel.phonecn.activity.DeviceAboutActivity;
import com.fenrorel.phonecn.activity.DeviceDetailsActivity;
import com.fenrorel.phonecn.activity.DeviceScenesAutoListActivity;
import com.fenrorel.phonecn.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.activity.EditWidgetsActivity;
import com.fenrorel.phonecn.activity.SensorCalibrationActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.bean.SceneOrIQInfo;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.DataBaseUtil;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.utils.DevicePagerUtils;
import com.fenrorel.phonecn.utils.DimenUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.fenrorel.third.entities.EZTPDDevInfo;
import com.fenrorel.third.entities.EZTPDDevInfoImpl;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import litepal.crud.DataSupport;

import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch handles every row and icon, and onTimeOut pairs with the calibration dialog.
 */
public class DeviceDetailsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DialogUtils.OnTimeOutListener {
    private RelativeLayout deviceControlBtn;
    private RelativeLayout sceneAutoBtn;

    private RelativeLayout settingBtn;
    private RelativeLayout deviceDisplayBtn;
    private RelativeLayout tutorialsBtn;
    private RelativeLayout whatBtn;
    private RelativeLayout sensor_calibration_btn;
    private View line_sensor_calibration;
    private RelativeLayout ledBtn;
    private RelativeLayout aboutBtn;
    private TextView deviceRoomName;
    private TextView sceneAutoCount;
    private TextView tv_led_level;
    private ImageView powerLevelIcon;
    private ImageView connectStatus;
    private SwitchButton displayBtn;
    private ImageView deviceIcon;
    private RelativeLayout iconLayout;
    private Button led_color;
    /**
     * Device shown by the page, taken from the host activity in initView; several methods skip
     * their work when it is null.
     */
    private DeviceInfo deviceInfo;
    private LinearLayout linearLayout_ezcarmer_no_need;
    /**
     * Registered in initView and unregistered in onDestroyView; it receives query results,
     * calibration readiness and deletion notices.
     */
    private FinishCurrentPagerBroadcast finishCurrentPagerBroadcast;
    /**
     * Created lazily on the first signal or calibration tap through DialogUtils.getInstance, and
     * hidden by the receiver when an answer arrives.
     */
    private DialogUtils dialogUtils;
    /**
     * Timeout error dialog, kept in a field so that a late calibration answer can dismiss it
     * before the calibration screen opens.
     */
    private ModelDialogOkInstance modelDialogOkInstance;
    /**
     * Scenes and automations that involve this device. initData refills it, the row shows its size
     * as a count, and the scene list screen receives it whole.
     */
    private ArrayList<SceneOrIQInfo> list = new ArrayList<>();
    /**
     * Set once the display switch changes, so onDestroyView sends one desktop update broadcast
     * however many times the switch was flipped.
     */
    private boolean desktopFlag = false;


    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_device_details_layout, null);
        linearLayout_ezcarmer_no_need = (LinearLayout) view.findViewById(R.id.linearLayout_ezcamer_not_need);
        iconLayout = (RelativeLayout) view.findViewById(R.id.device_detail_icon_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconLayout.getLayoutParams();
        // The height value is half the screen height passed through dp2px. The existing
        // LinearLayout params are edited in place and set back so the layout applies the new
        // height.
        layoutParams.height = DimenUtils.dp2px(mActivity, DimenUtils.getScreenHeight(mActivity) / 2);
        iconLayout.setLayoutParams(layoutParams);

        deviceControlBtn = (RelativeLayout) view.findViewById(R.id.device_control_btn);
        deviceControlBtn.setOnClickListener(this);
        deviceRoomName = (TextView) view.findViewById(R.id.device_room_display);
        tv_led_level = (TextView) view.findViewById(R.id.tv_led_level);
        led_color = (Button) view.findViewById(R.id.led_color);
        sceneAutoBtn = (RelativeLayout) view.findViewById(R.id.device_scene_auto_btn);
        sceneAutoBtn.setOnClickListener(this);
        sceneAutoCount = (TextView) view.findViewById(R.id.count_device_scene_auto);
        settingBtn = (RelativeLayout) view.findViewById(R.id.device_settings_btn);
        settingBtn.setOnClickListener(this);
        deviceDisplayBtn = (RelativeLayout) view.findViewById(R.id.device_hide_from_control_page);
        powerLevelIcon = (ImageView) view.findViewById(R.id.device_battery_display);
        connectStatus = (ImageView) view.findViewById(R.id.device_signal_display);
        connectStatus.setOnClickListener(this);
        displayBtn = (SwitchButton) view.findViewById(R.id.device_hide_control_btn);
        displayBtn.setBackColorRes(R.color.custom_back_color);
        displayBtn.setThumbColorRes(R.color.custom_thumb_color);
        tutorialsBtn = (RelativeLayout) view.findViewById(R.id.device_tutorials);
        tutorialsBtn.setOnClickListener(this);
        whatBtn = (RelativeLayout) view.findViewById(R.id.device_whats_what);
        whatBtn.setOnClickListener(this);
        aboutBtn = (RelativeLayout) view.findViewById(R.id.device_abouts);
        aboutBtn.setOnClickListener(this);
        deviceIcon = (ImageView) view.findViewById(R.id.device_picture_display);


        // The host must be a DeviceDetailsActivity, or this cast fails. Every later step reads
        // this field, so it has to be assigned before the state helpers below run.
        deviceInfo = ((DeviceDetailsActivity) mActivity).getDeviceInfo();
        setPowerLevel();
        // Sleep-type models hide the signal icon with INVISIBLE, which keeps its space; the online
        // check below may still change its image.
        setIsSleepDevice(connectStatus);
        // The receiver is registered before the signal or calibration buttons can send a query, so
        // their answers are not missed.
        registerFinishPager();
        if (deviceInfo != null) {
            String sn = deviceInfo.getSerialNumber();
            if (sn != null) {
                // The edit-widgets row appears only when the resource table has entries for this
                // serial number and the model does not contain FT165. Otherwise it stays as the
                // layout defines it and gets no click listener.
                if (!ResourceInfoImpl.getResourceInfoBySn(sn).isEmpty() && !deviceInfo.getModel().contains("FT165")) {
                    RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.device_detail_edit_widgets_btn);
                    relativeLayout.setVisibility(View.VISIBLE);
                    relativeLayout.setOnClickListener(this);
                }
                // Online state is stored as text. Exactly "true" shows connected, exactly "false"
                // shows offline, and null or any other value keeps the layout's icon.
                String deviceOnline = DeviceInfoImpl.getDeviceOnline(sn);
                if (deviceOnline != null) {
                    if (deviceOnline.equals("true")) {
                        connectStatus.setImageResource(R.mipmap.device_connected);
                    } else if (deviceOnline.equals("false")) {
                        connectStatus.setImageResource(R.mipmap.device_not_online);
                    }
                }


            }
        }
        sensor_calibration_btn = (RelativeLayout) view.findViewById(R.id.sensor_calibration_btn);
        line_sensor_calibration = view.findViewById(R.id.line_sensor_calibration);

        ledBtn = (RelativeLayout) view.findViewById(R.id.device_detail_led_btn);
        ledBtn.setOnClickListener(this);
        deviceDisplay(deviceInfo);
        // The listener is attached only after deviceDisplay has applied the stored state. The
        // initial setChecked therefore writes nothing to the database and does not mark the
        // desktop for update.
        displayBtn.setOnCheckedChangeListener(this);


        return view;
    }

    /**
     * Shows the hide-from-control row only for models DeviceFiltrateUtil accepts. It sets the
     * switch from the first stored display record for the serial number; with no record, the
     * switch keeps its layout state.
     */
    private void deviceDisplay(DeviceInfo info) {

        if (info != null) {
            String model = info.getModel();
            if (model != null) {
                if (DeviceFiltrateUtil.isDeviceDisPlay(model)) {
                    deviceDisplayBtn.setVisibility(View.VISIBLE);

                    List<DeviceDisplayInfo> deviceDisplayInfo = DeviceDisplayImpl.getDeviceDisplayInfo(info.getSerialNumber());
                    if (!deviceDisplayInfo.isEmpty()) {
                        if (deviceDisplayInfo.get(0).getIsDisplay().equals(ConstantUtils.TRUE)) {
                            displayBtn.setChecked(true);
                        } else {
                            displayBtn.setChecked(false);
                        }
                    }
                }
            }
        }
    }


    /**
     * Takes the icon as a parameter but also reads the deviceInfo field, and does nothing if
     * either is null.
     */
    private void setIsSleepDevice(ImageView connectStatus) {
        if (connectStatus != null && deviceInfo != null) {

            if (DeviceFiltrateUtil.isSleepDevice(deviceInfo.getModel())) {
                connectStatus.setVisibility(View.INVISIBLE);
            } else {
                connectStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The broadcast goes out only after at least one switch change, so listeners for
        // ACTION_UPDATA_DESKTOP reload only when display settings were touched.
        if (desktopFlag) {
            Intent intent = new Intent("ACTION_UPDATA_DESKTOP");
            mActivity.sendBroadcast(intent);
        }
        // Any exception thrown while unregistering is ignored, so view teardown goes on.
        try {
            if (finishCurrentPagerBroadcast != null) {
                mActivity.unregisterReceiver(finishCurrentPagerBroadcast);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses views bound in initView, so it must run after it. It clears list first so that repeated
     * calls do not add the same scene entries twice.
     */
    @Override
    protected void initData() {
        if (deviceInfo != null) {
            list.clear();
            String model = deviceInfo.getModel();
            if (model != null) {
                // This check uses contains, while the control-button switch below needs an exact
                // model match. A model string such as "FT102A" therefore hides the scene row but
                // falls to the default case and keeps the control button visible.
                if (model.contains("FT037") || model.contains("FT102") || model.contains("FT109") || model.contains("FT115") || model.contains("FT118") ||
                        model.contains("FT129") || model.contains("FT130") || model.contains("NEST01") || model.contains("TPD64") || model.contains("FT076")) {
                    sceneAutoBtn.setVisibility(View.GONE);
                } else {
                    sceneAutoBtn.setVisibility(View.VISIBLE);
                }
                // A switch on a String compares with equals, so only these exact names hide the
                // control button: "TPD15" hides it, while "TPD15X" does not.
                switch (model) {
                    case "FT102":
                    case "FT109":
                    case "FT115":
                    case "FT118":
                    case "FT129":
                    case "FT130":
                    case "NEST01":
                    case "FT163":
                    case "TPD15":
                    case "FT037":
                    case "FT076":
                    case "TPD18":
                    case "FT165":
                    case "FT136":
                        deviceControlBtn.setVisibility(View.GONE);
                        break;
                    default:
                        deviceControlBtn.setVisibility(View.VISIBLE);
                }
                // An unknown model gets DevicePagerUtils' default big icon (it never returns -1).
                int deviceIconId = DevicePagerUtils.getDeviceIconId(deviceInfo.getModel());
                if (deviceIconId != -1) {
                    deviceIcon.setImageResource(deviceIconId);
                }
                deviceRoomName.setText(deviceInfo.getRoomName());

                // A temporary BaseDevice carries only the model and serial number, the two fields
                // given to the scene lookup.
                BaseDevice baseDevice = new BaseDevice();
                baseDevice.setModel(model);
                baseDevice.setSn(deviceInfo.getSerialNumber());
                list.addAll(DataBaseUtil.getSceneOrIqInfoList(baseDevice));
                // list is never null here, so three matching entries show "3" and an empty result
                // shows "0".
                if (list != null && list.size() > 0) {
                    sceneAutoCount.setText("" + list.size());
                } else {
                    sceneAutoCount.setText("0");
                }
                // The calibration row and its divider are shown together, and the click listener
                // is attached only for models containing FT101, FT100 or FT172.
                if (model.contains("FT101") || model.contains("FT100") || model.contains("FT172")) {
                    sensor_calibration_btn.setVisibility(View.VISIBLE);
                    line_sensor_calibration.setVisibility(View.VISIBLE);
                    sensor_calibration_btn.setOnClickListener(this);
                } else {
                    sensor_calibration_btn.setVisibility(View.GONE);
                    line_sensor_calibration.setVisibility(View.GONE);
                }
            }
            // Runs after the sleep and online checks in initView and overrides them: models
            // containing EZCAM or FT172 remove the signal icon entirely with GONE.
            if (model != null && (model.contains("EZCAM") || model.contains("FT172"))) {
                connectStatus.setVisibility(View.GONE);
            }

            DeviceStatusInfoImpl.checkDeviceStatusInfoBySn(deviceInfo.getSerialNumber());
        }
    }

    /**
     * LED state is re-read on every resume, so changes made on screens opened from here show when
     * the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        setLEDStatus();
    }

    /**
     * Only models exactly FT098, FT121 or FT169 show the LED row. For them, every property record
     * of the device is parsed as JSON; "color" records set the swatch and "mtLevel" records set
     * the level text. Other models leave the row as the layout defines it.
     */
    private void setLEDStatus() {
        if (deviceInfo == null) {
            return;
        }
        String model = deviceInfo.getModel();
        if (model == null) {
            return;
        }
        if (model.equals("FT098") || model.equals("FT121") || model.equals("FT169")) {
            ledBtn.setVisibility(View.VISIBLE);
            // This local list shadows the scene list field and holds every property record stored
            // for the device's serial number.
            List<DeviceAndResourceInfo> list = DataSupport.where("devicesn=?", deviceInfo.getSerialNumber()).
                    find(DeviceAndResourceInfo.class);
            for (DeviceAndResourceInfo info : list) {
                String value = info.getValue();
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    if (info.getProName().equals("color")) {
                        String color = jsonObject.getString("color");
                        // Fallback hex used when the color is null, empty or matches no branch
                        // below.
                        String str="FFFFFF";
                        // Known names and stored values map to fixed display hex codes. The
                        // branches are tried in order and the first match wins.
                        if (color != null && !color.isEmpty()) {
                            if (color.equals("pureWhite")) {
                                str = "F6FBFE";
                            } else if (color.equals("coolWhite")) {
                                str = "CAE9FB";
                            } else if (color.equals("warmWhite")) {
                                str ="FFDCA6";

                            } else if (color.equals("78FF00")){
                                str="80FF00";

                            } else if (color.equals("003000")){
                                str="00CC00";

                            }else if (color.equals("008080")){
                                str="00FFFF";

                            }else if (color.equals("FFC700")){
                                str="FFFF00";

                            }else if (color.equals("000040")){
                                str="0000FF";

                            }else if (color.equals("FF3800")){
                                str="FF8000";

                            }else if (color.equals("270010")){
                                str="FF007F";

                            }else if (color.equals("FF0000")){
                                str="FF0000";

                            }else if (color.equals("080010")){
                                str="7F00FF";

                            }else if (color.equals("7864064")){
                                str="80FF00";

                            }else if (color.equals("12288")){
                                str="00CC00";

                            }else if (color.equals("-32896")){
                                str="00FFFF";

                            }else if (color.equals("-80128")){
                                str="FFFF00";

                            }else if (color.equals("64")){
                                str="0000FF";

                            }else if (color.equals("-51200")){
                                str="FF8000";

                            }else if (color.equals("2555920")){
                                str="FF007F";

                            }else if (color.equals("-65536")){
                                str="FF0000";

                            }else if (color.equals("524304")){
                                str="7F00FF";

                            } else if (color.contains("random")) {
                                String[] split = color.split("random");
                                str = split[1];
                            } else if (isColorStr(color)) {
                               str = color;
                            }
                        }
                        // mutate gives this button its own copy of the background drawable, so
                        // recoloring it leaves other views that share the same resource unchanged.
                        // The background must be a GradientDrawable for this cast to work.
                        GradientDrawable bgShape = (GradientDrawable) led_color.getBackground().mutate();
                        // parseColor needs the leading #, so "A1B2C3" is passed as "#A1B2C3".
                        bgShape.setColor(Color.parseColor("#" + str));
                    }
                    if (info.getProName().equals("mtLevel")) {
                        String mtLevel = jsonObject.getString("mtLevel");
                        // The level is shown as stored, with a percent sign added: "75" becomes
                        // "75%".
                        tv_led_level.setText(mtLevel + "%");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Accepts exactly six hex digits of either case and nothing else: "a1B2c3" passes, while
     * "#A1B2C3" and "A1B2C3FF" fail. The pattern is compiled on each call and matched twice, once
     * for the log and once for the result.
     */
    private boolean isColorStr(String color) {
        Pattern pattern = Pattern.compile("^[0-9a-fA-F]{6}$");
        Matcher matcher = pattern.matcher(color);
        LOG.e("ggf", matcher.matches() + "");
        return matcher.matches();
    }

    /**
     * Only models exactly FT112, FT130, FT100 or FT122 show battery state. Each stored "level"
     * record for the serial number is applied in turn, so when there are several records the last
     * one sets the icon.
     */
    private void setPowerLevel() {
        if (deviceInfo == null) {
            return;
        }
        String model = deviceInfo.getModel();
        if (model == null) {
            return;
        }
        if (model.equals("FT112") || model.equals("FT130") || model.equals("FT100") ||
                model.equals("FT122")) {
            List<DeviceAndResourceInfo> list = DataSupport.where("proname=? and devicesn=?", "level", deviceInfo.getSerialNumber()).
                    find(DeviceAndResourceInfo.class);
            if (list != null && !list.isEmpty()) {
                for (DeviceAndResourceInfo info : list) {
                    String value = info.getValue();
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        String level = jsonObject.getString("level");
                        // A level of 25 gives high, 15 gives middle and 5 gives low. A negative
                        // level matches no branch and leaves the icon unchanged.
                        int level_int = Integer.parseInt(level);
                        if (level_int >= 20) {
                            powerLevelIcon.setImageResource(R.mipmap.device_power_high);
                        } else if (level_int < 20 && level_int >= 10) {
                            powerLevelIcon.setImageResource(R.mipmap.device_power_middle);

                        } else if (level_int < 10 && level_int >= 0) {
                            powerLevelIcon.setImageResource(R.mipmap.device_power_low);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Opens the camera player from stored third-party data: the saved token is set on the SDK,
     * then the structures JSON supplies the camera number and channel. It returns at once when no
     * record exists for the serial number. Any exception, such as a missing key, is printed and no
     * screen opens. The token is set before parsing, so it stays set even if parsing then fails.
     */
    private void playEzCarmer(String sn) {
        EZTPDDevInfo eztpdDevInfo = EZTPDDevInfoImpl.getEZTPDDevInfo(sn);
        if (eztpdDevInfo == null) {
            return;
        }
        String structures = eztpdDevInfo.getStructures();
        try {
            EZApplication.getOpenSDK().setAccessToken(eztpdDevInfo.getToken());
            JSONObject jsonObject = new JSONObject(structures);
            EZCameraInfo cameraInfo = new EZCameraInfo();
            cameraInfo.setDeviceSerial(sn);
            cameraInfo.setCameraNo(jsonObject.getInt("camera_no"));
            // The video level and encryption flag are fixed values, not read from the stored data.
            cameraInfo.setVideoLevel(1);
            EZDeviceInfo info = new EZDeviceInfo();
            info.setIsEncrypt(1);
            // The launch goes through the static ContentActivity.instance rather than this
            // fragment, so that activity must exist. The intent carries FLAG_ACTIVITY_NEW_TASK,
            // and the null enter and exit animations replace the default transition.
            Intent intent = new Intent(ContentActivity.instance, EZCamerarPlayActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", info);
            intent.putExtra("EXTRA_DEVICE_FOR_ROOM", deviceInfo.getRoomName());
            intent.putExtra("EXTRA_DEVICE_NAME", deviceInfo.getDeviceName());
            String channel = jsonObject.getString("channel");
            intent.putExtra("EXTRA_CHANNEL", channel);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContentActivity.instance.startActivity(intent);
            ContentActivity.instance.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.device_control_btn:
                if (deviceInfo != null) {
                    // Models containing EZCAM go to the camera player. All others go to the
                    // control screen, which receives the whole DeviceInfo keyed by its simple
                    // class name.
                    if (deviceInfo.getModel() != null && deviceInfo.getModel().contains("EZCAM")) {
                        playEzCarmer(deviceInfo.getSerialNumber());
                    } else {
                        intent = new Intent(mActivity, ControlDeviceActivity.class);
                        intent.putExtra(DeviceInfo.class.getSimpleName(), deviceInfo);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.device_scene_auto_btn:
                // Passes the list built in initData, so the screen shows the same entries the
                // count reports.
                ActivityIntent.startActivitys(mActivity, DeviceScenesAutoListActivity.class,
                        "OOMI_DEVICE_SCENES_AUTO_LIST", list);
                break;
            case R.id.device_settings_btn:
                ActivityIntent.startActivitys(mActivity, DeviceSettingsActivity.class,
                        "OOMI_DEVICE_SERIALNUMBER", deviceInfo.getSerialNumber());
                break;
            case R.id.device_abouts:
                ActivityIntent.startActivitys(mActivity, DeviceAboutActivity.class,
                        "OOMI_DEVICE_SERIALNUMBER", deviceInfo.getSerialNumber());
                break;
            // Reachable only when initView made this row visible and attached the listener.
            case R.id.device_detail_edit_widgets_btn:
                intent = new Intent(getActivity(), EditWidgetsActivity.class);
                intent.putExtra("sn", deviceInfo.getSerialNumber());
                startActivity(intent);
                break;
            // Signal query: a timed dialog is shown, then FTP2PCMD asks for the device's network
            // state. The answer arrives as ACTION_INQUIRE_SINGLE_DEVICE, and the receiver hides
            // the dialog. No timeout listener is set on this path.
            case R.id.device_signal_display:
                if (deviceInfo != null) {
                    if (dialogUtils == null) {
                        dialogUtils = DialogUtils.getInstance();
                    }
                    dialogUtils.showOomiDialogWithTime(mActivity, DialogUtils.SEC_15);
                    FTP2PCMD.singleDeviceNetwork(deviceInfo);
                }
                break;
            // Calibration request: a timed dialog with this fragment as timeout listener, then a
            // device-details query for the serial number marked active. Either
            // ACTION_DEVICE_DETAIL_FINISH_MESSAGE arrives and the receiver opens calibration, or
            // onTimeOut shows the error dialog.
            case R.id.sensor_calibration_btn:
                if (deviceInfo != null) {
                    if (dialogUtils == null) {
                        dialogUtils = DialogUtils.getInstance();
                    }
                    dialogUtils.showOomiDialogWithTimeAndTimeOut(mActivity, DialogUtils.SEC_15);
                    dialogUtils.setOnTimeOutListener(this);
                    PhoneDevInfo phoneDevInfo = new PhoneDevInfo();
                    phoneDevInfo.setIsActive("true");
                    phoneDevInfo.setSn(deviceInfo.getSerialNumber());
                    FTP2PCMD.getADeviceDetails(phoneDevInfo);
                }
                break;
        }
    }

    /**
     * From Tiramisu on, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; earlier
     * versions use the two-argument form.
     */
    private void registerFinishPager() {
        finishCurrentPagerBroadcast = new FinishCurrentPagerBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RSI_DELETE");
        filter.addAction("ACTION_DEVICE_DETAIL_FINISH_MESSAGE");
        filter.addAction("ACTION_INQUIRE_SINGLE_DEVICE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(finishCurrentPagerBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(finishCurrentPagerBroadcast, filter);
        }
    }

    /**
     * Every switch change after initView stores a new DeviceDisplayInfo with the serial number and
     * "true" or "false", and marks the desktop for an update when the view is destroyed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView.getId() == R.id.device_hide_control_btn) {
            DeviceDisplayInfo deviceDisplayInfo = new DeviceDisplayInfo();
            deviceDisplayInfo.setSerialNumber(deviceInfo.getSerialNumber());
            deviceDisplayInfo.setIsDisplay(isChecked + "");
            DeviceDisplayImpl.modifyDeviceDisplayInfo(deviceDisplayInfo);
            desktopFlag = true;

        }
    }

    /**
     * Called by DialogUtils when the calibration dialog times out before an answer arrives.
     */
    @Override
    public void onTimeOut() {
        LogUtil.getInstance().d("DeviceDetail_onTimeOut", "===Dialog onTimeOut===");
        showErrorDialog();
    }

    /**
     * A new instance replaces any earlier one in the field, so the receiver can dismiss only the
     * latest.
     */
    private void showErrorDialog() {

        modelDialogOkInstance = new ModelDialogOkInstance();
        modelDialogOkInstance.setContent(getString(R.string.connect_cube_time_out));
        modelDialogOkInstance.setCenter();
        modelDialogOkInstance.show(mActivity.getFragmentManager(), null);

    }


    /**
     * Each branch touches views and deviceInfo, so the receiver relies on being unregistered in
     * onDestroyView.
     */
    private class FinishCurrentPagerBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The page closes only when the notice reports success, has type Device and names this
            // device's serial number; other deletions are ignored.
            if (intent.getAction().equals("ACTION_RSI_DELETE")) {
                FTSDKRSINotifaction rsiNotifaction = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_DELETE");
                if (rsiNotifaction.status) {
                    if ("Device".equals(rsiNotifaction.type)) {//设备类型
                        if (deviceInfo.getSerialNumber().equals(rsiNotifaction.content)) {
                            mActivity.finish();
                        }
                    }
                }
            } else if (intent.getAction().equals("ACTION_INQUIRE_SINGLE_DEVICE")) {
                // A missing extra counts as online, since the default is true. The result updates
                // the icon and is saved as "true" or "false" through DeviceInfoImpl, so initView
                // shows it next time.
                boolean data = intent.getBooleanExtra("EXTRA_INQUIRE_SINGLE_DEVICE", true);
                if (dialogUtils != null) {
                    dialogUtils.hideOomiDialog();
                }
                if (data) {
                    connectStatus.setImageResource(R.mipmap.device_connected);
                } else {
                    connectStatus.setImageResource(R.mipmap.device_not_online);
                }
                if (deviceInfo != null) {
                    deviceInfo.setOnline(data + "");
                    DeviceInfoImpl.updateDeviceOnline(deviceInfo);
                }
            } else if (intent.getAction().equals("ACTION_DEVICE_DETAIL_FINISH_MESSAGE")) {
                intent.getBooleanExtra("EXTRA_DEVICE_DETAIL_FINISH_MESSAGE", true);
                if (dialogUtils != null) {
                    dialogUtils.hideOomiDialog();

                }
                // Dismisses a timeout error that may already be showing, so a late answer still
                // leads to calibration.
                if (modelDialogOkInstance != null) {
                    modelDialogOkInstance.dismiss();
                }
                LogUtil.getInstance().d("DeviceDetail_onTimeOut", "===ACTION_DEVICE_DETAIL_FINISH_MESSAGE===");

                // The calibration screen receives the serial number and the model.
                Intent intent1 = new Intent(mActivity, SensorCalibrationActivity.class);
                intent1.putExtra("OOMI_DEVICE_SERIALNUMBER", deviceInfo.getSerialNumber());
                intent1.putExtra("model",deviceInfo.getModel());
                startActivity(intent1);
            }
        }
    }
}
