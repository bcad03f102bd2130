/*
 * Checks the main page's device grid. The home from SignedIn must show its room and plug, and a
 * touch on the plug tile must switch the plug on in the cloud and turn its icon on. Recreating
 * ContentActivity must leave exactly one BroadcastFragment. The public static helpers halfIcon,
 * iconOf, tile and tap read and touch grid tiles, and other tests use them too.
 */
package com.fenrorel.phonecn.mainpage.control;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.receiver.BroadcastFragment;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevicesFragmentTest {

    /** From the start, the main page shows the home's room with its plug; a tap switches the plug on. */
    @Test
    public void showsRoomsAndDevicesAndSwitchesOne() throws Exception {
        SignedIn home = SignedIn.withHome();
        ContentActivity page = SignedIn.startMainPage();
        View root = page.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Plug") != null, 8000));
        assertNotNull(AppRun.findText(root, "Living Room"));
        View tile = tile(root, "Plug");
        // The plug starts off, because addDevice stores its status as false.
        assertEquals(halfIcon(false), iconOf(tile));

        tap(tile);
        assertTrue(AppRun.waitFor(() -> "true".equals(home.plugState()), 5000));
        // Looks the tile up again by name instead of reusing the view found earlier.
        assertTrue(AppRun.waitFor(() -> halfIcon(true) == iconOf(tile(root, "Plug")), 5000));
    }

    /**
     * The on or off icon that DeviceFiltrateUtil gives for model FT096, which is the model of the
     * plug that SignedIn adds.
     */
    public static int halfIcon(boolean on) {
        return DeviceFiltrateUtil.getDeviceHalfIconRes("FT096", on);
    }

    public static int iconOf(View tile) {
        ImageView icon = tile.findViewById(R.id.device_icon);
        // Gives the resource id the icon drawable came from. Unlike SecurityDialogTest.icon there
        // is no null check, so a tile without a drawable fails here.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** The grid item that shows the device name. */
    public static View tile(View root, String name) {
        View item = AppRun.findText(root, name);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        return item;
    }

    public static void tap(View item) {
        RecyclerView list = (RecyclerView) item.getParent();
        // Uses the centre of the item in the list's coordinates, since getLeft and getTop are
        // relative to the parent. DOWN and UP, 50 ms apart, go to the list itself, so it receives
        // a tap as a finger would make it.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The main page is recreated, e.g. on rotation: only the restored BroadcastFragment stays, none is added again. */
    @Test
    public void recreateKeepsOneBroadcastFragment() throws Exception {
        SignedIn.withHome();
        // Opens ContentActivity directly rather than through StartActivity, relying on the state
        // that withHome stored; recreate then destroys the activity and rebuilds it with its saved
        // fragments.
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class).setup();
        controller.recreate();
        View root = controller.get().getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Plug") != null, 8000));
        int broadcastFragments = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BroadcastFragment) broadcastFragments++;
        }
        assertEquals(1, broadcastFragments);
    }
}
