/*
 * Holds two variants that ask the server whether the account has gateways. Both send url and data
 * through OomiAccessServerHelper and decode a JSON reply holding code and data. detectGateway
 * reads data as a JSON array of serial strings and reports one serial. detectGatewayV2 reads
 * data.gateway as a Client list with Gson, sets a bind flag per serial, and reports the whole
 * list. In both, a transport error or JSONException gives detectGatewayFailed, and a code other
 * than 1 gives detectedNotExistCube.
 */
package com.fenrorel.phonecn.account.login;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.bean.Client;
import com.fenrorel.phonecn.server.OomiAccessServerHelper;
import com.fenrorel.phonecn.utils.FactoryReset;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OomiDetectGatewayImpl implements OomiDetectGateway {

  @Override
  public void detectGateway(String url, String data, final OnDetectGatewayListener detectGatewayListener) {
    // A null url or data returns without contacting the server and without any listener call.
    if (url == null || data == null) {
      return;
    }

    OomiAccessServerHelper oomiAccessServerHelper = new OomiAccessServerHelper() {
      @Override
      public void onGetBackError(Request request, Exception e) {
        LogUtil.getInstance().d("FTphone_log_key_login_detail_gateway", "request is " + request.toString());
        LogUtil.getInstance().d("FTphone_log_key_login_detail_gateway", "Exception is " + e.toString());

        detectGatewayListener.detectGatewayFailed();
      }

      @Override
      public void onGetBackResponse(String response) {
        // A null response is dropped silently; no listener method runs.
        if (response != null) {
          LogUtil.getInstance().d("FTphone_log_key_login_detail_gateway", "response is " + response);

          try {
            JSONObject o = new JSONObject(response);
            String snCode = null;

            if (!o.isNull("code")) {
              // code is read as a string and then parsed, so both 1 and "1" count as success. A
              // non-numeric code throws NumberFormatException, which the JSONException catch does
              // not handle.
              int curCode = Integer.parseInt(o.getString("code"));
              if (curCode != 1) {
                detectGatewayListener.detectedNotExistCube();
              } else {
                // When code is 1 but data is absent or null, no listener method is called.
                if (!o.isNull("data")) {
                  String data = o.getString("data");

                  // the last serial number in the list is used
                  JSONArray ja = new JSONArray(data);
                  if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                      snCode = ja.getString(i);
                    }
                  }

                  // If the array is empty, snCode stays null and the result is
                  // detectedNotExistCube. For ["A","B"], the result is "B".
                  if (snCode != null) {
                    detectGatewayListener.detectedExistCube(snCode);
                  } else {
                    detectGatewayListener.detectedNotExistCube();
                  }
                }
              }
            }
          } catch (JSONException e) {
            detectGatewayListener.detectGatewayFailed();
            e.printStackTrace();
          }
        }
      }
    };

    oomiAccessServerHelper.accessServer(url, data);
  }


  @Override
  public void detectGatewayV2(String url, String data, final OnDetectGatewayListener detectGatewayListener) {
    // Same null-input rule as detectGateway: the method returns without a request or a callback.
    if (url == null || data == null) {
      return;
    }

    OomiAccessServerHelper oomiAccessServerHelper = new OomiAccessServerHelper() {
      @Override
      public void onGetBackError(Request request, Exception e) {
        LogUtil.getInstance().d("FTphone_log_key_login_detail_gateway", "request is " + request.toString());
        LogUtil.getInstance().d("FTphone_log_key_login_detail_gateway", "Exception is " + e.toString());

        detectGatewayListener.detectGatewayFailed();
      }

      @Override
      public void onGetBackResponse(String response) {
        if (response != null) {
          LogUtil.getInstance().d("FTphone_log_key_login_detail_gateway", "response is " + response);

          try {
            JSONObject o = new JSONObject(response);
            List<Client> clientList = null;

            if (!o.isNull("code")) {
              int curCode = Integer.parseInt(o.getString("code"));
              if (curCode != 1) {
                detectGatewayListener.detectedNotExistCube();
              } else {
                if (!o.isNull("data")) {
                  //得到的是 data 包 gateway
                  JSONObject jsonObject = new JSONObject(o.getString("data"));
                  // A missing gateway key throws JSONException and leads to detectGatewayFailed.
                  String gatewayList = jsonObject.getString("gateway");
                  //gatewayList就是需要 解析的 List
                  Gson gson = new Gson();
                  // A gateway value of "[]" gives an empty list, which takes the not-exist branch
                  // below.
                  clientList = gson.fromJson(gatewayList, (new TypeToken<List<Client>>(){}).getType());

                  if (clientList != null && !clientList.isEmpty()) {

                    // DeleteAllMessage on ACCOUNT_BIND_CUBE_FILE runs before any setBindCubeFlag
                    // call. The flags below then follow it, one per Client serial. For clients
                    // with serials A and B, two flags are set to true.
                    FactoryReset.DeleteAllMessage(FTManagers.context, "ACCOUNT_BIND_CUBE_FILE");

                    for(int i = 0; i < clientList.size(); i++) {
                      UtilsSharedPreferences.setBindCubeFlag(clientList.get(i).getSn(), true);
                    }

                    detectGatewayListener.detectedExistCube(clientList);
                  } else {
                    // The empty-list branch makes the same DeleteAllMessage call but sets no
                    // flags.
                    FactoryReset.DeleteAllMessage(FTManagers.context, "ACCOUNT_BIND_CUBE_FILE");
                    detectGatewayListener.detectedNotExistCube();
                  }
                }
              }
            }
          } catch (JSONException e) {
            detectGatewayListener.detectGatewayFailed();
            e.printStackTrace();
          }
        }
      }
    };

    oomiAccessServerHelper.accessServer(url, data);
  }
}
