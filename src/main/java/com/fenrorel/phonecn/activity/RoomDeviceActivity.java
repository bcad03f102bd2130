/*
 * Hosts RoomAndDevicesFragment in its container and forwards clicks on the back, add-device and
 * edit buttons to one listener registered through setOnRoomDeviceButtonListener.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.fragment.RoomAndDevicesFragment;

public class RoomDeviceActivity extends BaseActivity implements View.OnClickListener {

    private OnRoomDeviceButtonListener buttonListener;
    public interface OnRoomDeviceButtonListener{
        void clickRoomDeviceButton(View view);
    }

    /**
     * Only one listener is kept; a later registration replaces the earlier one.
     */
    public void setOnRoomDeviceButtonListener(OnRoomDeviceButtonListener listener){
        this.buttonListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_device_layout);
        findViewById(R.id.room_device_back).setOnClickListener(this);
        findViewById(R.id.room_device_add_device_btn).setOnClickListener(this);
        findViewById(R.id.room_device_edit_btn).setOnClickListener(this);
        addFragment(R.id.add_room_device_fragment,new RoomAndDevicesFragment());
    }

    @Override
    protected void reInitView(){

    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is registered are dropped, including the back
        // button, which has no handling of its own here.
        if(this.buttonListener != null){
            buttonListener.clickRoomDeviceButton(view);
        }
    }

}
