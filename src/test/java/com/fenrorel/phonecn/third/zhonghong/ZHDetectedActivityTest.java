package com.fenrorel.phonecn.third.zhonghong;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalraria.SignedInHome;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.SetNewDeviceActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23 (Zhonghong): the VRV gateway is looked for at the address typed (a malformed one is refused) and added into the room. */
@RunWith(RobolectricTestRunner.class)
public class ZHDetectedActivityTest {

    @Test
    public void vrvGatewayIsFoundAtItsAddressAndAdded() throws Exception {
        SignedInHome home = SignedInHome.create();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNewDeviceActivity.class)
                .putExtra("DEVICE", SetNewDeviceActivity.ZH);
        SetNewDeviceActivity set = Robolectric.buildActivity(SetNewDeviceActivity.class, intent).setup().get();
        View root = set.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Floor 1 · Living") != null, 5000));
        View row = AppRun.findText(root, "Floor 1 · Living");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.performClick();
        ((EditText) set.findViewById(R.id.editText_name)).setText("Air");
        set.findViewById(R.id.textView_right).performClick();
        ZHDetectedActivity detected = (ZHDetectedActivity) AppRun.waitNext(set, 3000);

        ((EditText) detected.findViewById(R.id.editText_ip)).setText("192.168.1.300");
        detected.findViewById(R.id.tv_search).performClick();
        AppRun.waitFor(() -> false, 1000);
        assertNull(shadowOf(detected).peekNextStartedActivity());       // refused: no search

        ((EditText) detected.findViewById(R.id.editText_ip)).setText("192.168.1.30");
        detected.findViewById(R.id.tv_search).performClick();
        SearchResultActivity result = (SearchResultActivity) AppRun.waitNext(detected, 8000);
        ListView found = result.findViewById(R.id.lv_other_devices);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertNotNull(AppRun.waitNext(result, 8000));

        String addInfor = null;
        for (JsonElement floor : home.call("v3/devmanagement/get_devices_in_home",
                "{\"homeId\":\"" + home.homeId + "\"}").getAsJsonArray("data")) {
            for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                for (JsonElement d : room.getAsJsonObject().getAsJsonArray("devList")) {
                    if ("EXD_ZHVRV_01".equals(d.getAsJsonObject().get("model").getAsString())) {
                        addInfor = d.getAsJsonObject().get("addInfor").getAsString();
                        assertEquals(home.roomId, d.getAsJsonObject().get("roomId").getAsString());
                    }
                }
            }
        }
        assertEquals("{\"host\":\"192.168.1.30\"}", addInfor);
    }
}
