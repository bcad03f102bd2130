/*
 * Keeps the over-the-air update notices in the NotificationDb table, picking rows by the pushType
 * codes in UpdateNormally. After each change it broadcasts ACTION_MESSAGE_PUSH so message views
 * reload. A new download or install failure first clears the install and failure notices and marks
 * update notices read. It then stores one fresh failure record and sends the install-prepare
 * broadcast. Update-version notices can be hidden by marking them read, restored as unread, or
 * deleted outright.
 */
package com.fenrorel.phonecn.update.tools;

import android.content.Intent;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.database.impl.NotificationDbImpl;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.FTDateUtils;

import java.util.List;

import litepal.crud.DataSupport;

public class OTAMsgTools {
    private static void log_(String msg) {
        FTLogUtil.getInstance().d("update", msg);
    }

    /**
     * 删除OTA消息
     */
    public static void deleteInstallUpdateMessage() {
        /** 隐藏更新版本提示 */
        hideUpdateVersionMsg();
        /** 删除准备安装所有版本 */
        String[] wheres = {" pushType=? ", UpdateNormally.INSTALLMSG};
        // Each deleteAll takes a where clause and its argument and removes every row of one
        // pushType. hideUpdateVersionMsg ran first and sends its own refresh, so this method
        // broadcasts twice.
        DataSupport.deleteAll(NotificationDb.class, wheres);
        /** 删除下载失败 */
        String[] whereDownFailed = {" pushType=? ", UpdateNormally.DOWN_FAILED};
        DataSupport.deleteAll(NotificationDb.class, whereDownFailed);
        /** 删除安装失败 */
        String[] whereInstallFailed = {" pushType=? ", UpdateNormally.INSTALL_FAILED};
        DataSupport.deleteAll(NotificationDb.class, whereInstallFailed);
        refreshMsgUI();
    }

    /**
     * 下载失败提示
     */
    public static void downFailedMessage() {
        deleteInstallUpdateMessage();
        //再生成下载失败的消息
        NotificationDb downloadFailedInfo = new NotificationDb();
        // The same moment is stored in several forms: a formatted date and time, epoch
        // milliseconds as text, and month, day, week and hour-minute parts from FTDateUtils.
        downloadFailedInfo.setTime(FTDateUtils.getNormalDateAndTime());
        downloadFailedInfo.setTitle(FTManagers.context.getString(R.string.download_failed));
        downloadFailedInfo.setMsgName("");
        downloadFailedInfo.setMsgType("");
        downloadFailedInfo.setPushType(UpdateNormally.DOWN_FAILED);
        // isRead is stored as the text "false" or "true", not as a boolean.
        downloadFailedInfo.setIsRead("false");

        downloadFailedInfo.setMs(System.currentTimeMillis() + "");
        downloadFailedInfo.setMonth(FTDateUtils.getMonth());
        downloadFailedInfo.setDay(FTDateUtils.getDay());
        downloadFailedInfo.setWeek(FTDateUtils.getWeek());
        downloadFailedInfo.setHours(FTDateUtils.getHoursAndMin());
        NotificationDbImpl.modifyNotificationDb(downloadFailedInfo);
        //保存完消息后发广播通知下
        FTNotificationMessageImpl.sendInstallPrepare();
        refreshMsgUI();
    }

    /**
     * 安装失败消息
     */
    public static void installFailedMessage() {
        deleteInstallUpdateMessage();
        NotificationDb installFailedInfo = new NotificationDb();
        installFailedInfo.setTime(FTDateUtils.getNormalDateAndTime());
        installFailedInfo.setTitle(FTManagers.context.getString(R.string.install_failed));

        installFailedInfo.setMsgName("");
        installFailedInfo.setMsgType("");
        installFailedInfo.setPushType(UpdateNormally.INSTALL_FAILED);
        installFailedInfo.setIsRead("false");

        installFailedInfo.setMs(System.currentTimeMillis() + "");
        installFailedInfo.setMonth(FTDateUtils.getMonth());
        installFailedInfo.setDay(FTDateUtils.getDay());
        installFailedInfo.setWeek(FTDateUtils.getWeek());
        installFailedInfo.setHours(FTDateUtils.getHoursAndMin());
        NotificationDbImpl.modifyNotificationDb(installFailedInfo);
        //保存完消息后发广播通知下
        FTNotificationMessageImpl.sendInstallPrepare();
        refreshMsgUI();
    }

    public static void hideUpdateVersionMsg() {
        List<NotificationDb> pushMessageInfos = DataSupport.where(" pushType=? ", UpdateNormally.UPDATE_VERSION).find(NotificationDb.class);
        if (pushMessageInfos != null) {
            for (NotificationDb eachPushMessageInfo : pushMessageInfos) {
                eachPushMessageInfo.setIsRead("true");
                // updateAll matches on pushType, so each pass rewrites every update-version row,
                // not only the current one. The loop ends with the same result as a single update.
                eachPushMessageInfo.updateAll(" pushType = ?", UpdateNormally.UPDATE_VERSION);
            }
        }
        refreshMsgUI();
    }

    /**
     * The update-version notices are kept and shown as unread again (the user put the update off).
     */
    public static void showUpdateVersionMsg() {
        // The blank entity carries only isRead, which updateAll then writes to every row with the
        // update-version pushType.
        NotificationDb unread = new NotificationDb();
        unread.setIsRead("false");
        unread.updateAll(" pushType = ?", UpdateNormally.UPDATE_VERSION);
        refreshMsgUI();
    }

    /**
     * Unlike the other changes here, this sends no refresh broadcast, so callers that need
     * reloaded views must call refreshMsgUI.
     */
    public static void deleteUpdateVersionMsg() {
        String[] wheres = {" pushType=? ", UpdateNormally.UPDATE_VERSION};
        DataSupport.deleteAll(NotificationDb.class, wheres);
    }

    public static void refreshMsgUI() {
        Intent intent = new Intent("ACTION_MESSAGE_PUSH");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void installing() {
        // The broadcast action for an install in progress, sent through the application context.
        Intent intent = new Intent("ACTION_OOMI_SYSTEM_INSTALL_ING");
        FTManagers.context.sendBroadcast(intent);
    }



}
