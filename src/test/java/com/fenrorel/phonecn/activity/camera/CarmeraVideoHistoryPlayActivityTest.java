package com.fenrorel.phonecn.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.util.UtilsSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/** Job 22: the gateway lists the camera's recordings, and one plays in the history player. */
@RunWith(RobolectricTestRunner.class)
public class CarmeraVideoHistoryPlayActivityTest {

    @Test
    public void listedRecordingPlays() throws Exception {
        SignedIn.withHome();
        assertTrue(com.fenrorel.phonecn.popumenu.setting.SignedIn.connectGateway());
        UtilsSharedPreferences.setVideolist("");
        FTP2PCMD.getVideoList();
        assertTrue(AppRun.waitFor(() -> UtilsSharedPreferences.getVideoList().contains("videoList"), 5000));
        JSONArray list = new JSONObject(new JSONObject(UtilsSharedPreferences.getVideoList()).getString("value"))
                .getJSONArray("videoList");
        assertTrue(list.length() >= 2);

        // a list row opens the player with its recording, as VideoHistoryAdapter does
        JSONObject first = list.getJSONObject(0);
        HistoryVideoBean recording = new HistoryVideoBean();
        recording.setFileName(first.getString("fileName"));
        recording.setFileRoute(first.getString("fileRoute"));
        recording.setFileSize(first.getLong("fileSize"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("HISTROTY_VIDEO_BEAN", recording);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarmeraVideoHistoryPlayActivity.class)
                .putExtra("HISTROTY_VIDEO_BEAN", bundle);
        ActivityController<CarmeraVideoHistoryPlayActivity> controller =
                Robolectric.buildActivity(CarmeraVideoHistoryPlayActivity.class, intent).setup().windowFocusChanged(true);
        CarmeraVideoHistoryPlayActivity player = controller.get();

        // the waiting cover goes once the recording's key frames are decoded, and the progress moves
        assertTrue(AppRun.waitFor(() -> player.findViewById(R.id.lay_Keep_out).getVisibility() == View.GONE, 15000));
        assertTrue(((SeekBar) player.findViewById(R.id.seekBar)).getProgress() > 0);
        player.findViewById(R.id.imgBack).performClick();   // closes the stream
        assertTrue(player.isFinishing());
        FTP2PAVApis.stopP2P();                               // the link as the test found it
        assertTrue(AppRun.waitFor(() -> !FTLinkManagers.getP2PConnectionState(), 5000));
    }
}
