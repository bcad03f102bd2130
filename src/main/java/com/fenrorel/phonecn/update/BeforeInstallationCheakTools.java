/*
 * Builds the JSON request body for an update check from the cube component info kept in shared
 * preferences. The stored text is parsed, and each module in its moduleList becomes one firmware
 * entry. The entries are wrapped in a fixed product header. An empty store or any parse failure
 * yields an empty string instead.
 */
package com.fenrorel.phonecn.update;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.util.UtilsSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载之前检查环境信息class
 *
 *
 */

public  class   BeforeInstallationCheakTools {


    private static final String TAG="BeforeInstallationCheakTools";

    private static void  log_(String msg){

        FTLogUtil.getInstance().d(TAG,msg);

    }

    /**
     * 组装下载请求之前需要检测的json条件
     * @return
     */
    public static String assemblyJson(){

        // An empty stored string means there is nothing to report, so the caller gets "" before
        // any parsing starts.
        String  cubeAllComponentsInfo= UtilsSharedPreferences.getCubeAllComponentsInfo();

        if (cubeAllComponentsInfo.length()==0){

            return "";
        }

        try {

            JSONObject  finalJsonObjetc=new JSONObject();

            JSONArray   JSONArrayfirmwares=new JSONArray();

            String accountId =UtilsSharedPreferences.getString(FTManagers.context, ConstantUtils.ACCOUNTID);


            String 	applyAdvanced =UtilsSharedPreferences.getString(FTManagers.context, ConstantUtils.DEVTOKEN);
            if(applyAdvanced==null){
                applyAdvanced=UtilsSharedPreferences.getPhoneDevToken();;
            }

            // The "value" field is read as text and parsed a second time, so it must itself hold a
            // JSON object that contains the moduleList array.
            JSONObject	cubeAllComponentsJsonObjetc=new JSONObject(cubeAllComponentsInfo);
            String value =cubeAllComponentsJsonObjetc.getString("value");
            JSONObject valueJsonObject=new  JSONObject(value);
            JSONArray  array=valueJsonObject.getJSONArray("moduleList");

            for (int i = 0, j = array.length(); i<j; i++){

                JSONObject   JSONObjetcfirmwares=new JSONObject();

                JSONObject  object= array.getJSONObject(i);
                String product=	object.getString("product");
                String curVersion=	object.getString("curVersion");

                // Example: a module {"product":"A","curVersion":"2.1"} becomes
                // {"name":"A","model":"1","swVersion":"2.1","feature":"","hwVersion":""}. product
                // and curVersion are required, while an absent feature or hwVersion falls back to
                // an empty string.
                JSONObjetcfirmwares.put("name",product);
                JSONObjetcfirmwares.put("model","1");
                JSONObjetcfirmwares.put("swVersion",curVersion);
                if(object.has("feature")){
                    String feature=	object.getString("feature");
                    JSONObjetcfirmwares.put("feature",feature);
                }else{
                    JSONObjetcfirmwares.put("feature","");
                }
                if(object.has("hwVersion")){
                    String hwVersion=	object.getString("hwVersion");
                    JSONObjetcfirmwares.put("hwVersion",hwVersion);
                }else{
                    JSONObjetcfirmwares.put("hwVersion","");
                }
                JSONArrayfirmwares.put(JSONObjetcfirmwares);

            }

            finalJsonObjetc.put("guid","");

            finalJsonObjetc.put("product","OOMI_CUBE");
            finalJsonObjetc.put("model","1");
            finalJsonObjetc.put("firmwares",JSONArrayfirmwares);


            log_(finalJsonObjetc.toString());

            return  finalJsonObjetc.toString();


        }catch (Exception e){
            // Missing required keys or malformed JSON end up here and reach the final empty-string
            // return, the same result as an empty store.
            log_("CUBE返回的下载数据有问题。");
            e.printStackTrace();

        }


        return  "";
    }

}
