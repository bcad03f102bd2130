/*
 * Renders the entries of a scene's action list as RecyclerView rows, picking a layout for each
 * entry from its operation type and device model. After setCreateSceneDetail supplies the list,
 * getItemViewType turns each entry into a SceneViewType ordinal and onCreateViewHolder inflates
 * that enum constant's layout. Binding goes through loadData, which fills the row header in
 * loadAction and the status area in loadStatusView. loadStatusView then decodes each action's JSON
 * content into properties and sends them to a per-type routine. The adapter holds the scene
 * detail, the left-side convert data and the edit-click listener; the scene detail has to be set
 * before the RecyclerView asks for a count or a view type.
 */
package com.fenrorel.phonecn.popumenu.scenes.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.drag.DragHelper;
import com.fenrorel.drag.DragInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneDetail;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceUI;
import com.fenrorel.ftnetworklibrary.linklevel.IRUIDTO;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatusPropertyInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TriggerInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseViewHolder;
import com.fenrorel.phonecn.listener.OnNoFastClickListener;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.IqEditConstants;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.IqTimeInfo;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.LeftEditConvertData;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.SceneViewType;
import com.fenrorel.phonecn.popumenu.automation.iqedit.util.EditItemViewTypeUtil;
import com.fenrorel.phonecn.popumenu.automation.iqedit.util.EditWidgetConvertUtils;
import com.fenrorel.phonecn.popumenu.automation.iqedit.util.IQEditConvertFactory;
import com.fenrorel.phonecn.utils.ColorUtils;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.utils.FTDateUtils;
import com.fenrorel.phonecn.utils.ImageUtil;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * One adapter for every row kind, with a single ViewHolder class that looks up every widget id it
 * may need. View types are SceneViewType ordinals, so the enum's declaration order ties
 * getItemViewType to onCreateViewHolder.
 */
public class SceneEditRightAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * A single Gson instance reused for every serialize-then-parse round trip that turns an
     * entry's untyped info into DeviceUI or IRUIDTO.
     */
    private Gson gson;
    /**
     * Used for string and drawable resources, for formatted labels and as the context for remote
     * image loading in the IR header.
     */
    private Activity activity;

    /**
     * Only read in loadAction, where it is passed to IQEditConvertFactory to resolve a device's
     * real model before picking its icon.
     */
    private List<LeftEditConvertData> dataList;
    /**
     * Its list is the single source for the row count, the view types and all bound data; every
     * read dereferences it without a null check.
     */
    private CreateSceneDetail createSceneDetail;

    /**
     * Receives edit-icon clicks; it is dereferenced on each click without a null check, so a click
     * before setOnWidgetControlListener throws NullPointerException.
     */
    private OnWidgetControlListener onWidgetControlListener;

    /**
     * Only the activity is stored here; the scene detail and convert data arrive later through
     * their setters.
     */
    public SceneEditRightAdapter(Activity activity) {
        this.activity = activity;
        this.gson = new Gson();
    }

    /**
     * Replaces the backing detail without calling any notify method, so the caller has to refresh
     * the RecyclerView after swapping it.
     */
    public void setCreateSceneDetail(CreateSceneDetail createSceneDetail) {
        this.createSceneDetail = createSceneDetail;
    }

    /**
     * Stores the list by reference, so later changes the caller makes to it are seen at the next
     * bind.
     */
    public void setLeftEditConvertDataList(List<LeftEditConvertData> dataList) {
        this.dataList = dataList;
    }


    /**
     * Reads the same list as getItemCount, so it returns true exactly when the adapter reports
     * zero rows.
     */
    public boolean isContentEmpty() {
        return createSceneDetail.getList().isEmpty();
    }

    /**
     * Maps an entry to a row kind: operation type 0 goes through the device model, 9 to alert, 3
     * to delay, 5 to IR, and any other value keeps TYPE_DEFAULT. For example, an entry with
     * operation type 3 returns TYPE_DELAY.ordinal().
     */
    @Override
    public int getItemViewType(int position) {
        // TYPE_DEFAULT also covers a device entry whose info parses to null, and rows of that kind
        // get no header or status content.
        SceneViewType sceneViewType = SceneViewType.TYPE_DEFAULT;
        SceneAndActionInfo sceneAndActionInfo = createSceneDetail.getList().get(position);
        if (sceneAndActionInfo.getOperationType() == 0) {
            // Serializing getInfo() and parsing it again turns whatever object the entry holds
            // into a typed DeviceUI by matching JSON field names. The round trip runs on every
            // call, and binding calls this method twice per row.
            DeviceUI deviceUI = gson.fromJson(gson.toJson(sceneAndActionInfo.getInfo()), DeviceUI.class);
            if (deviceUI != null) {
                // The model string, together with the constant 2, picks the concrete layout kind
                // in EditItemViewTypeUtil.
                sceneViewType = EditItemViewTypeUtil.getViewType(2, deviceUI.getModel());
            }
        } else if(9 == sceneAndActionInfo.getOperationType()){
            sceneViewType = SceneViewType.TYPE_ALERT;
        }else if(3 == sceneAndActionInfo.getOperationType()){
            sceneViewType = SceneViewType.TYPE_DELAY;
        }else if(5 == sceneAndActionInfo.getOperationType()){
            sceneViewType = SceneViewType.TYPE_IR;
        }
        // The ordinal, not the enum, is what RecyclerView stores, so reordering SceneViewType
        // constants changes these numbers but stays consistent with onCreateViewHolder.
        return sceneViewType.ordinal();
    }

    /**
     * Rebuilds the enum from the ordinal returned by getItemViewType and inflates the layout
     * resource that constant declares.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        SceneViewType sceneViewType = SceneViewType.values()[viewType];
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(sceneViewType.getLayoutRes(), viewGroup,false);
        return new ViewHolder(view);
    }

    /**
     * All binding is delegated to the holder, which reads the entry at this position from
     * createSceneDetail itself.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        baseViewHolder.loadData(i);
    }

    /**
     * Both branches give the list's size, so an empty list yields 0; a null detail or list throws
     * here.
     */
    @Override
    public int getItemCount() {
        return createSceneDetail.getList().isEmpty() ? 0 : createSceneDetail.getList().size();
    }

    /**
     * A single holder type serves every layout. findViewById returns null for ids a layout lacks,
     * so each status branch relies on its own layout containing the widgets it writes to.
     */
    class ViewHolder extends BaseViewHolder{

        /**
         * Drag handle that DragHelper treats as the trigger view for reordering this row.
         */
        private ImageView imgDrag;
        private ImageView imgIcon;
        private ImageView imaEdit;
        private TextView tvName;
        private TextView tvLocation;
        private TextView tvCubeSensorKey;
        private TextView tvCubeSensorOption;
        private TextView tvCubeSensorValue;
        private TextView tvOneKey;
        private TextView tvOneValue;
        private TextView tvMon;
        private TextView tvTue;
        private TextView tvWed;
        private TextView tvThu;
        private TextView tvFri;
        private TextView tvSat;
        private TextView tvSun;
        private TextView tvTime;
        private TextView tvIR;
        private TextView tvSwitchStatus;

        private TextView tvBulbMode;
        private TextView tvBulbBrightness;
        private ImageView ivBulbColor;
        private TextView tvBulbStatus;

        private TextView tvDimmerKey;
        private TextView tvDimmerValue;
        private TextView tvDimmerStatus;

        /**
         * Doorbell fields hold the music name, volume level and ring duration filled by
         * loadDoorbell.
         */
        private TextView tvDBMusic;
        private TextView tvDBVolume;
        private TextView tvDBTime;

        private TextView tvTheTemp;
        private TextView tvTheHumidity;
        private TextView tvTheMode;
        private TextView tvTheValue;
        private TextView tvTheStatus;

        private ImageView ivTheTemp;
        private ImageView ivTheHumidity;
        private ImageView ivTheMode;

        private TextView tvWiseVolume;
        private TextView tvWiseStatus;

        private TextView tvTwoPercent;
        private TextView tvTwoStatus;

        private TextView tvSensorKey;
        private TextView tvSensorOption;
        private TextView tvSensorValue;

        private TextView tvShutterStatus;

        /**
         * Holds the same root view passed to the constructor; loadAction uses it as the view shown
         * while dragging.
         */
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * Resolves every widget id the row layouts can contain; ids absent from the inflated
         * layout stay null and are never touched for that row kind.
         */
        @Override
        public void initView(View view) {
            imgDrag = view.findViewById(R.id.iv_iq_right_drag);
            imgIcon = view.findViewById(R.id.iv_iq_right_icon);
            imaEdit = view.findViewById(R.id.iv_iq_right_edit);
            tvName = view.findViewById(R.id.tv_iq_right_name);
            tvLocation = view.findViewById(R.id.tv_iq_right_location);
            tvCubeSensorKey = view.findViewById(R.id.tv_widget_key);
            tvCubeSensorOption = view.findViewById(R.id.tv_widget_option);
            tvCubeSensorValue = view.findViewById(R.id.tv_widget_value);
            tvOneKey = view.findViewById(R.id.tv_widget_one_key);
            tvOneValue = view.findViewById(R.id.tv_widget_one_value);
            tvMon = view.findViewById(R.id.tv_widget_time_mon);
            tvTue = view.findViewById(R.id.tv_widget_time_tue);
            tvWed = view.findViewById(R.id.tv_widget_time_wed);
            tvThu = view.findViewById(R.id.tv_widget_time_thu);
            tvFri = view.findViewById(R.id.tv_widget_time_fri);
            tvSat = view.findViewById(R.id.tv_widget_time_sat);
            tvSun = view.findViewById(R.id.tv_widget_time_sun);
            tvTime = view.findViewById(R.id.tv_widget_time_detail);
            tvSwitchStatus = view.findViewById(R.id.tv_widget_switch_status);
            tvIR = view.findViewById(R.id.tv_widget_ir);

            tvBulbMode = view.findViewById(R.id.tv_widget_bulb_mode);
            tvBulbBrightness = view.findViewById(R.id.tv_widget_bulb_brightness);
            ivBulbColor = view.findViewById(R.id.iv_widget_bulb_color);
            tvBulbStatus = view.findViewById(R.id.tv_widget_bulb_status);

            tvDimmerKey = view.findViewById(R.id.tv_widget_dimmer_key);
            tvDimmerValue = view.findViewById(R.id.tv_widget_dimmer_value);
            tvDimmerStatus = view.findViewById(R.id.tv_widget_dimmer_status);

            tvDBMusic = view.findViewById(R.id.tv_widget_doorbell_music);
            tvDBVolume = view.findViewById(R.id.tv_widget_doorbell_volume);
            tvDBTime = view.findViewById(R.id.tv_widget_doorbell_time);

            tvTheTemp = view.findViewById(R.id.tv_widget_thermostat_temp);
            tvTheHumidity = view.findViewById(R.id.tv_widget_thermostat_humidity);
            tvTheMode = view.findViewById(R.id.tv_widget_thermostat_mode);
            tvTheValue = view.findViewById(R.id.tv_widget_thermostat_value);
            tvTheStatus = view.findViewById(R.id.tv_widget_thermostat_status);

            ivTheTemp = view.findViewById(R.id.iv_widget_thermostat_temp);
            ivTheHumidity = view.findViewById(R.id.iv_widget_thermostat_humidity);
            ivTheMode = view.findViewById(R.id.iv_widget_thermostat_mode);

            // tvWiseVolume and tvTwoPercent resolve the same id, as do tvWiseStatus and
            // tvTwoStatus, so the wise and curtain branches write to the same widgets.
            tvWiseVolume = view.findViewById(R.id.tv_widget_percent);
            tvWiseStatus = view.findViewById(R.id.tv_widget_status);

            tvTwoPercent = view.findViewById(R.id.tv_widget_percent);
            tvTwoStatus = view.findViewById(R.id.tv_widget_status);

            tvShutterStatus = view.findViewById(R.id.tv_widget_shutter_status);

            tvSensorKey = view.findViewById(R.id.tv_widget_sensor_key);
            tvSensorOption = view.findViewById(R.id.tv_widget_sensor_option);
            tvSensorValue = view.findViewById(R.id.tv_widget_sensor_value);
        }

        /**
         * A new click listener is installed on each bind so it carries this bind's position. A
         * click after items move reports the position as it was when the row was last bound.
         */
        @Override
        public void loadData(final int position) {

            imaEdit.setOnClickListener(new OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View view) {
                    onWidgetControlListener.onEditClick(position);
                }
            });

            // The header is filled before the status area; both methods recompute the view type
            // independently from the same entry.
            loadAction(position);
            loadStatusView(position);
        }

        /**
         * Sets up dragging for every row, including default rows. It then fills icon, name and
         * location according to the operation type.
         */
        private void loadAction(int position) {
            final SceneAndActionInfo sceneAndActionInfo = createSceneDetail.getList().get(position);

            // The DragInfo carries the entry itself, so drag handling receives the
            // SceneAndActionInfo object rather than a position.
            DragHelper dragHelper = DragHelper.newInstance();
            DragInfo<SceneAndActionInfo> dragInfo = new DragInfo<>();
            dragInfo.setInfo(sceneAndActionInfo);
            dragHelper.setDragInfo(dragInfo);
            dragHelper.setTriggerView(imgDrag);
            dragHelper.setDragShowView(itemView);

            // Default rows return after the drag setup, leaving their header views exactly as the
            // layout inflated them.
            if (SceneEditRightAdapter.this.getItemViewType(position) == SceneViewType.TYPE_DEFAULT.ordinal()) {
                return;
            }

            // Device entries show the icon for the resolved model, the device name and a
            // "floor·room" location. For example, floor "1F" and room "Hall" give "1F·Hall".
            if (sceneAndActionInfo.getOperationType() == 0) {
                DeviceUI deviceUI = gson.fromJson(gson.toJson(sceneAndActionInfo.getInfo()), DeviceUI.class);
                // The icon comes from the model returned by IQEditConvertFactory for this device
                // id and the convert data, not directly from deviceUI's own model.
                String realModel = IQEditConvertFactory.getRealModelByDeviceId(deviceUI.getDeviceUuid(), deviceUI.getModel(),dataList);
                imgIcon.setImageResource(DeviceFiltrateUtil.getDeviceIconRes(realModel));
                tvName.setText(deviceUI.getDeviceName());
                tvLocation.setVisibility(View.VISIBLE);
                // String.format prints a null floor or room name as the text "null".
                tvLocation.setText(String.format("%s·%s", deviceUI.getFloorName(), deviceUI.getRoomName()));
            }else if (sceneAndActionInfo.getOperationType() == 3){
                imgIcon.setImageResource(R.mipmap.delay_icon);
                tvName.setText(R.string.delay);
                // Delay and alert rows use INVISIBLE rather than GONE, so the location keeps its
                // space and the row height matches device rows.
                tvLocation.setVisibility(View.INVISIBLE);
            }else if(sceneAndActionInfo.getOperationType() == 9){
                imgIcon.setImageResource(R.drawable.alert_icon);
                tvName.setText(R.string.alert);
                tvLocation.setVisibility(View.INVISIBLE);
            } else if(sceneAndActionInfo.getOperationType() == 5){

                // An IR entry without info returns before any header view is set, so icon, name
                // and location keep their inflated or previously bound content.
                if(sceneAndActionInfo.getInfo()==null) {
                    return;
                }

                // The same Gson round trip as for devices, parsing the info into IRUIDTO for its
                // image URL, name and location.
                IRUIDTO irUIDTO = gson.fromJson(gson.toJson(sceneAndActionInfo.getInfo()), IRUIDTO.class);
                ImageUtil.showImage(activity,irUIDTO.getImageUrl(),imgIcon,R.mipmap.default_icon);
                tvName.setText(irUIDTO.getName());
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(String.format("%s·%s", irUIDTO.getFloorName(), irUIDTO.getRoomName()));
            }
        }

        /**
         * Skips default rows and entries with a null or empty action list. Otherwise it hands the
         * list to loadView with the row's SceneViewType.
         */
        private void loadStatusView(int position) {
            // The ordinal from getItemViewType is converted back to the enum so loadView can
            // switch over the named constants.
            SceneViewType sceneViewType = SceneViewType.values()[SceneEditRightAdapter.this.getItemViewType(position)];
            if (sceneViewType == SceneViewType.TYPE_DEFAULT) {
                return;
            }

            SceneAndActionInfo sceneAndActionInfo  = createSceneDetail.getList().get(position);
            List<ActionInfo> actionInfoList = sceneAndActionInfo.getList();
            if(actionInfoList == null || actionInfoList.isEmpty()) {
                return ;
            }
            loadView(sceneViewType, actionInfoList);
        }

        /**
         * For each action, the JSON actionContent is parsed into ResStatusPropertyInfo entries and
         * applied according to the row kind. Several actions write into the same widgets, so for
         * any widget the last action that sets it wins.
         */
        private void loadView(SceneViewType sceneViewType, List<ActionInfo> ActionInfoList) {
            for (ActionInfo actionInfo: ActionInfoList) {
                List<ResStatusPropertyInfo> resStatusPropertyInfoList = JsonUtils.fromJsonToList(actionInfo.getActionContent(), ResStatusPropertyInfo.class);
                // actionType is only read by the cube-sensor and other-sensor branches, where 1
                // and 2 pick the comparison or level wording.
                int type = actionInfo.getActionType();
                switch (sceneViewType){
                    case TYPE_CUBE_SENSOR:
                        loadCubeSensor(resStatusPropertyInfoList, type);
                        break;

                    case TYPE_SWITCH:
                    case TYPE_CONDITION_BULB_SWITCH:
                        // Only the "status" property matters here; Boolean.valueOf gives true only
                        // for "true" (any case), so any other value shows off.
                        for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                            String key = resStatusPropertyInfo.getResTypeProName();
                            if ("status".equals(key)) {
                                tvSwitchStatus.setText(Boolean.valueOf(resStatusPropertyInfo.getResValue()) ? R.string.switch_on : R.string.switch_off);
                                // The selected state mirrors the on/off text so a selector
                                // drawable or color can style it.
                                tvSwitchStatus.setSelected(Boolean.valueOf(resStatusPropertyInfo.getResValue()));
                            }
                        }
                        break;

                    // Counts properties whose key is "keyId" and shows that count through the
                    // ir_num string. For example, three keyId entries display ir_num formatted
                    // with 3; a null or empty list displays 0.
                    case TYPE_IR:
                        if(resStatusPropertyInfoList != null && !resStatusPropertyInfoList.isEmpty()) {
                            int irNum = 0;
                            for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                                String key = resStatusPropertyInfo.getResTypeProName();
                                if ("keyId".equals(key)) {
                                    irNum++;
                                }
                            }
                            // Html.fromHtml renders any markup contained in the ir_num resource
                            // rather than showing it as raw text.
                            tvIR.setText(Html.fromHtml(activity.getResources().getString(R.string.ir_num,irNum)));
                        }else{
                            tvIR.setText(Html.fromHtml(activity.getResources().getString(R.string.ir_num,0)));
                        }
                        break;

                    case TYPE_ACTION_BULB:
                        loadBulb(actionInfo, resStatusPropertyInfoList);
                        break;
                    // Handles "status" and "volume" properties; any other key is ignored.
                    case TYPE_WISE:
                        for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                            String resValue = resStatusPropertyInfo.getResValue();
                            if ("status".equals(resStatusPropertyInfo.getResTypeProName())) {
                                tvWiseStatus.setText(Boolean.valueOf(resValue) ? R.string.switch_on : R.string.switch_off);
                            } else if ("volume".equals(resStatusPropertyInfo.getResTypeProName())) {
                                // Volume is on a 0..15 scale and becomes a percentage, rounded
                                // to the nearest whole percent. For example 7 gives 47%, and 15
                                // gives 100%.
                                // A value that is not an integer throws NumberFormatException.
                                long volume = Math.round(Integer.valueOf(resValue) * 100 /15f);
                                tvWiseVolume.setText(activity.getResources().getString(R.string.volume) + ":" +
                                        String.valueOf(volume) + "%");
                            }
                        }
                        break;
                    // The "delay" value must parse as an integer or NumberFormatException is
                    // thrown.
                    case TYPE_DELAY:
                        for(ResStatusPropertyInfo resStatusPropertyInfo:resStatusPropertyInfoList){
                            if ("delay".equals(resStatusPropertyInfo.getResTypeProName())) {
                                int delay =Integer.valueOf(resStatusPropertyInfo.getResValue());
                                tvOneKey.setText(R.string.second);
                                // Pads to two digits: 5 shows "05", 12 shows "12".
                                tvOneValue.setText(delay < 10 ? "0" + delay : String.valueOf(delay));
                            }
                        }
                        break;
                    case TYPE_ALERT:
                        for(ResStatusPropertyInfo resStatusPropertyInfo:resStatusPropertyInfoList){
                            if("type".equals(resStatusPropertyInfo.getResTypeProName())){
                                tvOneKey.setText(R.string.alert_type);
                                // Only the exact value "pop-up" selects the pop-up label; any
                                // other value, including null, shows the notification label.
                                if("pop-up".equals(resStatusPropertyInfo.getResValue())){
                                    tvOneValue.setText(R.string.pop_up);
                                }else{
                                    tvOneValue.setText(R.string.notification);
                                }
                            }
                        }
                        break;
                    // "status" sets the on/off text and selected state; "mtLevel" sets the
                    // brightness label and a percent value.
                    case TYPE_ACTION_DIMMER:
                        for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                            String key = resStatusPropertyInfo.getResTypeProName();
                            if ("status".equals(key)) {
                                tvDimmerStatus.setSelected(Boolean.valueOf(resStatusPropertyInfo.getResValue()));
                                tvDimmerStatus.setText(Boolean.valueOf(resStatusPropertyInfo.getResValue()) ? R.string.switch_on : R.string.switch_off);
                            } else if ("mtLevel".equals(key)) {
                                tvDimmerKey.setText(R.string.bright);
                                String value = resStatusPropertyInfo.getResValue();
                                // A level of 99 is displayed as full, 100%; every other value is
                                // shown as sent, so "50" shows "50%".
                                if ("99".equals(value)) {
                                    value = "100";
                                }
                                tvDimmerValue.setText(value + "%");
                            }
                        }
                        break;
                    // Any status other than "true" (any case) shows the close label.
                    case TYPE_DOOR_WINDOW_SENSOR:
                        for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                            if ("status".equals(resStatusPropertyInfo.getResTypeProName())) {
                                tvOneKey.setText(R.string.status);
                                tvOneValue.setText(Boolean.valueOf(resStatusPropertyInfo.getResValue())?R.string.open:R.string.close);
                            }
                        }
                        break;
                    // Shows the has or has-not label for water presence, using the same true-only
                    // parsing as the other status keys.
                    case TYPE_WATER_SENSOR:
                        for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                            if ("status".equals(resStatusPropertyInfo.getResTypeProName())) {
                                tvOneKey.setText(R.string.water_alarm);
                                tvOneValue.setText(Boolean.valueOf(resStatusPropertyInfo.getResValue())?R.string.has:R.string.has_not);
                            }
                        }
                        break;
                    // Maps "mtLevel" to a direction label: "1000" is stop, "99" right, "0" left.
                    // Any other value leaves the previous text in place.
                    case TYPE_SHUTTER:
                        for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                            String key = resStatusPropertyInfo.getResTypeProName();
                            String value = resStatusPropertyInfo.getResValue();
                            if ("mtLevel".equals(key)) {
                                // value.equals is called on the property value directly, so a null
                                // value with key "mtLevel" throws NullPointerException.
                                if (value.equals("1000")) {
                                    tvShutterStatus.setText(R.string.stop);
                                } else if (value.equals("99")) {
                                    tvShutterStatus.setText(R.string.right);
                                } else if (value.equals("0")) {
                                    tvShutterStatus.setText(R.string.left);
                                }
                            }
                        }
                        break;

                    // Same on/off handling as the switch branch, writing to tvSwitchStatus.
                    case TYPE_CONDITION_DIMMER:
                        for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                            String key = resStatusPropertyInfo.getResTypeProName();
                            String value = resStatusPropertyInfo.getResValue();
                            if ("status".equals(key)) {
                                tvSwitchStatus.setText(Boolean.valueOf(value) ? R.string.switch_on : R.string.switch_off);
                                tvSwitchStatus.setSelected(Boolean.valueOf(value));
                            }
                        }
                        break;
                    // Both time kinds share loadTime; the view type decides whether a single point
                    // or an interval is shown.
                    case TYPE_CONDITION_TIME:
                    case TYPE_TRIGGER_TIME:
                        loadTime(actionInfo, resStatusPropertyInfoList, sceneViewType);
                        break;
                    // "status" sets on/off and "mtLevel" sets the percent, with 99 shown as 100.
                    // For example, "40" displays the status label followed by ": 40%".
                    case TYPE_CURTAIN:
                        for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                            String key = resStatusPropertyInfo.getResTypeProName();
                            String value = resStatusPropertyInfo.getResValue();
                            if ("status".equals(key)) {
                                tvTwoStatus.setText(Boolean.valueOf(value) ? R.string.switch_on : R.string.switch_off);
                                tvTwoStatus.setSelected(Boolean.valueOf(value));
                            } else if ("mtLevel".equals(key)) {
                                if ("99".equals(value)) {
                                    value = "100";
                                }
                                tvTwoPercent.setText(activity.getResources().getString(R.string.status) + ": " + value + "%");
                            }
                        }
                        break;
                    // Passes the ActionInfo itself, so the exact-class check in loadOtherSensor
                    // takes its ActionInfo branch and reads the action object id.
                    case TYPE_OTHER_SENSOR:
                        loadOtherSensor(actionInfo, resStatusPropertyInfoList,type);
                        break;
                    case TYPE_DOORBELL:
                        loadDoorbell(resStatusPropertyInfoList);
                        break;
                    // loadThermostat needs the ActionInfo because it picks the fan and mode
                    // handling from the action object id.
                    case TYPE_THERMOSTAT:
                        loadThermostat(actionInfo, resStatusPropertyInfoList);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Chooses the sensor label by matching the object id against IqEditConstants entries, then
         * words the value by property key and by type (1 or 2). For example, humidity "45.6" with
         * type 1 shows the greater option and "46%".
         */
        private <T> void loadOtherSensor(T t, List<ResStatusPropertyInfo> resStatusPropertyInfoList, int type) {
            String  conditionObjectId = "";
            // The check compares exact classes, so a subclass of TriggerInfo, ConditionInfo or
            // ActionInfo leaves the id as "".
            if(t.getClass() == ActionInfo.class){
                conditionObjectId = ((ActionInfo) t).getActionObjectId();
            }else if(t.getClass() == TriggerInfo.class){
                TriggerInfo triggerInfo = (TriggerInfo) t;
                conditionObjectId = triggerInfo.getTriggerObjectId();
            }else if(t.getClass() == ConditionInfo.class){
                ConditionInfo conditionInfo = (ConditionInfo) t;
                conditionObjectId = conditionInfo.getConditionObjectId();
            }

            // The label lets a matched property skip the remaining constants and move on to the
            // next property.
            properties:
            for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                String key = resStatusPropertyInfo.getResTypeProName();
                String value = resStatusPropertyInfo.getResValue();

                // Constants are tried in list order, so when several constant values are
                // substrings of the id, the earliest in resIdAndContentList sets the label.
                for (IqEditConstants iqEditConstants : IqEditConstants.resIdAndContentList) {
                    // A property whose object id contains no constant's value changes no widget at
                    // all.
                    if (conditionObjectId.contains(iqEditConstants.getValue())) {
                        // The label is set before the key is checked, so an unrecognised key still
                        // updates the label but leaves option and value unchanged.
                        tvSensorKey.setText(iqEditConstants.getResId());
                        switch (key){
                            case "status":
                                tvSensorValue.setText(Boolean.valueOf(value)?R.string.has:R.string.has_not);
                                break;
                            case "event":
                                // For "event", "illuminance" and "uv" the displayed value comes
                                // only from type: 1 picks the first wording and any other type the
                                // second; the property value is not read.
                                tvSensorValue.setText(1==type ?R.string.has:R.string.has_not);
                                break;
                            case "humidity":
                                tvSensorOption.setVisibility(View.VISIBLE);
                                tvSensorOption.setText(1==type ?R.string.greater:R.string.less);
                                // Math.round on a float rounds halves up, so "22.5" shows "23%". A
                                // non-numeric value throws NumberFormatException.
                                tvSensorValue.setText(Math.round(Float.valueOf(value))+"%");
                                break;
                            case "temperature":
                                tvSensorOption.setVisibility(View.VISIBLE);
                                tvSensorOption.setText(1==type ?R.string.greater:R.string.less);
                                // Temperature is rounded the same way and followed by the
                                // oomi_tempareture_c string, so "23.4" shows "23" plus that unit
                                // text.
                                tvSensorValue.setText(Math.round(Float.valueOf(value))+activity.getResources().getString(R.string.oomi_tempareture_c));
                                break;
                            case "illuminance":
                                tvSensorValue.setText(1==type ?R.string.bright:R.string.dark);
                                break;
                            case "uv":
                                tvSensorValue.setText(1==type ?R.string.strong:R.string.weak);
                                break;
                            case "value":
                                tvSensorOption.setVisibility(View.VISIBLE);
                                tvSensorOption.setText(1==type ?R.string.greater:R.string.less);
                                // The raw value is shown unchanged, with the comparison direction
                                // taken from type.
                                tvSensorValue.setText(value);
                        }
                        // only the first matching sensor constant is applied per property
                        continue properties;
                    }
                }
            }

        }

        /**
         * Reads music, volume and duration, accepting each key with or without the "test" prefix.
         * Values that match none of the listed constants leave that widget unchanged.
         */
        private void loadDoorbell(List<ResStatusPropertyInfo> resStatusPropertyInfoList) {
            for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                String key = resStatusPropertyInfo.getResTypeProName();
                String value = resStatusPropertyInfo.getResValue();
                // Music values are compared against each doorbell music constant in turn, and the
                // first equal one supplies the label resource.
                if ("testmusic".equals(key) || "music".equals(key)) {
                    if (IqEditConstants.DOORBELL_MUSIC_AMBULANCE.getValue().equals(value)) {
                        tvDBMusic.setText(IqEditConstants.DOORBELL_MUSIC_AMBULANCE.getResId());
                    } else if (IqEditConstants.DOORBELL_MUSIC_ALARM.getValue().equals(value)) {
                        tvDBMusic.setText(IqEditConstants.DOORBELL_MUSIC_ALARM.getResId());
                    } else if (IqEditConstants.DOORBELL_MUSIC_POLICE.getValue().equals(value)) {
                        tvDBMusic.setText(IqEditConstants.DOORBELL_MUSIC_POLICE.getResId());
                    } else if (IqEditConstants.DOORBELL_MUSIC_FIRE.getValue().equals(value)) {
                        tvDBMusic.setText(IqEditConstants.DOORBELL_MUSIC_FIRE.getResId());
                    } else if (IqEditConstants.DOORBELL_MUSIC_GAS_LEAK.getValue().equals(value)) {
                        tvDBMusic.setText(IqEditConstants.DOORBELL_MUSIC_GAS_LEAK.getResId());
                    } else if (IqEditConstants.DOORBELL_MUSIC_MODERN_DOORBELL.getValue().equals(value)) {
                        tvDBMusic.setText(IqEditConstants.DOORBELL_MUSIC_MODERN_DOORBELL.getResId());
                    } else if (IqEditConstants.DOORBELL_MUSIC_ELECTRIC_DOORBELL.getValue().equals(value)) {
                        tvDBMusic.setText(IqEditConstants.DOORBELL_MUSIC_ELECTRIC_DOORBELL.getResId());
                    } else if (IqEditConstants.DOORBELL_MUSIC_ARMING_DOORBELL.getValue().equals(value)) {
                        tvDBMusic.setText(IqEditConstants.DOORBELL_MUSIC_ARMING_DOORBELL.getResId());
                    }
                } else if ("testvolume".equals(key) || "volume".equals(key)) {
                    if (IqEditConstants.DOORBELL_VOLUME_LOW.getValue().equals(value)) {
                        tvDBVolume.setText(IqEditConstants.DOORBELL_VOLUME_LOW.getResId());
                    } else if (IqEditConstants.DOORBELL_VOLUME_MEDIUM.getValue().equals(value)) {
                        tvDBVolume.setText(IqEditConstants.DOORBELL_VOLUME_MEDIUM.getResId());
                    } else if (IqEditConstants.DOORBELL_VOLUME_HIGH.getValue().equals(value)) {
                        tvDBVolume.setText(IqEditConstants.DOORBELL_VOLUME_HIGH.getResId());
                    }
                } else if ("testtime".equals(key) || "time".equals(key)) {
                    // The duration is in seconds and must parse as an integer, otherwise
                    // NumberFormatException is thrown.
                    int time = Integer.valueOf(value);
                    // From 60 upward it shows whole minutes by integer division, so 90 shows 1
                    // with length_min; below 60 it shows seconds, so 45 shows 45 with length_sec.
                    if (time >= 60) {
                        int min = time / 60;
                        tvDBTime.setText(min + activity.getResources().getString(R.string.length_min));
                    } else {
                        tvDBTime.setText(time + activity.getResources().getString(R.string.length_sec));
                    }
                }
            }
        }

        /**
         * The else-if chain is ordered. "temperature" is handled for any object. For an object id
         * containing "thmstatfanmode01", every other key is read as a fan mode, so a "status"
         * property on such an object never reaches the status branch.
         */
        private void loadThermostat(ActionInfo actionInfo, List<ResStatusPropertyInfo> resStatusPropertyInfoList) {
            for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                String key = resStatusPropertyInfo.getResTypeProName();
                String value = resStatusPropertyInfo.getResValue();
                // Reveals the temperature icon and text only when a temperature property is
                // present, rounding the value, so "21.6" shows "22°".
                if ("temperature".equals(key)) {
                    ivTheTemp.setVisibility(View.VISIBLE);
                    tvTheTemp.setVisibility(View.VISIBLE);
                    tvTheTemp.setText(Math.round(Float.valueOf(resStatusPropertyInfo.getResValue())) + "°");
                } else if (actionInfo.getActionObjectId().contains("thmstatfanmode01")) {
                    // Fan mode values pick an icon from the THERMOSTAT_FAN constants; an unmatched
                    // value leaves the icon unchanged.
                    if (IqEditConstants.THERMOSTAT_FAN_AUTO.getValue().equals(value)) {
                        ivTheMode.setImageResource(IqEditConstants.THERMOSTAT_FAN_AUTO.getResId());
                    } else if (IqEditConstants.THERMOSTAT_FAN_SLOW.getValue().equals(value)) {
                        ivTheMode.setImageResource(IqEditConstants.THERMOSTAT_FAN_SLOW.getResId());
                    } else if (IqEditConstants.THERMOSTAT_FAN_MID.getValue().equals(value)) {
                        ivTheMode.setImageResource(IqEditConstants.THERMOSTAT_FAN_MID.getResId());
                    } else if (IqEditConstants.THERMOSTAT_FAN_FAST.getValue().equals(value)) {
                        ivTheMode.setImageResource(IqEditConstants.THERMOSTAT_FAN_FAST.getResId());
                    }

                } else if ("status".equals(key)) {
                    tvTheStatus.setText(Boolean.valueOf(resStatusPropertyInfo.getResValue()) ? R.string.switch_on : R.string.switch_off);
                    tvTheStatus.setSelected(Boolean.valueOf(resStatusPropertyInfo.getResValue()));
                } else if (actionInfo.getActionObjectId().contains("thmstatmode01")) {
                    // Setpoint values are shown without rounding, so "21.5" shows "21.5°";
                    // currentMode is matched against the THERMOSTAT_MODE constants in order.
                    if ("point".equals(key)) {
                        tvTheValue.setText(value + "°");
                    } else if ("currentMode".equals(key)) {
                        if (IqEditConstants.THERMOSTAT_MODE_AUTO.getValue().equals(value)) {
                            tvTheMode.setText(IqEditConstants.THERMOSTAT_MODE_AUTO.getResId());
                        } else if (IqEditConstants.THERMOSTAT_MODE_FAN.getValue().equals(value)) {
                            tvTheMode.setText(IqEditConstants.THERMOSTAT_MODE_FAN.getResId());
                        } else if (IqEditConstants.THERMOSTAT_MODE_HEAT.getValue().equals(value)) {
                            tvTheMode.setText(IqEditConstants.THERMOSTAT_MODE_HEAT.getResId());
                        } else if (IqEditConstants.THERMOSTAT_MODE_COOL.getValue().equals(value)) {
                            tvTheMode.setText(IqEditConstants.THERMOSTAT_MODE_COOL.getResId());
                        } else if (IqEditConstants.THERMOSTAT_MODE_OFF.getValue().equals(value)) {
                            tvTheMode.setText(IqEditConstants.THERMOSTAT_MODE_OFF.getResId());
                        } else if (IqEditConstants.THERMOSTAT_MODE_DRY.getValue().equals(value)) {
                            tvTheMode.setText(IqEditConstants.THERMOSTAT_MODE_DRY.getResId());
                        }
                    }
                }
            }
        }

        /**
         * Only an exact ActionInfo is accepted; any other class, including a subclass, returns
         * without changes. The list size decides how the bulb's color properties are read.
         */
        private <T> void loadBulb(T t, List<ResStatusPropertyInfo> resStatusPropertyInfoList) {
            ActionInfo actionInfo = null;
            if(t.getClass() == ActionInfo.class){
                actionInfo = (ActionInfo)t;
            }
            if(actionInfo == null){
                return;
            }

            // Stays empty until a "currentMode" property is seen, so a "color" entry earlier in
            // the list cannot match the five-entry branch.
            String currentMode = "";
            // The count of properties in this action's content, used below to tell a full
            // five-property bulb state from a shorter one.
            int totalNum = resStatusPropertyInfoList.size();
            for (ResStatusPropertyInfo resStatusPropertyInfo : resStatusPropertyInfoList) {
                String key = resStatusPropertyInfo.getResTypeProName();
                String value = resStatusPropertyInfo.getResValue();

                // For object ids containing "rgbbulb01", every key is handled here, so "status"
                // and "mtLevel" on such an object are never reached by the later branches.
                if (actionInfo.getActionObjectId().contains("rgbbulb01")) {
                    if ("currentMode".equals(key)) {
                        currentMode = value;
                        // The "rainbow" test reads currentMode, which was just set to this same
                        // value, so it behaves like the other value tests.
                        if ("color".equals(value)) {
                            tvBulbMode.setText(R.string.bulb_mode_color);
                        } else if ("rainbow".equals(currentMode)) {
                            tvBulbMode.setText(R.string.bulb_mode_rainbow);
                            ivBulbColor.setBackground(activity.getResources().getDrawable(R.drawable.bulb_rainbow_icon));
                        } else if ("pattern".equals(value)) {
                            tvBulbMode.setText(R.string.bulb_mode_pattern);
                            ivBulbColor.setBackground(activity.getResources().getDrawable(R.drawable.bulb_rainbow_icon));
                        } else if ("random".equals(value)) {
                            tvBulbMode.setText(R.string.bulb_mode_random);
                            ivBulbColor.setBackground(activity.getResources().getDrawable(R.drawable.bulb_rainbow_icon));
                        }
                    } else {
                        // With exactly five properties, the color swatch is set only after
                        // currentMode "color" has appeared earlier in the list. With fewer than
                        // five, a "color" key sets both the mode text and the swatch by itself.
                        // With more than five, or five with currentMode not yet seen as "color", a
                        // "color" key changes nothing.
                        if ("color".equals(currentMode) && "color".equals(key) && totalNum == 5) {
                            // The value is converted by ColorUtils.lightColorConvert and then
                            // parsed by Color.parseColor, which throws IllegalArgumentException
                            // for a string it cannot read.
                            ivBulbColor.setBackgroundColor(Color.parseColor(ColorUtils.lightColorConvert(value)));
                        } else if ("color".equals(key) && totalNum < 5) {
                            tvBulbMode.setText(R.string.bulb_mode_color);
                            ivBulbColor.setBackgroundColor(Color.parseColor(ColorUtils.lightColorConvert(value)));
                        } else if ("rainbow".equals(key) && totalNum < 5) {
                            tvBulbMode.setText(R.string.bulb_mode_rainbow);
                            ivBulbColor.setBackground(activity.getResources().getDrawable(R.drawable.bulb_rainbow_icon));
                        } else if ("pattern".equals(key) && totalNum < 5) {
                            tvBulbMode.setText(R.string.bulb_mode_pattern);
                            ivBulbColor.setBackground(activity.getResources().getDrawable(R.drawable.bulb_rainbow_icon));
                        } else if ("random".equals(key) && totalNum < 5) {
                            tvBulbMode.setText(R.string.bulb_mode_random);
                            ivBulbColor.setBackground(activity.getResources().getDrawable(R.drawable.bulb_rainbow_icon));
                        }
                    }
                } else if ("status".equals(key)) {
                    // Status applies only to objects not caught by the rgbbulb01 branch, using the
                    // same true-only parsing as the other rows.
                    tvBulbStatus.setSelected(Boolean.valueOf(resStatusPropertyInfo.getResValue()));
                    tvBulbStatus.setText(Boolean.valueOf(resStatusPropertyInfo.getResValue()) ? R.string.switch_on : R.string.switch_off);
                } else if (actionInfo.getActionObjectId().contains("mlevel01")) {
                    // Brightness comes from "mtLevel" on mlevel01 objects, with 99 shown as 100%.
                    if ("mtLevel".equals(key)) {
                        if ("99".equals(value)) {
                            value = "100";
                        }
                        tvBulbBrightness.setText(value + "%");
                    }
                }
            }
        }

        /**
         * Only the first property's value is read, as JSON for IqTimeInfo; an empty list throws
         * IndexOutOfBoundsException. The generic first argument is not read.
         */
        private <T> void loadTime(T t, List<ResStatusPropertyInfo> resStatusPropertyInfoList, SceneViewType viewType) {
            IqTimeInfo iqTimeInfo = JsonUtils.fromJson(resStatusPropertyInfoList.get(0).getResValue(), IqTimeInfo.class);
            List<String> dayOfWeekList = iqTimeInfo.getDays();
            // Each weekday label is visible only if its three-letter abbreviation is in the days
            // list, and is otherwise GONE so the remaining labels close up.
            tvSun.setVisibility(dayOfWeekList.contains("Sun")?View.VISIBLE:View.GONE);
            tvMon.setVisibility(dayOfWeekList.contains("Mon")?View.VISIBLE:View.GONE);
            tvTue.setVisibility(dayOfWeekList.contains("Tue")?View.VISIBLE:View.GONE);
            tvWed.setVisibility(dayOfWeekList.contains("Wed")?View.VISIBLE:View.GONE);
            tvThu.setVisibility(dayOfWeekList.contains("Thu")?View.VISIBLE:View.GONE);
            tvFri.setVisibility(dayOfWeekList.contains("Fri")?View.VISIBLE:View.GONE);
            tvSat.setVisibility(dayOfWeekList.contains("Sat")?View.VISIBLE:View.GONE);
            // A trigger shows one time point aligned to the end; a condition shows a start and end
            // interval centered.
            if(SceneViewType.TYPE_TRIGGER_TIME == viewType){
                if(TextUtils.isEmpty(iqTimeInfo.getPoint())) {
                    // An empty point is filled from FTDateUtils.getHoursAndMin(); this changes
                    // only the locally parsed object, not the stored action content.
                    iqTimeInfo.setPoint(FTDateUtils.getHoursAndMin());
                }
                String hourAndMin = iqTimeInfo.getPoint();
                tvTime.setGravity(Gravity.END);
                tvTime.setText(EditWidgetConvertUtils.getTimeDetail(activity, hourAndMin));
            } else if (SceneViewType.TYPE_CONDITION_TIME == viewType) {
                if(TextUtils.isEmpty(iqTimeInfo.getInterval())) {
                    // An empty interval is built as the same getHoursAndMin() value twice, joined
                    // by "-", so both halves display the same time.
                    iqTimeInfo.setInterval(FTDateUtils.getHoursAndMin() + "-" + FTDateUtils.getHoursAndMin());
                }
                // Splitting on "-" gives start and end; an interval such as "08:00-18:00" yields
                // "08:00" and "18:00". A string without "-" gives one element, and reading
                // times[1] then throws.
                String[] times = iqTimeInfo.getInterval().split("-");
                tvTime.setGravity(Gravity.CENTER);
                tvTime.setText(EditWidgetConvertUtils.getTimeDetail(activity, times[0]) + "   -   " + EditWidgetConvertUtils.getTimeDetail(activity, times[1]));
            }
        }

        /**
         * Only the first property is shown; its key selects the label and wording, and type 2 or 1
         * picks less/dark or greater/bright. An empty list throws IndexOutOfBoundsException.
         */
        private void loadCubeSensor(List<ResStatusPropertyInfo> resStatusPropertyInfoList, int type) {
            ResStatusPropertyInfo resStatusPropertyInfo = resStatusPropertyInfoList.get(0);
            String key = resStatusPropertyInfo.getResTypeProName();
            String value = resStatusPropertyInfo.getResValue();
            if ("temperature".equals(key)) {
                tvCubeSensorKey.setText(R.string.temperature);
                // A type other than 1 or 2 leaves the comparison text as it was before this bind.
                if (2==type) {
                    tvCubeSensorOption.setText(R.string.less);
                } else if (1==type) {
                    tvCubeSensorOption.setText(R.string.greater);
                }
                // The rounded temperature is followed by the oomi_tempareture_c string, so "19.7"
                // shows "20" plus that text.
                tvCubeSensorValue.setText(String.valueOf(Math.round(Float.valueOf(value))) + activity.getResources().getString(R.string.oomi_tempareture_c));
            }

            // Clearing the option text keeps stale wording from a recycled temperature row from
            // staying beside the has or has-not value.
            if ("status".equals(key)) {
                tvCubeSensorKey.setText(R.string.mobile_monitoring);
                tvCubeSensorOption.setText("");
                tvCubeSensorValue.setText(Boolean.valueOf(value)?R.string.has:R.string.has_not);
            }

            if ("illuminance".equals(key)) {
                tvCubeSensorKey.setText(R.string.illuminance);
                tvCubeSensorOption.setText("");
                if (2==type) {
                    tvCubeSensorValue.setText(R.string.dark);
                } else if (1==type) {
                    tvCubeSensorValue.setText(R.string.bright);
                }
            }
        }
    }

    /**
     * The listener is only read at click time, so it can be set before or after the adapter is
     * attached as long as it is set before a click.
     */
    public void setOnWidgetControlListener(OnWidgetControlListener listener){
        this.onWidgetControlListener = listener;
    }

    /**
     * Reports the adapter position that was captured when the clicked row was last bound.
     */
    public interface OnWidgetControlListener{
        void onEditClick(int position);
    }

}
