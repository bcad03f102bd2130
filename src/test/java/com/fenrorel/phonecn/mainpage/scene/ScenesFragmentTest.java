/*
 * Builds a scene through the cloud API and checks that the main page's scenes tab lists it and
 * runs it. The test adds a lamp, a scene group and a scene with SignedIn.post, then stores the
 * scene's action with update_scene_detail. It opens the scenes tab and waits for the scene name.
 * It then reads the lamp's status at AppRun.gateway(), first as "false" and, after the scene's row
 * is clicked, as "true".
 */
package com.fenrorel.phonecn.mainpage.scene;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScenesFragmentTest {

    /** The scenes tab lists the home's scene; a tap runs it and its action, as the scene editor saves it, switches the
     * lamp (a node of the home's gateway) on. */
    @Test
    public void runsAScene() throws Exception {
        SignedIn home = SignedIn.withHome();
        // Scene actions and gateway queries address the lamp's resource, not the device. The
        // resource id is the server's deviceUuid with the "_1binsw01" suffix appended.
        String lamp = home.post("devmanagement/add_zwave_device", "roomId", home.roomId, "deviceName", "Lamp", "model", "FT153")
                .getAsJsonObject("data").get("deviceUuid").getAsString() + "_1binsw01";
        String groupId = home.post("scene/create_scene_group", "homeId", home.homeId, "name", "Daily")
                .getAsJsonObject("data").get("sceneGroupId").getAsString();
        String sceneId = home.post("scene/create_scene", "homeId", home.homeId, "sceneGroupId", groupId,
                "name", "Evening", "image", "0").getAsJsonObject("data").get("sceneId").getAsString();
        JsonObject detail = new JsonObject();
        detail.addProperty("auid", home.auid);
        detail.addProperty("homeId", home.homeId);
        detail.addProperty("sceneId", sceneId);
        // actionContent is itself a JSON string nested inside the JSON, hence the double escaping.
        // It sets the lamp's status property to "true".
        detail.add("list", JsonParser.parseString("[{\"list\":[{\"actionObjectId\":\"" + lamp
                + "\",\"actionContent\":\"[{\\\"resTypeProName\\\":\\\"status\\\",\\\"resValue\\\":\\\"true\\\",\\\"active\\\":1}]\"}]}]"));
        home.call("scene/update_scene_detail", detail);

        ContentActivity page = SignedIn.startMainPage();
        View root = page.getWindow().getDecorView();
        page.findViewById(com.fenrorel.phonecn.R.id.rb_scenes).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Evening") != null, 5000));
        // The status is read before the tap, so the later "true" can only come from running the
        // scene.
        assertEquals("false", AppRun.gateway().property(lamp, "status"));

        // Climbs from the matched text up to the RecyclerView's direct child, the row view whose
        // click runs the scene.
        View item = AppRun.findText(root, "Evening");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        assertTrue(AppRun.waitFor(() -> "true".equals(AppRun.gateway().property(lamp, "status")), 5000));
    }
}
