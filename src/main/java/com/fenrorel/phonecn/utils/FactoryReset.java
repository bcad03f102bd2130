/*
 * Wipes the app's local state and can restart or end the process afterwards. switchSystem and
 * clearData delete all rows of a fixed list of LitePal entity tables, each in its own try block,
 * then empty sqlite_sequence so autoincrement ids start over. switchSystem keeps the AccountInfo
 * and NotificationDb tables, which clearData also wipes. Preference files are cleared by name
 * through DeleteAllMessage using the shared FTManagers.context. Notifications are cancelled from a
 * static list of ids that other code records through setNotificationLists. Each table is deleted
 * separately, so one failure lets the rest proceed but can leave some tables emptied and others
 * not.
 */
package com.fenrorel.phonecn.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.database.entities.AccountInfo;
import com.fenrorel.database.entities.ConditionInfo;
import com.fenrorel.database.entities.ConditionObjectInfo;
import com.fenrorel.database.entities.DevGroup;
import com.fenrorel.database.entities.DeviceAbout;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceDescribe;
import com.fenrorel.database.entities.DeviceDisplayInfo;
import com.fenrorel.database.entities.DeviceGroupInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.DeviceSettingInfo;
import com.fenrorel.database.entities.DeviceStatusInfo;
import com.fenrorel.database.entities.GroupDevInfo;
import com.fenrorel.database.entities.GroupDeviceInfo;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.entities.IRQueryKeyInfo;
import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.database.entities.OperateInfo;
import com.fenrorel.database.entities.OperateObjectInfo;
import com.fenrorel.database.entities.OperateObjectResetInfo;
import com.fenrorel.database.entities.PreferencesDb;
import com.fenrorel.database.entities.PushMessageInfo;
import com.fenrorel.database.entities.ResTypeInfo;
import com.fenrorel.database.entities.ResTypeProperty;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.database.entities.ResourceStatus;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.database.entities.StatusInfo;
import com.fenrorel.database.entities.SuperIQInfo;
import com.fenrorel.database.entities.SystemConfig;
import com.fenrorel.database.entities.TriggerInfo;
import com.fenrorel.database.entities.TriggerObjectInfo;
import com.fenrorel.database.entities.WallMoteInfoDB;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.database.entities.WidgetInfo;
import com.fenrorel.phonecn.init.StartActivity;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;
import litepal.tablemanager.Connector;

public class FactoryReset {

    private  static FactoryReset mFactoryReset;

    private FactoryReset(){}

    /**
     * Created lazily on the first call. The class keeps no per-instance state, so the instance
     * only gives access to switchSystem, clearData and cleanSharedPreference.
     */
    public static FactoryReset getInstance(){
        if(mFactoryReset == null){
            mFactoryReset = new FactoryReset();
        }
        return mFactoryReset;
    }

    /**
     * Deletes all rows of every listed entity table except AccountInfo and NotificationDb. It then
     * resets autoincrement ids, cancels the recorded notifications and clears the listed
     * preference files. Unlike cleanSharedPreference, it leaves the "user", ACCOUNT_BIND_CUBE_FILE
     * and PHONE_GUID_FILE files untouched.
     */
    public void switchSystem(){
        try {
            // Each table has its own try block, so an exception on one table does not stop the
            // deletes that follow. The first three blocks discard the exception silently; later
            // ones print its stack trace.
            DataSupport.deleteAll(ConditionInfo.class);
        }catch (Exception e){}
        try {
            DataSupport.deleteAll(ConditionObjectInfo.class);
        }catch (Exception e){}
        try {
            DataSupport.deleteAll(DevGroup.class);
        }catch (Exception e){}
        try {
            DataSupport.deleteAll(DeviceAbout.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceAndResourceInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceDescribe.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceDisplayInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceGroupInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceSettingInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceStatusInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(GroupDeviceInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(GroupDevInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(IQGroupInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(IQInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(IRQueryKeyInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(OperateInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(OperateObjectInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(OperateObjectResetInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(PreferencesDb.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(PushMessageInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(ResourceInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(ResourceStatus.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(ResTypeInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(ResTypeProperty.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(RoomInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(SceneGroupInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(SceneInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(StatusInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(SuperIQInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(SystemConfig.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(TriggerInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(TriggerObjectInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(WallMoteInfoDB.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(WidgetAndDeviceInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(WidgetInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            // Uses LitePal's Connector to reach the same database that the entity deletes above
            // worked on.
            SQLiteDatabase db = Connector.getWritableDatabase();
            // Rows in sqlite_sequence hold the last AUTOINCREMENT value of each table. Deleting
            // them makes the next insert into an emptied table start its ids from 1 again instead
            // of continuing from the old maximum. If no table uses AUTOINCREMENT, SQLite has no
            // sqlite_sequence table, the statement throws, and the catch below absorbs it.
            db.execSQL("DELETE FROM sqlite_sequence");
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The ids come from the in-memory notificationLists rather than from storage, so this
        // cancel does not depend on the tables or files being cleared.
        cleanNotification();
        // Each call clears one named preference file through FTManagers.context. If that context
        // is null, every call returns false and nothing is cleared, with no error raised.
        DeleteAllMessage(FTManagers.context, "DEVICE_P2PID_FILE");
        DeleteAllMessage(FTManagers.context, "CUBE_FILE");
        DeleteAllMessage(FTManagers.context, "BLUETOOTH_FILE");
        DeleteAllMessage(FTManagers.context, "P2P_FILE");
        DeleteAllMessage(FTManagers.context, "TUTORIAL_FILE");
        DeleteAllMessage(FTManagers.context, "TIMEZONE_FILE");
        DeleteAllMessage(FTManagers.context, "TIME_FILE");
        DeleteAllMessage(FTManagers.context, "DATE_FILE");
        DeleteAllMessage(FTManagers.context, "PROMPT_FILE");
        DeleteAllMessage(FTManagers.context, "AUTOMATION_TOGGLE_FILE");
        DeleteAllMessage(FTManagers.context, "SYSTEM_CONFIG_FILE");
        DeleteAllMessage(FTManagers.context, "WIFI_LOADING_FILE");
        DeleteAllMessage(FTManagers.context, "WIFI_LOADING_FILE");
        DeleteAllMessage(FTManagers.context, "IR_KEY_LIST_FILE");
        DeleteAllMessage(FTManagers.context, "DEVICE_P2PID_FILE");
        DeleteAllMessage(FTManagers.context, "OOMI_PHONE_P2P_FILE");
        DeleteAllMessage(FTManagers.context, "MONITOR_ALL_POWER_FILE");
        DeleteAllMessage(FTManagers.context, "REFRESH_TIME_FILE");
        DeleteAllMessage(FTManagers.context, "PIN_CODE_STATUS_FILE");
        DeleteAllMessage(FTManagers.context, "GETMD5SNMKEYID");
    }

    /**
     * Deletes the same tables as switchSystem plus AccountInfo and NotificationDb, then resets
     * autoincrement ids. It does not cancel notifications or clear preference files;
     * cleanNotification and cleanSharedPreference are separate calls for that.
     */
    public void clearData(){
        try {
            // Here the first four blocks, starting with AccountInfo, swallow their exceptions
            // without printing them.
            DataSupport.deleteAll(AccountInfo.class);
        }catch (Exception e){}
        try {
            DataSupport.deleteAll(ConditionInfo.class);
        }catch (Exception e){}
        try {
            DataSupport.deleteAll(ConditionObjectInfo.class);
        }catch (Exception e){}
        try {
            DataSupport.deleteAll(DevGroup.class);
        }catch (Exception e){}
        try {
            DataSupport.deleteAll(DeviceAbout.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceAndResourceInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceDescribe.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceDisplayInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceGroupInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceSettingInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(DeviceStatusInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(GroupDeviceInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(GroupDevInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(IQGroupInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(IQInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(IRQueryKeyInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            // NotificationDb is wiped only in clearData; switchSystem leaves its rows in place.
            DataSupport.deleteAll(NotificationDb.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(OperateInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(OperateObjectInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(OperateObjectResetInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(PreferencesDb.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(PushMessageInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(ResourceInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(ResourceStatus.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(ResTypeInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(ResTypeProperty.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(RoomInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(SceneGroupInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(SceneInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(StatusInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(SuperIQInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(SystemConfig.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(TriggerInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(TriggerObjectInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(WallMoteInfoDB.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(WidgetAndDeviceInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            DataSupport.deleteAll(WidgetInfo.class);
        }catch (Exception e){e.printStackTrace();}
        try {
            // Same sequence reset as in switchSystem, so the ids of the wiped tables, now
            // including AccountInfo, restart from 1.
            SQLiteDatabase db = Connector.getWritableDatabase();
            db.execSQL("DELETE FROM sqlite_sequence");
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears everything switchSystem clears from preferences plus the "user",
     * ACCOUNT_BIND_CUBE_FILE and PHONE_GUID_FILE files. Clearing a file that was never written
     * just leaves an empty preference file.
     */
    public  void cleanSharedPreference(){
        DeleteAllMessage(FTManagers.context, "user");

        DeleteAllMessage(FTManagers.context, "DEVICE_P2PID_FILE");
        DeleteAllMessage(FTManagers.context, "CUBE_FILE");
        DeleteAllMessage(FTManagers.context, "BLUETOOTH_FILE");
        DeleteAllMessage(FTManagers.context, "P2P_FILE");
        DeleteAllMessage(FTManagers.context, "TUTORIAL_FILE");
        DeleteAllMessage(FTManagers.context, "TIMEZONE_FILE");
        DeleteAllMessage(FTManagers.context, "TIME_FILE");
        DeleteAllMessage(FTManagers.context, "DATE_FILE");
        DeleteAllMessage(FTManagers.context, "PROMPT_FILE");
        DeleteAllMessage(FTManagers.context, "AUTOMATION_TOGGLE_FILE");
        DeleteAllMessage(FTManagers.context, "SYSTEM_CONFIG_FILE");
        DeleteAllMessage(FTManagers.context, "WIFI_LOADING_FILE");
        DeleteAllMessage(FTManagers.context, "WIFI_LOADING_FILE");
        DeleteAllMessage(FTManagers.context, "IR_KEY_LIST_FILE");
        DeleteAllMessage(FTManagers.context, "DEVICE_P2PID_FILE");
        DeleteAllMessage(FTManagers.context, "OOMI_PHONE_P2P_FILE");
        DeleteAllMessage(FTManagers.context, "MONITOR_ALL_POWER_FILE");
        DeleteAllMessage(FTManagers.context, "REFRESH_TIME_FILE");
        DeleteAllMessage(FTManagers.context, "PIN_CODE_STATUS_FILE");
        DeleteAllMessage(FTManagers.context, "GETMD5SNMKEYID");
        DeleteAllMessage(FTManagers.context, "ACCOUNT_BIND_CUBE_FILE");
        DeleteAllMessage(FTManagers.context, "PHONE_GUID_FILE");
    }

    /**
     * Empties one SharedPreferences file, looked up by name in private mode. It uses commit(),
     * which writes synchronously on the calling thread before returning, and the boolean from
     * commit() is ignored. Returns false only when context is null and true otherwise.
     */
    public static boolean DeleteAllMessage(Context context,String SP_FILE_NAME) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME,
                    Context.MODE_PRIVATE);
            if (sp != null)
                sp.edit().clear().commit();
                return true;
        }
        return false;
    }

    /**
     * Ids of notifications posted elsewhere and recorded through setNotificationLists. Being
     * static, the list lasts as long as the process and is shared by every caller. Entries are not
     * removed when cleanNotification cancels them.
     */
    private static List<Integer> notificationLists = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so changes made by the caller change what
     * cleanNotification cancels.
     */
    public static List<Integer> getNotificationLists() {
        return notificationLists;
    }

    /**
     * Appends the id and keeps duplicates; cancelling the same id twice only repeats the cancel
     * call. The null branch recreates the list before adding, so the id is stored either way.
     */
    public static void setNotificationLists(int notificationId) {
        if(notificationLists == null){
            notificationLists = new ArrayList<>();
            notificationLists.add(notificationId);
        }else{
            notificationLists.add(notificationId);
        }
    }

    /**
     * Cancels each recorded id through NotificationManager. Any exception, such as one from a null
     * FTManagers.context, is swallowed, so switchSystem carries on with the preference files.
     */
    public static void cleanNotification(){
        try {
            //取消已记录的通知
            NotificationManager notificationManager = (NotificationManager) FTManagers.context.getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i : notificationLists){
                notificationManager.cancel(i);
            }
        }catch (Exception e){

        }
    }

    /**
     * Restarts the app by asking AlarmManager to launch StartActivity shortly after now, then
     * ending the current process. The alarm is held by the system, so it still fires after this
     * process exits.
     */
    public static void restartApplication(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        // NEW_TASK lets the activity start from a PendingIntent that fires outside any existing
        // activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE stops the receiver of the PendingIntent from filling in or changing the
        // intent when it is sent.
        PendingIntent restartIntent = PendingIntent.getActivity(
                context, 123456, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC counts wall-clock time and does not wake a sleeping device, so on a sleeping device
        // the launch waits until it wakes.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); // 100毫秒后重启应用
        // Runs only after the alarm is set, because nothing after this call executes.
        System.exit(0);
    }

    /**
     * Unlike restartApplication, nothing is scheduled first, so the app stays closed until it is
     * launched again.
     */
    public static void closeApp(){
        //杀进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
