package com.fenrorel.phonecn.listener;

import android.view.View;

import com.fenrorel.phonecn.utils.FastClickUtils;

public abstract class OnNoFastClickListener$$CC {
	/**
	 * Drops any click that FastClickUtils flags as fast; all other clicks go on to onNoFastClick.
	 */
	public static void onClick(OnNoFastClickListener _this, View view) {
		if(!FastClickUtils.isFastClick()) {
			_this.onNoFastClick(view);
		}
	}
}
