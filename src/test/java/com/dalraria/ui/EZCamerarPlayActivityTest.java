package com.dalraria.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalraria.application.EZApplication;
import com.ezopenlibrary.R;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;
import com.google.gson.JsonObject;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A camera of the home opened from its details page (Rooms and devices, the camera, Control) plays
 * live with its code; PTZ turns it, quality and talk work, record saves what it shows; a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EZCamerarPlayActivityTest {

    @Test
    public void playsTurnsChangesQualityTalksAndRecords() throws Exception {
        EZCamerarPlayActivity play = open(SignedIn.withHome(), "D87654321", "GHJKLM");
        View left = play.findViewById(R.id.imgLeft);
        assertTrue(AppRun.waitFor(left::isEnabled, 5000));

        float before = (Float) camera("D87654321", "pan");
        touch(left, MotionEvent.ACTION_DOWN);
        AppRun.waitFor(() -> false, 400);
        touch(left, MotionEvent.ACTION_UP);
        assertTrue(AppRun.waitFor(() -> (Float) camera("D87654321", "pan") < before, 3000));

        // quality: HD to SD on the camera account, and the picture plays again
        play.findViewById(R.id.tvQuality).performClick();
        assertEquals(play.getString(R.string.ez_sd), ((TextView) play.findViewById(R.id.tvQuality)).getText().toString());
        assertTrue(AppRun.waitFor(() -> (Integer) camera("D87654321", "videoLevel")
                == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()
                && play.findViewById(R.id.realplay_loading).getVisibility() == View.GONE, 5000));

        // talk: held down, the talk channel opens and its pop-up shows; let go, it closes
        View talk = play.findViewById(R.id.bt_talk);
        touch(talk, MotionEvent.ACTION_DOWN);
        talk.performLongClick();
        assertTrue(AppRun.waitFor(() -> talkPopup() != null, 5000));
        touch(talk, MotionEvent.ACTION_UP);
        assertTrue(AppRun.waitFor(() -> talkPopup() == null, 2000));

        play.findViewById(R.id.imgRecord).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.rec_layout).getVisibility());
        AppRun.waitFor(() -> false, 600);
        play.findViewById(R.id.imgRecord).performClick();
        File[] saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "EZRecord").listFiles();
        assertTrue(saved != null && saved.length > 0 && saved[saved.length - 1].length() > 0);
    }

    @Test
    public void wrongCodeIsRefusedAndTheRightOneKept() throws Exception {
        SignedIn home = SignedIn.withHome();
        EZCamerarPlayActivity play = open(home, "D12345678", "WRONG1");     // as given when it was added
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertFalse(play.findViewById(R.id.imgLeft).isEnabled());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.ez_Verification)).setText("ABCDEF");
        dialog.findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(() -> play.findViewById(R.id.imgLeft).isEnabled(), 5000));
        assertTrue(AppRun.waitFor(() -> addInfor(home).contains("\"channel\":\"ABCDEF\""), 3000));    // kept for the next time
    }

    /** Adds the camera to the home as the add screens do, then opens it as a user does: rooms and devices, the camera, Control. */
    private static EZCamerarPlayActivity open(SignedIn home, String serial, String code) throws Exception {
        EZApplication.initSDK(RuntimeEnvironment.getApplication());
        JsonObject camera = new JsonObject();
        camera.addProperty("homeId", home.homeId);
        camera.addProperty("floorId", home.floorId);
        camera.addProperty("roomId", home.roomId);
        camera.addProperty("deviceName", "Porch");
        camera.addProperty("sn", serial);
        camera.addProperty("model", "EZCAM");
        camera.addProperty("modelName", "EZCAMERA");
        camera.addProperty("addInfor", "{\"channel\":\"" + code + "\",\"camera_no\":1,\"token\":\"at.t\"}");
        camera.addProperty("auid", home.auid);
        home.call("devmanagement/add_uncontrollable_device", camera);

        ContentActivity page = SignedIn.startMainPage();        // the details page starts the play screen from it
        Activity rooms = ScenesTest.fromMainMenu(page, R.id.menu_device_btn, RoomDeviceActivity.class);
        View root = rooms.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Porch") != null, 8000));
        tapRow(AppRun.findText(root, "Porch"));
        Activity details = AppRun.waitNext(rooms, 3000);
        String control = details.getString(com.fenrorel.phonecn.R.string.control_device_page_title);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(details.getWindow().getDecorView(), control) != null, 5000));
        AppRun.newClickWindow();
        tapRow(AppRun.findText(details.getWindow().getDecorView(), control));
        Activity play = AppRun.waitNext(page, 3000);
        assertTrue(play instanceof EZCamerarPlayActivity);
        return (EZCamerarPlayActivity) play;
    }

    /** The camera's addInfor (its code, number, token) as the cloud keeps it. */
    private static String addInfor(SignedIn home) {
        try {
            return home.post("devmanagement/get_uncontrollable_device_by_model", "homeId", home.homeId, "model", "EZCAM")
                    .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject()
                    .getAsJsonArray("devList").get(0).getAsJsonObject().get("addInfor").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the list row that holds the view, as a finger would (down, up). */
    private static void tapRow(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        RecyclerView list = (RecyclerView) view.getParent();
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The talk pop-up (its picture img_talk) while it shows, or null. */
    private static View talkPopup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView().findViewById(R.id.img_talk) : null;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** A field of the camera as the camera account keeps it (where its head points, its quality). */
    private static Object camera(String serial, String name) {
        try {
            Field cameras = EZOpenSDK.class.getDeclaredField("cameras");
            cameras.setAccessible(true);
            Object camera = ((Map<?, ?>) cameras.get(EZOpenSDK.getInstance())).get(serial);
            Field field = camera.getClass().getDeclaredField(name);
            field.setAccessible(true);
            synchronized (EZOpenSDK.getInstance()) {
                return field.get(camera);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
