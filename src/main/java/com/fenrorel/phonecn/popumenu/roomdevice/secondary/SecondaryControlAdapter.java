/*
 * Draws option rows, each with a label chosen by the entry's proId and a tick on at most one row.
 * ControlSettingFragment sets selectPosition and then calls notifyDataSetChanged; loadData
 * compares each bound position with it. The list comes in by reference through setConfigList.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.secondary;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 子控设置适配器
 */
public class SecondaryControlAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<UIPartConfigDetailInfo> showConfigList = new ArrayList<>();
    /**
     * -1 matches no position, so no row is ticked until a selection is set.
     */
    private int selectPosition = -1;

    /**
     * Does not notify; the caller must refresh the rows.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setConfigList(List<UIPartConfigDetailInfo> configList) {
        this.showConfigList = configList;
    }

    @Override
    public int getItemCount() {
        return showConfigList.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_sencondary_control, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.loadData(position);
    }

    class ViewHolder extends BaseViewHolder {

        private TextView tv_item;
        private ImageView img_tick;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View rootView) {
            tv_item = rootView.findViewById(R.id.tv_item);
            img_tick = rootView.findViewById(R.id.img_tick);
        }

        @Override
        public void loadData(int position) {
            // INVISIBLE rather than GONE keeps the tick's space, so labels line up on every row.
            img_tick.setVisibility(selectPosition == position ? View.VISIBLE : View.INVISIBLE);
            int proId = showConfigList.get(position).getProId();
            // Only proIds 1, 2 and 3 set a label; any other value leaves the TextView text as the
            // layout or the row it last showed had it.
            switch (proId) {
                case 1:
                    tv_item.setText(R.string.deputy_control_1);
                    break;
                case 2:
                    tv_item.setText(R.string.deputy_control_2);
                    break;
                case 3:
                    tv_item.setText(R.string.deputy_control_3);
                    break;
                default:
                    break;
            }
        }
    }
}
