/*
 * A fresh signed-in home gets one camera straight through the cloud API, then the add-camera flow
 * opens the camera account page. Disconnecting there is confirmed in a dialog. The home's camera
 * count and the SDK's login state are checked before and after the disconnect. SignedInHome.create
 * must run first, because it selects the home that the main menu and the cloud calls use.
 */
package com.dalraria.ui;

import android.app.Activity;

import com.dalraria.SignedInHome;
import com.dalraria.application.EZApplication;
import com.ezopenlibrary.R;
import com.fenrorel.phonecn.AppRun;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Add > Ezviz opens the camera account of a home with cameras; disconnecting it removes them from the home. */
@RunWith(RobolectricTestRunner.class)
public class EZAccountActivityTest {

    @Test
    public void disconnectRemovesTheHomesCameras() throws Exception {
        SignedInHome home = SignedInHome.create();
        EZApplication.initSDK(RuntimeEnvironment.getApplication());
        // Starting signed out means the isLogin check after the account page opens can only pass
        // if that page signs the SDK in from the camera's stored token.
        EZApplication.loginOut();
        // addInfor is a JSON string nested inside the request's JSON, which is why its quotes are
        // escaped twice; it carries the channel code, camera number and token.
        home.call("v3/devmanagement/add_uncontrollable_device", "{\"roomId\":\"" + home.roomId + "\",\"deviceName\":\"Porch\","
                + "\"sn\":\"D87654321\",\"model\":\"EZCAM\",\"addInfor\":\"{\\\"channel\\\":\\\"GHJKLM\\\",\\\"camera_no\\\":1,\\\"token\\\":\\\"at.t\\\"}\"}");
        assertEquals(1, EZCameraAddTest.ezCameras(home).size());

        Activity join = EZCameraAddTest.addCamera();
        // With a camera already in the home, the add screen goes straight on to the account page
        // and shows no sign-in dialog.
        Activity account = AppRun.waitNext(join, 5000);
        assertTrue(account instanceof EZAccountActivity);
        assertTrue(EZOpenSDK.getInstance().isLogin());                 // with the cameras' token
        // The formatted description takes the camera count, 1 here, so it must match the one
        // camera added above.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(account.getWindow().getDecorView(),
                account.getString(R.string.ez_connected_describe, 1)) != null, 5000));

        account.findViewById(R.id.tvAccout).performClick();
        // The pause lets the confirmation dialog show, and newClickWindow lets its button pass the
        // fast-click guard.
        AppRun.waitFor(() -> false, 300);
        AppRun.newClickWindow();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(account::isFinishing, 5000));
        assertEquals(0, EZCameraAddTest.ezCameras(home).size());
        assertFalse(EZOpenSDK.getInstance().isLogin());
    }
}
