/*
 * Highlights a chosen view with a ripple colour while an animation runs and clears its background
 * when the animation ends; setClickView must be called before the animation starts.
 */
package com.fenrorel.phonecn.popumenu.scenes.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.fenrorel.phonecn.R;

public class CustomAnimatorListenerAdapter extends AnimatorListenerAdapter {
    private View clickView;

    public void setClickView(View clickView) {
        this.clickView = clickView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        clickView.setBackgroundResource(0);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        clickView.setBackgroundResource(R.color.ksw_md_ripple_normal);
    }
}
