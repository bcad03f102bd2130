package com.fenrorel.phonecn.popumenu.setting;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.CloudUser;
import com.fenrorel.phonecn.utils.Md5Util;
import com.google.gson.JsonObject;

/**
 * A fresh account (password {@link #PASSWORD}) on the cloud stand-in with one home, a floor, a room and a
 * gateway, signed in and stored as account/OomiLoginActivity stores it, the home selected.
 */
public final class SignedIn {
    public static final String PASSWORD = "abc12345";
    public static final String P2P_UID = "GATEWAYP2PUID0000001";
    public String email, auid, token, homeId, roomId, gatewayUuid;
    private CloudUser user;

    public static SignedIn create() throws Exception {
        SignedIn s = new SignedIn();
        // the app sends the MD5 of what the user types
        s.user = CloudUser.create(Md5Util.getMD5Str(PASSWORD));
        s.email = s.user.email;
        s.auid = s.user.auid;
        s.token = s.user.token;
        s.user.account.setPassword("");
        AccountDOImpl.updateAccountDO(s.user.account);

        s.homeId = s.call("devmanagement/create_home", "{\"name\":\"Home\",\"active\":1}").get("homeId").getAsString();
        String floorId = s.call("devmanagement/create_floor", "{\"homeId\":\"" + s.homeId
                + "\",\"name\":\"Floor 1\",\"active\":1}").get("floorId").getAsString();
        s.roomId = s.call("devmanagement/create_room", "{\"floorId\":\"" + floorId
                + "\",\"name\":\"Living\",\"active\":1}").get("roomId").getAsString();
        s.gatewayUuid = s.call("devmanagement/add_gateway", "{\"roomId\":\"" + s.roomId
                + "\",\"deviceName\":\"Cube\",\"ptopUid\":\"" + P2P_UID + "\"}").get("deviceUuid").getAsString();
        CloudUser.selectHome(s.homeId, null);
        // the P2P link to the home's gateway, as the app sets it before connecting
        FTLinkManagers.setP2PID(P2P_UID);
        FTLinkManagers.setP2PUser(Md5Util.getMD5(String.valueOf(s.user.account.getAccountId())));
        return s;
    }

    /** Connects the P2P link to the gateway stand-in as the main page does; true once it is up. */
    public static boolean connectGateway() throws Exception {
        if (!FTLinkManagers.getP2PConnectionState()) FTP2PAVApis.connectP2P();
        return AppRun.waitFor(FTLinkManagers::getP2PConnectionState, 15000);
    }

    /** Posts to a v3 path of the cloud stand-in as this account; the reply's data (or the reply). */
    public JsonObject call(String path, String json) throws Exception {
        return CloudUser.data(user.post("v3/" + path, json));
    }
}
