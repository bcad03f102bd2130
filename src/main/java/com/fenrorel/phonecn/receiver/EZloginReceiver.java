/*
 * Receives broadcasts and acts on the intent action. It can show a success toast, pass a string
 * extra to FTP2PCMD.addNotThirdZwave, create a room from a filtered name, or rebroadcast
 * ACTION_ADD_ROOM_EZ_SUCCESSFUL after a room is created successfully. Any other action is ignored.
 */
package com.fenrorel.phonecn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.RSIUtil;
import com.dalraria.ui.OomiToast;

public class EZloginReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_EZLOGIN")) {
            OomiToast.showOomiToast(context.getString(R.string.ez_add_ez_device_succes));
        } else if (intent.getAction().equals("ACTION_EZINFO_TO_CUBE")) {
            FTP2PCMD.addNotThirdZwave(intent.getStringExtra("EXTRA_EZINFO_TO_CUBE"));
        } else if (intent.getAction().equals("ACTION_ADD_ROOM_EZ")) {
            // The filtered extra becomes the name of the new room, and the name is the only field
            // set before createRoom.
            String offID = RSIUtil.stringFilter(intent.getStringExtra("EXTRA_ADD_ROOM_EZ"));
            RoomGroupInfo info = new RoomGroupInfo();
            info.setName(offID);
            FTP2PCMD.createRoom(info);
        } else if (intent.getAction().equals("ACTION_RSI_CREATE")) {
            FTSDKRSINotifaction rsi = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_CREATE");
            // Only a notice whose status is true and whose type is Room triggers the rebroadcast.
            // Calling equals on the constant keeps a null type from throwing.
            if (rsi.status && "Room".equals(rsi.type)) {
                context.sendBroadcast(new Intent("ACTION_ADD_ROOM_EZ_SUCCESSFUL"));
            }
        }
    }

}
