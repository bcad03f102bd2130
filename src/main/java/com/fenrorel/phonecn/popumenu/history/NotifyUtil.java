/*
 * Marks a notification record as read, but only if its flag currently equals ConstantUtils.FALSE:
 * it saves the change, cancels the matching system notification and broadcasts
 * ACTION_READ_HISTORY_NOTIFICATION. Records that are already read cause no work.
 */
package com.fenrorel.phonecn.popumenu.history;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.database.impl.NotificationDbImpl;
import com.fenrorel.phonecn.utils.ConstantUtils;

public class NotifyUtil {
    public static void updateNotifyIsRead(Context context, NotificationDb notificationDb) {
        if (ConstantUtils.FALSE.equals(notificationDb.getIsRead())){
            notificationDb.setIsRead(ConstantUtils.TRUE);
            NotificationDbImpl.modifyNotificationDb(notificationDb);

            // The system notification id is derived from the message timestamp
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The ms string must parse as a long; the int cast keeps the low 32 bits, so
                // 4294967297, for example, becomes 1.
                notificationManager.cancel((int) Long.parseLong(notificationDb.getMs()));
            }
            Intent readMsgIntent = new Intent("ACTION_READ_HISTORY_NOTIFICATION");
            context.sendBroadcast(readMsgIntent);
        }
    }
}
