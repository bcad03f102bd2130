/*
 * Two tests walk the whole add-camera flow on a fresh home: the add-device screen, the sign-in
 * dialog, the account page, the scan, the found-count page, and the verification page where a
 * code, a name and a room are given. Pages that the SDK or a tap starts are caught as intents from
 * the shadow application and built with Robolectric. EZApplication.ezDeviceInfoList is static
 * state shared across these screens and holds the found cameras still to add: 2 after the scan, 1
 * after one add, 0 after both. The helpers addCamera and ezCameras are also used by
 * EZAccountActivityTest.
 */
package com.dalraria.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalraria.application.EZApplication;
import com.ezopenlibrary.R;
import com.dalraria.SignedInHome;
import com.fenrorel.phonecn.AppRun;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signed in, the camera account's cameras are found and one is added with its code, a name and a room. */
@RunWith(RobolectricTestRunner.class)
public class EZCameraAddTest {

    @Test
    public void cameraIsAddedWithCodeNameAndRoom() throws Exception {
        SignedInHome home = SignedInHome.create();
        // as the program's start does for a signed-in user; the module's holder is static and each test has a new Application
        EZApplication.initSDK(RuntimeEnvironment.getApplication());
        // Signing the SDK out first makes the add screen ask for the camera account, so the dialog
        // waited for next is that prompt.
        EZApplication.loginOut();
        addCamera();                                           // the home has no camera yet: sign in to the camera account first
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        // The dialog's right button is its confirm; after it, the SDK reports a login.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(EZOpenSDK.getInstance().isLogin());
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the lambdas below store the intent they found, since a lambda can
        // only capture effectively final locals.
        Intent[] started = new Intent[1];                      // the SDK's broadcast opens the account page
        // getNextStartedActivity takes each started intent off the shadow's queue, so polling it
        // returns the account page's intent once the broadcast has started it.
        assertTrue(AppRun.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 3000));
        assertEquals(EZAccountActivity.class.getName(), started[0].getComponent().getClassName());
        // The page is built by hand from the captured intent; setup takes it through create, start
        // and resume.
        Activity account = Robolectric.buildActivity(EZAccountActivity.class, started[0]).setup().get();
        TextView count = account.findViewById(R.id.tvCameraCount);
        // The count view only turns visible once the account's cameras have loaded, so scanning
        // before that would act on an empty account.
        assertTrue(AppRun.waitFor(() -> count.getVisibility() == View.VISIBLE, 5000));
        account.findViewById(R.id.tvScan).performClick();      // scans the account's cameras
        assertTrue(AppRun.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 5000));
        assertEquals(EZCameraNumberActivity.class.getName(), started[0].getComponent().getClassName());
        Activity number = Robolectric.buildActivity(EZCameraNumberActivity.class, started[0]).setup().get();
        // The title's exact text pins the scan result at two cameras.
        assertEquals("2 new camera(s) found", ((TextView) number.findViewById(R.id.tvDetectedTitle)).getText().toString());

        number.findViewById(R.id.tvRight).performClick();
        EZVerificationActivity verification = (EZVerificationActivity) AppRun.waitNext(number, 2000);
        // The serial is read before adding, because each add removes that camera from the list.
        String serial = EZApplication.ezDeviceInfoList.get(0).getDeviceSerial();
        ((EditText) verification.findViewById(R.id.edtInputverification)).setText("ABCDEF");
        click(verification, R.id.btLinkOk);
        // The name is entered in a dialog that the name button opens, and its right button keeps
        // it.
        click(verification, R.id.btName);
        View nameDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) nameDialog.findViewById(R.id.ez_Verification)).setText("Porch");
        nameDialog.findViewById(R.id.alert_dialog_right_btn).performClick();
        click(verification, R.id.btRoom);
        assertTrue(AppRun.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null, 5000));
        PopupWindow rooms = shadowOf(app).getLatestPopupWindow();
        ListView list = rooms.getContentView().findViewById(R.id.listViewRoom);
        // performItemClick needs a row view, so the adapter builds the view for position 0. That
        // row is the home's only room, which the cloud check below confirms through roomId.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        click(verification, R.id.tvRight);
        assertNotNull(AppRun.waitNext(verification, 5000));   // the added page
        assertEquals(1, EZApplication.ezDeviceInfoList.size());

        JsonObject camera = ezCameras(home).get(0).getAsJsonObject();
        assertEquals(serial, camera.get("sn").getAsString());
        assertEquals("Porch", camera.get("deviceName").getAsString());
        assertEquals(home.roomId, camera.get("roomId").getAsString());
        // The code typed on the verification page is kept as the channel inside the addInfor
        // string.
        assertTrue(camera.get("addInfor").getAsString().contains("\"channel\":\"ABCDEF\""));
    }

    @Test
    public void codeConfirmedAfterTheLastCameraIsAddedKeepsTheScreen() throws Exception {
        // Only the side effects are needed here: the signed-in account and the selected home; the
        // returned ids go unused.
        SignedInHome.create();
        EZApplication.initSDK(RuntimeEnvironment.getApplication());
        EZApplication.loginOut();
        addCamera();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.alert_dialog_right_btn).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 3000));
        Activity account = Robolectric.buildActivity(EZAccountActivity.class, started[0]).setup().get();
        TextView count = account.findViewById(R.id.tvCameraCount);
        assertTrue(AppRun.waitFor(() -> count.getVisibility() == View.VISIBLE, 5000));
        account.findViewById(R.id.tvScan).performClick();
        assertTrue(AppRun.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 5000));
        Activity number = Robolectric.buildActivity(EZCameraNumberActivity.class, started[0]).setup().get();
        number.findViewById(R.id.tvRight).performClick();
        EZVerificationActivity verification = (EZVerificationActivity) AppRun.waitNext(number, 2000);
        // Each round adds the first camera left in the list, so two rounds empty it.
        for (String name : new String[]{"Porch", "Garden"}) {        // both cameras found, one after the other
            ((EditText) verification.findViewById(R.id.edtInputverification)).setText("ABCDEF");
            click(verification, R.id.btLinkOk);
            click(verification, R.id.btName);
            View nameDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) nameDialog.findViewById(R.id.ez_Verification)).setText(name);
            nameDialog.findViewById(R.id.alert_dialog_right_btn).performClick();
            click(verification, R.id.btRoom);
            // isShowing is checked too, because after the first round the latest popup is the
            // dismissed one and would otherwise be found at once.
            assertTrue(AppRun.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null
                    && shadowOf(app).getLatestPopupWindow().isShowing(), 5000));
            ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listViewRoom);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            click(verification, R.id.tvRight);
            Activity added = AppRun.waitNext(verification, 5000);
            assertNotNull(added);
            // Closing the added page puts the verification screen back in front for the next
            // round.
            added.finish();                                    // the added page, left with back
        }
        assertEquals(0, EZApplication.ezDeviceInfoList.size());

        ((EditText) verification.findViewById(R.id.edtInputverification)).setText("ABCDEF");
        // A code confirmed with the list empty must leave the input section showing rather than
        // close the screen or fail.
        click(verification, R.id.btLinkOk);                    // nothing is left to add: the screen stays
        assertEquals(View.VISIBLE, verification.findViewById(R.id.linearLayoutInput).getVisibility());
    }

    /** Add > Device > the camera row, as the rooms-and-devices screen's Add opens it; the add-device screen. */
    static Activity addCamera() throws Exception {
        return SignedInHome.addDevice(R.string.ez_ezviz);
    }

    /** The home's camera devices as the cloud keeps them. */
    static JsonArray ezCameras(SignedInHome home) throws Exception {
        // The cloud groups devices by floor, then room: data is an array of floors, each with a
        // list of rooms, each with a devList. The loops flatten this, so one floor holding one
        // room with one camera gives an array of size 1.
        JsonArray cameras = new JsonArray();
        JsonArray floors = home.call("v3/devmanagement/get_uncontrollable_device_by_model",
                "{\"homeId\":\"" + home.homeId + "\",\"model\":\"EZCAM\"}").getAsJsonArray("data");
        for (JsonElement floor : floors) {
            for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                cameras.addAll(room.getAsJsonObject().getAsJsonArray("devList"));
            }
        }
        return cameras;
    }

    /** A tap, after the screen's fast-click guard has passed (the guard reads the looper's clock, not the wall's). */
    private static void click(Activity activity, int id) throws Exception {
        // Opening a new click window before the tap keeps the guard from dropping it as a repeat
        // of the previous tap.
        AppRun.newClickWindow();
        activity.findViewById(id).performClick();
        // A condition that never turns true makes waitFor a plain 300 ms pause, so the work the
        // tap posted can run before the next step.
        AppRun.waitFor(() -> false, 300);
    }
}
