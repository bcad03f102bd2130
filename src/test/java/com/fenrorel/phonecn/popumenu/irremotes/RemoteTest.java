package com.fenrorel.phonecn.popumenu.irremotes;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ToSetIrButtonActivity;
import com.fenrorel.phonecn.popumenu.setting.SignedIn;
import com.google.gson.JsonObject;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.fenrorel.api.FTP2PApi;
import org.apache.cordova.ftbasicfunction.DestinationActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IR remotes (job 17): a remote added on the home's IR blaster, named, a key learnt and sent. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

    @Test
    public void addNameLearnAndSendRemote() throws Exception {
        SignedIn s = SignedIn.create();
        blaster(s);
        Activity remotes = Robolectric.buildActivity(RemoteActivity.class).setup().get();
        AppRun.waitFor(() -> false, 1000);
        remotes.findViewById(R.id.btn_right).performClick();
        // the home's IR blasters: the first is chosen
        ListView devices = waitForList(remotes, R.id.deviceListView);
        assertNotNull(AppRun.findText(devices.getAdapter().getView(0, null, devices), "IR Blaster"));
        remotes.findViewById(R.id.btn_right).performClick();
        // the remote templates: TV
        ListView templates = waitForList(remotes, R.id.lv_widget);
        templates.performItemClick(templates.getAdapter().getView(0, null, templates), 0, 0);
        AppRun.waitFor(() -> false, 500);
        // a blank name can't be taken
        ((EditText) remotes.findViewById(R.id.editText_name_remote)).setText("   ");
        assertTrue(remotes.findViewById(R.id.btn_right).getVisibility() != android.view.View.VISIBLE);
        ((EditText) remotes.findViewById(R.id.editText_name_remote)).setText("Living TV");
        assertEquals(android.view.View.VISIBLE, remotes.findViewById(R.id.btn_right).getVisibility());
        remotes.findViewById(R.id.btn_right).performClick();
        // the made remote opens in its editor page
        Activity editor = AppRun.waitNext(remotes, 8000);
        assertTrue(editor instanceof DestinationActivity);
        JsonObject remote = remoteNamed(s, "Living TV");
        assertNotNull(remote);
        String resId = remote.get("resId").getAsString();

        // the editor page's buttons: learn key 3, then press it
        FTP2PApi api = new FTP2PApi();
        api.execute("learnIR", new JSONArray().put(resId).put(3), null);
        assertTrue(AppRun.waitFor(() -> learnt(resId), 15000));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            api.execute("sendIR", new JSONArray().put(new JSONObject().put("resId", resId).put("keyId", 3)
                    .put("value", "OOMI_NULL")), null);
            AppRun.waitFor(() -> printed.toString().contains("IR key 3 of Living TV"), 5000);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("IR key 3 of Living TV sent"));

        // a key not learnt yet: the page asks to set it, and OK opens the page it names
        String page = editor.getIntent().getStringExtra("myurl");
        api.initialize(new CordovaInterfaceImpl(editor), null);
        api.execute("popupMessage", new JSONArray().put(page), null);
        Intent[] ask = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (ask[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        Activity setKey = Robolectric.buildActivity(ToSetIrButtonActivity.class, ask[0]).setup().get();
        setKey.findViewById(R.id.textView_ok).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DestinationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(page, open.getStringExtra("myurl"));
    }

    /** The home's IR blaster: a device with an IR blaster resource. */
    static String blaster(SignedIn s) throws Exception {
        return s.call("devmanagement/add_zwave_device", "{\"roomId\":\"" + s.roomId + "\",\"deviceName\":\"IR Blaster\","
                + "\"model\":\"irblaster01\",\"resList\":[{\"resId\":\"IRB1_ir\",\"resTypeId\":\"irblaster01\"}]}")
                .get("deviceUuid").getAsString();
    }

    private static ListView waitForList(Activity a, int id) throws Exception {
        ListView[] list = new ListView[1];
        assertTrue(AppRun.waitFor(() -> (list[0] = a.findViewById(id)) != null && list[0].isShown()
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0, 5000));
        return list[0];
    }

    private static JsonObject remoteNamed(SignedIn s, String name) throws Exception {
        JsonObject r = s.call("ir/get_all_ir_device_detail_info", "{\"homeId\":\"" + s.homeId + "\"}");
        for (com.google.gson.JsonElement floor : r.getAsJsonArray("data")) {
            for (com.google.gson.JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                for (com.google.gson.JsonElement device : room.getAsJsonObject().getAsJsonArray("devList")) {
                    for (com.google.gson.JsonElement c : device.getAsJsonObject().getAsJsonArray("irControllerInfoList")) {
                        if (name.equals(c.getAsJsonObject().get("name").getAsString())) return c.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Whether the page was told that a key of the remote was learnt. */
    private static boolean learnt(String resId) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            FTNotificationMessage m = i.getSerializableExtra("EXTRA_DEVICE_STATUS_MESSAGE") instanceof FTNotificationMessage
                    ? (FTNotificationMessage) i.getSerializableExtra("EXTRA_DEVICE_STATUS_MESSAGE") : null;
            if (m != null && "IR_Learn".equals(m.title) && resId.equals(m.ID) && "true".equals(m.status)) return true;
        }
        return false;
    }
}
