/*
 * Drives the home-management screens under Robolectric against the signed-in account's cloud, and
 * checks each change both on screen and through the cloud's home-list and location calls. Each
 * test opens the homes screen from settings and waits for the list to load. It then clicks icons
 * and dialog buttons, pausing with waitFor calls whose condition never holds so that dialogs and
 * rows can settle. Static helpers find text in a window, the open dialog fragment and an edit-page
 * row, and read homes back from the cloud by name or by id.
 */
package com.fenrorel.phonecn.popumenu.setting.home;

import android.Manifest;
import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.SettingsTest;
import com.fenrorel.phonecn.popumenu.setting.SignedIn;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.fenrorel.phonecn.popumenu.setting.home.activity.GHomeLocationShowActivity;
import com.fenrorel.phonecn.popumenu.setting.home.activity.GLoactionMapActivity;
import com.fenrorel.phonecn.popumenu.setting.home.activity.GSetLocationActivity;
import com.fenrorel.phonecn.popumenu.setting.home.activity.GSharedPreferences;
import com.fenrorel.phonecn.popumenu.setting.home.activity.ManageHomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homes: add, rename and delete a home; its location picked on the map and read back. */
@RunWith(RobolectricTestRunner.class)
public class ManageHomeTest {

    /**
     * Follows one new home from adding to deleting. Its cloud id is taken right after adding,
     * because the rename changes the name and later checks must still find the same home.
     */
    @Test
    public void addRenameAndDeleteHome() throws Exception {
        SignedIn s = SignedIn.create();
        FragmentActivity homes = (FragmentActivity) SettingsTest.fromSettings(R.string.popu_setting_homes);
        // The list counts as loaded once a home named Home shows. Each later step also waits on
        // the screen or the cloud rather than assuming a click has finished.
        assertTrue(AppRun.waitFor(() -> shows(homes, "Home"), 5000));

        // The title bar's add icon opens the input dialog that confirmInput fills and confirms.
        homes.findViewById(R.id.img_add).performClick();
        confirmInput(homes, "Beach House");
        assertTrue(AppRun.waitFor(() -> shows(homes, "Beach House"), 5000));
        String homeId = cloudHomeId(s, "Beach House");
        assertNotNull(homeId);

        // The title bar's edit icon switches to the edit page. The row's own edit icon, clicked
        // next, is a different view found inside that row.
        homes.findViewById(R.id.img_edit).performClick();
        // Only a pause: the condition never holds and the result is ignored, which gives the edit
        // page's rows time to be laid out before editRow scans them.
        AppRun.waitFor(() -> false, 300);
        editRow(homes, "Beach House").findViewById(R.id.img_edit).performClick();
        confirmInput(homes, "Lake House");
        // Polled by id, because the name is what changed.
        assertTrue(AppRun.waitFor(() -> "Lake House".equals(cloudName(s, homeId)), 5000));

        // Delete asks for confirmation in a dialog fragment, so nothing is removed until that
        // dialog's confirm button is clicked.
        editRow(homes, "Lake House").findViewById(R.id.img_delete).performClick();
        AppRun.waitFor(() -> false, 300);
        dialog(homes).getDialog().findViewById(R.id.home_delete_confirm).performClick();
        // cloudHomeId returns null once no home has that name. The cloud removal is checked first,
        // then the row leaving the screen.
        assertTrue(AppRun.waitFor(() -> cloudHomeId(s, "Lake House") == null, 5000));
        assertTrue(AppRun.waitFor(() -> !shows(homes, "Lake House"), 3000));
    }

    /** A reload of the homes while the edit page shows leaves its title bar without the edit and add icons. */
    @Test
    public void reloadKeepsEditPageIconsHidden() throws Exception {
        SignedIn.create();
        FragmentActivity homes = (FragmentActivity) SettingsTest.fromSettings(R.string.popu_setting_homes);
        assertTrue(AppRun.waitFor(() -> shows(homes, "Home"), 5000));
        homes.findViewById(R.id.img_edit).performClick();
        AppRun.waitFor(() -> false, 300);
        ((ManageHomeActivity) homes).getHomeDetailList();
        AppRun.waitFor(() -> false, 1000);
        // The expected value is INVISIBLE, so the assertion fails for both VISIBLE and GONE.
        assertEquals(View.INVISIBLE, homes.findViewById(R.id.img_edit).getVisibility());
        assertEquals(View.INVISIBLE, homes.findViewById(R.id.img_add).getVisibility());
    }

    /** A home that still holds floors is not deleted: the app asks to move the floors first. */
    @Test
    public void homeWithFloorsNotDeleted() throws Exception {
        SignedIn s = SignedIn.create();
        FragmentActivity homes = (FragmentActivity) SettingsTest.fromSettings(R.string.popu_setting_homes);
        assertTrue(AppRun.waitFor(() -> shows(homes, "Home"), 5000));
        homes.findViewById(R.id.img_edit).performClick();
        AppRun.waitFor(() -> false, 300);
        // Relies on the starting home, Home, holding floors, which the delete must refuse.
        editRow(homes, "Home").findViewById(R.id.img_delete).performClick();
        AppRun.waitFor(() -> false, 300);
        dialog(homes).getDialog().findViewById(R.id.home_delete_confirm).performClick();
        // A fixed wait, as there is no change to poll for: the home must still exist once the
        // delete attempt has had time to reach the cloud.
        AppRun.waitFor(() -> false, 1500);
        assertNotNull(cloudHomeId(s, "Home"));
        assertTrue(shows(homes, "Home"));
        // The refusal is a plain dialog rather than the delete fragment. Robolectric's latest
        // shown dialog is read and its own window is searched, because shows looks only at the
        // activity's window.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertNotNull(AppRun.findText(shown.getWindow().getDecorView(), homes.getString(R.string.move_floor_first)));
    }

    /** A place tapped on the map becomes the home's location in the cloud, and is shown again on a later visit. */
    @Test
    public void homeLocationSetOnMapAndShownAgain() throws Exception {
        SignedIn s = SignedIn.create();
        // Granted on Robolectric's shadow of the application, so permission checks for coarse
        // location report it as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity set = openLocation();
        // With no location stored yet, the first visit lands on the set-location screen rather
        // than the display screen.
        assertTrue(set instanceof GSetLocationActivity);
        set.findViewById(R.id.tvSetLocation).performClick();
        Activity map = AppRun.waitNext(set, 3000);
        assertTrue(map instanceof GLoactionMapActivity);
        // a finger on the middle of the map picks the place the map shows there
        MapView view = map.findViewById(R.id.map);
        // The place under the map's centre is computed before the tap, so the test knows which
        // coordinates should be stored. For a 480 by 800 view that is the point (240, 400).
        LatLng place = view.getMap().getProjection().fromScreenLocation(new Point(view.getWidth() / 2, view.getHeight() / 2));
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * action, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        AppRun.waitFor(() -> false, 500);
        map.findViewById(R.id.btDone).performClick();
        Activity shown = AppRun.waitNext(map, 5000);
        assertTrue(shown instanceof GHomeLocationShowActivity);
        // The body is built by concatenation from the signed-in home's id. The stored coordinates
        // must match the centre point to within 1e-9.
        JsonObject location = s.call("devmanagement/get_location_info", "{\"uniqueId\":\"" + s.homeId + "\"}");
        assertEquals(place.latitude, location.get("latitude").getAsDouble(), 1e-9);
        assertEquals(place.longitude, location.get("longitude").getAsDouble(), 1e-9);

        // later, with nothing kept on the phone, the place is read back from the cloud
        GSharedPreferences.setGisLocationState(false);
        Activity again = openLocation();
        assertTrue(again instanceof GHomeLocationShowActivity);
        // The display screen receives the place as a LatLonPoint extra under the key LOCATION,
        // read from the cloud on this visit.
        LatLonPoint point = again.getIntent().getParcelableExtra("LOCATION");
        assertEquals(place.latitude, point.getLatitude(), 1e-9);
        assertEquals(place.longitude, point.getLongitude(), 1e-9);
    }

    /** Manage homes → the home "Home" → Location; the screen that opens. */
    private static Activity openLocation() throws Exception {
        FragmentActivity homes = (FragmentActivity) SettingsTest.fromSettings(R.string.popu_setting_homes);
        assertTrue(AppRun.waitFor(() -> shows(homes, "Home"), 5000));
        // Clicking the home's row opens its page. The Location row is matched through the string
        // resource, so the text is the one the app shows.
        SettingsTest.clickRow(homes, "Home");
        String location = homes.getString(R.string.menu_location_item_text);
        assertTrue(AppRun.waitFor(() -> shows(homes, location), 5000));
        SettingsTest.clickRow(homes, location);
        // Returns whichever activity the homes screen starts next; which screen that is depends on
        // whether the home already has a location.
        return AppRun.waitNext(homes, 5000);
    }

    /**
     * True when any view in the activity's window shows the text. Dialogs live in their own
     * windows and are not searched.
     */
    static boolean shows(Activity a, String text) {
        return AppRun.findText(a.getWindow().getDecorView(), text) != null;
    }

    /** Types into the open input dialog and presses its confirm button. */
    static void confirmInput(FragmentActivity a, String text) throws Exception {
        // Pauses before and after: first so the dialog fragment is attached when it is looked up,
        // then so the confirm has been handled before the caller checks the result.
        AppRun.waitFor(() -> false, 300);
        DialogFragment dialog = dialog(a);
        ((EditText) dialog.getDialog().findViewById(R.id.input_content_et)).setText(text);
        dialog.getDialog().findViewById(R.id.input_alert_dialog_right_btn).performClick();
        AppRun.waitFor(() -> false, 300);
    }

    /**
     * Returns the first DialogFragment with an existing Dialog, in the fragment manager's order.
     * Fragments without a dialog are skipped, and if none is found the test fails.
     */
    static DialogFragment dialog(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        throw new AssertionError("no dialog open");
    }

    /** The edit page's row of the home with that name. */
    static View editRow(FragmentActivity a, String name) {
        // Only rows the ListView has laid out are its children, so a home scrolled out of view is
        // not found. The error lists the texts the search did see.
        ListView list = a.findViewById(R.id.listView_home);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.findText(list.getChildAt(i), name) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name + ": " + SettingsTest.texts(list));
    }

    /**
     * Fetches the whole home list on every call and returns the first home whose name matches
     * exactly, or null. With duplicate names, the earlier home's id is returned.
     */
    static String cloudHomeId(SignedIn s, String name) {
        for (JsonElement e : homes(s)) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) return e.getAsJsonObject().get("homeId").getAsString();
        }
        return null;
    }

    /**
     * The reverse lookup, from id to name. It also returns null when no home has that id.
     */
    static String cloudName(SignedIn s, String homeId) {
        for (JsonElement e : homes(s)) {
            if (homeId.equals(e.getAsJsonObject().get("homeId").getAsString())) return e.getAsJsonObject().get("name").getAsString();
        }
        return null;
    }

    /**
     * Wraps the call's checked exception in an unchecked one, so the two lookups, which run inside
     * waitFor lambdas, need not declare it. The homes are the answer's data array.
     */
    private static com.google.gson.JsonArray homes(SignedIn s) {
        try {
            JsonObject r = s.call("devmanagement/get_home_list", "{}");
            return r.getAsJsonArray("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
