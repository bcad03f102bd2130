/*
 * Resizes camera preview views, dialog containers and a control bar by rewriting their layout
 * params, and converts dp to pixels using the stored Context's display density. Each resizing
 * method reads the view's current params, casts them to the parent's params type, sets width and
 * height, and writes them back with setLayoutParams so a new layout pass runs. The cast is a
 * precondition: camera views and containers must sit in a LinearLayout and the control bar in a
 * FrameLayout, or a ClassCastException is thrown.
 */
package com.dalraria.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class DisplayMetricTools {

    /**
     * Supplies the display metrics for screen width and density; all methods except the two
     * fill-parent ones read it.
     */
    private Context context;

    public DisplayMetricTools(Context context) {
        this.context = context;
    }

    /**
     * 设置摄像头预览监控全屏
     *
     * @param cameraView 监控画面的view
     */
    public void setCarmerarViewSizeFull(View cameraView) {

        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) cameraView.getLayoutParams();
        linearLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        linearLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        cameraView.setLayoutParams(linearLayoutParams);
    }


    /**
     * 设置摄像头预览监控非全屏
     *
     * @param cameraView 监控画面的view
     */
    public void initCarmerarViewSize(View cameraView) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cameraView.getLayoutParams();
        params.width = width;
        // Height follows width at a fixed ratio of 1.65 and is truncated toward zero: a
        // 1080-pixel-wide screen gives 1080 / 1.65 = 654.5, stored as 654.
        params.height = (int) (width / 1.65f);
        cameraView.setLayoutParams(params);
    }

    /**
     * 设置摄像头dialog预览监控非全屏
     *
     * @param cameraView 监控画面的view
     * @param width      宽度 （dp）
     * @param height     高度 （dp）
     */
    public void initDialogCarmerarViewSize(View cameraView, float width, float height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cameraView.getLayoutParams();
        // Both sizes are given in dp and converted here, so the same arguments give the same
        // physical size on screens of different density.
        params.width = dip2px(width);
        params.height = dip2px(height);
        cameraView.setLayoutParams(params);
    }

    /**
     * 设置dialog容器的大小
     *
     * @param container 监控画面的view
     * @param width     宽度 （dp）
     * @param height    高度 （dp）
     */
    public void initDialogCarmerarContainer(View container, float width, float height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        params.width = dip2px(width);
        params.height = dip2px(height);
        container.setLayoutParams(params);
    }

    /**
     * 设置控制栏的宽度，高度自适应
     *
     * @param fragmentControllerLive 控制栏的view
     * @param width                  宽度 （dp）
     */
    public void initlayoutControllerSmall(View fragmentControllerLive, float width) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragmentControllerLive.getLayoutParams();
        params.width = dip2px(width);
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        fragmentControllerLive.setLayoutParams(params);
    }

    /**
     * 设置控制栏的宽度全屏，高度自适应
     *
     * @param fragmentControllerLive 控制栏的view
     */
    public void initlayoutControllerFull(View fragmentControllerLive) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragmentControllerLive.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        fragmentControllerLive.setLayoutParams(params);
    }

    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, stored as 26, and 100 dp at density 3.0 gives
        // 300.
        return (int) (dpValue * scale + 0.5f);
    }

}
