/*
 * Turns the floor, room and device tree from the network layer into the flat and grouped item
 * lists the control page shows, and offers lookups and value helpers over those items. The
 * builders walk floors, then rooms, then plain devices, then each IR device's controllers. Every
 * device item carries converted floor and room views and a DeviceInfo, and IR entries also carry
 * one IRControllerInfo. Lookups search those lists by device uuid or IR resource id, the ResInfo
 * helpers pick a status property by type and property name, and the invert and convert helpers map
 * status strings for toggling. The sort helpers reorder items in place by the lowercase pinyin of
 * their names.
 */
package com.fenrorel.phonecn.mainpage.control;

import android.support.annotation.NonNull;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatusPropertyInfo;
import com.fenrorel.ftnetworklibrary.request.model.DeviceBaseArgsRequest;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.popumenu.irremotes.IRRemoteItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfoFactory;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceLocation;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceWithLocation;
import com.fenrorel.presentation.model.FloorInfoView;
import com.fenrorel.presentation.model.RoomInfoView;
import com.fenrorel.util.UtilsSharedPreferences;
import com.github.promeg.pinyinhelper.Pinyin;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ControlItemHandleUtil {
    /**
     * Builds one group per room, in floor order and then room order, including rooms with nothing
     * to show, so the result size equals the total room count. A room with two plain devices and
     * one IR device holding three controllers yields five items: the two devices first, then three
     * IR items that share the same IR DeviceInfo but each carry a different controller.
     */
    public static List<ControlItemInfoWithLocation> getControlItemInfoWithLocationList(@NonNull List<DeviceFloorInfo> floorList) {
        List<ControlItemInfoWithLocation> datas = new ArrayList<>();
        int floorInfoListSize = floorList.size();
        for (int floorInfoListIndex = 0; floorInfoListIndex < floorInfoListSize; floorInfoListIndex++) {
            DeviceFloorInfo floorInfo = floorList.get(floorInfoListIndex);
            List<DeviceRoomInfo> roomList = floorInfo.getList();
            int roomInfoListSize = roomList.size();
            for (int roomInfoListIndex = 0; roomInfoListIndex < roomInfoListSize; roomInfoListIndex++) {
                DeviceRoomInfo roomInfo = roomList.get(roomInfoListIndex);

                ControlItemInfoWithLocation itemInfoWithLocation = new ControlItemInfoWithLocation();
                // The location keeps the floor and room ids that
                // ControlItemInfoWithLocationVM.getDevicesByLocation later matches on, plus the
                // names.
                DeviceLocation location = new DeviceLocation(floorInfo.getFloorId(), roomInfo.getRoomId(), floorInfo.getName(), roomInfo.getName());
                itemInfoWithLocation.deviceLocation = location;
                itemInfoWithLocation.devices = new ArrayList<>();
                datas.add(itemInfoWithLocation);

                List<DeviceInfo> devList = roomInfo.getDevList();
                List<DeviceInfo> irDevList = roomInfo.getIrDevList();
                // When the room has neither plain devices nor any IR device with controllers,
                // nothing is filled in, but the empty group added above stays in the result.
                if (!devList.isEmpty() || hasIRControllerInfo(irDevList)) {
                    if (!devList.isEmpty()) {
                        int list = devList.size();
                        for (int i = 0; i < list; i++) {
                            DeviceInfo deviceInfo = devList.get(i);
                            ControlItemInfo itemInfo = new ControlItemInfo();
                            itemInfo.setFloorInfo(DeviceAndRoomItemInfoFactory.convert(floorInfo));
                            itemInfo.setRoomInfo(DeviceAndRoomItemInfoFactory.convert(roomInfo));
                            itemInfo.setDeviceInfo(deviceInfo);
                            itemInfoWithLocation.devices.add(itemInfo);
                        }
                    }
                    if (!irDevList.isEmpty()) {
                        int list = irDevList.size();
                        for (int i = 0; i < list; i++) {
                            DeviceInfo deviceInfo = irDevList.get(i);

                            // IR devices without controllers add no items; only their controllers
                            // become entries.
                            List<IRControllerInfo> irControllerInfoList = deviceInfo.getIrControllerInfoList();
                            if (irControllerInfoList != null && !irControllerInfoList.isEmpty()) {
                                int sub = irControllerInfoList.size();
                                for (int j = 0; j < sub; j++) {
                                    IRControllerInfo irControllerInfo = irControllerInfoList.get(j);
                                    ControlItemInfo itemInfo = new ControlItemInfo();
                                    itemInfo.setFloorInfo(DeviceAndRoomItemInfoFactory.convert(floorInfo));
                                    itemInfo.setRoomInfo(DeviceAndRoomItemInfoFactory.convert(roomInfo));
                                    itemInfo.setDeviceInfo(deviceInfo);
                                    itemInfo.setIrControllerInfo(irControllerInfo);
                                    itemInfoWithLocation.devices.add(itemInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        return datas;
    }

    /**
     * Copies id, name, image and imageUrl into a view object; this overload and the room one below
     * back the three-argument convert.
     */
    public static FloorInfoView convert(DeviceFloorInfo deviceFloorInfo) {
        FloorInfoView infoView = new FloorInfoView();
        infoView.setFloorId(deviceFloorInfo.getFloorId());
        infoView.setName(deviceFloorInfo.getName());
        infoView.setImage(deviceFloorInfo.getImage());
        infoView.setImageUrl(deviceFloorInfo.getImageUrl());
        return infoView;
    }

    public static RoomInfoView convert(DeviceRoomInfo deviceRoomInfo) {
        RoomInfoView roomInfoView = new RoomInfoView();
        roomInfoView.setName(deviceRoomInfo.getName());
        roomInfoView.setRoomId(deviceRoomInfo.getRoomId());
        roomInfoView.setImage(deviceRoomInfo.getImage());
        roomInfoView.setImageUrl(deviceRoomInfo.getImageUrl());
        return roomInfoView;
    }

    /**
     * Creates a plain-device item with no IR controller, so getItemName names it by its device and
     * the resource-id lookups skip it.
     */
    public static ControlItemInfo convert(DeviceFloorInfo floorInfo, DeviceRoomInfo roomInfo, DeviceInfo deviceInfo) {
        ControlItemInfo itemInfo = new ControlItemInfo();
        itemInfo.setFloorInfo(convert(floorInfo));
        itemInfo.setRoomInfo(convert(roomInfo));
        itemInfo.setDeviceInfo(deviceInfo);
        return itemInfo;
    }

    /**
     * Flat form of the grouped builder: each room with content contributes one header item holding
     * only floor and room, followed by its device items and then its IR controller items. Rooms
     * with nothing to show add no header. The header has neither DeviceInfo nor IRControllerInfo,
     * so isClickableItem returns false for it and both uuid and resource-id lookups pass over it.
     */
    public static List<ControlItemInfo> getControlItemInfoList(@NonNull List<DeviceFloorInfo> floorList) {
        List<ControlItemInfo> datas = new ArrayList<>();
        int floorInfoListSize = floorList.size();
        for (int floorInfoListIndex = 0; floorInfoListIndex < floorInfoListSize; floorInfoListIndex++) {
            DeviceFloorInfo floorInfo = floorList.get(floorInfoListIndex);
            List<DeviceRoomInfo> roomList = floorInfo.getList();
            int roomInfoListSize = roomList.size();
            for (int roomInfoListIndex = 0; roomInfoListIndex < roomInfoListSize; roomInfoListIndex++) {
                DeviceRoomInfo roomInfo = roomList.get(roomInfoListIndex);

                List<DeviceInfo> devList = roomInfo.getDevList();
                List<DeviceInfo> irDevList = roomInfo.getIrDevList();
                if (!devList.isEmpty() || hasIRControllerInfo(irDevList)) {
                    ControlItemInfo itemInfo = new ControlItemInfo();
                    itemInfo.setFloorInfo(DeviceAndRoomItemInfoFactory.convert(floorInfo));
                    itemInfo.setRoomInfo(DeviceAndRoomItemInfoFactory.convert(roomInfo));
                    datas.add(itemInfo);
                    if (!devList.isEmpty()) {
                        int list = devList.size();
                        for (int i = 0; i < list; i++) {
                            DeviceInfo deviceInfo = devList.get(i);
                            ControlItemInfo devInfo = new ControlItemInfo();
                            devInfo.setFloorInfo(DeviceAndRoomItemInfoFactory.convert(floorInfo));
                            devInfo.setRoomInfo(DeviceAndRoomItemInfoFactory.convert(roomInfo));
                            devInfo.setDeviceInfo(deviceInfo);
                            datas.add(devInfo);
                        }
                    }

                    if (!irDevList.isEmpty()) {
                        int list = irDevList.size();
                        for (int i = 0; i < list; i++) {
                            DeviceInfo deviceInfo = irDevList.get(i);

                            List<IRControllerInfo> irControllerInfoList = deviceInfo.getIrControllerInfoList();
                            if (irControllerInfoList != null && !irControllerInfoList.isEmpty()) {
                                int sub = irControllerInfoList.size();
                                for (int j = 0; j < sub; j++) {
                                    IRControllerInfo irControllerInfo = irControllerInfoList.get(j);
                                    ControlItemInfo irInfo = new ControlItemInfo();
                                    irInfo.setFloorInfo(DeviceAndRoomItemInfoFactory.convert(floorInfo));
                                    irInfo.setRoomInfo(DeviceAndRoomItemInfoFactory.convert(roomInfo));
                                    irInfo.setDeviceInfo(deviceInfo);
                                    irInfo.setIrControllerInfo(irControllerInfo);
                                    datas.add(irInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        return datas;
    }

    /**
     * Lists only plain devices, one item per device, and ignores IR devices; unlike the other
     * builders it accepts a null device list for a room.
     */
    public static List<ControlItemInfo> getDeviceInfoList(@NonNull List<DeviceFloorInfo> floorList) {
        List<ControlItemInfo> datas = new ArrayList<>();
        int floorInfoListSize = floorList.size();
        for (int floorInfoListIndex = 0; floorInfoListIndex < floorInfoListSize; floorInfoListIndex++) {
            DeviceFloorInfo floorInfo = floorList.get(floorInfoListIndex);
            List<DeviceRoomInfo> roomList = floorInfo.getList();
            int roomInfoListSize = roomList.size();
            for (int roomInfoListIndex = 0; roomInfoListIndex < roomInfoListSize; roomInfoListIndex++) {
                DeviceRoomInfo roomInfo = roomList.get(roomInfoListIndex);

                List<DeviceInfo> devList = roomInfo.getDevList();
                if (devList != null && !devList.isEmpty()) {
                    int list = devList.size();
                    for (int i = 0; i < list; i++) {
                        DeviceInfo deviceInfo = devList.get(i);

                        ControlItemInfo itemInfo = new ControlItemInfo();
                        itemInfo.setFloorInfo(DeviceAndRoomItemInfoFactory.convert(floorInfo));
                        itemInfo.setRoomInfo(DeviceAndRoomItemInfoFactory.convert(roomInfo));
                        itemInfo.setDeviceInfo(deviceInfo);
                        datas.add(itemInfo);
                    }
                }
            }
        }
        return datas;
    }

    /**
     * desc:通过ResType与ResTypeProName获取ResInfo的resValue(关于返回值,详见 @getResStatusPropertyInfoByResTypeAndProName()方法描述)
     *
     * @param resList         ResInfo List
     * @param resTypeId       resType ID
     * @param resTypeProName  resTypeProName ID
     * @return resValue  }
     */
    public static String getResValueByResTypeAndProName(List<ResInfo> resList,String resTypeId,String resTypeProName) {
        // Delegates the search; when nothing matches, the value is read from the fresh
        // ResStatusPropertyInfo the search returns, so no null check is needed here.
        ResStatusPropertyInfo resStatusPropertyInfo = getResStatusPropertyInfoByResTypeAndProName(resList,resTypeId,resTypeProName);
        return resStatusPropertyInfo.getResValue();
    }

    /**
     * desc:通过ResType与ResTypeProName获取ResInfo的ResStatusPropertyInfo(ResStatusProperty)
     *      1.如果存在ResStatusProperty,则返回之
     *      2.如果不存在,则返回空ResStatusProperty(new ResStatusPropertyInfo())
     * @param resList       ResInfo List
     * @param resTypeId     resType ID
     * @param resTypeProName resTypeProperty  ID
     * @return ResStatusPropertyInfo
     */
    public static ResStatusPropertyInfo getResStatusPropertyInfoByResTypeAndProName(List<ResInfo> resList, String resTypeId, String resTypeProName) {
        // Scans resources in list order and returns the first property whose type and name both
        // match; if a resource of the right type lacks the property, the search goes on to later
        // resources of the same type. Because equals is called on the stored ids, a null argument
        // matches nothing.
        for (ResInfo resInfo : resList) {
            if (resInfo.getResTypeId().equals(resTypeId)) {
                List<ResStatusPropertyInfo> statusPropertyList = resInfo.getResStatusList();
                for (ResStatusPropertyInfo pro:statusPropertyList) {
                    if (pro.getResTypeProName().equals(resTypeProName)) {
                        return pro;
                    }
                }
            }
        }
        return new ResStatusPropertyInfo();
    }

    /**
     * desc:通过ResType(resource type id)获取ResInfo信息
     *
     * @param resList   ResInfo List
     * @param resTypeId ResType ID
     * @return 返回 ResInfo)
     */
    public static ResInfo getResInfoByResType(List<ResInfo> resList, String resTypeId) {
        // Returns the first resource with a matching type id, or a new empty ResInfo, so callers
        // get a non-null object even when the type is absent.
        for (ResInfo resInfo : resList) {
            if (resInfo.getResTypeId().equals(resTypeId)) {
                return resInfo;
            }
        }
        return new ResInfo();
    }
    /**
     * desc:根据 DeviceInfo信息通过其model与deviceType来获取ResourceType
     * @param deviceInfo    DeviceInfo
     * @return ResourceType   }
     */
    public static String getSwitchResTypeIdByDeviceInfo(DeviceInfo deviceInfo) {
        // Each later assignment overrides the earlier one, so the model checks win over
        // deviceType: a type 2 device with model TPD64 gets dLock01, while a type 2 device of any
        // unlisted model gets multibinsw01.
        String resTypeId = (deviceInfo.getDeviceType() == 2) ? "multibinsw01" : "binsw01";
        resTypeId = "TPD64".equals(deviceInfo.getModel()) ? "dLock01" : resTypeId;
        resTypeId = ("FT100".equals(deviceInfo.getModel()) || "FT101".equals(deviceInfo.getModel()) || "FT172".equals(deviceInfo.getModel())) ? "pir01" : resTypeId;
        resTypeId = "FT112".equals(deviceInfo.getModel()) ? "magnet01" : resTypeId;
        return resTypeId;
    }
    /**
     * desc:根据 DeviceInfo信息通过其model来获取ResTypeProName
     * @param deviceInfo    DeviceInfo
     * @return ResTypeProName   }
     */
    public static String getSwitchResTypeProNameByDeviceInfo(DeviceInfo deviceInfo) {
        // Pairs with getSwitchResTypeIdByDeviceInfo: model TPD64 reads its doorLock property,
        // every other model reads status.
        return "TPD64".equals(deviceInfo.getModel()) ? "doorLock" : "status";
    }


    /**
     * desc:根据 ResTypeProName信息反转ResValue值 【只考虑ResTypeProName为status与doorLock】
     *
     * @param resValue       resValue
     * @param resTypeProName resTypeProperty ID
     * @return 返回反转值 }
     */
    public static String invertResValue(String resValue, String resTypeProName, String autoLock) {
        String returnResValue = "";
        // Mapping null to an empty string keeps the string switch from throwing and sends null
        // down the default branch.
        if (resValue == null) {
            resValue = "";
        }
        switch (resValue) {
            case "false":
                returnResValue = "true";
                break;
            case "true":
                returnResValue = "false";
                break;
            // Both 0 and 1 invert to 255, so this mapping is not symmetric: 255 goes back to 1 or
            // 0 depending on a stored preference.
            case "0":
            case "1":
                returnResValue = "255";
                break;
            case "255":
                // Reads a boolean shared preference using the DOORLOCK_AUTO_LOCK key together with
                // the autoLock argument; true yields 1, false yields 0.
                boolean aBoolean = UtilsSharedPreferences.getBooleanSharedPreferences("DOORLOCK_AUTO_LOCK", autoLock);
                returnResValue = aBoolean ? "1" : "0";
                break;
            // Unrecognised values, null included, fall back by property name: status becomes true,
            // doorLock becomes 0, and any other name leaves the empty string.
            default:
                switch (resTypeProName) {
                    case "status":
                        returnResValue = "true";
                        break;
                    case "doorLock":
                        returnResValue = "0";
                        break;
                    default:
                        break;
                }
                break;
        }
        return returnResValue;
    }

    /**
     * desc:反转ResValue(反转规则:0 => 255 ,255 = >0,true => false,false => true)
     *
     * @param resValue resValue
     * @return 返回反转值 }
     */
    public static String invertResValue(String resValue) {
        String returnResValue = "";
        if (resValue == null) {
            resValue = "";
        }
        switch (resValue) {
            case "false":
                returnResValue = "true";
                break;
            case "true":
                returnResValue = "false";
                break;
            // Unlike the three-argument overload, 1 has no case here, so 1, null and any other
            // unlisted value return an empty string.
            case "0":
                returnResValue = "255";
                break;
            case "255":
                returnResValue = "0";
                break;
            default:
                break;
        }
        return returnResValue;
    }

    /**
     * desc:resValue转换为Boolean(规则:
     *      false,255转换为false;
     *      其他值转换为true)
     *
     * @param resValue resValue
     * @return 返回转换值 }
     */
    public static boolean convertResValueToBol(String resValue) {
        boolean returnValue;
        // Null becomes an empty string and reaches the default branch, which yields true, as do 0,
        // 1 and any unlisted value; for example convertResValueToBol(null) is true and
        // convertResValueToBol("255") is false.
        if (resValue == null) {
            resValue = "";
        }
        switch (resValue) {
            case "false":
            case "255":
                returnValue = false;
                break;
            case "true":
            case "0":
            case "1":
            default:
                returnValue = true;
                break;
        }
        return returnValue;
    }


    /**
     * desc:根据 uuid获取ControlItemInfo
     *
     * @param uuid            uuid
     * @param controlItemList List<ControlItemInfo>
     * @return 返回 ControlItemInfo }
     */
    public static ControlItemInfo getControlItemInfoByUuid(String uuid, List<ControlItemInfo> controlItemList) {
        // Returns the first item whose DeviceInfo has this uuid, or null. Header items lack
        // DeviceInfo and are skipped; since all IR items of one IR device share its DeviceInfo,
        // that device's uuid returns its first controller item.
        int list = controlItemList.size();
        for (int i = 0; i < list; i++) {
            ControlItemInfo oldControlItemInfo = controlItemList.get(i);
            DeviceInfo deviceInfo = oldControlItemInfo.getDeviceInfo();
            if (deviceInfo != null && uuid.equals(deviceInfo.getDeviceUuid())) {
                return oldControlItemInfo;
            }
        }
        return null;
    }

    /**
     * desc:根据 uuid获取ControlItemInfo
     *
     * @param uuid            uuid
     * @param controlItemList List<ControlItemInfoWithLocation>
     * @return 返回 ControlItemInfo }
     */
    public static ControlItemInfo getControlItemInfoByUuidV2(String uuid, List<ControlItemInfoWithLocation> controlItemList) {
        // Same search over the grouped lists, in group order and then item order; a null list
        // returns null.
        if (controlItemList != null) {
            int list = controlItemList.size();
            for (int i = 0; i < list; i++) {
                ControlItemInfoWithLocation locationL = controlItemList.get(i);
                List<ControlItemInfo> itemInfos = locationL.devices;
                for (int k = 0; k < itemInfos.size(); k++) {
                    ControlItemInfo oldControlItemInfo = itemInfos.get(k);
                    DeviceInfo deviceInfo = oldControlItemInfo.getDeviceInfo();
                    if (deviceInfo != null && uuid.equals(deviceInfo.getDeviceUuid())) {
                        return oldControlItemInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * desc:根据 resourceID获取ControlItemInfo
     *
     * @param resId           resId
     * @param controlItemList List<ControlItemInfo>
     * @return 返回 ControlItemInfo }
     */
    public static ControlItemInfo getControlItemInfoByResourceID(String resId, List<ControlItemInfo> controlItemList) {
        // Matches only items that carry an IR controller, by the controller's resource id,
        // returning the first hit or null; plain devices and headers are skipped.
        int list = controlItemList.size();
        for (int i = 0; i < list; i++) {
            ControlItemInfo oldControlItemInfo = controlItemList.get(i);
            IRControllerInfo irControllerInfo = oldControlItemInfo.getIrControllerInfo();
            if (irControllerInfo != null && resId.equals(irControllerInfo.getResId())) {
                return oldControlItemInfo;
            }
        }
        return null;
    }

    /**
     * Grouped counterpart of getControlItemInfoByResourceID, searching group by group; a null list
     * returns null.
     */
    public static ControlItemInfo getControlItemInfoByResourceIDV2(String resId, List<ControlItemInfoWithLocation> controlItemList) {
        if (controlItemList != null) {
            int list = controlItemList.size();
            for (int i = 0; i < list; i++) {
                ControlItemInfoWithLocation locationL = controlItemList.get(i);
                List<ControlItemInfo> itemInfos = locationL.devices;
                for (int k = 0; k < itemInfos.size(); k++) {
                    ControlItemInfo oldControlItemInfo = itemInfos.get(k);
                    IRControllerInfo irControllerInfo = oldControlItemInfo.getIrControllerInfo();
                    if (irControllerInfo != null && resId.equals(irControllerInfo.getResId())) {
                        return oldControlItemInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True when at least one non-null IR device has a non-empty controller list; a null or empty
     * list, or only null devices, gives false.
     */
    private static boolean hasIRControllerInfo(List<DeviceInfo> irDevList) {
        if (irDevList == null) {
            return false;
        }
        boolean hasIrControllerInfo = false;
        int listSize = irDevList.size();
        for (int i = 0; i < listSize; i++) {
            DeviceInfo deviceInfo = irDevList.get(i);
            List<IRControllerInfo> irControllerInfoList = (deviceInfo == null) ? null : deviceInfo.getIrControllerInfoList();
            if (deviceInfo != null && irControllerInfoList != null && !irControllerInfoList.isEmpty()) {
                hasIrControllerInfo = true;
            }
        }
        return hasIrControllerInfo;
    }

    /**
     * True for any item holding a device or an IR controller; only the room header items built by
     * getControlItemInfoList hold neither.
     */
    public static boolean isClickableItem(ControlItemInfo itemInfo) {//非IO设备不可以被点击
        if (itemInfo.getDeviceInfo() != null || itemInfo.getIrControllerInfo() != null) {
            return true;
        }
        return false;
    }

    /**
     * Carries the same floor, room, device and controller over to an IRRemoteItemInfo.
     */
    public static IRRemoteItemInfo transform(ControlItemInfo itemInfo) {
        IRRemoteItemInfo irRemoteItemInfo = new IRRemoteItemInfo();
        irRemoteItemInfo.setFloorInfo(itemInfo.getFloorInfo());
        irRemoteItemInfo.setRoomInfo(itemInfo.getRoomInfo());
        irRemoteItemInfo.setDeviceInfo(itemInfo.getDeviceInfo());
        irRemoteItemInfo.setIrControllerInfo(itemInfo.getIrControllerInfo());
        return irRemoteItemInfo;
    }
    /**
     * The result has no IR controller, so lookups and getItemName treat it as a plain device item.
     */
    public static ControlItemInfo transform(DeviceAndRoomItemInfo deviceAndRoomItemInfo) {
        ControlItemInfo itemInfo = new ControlItemInfo();
        itemInfo.setFloorInfo(deviceAndRoomItemInfo.getFloorInfo());
        itemInfo.setRoomInfo(deviceAndRoomItemInfo.getRoomInfo());
        itemInfo.setDeviceInfo(deviceAndRoomItemInfo.getDeviceInfo());
        return itemInfo;
    }

    /**
     * Asks the gateway to refresh one device's resource status without waiting: the request uses
     * the logged-in account, the selected home and the item's floor, room and device uuid, it runs
     * on the io scheduler, and the reply goes to a DefaultGlobalObserver with no overrides. A null
     * item does nothing.
     */
    public static void refreshDeviceResourceStatus(ControlItemInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }
        DeviceBaseArgsRequest baseArgsRequest = DeviceBaseArgsRequest.builder()
                .auid(AccountDOImpl.getLoginAccountAuid())
                .homeId(HomeInfoDOImpl.getSelectHomeId())
                .floorId(itemInfo.getFloorInfo().getFloorId())
                .roomId(itemInfo.getRoomInfo().getRoomId())
                .deviceUuid(itemInfo.getDeviceInfo().getDeviceUuid()).build();
        RetrofitUtil.getInstance().createGatewayApi().refreshDeviceResourceStatus(baseArgsRequest)
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultGlobalObserver<HttpResult>() {
                });
    }

    /**
     * Sorts each group's items in place; the order of the groups themselves stays as it was.
     */
    public static void sortAllDevicesAndIR(List<ControlItemInfoWithLocation> controlItemInfoWithLocationList){
        for(ControlItemInfoWithLocation itemInfo:controlItemInfoWithLocationList){
            sortDevicesAndIR(itemInfo.devices);
        }
    }

    /**
     * Sorts in place by the lowercase pinyin of each item's name; Collections.sort is stable, so
     * items with equal names keep their relative order.
     */
    public static void sortDevicesAndIR(List<ControlItemInfo> contrlItemList){
        Collections.sort(contrlItemList, new Comparator<ControlItemInfo>() {
            @Override
            public int compare(ControlItemInfo itemInfo1,ControlItemInfo itemInfo2) {
                return getItemName(itemInfo1).compareTo(getItemName(itemInfo2));
            }
        });
    }

    //ForSort
    public static void sortAllDevices(List<DeviceWithLocation> deviceWithLocationList){
        // Same in-place per-group sort for DeviceWithLocation groups, keyed on device names.
        for(DeviceWithLocation itemInfo:deviceWithLocationList){
            sortDevices(itemInfo.devices);
        }
    }

    private static void sortDevices(List<DeviceAndRoomItemInfo> deviceList){
        Collections.sort(deviceList, new Comparator<DeviceAndRoomItemInfo>() {
            @Override
            public int compare(DeviceAndRoomItemInfo itemInfo1,DeviceAndRoomItemInfo itemInfo2) {
                return getDevName(itemInfo1).compareTo(getDevName(itemInfo2));
            }
        });
    }

    private static String getItemName(ControlItemInfo itemInfo) {
        DeviceInfo deviceInfo = itemInfo.getDeviceInfo();
        IRControllerInfo irControllerInfo = itemInfo.getIrControllerInfo();
        // An IR item is named by its controller, because its DeviceInfo is shared by every
        // controller of that IR device; other items use the device name.
        String name = irControllerInfo != null ? irControllerInfo.getName() : deviceInfo.getDeviceName();
        return getPinyin(name);
    }

    private static String getDevName(DeviceAndRoomItemInfo itemInfo) {
        DeviceInfo deviceInfo = itemInfo.getDeviceInfo();
        // Items without DeviceInfo are given an empty name before pinyin conversion.
        String name = deviceInfo != null ? deviceInfo.getDeviceName() : "";
        return getPinyin(name);
    }

    private static String getPinyin(String name) {
        // Converts Chinese characters to pinyin with no separator and lowercases the result, so
        // Chinese and Latin names compare by spelling in one alphabetical order.
        return Pinyin.toPinyin(name, "").toLowerCase();
    }

}
