/*
 * Issues two POSTs through OkHttpClientManager to fixed authentication endpoints and prints each
 * response to standard output. The first carries the device UUID from FTBasic and the second a
 * sign parameter. Both callbacks try to parse the body as JSON, and only the second writes the
 * shared devToken field. authenticate returns devToken as it stands when execution reaches the
 * return, which is null unless the second callback has already run.
 */
package com.fenrorel.network;

import com.fenrorel.utility.FTBasic;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Authentication {
    String devToken = null;

    public String authenticate() {
        FTBasic basic = new FTBasic();
        String uuid = FTBasic.getOOMITouchUUID();
        String urlstr = "http://192.168.10.54/dev/authen/apple";
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("uuid", uuid);
        OkHttpClientManager.postAsyn(urlstr, new OkHttpClientManager.Param[]{param}, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                System.out.println("----onResponse-----");
                System.out.println(response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        String urlstr2 = "http://192.168.10.54/dev/authen";
        OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("sign", null);
        OkHttpClientManager.postAsyn(urlstr2, new OkHttpClientManager.Param[]{param2}, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                System.out.println("----onResponse-----");
                System.out.println(response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Reached only after the body parses as JSON; a JSONException leaves devToken
                    // as it was, so it stays null.
                    devToken = "";
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        return devToken;
    }
}
