/*
 * Sends alarm commands over FTP2PCMD. Disarming reads the stored SuperIQ entries on a background
 * thread and builds a DisarmInfo from the first entry plus the saved P2P id and account id. Arming
 * sends fixed SuperIQInfo records from the calling thread; both use a 60 exit delay and differ in
 * id, name and type.
 */
package com.fenrorel.phonecn.utils;

import android.content.Context;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DisarmInfo;
import com.fenrorel.database.entities.SuperIQInfo;
import com.fenrorel.database.impl.SuperIQInfoImpl;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.List;

/**
 * Clasee to perform Arm and DisArm operations
 */

public class ArmAndDisArmUtil {

    public static void disArm(final Context context) {
        // Each call starts a new thread, so the database read runs off the caller's thread. With
        // no stored entries, nothing is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SuperIQInfo> superIQInfos = SuperIQInfoImpl.getUseSuperIQInfo();
                if (superIQInfos != null&& superIQInfos.size() > 0){
                    String peerId = UtilsSharedPreferences.getP2pId(context);
                    String accountId = UtilsSharedPreferences.getString(context, ConstantUtils.ACCOUNTID);

                    // Only the first stored entry is used, even when several exist.
                    SuperIQInfo superIQInfo = superIQInfos.get(0);
                    DisarmInfo disarmInfo = new DisarmInfo();
                    disarmInfo.setId(superIQInfo.getId());
                    disarmInfo.setType(superIQInfo.getType());
                    // A fixed pin code is sent rather than one supplied by the caller.
                    disarmInfo.setPinCode("0000");
                    disarmInfo.setP2pUid(peerId);
                    disarmInfo.setAccountId(accountId);
                    FTP2PCMD.unLockSuperIQ(disarmInfo);
                }
            }
        }).start();
    }

    /**
     * Id 1 with type ARMAWAY; setArmStay below uses id 2 with type ARMSTAY.
     */
    public static void setArmAway() {
        SuperIQInfo superIQInfo = new SuperIQInfo();
        superIQInfo.setId(1);
        superIQInfo.setExDelay(60L);
        superIQInfo.setIQName("ARM-AWAY");
        superIQInfo.setIsActive("true");
        superIQInfo.setStatus("true");
        superIQInfo.setType("ARMAWAY");
        FTP2PCMD.performSuperIQ(superIQInfo);
    }

    public static void setArmStay() {
        SuperIQInfo superIQInfo = new SuperIQInfo();
        superIQInfo.setId(2);
        superIQInfo.setExDelay(60L);
        superIQInfo.setIQName("ARM-STAY");
        superIQInfo.setIsActive("true");
        superIQInfo.setStatus("true");
        superIQInfo.setType("ARMSTAY");
        FTP2PCMD.performSuperIQ(superIQInfo);
    }

}
