/*
 * Hides views one after another with their disappear animations, then tells a listener.
 * startDisappear posts message 0, handleMessage starts animation what on view what, and
 * onAnimationEnd makes that view invisible and posts the next index. After the last one, it calls
 * allViewDisappeared on the context if the context implements NotifyDisappearListener.
 */
package com.fenrorel.launcher.login.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public class NotifyDisappear extends Handler implements AnimationListener {
	private Animation[] disappear;
	private View[] view;
	private NotifyDisappearListener notifyDisappearListener;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (view != null) {
			view[msg.what].startAnimation(disappear[msg.what]);
		}
	};

	/**
	 * Nothing is stored when any argument is null, which also leaves the listener unset.
	 */
	public NotifyDisappear(Context context, Animation[] disappear, View[] view) {
		if (context != null && disappear != null && view != null) {
			this.disappear = disappear;
			this.view = view;

			for (int i = 0; i < disappear.length; i++) {
				disappear[i].setAnimationListener(this);
			}
			if (context instanceof NotifyDisappearListener) {
				notifyDisappearListener = (NotifyDisappearListener) context;
			}
		}

	}

	public void startDisappear() {
		this.sendEmptyMessage(0);
	}

	/**
	 * View Visibility.
	 */
	public static void setViewVisible(View[] mView) {
		// Decides from the first view alone, treating GONE and INVISIBLE alike; the array must not
		// be empty.
		if (mView[0].getVisibility() == View.GONE
				|| mView[0].getVisibility() == View.INVISIBLE) {
			for (int i = 0; i < mView.length; i++) {
				mView[i].setVisibility(View.VISIBLE);
			}
		}
	}

	/** View Invisible.*/
	public static void setViewInvisible(View[] mView) {
		if (mView[0].getVisibility() == View.VISIBLE)
			for (int i = 0; i < mView.length; i++) {
				mView[i].setVisibility(View.INVISIBLE);
			}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		for (int i = 0; i < disappear.length; i++) {
			if (animation.equals(disappear[i])) {
				view[i].setVisibility(View.INVISIBLE);
				if (i < disappear.length - 1) {
					this.sendEmptyMessage(i + 1);
				}
				// Only the last index triggers the callback, so it fires once per run, for example
				// after animation 2 of three.
				if (i == disappear.length - 1&&notifyDisappearListener != null){
					notifyDisappearListener.allViewDisappeared();
				}
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	public interface NotifyDisappearListener {
		public void allViewDisappeared();
	}

}
