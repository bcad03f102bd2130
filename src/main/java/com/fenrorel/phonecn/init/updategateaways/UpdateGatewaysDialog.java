/*
 * Dialog that states how many gateways need updating and lists them with UpdateGatewaysAdapter,
 * both taken from the activity-scoped GatewaysViewModel. Its one button restarts the flow at home
 * selection: it clears the activity's back stack, pushes SelectHomeFragment and dismisses itself.
 */
package com.fenrorel.phonecn.init.updategateaways;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.mainpage.arm.ItemDecorationDivider20pix;

public class UpdateGatewaysDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvDesc;
    private RecyclerView rlvGateway;
    private TextView tvSet;

    private UpdateGatewaysAdapter adapter;
    private UpdateGatewaysActivity ugActivity;
    private GatewaysViewModel gatewaysViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The dialog must be hosted by UpdateGatewaysActivity, or this cast fails.
        ugActivity = (UpdateGatewaysActivity) getActivity();
        gatewaysViewModel = ViewModelProviders.of(ugActivity).get(GatewaysViewModel.class);
    }

    @Override
    protected View initView() {
        // This relies on ugActivity, which onAttach sets before the view is created.
        return View.inflate(ugActivity, R.layout.dialog_update_gateaways,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDesc = view.findViewById(R.id.update_gateway_desc);
        rlvGateway = view.findViewById(R.id.update_gateway_rlv);
        tvSet = view.findViewById(R.id.update_gateway_set);
        tvSet.setOnClickListener(this);

        // size() is called directly, so the device list must already be set. Three devices, for
        // example, pass 3 into update_gateway_desc.
        int total = gatewaysViewModel.getDeviceInfoList().size();
        tvDesc.setText(getString(R.string.update_gateway_desc,total));

        adapter = new UpdateGatewaysAdapter(ugActivity);
        adapter.setGatewaysViewModel(gatewaysViewModel);
        rlvGateway.setLayoutManager(new LinearLayoutManager(ugActivity));
        rlvGateway.addItemDecoration(new ItemDecorationDivider20pix());
        rlvGateway.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The back stack is cleared before SelectHomeFragment is added, so the home step is not
        // stacked above the welcome step.
        ugActivity.clearBackStack();
        ugActivity.addFragment(new SelectHomeFragment(),"HOME");
        dismiss();
    }
}
