/*
 * Backs a ListView for choosing a home: each row shows a home's name and a tick only on the
 * selected position. The adapter is also the click listener for every row. Each row carries its
 * current position in a view tag. A click reads that tag, updates the selection, redraws the list,
 * and passes the chosen HomeInfo to the registered listener.
 */
package com.fenrorel.phonecn.mainpage.switchhome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class SelectHomeAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Resource ids are used as tag keys so the position and the holder can sit on the same view
     * together.
     */
    private final int POSITION_KEY = R.id.POSITION_KEY;
    private final int VIEW_KEY = R.id.VIEW_KEY;
    /**
     * -1 matches no row, so no tick is shown until a selection is made.
     */
    private int selectPosition = -1;
    private OnClickHomeListener onClickHomeListener;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setHomeDetailInfos(List<HomeInfo> homeDetailInfos) {
        this.homeDetailInfos = homeDetailInfos;
    }

    private List<HomeInfo> homeDetailInfos;

    @Override
    public int getCount() {
        return homeDetailInfos != null ? homeDetailInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return homeDetailInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_home, null);
            viewHolder = new ViewHolder(convertView);
            // The listener is attached once per inflated row and stays with it when the row is
            // recycled.
            convertView.setOnClickListener(this);
            convertView.setTag(VIEW_KEY, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(VIEW_KEY);
        }
        // The position is re-tagged on every bind because a recycled row may now show a different
        // home; without this a click would report the old row.
        convertView.setTag(POSITION_KEY, position);
        viewHolder.tv_home.setText(homeDetailInfos.get(position).getName());
        if (selectPosition == position) {
            viewHolder.img_tick.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tick's space, so rows keep the same layout
            // whether ticked or not.
            viewHolder.img_tick.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_home;
        private ImageView img_tick;

        public ViewHolder(View contentView) {
            tv_home = contentView.findViewById(R.id.tv_home);
            img_tick = contentView.findViewById(R.id.img_tick);
        }

    }

    @Override
    public void onClick(View view) {
        // The selection is updated before notifyDataSetChanged so the redraw moves the tick to the
        // clicked row.
        this.selectPosition = (int) view.getTag(POSITION_KEY);
        notifyDataSetChanged();
        if (onClickHomeListener != null) {
            // The list must still contain an entry at the clicked position when the click arrives.
            onClickHomeListener.onClickHome(homeDetailInfos.get(selectPosition));
        }
    }

    public void setOnClickRoomListener(OnClickHomeListener onClickRoomListener){
        this.onClickHomeListener=onClickRoomListener;
    }

    public interface OnClickHomeListener{
        void onClickHome(HomeInfo homeDetailInfo);
    }

}
