/*
 * Plays a looping tutorial video about plugging in a gateway, with two clips the user switches
 * between by tapping the video area. onResume refreshes the title, description and page dots
 * through setSelectVideoView and starts playback. onPause stops playback and onDestroy suspends
 * the view. A background view covers the video whenever a clip is started and is hidden shortly
 * after the player reports that rendering has begun. The right title button opens
 * PrepareToAddGatewayActivity and the back button finishes.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.device.tutorial.TutorialBeanInfo;
import com.fenrorel.phonecn.device.tutorial.TutorialResourceUtil;
import com.fenrorel.phonecn.device.tutorial.VideoPlayUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

import java.util.List;

public class GatewayPlugInActivityV2 extends BaseActivity implements View.OnClickListener {

    private TextView text_line_1;
    private TextView text_line_2;
    private RelativeLayout layout_video;
    private VideoView videoView;
    private ImageView img_point_left;
    private ImageView img_poin_right;
    private View view_background;
    /**
     * Index into tutorialBeanInfos, toggled between 0 and 1 on each tap; the list must hold at
     * least two entries, and each entry needs at least one tutorial item, since only item 0 is
     * read.
     */
    private int videoPosition = 0;//当前播放的视频集合脚标
    private List<TutorialBeanInfo> tutorialBeanInfos;

    /**
     * Milliseconds to wait after rendering starts before hiding the covering background.
     */
    private static final long HIDE_IMAGE_DELAY = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        setContentView(R.layout.activity_gateway_plug_in);
        view_background = findViewById(R.id.view_background);
        findViewById(R.id.room_device_back).setOnClickListener(this);
        TextView tv_right = (TextView) findViewById(R.id.textView_right);
        tv_right.setOnClickListener(this);
        tv_right.setTextColor(getResources().getColor(R.color.oomi_normal_orange));
        text_line_1 = (TextView) findViewById(R.id.text_line_1);
        text_line_2 = (TextView) findViewById(R.id.text_line_2);
        layout_video = (RelativeLayout) findViewById(R.id.layout_video);
        layout_video.setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.videoView);
        img_point_left = (ImageView) findViewById(R.id.img_point_left);
        img_poin_right = (ImageView) findViewById(R.id.img_poin_right);
        tutorialBeanInfos = TutorialResourceUtil.getOOBVideoInfo(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cover is shown again on every resume, so the video area stays hidden until the
        // restarted clip renders.
        view_background.setVisibility(View.VISIBLE);
        setSelectVideoView();
        if (!videoView.isPlaying()) {
            startVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After stopPlayback, isPlaying is false, so the next onResume calls startVideo, which
        // sets the URI again.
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

    /**
     * Loads the first tutorial item of the current entry and starts it; the prepared and
     * completion listeners are replaced on each call.
     */
    private void startVideo() {
        videoView.setVideoURI(VideoPlayUtil.VideoURI(this, tutorialBeanInfos.get(videoPosition).getTutorialBeen().get(0).getVideoRes()));
        videoView.requestFocus();
        videoView.start();
        videoView.setOnPreparedListener(mediaPlayer -> mediaPlayer.setOnInfoListener((mediaPlayer1, arg1, arg2) -> {
            // Info code 3 is MediaPlayer's video-rendering-start code; only then is the cover
            // hidden, and returning true marks the event as handled.
            if (arg1 == 3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view_background.setVisibility(View.GONE);
                    }
                }, HIDE_IMAGE_DELAY);
                return true;
            }
            return false;
        }));
        // videoPosition is unchanged on completion, so the same clip restarts and loops until the
        // user switches.
        videoView.setOnCompletionListener(mediaPlayer -> startVideo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_device_back:
                view_background.setVisibility(View.VISIBLE);
                finish();
                break;
            case R.id.textView_right:
                view_background.setVisibility(View.VISIBLE);
                // This activity is not finished, so coming back to it runs onResume, which
                // restarts the clip.
                startActivity(new Intent(GatewayPlugInActivityV2.this, PrepareToAddGatewayActivity.class));
                break;
            case R.id.layout_video:
                // Toggles between 0 and 1; no other code assigns this field, so it never leaves
                // that range.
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
     * 切换视频集合的样式 和 视频
     */
    private void setSelectVideoView() {
        text_line_1.setText(tutorialBeanInfos.get(videoPosition).getTutorialTitle());
        text_line_2.setText(tutorialBeanInfos.get(videoPosition).getTutorialBeen().get(0).getTutorialDes());
        // The dots mirror the two positions: left selected for clip 0, right selected for clip 1.
        if (videoPosition == 0) {
            img_point_left.setImageResource(R.drawable.point_selected);
            img_poin_right.setImageResource(R.drawable.point_normal);
        } else if (videoPosition == 1) {
            img_point_left.setImageResource(R.drawable.point_normal);
            img_poin_right.setImageResource(R.drawable.point_selected);
        }
    }

}
