/*
 * Relays the result code of a user-to-cube bind or unbind request as a new broadcast for other
 * components, and for a bind it also logs what each code means. Codes "1", "5" and "4061" count as
 * bound. For those, bindSucceed sets the P2P user to the MD5 of the stored ACCOUNTID and marks the
 * current gateway serial as bound in preferences.
 */
package com.fenrorel.phonecn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.util.UtilsSharedPreferences;

public class UserBindCubeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_USER_BIND_CUBE_CALL_BACK".equals(action)) {

            String bindCubeCallBack = intent.getStringExtra("EXTRA_USER_BIND_CUBE_CALL_BACK");


            // The relay goes out before the switch and carries every code, failures included, not
            // only the success codes.
            Intent intent1 = new Intent("ACTION_USER_BIND_CUBE_SUCCEED");
            intent1.putExtra("EXTRA_USER_BIND_CUBE_SUCCEED", bindCubeCallBack);
            context.sendBroadcast(intent1);

            // A switch on a String calls hashCode, so a missing extra makes this throw
            // NullPointerException after the relay has already been sent. Codes not listed, apart
            // from null, fall through silently.
            switch (bindCubeCallBack) {
                case "1":
                    bindSucceed();
                    FTLogUtil.getInstance().d("FTphone_log_key_cube_bind_user", "1 -cube与user绑定成功 ");
                    break;
                case "2":
                    FTLogUtil.getInstance().d("FTphone_log_key_cube_bind_user", "2 -cube已绑定，user没有绑定");
                    break;
                case "3":
                    FTLogUtil.getInstance().d("FTphone_log_key_cube_bind_user", "3 -user已绑定，cube无绑定 ");
                    break;
                case "4":
                    FTLogUtil.getInstance().d("FTphone_log_key_cube_bind_user", "4 -user与cube均已与其他绑定 ");
                    break;
                case "5":
                    bindSucceed();
                    FTLogUtil.getInstance().d("FTphone_log_key_cube_bind_user", "5 -cube与此user已经是绑定关系");
                    break;

                case "300":
                    FTLogUtil.getInstance().d("FTphone_log_key_cube_bind_user", "300 -Cube连接服务器失败");
                    break;

                // "4061" is treated like "5", with the same log text.
                case "4061":
                    bindSucceed();
                    FTLogUtil.getInstance().d("FTphone_log_key_cube_bind_user", "5 -cube与此user已经是绑定关系");
                    break;
            }

        } else if ("ACTION_USER_UNBIND_CUBE_CALL_BACK".equals(action)) {

            String bindCubeCallBack = intent.getStringExtra("EXTRA_USER_UNBIND_CUBE_CALL_BACK");

            Intent intent1 = new Intent("ACTION_USER_UNBIND_CUBE_SUCCEED");
            intent1.putExtra("EXTRA_USER_UNBIND_CUBE_SUCCEED", bindCubeCallBack);
            context.sendBroadcast(intent1);

        }
    }

    /**
     * The bound flag is keyed by the serial from DeviceDatabaseImpl.getGatewaySn(), so it is
     * tracked per gateway.
     */
    private void bindSucceed() {
        FTLinkManagers.setP2PUser(Md5Util.getMD5(UtilsSharedPreferences.getString(FTManagers.context, ConstantUtils.ACCOUNTID)));
        UtilsSharedPreferences.setBindCubeFlag(DeviceDatabaseImpl.getGatewaySn(), true);
    }
}
