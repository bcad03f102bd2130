/*
 * Fills a two-column list of device details: a label on the left chosen by the entry's id, and the
 * entry's status text on the right. The context and list must be set before the adapter is used,
 * since binding reads labels through the context and the item count is the list size. Rows get no
 * click handling.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

/**
 * Description : 设备详情有关页适配器
 */
public class DeviceAboutAdapter extends RecyclerView.Adapter<DeviceAboutAdapter.ViewHolder> {
	private Context context;
	private List<UIPartConfigDetailInfo> deviceConfigDetailInfoList;

	/**
	 * Required before binding, as every left label is read with this context.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Kept as given, and getItemCount dereferences it, so it must not be null once the adapter is
	 * attached.
	 */
	public void setDeviceConfigDetailInfoList(List<UIPartConfigDetailInfo> deviceConfigDetailInfoList) {
		this.deviceConfigDetailInfoList = deviceConfigDetailInfoList;
	}

	@Override
	public DeviceAboutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_about, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(DeviceAboutAdapter.ViewHolder holder, int position) {
		UIPartConfigDetailInfo info = deviceConfigDetailInfoList.get(position);
		// Ids 2 to 11 each map to one label. Other ids, such as 1, leave the left text as it was.
		switch (info.getProId()){
			case 2:
				holder.textView_left.setText(context.getString(R.string.device_about_manufacturer_id));
				break;
			case 3:
				holder.textView_left.setText(context.getString(R.string.device_about_hardware_version));
				break;
			case 4:
				holder.textView_left.setText(context.getString(R.string.device_about_software_version));
				break;
			case 5:
				holder.textView_left.setText(context.getString(R.string.device_about_serial_number));
				break;
			case 6:
				holder.textView_left.setText(context.getString(R.string.device_about_firmware_version));
				break;
			case 7:
				holder.textView_left.setText(context.getString(R.string.device_about_ip_address));
				break;
			case 8:
				holder.textView_left.setText(context.getString(R.string.device_about_z_wave_version));
				break;
			case 9:
				holder.textView_left.setText(context.getString(R.string.device_about_product_id));
				break;
			case 10:
				holder.textView_left.setText(context.getString(R.string.device_about_ir_version));
				break;
			case 11:
				holder.textView_left.setText(context.getString(R.string.device_about_ac_address_version));
				break;
				default:break;

		}

		// The right text changes only when both the config value and its status value exist. In
		// that case an empty or null status shows "--". When either is missing, the text is left
		// unchanged.
		if(info.getConfigValue() != null && info.getConfigValue().getStatusValue() != null){
			String status = info.getConfigValue().getStatusValue().getStatus();
			if(!TextUtils.isEmpty(status)){
				holder.textView_right.setText(status);
			}else {
				holder.textView_right.setText("--");
			}
		}


	}

	@Override
	public int getItemCount() {
		return deviceConfigDetailInfoList.size();
	}

	/**
	 * 设备有关页面ViewHolder
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView textView_left;
		TextView textView_right;

		public ViewHolder(View itemView) {
			super(itemView);

			textView_left = (TextView) itemView.findViewById(R.id.textView_left);
			textView_right = (TextView) itemView.findViewById(R.id.textView_right);
		}
	}

}
