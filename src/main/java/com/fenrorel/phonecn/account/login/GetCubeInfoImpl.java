/*
 * Asks the server for the cube's connection details through OomiAccessServerHelper. When the reply
 * carries a code, it stores the P2P connect method, the P2P id, the user key and the logged-in
 * state, then signals success.
 */
package com.fenrorel.phonecn.account.login;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.server.OomiAccessServerHelper;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.util.UtilsSharedPreferences;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCubeInfoImpl implements GetCubeInfoInteractor {

  @Override
  public void getCubeInfo(String url, String data,
      final OnGetGetCubeInfoListener getGetCubeInfoListener) {
    // A null url or data returns at once, and the listener gets no call at all.
    if (url == null || data == null) {
      return;
    }

    OomiAccessServerHelper oomiAccessServerHelper = new OomiAccessServerHelper() {

      @Override
      public void onGetBackError(Request request, Exception e) {
        getGetCubeInfoListener.getCubeInfoFailed();
      }

      @Override
      public void onGetBackResponse(String response) {
        LogUtil.getInstance().d("FTphone_log_key_login_detail_getInfo", "response is " + response);

        try {
          JSONObject o = new JSONObject(response);

          // Only the presence of code is checked, not its value. When code is absent or null,
          // nothing is stored and neither listener method is called.
          if (!o.isNull("code")) {
            // Each getString throws JSONException when its key is missing. Values written before
            // that point stay written: if ptopUid is missing, the connect method is already saved
            // when getCubeInfoFailed runs.
            String data = o.getString("data");
            JSONObject jsonObject = new JSONObject(data);
            String ptopConnectMethod = jsonObject.getString("ptopConnectMethod");
            UtilsSharedPreferences.putString(FTManagers.context, ConstantUtils.PTOP_CONNECT_METHOD, ptopConnectMethod);
            // store the cube's P2P id
            String ptopUid = jsonObject.getString("ptopUid");
            FTLinkManagers.setP2PID(ptopUid);
            UtilsSharedPreferences.putString(FTManagers.context, ConstantUtils.USER_KEY, "ok");
            // The login status is set to true before getCubeInfoSucceed, so the listener already
            // sees it.
            UtilsSharedPreferences.saveLogInStatus(true);
            getGetCubeInfoListener.getCubeInfoSucceed();
          }
        } catch (JSONException e) {
          getGetCubeInfoListener.getCubeInfoFailed();
          e.printStackTrace();
        }
      }
    };
    oomiAccessServerHelper.accessServer(url, data);
  }
}
