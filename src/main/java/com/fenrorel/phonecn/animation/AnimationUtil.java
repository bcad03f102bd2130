/*
 * Builds a looping frame animation from thirty drawables, oo_loading01 through oo_loading30, in
 * that order, each shown for 33 ms. The resources come from the application context held in the
 * static FTManagers.context, so that field must be set before any call.
 */
package com.fenrorel.phonecn.animation;

import android.graphics.drawable.AnimationDrawable;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.phonecn.R;

public class AnimationUtil {



    /**
     * Each call creates a new AnimationDrawable and loads all thirty drawables again, so separate
     * callers never share frame state. One cycle lasts 30 × 33 = 990 ms, which is about 30 frames
     * per second. The result does not run by itself: the caller must set it on a view and call
     * start().
     */
    public static AnimationDrawable createOomiAnimation() {
        AnimationDrawable phoneAnimation = new AnimationDrawable();
        // Frames play in the order they are added, so this sequence sets the on-screen order. The
        // application context is used so the drawables are not tied to an activity.
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading01), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading02), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading03), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading04), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading05), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading06), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading07), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading08), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading09), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading10), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading11), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading12), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading13), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading14), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading15), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading16), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading17), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading18), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading19), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading20), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading21), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading22), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading23), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading24), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading25), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading26), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading27), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading28), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading29), 33);
        phoneAnimation.addFrame(FTManagers.context.getApplicationContext().getResources().getDrawable(R.drawable.oo_loading30), 33);
        // With one-shot disabled, frame 30 wraps back to frame 1 until stop() is called.
        phoneAnimation.setOneShot(false);
        return phoneAnimation;
    }
}
