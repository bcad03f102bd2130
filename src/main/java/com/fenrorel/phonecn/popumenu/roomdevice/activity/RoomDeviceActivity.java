/*
 * Hosts RoomAndDevicesFragmentV2 under a header with back, add-device and edit buttons. Every
 * click on those buttons is forwarded to one listener set through setOnRoomDeviceButtonListener.
 * The activity handles none of them itself, so until a listener is set, the buttons do nothing,
 * back included.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.os.Bundle;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.fragment.RoomAndDevicesFragmentV2;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

public class RoomDeviceActivity extends BaseActivity implements View.OnClickListener {
    private OnRoomDeviceButtonListener buttonListener;

    public void setOnRoomDeviceButtonListener(OnRoomDeviceButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_device_layout);
        //add this activity to manager
        ActivityManager.addActivity(this);
        findViewById(R.id.room_device_back).setOnClickListener(this);
        findViewById(R.id.room_device_add_device_btn).setOnClickListener(this);
        findViewById(R.id.room_device_edit_btn).setOnClickListener(this);

        // Leftover fragments are cleared before a fresh RoomAndDevicesFragmentV2 is added to the
        // container.
        FragmentUtil.clearFragments(getSupportFragmentManager());
        addFragment(R.id.add_room_device_fragment, new RoomAndDevicesFragmentV2());

    }

    @Override
    protected void reInitView() {

    }

    public interface OnRoomDeviceButtonListener {
        void clickRoomDeviceButton(View view);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set; the listener tells the three buttons apart
        // by the clicked view.
        if (buttonListener != null) {
            buttonListener.clickRoomDeviceButton(v);
        }
    }

}
