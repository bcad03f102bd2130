/*
 * Announces that all EZ entries were deleted by sending a broadcast through the static context
 * field of FTManagers; the intent carries only the action and no extras.
 */
package com.fenrorel.third.message;

import android.content.Intent;

import com.fenrorel.Message.FTManagers;

public class EZNotificationMessageImpl {

    public static void sendDeleteAllEzMsg(){
        Intent intent = new Intent();
        intent.setAction(EZNotificationMessage.ACTION_DELETE_EZ_ALL_SUCCESSFUL);
        FTManagers.context.sendBroadcast(intent);
    }
}
