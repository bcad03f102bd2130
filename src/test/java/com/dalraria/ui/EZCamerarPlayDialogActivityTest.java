/*
 * A camera record is posted to the cloud the way the add screen sends it, then the main page is
 * started. The room's tile list is scrolled to its end until the camera tile appears. Tapping that
 * tile must open the dialog-style play screen, which shows the camera's name. The test relies on
 * SignedIn.withHome giving the home a device tile labelled Plug in the same room, which it uses to
 * find that room's list.
 */
package com.dalraria.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.mainpage.control.DevicesFragmentTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A camera of the home shows on the main page; a tap on its tile opens its live play screen. */
@RunWith(RobolectricTestRunner.class)
public class EZCamerarPlayDialogActivityTest {

    @Test
    public void cameraTileOpensItsPlayScreen() throws Exception {
        SignedIn home = SignedIn.withHome();
        JsonObject camera = new JsonObject();                    // as the add-camera screen posts it
        camera.addProperty("homeId", home.homeId);
        camera.addProperty("floorId", home.floorId);
        camera.addProperty("roomId", home.roomId);
        camera.addProperty("deviceName", "Porch");
        camera.addProperty("sn", "D87654321");
        camera.addProperty("model", "EZCAM");
        camera.addProperty("modelName", "EZCAMERA");
        // addInfor is a JSON string nested as one property, with the channel code, camera number
        // and token.
        camera.addProperty("addInfor", "{\"channel\":\"GHJKLM\",\"camera_no\":1,\"token\":\"t\"}");
        camera.addProperty("auid", home.auid);
        home.call("devmanagement/add_uncontrollable_device", camera);

        ContentActivity page = SignedIn.startMainPage();
        View root = page.getWindow().getDecorView();
        // The Plug tile is waited for first, because the room list is found through it while the
        // camera tile may still be off screen.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Plug") != null, 8000));
        RecyclerView room = (RecyclerView) DevicesFragmentTest.tile(root, "Plug").getParent();
        room.smoothScrollToPosition(room.getAdapter().getItemCount() - 1);     // the camera is the room's last tile
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Porch") != null, 3000));
        DevicesFragmentTest.tap(DevicesFragmentTest.tile(root, "Porch"));
        Activity play = AppRun.waitNext(page, 5000);
        assertTrue(play instanceof EZCamerarPlayDialogActivity);
        // The play screen counts as showing this camera once its name appears there.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(play.getWindow().getDecorView(), "Porch") != null, 3000));
    }
}
