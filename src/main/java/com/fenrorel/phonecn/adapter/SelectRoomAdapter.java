/*
 * Supplies list rows for a list of RoomInfo, showing each room's name. The row at selectedPosition
 * gets the orange colour resource and all other rows get the deep grey one. The list reference is
 * stored directly, so later changes to it show up on the next refresh.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class SelectRoomAdapter extends BaseAdapter {

    private Context context;
    private List<RoomInfo> roomInfoList;
    /**
     * Starts at 0, so the first room is highlighted before any selection is set.
     */
    private int selectedPosition = 0;

    public SelectRoomAdapter(Context context, List<RoomInfo> roomInfoList){
        this.context = context;
        this.roomInfoList = roomInfoList;
    }

    /**
     * Only stores the index. Rows change colour when the list next redraws them, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return roomInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return roomInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when rooms are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View baseView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view;
        // A new row is inflated only when there is no view to recycle, and its holder is kept in
        // the tag for reuse.
        if(baseView==null){
            viewHolder=new ViewHolder();
            view=View.inflate(context,R.layout.item_select_room,null);
            viewHolder.textView_Room=view.findViewById(R.id.textView_Room);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) baseView.getTag();
            view=baseView;
        }
        // Both branches set a colour because a recycled row keeps whatever colour it last had.
        if(selectedPosition==i){
            viewHolder.textView_Room.setTextColor(context.getResources().getColor(R.color.oomi_normal_orange));
        }else {
            viewHolder.textView_Room.setTextColor(context.getResources().getColor(R.color.oomi_normal_deep_grey));
        }
        viewHolder.textView_Room.setText(roomInfoList.get(i).getRoomName());
        return view;
    }

    class ViewHolder{
        TextView textView_Room;
    }
}
