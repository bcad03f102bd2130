/*
 * Shows a short list of device detail rows, keeping only entries whose id is 8 to 12.
 * setConfigList filters incoming entries into the adapter's own list, and that list drives both
 * the item count and each row's binding. Each row holder reads its entry by position, sets a label
 * by id, shows a value for some ids, hides the divider on the last row and forwards taps with the
 * entry to the listener.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Starts empty and grows only through setConfigList, so the list shows nothing until that is
     * called.
     */
    private List<UIPartConfigDetailInfo> showConfigList = new ArrayList<>();
    private onItemClickListener onItemClickListener;

    public void setConfigList(List<UIPartConfigDetailInfo> configList) {
        // Each call appends matching entries to those already kept, and entries with ids outside 8
        // to 12 are dropped. For example, input ids 7, 8 and 13 keep only the entry with id 8.
        for (UIPartConfigDetailInfo info : configList) {
            if (info.getProId() == 8 || info.getProId() == 9 || info.getProId() == 10 || info.getProId() == 11 || info.getProId() == 12) {
                showConfigList.add(info);
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_detail, parent, false));
    }

    /**
     * Binding is handed to the holder, which reads the adapter's filtered list itself.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.loadData(position);
    }

    @Override
    public int getItemCount() {
        return showConfigList.size();
    }


    /**
     * Declared as an inner class so it can read showConfigList, getItemCount and the listener of
     * its adapter.
     */
    private class TextViewHolder extends BaseViewHolder {
        private TextView tvName;
        private TextView tvValue;
        private View line;

        public TextViewHolder(View view) {
            super(view);
        }


        /**
         * Looks up the name, value and divider views that loadData writes to.
         */
        @Override
        public void initView(View view) {
            tvName = view.findViewById(R.id.tv_name);
            tvValue = view.findViewById(R.id.tv_value);
            line = view.findViewById(R.id.divider_line);
        }

        @Override
        public void loadData(int position) {
            final UIPartConfigDetailInfo info = showConfigList.get(position);
            // Cleared first so that a recycled row which showed a value does not keep it under a
            // label that has none.
            tvValue.setText("");
            switch (info.getProId()) {
                case 8:
                    tvName.setText(R.string.control_device_page_title);
                    break;
                case 9:
                    tvName.setText(R.string.device_pager_scenes_auto_item);
                    // Only ids 9 and 12 show a value. The other rows show only their label.
                    tvValue.setText(getConfigValue(info));
                    break;
                case 10:
                    tvName.setText(R.string.menu_setting_item_text);
                    break;
                case 11:
                    tvName.setText(R.string.menu_about_item_text);
                    break;
                case 12:
                    tvName.setText(R.string.device_detail_config_child_device);
                    tvValue.setText(getConfigValue(info));
                    break;

            }
            // Only the last row hides its divider. With 3 rows, position 2 hides it and positions
            // 0 and 1 show it.
            if (getItemCount() > 0 && position == getItemCount() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            // Set again on every bind, replacing the earlier listener, so a tap reports the entry
            // last bound to this row.
            itemView.setOnClickListener(v -> onItemClickListener.onItemClick(info));
        }
    }


    /**
     * Returns the status value's value string, or an empty string when the config value or the
     * status value is missing.
     */
    private String getConfigValue(UIPartConfigDetailInfo deviceDetail) {

        if (deviceDetail.getConfigValue() != null && deviceDetail.getConfigValue().getStatusValue() != null) {
            return deviceDetail.getConfigValue().getStatusValue().getValue();

        }
        return "";
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(UIPartConfigDetailInfo deviceDetail);
    }


}
