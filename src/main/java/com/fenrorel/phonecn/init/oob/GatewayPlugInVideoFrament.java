/*
 * Fragment form of the gateway plug-in tutorial, shown inside a BaseOOBActivity. It plays one of
 * two looping clips and switches between them when the video area is tapped. Its title-bar Next
 * button adds TwoWaysToAddGatewaysFragmentV2. Views and tutorial data are bound in onViewCreated,
 * the title bar is set up later through initTitleBar from the base class, and onResume and onPause
 * start and stop playback. A background view covers the video on each start and is hidden shortly
 * after rendering begins.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.device.tutorial.TutorialBeanInfo;
import com.fenrorel.phonecn.device.tutorial.TutorialResourceUtil;
import com.fenrorel.phonecn.device.tutorial.VideoPlayUtil;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

import java.util.List;

public class GatewayPlugInVideoFrament extends OOBBaseFragment implements View.OnClickListener {

    public static final String BS_TAG = "GatewayPlugInVideoFrament";

    private TextView text_line_1;
    private TextView text_line_2;
    private RelativeLayout layout_video;
    private VideoView videoView;
    private ImageView img_point_left;
    private ImageView img_poin_right;
    private View view_background;
    private int videoPosition = 0;//当前播放的视频集合脚标
    private List<TutorialBeanInfo> tutorialBeanInfos;

    /**
     * Host cast in onAttach, so a host that is not a BaseOOBActivity throws ClassCastException; it
     * is used for the title bar, the video URI and loading the tutorial data.
     */
    private BaseOOBActivity activity;

    private static final long HIDE_IMAGE_DELAY = 100;

    public static GatewayPlugInVideoFrament newInstance() {
        return new GatewayPlugInVideoFrament();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseOOBActivity) context;
    }

    @Override
    protected View initView() {
        // Inflated without a parent view; mActivity comes from the base class.
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_gateway_plug_in_video, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view_background = view.findViewById(R.id.view_background);
        text_line_1 = (TextView) view.findViewById(R.id.text_line_1);
        text_line_2 = (TextView) view.findViewById(R.id.text_line_2);
        layout_video = (RelativeLayout) view.findViewById(R.id.layout_video);
        layout_video.setOnClickListener(this);
        videoView = (VideoView) view.findViewById(R.id.videoView);
        img_point_left = (ImageView) view.findViewById(R.id.img_point_left);
        img_poin_right = (ImageView) view.findViewById(R.id.img_poin_right);
        // Needs at least two entries because videoPosition toggles to 1, and each entry needs a
        // first tutorial item.
        tutorialBeanInfos = TutorialResourceUtil.getOOBVideoInfo(activity);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Runs after the base class has reset the title bar, so these settings are the ones that
        // stay.
        setTitleBarTitle(R.string.add_gateway);
        activity.showBack();
        showNextHighlight(getString(R.string.next));
        // The cover is shown before the next fragment is added on top, and this fragment's onPause
        // shows it as well.
        getRightButton().setOnClickListener(v -> {
            view_background.setVisibility(View.VISIBLE);
            FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, TwoWaysToAddGatewaysFragmentV2.newInstance(), "TwoWaysToAddGatewaysFragmentV2");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume, so a returning user sees the cover until the restarted clip
        // renders.
        view_background.setVisibility(View.VISIBLE);
        setSelectVideoView();
        if (!videoView.isPlaying()) {
            startVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        view_background.setVisibility(View.VISIBLE);
        if (videoView.isPlaying()) {
            videoView.pause();
            // After stopPlayback, isPlaying is false, so the next onResume reloads the clip
            // through startVideo.
            videoView.stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.suspend();
        }
    }

    private void startVideo() {
        // Always plays the first tutorial item of the current entry; the prepared and completion
        // listeners are set anew on every call.
        videoView.setVideoURI(VideoPlayUtil.VideoURI(activity, tutorialBeanInfos.get(videoPosition).getTutorialBeen().get(0).getVideoRes()));
        videoView.requestFocus();
        videoView.start();
        videoView.setOnPreparedListener(mediaPlayer -> mediaPlayer.setOnInfoListener((mediaPlayer1, arg1, arg2) -> {
            // Info code 3 is MediaPlayer's video-rendering-start code; the cover is hidden
            // HIDE_IMAGE_DELAY ms later, and the event is marked handled.
            if (arg1 == 3) {
                new Handler().postDelayed(() -> view_background.setVisibility(View.GONE), HIDE_IMAGE_DELAY);
                return true;
            }
            return false;
        }));
        // Restarts the same clip on completion, so it loops until the user taps to switch.
        videoView.setOnCompletionListener(mediaPlayer -> startVideo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_video:
                // Flips between the two clips, then refreshes the labels and dots before starting
                // the new clip.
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
        // Left dot selected for clip 0, right dot selected for clip 1.
        if (videoPosition == 0) {
            img_point_left.setImageResource(R.drawable.point_selected);
            img_poin_right.setImageResource(R.drawable.point_normal);
        } else if (videoPosition == 1) {
            img_point_left.setImageResource(R.drawable.point_normal);
            img_poin_right.setImageResource(R.drawable.point_selected);
        }
    }
}
