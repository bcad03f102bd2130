/*
 * Reveals views one after another. startAppear posts message 0, handleMessage starts animation
 * what on view what, and onAnimationEnd shows that view and posts the next index. The two arrays
 * are matched by index.
 */
package com.fenrorel.launcher.login.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public class NotifyAppear extends Handler implements AnimationListener {
	private View[] view;
	private Animation[] appear;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (view != null) {
			view[msg.what].startAnimation(appear[msg.what]);
		}
	};

	/**
	 * With a null array nothing is stored or registered, so handleMessage does nothing.
	 */
	public NotifyAppear(Animation appear[], View view[]) {
		if (appear != null && view != null) {
			this.view = view;
			this.appear = appear;

			for (int i = 0; i < appear.length; i++) {
				appear[i].setAnimationListener(this);
			}
		}

	}

	public void startAppear() {
		this.sendEmptyMessage(0);
	}

	/**
	 * View Visibility.
	 */
	public static void setViewVisible(View[] mView) {
		// Only the first view's state is checked, and an empty array throws.
		if (mView[0].getVisibility() == View.INVISIBLE) {
			for (int i = 0; i < mView.length; i++) {
				mView[i].setVisibility(View.VISIBLE);
			}
		}
	}

	/** Hides the views (INVISIBLE).
	 **/
	public static void setViewGone(View[] mView) {
		if (mView[0].getVisibility() == View.VISIBLE)
			for (int i = 0; i < mView.length; i++) {
				mView[i].setVisibility(View.INVISIBLE);
			}
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// With three animations, ending 0 posts 1, ending 1 posts 2, and ending 2 stops the chain.
		for (int i = 0; i < appear.length; i++) {
			if (animation.equals(appear[i])) {
				view[i].setVisibility(View.VISIBLE);
				if (i < appear.length - 1) {
					this.sendEmptyMessage(i + 1);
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

}
