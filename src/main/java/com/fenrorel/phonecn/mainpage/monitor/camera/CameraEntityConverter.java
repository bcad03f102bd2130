/*
 * Turns network-layer CameraList groups into CameraEntity objects and backs the floor spinner.
 * cameraGroupByFloor builds floor labels with an "all" label at index 0, and filterByFloor relies
 * on index 0 meaning every camera.
 */
package com.fenrorel.phonecn.mainpage.monitor.camera;

import android.support.annotation.NonNull;

import com.fenrorel.ftnetworklibrary.linklevel.CameraList;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.AppResHelper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class CameraEntityConverter {
    /**
     * Only groups whose model is "FT101" produce entities; "EZCAM" and any other model add
     * nothing, so the result can be empty. Order follows group order, then item order. A null
     * device model makes the string switch throw NullPointerException.
     */
    public static List<CameraEntity> convert(@NonNull List<CameraList> list) {
        List<CameraEntity> cameras = new ArrayList<>();
        for (CameraList cameraList : list) {
            switch (cameraList.getDeviceModel()) {
                case "EZCAM":
                    break;
                case "FT101":
                    for (CameraList.ItemData itemData : cameraList.getData()) {
                        cameras.add(convert(itemData, "FT101"));
                    }
                    break;
            }
        }
        return cameras;
    }

    /**
     * isDefault is never set here, so every converted entity has isDefault false; the model comes
     * from the argument, not from the item.
     */
    public static CameraEntity convert(@NonNull CameraList.ItemData itemData, String deviceModel) {
        return new CameraEntity.Builder()
                .deviceModel(deviceModel)
                .floorName(itemData.getFloorName())
                .deviceName(itemData.getDeviceName())
                .roomName(itemData.getRoomName())
                .ptopUid(itemData.getPtopUid())
                .deviceUuid(itemData.getDeviceUuid())
                .build();
    }

    /**
     * Collects distinct floor names in first-seen order, then puts the "all" label first. Example:
     * floors F1, F2, F1 give [all, F1, F2].
     */
    public static List<String> cameraGroupByFloor(@Nonnull List<CameraEntity> cameraEntities) {
        List<String> floors = new ArrayList<>();
        for (CameraEntity entity : cameraEntities) {
            if (!floors.contains(entity.getFloorName())) {
                floors.add(entity.getFloorName());
            }
        }
        //插入“全部楼层”
        floors.add(0, AppResHelper.getString(R.string.all));
        return floors;
    }

    /**
     * For index 0, returns the same list instance, not a copy, and ignores floorName; otherwise it
     * builds a new list of entities whose floor name equals floorName.
     */
    public static List<CameraEntity> filterByFloor(@Nonnull List<CameraEntity> list, String floorName, int index) {
        //if selected first(all) ,return all cameras
        if (index == 0) {
            return list;
        }
        List<CameraEntity> result = new ArrayList<>();
        for (CameraEntity entity : list) {
            if (entity.getFloorName().equals(floorName)) {
                result.add(entity);
            }
        }
        return result;
    }
}
