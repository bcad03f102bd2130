package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

/**
 * Tells the user that a room cannot be removed while it still holds devices.
 */
public class RoomExistDeviceDialog extends BaseDialog implements View.OnClickListener {

    @Override
    protected View initView() {
        View rootView = View.inflate(getActivity(), R.layout.dialog_room_exist_device_layout, null);
        rootView.findViewById(R.id.room_exist_device_ok).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
