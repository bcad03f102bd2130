/*
 * Builds the device settings list. Most entries are plain text rows, while ids 9, 18 and 19 are
 * rows with a switch. getItemViewType picks the row kind from the entry id, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder sets labels, status text or switch state.
 * Text rows report taps through onClick. Switch rows report through onCheckedChanged, which first
 * writes the new state back into the entry as "1" or "0" and then notifies the listener. The
 * context comes from the constructor, and setConfigList must be called before the list is shown.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.StatusValueContentInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

/**
 * Description :设备详情设置页适配器
 */
public class DeviceSettingsAdapter extends RecyclerView.Adapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Context context;
	private List<UIPartConfigDetailInfo> configList;

	/**
	 * View type for plain label-and-status rows.
	 */
	public final static int TYPE_TEXT = 0;

	/**
	 * View type for rows with a switch, returned for ids 9, 18 and 19.
	 */
	public final static int TYPE_SWITCH_BUTTON = 1;

	public DeviceSettingsAdapter(Context context) {
		this.context = context;
	}

	public void setConfigList(List<UIPartConfigDetailInfo> configList) {
		this.configList = configList;
	}

	/**
	 * The layout is chosen by the type that getItemViewType returned for the same position.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_TEXT) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_text, parent, false);
			return new TextViewHolder(view);
		} else if (viewType == TYPE_SWITCH_BUTTON) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_text_switchbutton, parent, false);
			return new TextSwitchButtonViewHolder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final UIPartConfigDetailInfo info = configList.get(position);
		if (holder instanceof TextViewHolder) {
			TextViewHolder textViewHolder = (TextViewHolder) holder;
			int proId = info.getProId();
			// Ids without a case, such as 1 or 27, leave the left label as it was.
			switch (proId) {
				case 2:
					textViewHolder.textView_left.setText(context.getString(R.string.add_device_change_name));
					break;
				case 3:
					textViewHolder.textView_left.setText(context.getString(R.string.scene_change_icon));
					break;
				case 4:
					textViewHolder.textView_left.setText(context.getString(R.string.add_device_change_room));
					break;
				case 5:
					textViewHolder.textView_left.setText(context.getString(R.string.cooldown_period));
					break;
				case 6:
					textViewHolder.textView_left.setText(context.getString(R.string.record_camera_mode));
					break;
				case 7:
					textViewHolder.textView_left.setText(context.getString(R.string.video_saving_mode));
					break;
				case 8:
					textViewHolder.textView_left.setText(context.getString(R.string.sensor_calibration));
					break;
				case 10:
					textViewHolder.textView_left.setText(context.getString(R.string.preset_modes));
					break;
				case 11:
					textViewHolder.textView_left.setText(context.getString(R.string.curtain_direction));
					break;
				case 12:
					textViewHolder.textView_left.setText(context.getString(R.string.rescan_endpoints));
					break;
				case 13:
					textViewHolder.textView_left.setText(context.getString(R.string.customize_buttons));
					break;
				case 14:
					textViewHolder.textView_left.setText(context.getString(R.string.sounds_setting));
					break;
				case 15:
					textViewHolder.textView_left.setText(context.getString(R.string.db_clean_key_info));
					break;
				case 16:
					textViewHolder.textView_left.setText(context.getString(R.string.siren_set_security_sound));
					break;
				case 17:
					textViewHolder.textView_left.setText(context.getString(R.string.edit_widgets));
					break;
				case 20:
					textViewHolder.textView_left.setText(context.getString(R.string.add_device_remove));
					break;
				case 21:
					textViewHolder.textView_left.setText(context.getString(R.string.check_device_online));
					break;
				case 22:
					textViewHolder.textView_left.setText(context.getString(R.string.add_device_force_remove));
					break;
				case 23:
					textViewHolder.textView_left.setText(context.getString(R.string.deputy_control_config));
					break;
				case 24:
					textViewHolder.textView_left.setText(context.getString(R.string.dg_change_name));
					break;
				case 25:
					textViewHolder.textView_left.setText(context.getString(R.string.dg_edit));
					break;
				case 26:
					textViewHolder.textView_left.setText(context.getString(R.string.dg_remove));
					break;

				default:
					break;
			}

			// Text rows require every entry to carry a config value, since it is read here without
			// a check. The right text is the status string, or empty when there is no status
			// value.
			if (info.getConfigValue().getStatusValue() != null) {
				textViewHolder.textView_right.setText(info.getConfigValue().getStatusValue().getStatus());
			} else {
				textViewHolder.textView_right.setText("");
			}

			// Hides the divider under the last row only.
			if (position == configList.size() - 1) {
				textViewHolder.line.setVisibility(View.GONE);
			} else {
				textViewHolder.line.setVisibility(View.VISIBLE);
			}

			// The tag and the shared listener let onClick recover this row's entry.
			holder.itemView.setTag(info);
			holder.itemView.setOnClickListener(this);

		} else if (holder instanceof TextSwitchButtonViewHolder) {
			TextSwitchButtonViewHolder switchHolder = (TextSwitchButtonViewHolder) holder;
			// A default title, replaced below for ids 9, 18 and 19.
			switchHolder.textView.setText(context.getString(R.string.hide_or_show));
			// The listener is removed before setChecked so that restoring the stored state during
			// binding does not run onCheckedChanged. That would rewrite the entry's status and
			// notify the listener as if the user had toggled it.
			switchHolder.switch_button.setOnCheckedChangeListener(null);
			// The entry that onCheckedChanged will update when this switch is toggled.
			switchHolder.switch_button.setTag(info);
			switchHolder.switch_button.setBackColorRes(R.color.custom_back_color);
			switchHolder.switch_button.setThumbColorRes(R.color.custom_thumb_color);
			int proId = info.getProId();
			switch (proId) {
				case 9:
					switchHolder.textView.setText(context.getString(R.string.watersensor_dialog_title));
					if (info.getConfigValue().getStatusValue() != null && info.getConfigValue().getStatusValue().getStatus() != null) {
						// The status is parsed as a double and truncated, so a stored "1" or "1.0"
						// both give 1 before the comparison. A status that is not a number throws
						// NumberFormatException.
						int status = Double.valueOf(info.getConfigValue().getStatusValue().getStatus()).intValue();
						switchHolder.switch_button.setChecked(status == ConstantUtils.TRUE_INT ? true : false);
					}

					break;
				case 18:
					switchHolder.textView.setText(context.getString(R.string.device_notification));
					if (info.getConfigValue().getStatusValue() != null && info.getConfigValue().getStatusValue().getStatus() != null) {
						int status = Double.valueOf(info.getConfigValue().getStatusValue().getStatus()).intValue();
						switchHolder.switch_button.setChecked(status == ConstantUtils.TRUE_INT ? true : false);
					}
					break;
				case 19:
					switchHolder.textView.setText(context.getString(R.string.device_detail_hide_or_show));
					if (info.getConfigValue().getStatusValue() != null && info.getConfigValue().getStatusValue().getStatus() != null) {
						int status = Double.valueOf(info.getConfigValue().getStatusValue().getStatus()).intValue();
						// This row is checked when the status equals FALSE_INT, the reverse of ids
						// 9 and 18.
						switchHolder.switch_button.setChecked(status == ConstantUtils.FALSE_INT ? true : false);
					}
					break;
				default:
					break;
			}

			// Reattached only after the state is restored, so later user toggles are reported.
			switchHolder.switch_button.setOnCheckedChangeListener(this);
			if (position == configList.size() - 1) {
				switchHolder.line.setVisibility(View.GONE);
			} else {
				switchHolder.line.setVisibility(View.VISIBLE);
			}

		}


	}

	@Override
	public int getItemCount() {
		return configList.size();
	}

	/**
	 * Uses the same ids as the switch cases in onBindViewHolder. The two must stay in step, or a
	 * switch id would be bound as a text row with no label.
	 */
	@Override
	public int getItemViewType(int position) {
		Integer proId = configList.get(position).getProId();
		if (proId == 18 || proId == 19 || proId == 9) {
			return TYPE_SWITCH_BUTTON;
		} else {
			return TYPE_TEXT;
		}
	}

	/**
	 * Taps are ignored while no listener is set. The tag is the entry stored during binding.
	 */
	@Override
	public void onClick(View view) {
		if (onItemClickListener != null) {
			UIPartConfigDetailInfo configDetailInfo = (UIPartConfigDetailInfo) view.getTag();
			onItemClickListener.onItemClick(configDetailInfo);
		}
	}

	/**
	 * onItemClick serves text rows. onCheckedChanged receives a switch row's entry after its
	 * status has been updated.
	 */
	public interface OnItemClickListener {
		void onItemClick(UIPartConfigDetailInfo configDetailInfo);

		void onCheckedChanged(UIPartConfigDetailInfo configDetailInfo);
	}

	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * With no listener set, a toggle changes nothing in the entry. Otherwise checked writes "1"
	 * and unchecked writes "0" into the entry's status value before the listener runs, so the
	 * listener sees the entry as it now stands.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		if (onItemClickListener != null) {
			UIPartConfigDetailInfo configDetailInfo = (UIPartConfigDetailInfo) compoundButton.getTag();
			StatusValueContentInfo statusValue = configDetailInfo.getConfigValue().getStatusValue();
			if (b == true) {
				statusValue.setStatus("1");
			} else {
				statusValue.setStatus("0");
			}
			onItemClickListener.onCheckedChanged(configDetailInfo);
		}
	}

	/**
	 * 普通类型ViewHolder
	 */
	static class TextViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout layout_item;
		private TextView textView_left;
		private TextView textView_right;
		private View line;

		public TextViewHolder(View itemView) {
			super(itemView);
			layout_item = (RelativeLayout) itemView.findViewById(R.id.layout_item);
			textView_left = (TextView) itemView.findViewById(R.id.textView_left);
			textView_right = (TextView) itemView.findViewById(R.id.textView_right);
			line = itemView.findViewById(R.id.line);
		}
	}

	/**
	 * 带开关类型ViewHolder
	 */
	static class TextSwitchButtonViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout layout_item;
		private TextView textView;
		private SwitchButton switch_button;
		private View line;


		public TextSwitchButtonViewHolder(View itemView) {
			super(itemView);
			layout_item = (RelativeLayout) itemView.findViewById(R.id.layout_item);
			textView = (TextView) itemView.findViewById(R.id.customize_title);
			switch_button = (SwitchButton) itemView.findViewById(R.id.switch_button);
			line = itemView.findViewById(R.id.line);

		}
	}

}
