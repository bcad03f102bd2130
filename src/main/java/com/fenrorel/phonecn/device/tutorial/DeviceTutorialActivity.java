/*
 * Plays a list of tutorial videos in a swipeable pager, with a row of dots marking the page and a
 * title for the current video. A caller must hand over the static list through setVideoList before
 * starting the activity, and onCreate builds one VideoView and one dot per entry and then shows
 * page 0. On each page change every other video is paused and the selected one starts, while
 * scrolling slides a highlighted dot by the measured spacing between the first two dots. Each
 * video restarts when it finishes, so it plays in a loop.
 */
package com.fenrorel.phonecn.device.tutorial;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceTutorialActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, MediaPlayer.OnCompletionListener {
    private ViewPager viewPager;
    private VideoPager videoPager;
    private List<VideoView> videoViewsList;
    private LinearLayout pointGroup;
    private ImageView selectedPoint;
    private int mPointMargin;
    private TextView videoTitle;
    /**
     * Static, so it is set before launch and outlives any one instance; if it is null the pager
     * gets no adapter and nothing plays.
     */
    private static List<TutorialBean> mTutorialVideoList;

    /**
     * Stores the list by reference, and onCreate reads it, so this has to be called before the
     * activity starts.
     */
    public static void setVideoList(List<TutorialBean> tutorialVideoList) {
        mTutorialVideoList = tutorialVideoList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_layout);
        findViewById(R.id.device_tutorials_video_back).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.tutorial_video_view_pager);
        viewPager.addOnPageChangeListener(this);
        pointGroup = (LinearLayout) findViewById(R.id.tutorial_video_point_group);
        selectedPoint = (ImageView) findViewById(R.id.tutorial_video_select_point);
        videoTitle = (TextView) findViewById(R.id.tutorial_video_describe_title);
        initDate();
        // Page 0 appears without a selection event, so its video and title are started here
        // directly.
        refreshVideoView(0);
    }

    /**
     * For each tutorial, creates a VideoView bound to its video resource and a dot image in
     * pointGroup; only dots after the first get point_margin as a left margin, so the gaps fall
     * only between dots.
     */
    private void initDate() {
        if (mTutorialVideoList != null) {
            videoViewsList = new ArrayList<>();
            for (int i = 0; i < mTutorialVideoList.size(); i++) {
                VideoView videoView = new VideoView(this);
                videoView.setVideoURI(VideoPlayUtil.VideoURI(this, mTutorialVideoList.get(i).getVideoRes()));
                videoView.setOnCompletionListener(this);
                videoViewsList.add(videoView);
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.oomi_shape_point_normal);
                int size = getResources().getDimensionPixelSize(R.dimen.point_size);
                RelativeLayout.LayoutParams selectedPointLayoutParams = new RelativeLayout.LayoutParams(size, size);
                // Runs on every pass with the same size; it only matters that it runs once, and
                // with an empty list it never runs.
                selectedPoint.setLayoutParams(selectedPointLayoutParams);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                if (i > 0) {
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.point_margin);
                }
                imageView.setLayoutParams(layoutParams);
                pointGroup.addView(imageView);
            }
            videoPager = new VideoPager(videoViewsList);
            viewPager.setAdapter(videoPager);
            // Dot positions are known only after layout, so the spacing is measured there and the
            // listener then removes itself; with fewer than two dots it stays registered,
            // mPointMargin stays 0 and the selected dot never moves.
            selectedPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    if (pointGroup.getChildAt(1) == null || pointGroup.getChildAt(0) == null) {
                        return;
                    }
                    // Example: dots with left edges 0 and 30 give mPointMargin 30, so the second
                    // page places the selected dot 30 pixels from the left.
                    mPointMargin = pointGroup.getChildAt(1).getLeft() - pointGroup.getChildAt(0).getLeft();
                    selectedPoint.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Positions past the end of either list are skipped, and each list is checked on its own.
     */
    private void refreshVideoView(int position) {
        if (videoViewsList != null && position < videoViewsList.size()) {
            for (int i = 0; i < videoViewsList.size(); i++) {
                if (i != position) {
                    // Pausing rather than stopping lets a video resume where it left off when its
                    // page is shown again.
                    videoViewsList.get(i).pause();
                }
            }
            videoViewsList.get(position).start();
        }
        if (mTutorialVideoList != null && position < mTutorialVideoList.size()) {
            videoTitle.setText(mTutorialVideoList.get(position).getTutorialDes());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_tutorials_video_back:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position plus offset is a fractional page index, so the dot moves smoothly: at position
        // 1 with offset 0.5 and mPointMargin 30 the left margin is 45.
        int marginLeft = (int) (mPointMargin * (position + positionOffset));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedPoint.getLayoutParams();
        params.leftMargin = marginLeft;
        selectedPoint.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        FTLogUtil.getInstance().d("FTphone_log_key" + "ViewPager", "Position : " + position);
        refreshVideoView(position);
    }

    /**
     * Restarting on completion makes each tutorial video loop.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void reInitView() {

    }

    /**
     * Reuses the VideoViews built in initDate, adding one to the container when its page is
     * created and removing it when the page is destroyed, so no page view is created again.
     */
    private class VideoPager extends PagerAdapter {
        private List<VideoView> viewList;

        public VideoPager(List<VideoView> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList != null ? viewList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This match works because instantiateItem returns the view itself as the page key.
            return view == object;
        }
    }
}
