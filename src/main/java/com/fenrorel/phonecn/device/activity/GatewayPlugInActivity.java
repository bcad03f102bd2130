/*
 * Shows a plug-in tutorial screen that plays one of two tutorial videos, switched by tapping the
 * video area, with a title, a description and a pair of indicator dots marking which one is
 * current. videoPosition is the shared index: setSelectVideoView reads it to update the text and
 * dots, and startVideo reads it to load the first video of that tutorial entry. Playback starts in
 * onResume, stops in onPause and is suspended in onDestroy, and each completion restarts the same
 * video. The right-hand title text opens a camera screen.
 */
package com.fenrorel.phonecn.device.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.OpenCameraActivity2;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.device.tutorial.TutorialBeanInfo;
import com.fenrorel.phonecn.device.tutorial.TutorialResourceUtil;
import com.fenrorel.phonecn.device.tutorial.VideoPlayUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

import java.util.List;

public class GatewayPlugInActivity extends BaseActivity implements View.OnClickListener {

    private VideoView videoView;
    private RelativeLayout layout_video;
    private TextView text_line_1, text_line_2;
    private ImageView img_point_left, img_poin_right;
    /**
     * Index into tutorialBeanInfos; only 0 and 1 are used, so the loaded list needs at least two
     * entries.
     */
    private int videoPosition = 0;
    private List<TutorialBeanInfo> tutorialBeanInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        setContentView(R.layout.activity_gateway_plug_in);
        findViewById(R.id.room_device_back).setOnClickListener(this);
        TextView textView_right = (TextView) findViewById(R.id.textView_right);
        textView_right.setOnClickListener(this);
        textView_right.setTextColor(getResources().getColor(R.color.oomi_normal_orange));

        text_line_1 = (TextView) findViewById(R.id.text_line_1);
        text_line_2 = (TextView) findViewById(R.id.text_line_2);

        layout_video = (RelativeLayout) findViewById(R.id.layout_video);
        layout_video.setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.videoView);
        img_point_left = (ImageView) findViewById(R.id.img_point_left);
        img_poin_right = (ImageView) findViewById(R.id.img_poin_right);

        // Loaded once here; onResume needs it to be set before its first call to
        // setSelectVideoView.
        tutorialBeanInfos = TutorialResourceUtil.getOOBVideoInfo(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the text and dots on every resume so they match videoPosition after returning
        // from another screen.
        setSelectVideoView();
        if (!videoView.isPlaying()) {
            startVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both pause and stopPlayback run, so the next onResume finds the view not playing and
        // calls startVideo again from the beginning.
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.suspend();
        }
    }

    private void startVideo() {
        // Only the first TutorialBean of the chosen entry is played; the completion listener below
        // is registered again on each call, replacing the previous one.
        videoView.setVideoURI(VideoPlayUtil.VideoURI(this, tutorialBeanInfos.get(videoPosition).getTutorialBeen().get(0).getVideoRes()));
        videoView.requestFocus();
        videoView.start();
        // Loop the current tutorial video
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startVideo();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_device_back:
                finish();
                break;
            case R.id.textView_right:
                startActivity(new Intent(this, OpenCameraActivity2.class));
                break;
            case R.id.layout_video:
                // Tapping the video flips the index, 0 to 1 and 1 to 0; the text and dots are then
                // updated, and after that the video.
                if (videoPosition == 0) {
                    videoPosition = 1;
                } else if (videoPosition == 1) {
                    videoPosition = 0;
                }
                setSelectVideoView();
                startVideo();
                break;
        }
    }


    /**
     * Sets the title, description and indicator dots from the current index; at 0 the left dot is
     * selected, at 1 the right dot.
     */
    private void setSelectVideoView() {
        text_line_1.setText(tutorialBeanInfos.get(videoPosition).getTutorialTitle());
        text_line_2.setText(tutorialBeanInfos.get(videoPosition).getTutorialBeen().get(0).getTutorialDes());
        if (videoPosition == 0) {
            img_point_left.setImageResource(R.drawable.point_selected);
            img_poin_right.setImageResource(R.drawable.point_normal);
        } else if (videoPosition == 1) {
            img_point_left.setImageResource(R.drawable.point_normal);
            img_poin_right.setImageResource(R.drawable.point_selected);
        }
    }
}
