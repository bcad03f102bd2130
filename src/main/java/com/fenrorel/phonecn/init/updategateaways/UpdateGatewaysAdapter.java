/*
 * Lists the gateways to be updated, reading them from the shared GatewaysViewModel instead of
 * keeping its own copy. getItemCount re-reads the model's device list whenever RecyclerView asks,
 * and onBindViewHolder indexes into that cached reference. setGatewaysViewModel must be called
 * before the adapter is attached, because getItemCount dereferences the model.
 */
package com.fenrorel.phonecn.init.updategateaways;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;

import java.util.ArrayList;
import java.util.List;

public class UpdateGatewaysAdapter extends RecyclerView.Adapter<UpdateGatewaysAdapter.ViewHolder> {

    private GatewaysViewModel gatewaysViewModel;
    /**
     * This starts empty and is replaced by the model's list on each getItemCount call.
     */
    private List<DeviceInfo> deviceInfoList = new ArrayList<>();
    private Context context;

    public UpdateGatewaysAdapter(Context context) {
        this.context = context;
    }

    public void setGatewaysViewModel(GatewaysViewModel gatewaysViewModel) {
        this.gatewaysViewModel = gatewaysViewModel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_update_gateway,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceInfo deviceInfo = deviceInfoList.get(position);
        String deviceName = deviceInfo.getDeviceName();
        holder.deviceName.setText(deviceName);
        String model = deviceInfo.getModel();
        // FT101 gets the cube icon and FT136 the hube icon. Any other model leaves the ImageView
        // as it already was.
        if ("FT101".equals(model)){
            holder.deviceIcon.setImageResource(R.drawable.update_gateway_cube);
        }else if ("FT136".equals(model)){
            holder.deviceIcon.setImageResource(R.drawable.update_gateway_hube);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        deviceInfoList = gatewaysViewModel.getDeviceInfoList();
        return deviceInfoList == null ? 0 :deviceInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView deviceIcon;
        TextView deviceName;
        public ViewHolder(View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.gateway_icon);
            deviceName = itemView.findViewById(R.id.gateway_name);
        }
    }
}
