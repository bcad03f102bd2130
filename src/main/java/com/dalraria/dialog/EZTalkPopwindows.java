/*
 * Shows a centred, focusable popup over an activity with a looping four-frame talk animation, and
 * tells an optional callback when it is dismissed. showPopwindows builds the popup and starts the
 * animation after the image's first layout. closePopwindows dismisses it, and the dismiss listener
 * stops the animation and clears the popup and drawable references. The AnimationDrawable is built
 * once and cached in mAnimation, so later shows reuse the same frames.
 */
package com.dalraria.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ezopenlibrary.R;

public class EZTalkPopwindows {
    private AnimationDrawable animationDrawable;
    private PopupWindow talkPopupWindow;
    private EZTalkPopwindowsImp ezTalkPopwindowsImp;
    /**
     * Cache for createOomiAnimation. animationDrawable is set to null on dismiss, but this field
     * keeps the instance, so the next show reuses it.
     */
    private AnimationDrawable mAnimation;

    public EZTalkPopwindows(EZTalkPopwindowsImp ezTalkPopwindowsImp) {
        this.ezTalkPopwindowsImp = ezTalkPopwindowsImp;
    }

    public void showPopwindows(final Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup vgPop = (ViewGroup) inflater.inflate(R.layout.ez_talk_dialog, null,true);
        final ImageView img_talk = (ImageView) vgPop.findViewById(R.id.img_talk);
        animationDrawable = createOomiAnimation(activity);
        img_talk.setImageDrawable(animationDrawable);
        talkPopupWindow = new PopupWindow(vgPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        talkPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        talkPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (ezTalkPopwindowsImp != null) ezTalkPopwindowsImp.eZTalkPopwindowsDismiss();
                if (animationDrawable != null) {
                    if (img_talk != null) {
                        img_talk.destroyDrawingCache();
                        img_talk.clearAnimation();
                    }
                    animationDrawable.stop();
                    // Only the field is cleared; the drawable itself stays cached in mAnimation.
                    animationDrawable = null;
                }
                talkPopupWindow = null;
            }
        });
        try {
            // A failed show is only printed; the popup object stays in place, so closePopwindows
            // can still call dismiss on it.
            talkPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Starting waits for the image's first global layout, after which the listener removes
        // itself so the animation starts once per show.
        img_talk.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                animationDrawable.start();
                img_talk.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void closePopwindows() {
        // Does nothing when no popup exists, either before the first show or after a dismiss has
        // cleared the field.
        if (talkPopupWindow != null) {
            try {
                talkPopupWindow.dismiss();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public AnimationDrawable createOomiAnimation(Activity activity){
        // Frames load from the first activity passed in; later calls ignore their activity
        // argument and return the cached drawable.
        if (mAnimation == null) {
            mAnimation = new AnimationDrawable();
            mAnimation.addFrame(activity.getResources().getDrawable(R.drawable.talk_1),400);//图标显示时间 400毫秒
            mAnimation.addFrame(activity.getResources().getDrawable(R.drawable.talk_2),400);
            mAnimation.addFrame(activity.getResources().getDrawable(R.drawable.talk_3),400);
            mAnimation.addFrame(activity.getResources().getDrawable(R.drawable.talk_4),400);
            mAnimation.setOneShot(false);
        }
        return mAnimation;
    }

    public interface EZTalkPopwindowsImp {
        void eZTalkPopwindowsDismiss();
    }
}
