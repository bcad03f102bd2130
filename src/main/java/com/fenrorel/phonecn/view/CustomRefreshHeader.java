/*
 * Draws a pull-down refresh header for SmartRefreshLayout with the same image behaviour as the
 * load-more footer. While the finger drags down, onMoving picks one of thirty static frames from
 * the ratio of offset to maxDragHeight. onReleased then shows an AnimationDrawable from
 * AnimationUtil until onFinish stops and discards it. The animationDrawable field carries state
 * from release to finish and is rebuilt on every refresh.
 */
package com.fenrorel.phonecn.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.animation.AnimationUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The header is its own view and changes only the background of its one ImageView child.
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    private ImageView imageView;
    /**
     * This field is set in onReleased and reset to null in onFinish; between refreshes it stays
     * null.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Both values are fractions of maxDragHeight. Frame 1 spans [0, 0.13), and each later frame up
     * to 29 spans a further 0.03, so frame 29 ends at 0.97.
     */
    private float offset_scale = 0.03f, m_offset = 0.1f;

    public CustomRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public CustomRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this setup. The child is sized in raw pixels: 100 by 63 px with 40 px
     * margins above and below, regardless of density.
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(100, 63);
        params.topMargin = 40;
        params.bottomMargin = 40;
        addView(imageView, params);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {

        // Translate makes the header slide down together with the content instead of being
        // revealed in place.
        return SpinnerStyle.Translate;

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Colours passed by the layout are ignored, because the header's look is fixed by its frames
     * and background.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        // The layout kernel draws the grey colour resource behind the header area.
        kernel.requestDrawBackgroundFor(this, getResources().getColor(R.color.oomi_background_grey));
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Only an active drag changes frames; offsets reported while the layout rebounds leave the
        // image as it is.
        if (isDragging) {
            // For example, offset 90 with maxDragHeight 200 gives 0.45, which falls in [0.43,
            // 0.46) and shows oo_loading12. A negative ratio, or NaN from 0 over 0, matches no
            // branch and keeps the previous image.
            float distance = (float) offset / maxDragHeight;
            // The else-if chain checks bands from lowest to highest, so only the first band
            // containing the ratio applies.
            if (distance >= 0.00f && distance < offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading01);
            } else if (distance >= offset_scale + m_offset && distance < 2 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading02);
            } else if (distance >= offset_scale * 2 + m_offset && distance < 3 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading03);
            } else if (distance >= offset_scale * 3 + m_offset && distance < 4 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading04);
            } else if (distance >= offset_scale * 4 + m_offset && distance < 5 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading05);
            } else if (distance >= offset_scale * 5 + m_offset && distance < 6 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading06);
            } else if (distance >= offset_scale * 6 + m_offset && distance < 7 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading07);
            } else if (distance >= offset_scale * 7 + m_offset && distance < 8 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading08);
            } else if (distance >= offset_scale * 8 + m_offset && distance < 9 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading09);
            } else if (distance >= offset_scale * 9 + m_offset && distance < 10 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading10);
            } else if (distance >= offset_scale * 10 + m_offset && distance < 11 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading11);
            } else if (distance >= offset_scale * 11 + m_offset && distance < 12 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading12);
            } else if (distance >= offset_scale * 12 + m_offset && distance < 13 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading13);
            } else if (distance >= offset_scale * 13 + m_offset && distance < 14 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading14);
            } else if (distance >= offset_scale * 14 + m_offset && distance < 15 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading15);
            } else if (distance >= offset_scale * 15 + m_offset && distance < 16 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading16);
            } else if (distance >= offset_scale * 16 + m_offset && distance < 17 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading17);
            } else if (distance >= offset_scale * 17 + m_offset && distance < 18 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading18);
            } else if (distance >= offset_scale * 18 + m_offset && distance < 19 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading19);
            } else if (distance >= offset_scale * 19 + m_offset && distance < 20 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading20);
            } else if (distance >= offset_scale * 20 + m_offset && distance < 21 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading21);
            } else if (distance >= offset_scale * 21 + m_offset && distance < 22 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading22);
            } else if (distance >= offset_scale * 22 + m_offset && distance < 23 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading23);
            } else if (distance >= offset_scale * 23 + m_offset && distance < 24 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading24);
            } else if (distance >= offset_scale * 24 + m_offset && distance < 25 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading25);
            } else if (distance >= offset_scale * 25 + m_offset && distance < 26 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading26);
            } else if (distance >= offset_scale * 26 + m_offset && distance < 27 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading27);
            } else if (distance >= offset_scale * 27 + m_offset && distance < 28 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading28);
            } else if (distance >= offset_scale * 28 + m_offset && distance < 29 * offset_scale + m_offset) {
                imageView.setBackgroundResource(R.drawable.oo_loading29);
            } else if (distance >= offset_scale * 29) {
                imageView.setBackgroundResource(R.drawable.oo_loading30);
            }
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // An animation left over from a release without a matching onFinish is reused rather than
        // replaced.
        if (animationDrawable == null) {
            animationDrawable = AnimationUtil.createOomiAnimation();
        }
        // The animation takes the place of the drag frame as the image background.
        imageView.setBackground(animationDrawable);
        // A second release does not restart an animation that is already playing.
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Nothing to do here because the animation is already running by the time the refresh animator
     * starts.
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Without a prior onReleased, the field is null and there is nothing to stop.
        if (animationDrawable != null) {
            animationDrawable.stop();
            imageView.destroyDrawingCache();
            imageView.clearAnimation();
            // After this, the next onReleased creates a new animation; until the next drag, the
            // image keeps the stopped drawable.
            animationDrawable = null;
        }

        // SmartRefreshLayout treats the result as the delay in milliseconds before closing the
        // header, so 0 closes it immediately.
        return 0;
    }

    /**
     * No state-specific behaviour is needed because the image is updated only by onMoving,
     * onReleased and onFinish.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drags are declined, so onHorizontalDrag has nothing to handle.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
