/*
 * Builds a looping frame animation for the loading indicator from thirty drawable resources, each
 * shown for 33 milliseconds, so one full cycle takes 30 × 33 = 990 ms. The drawables are read
 * through the Context held in the static FTManagers.context field, which must be set before the
 * first call or a NullPointerException is thrown. The returned drawable is not started: EZLoading
 * sets it as an ImageView background and then calls start() itself.
 */
package com.dalraria.util;

import android.graphics.drawable.AnimationDrawable;

import com.ezopenlibrary.R;
import com.fenrorel.Message.FTManagers;

public class EZAnimationUtil {
    /**
     * 创建循环播放的加载动画
     */

    public static AnimationDrawable createOomiAnimation() {
        // A new AnimationDrawable is built on every call, so callers never share frame state, and
        // each call fetches all thirty drawables from resources again.
        AnimationDrawable animationDrawable = new AnimationDrawable();
        // Frames play in the order they are added, oo_loading01 through oo_loading30. The second
        // argument is that frame's duration in milliseconds, so changing 33 on one line changes
        // only that frame's time on screen. Adding or removing a line changes the cycle length by
        // 33 ms.
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading01), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading02), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading03), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading04), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading05), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading06), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading07), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading08), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading09), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading10), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading11), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading12), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading13), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading14), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading15), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading16), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading17), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading18), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading19), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading20), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading21), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading22), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading23), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading24), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading25), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading26), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading27), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading28), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading29), 33);
        animationDrawable.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading30), 33);
        // With one-shot turned off the sequence returns to the first frame after the last and
        // keeps repeating until stop() is called, which EZLoading does in onDestroy. Passing true
        // would make the animation halt on the last frame after a single pass.
        animationDrawable.setOneShot(false);
        return animationDrawable;

    }


}
