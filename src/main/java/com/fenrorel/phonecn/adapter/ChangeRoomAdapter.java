/*
 * Adapts a list of rooms to rows that show each room's name. A selection icon is visible only on
 * the row whose index equals selectedPosition, which starts at 0. Rows are recycled through a
 * holder kept in each view's tag.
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

public class ChangeRoomAdapter extends BaseAdapter {

    private int selectedPosition = 0;
    private Context context;
    private List<RoomInfo> roomInfoList;

    public ChangeRoomAdapter(Context context, List<RoomInfo> roomInfoList) {
        this.context = context;
        this.roomInfoList = roomInfoList;
    }

    /**
     * This does not redraw the list, so the new mark appears only once the caller triggers a
     * refresh such as notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, because its size is read directly.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ChangeViewHolder holder = null;
        if (convertView == null) {
            holder = new ChangeViewHolder();
            convertView = View.inflate(context, R.layout.device_change_room_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.changed_room_name);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.changed_room_icon);
            convertView.setTag(holder);
        } else {
            holder = (ChangeViewHolder) convertView.getTag();
        }
        if (roomInfoList != null ) {
            holder.name.setText(roomInfoList.get(position).getRoomName());
        }
        // Both branches set the visibility, because a recycled row may still show the icon from an
        // earlier position.
        if (position == selectedPosition) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ChangeViewHolder {
        TextView name;
        ImageView selectedIcon;
    }
}
