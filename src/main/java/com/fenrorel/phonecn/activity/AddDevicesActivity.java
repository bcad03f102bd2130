/*
 * Hosts the add-device screen. onCreate inflates a title bar, puts an AddDevicesFragment into its
 * container and forwards clicks on the back and add-room buttons to the registered listener. Other
 * code can change the title and the add-room button through the two setters.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.fragment.AddDevicesFragment;

public class AddDevicesActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private ImageView addRoomBtn;
    private OnAddDeviceButtonClickListener clickListener;

    /**
     * Only one listener is kept, so each call replaces the previous one.
     */
    public void setOnAddDeviceButtonClickListener(OnAddDeviceButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devices_layout);
        titleText = (TextView) findViewById(R.id.device_title_display);
        findViewById(R.id.add_device_page_back).setOnClickListener(this);
        addRoomBtn = (ImageView) findViewById(R.id.add_new_room_btn);
        addRoomBtn.setOnClickListener(this);

        addFragment(R.id.add_oomi_device_fragment, new AddDevicesFragment());
    }


    /**
     * A null title is ignored and the current text stays.
     */
    public void setAddDeviceTitle(String text) {
        if (text != null) {
            titleText.setText(text);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the button still takes up its space in the title bar.
     */
    public void setAddRoomButtonDisplay(boolean b) {
        if (addRoomBtn != null) {
            if (b) {
                addRoomBtn.setVisibility(View.VISIBLE);
            } else {
                addRoomBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back and add-room buttons share this handler, so the listener must tell them apart
        // by the view it gets; clicks are dropped while no listener is set.
        if (clickListener != null) {
            clickListener.addDeviceButtonClick(v);
        }
    }


    public interface OnAddDeviceButtonClickListener {
        void addDeviceButtonClick(View view);
    }
}
