/*
 * Shows one page of a room monitor: sensor counts as "n / total" text with n in color, air quality
 * and UV rows, and humidity and temperature HTML widgets. Page position 0 fills its counts from
 * the per-type status callbacks. Other positions read the Monitor one index below their position
 * in a refreshed list, or the strings passed to cubeMonitorData. initRoomEnvView builds the views
 * that the later methods change, and setCurrentRoomId picks which environment rows show from the
 * devices saved for the room. Tapping a status row opens that row's dialog for the current room
 * and asks the P2P command layer for that device type's state. Pages other than 0 rebroadcast
 * temperature, humidity and power readings as a notification intent.
 */
package com.fenrorel.phonecn.home.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceByResList;
import com.fenrorel.SDK.BLL.entities.DeviceInfoByRes;
import com.fenrorel.SDK.BLL.impl.BasicDeviceImpl;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.linklevel.entities.MonitorDeviceInfo;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.Impl.MonitorDataImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.bean.Monitor;
import com.fenrorel.phonecn.dialog.MonitorMotionDialog;
import com.fenrorel.phonecn.dialog.MonitorOpenDialog;
import com.fenrorel.phonecn.dialog.MonitorPlugDialog;
import com.fenrorel.phonecn.dialog.MonitorUnLockDialog;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;
import com.fenrorel.phonecn.inf.MonitorDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import litepal.crud.DataSupport;

/**
 * Serves as three listeners: as the detail-data listener for the unlock and plug dialogs, as the
 * pull-refresh listener of its own MonitorPageFragment, and as the click listener for the four
 * status rows.
 */
public class RoomEnvFragment extends BaseEnvFragment implements MonitorDataListener.OnCreateDetailDataListener,
        MonitorPageFragment.OnMonitorPullRefreshListener, View.OnClickListener {
    /**
     * uvLevel and uvValue are looked up by the same view id, so both name one TextView, and
     * whichever is written last shows.
     */
    private TextView unlockedCount, openCount, motionCount, plugsCount, uvLevel, airLevel, statusSensorsTitle, envSensorsTitle, unlockedName,
            openName, motionName, plugName, uvName, airName, uvValue;
    /**
     * Hosts for the HTML widgets added in initRoomEnvView. setCurrentRoomId shows or hides them.
     */
    private LinearLayout humidityContainer, temperatureContainer;
    /**
     * The four status rows are hidden whenever their total is zero, and the UV and air rows are
     * switched by the room's device models.
     */
    private RelativeLayout uvIntensity, airQuality, plugItem, unlockItem, openItem, motionItem;
    private static final String ARG_POSITION = "position";
    private static final String ARG_ROOM_ID = "monitorRoomId";
    /**
     * Page index read from the arguments in onCreate. A value of 0 selects the status-callback
     * path, and any other value n reads monitorList at n - 1.
     */
    private int position;
    /**
     * Holds the last non-null list given to refreshMonitorDataFinish.
     */
    private List<Monitor> monitorList;
    private AddH5WidgetHelper addH5WidgetHelper;
    /**
     * Passed to the helper on each addWidget call, and the helper chooses its keys.
     */
    private Map<String, SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;
    /**
     * Static and shared by all pages. The humidity and temperature widgets read the room id from
     * the fragment arguments instead.
     */
    private static String monitorRoomId = "1";
    private MonitorDataImpl monitorDataImpl;
    private MonitorUnLockDialog unLockDialog;
    private MonitorOpenDialog openDialog;
    private MonitorMotionDialog motionDialog;
    private MonitorPlugDialog plugDialog;
    /**
     * Stays "-1" until setCurrentRoomId gets a non-null id. Each dialog receives it when opened,
     * and setCurrentRoomId treats "-1" as its own case.
     */
    private String roomID = "-1";
    /**
     * Created in initRoomEnvView only so this fragment can register as its pull-refresh listener.
     */
    private MonitorPageFragment pageFragment;

    /**
     * The room id goes into a static field, so every instance shares it and the most recent call
     * wins. The position and the room id also travel in the fragment arguments.
     */
    public static RoomEnvFragment newInstance(int position, String monitorRoomId) {
        LogUtil.getInstance().d("FTphone_log_keymonitor_tag_position", "position : " + position);
        RoomEnvFragment pageFragment = new RoomEnvFragment();
        RoomEnvFragment.monitorRoomId = monitorRoomId;
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        bundle.putString(ARG_ROOM_ID, monitorRoomId);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null unless arguments were set, so the fragment must come from
        // newInstance or this line throws.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    protected View initRoomEnvView() {
        // Inflated with a null parent; the base class places the returned view.
        View view = View.inflate(mActivity, R.layout.fragment_monitor_detail_layout, null);
        unlockedCount = view.findViewById(R.id.monitor_pager_locked_count);
        openCount = view.findViewById(R.id.monitor_pager_open_count);
        motionCount = view.findViewById(R.id.monitor_pager_motion_count);
        plugsCount = view.findViewById(R.id.monitor_pager_plug_count);
        uvLevel = view.findViewById(R.id.monitor_pager_uv_intensity_level);
        airLevel = view.findViewById(R.id.monitor_pager_air_quality_level);
        humidityContainer = view.findViewById(R.id.monitor_pager_humidity_html_container);
        temperatureContainer = view.findViewById(R.id.monitor_pager_temperature_html_container);

        statusSensorsTitle = view.findViewById(R.id.monitor_status_sensors_title);
        envSensorsTitle = view.findViewById(R.id.monitor_env_sensors_title);

        unlockedName = view.findViewById(R.id.monitor_pager_unlocked_name);
        openName = view.findViewById(R.id.monitor_pager_open_name);
        motionName = view.findViewById(R.id.monitor_pager_motion_name);
        plugName = view.findViewById(R.id.monitor_pager_plug_name);
        uvName = view.findViewById(R.id.monitor_pager_uv_intensity_name);
        uvValue = view.findViewById(R.id.monitor_pager_uv_intensity_level);
        airName = view.findViewById(R.id.monitor_pager_air_quality_name);

        uvIntensity = view.findViewById(R.id.monitor_uv_intensity_item);
        airQuality = view.findViewById(R.id.monitor_air_quality_item);

        unlockItem = view.findViewById(R.id.monitor_unlock_item);
        // All four rows route to onClick, which tells them apart by view id.
        unlockItem.setOnClickListener(this);
        openItem = view.findViewById(R.id.monitor_open_item);
        openItem.setOnClickListener(this);
        motionItem = view.findViewById(R.id.monitor_motion_item);
        motionItem.setOnClickListener(this);
        plugItem = view.findViewById(R.id.monitor_plug_item);
        plugItem.setOnClickListener(this);
        pageFragment = new MonitorPageFragment();
        pageFragment.setOnMonitorPullRefreshListener(this);

        addH5WidgetHelper = new AddH5WidgetHelper();
        superHtmlCustomWidgetFgList = new HashMap<String, SuperHtmlCustomWidgetFg>();
        monitorDataImpl = new MonitorDataImpl();
        // Set here and again in onResume and finishLoading, because the readings behind it can
        // change between those calls.
        airLevel.setText(configAirQuality());
        // Read from this page's arguments instead of the static field or roomID, so each page's
        // widgets bind to its own room even after a later newInstance call.
        String pageRoomId = getArguments().getString(ARG_ROOM_ID);
        // Built in memory rather than loaded from the database; it carries only the room id and a
        // model string for the widget helper.
        DeviceInfo insertDeviceInfo = new DeviceInfo();
        insertDeviceInfo.setRoomID(pageRoomId);
        insertDeviceInfo.setModel("hum");
        addWidget(insertDeviceInfo,humidityContainer,new SuperHtmlCustomWidgetFg());
        DeviceInfo insertDeviceInfoTemp = new DeviceInfo();
        insertDeviceInfoTemp.setRoomID(pageRoomId);
        insertDeviceInfoTemp.setModel("temp");
        addWidget(insertDeviceInfoTemp,temperatureContainer,new SuperHtmlCustomWidgetFg());
        // Acts only on page 0, since position must equal the pager argument, and it sets roomID to
        // "-1".
        setCurrentRoomId(0,"-1");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are set from resources on every resume, so they follow the current locale.
        statusSensorsTitle.setText(getString(R.string.monitor_status_sensors_name));
        envSensorsTitle.setText(getString(R.string.monitor_envir_sensors_name));
        unlockedName.setText(getString(R.string.monitor_unlocked_text));
        openName.setText(getString(R.string.monitor_open_text));
        motionName.setText(getString(R.string.monitor_motion_text));
        plugName.setText(getString(R.string.monitor_plug_text));
        uvName.setText(getString(R.string.monitor_uv_intensity));
        // Resets the shared UV TextView to a fixed string each resume.
        uvValue.setText(getString(R.string.monitor_good_uv));
        airName.setText(getString(R.string.monitor_air_quality));
        airLevel.setText(configAirQuality());
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void setCurrentRoomId(final int pager, String currentRoomId) {
        if (currentRoomId != null) {
            roomID = currentRoomId;
        }
        // Only the page whose position equals pager reacts, and a null id keeps the previous
        // roomID.
        if (position == pager && roomID != null) {
            // LitePal's findAll loads every saved DeviceInfo row, and the loop filters them by
            // room.
            List<DeviceInfo> deviceList = DataSupport.findAll(DeviceInfo.class);
            if (deviceList != null && !deviceList.isEmpty()) {
                for (int i = 0; i < deviceList.size(); i++) {
                    String getRoomID = deviceList.get(i).getRoomID();
                    if (getRoomID != null) {
                        // Environment items are shown depending on the sensor models present in the room
                        if (roomID.equals(getRoomID)) {
                            String deviceModel = deviceList.get(i).getModel();
                            // Every device in the room first hides all four environment views. A
                            // device whose model matches neither test leaves them hidden, and the
                            // loop goes on to the next device.
                            uvIntensity.setVisibility(View.GONE);
                            airQuality.setVisibility(View.GONE);
                            humidityContainer.setVisibility(View.GONE);
                            temperatureContainer.setVisibility(View.GONE);
                            // The first model match decides the layout and returns. For example,
                            // devices with models "X" then "FT100A": the first hides all four
                            // views, and the second shows humidity and temperature and stops the
                            // loop.
                            if (deviceModel != null && deviceModel.contains("FT101")) {
                                uvIntensity.setVisibility(View.VISIBLE);
                                airQuality.setVisibility(View.VISIBLE);
                                humidityContainer.setVisibility(View.VISIBLE);
                                temperatureContainer.setVisibility(View.VISIBLE);
                                return;
                            } else if (deviceModel != null && (deviceModel.contains("FT100") || deviceModel.contains("FT172"))) {
                                humidityContainer.setVisibility(View.VISIBLE);
                                temperatureContainer.setVisibility(View.VISIBLE);
                                return;
                            }
                        } else if(roomID.equals("-1")){
                            uvIntensity.setVisibility(View.VISIBLE);
                            airQuality.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void sendTemperatureBroadcast(String temperature) {
        // Page 0 never broadcasts, and a null reading is dropped.
        if (temperature == null || position == 0) {
            return;
        }
        // The title names the reading, the id is empty, the status is "true", and the device info
        // is a new empty object.
        sendBroadcast("monitorTemperature", "",
                temperature, "true", new WidgetAndDeviceInfoSerializable());
    }

    @Override
    protected void sendHumidityBroadcast(String humidity) {
        if (humidity == null || position == 0) {
            return;
        }
        sendBroadcast("monitorHumidity", "",
                humidity, "true", new WidgetAndDeviceInfoSerializable());
    }

    @Override
    protected void sendPowerBroadcast(String power) {
        if (power == null || position == 0) {
            return;
        }
        sendBroadcast("monitorPower", "",
                power, "true", new WidgetAndDeviceInfoSerializable());
    }

    @Override
    protected void stopMonitorRefresh() {
        // Tells any receiver registered for "STOP_REFRESH" to end its refresh indicator.
        Intent intent = new Intent("STOP_REFRESH");
        mActivity.sendBroadcast(intent);
    }

    @Override
    public void refreshMonitorDataFinish(List<Monitor> list) {
        // A null list keeps the previous data and view unchanged.
        if (list != null) {
            monitorList = list;
            initMonitorView();
        }
    }

    @Override
    public void refreshDataFailed() {

    }

    @Override
    public void motionStatus(int motionNumber, int total) {
        // Only page 0 reacts. For example, motionStatus(2, 5) shows the row with " 2 /5", while a
        // total of 0 hides the row.
        if (position == 0) {
            motionItemDisplay(total);
            setStatusSensorsText(motionCount, motionNumber, total);
        }
    }

    @Override
    public void lockStatus(int lockNumber, int total) {
        if (position == 0) {
            unLockItemDisplay(total);
            setStatusSensorsText(unlockedCount, lockNumber, total);
        }
    }

    @Override
    public void openStatus(int openNumber, int total) {
        if (position == 0) {
            openItemDisplay(total);
            setStatusSensorsText(openCount, openNumber, total);
        }
    }

    @Override
    public void plugStatus(int pluginsNumber, int total) {
        if (position == 0) {
            plugItemDisplay(total);
            setStatusSensorsText(plugsCount,  pluginsNumber, total);
        }
    }

    @Override
    public void beginPullRefresh() {
        // Clears the base class's type lists before new data arrives.
        clearTypeList();
    }

    @Override
    public void timeOutRefresh() {

    }

    @Override
    protected void finishLoading() {
        // Recomputes air quality once loading ends, since the PM2.5 and TVOC readings may have
        // changed.
        airLevel.setText(configAirQuality());
    }

    @Override
    public void onClick(View v) {
        // Each case makes a new dialog for roomID, shows it with tag "0", then requests state for
        // one resource type and property. Only the unlock and plug dialogs receive this fragment
        // through initMonitorDialog.
        switch (v.getId()) {
            case R.id.monitor_unlock_item:
                unLockDialog = new MonitorUnLockDialog();
                unLockDialog.setCurrentRoomId(roomID);
                unLockDialog.initMonitorDialog(this);
                unLockDialog.show(getFragmentManager(), "0");

                // A one-entry request list that names the resource type and the property to
                // report.
                DeviceByResList deviceByResList1 = new DeviceByResList();
                ArrayList<DeviceInfoByRes> deviceInfoByResList1 = new ArrayList<>();
                DeviceInfoByRes deviceInfoByRes1 = new DeviceInfoByRes();
                deviceInfoByRes1.setResType("dLock01");
                deviceInfoByRes1.setResTypeProName("doorLock");
                deviceInfoByResList1.add(deviceInfoByRes1);
                deviceByResList1.setDevByResList(deviceInfoByResList1);

                FTP2PCMD.getWeatherDeviceState(deviceByResList1);
                break;
            case R.id.monitor_open_item:
                openDialog = new MonitorOpenDialog();
                openDialog.setCurrentRoomId(roomID);
                openDialog.show(getFragmentManager(), "0");

                DeviceByResList deviceByResList2 = new DeviceByResList();
                ArrayList<DeviceInfoByRes> deviceInfoByResList2 = new ArrayList<>();
                DeviceInfoByRes deviceInfoByRes2 = new DeviceInfoByRes();
                deviceInfoByRes2.setResType("magnet01");
                deviceInfoByRes2.setResTypeProName("status");
                deviceInfoByResList2.add(deviceInfoByRes2);
                deviceByResList2.setDevByResList(deviceInfoByResList2);

                FTP2PCMD.getWeatherDeviceState(deviceByResList2);
                break;
            case R.id.monitor_motion_item:
                motionDialog = new MonitorMotionDialog();
                motionDialog.setCurrentRoomId(roomID);
                motionDialog.show(getFragmentManager(), "0");

                DeviceByResList deviceByResList3 = new DeviceByResList();
                ArrayList<DeviceInfoByRes> deviceInfoByResList3 = new ArrayList<>();
                DeviceInfoByRes deviceInfoByRes3 = new DeviceInfoByRes();
                deviceInfoByRes3.setResType("pir01");
                deviceInfoByRes3.setResTypeProName("status");
                deviceInfoByResList3.add(deviceInfoByRes3);
                deviceByResList3.setDevByResList(deviceInfoByResList3);

                FTP2PCMD.getWeatherDeviceState(deviceByResList3);
                break;
            case R.id.monitor_plug_item:
                plugDialog = new MonitorPlugDialog();
                plugDialog.initMonitorDialog(this);
                plugDialog.setCurrentRoomId(roomID);
                plugDialog.show(getFragmentManager(), "0");

                DeviceByResList deviceByResList4 = new DeviceByResList();
                ArrayList<DeviceInfoByRes> deviceInfoByResList4 = new ArrayList<>();
                DeviceInfoByRes deviceInfoByRes4 = new DeviceInfoByRes();
                deviceInfoByRes4.setResType("binsw01");
                // The plug request also sets a unique resource type next to the switch type.
                deviceInfoByRes4.setResTypeUnique("enmeter01");
                deviceInfoByRes4.setResTypeProName("status");
                deviceInfoByResList4.add(deviceInfoByRes4);
                deviceByResList4.setDevByResList(deviceInfoByResList4);

                FTP2PCMD.getWeatherDeviceState(deviceByResList4);
                break;
            default:
                break;
        }
    }

    private void initMonitorView() {
        // Page 0 returns because it has no list entry. Otherwise the list must hold at least
        // position items, or get throws. For example, position 2 reads index 1.
        if (monitorList == null || monitorList.isEmpty() || position == 0) {
            return;
        }
        Monitor monitor = monitorList.get(position - 1);
        unLockItemDisplay(monitor.getTotalUnlocked());
        setStatusSensorsText(unlockedCount, monitor.getUnlocked(), monitor.getTotalUnlocked());
        openItemDisplay(monitor.getTotalOpen());
        setStatusSensorsText(openCount, monitor.getOpen(), monitor.getTotalOpen());
        motionItemDisplay(monitor.getTotalMotion());
        setStatusSensorsText(motionCount, monitor.getMotion(), monitor.getTotalMotion());
        plugItemDisplay(monitor.getTotalPlugCount());
        setStatusSensorsText(plugsCount, monitor.getPlugCount(), monitor.getTotalPlugCount());
    }

    /**
     * Builds HTML with first padded by non-breaking spaces and colored, then "/" and second. For
     * example, 3 and 7 render " 3 /7" with only the 3 colored. API 24 and later use the overload
     * with a mode flag, and older versions use the one-argument form.
     */
    private void setStatusSensorsText(TextView tv, int first, int second) {
        if (tv != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv.setText(Html.fromHtml("<font color=\"#F26F21\">" + "&nbsp;" + first + "&nbsp;" + "</font>" +
                        "/" + second, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tv.setText(Html.fromHtml("<font color=\"#F26F21\">" + "&nbsp;" + first + "&nbsp;" + "</font>" +
                        "/" + second));
            }
        }
    }

    /**
     * String form used by cubeMonitorData. Both strings go into the HTML as is, so any markup they
     * contain is parsed.
     */
    private void setStatusSensorsText(TextView tv, String first, String second) {
        if (tv != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv.setText(Html.fromHtml("<font color=\"#F26F21\">" + "&nbsp;" + first + "&nbsp;"
                        + "</font>" + "/" + second, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tv.setText(Html.fromHtml("<font color=\"#F26F21\">" + "&nbsp;" + first + "&nbsp;"
                        + "</font>" + "/" + second));
            }
        }
    }

    /**
     * Zero hides the row with GONE, so it takes no space, and any other value, negative included,
     * shows it. The null check covers calls made before initRoomEnvView has run.
     */
    private void unLockItemDisplay(int count) {
        if (unlockItem != null) {
            if (count == 0) {
                unlockItem.setVisibility(View.GONE);
            } else {
                unlockItem.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openItemDisplay(int count) {
        if (openItem != null) {
            if (count == 0) {
                openItem.setVisibility(View.GONE);
            } else {
                openItem.setVisibility(View.VISIBLE);
            }
        }
    }

    private void motionItemDisplay(int count) {
        if (motionItem != null) {
            if (count == 0) {
                motionItem.setVisibility(View.GONE);
            } else {
                motionItem.setVisibility(View.VISIBLE);
            }
        }
    }

    private void plugItemDisplay(int count) {
        if (plugItem != null) {
            if (count == 0) {
                plugItem.setVisibility(View.GONE);
            } else {
                plugItem.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passes the fixed "HOME_UI_HTML" key, zero values, the target container, this fragment, the
     * shared map and a fresh widget fragment to the helper. A null device adds nothing.
     */
    private void addWidget(DeviceInfo deviceInfo, LinearLayout linearLayout, SuperHtmlCustomWidgetFg superHtmlCustomWidgetFg) {
        if (deviceInfo != null) {
            addH5WidgetHelper.addH5Widget("HOME_UI_HTML", deviceInfo, 0, 0, "0",
                    linearLayout, this, superHtmlCustomWidgetFgList, superHtmlCustomWidgetFg);
        }
    }

    /**
     * Wraps the five values in an FTNotificationMessage sent as the "EXTRA_CHANGE_NAME_MESSAGE"
     * extra on action "ACTION_CHANGE_NAME_MESSAGE".
     */
    private void sendBroadcast(String title, String id, String content, String status, WidgetAndDeviceInfoSerializable widgetAndDeviceInfo) {
        Intent nameIntent = new Intent("ACTION_CHANGE_NAME_MESSAGE");
        FTNotificationMessage nameNotification = new FTNotificationMessage();
        nameNotification.title = title;
        nameNotification.ID = id;
        nameNotification.content = content;
        nameNotification.status = status;
        nameNotification.widgetAndDeviceInfo = widgetAndDeviceInfo;
        nameIntent.putExtra("EXTRA_CHANGE_NAME_MESSAGE", nameNotification);
        mActivity.sendBroadcast(nameIntent);
    }

    @Override
    protected void cubeMonitorData(MonitorDeviceInfo deviceInfo) {
        // Each sensor type needs both its total and its true count as non-null strings, or that
        // type is skipped.
        if (deviceInfo == null) {
            return;
        }

        String doorLock = deviceInfo.getDoorLockCount();
        String getDoorLockTrue = deviceInfo.getDoorLockTrue();
        if (doorLock != null && getDoorLockTrue != null) {
            // When the total isn't a whole number, the parse error is swallowed and the visibility
            // stays as it was, but the text is still written. For example, doorLock "4" and true
            // "1" show the row with " 1 /4".
            try {
                unLockItemDisplay(Integer.parseInt(doorLock));
            } catch (Exception e) {
            }
            setStatusSensorsText(unlockedCount, getDoorLockTrue, doorLock);
        }

        String dwSensorCount = deviceInfo.getDwSensorCount();
        String dwSensorTrue = deviceInfo.getDwSensorTrue();
        if (dwSensorCount != null && dwSensorTrue != null) {
            try {
                openItemDisplay(Integer.parseInt(dwSensorCount));
            } catch (Exception e) {
            }
            setStatusSensorsText(openCount, dwSensorTrue, dwSensorCount);
        }

        String getMotionCount = deviceInfo.getMotionCount();
        String getMotionTrue = deviceInfo.getMotionTrue();
        if (getMotionCount != null && getMotionTrue != null) {
            try {
                motionItemDisplay(Integer.parseInt(getMotionCount));
            } catch (Exception e) {
            }
            setStatusSensorsText(motionCount, getMotionTrue, getMotionCount);
        }

        String pCount = deviceInfo.getPlugCount();
        String pTrue = deviceInfo.getPlugTrue();
        if (pCount != null && pTrue != null) {
            try {
                plugItemDisplay(Integer.parseInt(pCount));
            } catch (Exception e) {
            }
            setStatusSensorsText(plugsCount, pTrue, pCount);
        }
    }

    private String configAirQuality() {
        int pm25Int = configPM25();
        int tvocInt = configTvoc();
        // Takes the worse of the two levels. For example, PM2.5 20 gives 3 and TVOC 600 gives 0.6,
        // which is also 3, so the result is 3 and the "ok" string. Level 0 and any value outside 1
        // to 5 show "--".
        int maxInt = pm25Int > tvocInt ? pm25Int : tvocInt;
        String quality;

        if (maxInt == 0) {
            quality = "--";
        } else if (maxInt == 1) {
            quality = getResources().getString(R.string.air_quality_good);
        } else if (maxInt == 2) {
            quality = getResources().getString(R.string.air_quality_normal);
        } else if (maxInt == 3) {
            quality = getResources().getString(R.string.air_quality_ok);
        } else if (maxInt == 4) {
            quality = getResources().getString(R.string.air_quality_bad);
        } else if (maxInt == 5) {
            quality = getResources().getString(R.string.air_quality_very_bad);
        } else {
            quality = "--";
        }
        return quality;
    }

    private int configPM25() {
        // Bands are 0 or below to 0, 1 to 14 to 1, 15 to 29 to 3, 30 to 35 to 4, and above 35 to
        // 5. So a combined level of 2 can only come from configTvoc.
        int totalOut = BasicDeviceImpl.getPM25();
        LogUtil.getInstance().d("FTphone_log_keysetAirAndUV", "===configPM25=  ： " + totalOut);
        if (totalOut <= 0) {
            return 0;
        } else if (totalOut > 0 && totalOut < 15) {
            return 1;
        } else if (totalOut < 30 && totalOut >= 15) {
            return 3;
        } else if (totalOut >= 30 && totalOut <= 35) {
            return 4;
        } else if (totalOut > 35) {
            return 5;
        }
        return 0;
    }

    private int configTvoc() {
        // Dividing by 1000.0 keeps the fraction for the bands below. For example, a raw 400
        // becomes 0.4, which falls in level 2.
        double totalOut = BasicDeviceImpl.getTvoc() / 1000.0;
        // Bands are below 0 to 0, [0, 0.25) to 1, [0.25, 0.5) to 2, [0.5, 1) to 3, [1, 3] to 4,
        // and above 3 to 5. Unlike PM2.5, a reading of exactly 0 maps to 1 here.
        if (totalOut < 0) {
            return 0;
        } else if (totalOut < 0.25 && totalOut >= 0) {
            return 1;
        } else if (totalOut >= 0.25 && totalOut < 0.5) {
            return 2;
        } else if (totalOut >= 0.5 && totalOut < 1) {
            return 3;
        } else if (totalOut >= 1 && totalOut <= 3) {
            return 4;
        } else if (totalOut > 3) {
            return 5;
        }
        return 0;
    }
}
