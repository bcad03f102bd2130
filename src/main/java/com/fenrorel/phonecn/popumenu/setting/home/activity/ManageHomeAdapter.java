/*
 * Lists homes by name in item_settings_text rows and reports the tapped row's HomeInfo to an
 * OnItemClickListener, with the adapter itself acting as every row's click handler. The list is
 * set from outside and is read at bind time and at click time.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class ManageHomeAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<HomeInfo> homeInfoList;

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged, as ManageHomeFragment
     * does.
     */
    public void setHomeInfoList(List<HomeInfo> homeInfoList) {
        this.homeInfoList = homeInfoList;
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
        itemViewHolder.textView_left.setText(homeInfoList.get(position).getName());
        // Cleared on every bind because rows are recycled and the right-hand text is unused here.
        itemViewHolder.textView_right.setText("");

        // Only the last row loses its divider: with three homes, position 2 hides it while
        // positions 0 and 1 show it.
        if(position == homeInfoList.size() - 1){
            itemViewHolder.line.setVisibility(View.GONE);
        }else{
            itemViewHolder.line.setVisibility(View.VISIBLE);
        }

        // The row position is stored as the tag so that the single shared onClick can find which
        // home was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A list that was never set, or was set to null, shows no rows rather than failing.
        return (null == homeInfoList) ? 0 : homeInfoList.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if(onItemClickListener != null){
            int position = (int)v.getTag();
            onItemClickListener.onItemClick(homeInfoList.get(position));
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

    private ManageHomeAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(ManageHomeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        public void onItemClick(HomeInfo homeInfo);
    }

}
