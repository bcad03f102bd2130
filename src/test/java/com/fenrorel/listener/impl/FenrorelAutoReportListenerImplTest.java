package com.fenrorel.listener.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.entities.SceneShowInfo;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.database.impl.SceneDatabaseImpl;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.SDK.BLL.impl.BasicDeviceImpl;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.AlertPopupActivity;
import com.fenrorel.phonecn.activity.WaterAlertPopupActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FenrorelAutoReportListenerImplTest {

    /** Water at the gateway's sensor reaches the app over the P2P link and opens the water alert. */
    @Test
    public void waterAtASensorOpensTheWaterAlert() throws Exception {
        SignedIn.withHome();
        String sn = AppRun.gateway().pairDevice("FT131", "Water Sensor", "water01");
        link(sn + "_ld_1_0water01");

        AppRun.gateway().sensed(sn, "status", new JsonPrimitive(true));
        Intent[] started = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(WaterAlertPopupActivity.class.getName()), 5000));
        assertEquals(sn, started[0].getStringExtra("watersensor_sn"));
        Activity popup = Robolectric.buildActivity(WaterAlertPopupActivity.class, started[0]).setup().get();
        assertEquals(popup.getString(R.string.watersensor_detected),
                ((TextView) popup.findViewById(R.id.textView_content)).getText().toString());
    }

    /**
     * The device pages switch a device over the P2P link (FTP2PApi deviceControlNew): the gateway's
     * report comes back through this listener, is stored and announced to the pages.
     */
    @Test
    public void aSwitchOverTheLinkIsReportedBackAndStored() throws Exception {
        SignedIn.withHome();
        link(SignedIn.PLUG_RES);
        boolean on = !"true".equals(plugStatus());
        DeviceControlParameter control = new DeviceControlParameter();
        control.setDeviceSerialNumber(SignedIn.PLUG_SN);
        control.setResTypeID("binsw01");
        JSONObject value = new JSONObject();
        value.put("status", on);
        FTP2PCMD.setDeviceControlNew(control, value);

        // The control reply already stores the status (FenrorelDeviceControlListenerImpl), before the report
        // comes: wait for the report's announcement, then the stored status.
        assertTrue(AppRun.waitFor(() -> {
            boolean announced = false;
            for (Intent i : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
                if ("ACTION_DEVICE_STATUS_MESSAGE".equals(i.getAction())) {
                    FTNotificationMessage m = (FTNotificationMessage) i.getSerializableExtra("EXTRA_DEVICE_STATUS_MESSAGE");
                    announced |= "DeviceStatus".equals(m.title) && SignedIn.PLUG_SN.equals(m.ID);
                }
            }
            return announced;
        }, 5000));
        assertEquals(String.valueOf(on), plugStatus());
    }

    /** A scene with an alert action, run at the gateway, opens the alert pop-up named after the scene. */
    @Test
    public void aSceneAlertOpensTheAlertPopup() throws Exception {
        SignedIn.withHome();
        link(SignedIn.PLUG_RES);
        String name = "Leak drill " + System.nanoTime();
        FTP2PCMD.createSceneID("1", name, "");
        SceneSDKImpl.getAllSceneGroupAndScene(); // the app's copy of the gateway's scenes
        String[] id = new String[1];
        assertTrue(AppRun.waitFor(() -> {
            for (SceneInfo scene : SceneDatabaseImpl.getAllSceneInfo()) {
                if (name.equals(scene.getSceneName())) id[0] = scene.getSceneID();
            }
            return id[0] != null;
        }, 5000));
        FTP2PCMD.modifySceneContent("{\"id\":" + id[0] + ",\"list\":[{\"list\":[{\"actionObjectID\":\"alertResource\","
                + "\"actionContent\":\"{\\\"property\\\":{\\\"alert\\\":\\\"Leak\\\",\\\"sceneID\\\":\\\""
                + id[0] + "\\\",\\\"alertcontent\\\":\\\"\\\"}}\"}]}]}");
        SceneShowInfo scene = new SceneShowInfo();
        scene.setSceneID(id[0]);
        FTP2PCMD.performScene(scene);

        Intent[] started = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(AlertPopupActivity.class.getName()), 5000));
        assertEquals(name, started[0].getStringExtra("name"));
        Robolectric.buildActivity(AlertPopupActivity.class, started[0]).setup();
    }

    /** The plug's switch state in the app's copy of the gateway's devices. */
    private static String plugStatus() {
        String value = BasicDeviceImpl.getDeviceStatusBySNAndResourceType(SignedIn.PLUG_SN, "binsw01");
        try {
            return value == null ? null : new JSONObject(value).optString("status");
        } catch (org.json.JSONException e) {
            return value;
        }
    }

    /** Connects the P2P link to the gateway stand-in and copies its rooms and devices, until the resource is known. */
    public static void link(String resID) throws InterruptedException {
        FTP2PAVApis.connectP2P();
        assertTrue(AppRun.waitFor(() -> {
            for (Intent i : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
                if ("ACTION_P2P_CONNECT_SUCCESS".equals(i.getAction())) return FTLinkManagers.getP2PConnectionState();
            }
            return false;
        }, 10000));
        BasicDeviceImpl.getAllRoomAndDevice(); // the app's copy of the gateway's rooms and devices
        assertNotNull(resID);
        assertTrue(AppRun.waitFor(() -> DeviceDatabaseImpl.getSNforresID(resID) != null
                && resID.startsWith(DeviceDatabaseImpl.getSNforresID(resID)), 5000));
    }
}
