/*
 * Shows the trigger, condition or action entries of one IqDetailInfo as rows of a RecyclerView,
 * and tabIndex picks which of the three lists is used. setTabIndexAndInfo has to run before the
 * RecyclerView asks for counts or view types, because every query reads iqDetailInfo directly.
 * getItemViewType turns each entry into a SceneViewType, whose ordinal is the view type.
 * onCreateViewHolder turns that ordinal back into a layout, and the shared ViewHolder fills a
 * header (icon, name, location) and then parses the entry's JSON property list into status
 * widgets. onItemMove reorders the underlying list in place, and edit taps are passed on by
 * position to an OnWidgetControlListener.
 */
package com.fenrorel.phonecn.popumenu.automation.iqedit;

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
import com.fenrorel.ftnetworklibrary.linklevel.DeviceUI;
import com.fenrorel.ftnetworklibrary.linklevel.IRUIDTO;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndTriggerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatusPropertyInfo;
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
import com.fenrorel.phonecn.popumenu.scenes.util.ItemMoveListener;
import com.fenrorel.phonecn.utils.ColorUtils;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.utils.FTDateUtils;
import com.fenrorel.phonecn.utils.ImageUtil;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ItemMoveListener so that a drag-to-reorder helper can call onItemMove. No row data is
 * cached per position: each bind and each view type query reads iqDetailInfo again, so the current
 * list order is always what is shown.
 */
public class EditRightAdapter extends RecyclerView.Adapter<BaseViewHolder>
        implements ItemMoveListener {

    /**
     * Used only to round-trip untyped info objects: they are serialised to JSON and parsed back as
     * DeviceUI or IRUIDTO, so the typed getters can be used.
     */
    private Gson gson;
    /**
     * Holds the three lists that supply all rows. onItemMove changes the order of these same lists
     * in place, so the owner of this object sees the new order without any copy-back.
     */
    private IqDetailInfo iqDetailInfo;
    /**
     * Supplies resources, formatted strings and drawables to the holders, and the context for
     * image loading.
     */
    private Activity activity;
    /**
     * Matched against the three EditItemViewTypeUtil TAB constants. Any other value gives zero
     * rows, the default view type, no binding and no-op moves.
     */
    private int tabIndex;
    /**
     * Only loadAction reads this, and it passes it with a device's uuid and model to
     * IQEditConvertFactory.getRealModelByDeviceId to choose the icon model.
     */
    private List<LeftEditConvertData> dataList;

    /**
     * Keeps the activity for resources and image loading. A single Gson instance is reused for
     * every conversion.
     */
    public EditRightAdapter(Activity activity){
        this.activity = activity;
        gson = new Gson();

    }

    /**
     * Stores the reference without notifying. Set it before action rows are bound, because
     * loadAction reads it during binding.
     */
    public void setDataList(List<LeftEditConvertData> dataList){
        this.dataList = dataList;
    }

    /**
     * Stores both values and does not notify. The row count and view types depend on them, so the
     * RecyclerView has to be refreshed after a change of tab or info.
     */
    public void setTabIndexAndInfo(int tabIndex, IqDetailInfo iqDetailInfo) {
        this.tabIndex = tabIndex;
        this.iqDetailInfo = iqDetailInfo;
    }

    /**
     * Reports whether the list behind the current tab is empty. An unrecognised tabIndex falls
     * through to false. iqDetailInfo must already be set.
     */
    public boolean isContentEmpty() {
        switch (tabIndex){
            case EditItemViewTypeUtil.TAB_TRIGGER:
                return iqDetailInfo.getTriggerList().isEmpty();
            case EditItemViewTypeUtil.TAB_CONDITION:
                return iqDetailInfo.getConditionList().isEmpty();
            case EditItemViewTypeUtil.TAB_ACTION:
                return iqDetailInfo.getActionList().isEmpty();
        }
        return false;
    }
    /**
     * Ignores tabIndex and is true only when all three lists are empty at once.
     */
    public boolean isLocalEmpty() {
        return iqDetailInfo.getTriggerList().isEmpty() && iqDetailInfo.getConditionList().isEmpty()
                && iqDetailInfo.getActionList().isEmpty();
    }

    /**
     * Picks a SceneViewType for the entry at this position. Device entries (operation type 0) are
     * mapped from their model through EditItemViewTypeUtil.getViewType. For triggers and
     * conditions, type 4 maps to the matching time view. For actions, types 9, 3 and 5 map to
     * alert, delay and IR. Any other case stays TYPE_DEFAULT. Example: an action with operation
     * type 3 gives TYPE_DELAY, and the delay layout is used.
     */
    @Override
    public int getItemViewType(int position) {
        SceneViewType sceneType = SceneViewType.TYPE_DEFAULT;
        DeviceUI info;
        switch (tabIndex) {
            case EditItemViewTypeUtil.TAB_TRIGGER:
                IqAndTriggerInfo mtriinfo = iqDetailInfo.getTriggerList().get(position);
                if (mtriinfo.getOperationType() == 0) {
                    // Gson writes a null info as "null", and reading that back gives null. That is
                    // why the result is checked before getModel is called, and a device entry
                    // without info stays TYPE_DEFAULT.
                    info = gson.fromJson(gson.toJson(mtriinfo.getInfo()), DeviceUI.class);
                    if (info != null) {
                        sceneType = EditItemViewTypeUtil.getViewType(tabIndex, info.getModel());
                    }
                } else if (4 == mtriinfo.getOperationType()) {
                    sceneType = SceneViewType.TYPE_TRIGGER_TIME;
                }
                break;
            case EditItemViewTypeUtil.TAB_CONDITION:
                IqAndConditionInfo mconinfo = iqDetailInfo.getConditionList().get(position);
                if (mconinfo.getOperationType() == 0) {
                    info = gson.fromJson(gson.toJson(mconinfo.getInfo()), DeviceUI.class);
                    if (info != null) {
                        sceneType = EditItemViewTypeUtil.getViewType(tabIndex, info.getModel());
                    }
                } else if (4 == mconinfo.getOperationType()) {
                    sceneType = SceneViewType.TYPE_CONDITION_TIME;
                }
                break;
            case EditItemViewTypeUtil.TAB_ACTION:
                IqAndActionInfo mactinfo = iqDetailInfo.getActionList().get(position);
                if (mactinfo.getOperationType() == 0) {
                    info = gson.fromJson(gson.toJson(mactinfo.getInfo()), DeviceUI.class);
                    if (info != null) {
                        sceneType = EditItemViewTypeUtil.getViewType(tabIndex, info.getModel());
                    }
                }else if (9 == mactinfo.getOperationType()) {
                    sceneType = SceneViewType.TYPE_ALERT;
                }else if (3 == mactinfo.getOperationType()) {
                    sceneType = SceneViewType.TYPE_DELAY;
                }else if (5 == mactinfo.getOperationType()) {
                    sceneType = SceneViewType.TYPE_IR;
                }
                break;
            default:

                break;
        }
        // The enum ordinal is the integer view type. onCreateViewHolder reverses it with
        // values()[i], so both directions stay consistent as long as they use the same enum.
        return sceneType.ordinal();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Reverses getItemViewType: i is always an ordinal produced there, so the index is within
        // range of values().
        SceneViewType sceneType = SceneViewType.values()[i];
        // Each SceneViewType carries its own row layout. Every layout is wrapped in the same
        // ViewHolder class, whatever widgets it contains.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(sceneType.getLayoutRes(), viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        // All binding is delegated to the holder, which reads the current tab and list at this
        // position.
        baseViewHolder.loadData(i);
    }

    /**
     * One holder class serves every row layout. initView looks up every widget id that any layout
     * might contain, and an id that is missing from the inflated layout leaves its field null.
     * loadView touches only the widgets that belong to the row's SceneViewType.
     */
    class ViewHolder extends BaseViewHolder {

        /**
         * imgDrag is the touch handle given to DragHelper, imgIcon and tvName form the header, and
         * imaEdit opens the editor through onWidgetControlListener.
         */
        private ImageView imgDrag, imgIcon, imaEdit;
        private TextView tvName, tvLocation;
        /* -------------------各Widget控件的起始定义------------------- */
        private TextView tvCubeSensorKey, tvCubeSensorOption, tvCubeSensorValue;
        /**
         * A key and value pair shared by the water sensor, door and window sensor, alert and delay
         * rows.
         */
        private TextView tvOneKey, tvOneValue;
        /**
         * The seven day labels are shown or hidden one by one by loadTime. tvTime holds either a
         * single time point or a start and end range.
         */
        private TextView tvMon, tvTue, tvWed, tvThu, tvFri, tvSat, tvSun, tvTime;
        /**
         * Shared by the TYPE_SWITCH, TYPE_CONDITION_BULB_SWITCH and TYPE_CONDITION_DIMMER rows.
         * Its selected state follows the on/off value.
         */
        private TextView tvSwitchStatus;
        private TextView tvBulbMode, tvBulbBrightness, tvBulbStatus;
        private ImageView ivBulbColor;
        private TextView tvDimmerKey, tvDimmerValue, tvDimmerStatus;
        private TextView tvDBMusic, tvDBVolume, tvDBTime;
        private TextView tvTheTemp, tvTheHumidity, tvTheMode, tvTheValue, tvTheStatus;
        private ImageView ivTheTemp, ivTheHumidity, ivTheMode;
        /**
         * Shared by the TYPE_WISE and TYPE_CURTAIN rows: a percentage line and an on/off line.
         */
        private TextView tvTwoPercent, tvTwoStatus;
        private TextView tvShutterStatus;
        private TextView tvSensorKey, tvSensorOption, tvSensorValue;
        /**
         * Shows how many keyId properties an IR action holds, through the R.string.ir_num format.
         */
        private TextView tvIR;



        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up every widget the row layouts may contain. The bind methods then write only to
         * the ones that apply to the row's type.
         */
        @Override
        public void initView(View itemView) {
            imgDrag = itemView.findViewById(R.id.iv_iq_right_drag);
            imgIcon = itemView.findViewById(R.id.iv_iq_right_icon);
            imaEdit = itemView.findViewById(R.id.iv_iq_right_edit);
            tvName = itemView.findViewById(R.id.tv_iq_right_name);
            tvLocation = itemView.findViewById(R.id.tv_iq_right_location);

            /* -------------------各Widget控件的起始定义------------------- */
            tvCubeSensorKey = itemView.findViewById(R.id.tv_widget_key);
            tvCubeSensorOption = itemView.findViewById(R.id.tv_widget_option);
            tvCubeSensorValue = itemView.findViewById(R.id.tv_widget_value);

            // 門窗 / 水浸 / 提醒 / 延时
            tvOneKey = itemView.findViewById(R.id.tv_widget_one_key);
            tvOneValue = itemView.findViewById(R.id.tv_widget_one_value);

            // The day labels use fixed ids that are the same in both the trigger-time and
            // condition-time layouts.
            tvMon = itemView.findViewById(R.id.tv_widget_time_mon);
            tvTue = itemView.findViewById(R.id.tv_widget_time_tue);
            tvWed = itemView.findViewById(R.id.tv_widget_time_wed);
            tvThu = itemView.findViewById(R.id.tv_widget_time_thu);
            tvFri = itemView.findViewById(R.id.tv_widget_time_fri);
            tvSat = itemView.findViewById(R.id.tv_widget_time_sat);
            tvSun = itemView.findViewById(R.id.tv_widget_time_sun);
            tvTime = itemView.findViewById(R.id.tv_widget_time_detail);

            tvSwitchStatus = itemView.findViewById(R.id.tv_widget_switch_status);
            tvIR = itemView.findViewById(R.id.tv_widget_ir);

            // 灯泡
            tvBulbMode = itemView.findViewById(R.id.tv_widget_bulb_mode);
            tvBulbBrightness = itemView.findViewById(R.id.tv_widget_bulb_brightness);
            ivBulbColor = itemView.findViewById(R.id.iv_widget_bulb_color);
            tvBulbStatus = itemView.findViewById(R.id.tv_widget_bulb_status);

            tvDimmerKey = itemView.findViewById(R.id.tv_widget_dimmer_key);
            tvDimmerValue = itemView.findViewById(R.id.tv_widget_dimmer_value);
            tvDimmerStatus = itemView.findViewById(R.id.tv_widget_dimmer_status);

            tvDBMusic = itemView.findViewById(R.id.tv_widget_doorbell_music);
            tvDBVolume = itemView.findViewById(R.id.tv_widget_doorbell_volume);
            tvDBTime = itemView.findViewById(R.id.tv_widget_doorbell_time);

            tvTheTemp = itemView.findViewById(R.id.tv_widget_thermostat_temp);
            tvTheHumidity = itemView.findViewById(R.id.tv_widget_thermostat_humidity);
            tvTheMode = itemView.findViewById(R.id.tv_widget_thermostat_mode);
            tvTheValue = itemView.findViewById(R.id.tv_widget_thermostat_value);
            tvTheStatus = itemView.findViewById(R.id.tv_widget_thermostat_status);
            ivTheTemp = itemView.findViewById(R.id.iv_widget_thermostat_temp);
            ivTheHumidity = itemView.findViewById(R.id.iv_widget_thermostat_humidity);
            ivTheMode = itemView.findViewById(R.id.iv_widget_thermostat_mode);

            tvTwoPercent = itemView.findViewById(R.id.tv_widget_percent);
            tvTwoStatus = itemView.findViewById(R.id.tv_widget_status);

            tvShutterStatus = itemView.findViewById(R.id.tv_widget_shutter_status);

            tvSensorKey = itemView.findViewById(R.id.tv_widget_sensor_key);
            tvSensorOption = itemView.findViewById(R.id.tv_widget_sensor_option);
            tvSensorValue = itemView.findViewById(R.id.tv_widget_sensor_value);
        }

        /**
         * Binding order: wire the edit tap, fill the header for the current tab, then fill the
         * status widgets. The header and status steps both stop early for TYPE_DEFAULT rows.
         */
        @Override
        public void loadData(final int position) {
            // The edit callback gets the holder's adapter position at click time. The listener
            // must be set before the first click.
            imaEdit.setOnClickListener(new OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View view) {
                    onWidgetControlListener.onEditClick(getAdapterPosition());
                }
            });
            switch (tabIndex) {
                case EditItemViewTypeUtil.TAB_TRIGGER:
                    loadTrigger(position);
                    break;
                case EditItemViewTypeUtil.TAB_CONDITION:
                    loadCondition(position);
                    break;
                case EditItemViewTypeUtil.TAB_ACTION:
                    loadAction(position);
                    break;
            }

            // Runs after the tab-specific header step and reads the same entry again through the
            // current tabIndex.
            loadStatusView(position);
        }

        /**
         * Binds an action row's header. Drag support is set up first, so rows of every type,
         * default ones included, can be dragged. The header then depends on the operation type: a
         * device name with a floor·room location, a fixed delay or alert label, or an IR device
         * loaded from its image URL.
         */
        private void loadAction(int position) {
            final IqAndActionInfo info = iqDetailInfo.getActionList().get(position);
            DragHelper dragHelper = DragHelper.newInstance();
            DragInfo dragInfo = new DragInfo();
            dragInfo.setInfo(info);
            dragHelper.setDragInfo(dragInfo);
            dragHelper.setTriggerView(imgDrag);
            dragHelper.setDragShowView(itemView);
            // A default-type row stops here, after drag setup, so this entry sets no icon, name or
            // location on it.
            if (EditRightAdapter.this.getItemViewType(position) == SceneViewType.TYPE_DEFAULT.ordinal()) {
                return;
            }
            if (info.getOperationType() == 0) {
                DeviceUI deviceUI = gson.fromJson(gson.toJson(info.getInfo()), DeviceUI.class);
                // Unlike trigger and condition rows, which use the model stored in DeviceUI
                // directly, action rows resolve the model through dataList before the icon is
                // chosen.
                String mode = IQEditConvertFactory.getRealModelByDeviceId(deviceUI.getDeviceUuid(), deviceUI.getModel(), dataList);
                int iconRes = DeviceFiltrateUtil.getDeviceIconRes(mode);
                imgIcon.setImageResource(iconRes);
                tvName.setText(deviceUI.getDeviceName());
                tvLocation.setVisibility(View.VISIBLE);
                // The location is shown as floor name and room name joined by a middle dot, for
                // example "1F·Kitchen".
                tvLocation.setText(String.format("%s·%s", deviceUI.getFloorName(), deviceUI.getRoomName()));
            } else if (info.getOperationType() == 3) {
                imgIcon.setImageResource(R.mipmap.delay_icon);
                tvName.setText(R.string.delay);
                // INVISIBLE rather than GONE keeps the location line's space, so the row height
                // matches device rows that show a location.
                tvLocation.setVisibility(View.INVISIBLE);
            } else if (info.getOperationType() == 9) {
                imgIcon.setImageResource(R.drawable.alert_icon);
                tvName.setText(R.string.alert);
                tvLocation.setVisibility(View.INVISIBLE);
            } else if (info.getOperationType() == 5) {
                // An IR action without info leaves the header as it was and returns before any
                // conversion.
                if (info.getInfo() == null) return;
                IRUIDTO irdata = gson.fromJson(gson.toJson(info.getInfo()), IRUIDTO.class);
                // The icon comes from the IR entry's image URL, with R.mipmap.default_icon passed
                // as the resource to use alongside it.
                ImageUtil.showImage(activity, irdata.getImageUrl(), imgIcon, R.mipmap.default_icon);
                tvName.setText(irdata.getName());
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(String.format("%s·%s", irdata.getFloorName(), irdata.getRoomName()));
            }
        }

        /**
         * Binds a condition row's header: a device header for operation type 0, or a fixed time
         * icon and label for type 4, after the same drag setup as the other tabs.
         */
        private void loadCondition(int position) {
            final IqAndConditionInfo info = iqDetailInfo.getConditionList().get(position);
            DragHelper dragHelper = DragHelper.newInstance();
            DragInfo dragInfo = new DragInfo();
            dragInfo.setInfo(info);
            dragHelper.setDragInfo(dragInfo);
            dragHelper.setTriggerView(imgDrag);
            dragHelper.setDragShowView(itemView);
            // Returns for default-type rows after drag setup, the same as in loadAction and
            // loadTrigger.
            if (EditRightAdapter.this.getItemViewType(position) == SceneViewType.TYPE_DEFAULT.ordinal()) {
                return;
            }
            if (info.getOperationType() == 0) {
                DeviceUI deviceUI = gson.fromJson(gson.toJson(info.getInfo()), DeviceUI.class);
                int iconRes = DeviceFiltrateUtil.getDeviceIconRes(deviceUI.getModel());
                imgIcon.setImageResource(iconRes);
                tvName.setText(deviceUI.getDeviceName());
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(String.format("%s·%s", deviceUI.getFloorName(), deviceUI.getRoomName()));
            } else if (4 == info.getOperationType()) {
                imgIcon.setImageResource(R.mipmap.time_icon);
                tvName.setText(R.string.time);
                tvLocation.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Binds a trigger row's header in the same way as loadCondition: a device header for
         * operation type 0, or the time icon and label for type 4.
         */
        private void loadTrigger(int position) {
            final IqAndTriggerInfo info = iqDetailInfo.getTriggerList().get(position);
            DragHelper dragHelper = DragHelper.newInstance();
            DragInfo dragInfo = new DragInfo();
            dragInfo.setInfo(info);
            dragHelper.setDragInfo(dragInfo);
            dragHelper.setTriggerView(imgDrag);
            dragHelper.setDragShowView(itemView);
            if (EditRightAdapter.this.getItemViewType(position) == SceneViewType.TYPE_DEFAULT.ordinal()) {
                return;
            }
            if (info.getOperationType() == 0) {
                // 1. IMG & NAME
                DeviceUI deviceUI = gson.fromJson(gson.toJson(info.getInfo()), DeviceUI.class);
                int iconRes = DeviceFiltrateUtil.getDeviceIconRes(deviceUI.getModel());
                imgIcon.setImageResource(iconRes);
                tvName.setText(deviceUI.getDeviceName());
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(String.format("%s·%s", deviceUI.getFloorName(), deviceUI.getRoomName()));
            } else if (4 == info.getOperationType()) {
                imgIcon.setImageResource(R.mipmap.time_icon);
                tvName.setText(R.string.time);
                tvLocation.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Looks up the row's SceneViewType again and passes the inner list for the current tab to
         * loadView. That list is getTriList for triggers, getCondList for conditions and getList
         * for actions. Default rows get no status binding.
         */
        private void loadStatusView(int position) {
            // Goes back from the integer view type to the enum, the same way onCreateViewHolder
            // does.
            SceneViewType type = SceneViewType.values()[EditRightAdapter.this.getItemViewType(position)];
            if (type == SceneViewType.TYPE_DEFAULT) {
                return;
            }
            switch (tabIndex) {
                case EditItemViewTypeUtil.TAB_TRIGGER:
                    IqAndTriggerInfo triTriggerInfo = iqDetailInfo.getTriggerList().get(position);
                    if (iqDetailInfo.getTriggerList().isEmpty()) {
                        return;
                    }
                    loadView(type, triTriggerInfo.getTriList());
                    break;
                case EditItemViewTypeUtil.TAB_CONDITION:
                    IqAndConditionInfo triCondInfo = iqDetailInfo.getConditionList().get(position);
                    if (iqDetailInfo.getConditionList().isEmpty()) {
                        return;
                    }
                    loadView(type, triCondInfo.getCondList());
                    break;
                case EditItemViewTypeUtil.TAB_ACTION:
                    IqAndActionInfo triActionInfo = iqDetailInfo.getActionList().get(position);
                    if (iqDetailInfo.getActionList().isEmpty()) {
                        return;
                    }
                    loadView(type, triActionInfo.getList());
                    break;
            }
        }

        /**
         * 具体状态的view控制
         * @param type 组件类型
         * @param iqTriList 触发 / 条件 / 动作列表
         * @param <T> TriggerInfo / ConditionInfo / ActionInfo
         */
        private <T> void loadView(SceneViewType type, List<T> iqTriList) {
            // Each element of the list is parsed on its own: its JSON content becomes a list of
            // property name and value pairs. Its value type (for actions, its action type) becomes
            // type1, which loadCubeSensor and loadOtherSensor read as a comparison (1 greater, 2
            // less). When there are several elements, each pass writes to the same widgets, so the
            // last element's values are what stay visible.
            List<ResStatusPropertyInfo> triContentList = new ArrayList<>();
            int type1 = -1;
            for (T item : iqTriList) {
                // The class is compared exactly, so an element only counts if its runtime class is
                // exactly TriggerInfo, ConditionInfo or ActionInfo.
                if (item.getClass() == TriggerInfo.class) {
                    TriggerInfo triggerInfo = (TriggerInfo) item;
                    triContentList = JsonUtils.fromJsonToList(triggerInfo.getTriggerContent(), ResStatusPropertyInfo.class);
                    type1 = triggerInfo.getValueType();
                }
                if (item.getClass() == ConditionInfo.class) {
                    ConditionInfo conditionInfo = (ConditionInfo) item;
                    triContentList = JsonUtils.fromJsonToList(conditionInfo.getConditionContent(), ResStatusPropertyInfo.class);
                    type1 = conditionInfo.getValueType();
                }
                if (item.getClass() == ActionInfo.class) {
                    ActionInfo actionInfo = (ActionInfo) item;
                    triContentList = JsonUtils.fromJsonToList(actionInfo.getActionContent(), ResStatusPropertyInfo.class);
                    // For actions the action type takes the place that the value type has for
                    // triggers and conditions.
                    type1 = actionInfo.getActionType();
                }
                // Each widget case reads only the properties it knows. Properties it does not know
                // are skipped, and widgets with no matching property keep their earlier text.
                switch (type) {
                    case TYPE_CUBE_SENSOR:
                        loadCubeSensor(triContentList, type1);
                        break;
                    case TYPE_WATER_SENSOR:
                        for (ResStatusPropertyInfo content : triContentList) {
                            String pro = content.getResTypeProName();
                            String value = content.getResValue();
                            if ("status".equals(pro)) {
                                tvOneKey.setText(R.string.water_alarm);
                                // Boolean.valueOf is true only for "true", ignoring case. Any
                                // other value, null included, shows the "has not" text.
                                tvOneValue.setText(Boolean.valueOf(value) ? R.string.has : R.string.has_not);
                            }
                        }
                        break;
                    case TYPE_DOOR_WINDOW_SENSOR:
                        for (ResStatusPropertyInfo content : triContentList) {
                            String pro = content.getResTypeProName();
                            String value = content.getResValue();
                            if ("status".equals(pro)) {
                                tvOneKey.setText(R.string.status);
                                tvOneValue.setText(Boolean.valueOf(value) ? R.string.open : R.string.close);
                            }
                        }
                        break;
                    // Trigger time and condition time rows both go to loadTime, which uses the
                    // type to choose between a single point and an interval.
                    case TYPE_TRIGGER_TIME:
                        loadTime(item, triContentList, type);
                        break;
                    case TYPE_SWITCH:
                    case TYPE_CONDITION_BULB_SWITCH:
                        for (ResStatusPropertyInfo content : triContentList) {
                            String pro = content.getResTypeProName();
                            String value = content.getResValue();
                            if ("status".equals(pro)) {
                                tvSwitchStatus.setText(Boolean.valueOf(value) ? R.string.switch_on : R.string.switch_off);
                                // The selected state follows the same boolean as the text, so a
                                // selector drawable on the view can style on and off differently.
                                tvSwitchStatus.setSelected(Boolean.valueOf(value));
                            }
                        }
                        break;
                    case TYPE_CONDITION_TIME:
                        loadTime(item, triContentList, type);
                        break;
                    case TYPE_CONDITION_DIMMER:
                        for (ResStatusPropertyInfo content : triContentList) {
                            String pro = content.getResTypeProName();
                            String value = content.getResValue();
                            if ("status".equals(pro)) {
                                tvSwitchStatus.setText(Boolean.valueOf(value) ? R.string.switch_on : R.string.switch_off);
                                tvSwitchStatus.setSelected(Boolean.valueOf(value));
                            }
                        }
                        break;
                    case TYPE_OTHER_SENSOR:
                        loadOtherSensor(item, triContentList, type1);
                        break;
                    case TYPE_ACTION_BULB:
                        loadBulb(item, triContentList);
                        break;
                    case TYPE_ACTION_DIMMER:
                        for (ResStatusPropertyInfo content : triContentList) {
                            String pro = content.getResTypeProName();
                            String value = content.getResValue();
                            // The dimmer level's top value "99" is shown as 100 percent. Example:
                            // "99" gives "100%" and "40" gives "40%".
                            if ("mtLevel".equals(pro)) {
                                tvDimmerKey.setText(R.string.bright);
                                if ("99".equals(value)) {
                                    value = "100";
                                }
                                tvDimmerValue.setText(value + "%");
                            } else if ("status".equals(pro)) {
                                // The selected state is set before the text, and both come from
                                // the same parsed boolean.
                                tvDimmerStatus.setSelected(Boolean.valueOf(value));
                                tvDimmerStatus.setText(Boolean.valueOf(value) ? R.string.switch_on : R.string.switch_off);
                            }
                        }
                        break;
                    case TYPE_DOORBELL:
                        loadDoorbell(triContentList);
                        break;
                    case TYPE_THERMOSTAT:
                        loadThermostat(item, triContentList);
                        break;
                    case TYPE_WISE:
                        for (ResStatusPropertyInfo content : triContentList) {
                            String value = content.getResValue();
                            // The property name is read inline here. Status and volume fill
                            // separate lines of the same two-line widget.
                            if ("status".equals(content.getResTypeProName())) {
                                tvTwoStatus.setText(Boolean.valueOf(value) ? R.string.switch_on : R.string.switch_off);
                            } else if ("volume".equals(content.getResTypeProName())) {
                                // Volume is on a 0..15 scale and becomes a percentage, rounded to
                                // the nearest whole percent: "15" gives 100, "7" gives 47, "1"
                                // gives 7.
                                int percentValue = Math.round(Integer.valueOf(value) * 100 / 15f);
                                tvTwoPercent.setText(activity.getResources().getString(R.string.volume) + ": " + percentValue + "%");
                            }
                        }
                        break;
                    case TYPE_CURTAIN:
                        for (ResStatusPropertyInfo content : triContentList) {
                            String pro = content.getResTypeProName();
                            String value = content.getResValue();
                            if ("status".equals(pro)) {
                                tvTwoStatus.setText(Boolean.valueOf(value) ? R.string.switch_on : R.string.switch_off);
                                tvTwoStatus.setSelected(Boolean.valueOf(value));
                            } else if ("mtLevel".equals(pro)) {
                                // As with the dimmer, a curtain level of "99" is shown as full.
                                // Example: "99" gives "Status: 100%" with the localised status
                                // label in front.
                                if ("99".equals(value)) {
                                    value = "100";
                                }
                                tvTwoPercent.setText(activity.getResources().getString(R.string.status) + ": " + value + "%");
                            }
                        }
                        break;
                    case TYPE_SHUTTER:
                        for (ResStatusPropertyInfo content : triContentList) {
                            String pro = content.getResTypeProName();
                             String value = content.getResValue();
                            // Only the three values "1000", "99" and "0" produce text. Any other
                            // level leaves tvShutterStatus as it was before.
                            if ("mtLevel".equals(pro)) {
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
                    case TYPE_ALERT:
                        for (ResStatusPropertyInfo content : triContentList) {
                            String pro = content.getResTypeProName();
                            String value = content.getResValue();
                            if ("type".equals(pro)) {
                                tvOneKey.setText(R.string.alert_type);
                                // Only the exact value "pop-up" picks the pop-up label. Any other
                                // value, null included, shows the notification label.
                                if ("pop-up".equals(value)) {
                                    tvOneValue.setText(R.string.pop_up);
                                } else {
                                    tvOneValue.setText(R.string.notification);
                                }
                            }
                        }
                        break;
                    case TYPE_DELAY:
                        for (ResStatusPropertyInfo content : triContentList) {
                            String pro = content.getResTypeProName();
                            String value = content.getResValue();
                            if ("delay".equals(pro)) {
                                // The delay is parsed as an integer, so a non-numeric value throws
                                // NumberFormatException.
                                int data = Integer.valueOf(value);

                                tvOneKey.setText(R.string.second);
                                // Single-digit delays are padded to two digits. Example: 5 gives
                                // "05", and 30 stays "30".
                                tvOneValue.setText(data<10? "0"+data:String.valueOf(data));
                            }
                        }
                        break;
                    case TYPE_IR:
                        // Counts the keyId properties of the IR action. A null or empty list shows
                        // a count of 0 through the same format string. Example: three keyId
                        // entries and one other entry give 3.
                        int size=0;
                        if(triContentList == null || triContentList.isEmpty()){
                            // Html.fromHtml is used because the formatted R.string.ir_num text may
                            // contain markup.
                            tvIR.setText(Html.fromHtml(activity.getResources().getString(R.string.ir_num, 0)));
                        } else {
                            for (ResStatusPropertyInfo content : triContentList) {
                                String pro = content.getResTypeProName();
                                if ("keyId".equals(pro)) {
                                    size++;
                                }
                            }
                            tvIR.setText(Html.fromHtml(activity.getResources().getString(R.string.ir_num, size)));
                        }
                        break;
                }
            }
        }

        /**
         * widget: TYPE_OTHER_SENSOR
         */
        private <T> void loadOtherSensor(T iqTrigger, List<ResStatusPropertyInfo> triContentList, int type1) {
            // The sensor's object id decides which label applies. Triggers and conditions supply
            // it, and other element types keep the initial value.
            String oid = "";
            if(iqTrigger.getClass() == TriggerInfo.class){
                TriggerInfo triggerInfo = (TriggerInfo) iqTrigger;
                oid = triggerInfo.getTriggerObjectId();
            }else if(iqTrigger.getClass() == ConditionInfo.class){
                ConditionInfo conditionInfo = (ConditionInfo) iqTrigger;
                oid = conditionInfo.getConditionObjectId();
            }

            for (ResStatusPropertyInfo resource : triContentList) {
                String proType = resource.getResTypeProName();
                String value = resource.getResValue();
                // For each property, the rows of IqEditConstants.resIdAndContentList are scanned
                // for the first one whose value appears inside the object id. That row's label
                // resource becomes the key text, and the property name chooses how the value is
                // shown.
                for (IqEditConstants resIdAndContent : IqEditConstants.resIdAndContentList) {
                    if (oid.contains(resIdAndContent.getValue())) {
                        tvSensorKey.setText(resIdAndContent.getResId());
                        switch (proType) {
                            case "temperature":
                                tvSensorOption.setVisibility(View.VISIBLE);
                                // A type1 of 1 reads as "greater", and any other value, 2
                                // included, reads as "less".
                                tvSensorOption.setText(1 == type1 ? R.string.greater: R.string.less);
                                // Temperatures are rounded to whole degrees before the unit suffix
                                // is added. Example: "23.6" gives 24 followed by the
                                // R.string.oomi_tempareture_c text.
                                tvSensorValue.setText(Math.round(Float.valueOf(value)) + activity.getResources().getString(R.string.oomi_tempareture_c));
                                break;

                            case "humidity":
                                tvSensorOption.setVisibility(View.VISIBLE);
                                tvSensorOption.setText(1 == type1 ? R.string.greater : R.string.less);
                                // Humidity is rounded the same way and given a percent sign.
                                // Example: "55.4" gives "55%".
                                tvSensorValue.setText(Math.round(Float.valueOf(value)) + "%");
                                break;
                            case "value":
                                tvSensorOption.setVisibility(View.VISIBLE);
                                tvSensorOption.setText(1 == type1 ? R.string.greater : R.string.less);
                                tvSensorValue.setText(value);
                                break;
                            case "illuminance":
                                // Illuminance and uv show only a word chosen by type1, with no
                                // comparison text, and they do not change tvSensorOption's
                                // visibility.
                                tvSensorValue.setText(1 == type1 ? R.string.bright : R.string.dark);
                                break;

                            case "uv":
                                tvSensorValue.setText(1 == type1 ? R.string.strong : R.string.weak);
                                break;

                            case "event":
                                // For event properties, type1 values 1 and 10 both read as "has".
                                // Every other value reads as "has not".
                                tvSensorValue.setText(1 == type1 ||  10 == type1 ? R.string.has : R.string.has_not);
                                break;

                            case "status":
                                tvSensorValue.setText(Boolean.valueOf(value) ? R.string.has : R.string.has_not);
                                break;
                        }
                        // Stops at the first matching constant, so for each property the earlier
                        // entries in resIdAndContentList win over later ones.
                        break;
                    }
                }
            }
        }

        /**
         * Fills the music, volume and duration lines of a doorbell row. Property names with a
         * "test" prefix are treated the same as their plain names.
         */
        private void loadDoorbell(List<ResStatusPropertyInfo> triContentList) {
            for (ResStatusPropertyInfo resource : triContentList) {
                String proType = resource.getResTypeProName();
                String value = resource.getResValue();

                if ("testmusic".equals(proType) || "music".equals(proType)) {
                    // The music value is compared against a fixed set of IqEditConstants. An
                    // unmatched value leaves the previous text in place.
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
                } else if ("testvolume".equals(proType) || "volume".equals(proType)) {
                    // Volume is matched against three fixed levels, and other values leave
                    // tvDBVolume unchanged.
                    if (IqEditConstants.DOORBELL_VOLUME_LOW.getValue().equals(value)) {
                        tvDBVolume.setText(IqEditConstants.DOORBELL_VOLUME_LOW.getResId());
                    } else if (IqEditConstants.DOORBELL_VOLUME_MEDIUM.getValue().equals(value)) {
                        tvDBVolume.setText(IqEditConstants.DOORBELL_VOLUME_MEDIUM.getResId());
                    } else if (IqEditConstants.DOORBELL_VOLUME_HIGH.getValue().equals(value)) {
                        tvDBVolume.setText(IqEditConstants.DOORBELL_VOLUME_HIGH.getResId());
                    }
                } else if ("testtime".equals(proType) || "time".equals(proType)) {
                    // The time is in seconds. From 60 up it is shown in whole minutes, cut down by
                    // integer division. Example: 90 gives "1" plus the minutes suffix, and 45
                    // gives "45" plus the seconds suffix.
                    int data = Integer.valueOf(value);
                    if (data >= 60) {
                        int min = data / 60;
                        tvDBTime.setText(min + activity.getResources().getString(R.string.length_min));
                    } else {
                        tvDBTime.setText(data + activity.getResources().getString(R.string.length_sec));
                    }
                }
            }
        }

        /**
         * widget: TYPE_THERMOSTAT
         * 溫控
         */
        private <T> void loadThermostat(T iqTrigger, List<ResStatusPropertyInfo> triContentList) {
            // actionInfo is only set when the element is an ActionInfo. Every branch after the
            // temperature branch reads its object id.
            ActionInfo actionInfo = null;
            if(iqTrigger.getClass() == ActionInfo.class){
                actionInfo = (ActionInfo) iqTrigger;
            }

            for (ResStatusPropertyInfo resource : triContentList) {
                String proType = resource.getResTypeProName();
                String value = resource.getResValue();

                // The checks run in a fixed order: a temperature property, then any property of a
                // fan-mode object, then status, then the point or currentMode of a mode object. So
                // a fan-mode object's properties never reach the status branch.
                if ("temperature".equals(proType)) {
                    ivTheTemp.setVisibility(View.VISIBLE);
                    tvTheTemp.setVisibility(View.VISIBLE);
                    tvTheTemp.setText(Math.round(Float.valueOf(resource.getResValue())) + "°");

                } else if (actionInfo.getActionObjectId().contains("thmstatfanmode01")) {
                    // Fan mode is shown as an icon chosen from four constants. Values that match
                    // none of them leave ivTheMode unchanged.
                    if (IqEditConstants.THERMOSTAT_FAN_AUTO.getValue().equals(value)) {
                        ivTheMode.setImageResource(IqEditConstants.THERMOSTAT_FAN_AUTO.getResId());
                    } else if (IqEditConstants.THERMOSTAT_FAN_SLOW.getValue().equals(value)) {
                        ivTheMode.setImageResource(IqEditConstants.THERMOSTAT_FAN_SLOW.getResId());
                    } else if (IqEditConstants.THERMOSTAT_FAN_MID.getValue().equals(value)) {
                        ivTheMode.setImageResource(IqEditConstants.THERMOSTAT_FAN_MID.getResId());
                    } else if (IqEditConstants.THERMOSTAT_FAN_FAST.getValue().equals(value)) {
                        ivTheMode.setImageResource(IqEditConstants.THERMOSTAT_FAN_FAST.getResId());
                    }

                } else if ("status".equals(proType)) {
                    tvTheStatus.setText(Boolean.valueOf(resource.getResValue()) ? R.string.switch_on : R.string.switch_off);
                    tvTheStatus.setSelected(Boolean.valueOf(resource.getResValue()));
                } else if (actionInfo.getActionObjectId().contains("thmstatmode01")) {
                    if ("point".equals(proType)) {
                        // The set point is shown as sent, with a degree sign added, while
                        // temperature above is rounded first. Example: "21.5" gives "21.5°".
                        tvTheValue.setText(value + "°");
                    } else if ("currentMode".equals(proType)) {
                        // currentMode is matched against six constant values, and an unmatched
                        // mode leaves tvTheMode as it was.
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
         * widget: TYPE_ACTION_BULB
         * 灯泡
         */
        private <T> void loadBulb(T iqAction, List<ResStatusPropertyInfo> triContentList) {
            // Only ActionInfo elements have a bulb view, and any other element makes the method
            // return without changes.
            ActionInfo actionInfo = null;
            if(iqAction.getClass() == ActionInfo.class){
                actionInfo = (ActionInfo) iqAction;
            }

            if (actionInfo == null) {
                return;
            }

            // Remembers the last currentMode value seen. A later color property is applied on a
            // five-property list only when that mode was "color", so currentMode has to come
            // before color in the list.
            String beforeMode = "";
            // The property count chooses between two shapes of content. With exactly five
            // properties, the mode comes from currentMode and color only adds the swatch. With
            // fewer than five, the property name itself gives the mode. Example: three properties
            // including color "..." set both the color mode text and the swatch.
            int size = triContentList.size();
            for (ResStatusPropertyInfo resource : triContentList) {
                String proType = resource.getResTypeProName();
                String value = resource.getResValue();
                // For an object id containing "rgbbulb01", every property goes through the mode
                // and color checks, so status and brightness are only handled for other object
                // ids.
                if (actionInfo.getActionObjectId().contains("rgbbulb01")) {
                    if ("currentMode".equals(proType)) {
                        if ("color".equals(value)) {
                            tvBulbMode.setText(R.string.bulb_mode_color);
                        }else if ("rainbow".equals(value)) {
                            tvBulbMode.setText(R.string.bulb_mode_rainbow);
                            ivBulbColor.setBackground(activity.getResources().getDrawable(R.drawable.bulb_rainbow_icon));
                        }else if ("pattern".equals(value)) {
                            tvBulbMode.setText(R.string.bulb_mode_pattern);
                            ivBulbColor.setBackground(activity.getResources().getDrawable(R.drawable.bulb_rainbow_icon));
                        }else if ("random".equals(value)) {
                            tvBulbMode.setText(R.string.bulb_mode_random);
                            ivBulbColor.setBackground(activity.getResources().getDrawable(R.drawable.bulb_rainbow_icon));
                        }
                        beforeMode = value;
                    } else if ("color".equals(beforeMode) && "color".equals(proType) && size==5) {
                        // ColorUtils.lightColorConvert turns the stored value into a string for
                        // Color.parseColor, which throws IllegalArgumentException if the string is
                        // not a colour it accepts.
                        ivBulbColor.setBackgroundColor(Color.parseColor(ColorUtils.lightColorConvert(value)));
                    }else if ("color".equals(proType) && size<5) {
                        tvBulbMode.setText(R.string.bulb_mode_color);
                        ivBulbColor.setBackgroundColor(Color.parseColor(ColorUtils.lightColorConvert(value)));
                    }else if ("rainbow".equals(proType)&&size<5) {
                        tvBulbMode.setText(R.string.bulb_mode_rainbow);
                        ivBulbColor.setBackground(activity.getResources().getDrawable(R.drawable.bulb_rainbow_icon));
                    }else if ("pattern".equals(proType)&&size<5) {
                        tvBulbMode.setText(R.string.bulb_mode_pattern);
                        ivBulbColor.setBackground(activity.getResources().getDrawable(R.drawable.bulb_rainbow_icon));
                    }else if ("random".equals(proType)&&size<5) {
                        tvBulbMode.setText(R.string.bulb_mode_random);
                        ivBulbColor.setBackground(activity.getResources().getDrawable(R.drawable.bulb_rainbow_icon));
                    }
                } else if ("status".equals(proType)) {
                    tvBulbStatus.setSelected(Boolean.valueOf(resource.getResValue()));
                    tvBulbStatus.setText(Boolean.valueOf(resource.getResValue()) ? R.string.switch_on : R.string.switch_off);
                } else if (actionInfo.getActionObjectId().contains("mlevel01")) {
                    if ("mtLevel".equals(proType)) {
                        if ("99".equals(value)) {
                            value = "100";
                        }
                        tvBulbBrightness.setText(value + "%");
                    }
                }
            }
        }


        /**
         * Fills the cube sensor's key, comparison and value lines. For temperature and
         * illuminance, type 2 means less or dark and type 1 means greater or bright. Other type
         * values leave those lines unchanged.
         */
        private void loadCubeSensor(List<ResStatusPropertyInfo> triContentList, int type) {
            for (ResStatusPropertyInfo resource : triContentList) {
                String pro = resource.getResTypeProName();
                String value = resource.getResValue();
                if ("temperature".equals(pro)) {
                    tvCubeSensorKey.setText(R.string.temperature);
                    if (2 == type) {
                        tvCubeSensorOption.setText(R.string.less);
                    } else if (1 == type) {
                        tvCubeSensorOption.setText(R.string.greater);
                    }
                    // The temperature is rounded to a whole number. Example: "19.5" gives 20
                    // followed by the R.string.oomi_tempareture_c suffix.
                    tvCubeSensorValue.setText(Math.round(Float.valueOf(value)) + activity.getResources().getString(R.string.oomi_tempareture_c));
                }
                if ("status".equals(pro)) {
                    tvCubeSensorKey.setText(R.string.mobile_monitoring);
                    // Status and illuminance have no comparison, so the option line is cleared and
                    // no earlier comparison text stays visible.
                    tvCubeSensorOption.setText("");
                    tvCubeSensorValue.setText(Boolean.valueOf(value) ? R.string.has : R.string.has_not);
                }
                if ("illuminance".equals(pro)) {
                    tvCubeSensorKey.setText(R.string.illuminance);
                    tvCubeSensorOption.setText("");
                    if (2 == type) {
                        tvCubeSensorValue.setText(R.string.dark);
                    } else if (1 == type) {
                        tvCubeSensorValue.setText(R.string.bright);
                    }
                }
            }
        }

        /**
         * Each property value is a JSON IqTimeInfo. Its day list controls which day labels are
         * visible. A trigger shows its time point, and a condition shows its start and end
         * interval.
         */
        private <T> void loadTime(T action, List<ResStatusPropertyInfo> triContentList, SceneViewType type) {
            for (ResStatusPropertyInfo resource : triContentList) {
                String value = resource.getResValue();
                IqTimeInfo timeInfo = JsonUtils.fromJson(value, IqTimeInfo.class);

                List<String> days = timeInfo.getDays();

                // Days must match the three-letter English abbreviations exactly, because
                // List.contains is case-sensitive. Example: ["Mon","Fri"] shows only tvMon and
                // tvFri.
                tvSun.setVisibility(days.contains("Sun") ? View.VISIBLE : View.GONE);
                tvMon.setVisibility(days.contains("Mon") ? View.VISIBLE : View.GONE);
                tvTue.setVisibility(days.contains("Tue") ? View.VISIBLE : View.GONE);
                tvWed.setVisibility(days.contains("Wed") ? View.VISIBLE : View.GONE);
                tvThu.setVisibility(days.contains("Thu") ? View.VISIBLE : View.GONE);
                tvFri.setVisibility(days.contains("Fri") ? View.VISIBLE : View.GONE);
                tvSat.setVisibility(days.contains("Sat") ? View.VISIBLE : View.GONE);

                if (SceneViewType.TYPE_TRIGGER_TIME == type) {
                    // A missing point is filled with the current hour and minute. timeInfo is a
                    // freshly parsed local object, so this default affects only what is shown, not
                    // the stored entry.
                    if(TextUtils.isEmpty(timeInfo.getPoint())){
                        timeInfo.setPoint(FTDateUtils.getHoursAndMin());
                    }
                    String time = timeInfo.getPoint();

                    // A single time is placed at the end, and a range is centred.
                    tvTime.setGravity(Gravity.END);
                    tvTime.setText(EditWidgetConvertUtils.getTimeDetail(activity, time));
                } else if (SceneViewType.TYPE_CONDITION_TIME == type) {
                    if(TextUtils.isEmpty(timeInfo.getInterval())){
                        // A missing interval becomes the current time on both sides of the dash.
                        timeInfo.setInterval(FTDateUtils.getHoursAndMin()+"-"+FTDateUtils.getHoursAndMin());
                    }
                    String interval = timeInfo.getInterval();
                    // The interval is split on "-". Example: "08:00-18:30" gives "08:00" and
                    // "18:30", and each part is formatted on its own and joined with a spaced
                    // dash.
                    String[] timeBuffer = interval.split("-");

                    tvTime.setGravity(Gravity.CENTER);
                    tvTime.setText(EditWidgetConvertUtils.getTimeDetail(activity, timeBuffer[0]) + "   -   " + EditWidgetConvertUtils.getTimeDetail(activity, timeBuffer[1]));
                }
            }
        }


    }

    /**
     * Returns the size of the list for the current tab. The isEmpty check gives the same 0 that
     * size would give. An unrecognised tab gives 0.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        switch (tabIndex) {
            case EditItemViewTypeUtil.TAB_TRIGGER:
                count = iqDetailInfo.getTriggerList().isEmpty() ? 0 : iqDetailInfo.getTriggerList().size();
                break;
            case EditItemViewTypeUtil.TAB_CONDITION:
                count = iqDetailInfo.getConditionList().isEmpty() ? 0 : iqDetailInfo.getConditionList().size();
                break;
            case EditItemViewTypeUtil.TAB_ACTION:
                count = iqDetailInfo.getActionList().isEmpty() ? 0 : iqDetailInfo.getActionList().size();
                break;
        }
        return count;
    }


    /**
     * Collections.swap exchanges the two entries in iqDetailInfo's list. For adjacent positions
     * that is the same as moving one item: [A,B,C] from 0 to 1 becomes [B,A,C].
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // With an unrecognised tab nothing is swapped, but the move is still reported to the
        // RecyclerView and true is returned.
        switch (tabIndex) {
            case EditItemViewTypeUtil.TAB_TRIGGER:
                Collections.swap(iqDetailInfo.getTriggerList(), fromPosition, toPosition);
                break;
            case EditItemViewTypeUtil.TAB_CONDITION:
                Collections.swap(iqDetailInfo.getConditionList(), fromPosition, toPosition);
                break;
            case EditItemViewTypeUtil.TAB_ACTION:
                Collections.swap(iqDetailInfo.getActionList(), fromPosition, toPosition);
                break;
        }
        // Notifies only the move. Rows are not rebound; the edit click reads the holder's current
        // adapter position.
        notifyItemMoved(fromPosition, toPosition);
        // Always reports that the move was handled.
        return true;
    }

    /**
     * 编辑IqWidget 时 的回调
     */
    public interface OnWidgetControlListener {
        /**
         * Receives the holder's adapter position at the moment of the tap, which reflects any
         * moves made since the row was bound.
         */
        void onEditClick(int position);
    }

    /**
     * One listener is shared by every row and read each time the edit icon is tapped.
     */
    private OnWidgetControlListener onWidgetControlListener;

    /**
     * Replaces any earlier listener. The rows read this field when a tap happens, so a change
     * takes effect without rebinding.
     */
    public void setOnWidgetControlListener(OnWidgetControlListener onWidgetControlListener) {
        this.onWidgetControlListener = onWidgetControlListener;
    }
}
