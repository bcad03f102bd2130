/*
 * Holds a static map from URL fragment to MockResult and serializes the matching entry to JSON for
 * HttpMocknterceptor. init merges the result of parserMockJson into that map, and the map is
 * shared by every caller.
 */
package com.fenrorel.ftnetworklibrary.util.mock;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * mock数据获取
 */

public class MockUtils {

    private static final String TAG = "MOCK_MODULE";

    private static Map<String, MockResult> mockData = new HashMap<>();

    private static MockUtils mockUtils = new MockUtils();

    private static final String DIRECTORY = "mock";

    private MockUtils(){}

    private static Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    public static void init(Context context){
        Map<String, MockResult> map = parserMockJson(context, "");
        mockData.putAll(map);
    }

    public static MockUtils newInstance(){
        return mockUtils;
    }


    /**
     * Example: the key "v3/devmanagement" matches
     * ".../v3/devmanagement/check_server_connectivity". The first matching key in HashMap order
     * decides the result, and if that entry is not flagged as mock, "" is returned without
     * checking other keys.
     */
    public String getMockData(String url){
        for(String k : mockData.keySet()){
            if(url.contains(k)){
                MockResult result = mockData.get(k);
                if(result.isMock()){
                    return gson.toJson(result);
                }
                return "";
            }
        }
        return "";
    }

    public static Map<String, MockResult> parserMockJson(Context context, String jsonName){
        return new HashMap<>();
    }

}
