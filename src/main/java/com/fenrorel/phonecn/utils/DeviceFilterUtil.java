package com.fenrorel.phonecn.utils;

/**
 * A child of a multi-channel device (wall switch buttons, "...MT" models) is keyed as
 * "model-channel", e.g. "FT155MT-3"; revertModel splits such a key back into {model, channel}.
 */
public class DeviceFilterUtil {
    private static final String SEPARATOR = "-";

    public static String convertWallSwitch(String model, Integer channel) {
        if (model == null || channel == null || channel <= 0) {
            return model;
        }
        return model + SEPARATOR + channel;
    }

    public static String convertWallSwitch(String model, String channel) {
        if (model == null || channel == null || channel.trim().isEmpty() || "0".equals(channel.trim())) {
            return model;
        }
        return model + SEPARATOR + channel.trim();
    }

    public static String[] revertModel(String model) {
        if (model == null) {
            return new String[0];
        }
        return model.split(SEPARATOR);
    }
}
