/*
 * Shows a small popup with two items, add room and add device. Clicking either item calls the
 * matching callback method and then dismisses the popup. The show animation scales the menu panel
 * up from its top-left corner while fading it in.
 */
package com.fenrorel.phonecn.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import com.fenrorel.phonecn.R;

public class AddRoomAndDevicePopup extends BasePopupWindow implements View.OnClickListener{
	private Activity activity;
	private OnClickAddRoomPopCallBack clickAddRoomCallBack;
	
	public AddRoomAndDevicePopup(Activity activity, OnClickAddRoomPopCallBack callBack) {
		super(activity, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.activity = activity;
		this.clickAddRoomCallBack = callBack;
		// The callback must not be null, because onClick calls it without checking.
		findViewById(R.id.pup_add_device_item).setOnClickListener(this);
		findViewById(R.id.pup_add_room_item).setOnClickListener(this);
	}

	@Override
	public View onCreatePopupView() {
		return createPopupById(R.layout.add_room_device_popup_layout);
	}

	@Override
	public View getClickToDismissView() {
		return null;
	}

	@Override
	public View initAnimView() {
		return getPopupWindowView().findViewById(R.id.pup_add_room_device_menu);
	}

	@Override
	protected Animation initShowAnimation() {
		AnimationSet set = new AnimationSet(true);
		Animation scale = getScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		set.setInterpolator(new DecelerateInterpolator());
		set.addAnimation(scale);
		set.addAnimation(getDefaultAlphaAnimation());
		return set;
	}
	
	
	public void showPopupWindow(View anchorView) {
		// Shifts the popup left by a third of its own width and up by half the anchor's height.
		// For example, a 300 px popup on a 100 px anchor gets offsets of -100 and -50.
		setOffsetX( - getWidth() / 3);
		setOffsetY(- anchorView.getHeight() /2);
		super.showPopupWindow(anchorView);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pup_add_room_item:
			clickAddRoomCallBack.clickShowRoomPup();
			dismiss();
			break;
		case R.id.pup_add_device_item:
			clickAddRoomCallBack.clickShowAddDevice();
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public interface OnClickAddRoomPopCallBack{
		void clickShowRoomPup();
		void clickShowAddDevice();
	}
}
