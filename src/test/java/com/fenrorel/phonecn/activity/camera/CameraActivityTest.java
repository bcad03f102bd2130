package com.fenrorel.phonecn.activity.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaCodec;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The gateway's camera opens over the P2P link (TUTK stand-in), its video reaches the screen, its intercom opens. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void cameraOpensOverP2p() throws Exception {
        SignedIn home = SignedIn.withHome(); // P2P ID and user of the home's gateway, as the camera list sets them
        String[] started = new String[1];
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                started[0] = intent.getStringExtra("EXTRA_VIDEO_RESULT_TYPE");
            }
        }, new IntentFilter("ACTION_VIDEO_RESULT_TYPE"));
        ActivityController<CameraActivity> controller = fromMonitor(home);
        CameraActivity screen = controller.get();
        assertEquals(screen.getString(R.string.g_monitor_title_camera_preview, "1F", "Living Room", "Gateway"),
                ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        assertTrue(AppRun.waitFor(() -> "true".equals(started[0]), 15000));
        assertTrue(FTLinkManagers.fTP2PAVApis.getP2pcurrentstatus());
        assertFalse(screen.isFinishing());
        // the loading overlay goes once three key frames came in; the decoder took them without error
        assertTrue(AppRun.waitFor(() -> screen.findViewById(R.id.imgBg).getVisibility() == View.GONE, 10000));
        assertTrue(ShadowLog.getLogsForTag("CodecWrapper").isEmpty());
        // the gateway opened its intercom line to this phone: the talk button shows
        assertTrue(AppRun.waitFor(() -> screen.findViewById(R.id.btTouchIntercom).isShown(), 5000));
        controller.pause();                 // closes the camera
        assertTrue(AppRun.waitFor(screen::isFinishing, 5000));
        controller.stop().destroy();        // as Android ends a finished screen: its P2P link closes
    }

    @Test
    public void backLeavesTheScreenWhileItConnects() throws Exception {
        ActivityController<CameraActivity> controller = fromMonitor(SignedIn.withHome());
        CameraActivity screen = controller.get();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(AppRun.waitFor(screen::isFinishing, 5000));
        controller.pause().stop().destroy();
    }

    @Test
    @Config(shadows = LiveDecoders.class)
    public void closingTheCameraFreesItsDecoder() throws Exception {
        ActivityController<CameraActivity> controller = fromMonitor(SignedIn.withHome());
        CameraActivity screen = controller.get();
        assertTrue(AppRun.waitFor(() -> screen.findViewById(R.id.imgBg).getVisibility() == View.GONE, 15000));
        assertFalse(LiveDecoders.started.isEmpty());      // the picture went through a decoder
        controller.pause();                               // closes the camera
        assertTrue(AppRun.waitFor(screen::isFinishing, 5000));
        controller.stop().destroy();
        assertTrue(AppRun.waitFor(LiveDecoders.started::isEmpty, 5000));
    }

    /** Keeps the decoders that were started and not released since. */
    @Implements(MediaCodec.class)
    public static class LiveDecoders extends ShadowMediaCodec {
        static final Set<MediaCodec> started = ConcurrentHashMap.newKeySet();
        @RealObject private MediaCodec codec;

        @Implementation
        protected void native_start() {
            super.native_start();
            started.add(codec);
        }

        @Implementation
        protected void native_release() {
            started.remove(codec);
        }
    }

    /** The home's gateway camera, played from the main page's monitor tab. */
    static ActivityController<CameraActivity> fromMonitor(SignedIn home) throws Exception {
        home.post("devmanagement/add_zwave_device", "roomId", home.roomId, "deviceName", "Gateway", "model", "FT101",
                "ptopUid", "GATEWAYP2PUID0000001"); // the gateway's camera
        ContentActivity page = Robolectric.buildActivity(ContentActivity.class).setup().get();
        page.findViewById(R.id.rb_monitor).performClick();
        View play = page.findViewById(R.id.layout_play_default_camera);
        assertTrue(AppRun.waitFor(play::isShown, 8000));
        play.performClick();
        return ScenesTest.open(page, CameraActivity.class);
    }
}
