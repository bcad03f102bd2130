/*
 * Shows a grid of device kinds that can be added, one square tile per list entry. Callers set the
 * context and the list before the adapter is attached, because tile sizing, label lookup and the
 * item count all read them. onBindViewHolder picks an icon and two labels from each entry's id. It
 * stores the entry as the tile's tag and sends taps through this adapter's own onClick, which
 * passes the tagged entry to the registered listener.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.DimenUtils;

import java.util.List;

public class DevJoinOomiAdapter extends RecyclerView.Adapter<DevJoinOomiAdapter.ViewHolder> implements View.OnClickListener {
	private Context context;
	private List<UIPartConfigDetailInfo> deviceConfigDetailInfoList;

	/**
	 * Needed before any holder is created or bound, since both tile width and label strings are
	 * read through this context.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The adapter keeps this list as given, and getItemCount and binding read it directly.
	 */
	public void setDeviceConfigDetailInfoList(List<UIPartConfigDetailInfo>  deviceConfigDetailInfoList) {
		this.deviceConfigDetailInfoList = deviceConfigDetailInfoList;
	}

	/**
	 * Each tile is square, a third of the screen width less 20 px. For example, a 1080 px screen
	 * gives w = 1060 and tiles of 353 px, because integer division drops the remainder.
	 */
	@Override
	public DevJoinOomiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev_join_oomi, parent, false);
		ViewHolder holder = new ViewHolder(view);
		int width = DimenUtils.getScreenWidthPx(context);
		int w =width - 20;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width =  w / 3;
		lp.height = w / 3;
		return holder;
	}

	@Override
	public void onBindViewHolder(DevJoinOomiAdapter.ViewHolder holder, int position) {
		// Ids 1 to 13 each select a fixed icon and pair of labels. Any other id sets nothing, so
		// the views keep whatever the recycled holder last showed.
		final UIPartConfigDetailInfo info = deviceConfigDetailInfoList.get(position);
		if (info.getProId() == 1) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_cube);
			holder.textView_1.setText(context.getString(R.string.oomi));
			holder.textView_2.setText(context.getString(R.string.gateway));
		} else if (info.getProId() == 2) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_device);
			holder.textView_1.setText(context.getString(R.string.oomi));
			holder.textView_2.setText(context.getString(R.string.device));
		} else if (info.getProId() == 3) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_zwave);
			holder.textView_1.setText(context.getString(R.string.z_wave));
			holder.textView_2.setText(context.getString(R.string.device));
		} else if (info.getProId() == 4) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_thermostat);
			holder.textView_1.setText(context.getString(R.string.nest));
			holder.textView_2.setText(context.getString(R.string.thermostat));
		} else if (info.getProId() == 5) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_speaker);
			holder.textView_1.setText(context.getString(R.string.amazon));
			holder.textView_2.setText(context.getString(R.string.alexa));
		} else if (info.getProId() == 6) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_light);
			holder.textView_1.setText(context.getString(R.string.philips));
			holder.textView_2.setText(context.getString(R.string.hue_lights));
		} else if (info.getProId() == 7) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_camera);
			holder.textView_1.setText(context.getString(R.string.ez_ezviz));
			holder.textView_2.setText(context.getString(R.string.ez_camerar_init));
		}else if (info.getProId() == 8) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_music);
			holder.textView_1.setText(context.getString(R.string.music_device_wise));
			holder.textView_2.setText(context.getString(R.string.device_type_music));
		}else if (info.getProId() == 9) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_zh);
			holder.textView_1.setText(context.getString(R.string.device_zh));
			holder.textView_2.setText(context.getString(R.string.device_type_zh));
		}else if (info.getProId() == 10) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_music);
			holder.textView_1.setText(context.getString(R.string.music_device_sbk));
			holder.textView_2.setText(context.getString(R.string.device_type_music));
		}else if (info.getProId() == 11) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_music);
			holder.textView_1.setText(context.getString(R.string.music_device_hope));
			holder.textView_2.setText(context.getString(R.string.device_type_music));
		}else if (info.getProId() == 12) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_music);
			holder.textView_1.setText(context.getString(R.string.music_device_sonos));
			holder.textView_2.setText(context.getString(R.string.device_type_music));
		}else if (info.getProId() == 13) {
			holder.imageView_icon.setImageResource(R.drawable.device_add_tuya);
			holder.textView_1.setText(context.getString(R.string.tuya_device));
			holder.textView_2.setText(context.getString(R.string.device_type_tuya));
		}
		// The tag lets the single shared onClick below find which entry was tapped without
		// tracking positions.
		holder.itemView.setTag(info);
		// One listener instance, this adapter, serves every tile.
		holder.itemView.setOnClickListener(this);
	}

	@Override
	public int getItemCount() {
		return deviceConfigDetailInfoList.size();
	}

	/**
	 * Taps are ignored until a listener is set. The tag read here is the entry stored during
	 * binding.
	 */
	@Override
	public void onClick(View view) {
		if (onItemClickListener != null) {
			UIPartConfigDetailInfo configDetailInfo = (UIPartConfigDetailInfo) view.getTag();
			onItemClickListener.onClickItem(configDetailInfo);
		}
	}

	/**
	 * Receives the entry of the tapped tile.
	 */
	public interface OnItemClickListener {
		void onClickItem(UIPartConfigDetailInfo configDetailInfo);
	}

	private OnItemClickListener onItemClickListener;
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Finds the icon and two labels once per inflated view, so binding does not search the view
	 * tree again.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView textView_1, textView_2;
		ImageView imageView_icon;

		public ViewHolder(View itemView) {
			super(itemView);
			textView_1 = (TextView) itemView.findViewById(R.id.textView_1);
			textView_2 = (TextView) itemView.findViewById(R.id.textView_2);
			imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
		}
	}

}
