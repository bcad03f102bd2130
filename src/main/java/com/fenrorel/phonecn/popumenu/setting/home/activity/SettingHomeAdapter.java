/*
 * Shows one row per UIPartConfigDetailInfo, labelled from its proId, and reports taps to an
 * OnItemClickListener as that proId rather than as a row position. The context passed to the
 * constructor supplies the label strings, and the list, set separately, is read at bind time.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class SettingHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<UIPartConfigDetailInfo> configList;
    private Context context;

    /**
     * Swaps the reference only; the caller has to notify the adapter of the change.
     */
    public void setConfigList(List<UIPartConfigDetailInfo> configList) {
        this.configList = configList;
    }

    SettingHomeAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_text, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // A proId of 1 gets the home_area label, 2 gets menu_location_item_text, and any other
        // value gets desc_un_know, so an id of 7 still shows a row.
        if(1 == configList.get(position).getProId()){
            itemViewHolder.textView_left.setText(context.getString(R.string.home_area));
        }else if(2 == configList.get(position).getProId()){
            itemViewHolder.textView_left.setText(context.getString(R.string.menu_location_item_text));
        }else{
            itemViewHolder.textView_left.setText(context.getString(R.string.desc_un_know));
        }

        // Cleared on each bind because rows are recycled and the right-hand text is unused.
        itemViewHolder.textView_right.setText("");

        // Only the last row loses its divider: with two entries, position 1 hides it.
        if(position == configList.size() - 1){
            itemViewHolder.line.setVisibility(View.GONE);
        }else{
            itemViewHolder.line.setVisibility(View.VISIBLE);
        }

        // The tag is the proId, not the position, so onClick hands the listener an id such as 1 or
        // 2.
        holder.itemView.setTag(configList.get(position).getProId());
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // No list yet means no rows.
        return (null == configList) ? 0 : configList.size();
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing while no listener is set.
        if(onItemClickListener != null){
            int position = (int)v.getTag();
            onItemClickListener.onItemClick(position);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_left;
        private TextView textView_right;
        private View line;

        ItemViewHolder(View itemView) {
            super(itemView);

            textView_left = itemView.findViewById(R.id.textView_left);
            textView_right = itemView.findViewById(R.id.textView_right);
            line = itemView.findViewById(R.id.line);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        public void onItemClick(int proId);
    }

}
