/*
 * Shows the summary screen of the gateway update flow. It has three tappable rows for home, floor
 * and room, labelled with the current home and floor names from the activity-scoped
 * GatewaysViewModel. A description line is filled in asynchronously with the number of devices
 * that UpdateGatewaysUtil.getDeviceInfoList reports. Tapping a row marks only that row as selected
 * and pushes the matching selection fragment onto the host UpdateGatewaysActivity. The view model
 * must already hold a current home and a current floor when the view is created, because both are
 * read directly.
 */
package com.fenrorel.phonecn.init.updategateaways;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.init.updategateaways.util.UpdateGatewaysUtil;

public class QuickConnectFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "QUICK_CONNECT";
    private UpdateGatewaysActivity ugActivity;
    private ConstraintLayout homeConnect, floorConnect, roomConnect;
    private TextView tvDesc, tvFloorHome, tvRoomFloor;
    private GatewaysViewModel gatewaysViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be an UpdateGatewaysActivity; any other host
        // fails here with a ClassCastException.
        ugActivity = (UpdateGatewaysActivity) getActivity();
        // Scoping the view model to the activity lets every fragment in the flow share one
        // instance, so choices made on the select screens are visible here.
        gatewaysViewModel = ViewModelProviders.of(ugActivity).get(GatewaysViewModel.class);
    }

    @Override
    protected View initView() {
        return View.inflate(ugActivity, R.layout.fragment_quick_connect, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This screen hides the host's back control, while the select fragments call showBack when
        // they appear.
        ugActivity.hideBack();
        tvDesc = view.findViewById(R.id.quick_connect_desc);
        tvFloorHome = view.findViewById(R.id.quick_connect_floor_home);
        tvRoomFloor = view.findViewById(R.id.quick_connect_room_floor);
        homeConnect = view.findViewById(R.id.quick_connect_home);
        floorConnect = view.findViewById(R.id.quick_connect_floor);
        roomConnect = view.findViewById(R.id.quick_connect_room);

        tvFloorHome.setText(gatewaysViewModel.getCurrentHome().getName());
        // For example, home "Home A" and floor "Floor 1" give "Home A Floor 1".
        String name = gatewaysViewModel.getCurrentHome().getName() + " " + gatewaysViewModel.getCurrentFloor().getName();
        tvRoomFloor.setText(name);

        homeConnect.setOnClickListener(this);
        floorConnect.setOnClickListener(this);
        roomConnect.setOnClickListener(this);

        // The text is set later, when the callback delivers the list; three devices pass 3 as the
        // format argument of update_gateway_desc.
        UpdateGatewaysUtil.getDeviceInfoList(
                list -> tvDesc.setText(getString(R.string.update_gateway_desc, list.size())));
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through and do nothing.
        switch (view.getId()) {
            case R.id.quick_connect_home:
                changeSelectStatus(SelectHomeFragment.TAG);
                ugActivity.addFragment(new SelectHomeFragment(), SelectHomeFragment.TAG);
                break;
            case R.id.quick_connect_floor:
                changeSelectStatus(SelectFloorFragment.TAG);
                ugActivity.addFragment(new SelectFloorFragment(), SelectFloorFragment.TAG);
                break;
            case R.id.quick_connect_room:
                // The literal "ROOM" serves as the room tag; it must match the case in
                // changeSelectStatus and the tag SelectFloorFragment uses.
                changeSelectStatus("ROOM");
                ugActivity.addFragment(new SelectRoomFragment(), "ROOM");
                break;
        }
    }

    /**
     * Clears all three rows first, so at most one row is selected at a time; an unknown tag leaves
     * every row unselected.
     */
    private void changeSelectStatus(String tag) {
        resetSelectStatus();
        switch (tag) {
            case SelectHomeFragment.TAG:
                homeConnect.setSelected(true);
                break;
            case SelectFloorFragment.TAG:
                floorConnect.setSelected(true);
                break;
            case "ROOM":
                roomConnect.setSelected(true);
                break;
        }
    }

    private void resetSelectStatus() {
        homeConnect.setSelected(false);
        floorConnect.setSelected(false);
        roomConnect.setSelected(false);
    }
}
