/*
 * Builds the JSON access body from guid, dat and aat. It returns null when guid is null or the
 * JSON build fails.
 */
package com.fenrorel.phonecn.utils;

import com.fenrorel.nfc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to make access server parameters
 */

public class AccessServerParameter {
    public static String getCubeInfoParam(String guid, String dat, String aat) {
        String param = null;

        // Only guid is checked. A null dat or aat given to org.json's put removes that key, so the
        // output then lacks it.
        if (guid == null) {
            LogUtil.getInstance().d("FTphone_log_key_access_param", "getCubeInfoParam is null");
            return param;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("guid", guid);
            data.put("dat", dat);
            data.put("aat", aat);

            param = data.toString();
        } catch (JSONException e) {
            e.printStackTrace();

            return param;
        }

        return param;
    }
}
