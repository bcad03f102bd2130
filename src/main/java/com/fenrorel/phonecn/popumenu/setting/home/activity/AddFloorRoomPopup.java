/*
 * Shows a small popup, anchored to a view, with two choices: add a floor or add a room. A tap is
 * forwarded to the OnClickAddRoomPopCallBack given at construction, and the popup then dismisses
 * itself. It inflates add_floor_room_pop_layout, sizes itself to its content, and animates in with
 * a scale and a fade. Before showing, it shifts itself left and up relative to the anchor.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popup.BasePopupWindow;

public class AddFloorRoomPopup extends BasePopupWindow implements View.OnClickListener {

    private OnClickAddRoomPopCallBack clickAddRoomCallBack;

    /**
     * callBack must not be null, because both click branches call it without a check.
     */
    AddFloorRoomPopup(Activity context, OnClickAddRoomPopCallBack callBack) {
        super(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        clickAddRoomCallBack = callBack;
        findViewById(R.id.tvFloor).setOnClickListener(this);
        findViewById(R.id.tvRoom).setOnClickListener(this);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.add_floor_room_pop_layout);
    }

    @Override
    public View initAnimView() {
        return getPopupWindowView().findViewById(R.id.pup_add_room_device_menu);
    }

    @Override
    protected Animation initShowAnimation() {
        // The true flag makes both the scale and the fade share the set's decelerating
        // interpolator.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(getScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.0F, 1, 0.0F));
        set.addAnimation(getDefaultAlphaAnimation());
        return set;
    }

    @Override
    public void showPopupWindow(View anchorView) {
        // Shifts the popup left by a third of its width and up by a tenth of the anchor's height,
        // using integer division: a width of 300 and an anchor height of 48 give offsets of -100
        // and -4.
        setOffsetX(-(getWidth() / 3));
        setOffsetY((-(anchorView.getHeight() / 10)));
        super.showPopupWindow(anchorView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // In each branch the callback runs first and dismiss follows.
            case R.id.tvFloor:
                clickAddRoomCallBack.clickShowAddFloor();
                dismiss();
                break;
            case R.id.tvRoom:
                clickAddRoomCallBack.clickShowRoomPup();
                dismiss();
                break;
        }

    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    public interface OnClickAddRoomPopCallBack{
        void clickShowRoomPup();

        void clickShowAddFloor();
    }
}
