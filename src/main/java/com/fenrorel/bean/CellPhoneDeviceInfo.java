/*
 * Gson fills the private fields by matching their names to the reply's keys, so renaming a field
 * leaves it null. Each device lists its resources in resList.
 */
package com.fenrorel.bean;

import java.util.List;

/**
 * A device in the gateway's room device list, read from the reply with Gson.
 */
public class CellPhoneDeviceInfo {
    private String name;
    private String uuid;
    private String sn;
    private String resType;
    private String model;
    private List<PhoneResInfo> resList;

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSn() {
        return sn;
    }

    public String getResType() {
        return resType;
    }

    public String getModel() {
        return model;
    }

    public List<PhoneResInfo> getResList() {
        return resList;
    }

    /**
     * A resource is a pair of resource id and resource type id. The class is static so that Gson
     * can create it without an outer instance.
     */
    public static class PhoneResInfo {
        private String resID;
        private String resTypeID;

        public String getResID() {
            return resID;
        }

        public String getResTypeID() {
            return resTypeID;
        }
    }
}
