/*
 * Drives the main page's arm control end to end. Each test builds a home through SignedIn, starts
 * the program into ContentActivity, taps the lock and works the SecurityDialog, DeviceBypassDialog
 * and confirm dialogs that it opens. Results are read both from the views (lock icon, countdown,
 * bypass count, row selection) and from the cloud through status. The helpers waitForDialog, icon
 * and status are package-private statics, and bypassRow leaves the bypass list open, so its caller
 * must close it.
 */
package com.fenrorel.phonecn.mainpage.arm;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.mainpage.control.DevicesFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityDialogTest {

    /** The lock arms the home (away) with its countdown shown, and a confirmed tap disarms it. */
    @Test
    public void armsAndDisarms() throws Exception {
        SignedIn home = SignedIn.withHome();
        ContentActivity page = SignedIn.startMainPage();
        ImageView lock = page.findViewById(R.id.lock_btn);
        // Waits until the lock shows the disarmed icon, so the page has read the home's state
        // before the first tap.
        assertTrue(AppRun.waitFor(() -> icon(lock) == R.drawable.main_arm_disarm_icon, 5000));

        lock.performClick();
        SecurityDialog arm = waitForDialog(page, SecurityDialog.class);
        arm.getView().findViewById(R.id.arm_away_mode).performClick();
        arm.getView().findViewById(R.id.arm_dialog_set).performClick();
        // After Set in away mode, the tv_lock countdown must become visible, and the cloud must
        // then report status 1.
        View countdown = page.findViewById(R.id.tv_lock);
        assertTrue(AppRun.waitFor(() -> countdown.getVisibility() == View.VISIBLE, 5000));
        assertEquals(1, status(home));

        AppRun.waitFor(() -> false, 600); // past the fast-click window
        countdown.performClick();
        // A tap on the countdown asks for confirmation, and the two-option dialog's right button
        // confirms the disarm.
        OomiTwoOptionsDialog disarm = waitForDialog(page, OomiTwoOptionsDialog.class);
        disarm.getView().findViewById(R.id.alert_dialog_right_btn).performClick();
        // Disarming counts as done only when all three hold together: the lock is visible again,
        // it shows the disarmed icon, and the cloud reports status 0.
        assertTrue(AppRun.waitFor(() -> lock.getVisibility() == View.VISIBLE
                && icon(lock) == R.drawable.main_arm_disarm_icon && status(home) == 0, 5000));
    }

    /** Arming a home that was armed meanwhile (from another phone) is refused with "armed already". */
    @Test
    public void armingAnArmedHomeIsRefused() throws Exception {
        SignedIn home = SignedIn.withHome();
        ContentActivity page = SignedIn.startMainPage();
        ImageView lock = page.findViewById(R.id.lock_btn);
        assertTrue(AppRun.waitFor(() -> icon(lock) == R.drawable.main_arm_disarm_icon, 5000));
        lock.performClick();
        SecurityDialog arm = waitForDialog(page, SecurityDialog.class);
        // Arms the home on the cloud while the dialog is still open, as another phone would, so
        // the dialog's own request meets a home that is already armed.
        home.post("iq/open_security", "homeId", home.homeId, "type", "2");

        arm.getView().findViewById(R.id.arm_dialog_set).performClick();
        OomiOneOptionsDialog refused = waitForDialog(page, OomiOneOptionsDialog.class);
        assertTrue(AppRun.findText(refused.getView(), page.getString(R.string.oomi_arm_dialog_arm_already)) != null);
        assertEquals(View.VISIBLE, lock.getVisibility()); // no countdown
    }

    /** Arming offers the home's sensors to bypass; the one bypassed (away) shows bypassed when arming again, not in stay. */
    @Test
    public void bypassesASensor() throws Exception {
        SignedIn home = SignedIn.withHome();
        // Adds a door sensor beside the plug from withHome; the bypass list must show the sensor
        // and leave the plug out.
        home.addDevice("FT112000002", "Door Sensor", "FT112", "magnet01");
        ContentActivity page = SignedIn.startMainPage();
        ImageView lock = page.findViewById(R.id.lock_btn);
        assertTrue(AppRun.waitFor(() -> icon(lock) == R.drawable.main_arm_disarm_icon, 5000));
        lock.performClick();
        SecurityDialog arm = waitForDialog(page, SecurityDialog.class);
        View sensor = bypassRow(page, arm);
        assertNull(AppRun.findText((View) sensor.getParent(), "Plug")); // sensors only
        // Selects the row with a touch gesture through DevicesFragmentTest.tap; Done then saves
        // the choice, and the count becomes 1.
        DevicesFragmentTest.tap(sensor);
        waitForDialog(page, DeviceBypassDialog.class).getView().findViewById(R.id.arm_bypass_done).performClick();
        TextView count = arm.getView().findViewById(R.id.arm_device_bypass_num);
        assertTrue(AppRun.waitFor(() -> "1".contentEquals(count.getText()), 5000));
        // Cancel closes the dialog without arming, so the rest of the test checks that the bypass
        // outlives the dialog.
        arm.getView().findViewById(R.id.arm_dialog_cancle).performClick();

        AppRun.newClickWindow();
        lock.performClick();
        // Waits for the cancelled dialog to lose its view first; otherwise waitForDialog could
        // return that old SecurityDialog instead of the new one.
        assertTrue(AppRun.waitFor(() -> arm.getView() == null, 5000));
        SecurityDialog again = waitForDialog(page, SecurityDialog.class);
        assertEquals("1", ((TextView) again.getView().findViewById(R.id.arm_device_bypass_num)).getText().toString());
        assertTrue(bypassRow(page, again).findViewById(R.id.item_container).isSelected());
        // bypassRow left the bypass list open, so Back closes it before the mode is changed.
        waitForDialog(page, DeviceBypassDialog.class).getView().findViewById(R.id.arm_dialog_back).performClick();
        again.getView().findViewById(R.id.arm_stay_mode).performClick();
        // After switching to stay, the same sensor's row is no longer selected, so the saved
        // bypass belongs to away mode.
        assertFalse(bypassRow(page, again).findViewById(R.id.item_container).isSelected());
    }

    /** Opens the arm dialog's bypass list and gives the door sensor's row. */
    private static View bypassRow(ContentActivity page, SecurityDialog arm) {
        try {
            arm.getView().findViewById(R.id.arm_device_bypass).performClick();
            View list = waitForDialog(page, DeviceBypassDialog.class).getView().findViewById(R.id.arm_bypass_rlv);
            assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "Door Sensor") != null, 3000));
            View row = AppRun.findText(list, "Door Sensor");
            while (row.getParent() != list) row = (View) row.getParent();
            return row;
        } catch (InterruptedException e) {
            // Turns the interrupt into a test failure, so the helper needs no throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the home's security status from the cloud. The tests expect 1 once the home is armed
     * away and 0 once it is disarmed. Checked exceptions from the request are rethrown as
     * AssertionError.
     */
    static int status(SignedIn home) {
        try {
            return home.post("iq/get_security_status_in_home", "homeId", home.homeId)
                    .getAsJsonObject("data").get("status").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives the resource id that the shown drawable was created from, through Robolectric's
     * shadow. It gives 0 when the view has no drawable, so wait loops can call it safely before
     * any icon is set.
     */
    static int icon(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Polls the fragment manager until a fragment of the given type has a view; if several match,
     * the last one in the list wins. The one-slot array carries the result out of the lambda,
     * which can only capture effectively final locals. Fails after 5 s with the type's name in the
     * message.
     */
    static <T extends Fragment> T waitForDialog(ContentActivity page, Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        assertTrue(type.getSimpleName() + " shown", AppRun.waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        }, 5000));
        return type.cast(found[0]);
    }

    /** A change to the bypass list left with Back is undone: after a saved bypass, the list shows it again. */
    @Test
    public void backUndoesAnUnsavedBypass() throws Exception {
        SignedIn home = SignedIn.withHome();
        home.addDevice("FT112000002", "Door Sensor", "FT112", "magnet01");
        ContentActivity page = SignedIn.startMainPage();
        ImageView lock = page.findViewById(R.id.lock_btn);
        assertTrue(AppRun.waitFor(() -> icon(lock) == R.drawable.main_arm_disarm_icon, 5000));
        lock.performClick();
        SecurityDialog arm = waitForDialog(page, SecurityDialog.class);
        DevicesFragmentTest.tap(bypassRow(page, arm));
        DeviceBypassDialog bypass = waitForDialog(page, DeviceBypassDialog.class);
        bypass.getView().findViewById(R.id.arm_bypass_done).performClick();
        TextView count = arm.getView().findViewById(R.id.arm_device_bypass_num);
        // Waits for both the count and the closing of the bypass dialog, so the next waitForDialog
        // finds a new bypass dialog rather than this one.
        assertTrue(AppRun.waitFor(() -> "1".contentEquals(count.getText()) && bypass.getView() == null, 5000));

        AppRun.newClickWindow();
        // Opens the list again and taps the saved row, which unselects it, then leaves with Back
        // instead of Done.
        DevicesFragmentTest.tap(bypassRow(page, arm));
        waitForDialog(page, DeviceBypassDialog.class).getView().findViewById(R.id.arm_dialog_back).performClick();
        assertTrue(AppRun.waitFor(() -> bypass.getView() == null, 5000));
        AppRun.newClickWindow();
        // The row is selected again and the count is still 1: Back dropped the unsaved change, and
        // the list shows the saved bypass.
        assertTrue(bypassRow(page, arm).findViewById(R.id.item_container).isSelected());
        assertEquals("1", count.getText().toString());
    }
}
