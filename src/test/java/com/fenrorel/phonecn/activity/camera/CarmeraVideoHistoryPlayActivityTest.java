package com.fenrorel.phonecn.activity.camera;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A recording made on the camera screen plays in the history player. */
@RunWith(RobolectricTestRunner.class)
public class CarmeraVideoHistoryPlayActivityTest {

    @Test
    @Config(shadows = CameraActivityTest.LiveDecoders.class)
    public void listedRecordingPlays() throws Exception {
        SignedIn home = SignedIn.withHome();

        // the camera screen (monitor tab) records, and its thumbnail opens the player with the recording
        ActivityController<CameraActivity> cameraScreen = CameraActivityTest.fromMonitor(home);
        ActivityController<CarmeraVideoHistoryPlayActivity> controller = playRecording(cameraScreen.get());
        CarmeraVideoHistoryPlayActivity player = controller.get();

        // the waiting cover goes once the recording's key frames are decoded, and the progress moves
        assertTrue(AppRun.waitFor(() -> player.findViewById(R.id.lay_Keep_out).getVisibility() == View.GONE, 15000));
        assertTrue(((SeekBar) player.findViewById(R.id.seekBar)).getProgress() > 0);
        player.findViewById(R.id.imgBack).performClick();   // closes the stream
        assertTrue(player.isFinishing());
        cameraScreen.pause().stop().destroy();              // as Android ends a finished screen: its P2P link closes
        assertTrue(AppRun.waitFor(CameraActivityTest.LiveDecoders.started::isEmpty, 5000)); // both decoders freed
    }

    @Test
    public void systemBackClosesTheStream() throws Exception {
        ActivityController<CameraActivity> cameraScreen = CameraActivityTest.fromMonitor(SignedIn.withHome());
        ActivityController<CarmeraVideoHistoryPlayActivity> controller = playRecording(cameraScreen.get());
        CarmeraVideoHistoryPlayActivity player = controller.get();
        assertTrue(AppRun.waitFor(() -> player.findViewById(R.id.lay_Keep_out).getVisibility() == View.GONE, 15000));

        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        // no restart timer runs on, and the stream's receiver is gone
        Field timer = CarmeraVideoHistoryPlayActivity.class.getDeclaredField("restartTimer");
        timer.setAccessible(true);
        assertNull(timer.get(null));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("ACTION_HISTORY_VIDEO_RESULT_TYPE")).isEmpty());
        cameraScreen.pause().stop().destroy();
    }

    /** Records four seconds on the camera screen and opens the recording from its thumbnail. */
    private static ActivityController<CarmeraVideoHistoryPlayActivity> playRecording(CameraActivity camera) throws Exception {
        assertTrue(AppRun.waitFor(() -> camera.findViewById(R.id.imgBg).getVisibility() == View.GONE, 15000));
        AppRun.newClickWindow();
        camera.findViewById(R.id.imgRecord).performClick();
        AppRun.waitFor(() -> false, 4000);                   // four seconds recorded: some key frames
        AppRun.newClickWindow();
        camera.findViewById(R.id.imgRecord).performClick();
        assertTrue(AppRun.waitFor(() -> camera.findViewById(R.id.imgTemp).isShown(), 5000));
        camera.findViewById(R.id.imgTemp).performClick();
        AppRun.waitFor(() -> false, 3000); // the camera closes, and the player opens 2 s later
        return ScenesTest.open(camera, CarmeraVideoHistoryPlayActivity.class).windowFocusChanged(true);
    }
}
