/*
 * Anchored popup menu with four entries: device, device group, floor and room. Each entry forwards
 * to one method of the callback given at construction and then dismisses the popup.
 * onCreatePopupView inflates the layout, and the menu container is the view animated on show.
 * showPopupWindow shifts the popup relative to its anchor before handing off to the base class.
 */
package com.fenrorel.phonecn.popumenu.roomdevice;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popup.BasePopupWindow;

public class AddRoomAndDevicePopup extends BasePopupWindow implements View.OnClickListener {

    private Activity activity;
    /**
     * onClick invokes this without a null check, so the constructor must receive a non-null
     * callback.
     */
    private OnClickAddRoomPopCallBack clickAddRoomCallBack;

    public interface OnClickAddRoomPopCallBack {
        void clickShowAddDevice();

        void clickShowRoomPup();

        void clickShowAddFloor();

        void clickShowAddDeviceGroup();
    }

    public AddRoomAndDevicePopup(Activity activity, OnClickAddRoomPopCallBack clickCallBack) {
        super(activity, -2, -2);
        this.activity = activity;
        clickAddRoomCallBack = clickCallBack;
        findViewById(R.id.tvDevice).setOnClickListener(this);
        findViewById(R.id.tvFloor).setOnClickListener(this);
        findViewById(R.id.tvRoom).setOnClickListener(this);
        findViewById(R.id.tvDeviceGroup).setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.add_room_device_popup_layout);
    }

    @Override
    public View initAnimView() {
        return getPopupWindowView().findViewById(R.id.pup_add_room_device_menu);
    }

    @Override
    protected Animation initShowAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // Scales both axes from 0 to 1 around the view's own top-left corner (pivot 0,0 relative
        // to self), so the menu grows out of that corner while the alpha animation fades it in.
        set.addAnimation(getScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(getDefaultAlphaAnimation());
        return set;
    }

    @Override
    public void showPopupWindow(View anchorView) {
        // The offsets must be set before calling super so they apply to this showing. Example: a
        // popup width of 300 gives offsetX -100, and an anchor height of 45 gives offsetY -4,
        // because integer division truncates toward zero.
        setOffsetX(-(getWidth() / 3));
        setOffsetY(-anchorView.getHeight() / 10);
        super.showPopupWindow(anchorView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDevice:
                clickAddRoomCallBack.clickShowAddDevice();
                dismiss();
                break;
            case R.id.tvDeviceGroup:
                clickAddRoomCallBack.clickShowAddDeviceGroup();
                dismiss();
                break;
            case R.id.tvFloor:
                clickAddRoomCallBack.clickShowAddFloor();
                dismiss();
                break;
            case R.id.tvRoom:
                clickAddRoomCallBack.clickShowRoomPup();
                dismiss();
                break;
            // Any other clicked id is ignored and the popup stays open.
            default:
                break;
        }
    }
}
