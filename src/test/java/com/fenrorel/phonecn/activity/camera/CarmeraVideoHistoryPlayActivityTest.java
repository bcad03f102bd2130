package com.fenrorel.phonecn.activity.camera;

import android.view.View;
import android.widget.SeekBar;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/** A recording made on the camera screen plays in the history player. */
@RunWith(RobolectricTestRunner.class)
public class CarmeraVideoHistoryPlayActivityTest {

    @Test
    public void listedRecordingPlays() throws Exception {
        SignedIn home = SignedIn.withHome();

        // the camera screen (monitor tab) records, and its thumbnail opens the player with the recording
        ActivityController<CameraActivity> cameraScreen = CameraActivityTest.fromMonitor(home);
        CameraActivity camera = cameraScreen.get();
        assertTrue(AppRun.waitFor(() -> camera.findViewById(R.id.imgBg).getVisibility() == View.GONE, 15000));
        AppRun.newClickWindow();
        camera.findViewById(R.id.imgRecord).performClick();
        AppRun.waitFor(() -> false, 4000);                   // four seconds recorded: some key frames
        AppRun.newClickWindow();
        camera.findViewById(R.id.imgRecord).performClick();
        assertTrue(AppRun.waitFor(() -> camera.findViewById(R.id.imgTemp).isShown(), 5000));
        camera.findViewById(R.id.imgTemp).performClick();
        AppRun.waitFor(() -> false, 3000); // the camera closes, and the player opens 2 s later
        ActivityController<CarmeraVideoHistoryPlayActivity> controller =
                ScenesTest.open(camera, CarmeraVideoHistoryPlayActivity.class).windowFocusChanged(true);
        CarmeraVideoHistoryPlayActivity player = controller.get();

        // the waiting cover goes once the recording's key frames are decoded, and the progress moves
        assertTrue(AppRun.waitFor(() -> player.findViewById(R.id.lay_Keep_out).getVisibility() == View.GONE, 15000));
        assertTrue(((SeekBar) player.findViewById(R.id.seekBar)).getProgress() > 0);
        player.findViewById(R.id.imgBack).performClick();   // closes the stream
        assertTrue(player.isFinishing());
        cameraScreen.pause().stop().destroy();              // as Android ends a finished screen: its P2P link closes
    }
}
