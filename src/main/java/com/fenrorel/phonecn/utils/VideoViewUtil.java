/*
 * Wraps a single VideoView supplied through setVideoView and offers start, pause, looping and
 * release on it. Only release checks for null, so setVideoView must be called before any other
 * method.
 */
package com.fenrorel.phonecn.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.device.tutorial.VideoPlayUtil;

/**
 * Note：VideoView相关操作封装
 */
public class VideoViewUtil {
    public static final String TAG = "VideoViewUtil";

    /**
     * Set only through setVideoView; null until then.
     */
    private VideoView vv_video;
    public VideoViewUtil(){

    }

    /**
     * 获取VideoView
     * @return
     */
    public VideoView getVideoView() {
        return vv_video;
    }

    /**
     * 设置VideoView
     * @param videoView
     */
    public void setVideoView(VideoView videoView) {
        this.vv_video = videoView;
    }

    /**
     * 设置视频来源
     * @param context
     * @param resId
     */
    public void setVideoURI(Context context, int resId) {
        FTLogUtil.getInstance().d(TAG, "setVideoURI  0");
        // The URI is built from a raw resource id by VideoPlayUtil, so resId must name a bundled
        // video.
        vv_video.setVideoURI(VideoPlayUtil.VideoURI(context, resId));
        FTLogUtil.getInstance().d(TAG, "setVideoURI  1");
        // Once the player is prepared, an info listener is attached; it returns true only for the
        // first-rendered-frame event, which marks that event as handled, and false for all others.
        vv_video.setOnPreparedListener (mp ->  {
            FTLogUtil.getInstance().d(TAG, "setVideoURI  2");
            mp.setOnInfoListener((mp1, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    FTLogUtil.getInstance().d(TAG, "setVideoURI  3");
                    return true;
                }
                return false;

            });
        });
    }

    /**
     * 开始
     */
    public void start() {
        // Guarded so a second start call while playing does nothing.
        if (!vv_video.isPlaying()) {
            vv_video.start();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (vv_video.isPlaying()) {
            vv_video.pause();
        }
    }

    /**
     * 完成时的回调
     */
    public void setLoop() {
        // Replaces any earlier completion listener; on each completion the video seeks to 0 and
        // restarts through start, which gives endless looping.
        vv_video.setOnCompletionListener(mp -> {
            vv_video.seekTo(0);
            start();
        });
    }

    /**
     * 释放
     */
    public void release() {
        // Stops playback but keeps the reference, so a later start call works again only after
        // setVideoURI is called again.
        if (vv_video != null) {
            vv_video.stopPlayback();
        }
    }
}
