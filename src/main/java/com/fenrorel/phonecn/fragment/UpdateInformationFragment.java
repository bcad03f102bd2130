/*
 * Shows the stored cubeSoftwareVersion value. When the phone has a mobile or Wi-Fi connection, it
 * posts that version to the server and shows the returned firmware description in the app's
 * language. With no stored version it only calls FTP2PCMD.getCubeVersion() and leaves the
 * description empty, and with no connection it sends no request at all. getJsonParam builds the
 * POST body, and the back button returns to AboutFragment inside AboutActivity.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.bean.SystemUpdateData;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.PreferencesDbImpl;
import com.fenrorel.email.Tools;
import com.fenrorel.network.OkHttpClientManager;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.AboutActivity;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInformationFragment extends BaseFragment implements View.OnClickListener {
    private DialogUtils dialogUtils;
    private final String TAG="UpdateInformationFragment";
    /**
     * Appended to ModifyServerAddress.getServerUrl() with no separator, so the server URL must
     * provide any trailing slash.
     */
    private String firmwaresUrl="firmwares/detail";
    private TextView text_updateInfo;

    private RadioButton aboutBack;
    private TextView textView_current_version;

    //用于判断是否联网
    private Tools tools;

    @Override
    protected View initView() {


        tools = new Tools(getActivity());


        View view = View.inflate(mActivity, R.layout.fragment_update_information, null);
        String cubeVersion = PreferencesDbImpl.getPreferencesDbValue("cubeSoftwareVersion");
        textView_current_version= (TextView) view.findViewById(R.id.textView_current_version);
        // When no version is stored this is null, and the TextView stays blank.
        textView_current_version.setText(cubeVersion);

        aboutBack= (RadioButton) view.findViewById(R.id.about_back);
        aboutBack.setOnClickListener(this);

        text_updateInfo = (TextView) view.findViewById(R.id.text_updateInfo);
        dialogUtils=DialogUtils.getInstance();
        if(tools.isMobileConnected()||tools.isWifiConnected()){
            if(cubeVersion==null){
                FTP2PCMD.getCubeVersion();
            }else {
                // onError and onResponse both hide this loading dialog, so it closes whether the
                // request fails or succeeds.
                dialogUtils.showOomiDialog(getActivity());
                String url= ModifyServerAddress.getServerUrl()+ firmwaresUrl;
                String jsonParam=getJsonParam(cubeVersion);
                OkHttpClientManager.postAsynJson(url, PhoneBasicInfoUtil.getPhoneCookie(), jsonParam, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        dialogUtils.hideOomiDialog();
                    }
                    @Override
                    public void onResponse(String response) {
                        dialogUtils.hideOomiDialog();
                        LogUtil.getInstance().d(TAG, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when the response has no data field;
                            // that is caught below and the description text stays as it was.
                            String data =jsonObject.getString("data");
                            Gson gson=new Gson();
                            SystemUpdateData updateData=gson.fromJson(data, SystemUpdateData.class);
                            String language= UtilsSharedPreferences.getLanguage();
                            // Only en selects the English text; zh_CN and any other value, such as
                            // fr, show the Chinese description.
                            switch (language){
                                case "en":
                                    text_updateInfo.setText(updateData.getEnDescription());
                                    break;
                                case "zh_CN":
                                    text_updateInfo.setText(updateData.getCnDescription());
                                    break;
                                default:
                                    text_updateInfo.setText(updateData.getCnDescription());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },null);
            }
        }


        return view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.about_back:
                ((AboutActivity)mActivity).replaceFragment(R.id.add_about_fragment,new AboutFragment());
                break;
        }
    }

    private String getJsonParam(String cubeV){
        String versionInfo="";
        JSONObject jsonObject=new JSONObject();

        try {
            if (DeviceDatabaseImpl.getCubeInfo()!=null){
                jsonObject.put("product","OOMI_Cube_APP");
            }else if (DeviceDatabaseImpl.getHubInfo()!=null){
                jsonObject.put("product","OOMI_Hub_APP");
            }
            jsonObject.put("oldSwVersion","V0.0.0.0");
            jsonObject.put("currentSwVersion","V"+cubeV);

            String accountId= UtilsSharedPreferences.getString(getActivity(), ConstantUtils.ACCOUNTID);
            if(accountId!=null){
                // The account id is stored as a string but is sent as a JSON integer.
                jsonObject.put("accountId",Integer.parseInt(accountId));
            }
            versionInfo=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return versionInfo;
    }
}
