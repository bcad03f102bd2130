package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * The cameras of a home of one camera model (deviceModel, such as "FT101" or "EZCAM").
 */
public class CameraList implements Serializable {
    private String deviceModel;
    private List<ItemData> data;

    public String getDeviceModel() {
        return deviceModel;
    }

    public List<ItemData> getData() {
        return data;
    }

    /**
     * One camera and where it is.
     */
    public static class ItemData implements Serializable {
        private String deviceUuid;
        private String deviceName;
        private String ptopUid;
        private String floorName;
        private String roomName;

        public String getDeviceUuid() {
            return deviceUuid;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getPtopUid() {
            return ptopUid;
        }

        public String getFloorName() {
            return floorName;
        }

        public String getRoomName() {
            return roomName;
        }
    }
}
