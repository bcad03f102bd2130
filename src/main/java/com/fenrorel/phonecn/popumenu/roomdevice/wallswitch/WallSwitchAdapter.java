/*
 * Drives a RecyclerView for choosing which devices or scenes a wall-switch button channel
 * controls, using one AllMoteInfo as the source. setOriginalData must run first, because it
 * supplies the gateway prefix and the enable flags that every later step reads.
 * updateChannelAndControlType then rebuilds the selection maps for one channel and control type.
 * showSelectedDevices or setLocation fill the visible list, and item clicks toggle entries in
 * those maps. getModifyMoteInfo turns the selection into request forms. After a successful save,
 * updateLocalDataAfterSaveSuccess writes the result back into the held data and makes it the new
 * baseline for change detection.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.AllMoteInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.MoteControlInfo;
import com.fenrorel.ftnetworklibrary.linklevel.MoteInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.ftnetworklibrary.request.model.MoteControlInfoForm;
import com.fenrorel.ftnetworklibrary.request.model.MoteInfoDeviceForm;
import com.fenrorel.ftnetworklibrary.request.model.MoteInfoForm;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfoFactory;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.DeviceFloorAndRoomInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.util.WallSwitchHandleUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.DeviceFilterUtil;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WallSwitchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values stored in pageWhere. notifySizeChange reports the value to the listener, and
     * updateMultiGatewayAllowableView uses it to choose whether to rebuild the selected list or
     * the room list.
     */
    public static final int PAGE_UNKNOWN = 0;
    public static final int PAGE_SELECTED = 1;
    public static final int PAGE_LOCATION = 2;
    public static final int PAGE_SCENE = 3;

    private Context context;
    private TypedArray sceneImageArray;
    private int[] sceneImageIds;

    private AllMoteInfo originalData; //原始的数据

    /**
     * isMote treats the value "0" as the module variant, which switches on the combined-button
     * handling in initDevices, getModifyMoteInfo and updateLocalDataAfterSaveSuccess.
     */
    private String deviceType;
    /**
     * Starts at -1, which is neither a scene type (1) nor a device type (0, 2, 3). Until a type is
     * set, getItemCount returns 0 and onCreateViewHolder returns null.
     */
    private int controlType = -1;

    /**
     * Channels are 1-based: channel n reads and writes index n - 1 of each enables or views list,
     * so channel 1 uses index 0.
     */
    private int currentChannel;
    private int pageWhere = PAGE_UNKNOWN;   // 默认在选择控制类型的页面
    /**
     * Scene page rows come straight from this list, set by initScenes. Positions in
     * onBindViewHolder and changeStatusData index into it.
     */
    private List<SceneInfo> sceneInfoList;
    /**
     * Room shown by the location page. updateMultiGatewayAllowableView rebuilds from it only while
     * it is non-null.
     */
    private DeviceFloorAndRoomInfo currentDeviceLocation;
    /**
     * Rows on the device pages. setLocation briefly sets it to null before refilling it, so the
     * filters and getItemCount depend on that refill.
     */
    private List<DeviceAndRoomItemInfo> currentShowDevices = new ArrayList<>();
    private Map<Integer, List<List<Integer>>> allEnables = new LinkedHashMap<>();// 初始化全部enables状态，用于重置其他ControlType的状态
    private Map<String, DeviceAndRoomItemInfo> selectDevices = new LinkedHashMap<>();// 关于 key ,请看generateUniKey(channel,controlType,deviceUuid)
    private Map<String, DeviceAndRoomItemInfo> originalSelectDevices = new LinkedHashMap<>();// 同上
    /**
     * Filled by initDevices in data order: floor, then room, then device. showSelectedDevices
     * walks it to list selected devices in that order rather than in the order they were clicked.
     */
    private List<String> orderedDeviceKeys = new ArrayList<>();// 用于保存当前 Channel 和 ControlType 下设备的顺序
    private Map<String, SceneInfo> selectedScenes = new LinkedHashMap<>();
    private Map<String, SceneInfo> originalSelectScenes = new LinkedHashMap<>();

    /**
     * When false, devices whose UUID does not start with gatewayFlag are hidden, left out of the
     * count, and dropped from forms and saved baselines.
     */
    private boolean isAllowMultiGateway = false;
    /**
     * Prefix of the mote's UUID before its first '-'. A device is treated as being on this gateway
     * when its UUID starts with the prefix.
     */
    private String gatewayFlag = "";
    /**
     * Kept in step with selectDevices by addSelectDevices and deleteSelectDevices. Both check
     * membership first, so adding or removing the same device twice changes the counter only once.
     */
    private int notUnderSameGwSelectDevicesCount = 0; // 未处于同一网关下的选中的设备个数

    // 页面状态变化的回调
    public interface ViewNotification {

        /**
         * Called from onBindViewHolder for each selected scene row that is bound, and from
         * changeStatusData with the first selected scene or null.
         */
        void onSceneInfoSelected(SceneInfo sceneInfo);

        /**
         * isEmpty is true when getItemCount is 0 for the current page and type.
         */
        void currentPageItemStatus(int controlType, int page, boolean isEmpty);

        void selectedCount(int count);

        void onSelectedStatusModify(boolean modify);

        void onMultiGatewayAllowable(boolean isAllowMultiGateway);
    }


    /**
     * Optional. Each notify path checks for null, so the adapter runs without a listener.
     */
    private ViewNotification viewNotification;


    /**
     * Reads every resource id from the scene_icon array once, then recycles the TypedArray.
     * onBindViewHolder later maps a scene's numeric image value to sceneImageIds[index].
     */
    public WallSwitchAdapter(Context context) {
        this.context = context;
        sceneImageArray = context.getResources().obtainTypedArray(R.array.scene_icon);
        sceneImageIds = new int[sceneImageArray.length()];
        for (int i = 0; i < sceneImageIds.length; i++) {
            sceneImageIds[i] = sceneImageArray.getResourceId(i, 0);
        }
        sceneImageArray.recycle();
    }

    public void setDeviceType(String type) {
        this.deviceType = type;
    }

    private boolean isMote() {
        return "0".equals(this.deviceType);
    }

    /**
     * Must be called before any channel or type update, since those read originalData and
     * gatewayFlag. It also takes a snapshot of enable lists per control type for
     * resetOtherControlTypeFalse.
     */
    public void setOriginalData(AllMoteInfo allMoteInfo) {

        // For a UUID such as "ab12-…", the prefix is "ab12". A UUID with no '-' makes indexOf
        // return -1, and substring(0, -1) then throws.
        gatewayFlag = allMoteInfo.getDeviceUuid().substring(0, allMoteInfo.getDeviceUuid().indexOf('-'));

        this.originalData = allMoteInfo;

        for (MoteControlInfo controlInfo : allMoteInfo.getControls()) {
            int key = controlInfo.getControlType();
            List<List<Integer>> enables = new ArrayList<>();
            // Control type 1 stores scenes rather than devices. Its enables come from the scene
            // list, while all other types walk floor, room and device lists.
            if (key != 1) {
                List<DeviceFloorInfo> deviceFloorInfos = controlInfo.getDevices();
                for (DeviceFloorInfo info : deviceFloorInfos) {
                    List<DeviceRoomInfo> roomInfos = info.getList();
                    for (DeviceRoomInfo roomInfo : roomInfos) {
                        List<DeviceInfo> deviceInfos = roomInfo.getDevList();
                        for (DeviceInfo deviceInfo : deviceInfos) {
                            enables.add(deviceInfo.getEnables());
                        }
                    }
                }
            } else {
                List<SceneInfo> sceneInfos = controlInfo.getScenes();
                for (SceneInfo info : sceneInfos) {
                    enables.add(info.getEnables());
                }
            }
            // One entry per control type. If a type appears twice in getControls, the later entry
            // replaces the earlier one.
            allEnables.put(key, enables);
        }
    }

    /**
     * orderedDeviceKeys is not cleared here. initDevices clears it itself, so after a switch to
     * the scene type the old device order is still held.
     */
    private void resetEnableStatus() {
        notUnderSameGwSelectDevicesCount = 0;
        selectDevices.clear();
        originalSelectDevices.clear();
        selectedScenes.clear();
        originalSelectScenes.clear();
    }

    /**
     * Ignores keys already present, so re-adding a device cannot raise the off-gateway counter
     * twice.
     */
    private void addSelectDevices(String key, DeviceAndRoomItemInfo info) {
        if (!selectDevices.containsKey(key)) {
            selectDevices.put(key, info);
            if (!isDeviceUnderGateway(info.getDeviceInfo())) {
                notUnderSameGwSelectDevicesCount++;
            }
        }
    }

    /**
     * Only a key that was actually present lowers the counter, which keeps it from going below the
     * real number of off-gateway selections.
     */
    private void deleteSelectDevices(String key, DeviceAndRoomItemInfo info) {
        if (selectDevices.containsKey(key)) {
            selectDevices.remove(key);
            if (!isDeviceUnderGateway(info.getDeviceInfo())) {
                notUnderSameGwSelectDevicesCount--;
            }
        }
    }

    /**
     * 更新Channel
     */
    public void updateChannel(int currentChannel) {
        this.currentChannel = currentChannel;
    }

    public void updateControlType(int controlType) {
        updateChannelAndControlType(currentChannel, controlType);
    }

    /**
     * 更新Channel和ControlType
     */
    public void updateChannelAndControlType(int currentChannel, int controlType) {

        // Both fields are stored before the check, so a negative channel still overwrites them
        // before the exception is thrown. Channel 0 passes this check but fails later when index
        // -1 is read.
        this.currentChannel = currentChannel;
        this.controlType = controlType;
        if (this.currentChannel < 0) {
            throw new IllegalArgumentException();
        }

        // Drops every selection before rebuilding, so changing type or channel always discards
        // unsaved clicks.
        resetEnableStatus();

        // Only the control whose type matches is loaded. If no control has that type, the maps
        // stay empty.
        for (MoteControlInfo controlInfo : originalData.getControls()) {
            if (controlInfo.getControlType() == controlType) {
                if (controlType == 1) {
                    initScenes(controlInfo.getScenes());
                } else {
                    initDevices(controlInfo.getDevices());
                }
            }
        }
    }

    /**
     * Preselects devices that are both enabled and visible for the current channel, but only when
     * the channel's saved control type equals the requested one. Showing another type therefore
     * starts with nothing selected. Each preselected device also goes into originalSelectDevices,
     * the baseline that isMoteModify compares against.
     */
    private void initDevices(List<DeviceFloorInfo> mseDeviceFloorInfoList) {

        orderedDeviceKeys.clear();

        if (mseDeviceFloorInfoList != null) {
            for (DeviceFloorInfo mseDeviceFloorInfo : mseDeviceFloorInfoList) {
                if (mseDeviceFloorInfo == null) {
                    continue;
                }
                List<DeviceRoomInfo> mseDeviceRoomInfoList = mseDeviceFloorInfo.getList();

                if (mseDeviceRoomInfoList != null) {
                    for (DeviceRoomInfo mseDeviceRoomInfo : mseDeviceRoomInfoList) {
                        if (mseDeviceRoomInfo == null) {
                            continue;
                        }
                        List<DeviceInfo> mseDeviceInfoList = mseDeviceRoomInfo.getDevList();

                        if (mseDeviceInfoList != null) {
                            for (DeviceInfo mseDeviceInfo : mseDeviceInfoList) {

                                // generateUniKey returns the UUID alone, so a device that appears
                                // in several rooms still maps to a single key.
                                String key = generateUniKey(currentChannel, controlType, mseDeviceInfo.getDeviceUuid());
                                orderedDeviceKeys.add(key);

                                List<Integer> enables = mseDeviceInfo.getEnables();
                                List<Integer> views = mseDeviceInfo.getViews();

                                // Example for channel 2: enables [0,1,0] with views [1,1,1] reads
                                // index 1 of each. Both equal TRUE_INT, so the device is
                                // preselected, assuming TRUE_INT is 1.
                                if (isDeviceSelected(enables, currentChannel) && isShowDeviceView(views, currentChannel)) {
                                    DeviceAndRoomItemInfo info;
                                    if (!selectDevices.keySet().contains(key) && isDefaultControlType()) {
                                        info = DeviceAndRoomItemInfoFactory.convert(mseDeviceFloorInfo, mseDeviceRoomInfo, mseDeviceInfo);
                                        addSelectDevices(key, info);
                                        originalSelectDevices.put(key, info);// 复制一份初始化后的数据原始数据进行后续对比
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // For a module, a requested type different from the saved one empties both maps, so
        // nothing is preselected and the baseline is empty.
        if (isMote() && !isDefaultControlType()) {
            // 若模块的控制类型不同，默认为未选中状态
            selectDevices.clear();
            originalSelectDevices.clear();
        }

        initMultiGatewayAllowable();
    }

    /**
     * Turns multi-gateway on when any preselected device is off the current gateway, so a saved
     * cross-gateway selection is shown in full from the start.
     */
    private void initMultiGatewayAllowable() {

        isAllowMultiGateway = false;
        // 判断是否允许切换到多网关显示
        for (DeviceAndRoomItemInfo info : selectDevices.values()) {
            if (!isDeviceUnderGateway(info.getDeviceInfo())) {
                isAllowMultiGateway = true;
            }
        }
        notifyMultiGatewayAllowable(isAllowMultiGateway);
    }

    private void notifyMultiGatewayAllowable(boolean isAllow) {
        if (viewNotification != null) {
            viewNotification.onMultiGatewayAllowable(isAllow);
        }
    }

    /**
     * Applies a multi-gateway choice from the view. It rebuilds the list for the current page from
     * unfiltered data, so devices hidden earlier can return. It then reapplies both filters,
     * reports size and modified state, and redraws. On the scene page or unknown page, the list is
     * kept as it is.
     */
    public void updateMultiGatewayAllowableView(boolean isAllowMultiGateway) {

        this.isAllowMultiGateway = isAllowMultiGateway;

        if (PAGE_SELECTED == pageWhere) {
            currentShowDevices = new ArrayList<>();
            for (String key : orderedDeviceKeys) {
                if (selectDevices.containsKey(key)) {
                    currentShowDevices.add(selectDevices.get(key));
                }
            }
        } else if (PAGE_LOCATION == pageWhere && null != currentDeviceLocation) {
            List<DeviceAndRoomItemInfo> tempInfos = new ArrayList<>();
            for (DeviceInfo deviceInfo : currentDeviceLocation.getDeviceRoomInfo().getDevList()) {
                tempInfos.add(DeviceAndRoomItemInfoFactory.convert(currentDeviceLocation.getDeviceFloorInfo()
                        , currentDeviceLocation.getDeviceRoomInfo()
                        , deviceInfo));
            }
            currentShowDevices = tempInfos;
        }
        filterViews();
        notifySizeChange();

        if (viewNotification != null) {
            viewNotification.onSelectedStatusModify(isModify());
        }

        notifyDataSetChanged();
    }

    /**
     * True only when the channel's saved MoteInfo has the same control type as the one being
     * edited. If the channel is missing, this returns false, which makes isMoteModify report a
     * change.
     */
    private boolean isDefaultControlType() {
        MoteInfo moteInfo = WallSwitchHandleUtil.getMoteInfoByChannel(originalData.getMoteInfos(), currentChannel);
        if (moteInfo != null) {
            return moteInfo.getControlType() == controlType;
        }
        return false;
    }

    /**
     * Reads the channel's saved control type, not the one being edited, so callers see how the
     * button was set before any change.
     */
    public boolean isCombineButtonBefore() {
        boolean result = false;
        MoteInfo moteInfo = WallSwitchHandleUtil.getMoteInfoByChannel(originalData.getMoteInfos(), currentChannel);
        if (moteInfo != null) {
            result = WallSwitchHandleUtil.isCombineButton(moteInfo.getControlType());
        }

        return result;
    }

    /**
     * Sets the page to PAGE_SCENE and preselects each scene whose enable flag for the channel is
     * TRUE_INT. The same entries are copied into the baseline. A scene with a null enables list
     * throws here.
     */
    private void initScenes(List<SceneInfo> controlSceneInfoList) {
        pageWhere = PAGE_SCENE;
        this.sceneInfoList = controlSceneInfoList;

        if (controlSceneInfoList != null) {
            for (SceneInfo info : controlSceneInfoList) {
                if (info.getEnables().get(currentChannel - 1) == ConstantUtils.TRUE_INT) {
                    selectedScenes.put(info.getSceneId(), info);
                }
            }
        }

        originalSelectScenes.putAll(selectedScenes);

        notifySizeChange();
    }

    /**
     * The selected-devices page is rebuilt from orderedDeviceKeys. Only the gateway filter is
     * applied here, not the views filter that setLocation uses.
     */
    public void showSelectedDevices() {

        pageWhere = PAGE_SELECTED;
        currentShowDevices = new ArrayList<>();

        for (String key : orderedDeviceKeys) {
            if (selectDevices.containsKey(key)) {
                currentShowDevices.add(selectDevices.get(key));
            }
        }
        filterMultiGateway();
        notifySizeChange();
    }

    /**
     * Writes TRUE_INT or FALSE_INT at index channel - 1. The list must already hold at least that
     * many entries.
     */
    private void updateEnables(@NonNull List<Integer> enableList, int currentChannel, boolean isSelect) {
        enableList.set(currentChannel - 1, isSelect ? ConstantUtils.TRUE_INT : ConstantUtils.FALSE_INT);
    }

    private boolean isShowDeviceView(@NonNull List<Integer> viewList, int currentChannel) {
        return viewList.get(currentChannel - 1) == ConstantUtils.TRUE_INT;
    }

    /**
     * Same indexing as isShowDeviceView. A channel beyond the list size throws
     * IndexOutOfBoundsException.
     */
    private boolean isDeviceSelected(@NonNull List<Integer> enableList, int currentChannel) {
        return enableList.get(currentChannel - 1) == ConstantUtils.TRUE_INT;
    }

    public void setViewNotification(ViewNotification viewNotification) {
        this.viewNotification = viewNotification;
    }

    /**
     * The selected count is reported only for device types, because scenes have no counter.
     */
    private void notifySizeChange() {

        if (viewNotification != null) {
            viewNotification.currentPageItemStatus(controlType, pageWhere, this.getItemCount() == 0);
            if (!isSceneType()) {
                viewNotification.selectedCount(getSelectedCount());
            }
        }
    }

    public void setLocation(DeviceFloorAndRoomInfo currentDeviceLocation) {
        setLocation(currentChannel, controlType, currentDeviceLocation);
    }

    /**
     * Switches to the location page for one room. Its rows are all devices in the room, not just
     * the selected ones. filterViews then hides those without a view flag for the channel and,
     * unless multi-gateway is on, those off this gateway.
     */
    private void setLocation(int currentChannel, int controlType, DeviceFloorAndRoomInfo currentDeviceLocation) {

        pageWhere = PAGE_LOCATION;
        currentShowDevices = null;

        this.currentChannel = currentChannel;
        this.controlType = controlType;
        this.currentDeviceLocation = currentDeviceLocation;

        List<DeviceAndRoomItemInfo> tempInfos = new ArrayList<>();

        for (DeviceInfo deviceInfo : this.currentDeviceLocation.getDeviceRoomInfo().getDevList()) {
            tempInfos.add(DeviceAndRoomItemInfoFactory.convert(this.currentDeviceLocation.getDeviceFloorInfo()
                    , this.currentDeviceLocation.getDeviceRoomInfo()
                    , deviceInfo));
        }
        currentShowDevices = tempInfos;

        filterViews();
        notifySizeChange();
    }

    private void filterViews() {
        filterViewSize();
        filterMultiGateway();
    }

    /**
     * Walks from the end so that removals do not shift entries still to be visited. remove(Object)
     * drops the first equal entry.
     */
    private void filterViewSize() {
        if (isDeviceType() && currentShowDevices != null) {
            DeviceAndRoomItemInfo itemInfo;
            for (int i = currentShowDevices.size() - 1; i >= 0; --i) {
                itemInfo = currentShowDevices.get(i);
                if (!isShowDeviceView(itemInfo.getDeviceInfo().getViews(), currentChannel)) {
                    currentShowDevices.remove(itemInfo);
                }
            }
        }
    }

    /**
     * Same backward walk as filterViewSize. The filter does nothing while isAllowMultiGateway is
     * true, so a list built with it on holds every gateway's devices.
     */
    private void filterMultiGateway() {
        if (isDeviceType() && currentShowDevices != null && !isAllowMultiGateway) {
            DeviceAndRoomItemInfo itemInfo;
            for (int i = currentShowDevices.size() - 1; i >= 0; --i) {
                itemInfo = currentShowDevices.get(i);
                if (!isDeviceUnderGateway(itemInfo.getDeviceInfo())) {
                    currentShowDevices.remove(itemInfo);
                }
            }
        }
    }

    /**
     * Includes every selected device, even off-gateway ones when multi-gateway is off. Each result
     * is the JsonUtils.jsonClone of the stored DeviceInfo, with the current channel's flag set to
     * TRUE_INT.
     */
    public List<DeviceInfo> getSelectedDevices() {
        List<DeviceInfo> infoList = new ArrayList<>();
        if (selectDevices != null) {
            for (DeviceAndRoomItemInfo info : selectDevices.values()) {
                DeviceInfo deviceInfo = JsonUtils.jsonClone(info.getDeviceInfo());
                deviceInfo.getEnables().set(currentChannel - 1, ConstantUtils.TRUE_INT);
                infoList.add(deviceInfo);
            }
        }
        return infoList;
    }

    // 返回第一个选中的场景
    public SceneInfo getSelectedScene() {
        // Because selectedScenes is a LinkedHashMap, this returns the earliest inserted scene.
        // After a click there is at most one scene, but initScenes may have loaded several.
        if (!selectedScenes.isEmpty()) {
            for (Map.Entry<String, SceneInfo> entry : selectedScenes.entrySet()) {
                return entry.getValue();
            }
        }
        return null;
    }

    public List<SceneInfo> getSelectedScenes() {
        List<SceneInfo> tempList = new ArrayList<>();
        if (selectedScenes != null) {
            tempList.addAll(selectedScenes.values());
        }
        return tempList;
    }

    // 通过对比当前数据和最初的数据判断是否有修改
    public boolean isModify() {
        return isMoteModify();
    }

    /**
     * Device types compare the set of selected keys with the baseline keys, restricted to this
     * gateway unless multi-gateway is on. Example: baseline {A,B} and selection {A,C} differ, so
     * this is true. If C sits on another gateway and multi-gateway is off, {A} is compared with
     * {A,B}, so it is still true. An unset channel with nothing selected is never a change.
     */
    public boolean isMoteModify() {

        if (isDeviceType()) {

            if (isInitStatus() && isSelectedEmpty()) {
                return false;
            }

            Set<String> filterDeviceKeys; // 过滤非当前网关的设备
            if (!isAllowMultiGateway) {
                filterDeviceKeys = new HashSet<>();
                for (String key : selectDevices.keySet()) {
                    if (isDeviceUnderGateway(key)) {
                        filterDeviceKeys.add(key);
                    }
                }
            } else {
                filterDeviceKeys = selectDevices.keySet();
            }

            // Even with identical keys, a control type different from the channel's saved type
            // counts as a change, so switching type alone can be saved.
            return !(filterDeviceKeys.equals(originalSelectDevices.keySet()) && isDefaultControlType());
        } else if (isSceneType()) {

            if (isInitStatus() && isSelectedEmpty()) {
                return false;
            }

            return !(selectedScenes.keySet().equals(originalSelectScenes.keySet()) && isDefaultControlType());
        }
        return false;
    }

    /**
     * True when the channel's saved MoteInfo is marked not set. There is no null check, so a
     * channel missing from getMoteInfos throws NullPointerException.
     */
    private boolean isInitStatus() {
        return ConstantUtils.FALSE_INT == WallSwitchHandleUtil.getMoteInfoByChannel(originalData.getMoteInfos(), currentChannel).getIsSet();
    }

    // 当前通道和控制方式下的选中的设备个数
    public int getSelectedCount() {
        // With multiple gateways disallowed, devices outside this gateway are left out of the
        // count. For example, 5 selected with 2 under other gateways gives 3. The counter
        // changes in addSelectDevices and deleteSelectDevices and is reset when selectDevices is
        // cleared. The clamp below returns 0 if the counter ends up larger than the map.
        int size = isAllowMultiGateway ? selectDevices.size() : (selectDevices.size() - notUnderSameGwSelectDevicesCount);
        return size >= 0 ? size : 0;
    }

    public boolean isSelectedEmpty() {
        // Device types use the gateway-aware count, so a selection made only of devices on other
        // gateways counts as empty when multi-gateway is off.
        return isDeviceType() ? (getSelectedCount() == 0) : selectedScenes.isEmpty();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row layout depends only on the control type, so every row in a list has the same
        // kind of holder.
        if (isDeviceType()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wallswitch_device_layout, parent, false);
            return new DeviceViewHolder(view);
        } else if (isSceneType()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wallswitch_scene_layout, parent, false);
            return new SceneViewHolder(view);
        }

        // Reached only while controlType is neither a scene nor a device type, in which case
        // getItemCount is also 0.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DeviceViewHolder) {
            DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
            // The row is marked selected by checking its UUID key in selectDevices, so the same
            // device shows as selected on both the location page and the selected page.
            DeviceAndRoomItemInfo info = currentShowDevices.get(position);
            DeviceInfo deviceInfo = info.getDeviceInfo();
            int image;
            String modelWithChannel = DeviceFilterUtil.convertWallSwitch(deviceInfo.getModel(), deviceInfo.getChannel());
            String key = generateUniKey(currentChannel, controlType, deviceInfo.getDeviceUuid());
            boolean containsKey = selectDevices.containsKey(key);

            String floorName = info.getFloorInfo().getName();
            String roomName = info.getRoomInfo().getName();
            String deviceName = deviceInfo.getDeviceName();
            String location = floorName + "·" + roomName;

            // The icon resource depends on the model joined with its channel and on whether the
            // device is selected. Both values come from the DeviceFilterUtil and
            // DeviceFiltrateUtil helpers.
            image = DeviceFiltrateUtil.getDeviceHalfIconRes(modelWithChannel, containsKey, true);

            viewHolder.ivDeviceIcon.setImageResource(image);
            viewHolder.tvDeviceName.setText(deviceName);
            viewHolder.tvRoomName.setText(location);

            viewHolder.itemView.setSelected(containsKey);

        } else if (holder instanceof SceneViewHolder) {
            SceneViewHolder viewHolder = (SceneViewHolder) holder;
            SceneInfo sceneInfo = sceneInfoList.get(position);
            String name = sceneInfo.getName();
            viewHolder.tvDeviceName.setText(name);
            // The image field must parse as an integer, or parseInt throws NumberFormatException.
            // Example with 5 icons: index 4 uses sceneImageIds[4], while 5 or -1 falls back to the
            // default scene icon.
            int index = Integer.parseInt(sceneInfo.getImage());
            if (sceneImageIds.length - 1 >= index && index >= 0) {
                viewHolder.ivDeviceIcon.setImageResource(sceneImageIds[index]);
            } else {
                viewHolder.ivDeviceIcon.setImageResource(R.mipmap.oomi_scenes_icon);
            }

            boolean containsKey = selectedScenes.containsKey(sceneInfo.getSceneId());
            viewHolder.itemView.setSelected(containsKey);

            // Fires each time a selected scene row is bound, so the listener may receive the same
            // scene repeatedly as the list scrolls or redraws.
            if (viewNotification != null && containsKey) {
                viewNotification.onSceneInfoSelected(sceneInfo);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Device types count the visible list, and the scene type counts the whole scene list. The
        // scene type has no filtering.
        return isDeviceType() ? currentShowDevices.size() : (isSceneType() ? sceneInfoList.size() : 0);
    }

    /**
     * Type 1 is the only scene type, and types 0, 2 and 3 are device types. Any other value is
     * neither, so most branches in this class do nothing for it.
     */
    boolean isSceneType() {
        return controlType == 1;
    }

    boolean isDeviceType() {
        return controlType == 0 || controlType == 2 || controlType == 3;
    }

    /**
     * Handles a row click. The view's selected state is flipped first and then read back, so the
     * new state decides whether to add or remove. Positions of NO_POSITION, from a holder no
     * longer bound, are ignored. Every click re-reports the modified state and redraws the whole
     * list.
     */
    private void changeStatusData(View view, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // 更新选中数据
        if (isDeviceType()) {
            view.setSelected(!view.isSelected());
            // The key is taken from the clicked row's device, so a change made on the location
            // page also changes what the selected page shows.
            DeviceAndRoomItemInfo info = currentShowDevices.get(position);
            String key = generateUniKey(currentChannel, controlType, info.getDeviceInfo().getDeviceUuid());
            if (view.isSelected()) {
                addSelectDevices(key, info);
            } else {
                deleteSelectDevices(key, info);
            }
            if (viewNotification != null) {
                viewNotification.selectedCount(getSelectedCount());
            }
        } else if (isSceneType()) {
            view.setSelected(!view.isSelected());
            SceneInfo sceneInfo = sceneInfoList.get(position);
            String id = sceneInfo.getSceneId();

            // 点击某项状态进行改变时，使其他项失去点击状态
            selectedScenes.clear();

            // Because the map was cleared just above, at most one scene is selected. Clicking the
            // selected scene again leaves the map empty, and the listener receives null.
            if (view.isSelected()) {
                selectedScenes.put(id, sceneInfo);
            }

            if (viewNotification != null) {
                viewNotification.onSceneInfoSelected(selectedScenes.isEmpty() ? null : getSelectedScene());
            }
        }

        if (viewNotification != null) {
            viewNotification.onSelectedStatusModify(isModify());
        }

        notifyDataSetChanged();
    }

    public int getControlType() {
        return controlType;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Linear search by channel number. It returns false both for a channel that is not set and for
     * a channel that is not in the list.
     */
    public boolean isButtonSet(int channelId) {
        for (MoteInfo info : originalData.getMoteInfos()) {
            if (channelId == info.getChannel()) {
                return info.getIsSet() == ConstantUtils.TRUE_INT;
            }
        }
        return false;
    }

    /**
     * Comparison by prefix against gatewayFlag. With a gatewayFlag of "", every UUID matches.
     */
    private boolean isDeviceUnderGateway(DeviceInfo deviceInfo) {
        return deviceInfo.getDeviceUuid().startsWith(gatewayFlag);
    }

    public boolean isDeviceUnderGateway(String deviceUUID) {
        return deviceUUID.startsWith(gatewayFlag);
    }

    // 保存数据后更新旧有数据
    public void updateLocalDataAfterSaveSuccess(boolean clearSelected) {
        // Clearing the selection before the save step makes the new originals empty. The gateway
        // counter is reset with it.
        if (clearSelected) {
            selectDevices.clear();
            notUnderSameGwSelectDevicesCount = 0;
        }
        updateLocalDataAfterSaveSuccess();
    }

    /**
     * Runs only when isModify is true, and the order matters. The button type is written first,
     * which changes the saved control type that isDefaultControlType reads. Next the baseline is
     * replaced, after which isModify reports no change. Finally the flags of the other control
     * types are cleared for this channel, and multi-gateway is recalculated from the saved
     * selection.
     */
    public void updateLocalDataAfterSaveSuccess() {
        if (isModify()) {
            if (isMote()) {
                updateLocalMoteButtonType();
            } else {
                updateLocalButtonType();
            }

            if (isDeviceType()) {
                updateLocalOriginalDevices();
            } else if (isSceneType()) {
                updateLocalOriginalScenes();
            }
            resetLocalOtherControlTypeFalse();

            initMultiGatewayAllowable();
        }
    }

    private void resetLocalOtherControlTypeFalse() {
        WallSwitchAdapterLocalDelegate.resetOtherControlTypeFalse(currentChannel, controlType, allEnables, originalData);
    }

    private void updateLocalButtonType() {
        WallSwitchAdapterLocalDelegate.updateButtonType(currentChannel, controlType, originalData, isSelectedEmpty());
    }

    private void updateLocalMoteButtonType() {
        WallSwitchAdapterLocalDelegate.updateMoteButtonType(originalData, currentChannel, controlType, isSelectedEmpty());
    }

    private void updateLocalOriginalDevices() {
        // The map overload of filterSameGatewayDevice takes the allow-multi flag directly.
        // Off-gateway devices are therefore left out of the new baseline unless multi-gateway is
        // on.
        WallSwitchAdapterLocalDelegate.updateOriginalDevices(originalSelectDevices, filterSameGatewayDevice(selectDevices, isAllowMultiGateway), currentChannel, controlType, originalData);
    }

    private void updateLocalOriginalScenes() {
        WallSwitchAdapterLocalDelegate.updateOriginalScenes(originalSelectScenes, selectedScenes, currentChannel);
    }


    /**
     * When the caller marks the selection as empty, only the first form is reset to a plain switch
     * with control type 0, and its device and scene lists are emptied. Other forms added for
     * combined channels are left unchanged.
     */
    public List<MoteInfoForm> getModifyMoteInfo(boolean isSelectedEmpty) {

        List<MoteInfoForm> infoForms = getModifyMoteInfo();

        if (isSelectedEmpty && infoForms != null) {
            if (infoForms.size() > 0) {
                MoteInfoForm infoForm = infoForms.get(0);
                infoForm.setButtonType("switch");
                MoteControlInfoForm controlInfoForm = infoForm.getControl();
                controlInfoForm.setControlType(0);
                List<MoteInfoDeviceForm> deviceForms = controlInfoForm.getDevices();
                if (deviceForms != null) {
                    deviceForms.clear();
                }
                List<SceneInfo> sceneInfos = controlInfoForm.getScenes();

                if (sceneInfos != null) {
                    sceneInfos.clear();
                }

            }
        }

        return infoForms;
    }

    /**
     * Builds one form for the current channel from its control type and the channel count held in
     * model. Devices go in filtered by gateway, and scenes go in with per-channel enables cleared.
     * For a module, extra forms are added for channels combined with this one: copies for types 2
     * and 3, or cleared switch forms for linked side types on 4- or 6-channel units.
     */
    public List<MoteInfoForm> getModifyMoteInfo() {

        List<MoteInfoForm> forms = new ArrayList<>();
        int model = originalData.getChannelSize();
        MoteInfoForm infoForm = new MoteInfoForm();
        infoForm.setChannel(currentChannel);
        infoForm.setButtonType(WallSwitchHandleUtil.getButtonType(controlType, currentChannel, model));
        infoForm.setSideType(WallSwitchHandleUtil.getSideType(controlType, model));
        MoteControlInfoForm controlInfoForm = new MoteControlInfoForm();
        controlInfoForm.setControlType(controlType);
        List<MoteInfoDeviceForm> deviceForms;
        List<MoteInfo> combineMoteInfo = new ArrayList<>();
        // 获取组合开关的信息
        if (isMote()) {
            // The combined channels are looked up only for a module. For other device types the
            // list stays empty, so no extra forms are added below.
            MoteInfo moteInfo = WallSwitchHandleUtil.getMoteInfoByChannel(originalData.getMoteInfos(), currentChannel);
            List<MoteInfo> tempCombineMoteInfo = WallSwitchHandleUtil.getCombineMoteInfo(originalData.getMoteInfos(), moteInfo, model);
            for (MoteInfo info : tempCombineMoteInfo) {
                combineMoteInfo.add(info);
            }
        }

        if (isDeviceType()) {
            deviceForms = new ArrayList<>();
            Collection<DeviceAndRoomItemInfo> infoValues = selectDevices.values();
            // The collection overload takes "current gateway only", the opposite of the map
            // overload's flag, which is why the value is negated here.
            Collection<DeviceAndRoomItemInfo> currentGatewayDevices = filterSameGatewayDevice(infoValues, !isAllowMultiGateway);
            for (DeviceAndRoomItemInfo infos : currentGatewayDevices) {
                deviceForms.add(WallSwitchHandleUtil.convert(infos.getDeviceInfo()));
            }
            controlInfoForm.setDevices(deviceForms);
            infoForm.setControl(controlInfoForm);
            forms.add(infoForm);

            // Each copy for types 2 and 3 shares this form's devices and control type but carries
            // its own channel and a button type computed for that channel.
            if (isMote()) {
                switch (controlType) {
                    // 按钮/场景
                    case 0:
                    case 1:
                        switch (model) {
                            case 4:
                                initOtherMoteInfo(forms, infoForm, combineMoteInfo, "lightSwitch");
                                break;
                            case 6:
                                initOtherMoteInfo(forms, infoForm, combineMoteInfo, "multLevelSwitch");
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                    case 3:
                        MoteInfoForm tempInfo;
                        for (MoteInfo info : combineMoteInfo) {
                            // Each extra form is built from a JsonUtils.jsonClone of infoForm and
                            // then changed, rather than from infoForm itself.
                            tempInfo = JsonUtils.jsonClone(infoForm);
                            tempInfo.setButtonType(WallSwitchHandleUtil.getButtonType(controlType, info.getChannel(), originalData.getChannelSize()));
                            tempInfo.setChannel(info.getChannel());
                            forms.add(tempInfo);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (isSceneType()) {
            List<SceneInfo> sceneInfos = new ArrayList<>();

            // With no scene selected, the form asks for a custom switch with control type 0 and no
            // scenes or devices.
            if (isSelectedEmpty()) {
                controlInfoForm.setScenes(null);
                controlInfoForm.setDevices(null);
                controlInfoForm.setControlType(0);
                infoForm.setControl(controlInfoForm);
                infoForm.setSideType("custom");
                infoForm.setButtonType("switch");
                forms.add(infoForm);
            } else {
                // Each scene is sent with its per-channel enables set to null and a single enable
                // value of TRUE_INT.
                for (SceneInfo info : selectedScenes.values()) {
                    SceneInfo sceneInfo = JsonUtils.jsonClone(info);
                    sceneInfo.setEnables(null);
                    sceneInfo.setEnable(ConstantUtils.TRUE_INT);
                    sceneInfos.add(sceneInfo);
                }

                controlInfoForm.setScenes(sceneInfos);
                infoForm.setControl(controlInfoForm);
                forms.add(infoForm);
            }

            if (isMote()) {
                switch (model) {
                    case 4:
                        initOtherMoteInfo(forms, infoForm, combineMoteInfo, "lightSwitch");
                        break;
                    case 6:
                        initOtherMoteInfo(forms, infoForm, combineMoteInfo, "multLevelSwitch");
                        break;
                    default:
                        break;
                }
            }
        }

        return forms;
    }

    /**
     * Only partners whose saved side type equals the given string, "lightSwitch" or
     * "multLevelSwitch", get a form. Each one resets that channel to a custom switch with control
     * type 0 and no devices or scenes.
     */
    private void initOtherMoteInfo(List<MoteInfoForm> forms, MoteInfoForm infoForm, List<MoteInfo> combineMoteInfo, String moteInfo) {
        for (MoteInfo info : combineMoteInfo) {
            if (moteInfo.equals(info.getSideType())) {
                MoteInfoForm tempInfo = JsonUtils.jsonClone(infoForm);
                tempInfo.setSideType("custom");
                tempInfo.setButtonType("switch");
                tempInfo.setChannel(info.getChannel());
                tempInfo.getControl().setControlType(0);
                tempInfo.getControl().setDevices(null);
                tempInfo.getControl().setScenes(null);
                forms.add(tempInfo);
            }
        }
    }

    /**
     * When infoValues is non-null and currentGatewayOnly is true, only devices whose UUID has this
     * gateway's prefix are kept. In every other case all entries are copied into a new list.
     */
    public List<DeviceAndRoomItemInfo> filterSameGatewayDevice(Collection<DeviceAndRoomItemInfo> infoValues, boolean currentGatewayOnly) {

        List<DeviceAndRoomItemInfo> currentGatewayInfos = new ArrayList<>();

        if (null != infoValues && currentGatewayOnly) {// 不允许多网关,过滤设备

            for (DeviceAndRoomItemInfo info : infoValues) {
                if (isDeviceUnderGateway(info.getDeviceInfo())) {
                    currentGatewayInfos.add(info);
                }
            }
        } else {
            currentGatewayInfos.addAll(infoValues);
        }
        return currentGatewayInfos;
    }

    /**
     * Returns the same map it received when multi-gateway is allowed, and otherwise a new HashMap
     * of the devices on this gateway. A null input gives an empty map only in the filtering
     * branch.
     */
    public Map<String, DeviceAndRoomItemInfo> filterSameGatewayDevice(Map<String, DeviceAndRoomItemInfo> selectedDevices, boolean allowMultiGateway) {

        if (allowMultiGateway) { // 允许多网关,不需要过滤设备
            return selectedDevices;
        } else {

            Map<String, DeviceAndRoomItemInfo> currentGatewayDevices = new HashMap<>();

            if (null != selectedDevices) {

                Set<Map.Entry<String, DeviceAndRoomItemInfo>> entrySet = selectedDevices.entrySet();

                for (Map.Entry<String, DeviceAndRoomItemInfo> entry : entrySet) {
                    if (isDeviceUnderGateway(entry.getValue().getDeviceInfo())) {
                        currentGatewayDevices.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            return currentGatewayDevices;
        }
    }


    /**
     * The row's click listener sends the holder's current adapter position to changeStatusData.
     */
    class SceneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivDeviceIcon;
        TextView tvDeviceName;

        public SceneViewHolder(View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.wallswitch_scene_name);
            ivDeviceIcon = itemView.findViewById(R.id.wallswitch_scene_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            changeStatusData(v, this.getAdapterPosition());
        }
    }

    /**
     * Row holder for device types.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivDeviceIcon;
        TextView tvDeviceName;
        TextView tvRoomName;
        ImageView ivTick;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.device_name);
            tvRoomName = itemView.findViewById(R.id.room_name);
            ivDeviceIcon = itemView.findViewById(R.id.device_icon);
            ivTick = itemView.findViewById(R.id.iv_tick);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            changeStatusData(v, this.getAdapterPosition());
        }
    }

    public static class WallSwitchAdapterLocalDelegate {

        /**
         * For every control type except the one just saved, every stored enables list has the
         * current channel set to FALSE_INT. For combined-button types, the other combined channels
         * are set to FALSE_INT as well. Example with channel 2 and a non-combined type: index 1 of
         * each list in the other types becomes FALSE_INT.
         */
        public static void resetOtherControlTypeFalse(int currentChannel, int controlType, Map<Integer, List<List<Integer>>> allEnables, AllMoteInfo originalData) {

            for (Map.Entry<Integer, List<List<Integer>>> entry : allEnables.entrySet()) {
                if (entry.getKey() != controlType) {
                    List<List<Integer>> enables = entry.getValue();
                    boolean isCombine;
                    List<Integer> controlTypeCombineList;
                    for (int i = 0; i < enables.size(); ++i) {
                        List<Integer> enable = enables.get(i);
                        // j runs over channels 1 to size, so index j - 1 stays within the list.
                        // The combined-channel list depends only on the arguments and is rebuilt
                        // on each pass.
                        for (int j = 1; j < enable.size() + 1; ++j) {
                            isCombine = WallSwitchHandleUtil.isCombineButton(controlType);
                            controlTypeCombineList = new ArrayList<>();
                            if (isCombine) {
                                List<Integer> temp = WallSwitchHandleUtil.getMoteCombineButtonOtherChannel(currentChannel, originalData.getChannelSize());
                                controlTypeCombineList.addAll(temp);
                            } else {
                                controlTypeCombineList.add(currentChannel);
                            }

                            if (j == currentChannel || controlTypeCombineList.contains(j)) {
                                enable.set(j - 1, ConstantUtils.FALSE_INT);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Handles non-module devices. Type 0 becomes a custom switch and type 1 a custom scene.
         * Other types, or a channel missing from the MoteInfo list, leave the data unchanged.
         */
        public static void updateButtonType(int currentChannel, int controlType, AllMoteInfo originalData, boolean isSelectedEmpty) {
            MoteInfo moteInfo = WallSwitchHandleUtil.getMoteInfoByChannel(originalData.getMoteInfos(), currentChannel);
            if (moteInfo == null) return;
            switch (controlType) {
                case 0:
                    updateMoteInfo(moteInfo, "custom", "switch", controlType, isSelectedEmpty);
                    break;
                case 1:
                    updateMoteInfo(moteInfo, "custom", "scene", controlType, isSelectedEmpty);
                    break;
                default:
                    break;
            }
        }

        /**
         * An empty selection always resets the entry to a custom switch that is not set, with
         * control type 0, whatever values were requested. Otherwise the given values are stored
         * and the entry is marked set.
         */
        private static void updateMoteInfo(MoteInfo info, String sideType, String buttonType, int controlType, boolean isSelectedEmpty) {
            if (info != null) {
                info.setSideType(isSelectedEmpty ? "custom" : sideType);
                info.setButtonType(isSelectedEmpty ? "switch" : buttonType);
                info.setIsSet(isSelectedEmpty ? ConstantUtils.FALSE_INT : ConstantUtils.TRUE_INT);
                info.setControlType(isSelectedEmpty ? 0 : controlType);
            } else {
                throw new NullPointerException();
            }
        }

        /**
         * For a module, it updates the current channel together with its combined partners. A
         * 4-channel unit uses only the first partner, so an empty partner list throws there. A
         * 6-channel unit updates each partner in turn. Other channel counts are left unchanged.
         */
        public static void updateMoteButtonType(AllMoteInfo originalData, int currentChannel, int controlType, boolean isSelectedEmpty) {
            MoteInfo moteInfo = WallSwitchHandleUtil.getMoteInfoByChannel(originalData.getMoteInfos(), currentChannel);
            if (moteInfo == null) return;
            MoteInfo otherMoteInfo;
            List<MoteInfo> combineMoteInfo;
            int model = originalData.getChannelSize();
            combineMoteInfo = WallSwitchHandleUtil.getCombineMoteInfo(originalData.getMoteInfos(), moteInfo, model);

            switch (model) {
                case 4:
                    otherMoteInfo = combineMoteInfo.get(0);
                    updateMoteInfo4(controlType, isSelectedEmpty, moteInfo, otherMoteInfo);
                    break;
                case 6:
                    for (MoteInfo info : combineMoteInfo) {
                        otherMoteInfo = info;
                        updateMoteInfo6(controlType, isSelectedEmpty, moteInfo, otherMoteInfo);
                    }

                    break;
                default:
                    break;
            }

        }

        /**
         * For types 0 and 1, the current channel becomes a custom switch or scene. A partner still
         * on multLevelSwitch is released to an unset switch, because true is passed as
         * isSelectedEmpty. For types 2 and 3, both become multLevelSwitch with button types from
         * WallSwitchHandleUtil for a 6-channel unit.
         */
        private static void updateMoteInfo6(int controlType, boolean isSelectedEmpty, MoteInfo moteInfo, MoteInfo otherMoteInfo) {
            String sideType = moteInfo.getSideType();
            String otherSideType = otherMoteInfo.getSideType();
            switch (controlType) {
                case 0:
                    if ("custom".equals(sideType)) {
                        updateMoteInfo(moteInfo, "custom", "switch", controlType, isSelectedEmpty);
                        if ("multLevelSwitch".equals(otherSideType)) {
                            updateMoteInfo(otherMoteInfo, "custom", "switch", controlType, true);
                        }
                    } else if ("multLevelSwitch".equals(sideType)) {
                        updateMoteInfo(moteInfo, "custom", "switch", controlType, isSelectedEmpty);
                        updateMoteInfo(otherMoteInfo, "custom", "switch", controlType, true);
                    }
                    break;
                case 1:
                    if ("custom".equals(sideType)) {
                        updateMoteInfo(moteInfo, "custom", "scene", controlType, isSelectedEmpty);
                        if ("multLevelSwitch".equals(otherSideType)) {
                            updateMoteInfo(otherMoteInfo, "custom", "switch", controlType, true);
                        }
                    } else if ("multLevelSwitch".equals(sideType)) {
                        updateMoteInfo(moteInfo, "custom", "scene", controlType, isSelectedEmpty);
                        updateMoteInfo(otherMoteInfo, "custom", "switch", controlType, true);
                    }
                    break;
                case 2:
                case 3:
                    updateMoteInfo(moteInfo, "multLevelSwitch", WallSwitchHandleUtil.getButtonType(controlType, moteInfo.getChannel(), 6), controlType, isSelectedEmpty);
                    updateMoteInfo(otherMoteInfo, "multLevelSwitch", WallSwitchHandleUtil.getButtonType(controlType, otherMoteInfo.getChannel(), 6), controlType, isSelectedEmpty);
                    break;
                default:
                    break;
            }
        }

        /**
         * Follows the same pattern as the 6-channel case, with lightSwitch as the linked side
         * type. For types 2 and 3, the button type depends on the channel: 1 and 2 give "up" and
         * higher channels give "down". For example, channel 3 gives "down".
         */
        private static void updateMoteInfo4(int controlType, boolean isSelectedEmpty, MoteInfo moteInfo, MoteInfo otherMoteInfo) {
            String sideType = moteInfo.getSideType();
            String otherSideType = otherMoteInfo.getSideType();
            switch (controlType) {
                case 0:
                    if ("custom".equals(sideType)) {
                        updateMoteInfo(moteInfo, "custom", "switch", controlType, isSelectedEmpty);
                        if ("lightSwitch".equals(otherSideType)) {
                            updateMoteInfo(otherMoteInfo, "custom", "switch", controlType, true);
                        }
                    } else if ("lightSwitch".equals(sideType)) {
                        updateMoteInfo(moteInfo, "custom", "switch", controlType, isSelectedEmpty);
                        updateMoteInfo(otherMoteInfo, "custom", "switch", controlType, true);
                    }
                    break;
                case 1:
                    if ("custom".equals(sideType)) {
                        updateMoteInfo(moteInfo, "custom", "scene", controlType, isSelectedEmpty);
                        if ("lightSwitch".equals(otherSideType)) {
                            updateMoteInfo(otherMoteInfo, "custom", "switch", controlType, true);
                        }
                    } else if ("lightSwitch".equals(sideType)) {
                        updateMoteInfo(moteInfo, "custom", "scene", controlType, isSelectedEmpty);
                        updateMoteInfo(otherMoteInfo, "custom", "switch", controlType, true);
                    }
                    break;
                case 2:
                    updateMoteInfo(moteInfo, "lightSwitch", moteInfo.getChannel() <= 2 ? "up" : "down", controlType, isSelectedEmpty);
                    updateMoteInfo(otherMoteInfo, "lightSwitch", otherMoteInfo.getChannel() <= 2 ? "up" : "down", controlType, isSelectedEmpty);
                    break;
                case 3:
                    updateMoteInfo(moteInfo, "lightSwitch", moteInfo.getChannel() <= 2 ? "up" : "down", controlType, isSelectedEmpty);
                    updateMoteInfo(otherMoteInfo, "lightSwitch", otherMoteInfo.getChannel() <= 2 ? "up" : "down", controlType, isSelectedEmpty);
                    break;
                default:
                    break;
            }
        }


        /**
         * First clears the channel flag, and for combined types also the partner channels' flags,
         * on every device in the old baseline. It then sets those flags on every saved device. A
         * device kept in both ends up enabled, and a removed device ends up disabled.
         */
        public static void updateOriginalDevices(Map<String, DeviceAndRoomItemInfo> originalSelectDevices, Map<String, DeviceAndRoomItemInfo> selectDevices, int currentChannel, int controlType, AllMoteInfo mote) {

            for (Map.Entry<String, DeviceAndRoomItemInfo> entry : originalSelectDevices.entrySet()) {
                DeviceInfo deviceInfo = entry.getValue().getDeviceInfo();
                updateDeviceSelectInfo(currentChannel, deviceInfo, false);
                if (WallSwitchHandleUtil.isCombineButton(controlType)) {
                    List<Integer> list = WallSwitchHandleUtil.getMoteCombineButtonOtherChannel(currentChannel, mote.getChannelSize());
                    for (Integer channel : list) {
                        updateDeviceSelectInfo(channel, deviceInfo, false);
                    }
                }
            }

            for (Map.Entry<String, DeviceAndRoomItemInfo> entry : selectDevices.entrySet()) {
                DeviceInfo deviceInfo = entry.getValue().getDeviceInfo();
                updateDeviceSelectInfo(currentChannel, deviceInfo, true);
                if (WallSwitchHandleUtil.isCombineButton(controlType)) {
                    List<Integer> list = WallSwitchHandleUtil.getMoteCombineButtonOtherChannel(currentChannel, mote.getChannelSize());
                    for (Integer channel : list) {
                        updateDeviceSelectInfo(channel, deviceInfo, true);
                    }
                }
            }
            // Afterwards the baseline holds the same entries as the saved selection, so
            // isMoteModify reports no change until the next click.
            originalSelectDevices.clear();
            originalSelectDevices.putAll(selectDevices);
        }

        private static void updateDeviceSelectInfo(int currentChannel, DeviceInfo deviceInfo, boolean isSelect) {
            deviceInfo.getEnables().set(currentChannel - 1, isSelect ? ConstantUtils.TRUE_INT : ConstantUtils.FALSE_INT);
        }

        private static void updateSceneSelectInfo(int currentChannel, SceneInfo sceneInfo, boolean isSelect) {
            sceneInfo.getEnables().set(currentChannel - 1, isSelect ? ConstantUtils.TRUE_INT : ConstantUtils.FALSE_INT);
        }

        /**
         * Same two-pass pattern as updateOriginalDevices, but only for the current channel,
         * because scenes have no combined channels. Scenes need a non-null enables list that is
         * long enough.
         */
        public static void updateOriginalScenes(Map<String, SceneInfo> originalSelectScenes, Map<String, SceneInfo> selectScenes, int currentChannel) {
            for (Map.Entry<String, SceneInfo> entry : originalSelectScenes.entrySet()) {
                SceneInfo sceneInfo = entry.getValue();
                updateSceneSelectInfo(currentChannel, sceneInfo, false);
            }

            for (Map.Entry<String, SceneInfo> entry : selectScenes.entrySet()) {
                SceneInfo sceneInfo = entry.getValue();
                updateSceneSelectInfo(currentChannel, sceneInfo, true);
            }

            originalSelectScenes.clear();
            originalSelectScenes.putAll(selectScenes);
        }

    }

    /**
     * Returns the UUID alone, so channel and control type do not affect the key, and each map
     * holds at most one entry per device.
     */
    private String generateUniKey(int channel, int controlType, String deviceUuid) {
        return deviceUuid;
    }
}
