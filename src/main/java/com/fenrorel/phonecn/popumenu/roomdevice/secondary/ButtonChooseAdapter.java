/*
 * Shows a list of configuration entries as numbered button rows or as a single hint row, and picks
 * the row kind for each position from the entry's proId. getItemViewType compares each entry with
 * ControlButtonChooseFragment.HINT_CONFIG, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the position to the holder's loadData. setConfigList stores the caller's
 * list reference, so after a notify call the adapter shows whatever the caller has put in that
 * list.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.secondary;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseViewHolder;
import com.fenrorel.phonecn.utils.AppResHelper;

import java.util.ArrayList;
import java.util.List;

public class ButtonChooseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder; any type other
     * than TYPE_BUTTON gets the hint layout.
     */
    public static final int TYPE_BUTTON = 0;
    public static final int TYPE_HINT = 1;

    /**
     * Starts empty, so getItemCount returns 0 until setConfigList is called.
     */
    private List<UIPartConfigDetailInfo> showConfigList = new ArrayList<>();

    /**
     * Keeps the reference rather than copying it and does not notify, so the caller must call
     * notifyDataSetChanged after changing the list.
     */
    public void setConfigList(List<UIPartConfigDetailInfo> configList) {
        this.showConfigList = configList;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_BUTTON) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_detail, parent, false));
        }
        return new TextHintHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hint_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.loadData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only an entry whose proId equals HINT_CONFIG (-100) becomes the hint row; every other
        // entry is a button row.
        if (showConfigList.get(position).getProId() == ControlButtonChooseFragment.HINT_CONFIG) {
            return TYPE_HINT;
        }
        return TYPE_BUTTON;
    }

    @Override
    public int getItemCount() {
        return showConfigList.size();
    }

    private class TextViewHolder extends BaseViewHolder {

        private TextView tvName;
        private TextView tvValue;
        private View line;

        public TextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View rootView) {
            tvName = rootView.findViewById(R.id.tv_name);
            tvValue = rootView.findViewById(R.id.tv_value);
            line = rootView.findViewById(R.id.divider_line);
        }

        @Override
        public void loadData(int position) {
            // The label is the string resource followed by the one-based position, so position 0
            // shows the resource text with 1 appended.
            tvName.setText(AppResHelper.getString(R.string.deputy_control_button) + (position + 1));
            // Hides the divider under the last row and under a row whose next row is not a button.
            // For example, with two buttons and the hint (size 3), row 0 keeps its divider and row
            // 1 hides it because row 2 is the hint.
            if (position + 1 >= ButtonChooseAdapter.this.getItemCount()
                    || ButtonChooseAdapter.this.getItemViewType(position + 1) != TYPE_BUTTON) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds nothing, so the hint row shows only what its layout already contains.
     */
    private class TextHintHolder extends BaseViewHolder {

        public TextHintHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View rootView) {
        }

        @Override
        public void loadData(int position) {
        }
    }
}
