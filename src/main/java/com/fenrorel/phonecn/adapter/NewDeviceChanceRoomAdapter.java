/*
 * Lists rooms by name and marks one position as selected by showing an icon on that row. The
 * selection is a single index held in the adapter. It starts at 0, so the first room shows as
 * selected until setSelectedPosition is called.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class NewDeviceChanceRoomAdapter extends BaseAdapter {

    private Context context;
    private List<RoomInfo> roomInfoList;
    /**
     * A value outside 0..getCount()-1, for example -1, leaves every row without the icon.
     */
    private int selectedPosition = 0;

    public NewDeviceChanceRoomAdapter(Context context, List<RoomInfo> roomInfoList) {
        this.context = context;
        this.roomInfoList = roomInfoList;
    }

    /**
     * Only stores the index. Rows already on screen keep their icon state until the list rebinds
     * them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // roomInfoList must be non-null; the constructor stores it without a check.
        return roomInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return roomInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        RoomViewHolder viewHolder;
        // The first use inflates a row and stores its holder in the tag; recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            viewHolder = new RoomViewHolder();
            convertView = View.inflate(context, R.layout.chance_room_item_layout, null);

            viewHolder.name = (TextView) convertView.findViewById(R.id.selected_room_name);
            viewHolder.selectedBtn = (ImageView) convertView.findViewById(R.id.selected_room_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RoomViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(roomInfoList.get(postion).getRoomName());

        // Both branches set visibility, because a recycled row may still carry the icon from its
        // earlier position.
        if (postion == selectedPosition) {
            viewHolder.selectedBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedBtn.setVisibility(View.GONE);
        }

        return convertView;
    }

    class RoomViewHolder {
        TextView name;
        ImageView selectedBtn;
    }
}
