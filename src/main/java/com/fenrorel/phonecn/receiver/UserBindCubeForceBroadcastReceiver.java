/*
 * Handles the result of a forced user-to-cube bind, acting only on code "1". For that code it sets
 * the P2P user to the MD5 of the stored ACCOUNTID, marks the gateway serial as bound, and
 * broadcasts "ACTION_USER_BIND_CUBE_FORCE_SUCCEED". These are the same steps that bindSucceed
 * takes in UserBindCubeBroadcastReceiver, and any other code is ignored.
 */
package com.fenrorel.phonecn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.util.UtilsSharedPreferences;

public class UserBindCubeForceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_USER_BIND_CUBE_FORCE_CALL_BACK".equals(action)){
            String string =intent.getStringExtra("EXTRA_USER_BIND_CUBE_FORCE_CALL_BACK");
            // A missing extra makes this String switch throw NullPointerException.
            switch (string){
                case "1":
                    String user= Md5Util.getMD5(UtilsSharedPreferences.getString(FTManagers.context, ConstantUtils.ACCOUNTID));
                    FTLinkManagers.setP2PUser(user);
                    UtilsSharedPreferences.setBindCubeFlag(DeviceDatabaseImpl.getGatewaySn(), true);
                    Intent intent1 =new Intent("ACTION_USER_BIND_CUBE_FORCE_SUCCEED");
                    context.sendBroadcast(intent1);
                    break;
            }
        }
    }
}
