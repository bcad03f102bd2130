package com.fenrorel.phonecn.mqtt;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fenrorel.phonecn.mainpage.control.DevicesFragmentTest.halfIcon;
import static com.fenrorel.phonecn.mainpage.control.DevicesFragmentTest.iconOf;
import static com.fenrorel.phonecn.mainpage.control.DevicesFragmentTest.tile;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MqttUtilsTest {

    /** A device switched elsewhere (another phone, through the cloud) or sensed at the gateway shows its new state via MQTT. */
    @Test
    public void showsAStateChangeThatArrivesOverMqtt() throws Exception {
        try (Broker broker = Broker.start()) {
            SignedIn home = SignedIn.withHome();
            String window = AppRun.gateway().pairDevice("FT112", "Window", "magnet01");
            home.addDevice(window, "Window", "FT112", "magnet01");
            ContentActivity page = SignedIn.startMainPage();
            View root = page.getWindow().getDecorView();
            assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Plug") != null, 8000));
            assertTrue(iconOf(tile(root, "Plug")) == halfIcon(false));
            assertTrue(switchedOn(home, root));
            // a window opens at the gateway: its report reaches the sensor's tile (the room's last) the same way
            ((RecyclerView) tile(root, "Plug").getParent()).scrollToPosition(2);
            assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Window") != null, 3000));
            assertTrue(iconOf(tile(root, "Window")) == DeviceFiltrateUtil.getDeviceHalfIconRes("FT112", false));
            AppRun.gateway().sensed(window, "status", new JsonPrimitive(true));
            assertTrue(AppRun.waitFor(() -> iconOf(tile(root, "Window")) == DeviceFiltrateUtil.getDeviceHalfIconRes("FT112", true), 5000));
        }
    }

    /** Unsubscribed from the control topics but for the kept ones, the page no longer follows a switch, yet still a rename. */
    @Test
    public void unsubscribedControlTopicsNoLongerArrive() throws Exception {
        try (Broker broker = Broker.start()) {
            SignedIn home = SignedIn.withHome();
            View root = SignedIn.startMainPage().getWindow().getDecorView();
            assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Plug") != null, 8000));
            assertTrue(switchedOn(home, root));
            MqttUtils.getInstance().unsubscribe(TopicUtils.CONTROL_TOPIC, TopicUtils.KEEP_CONTROL_TOPIC);
            AppRun.waitFor(() -> false, 500);
            home.call("devmanagement/send_device_control_command", plugCommand(home, "false"));
            home.post("devmanagement/update_device_info", "deviceUuid", SignedIn.PLUG_SN, "deviceName", "Wall plug");
            assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Wall plug") != null, 5000)); // told after the switch
            assertTrue(iconOf(tile(root, "Wall plug")) == halfIcon(true));
        }
    }

    /** Switches the plug on through the cloud, again until the app's MQTT client has subscribed and the tile shows it. */
    private static boolean switchedOn(SignedIn home, View root) throws Exception {
        for (int i = 0; i < 8; i++) {
            home.call("devmanagement/send_device_control_command", plugCommand(home, "true"));
            if (AppRun.waitFor(() -> iconOf(tile(root, "Plug")) == halfIcon(true), 1000)) return true;
        }
        return false;
    }

    private static JsonObject plugCommand(SignedIn home, String status) {
        JsonObject command = new JsonObject();
        command.addProperty("auid", home.auid);
        command.addProperty("serviceId", SignedIn.PLUG_RES);
        command.addProperty("functionName", "setProperty");
        command.add("property", JsonParser.parseString("[{\"proName\":\"status\",\"value\":\"" + status + "\"}]"));
        return command;
    }
}
