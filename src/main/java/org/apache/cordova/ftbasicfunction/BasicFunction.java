/*
 * Cordova plugin that turns JavaScript actions into native work. Depending on the action it opens
 * a full-screen web page, closes the hosting activity, toggles parent touch interception, sends
 * app broadcasts, renames stored widget and device rows, sets the system clock or renames a scene.
 * Each action reads its positional arguments from the JSONArray. Some actions answer through echo,
 * while others only return true without replying. Broadcasts go through the shared
 * FTManagers.context, so that context must be set before these actions run.
 */
package org.apache.cordova.ftbasicfunction;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.SDK.BLL.entities.SceneShowInfo;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.database.impl.DatabaseUtility;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.notification.entities.VideoType;
import com.fenrorel.systemtime.util.SystemTimeBean;
import com.fenrorel.systemtime.util.SystemTimeHelper;

import java.util.List;

import litepal.crud.DataSupport;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasicFunction extends CordovaPlugin {
    private String TAG = BasicFunction.class.getSimpleName();

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Actions are matched by exact string. Branches that do not return early fall through to
        // the final return true, whether or not they sent a callback result.
        if (action.equals("start")) {
            String url = args.getString(0);
            Log.d(TAG, "start:" + url);
            startNewActivity(cordova.getActivity(), url);
            return true;
        } else if (action.equals("exit")) {
            ((Activity) this.webView.getContext()).finish();
            return true;
        } else if (action.equals("requestDisallowInterceptTouchEvent"))//不让父类拦截touch事件
        {
            // True stops the WebView's parent view from intercepting touch events, so gestures
            // stay inside the page. The next branch passes false to hand interception back.
            webView.getView().getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action.equals("requestAllowInterceptTouchEvent"))//让父类拦截touch事件
        {
            webView.getView().getParent().requestDisallowInterceptTouchEvent(false);
        } else if (action.equals("DataBaseRequset")) {


            return true;
        } else if (action.equals("IQScenes")) {

        } else if (action.equals("getValueForResID")) {

            if (args.length() > 0) {
                for (int i = 0; i < args.length(); i++) {
                    String key = args.getString(i);
                    Log.d(TAG + "_getValueForResID", key);
                }
            }

            // Logs any keys it is given, then always replies with the same fixed string, whatever
            // keys were passed.
            echo("{1:32,2:45,3:23,4:67}", callbackContext);
        } else if (action.equals("sendBroadcast"))//广播widget状态信息
        {
            String title = args.getString(0);
            String content = args.getString(1);

            // Argument 0 becomes the title and argument 1 the content of a FTNotificationMessage,
            // sent as a broadcast under this action.
            Intent intent = new Intent ("ACTION_DEVICE_STATUS_MESSAGE");

            FTNotificationMessage msg=new FTNotificationMessage();
            msg.title=title;
            msg.content=content;
            intent.putExtra("EXTRA_DEVICE_STATUS_MESSAGE", msg);
            FTManagers.context.sendBroadcast(intent);
        } else if (action.equals("changeName")) {
            String relationID = args.getString(0);
            String relationName = args.getString(1);
            ContentValues values = new ContentValues();
            values.put("relationName", relationName);
            values.put("isLearn", true);
            // Sets the new name and isLearn=true on every row whose relationID matches. updateAll
            // returns how many rows changed, and that count decides the true or false reply below.
            int count = DataSupport.updateAll(WidgetAndDeviceInfo.class, values,
                    "relationID = ? ", relationID);

            // The rows are read back after the update, so each broadcast carries the renamed data.
            // If no row matches, no broadcast is sent and the reply is "false".
            List<WidgetAndDeviceInfo> widgetAndDeviceInfoList = DataSupport.where("relationID = ? ", relationID)
                    .find(WidgetAndDeviceInfo.class);

            DatabaseUtility databaseUtility = new DatabaseUtility();
            for (WidgetAndDeviceInfo info : widgetAndDeviceInfoList) {
                sendBroadcast("changeName", relationID, relationName, "true",  databaseUtility.toSerializable(info));
            }

            if (count >= 1) {
                echo("true", callbackContext);
            } else {
                echo("false", callbackContext);
            }

        } else if (action.equals("alert")) {

        } else if (action.equals("setTime")) {
            FTLogUtil.getInstance().d(TAG, "setTime");
            // Expects an object in argument 0 with keys AmPm, is24Hour, year, month, day, hour and
            // min. A missing key throws JSONException.
            JSONObject jsonObject = args.getJSONObject(0);
            SystemTimeBean bean = new SystemTimeBean();
            String AmPm=jsonObject.getString("AmPm");
            boolean is24Hour=jsonObject.getBoolean("is24Hour");
            // Each int is turned into a string here and parsed back below, so the values reach the
            // bean unchanged; for example, 7 becomes "7" and then 7.
            String year=jsonObject.getInt("year")+"";
            String month=jsonObject.getInt("month")+"";
            String day=jsonObject.getInt("day")+"";
            String hour=jsonObject.getInt("hour")+"";
            String min=jsonObject.getInt("min")+"";

            // Any AmPm value other than exactly "pm" counts as AM, including "PM", "am" and an
            // empty string.
            bean.setAM(!"pm".equals(AmPm));
            bean.setDay(Integer.parseInt(day));
            bean.setHourOfDay(Integer.parseInt(hour));
            bean.setMinute(Integer.parseInt(min));
            bean.setMonth(Integer.parseInt(month));
            bean.setYear(Integer.parseInt(year));
            bean.setIs24Hour(is24Hour);
            SystemTimeHelper.getInstance(FTManagers.context).setSystemTime(bean);

        } else if (action.equals("learnTutorial")) {
            // Only argument 1 is read. Positions 0 to 3 map to the same videoTypeValue, and any
            // other position leaves the field at whatever VideoType starts with.
            int position=args.getInt(1);
            Intent intent=new Intent("android.intent.action.VideoBroadcast");
            VideoType videoType=new VideoType();
            switch (position){
                case 0:
                    videoType.videoTypeValue = 0;
                    break;
                case 1:
                    videoType.videoTypeValue = 1;
                    break;
                case 2:
                    videoType.videoTypeValue = 2;
                    break;
                case 3:
                    videoType.videoTypeValue = 3;
                    break;
                default:
                    break;
            }
            intent.putExtra("VIDEO_TYPE",videoType);
            FTManagers.context.sendBroadcast(intent);
        } else if (action.equals("changeSceneName")) {
            String sceneID=args.getString(0);
            String sceneName=args.getString(1);
            SceneShowInfo sceneShowInfo=new SceneShowInfo();
            sceneShowInfo.setSceneID(sceneID);
            sceneShowInfo.setSceneName(sceneName);
            // The scene is renamed with an empty group ID.
            sceneShowInfo.setSceneGroupID("");
            SceneSDKImpl.modifySceneName(sceneShowInfo);

        } else {
            // Returning false lets Cordova report the action as unknown to the caller.
            return false;
        }
        return true;
    }

    /**
     * Null or empty messages become an error reply. Anything else is passed to success as a plain
     * string.
     */
    private void echo(String message, CallbackContext callbackContext) {
        if (message != null && message.length() > 0) {
            callbackContext.success(message);
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }

    /**
     * Packs the rename into an FTNotificationMessage: title, relation ID, new name, the learn flag
     * as a string, and a serializable copy of the row. It is sent under the change-name action.
     */
    public void sendBroadcast(String title,String relationID,String relationName,String isLearn,WidgetAndDeviceInfoSerializable widgetAndDeviceInfo){
        Intent intent = new Intent("ACTION_CHANGE_NAME_MESSAGE");
        FTNotificationMessage msg=new FTNotificationMessage();
        msg.title=title;
        msg.ID=relationID;
        msg.content=relationName;
        msg.status=isLearn;
        msg.widgetAndDeviceInfo=widgetAndDeviceInfo;
        intent.putExtra("EXTRA_CHANGE_NAME_MESSAGE", msg);
        FTManagers.context.sendBroadcast(intent);
    }

    /**
     * The URL goes unchanged to DestinationActivity, which transforms it before loading.
     */
    public static void startNewActivity(Activity activity, String url) {
        DestinationActivity.openFullHTMLPage(activity, url);
    }

}
