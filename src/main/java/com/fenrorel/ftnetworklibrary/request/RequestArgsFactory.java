/*
 * Turns a BaseHomeRequest into a string map of request arguments keyed homeId and auid.
 */
package com.fenrorel.ftnetworklibrary.request;

import com.fenrorel.ftnetworklibrary.request.model.BaseHomeRequest;

import java.util.HashMap;
import java.util.Map;

public class RequestArgsFactory {

    private static Map<String, String> getBaseArgs() {
        return new HashMap<>();
    }

    public static Map<String, String> convert(BaseHomeRequest request) {
        Map<String, String> baseArgs = getBaseArgs();
        // A null request throws NullPointerException here, and null field values are stored as
        // null entries, which HashMap allows.
        baseArgs.put("homeId", request.getHomeId());
        baseArgs.put("auid", request.getAuid());
        return baseArgs;
    }

}
