/*
 * Checks the main page's switch-home dialog against homes made through the cloud API. switchesHome
 * builds a second home with a floor, room, gateway and lamp, picks it and confirms. It then
 * expects the lamp in place of the first home's plug, and HomeInfoDOImpl to report the new home id
 * as selected. keepsTheHomeWhenTheOtherHasNoGateway creates a home with no gateway and expects the
 * selection to stay on the original home. Both tests go through choose. choose opens the dialog
 * and polls the fragment manager until a SwitchSystemDialog's view lists the name, then clicks
 * that home's row and returns the dialog's view for the OK button.
 */
package com.fenrorel.phonecn.mainpage.switchhome;

import android.support.v4.app.Fragment;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwitchSystemDialogTest {

    /** Switching to the other home shows that home's devices. */
    @Test
    public void switchesHome() throws Exception {
        SignedIn home = SignedIn.withHome();
        String beach = home.post("devmanagement/create_home", "name", "Beach House")
                .getAsJsonObject("data").get("homeId").getAsString();
        String floor = home.post("devmanagement/create_floor", "homeId", beach, "name", "GF")
                .getAsJsonObject("data").get("floorId").getAsString();
        String room = home.post("devmanagement/create_room", "floorId", floor, "name", "Porch")
                .getAsJsonObject("data").get("roomId").getAsString();
        // The serial includes System.nanoTime so each run registers a gateway serial that no
        // earlier run has used.
        home.post("devmanagement/add_gateway", "roomId", room, "sn", "CUBE-" + System.nanoTime(), "deviceName", "Gateway 2");
        home.post("devmanagement/add_zwave_device", "roomId", room, "deviceName", "Lamp", "model", "FT096");

        ContentActivity page = SignedIn.startMainPage();
        View root = page.getWindow().getDecorView();
        // "Plug" is the first home's device. Waiting for it proves the page has loaded before the
        // switch, so its later absence means something.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Plug") != null, 8000));
        View dialog = choose(page, "Beach House");
        dialog.findViewById(R.id.bt_ok).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Lamp") != null, 8000));
        // The old home's device must be gone, not just joined by the new one.
        assertNull(AppRun.findText(root, "Plug"));
        // The selected home id is also read from the local store, which is where the switch is
        // kept.
        assertEquals(beach, HomeInfoDOImpl.getSelectHomeId());
    }

    /** A home without a gateway is not switched to. */
    @Test
    public void keepsTheHomeWhenTheOtherHasNoGateway() throws Exception {
        SignedIn home = SignedIn.withHome();
        home.post("devmanagement/create_home", "name", "Empty Flat");
        ContentActivity page = SignedIn.startMainPage();
        View dialog = choose(page, "Empty Flat");
        dialog.findViewById(R.id.bt_ok).performClick();
        // A condition that never holds makes waitFor a plain 500 ms pause. This gives any switch
        // time to happen before the check, so an unchanged id is meaningful.
        AppRun.waitFor(() -> false, 500);
        assertEquals(home.homeId, HomeInfoDOImpl.getSelectHomeId());
    }

    /** Opens the switch-home dialog and taps the home with that name; the dialog's view. */
    static View choose(ContentActivity page, String name) throws InterruptedException {
        AppRun.waitFor(() -> false, 600); // past the fast-click window
        page.findViewById(R.id.switch_system_btn).performClick();
        // A one-element array lets the polling lambda store the view it finds, which a plain local
        // variable could not.
        View[] view = new View[1];
        assertTrue(AppRun.waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // No break here, so when more than one dialog fragment has a view, the last one in
                // the manager's list wins.
                if (f instanceof SwitchSystemDialog && f.getView() != null) view[0] = f.getView();
            }
            return view[0] != null && AppRun.findText(view[0], name) != null;
        }, 5000));
        // Climbs from the text to the direct child of home_list, the row that takes the click; the
        // text view itself does not select the home.
        View row = AppRun.findText(view[0], name);
        while (row.getParent() != view[0].findViewById(R.id.home_list)) row = (View) row.getParent();
        row.performClick();
        return view[0];
    }
}
