/*
 * Helpers over locally stored notification records: one lists the unread records, one marks a
 * record as read, and one deletes a record. The read goes through a LitePal DataSupport query,
 * while the writes go through NotificationDbImpl. Each write then sends a broadcast whose action
 * names the change.
 */
package com.fenrorel.phonecn.popumenu.history;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.database.impl.NotificationDbImpl;
import com.fenrorel.phonecn.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class NotifyMsgUtil {

    /**
     * 获取未读消息列表
     */
    public static List<NotificationDb> getNotificationList() {
        List<NotificationDb> notificationArrayList = new ArrayList<>();
        List<NotificationDb> notifyCursorList = new ArrayList<>();
        // isRead is stored as the string "false", and rows come newest first by time.
        notifyCursorList.addAll(DataSupport
                .where("isRead=?", "false")
                .order("time desc")
                .find(NotificationDb.class)
        );
        for (int i = 0; i < notifyCursorList.size(); i++) {
            String pushType = notifyCursorList.get(i).getPushType();
            String subPushType = notifyCursorList.get(i).getSubPushType();
            // Keeps every record except those with pushType "4" whose subPushType differs from
            // 0x040004; a record with either value null is kept. For example, "4" with 0x040001 is
            // dropped, and "2" with any subtype is kept.
            if (pushType == null || subPushType == null || !pushType.equals("4") || subPushType.equals("0x040004")) {
                notificationArrayList.add(notifyCursorList.get(i));
            }
        }

        return notificationArrayList;
    }


    /**
     * 更新消息的阅读状态为已读，并且取消状态栏通知
     */
    public static void updateNotifyIsRead(Context mContext,
                                          NotificationDb notificationDb) {
        //有未读数据，更新为已读并取消状态栏通知
        if (ConstantUtils.FALSE.equals(notificationDb.getIsRead())) {
            // Only unread records get here, so a call on a record that is already read does
            // nothing and sends no broadcast. The read flag is saved before the status-bar entry
            // is cancelled.
            notificationDb.setIsRead(ConstantUtils.TRUE);
            NotificationDbImpl.modifyNotificationDb(notificationDb);
            NotificationManager notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // ms is parsed as a long and narrowed to int, which keeps its low 32 bits; an ms
                // that is not numeric throws here, before the broadcast is sent.
                notificationManager
                        .cancel((int) Long.parseLong(notificationDb.getMs()));
            }
            mContext.sendBroadcast(new Intent(
                    "ACTION_READ_HISTORY_NOTIFICATION"));
        }
    }

    /**
     * 删除ms对应的记录
     */
    public static void updateNotifyIsDeleted(Context context,
                                             NotificationDb notificationDb) {
        // Deletes the record by ms whatever its read state, then broadcasts the deletion.
        NotificationDbImpl.deleteForMS(notificationDb.getMs());
        context.sendBroadcast(new Intent(
                "ACTION_DELETE_HISTORY_NOTIFICATION"));
    }
}
