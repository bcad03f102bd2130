package com.dalraria.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalraria.application.EZApplication;
import com.ezopenlibrary.R;
import com.fenrorel.phonecn.AppRun;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 21: a camera plays live with its code; PTZ turns it and record saves what it shows; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class EZCamerarPlayActivityTest {

    @Test
    public void playsTurnsAndRecords() throws Exception {
        EZCamerarPlayActivity play = open("D87654321", "GHJKLM");
        View left = play.findViewById(R.id.imgLeft);
        assertTrue(AppRun.waitFor(left::isEnabled, 5000));

        float before = pan("D87654321");
        touch(left, MotionEvent.ACTION_DOWN);
        AppRun.waitFor(() -> false, 400);
        touch(left, MotionEvent.ACTION_UP);
        assertTrue(AppRun.waitFor(() -> pan("D87654321") < before, 3000));

        play.findViewById(R.id.imgRecord).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.rec_layout).getVisibility());
        AppRun.waitFor(() -> false, 600);
        play.findViewById(R.id.imgRecord).performClick();
        File[] saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "EZRecord").listFiles();
        assertTrue(saved != null && saved.length > 0 && saved[saved.length - 1].length() > 0);
    }

    @Test
    public void wrongCodeAsksForTheCodeAgain() throws Exception {
        EZCamerarPlayActivity play = open("D12345678", "WRONG1");
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertFalse(play.findViewById(R.id.imgLeft).isEnabled());
    }

    /** The play screen as the control page opens it for a camera of the home. */
    private static EZCamerarPlayActivity open(String serial, String code) {
        EZApplication.getOpenSDK().openLoginPage();
        EZCameraInfo cameraInfo = new EZCameraInfo();
        cameraInfo.setDeviceSerial(serial);
        cameraInfo.setCameraNo(1);
        cameraInfo.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
        EZDeviceInfo deviceInfo = new EZDeviceInfo();
        deviceInfo.setIsEncrypt(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EZCamerarPlayActivity.class)
                .putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo)
                .putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo)
                .putExtra("EXTRA_CHANNEL", code);
        return Robolectric.buildActivity(EZCamerarPlayActivity.class, intent).setup().get();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Where the camera's head points, as the camera account keeps it. */
    private static float pan(String serial) {
        try {
            return panOf(serial);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static float panOf(String serial) throws Exception {
        Field cameras = EZOpenSDK.class.getDeclaredField("cameras");
        cameras.setAccessible(true);
        Object camera = ((Map<?, ?>) cameras.get(EZOpenSDK.getInstance())).get(serial);
        Field pan = camera.getClass().getDeclaredField("pan");
        pan.setAccessible(true);
        synchronized (EZOpenSDK.getInstance()) {
            return pan.getFloat(camera);
        }
    }
}
