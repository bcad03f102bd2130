/*
 * Supplies the rows of the gateway room list. Each row shows "floor · room". An unbound room has
 * dark grey text and a tick when it is selected. A bound room has light grey text and a warning
 * icon. The adapter reads the caller's list directly and keeps a single selected position.
 */
package com.fenrorel.phonecn.init.oob;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;

import java.util.ArrayList;
import java.util.List;

public class SetGatewayRoomAdapterV2 extends BaseAdapter {
    private List<RoomWithFloorInfo> rooms = new ArrayList<>();
    /**
     * -1 means no row is ticked.
     */
    private int selectPosition = -1;

    public void setInfos(List<RoomWithFloorInfo> infos) {
        // Stores the caller's list itself, so changes the caller makes later show up on the next
        // notifyDataSetChanged.
        this.rooms = infos;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Redraws the rows so the tick moves to the new position.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public RoomWithFloorInfo getItem(int i) {
        return rooms.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id, because the rooms have no numeric id here.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is given; a recycled view brings its
        // holder back through its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_gateway_room_v2, null);
            viewHolder.tv_room = convertView.findViewById(R.id.tv_room);
            viewHolder.img_tick = convertView.findViewById(R.id.img_tick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RoomWithFloorInfo roomWithFloorInfo = rooms.get(position);
        FloorInfo floorInfo = roomWithFloorInfo.getFloorInfo();
        RoomInfo info = roomWithFloorInfo.getRoomInfo();
        viewHolder.tv_room.setText(floorInfo.getName() + " \u00b7 " + info.getName());
        if (info.getBinded() == 0) {
            viewHolder.tv_room.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.oomi_normal_deep_grey));
            if (selectPosition == position) {
                viewHolder.img_tick.setImageResource(R.drawable.global_selected_icon);
                viewHolder.img_tick.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so unticked rows line up with
                // ticked ones.
                viewHolder.img_tick.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.tv_room.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.oomi_hint_text_light_grey));
            // A bound row always shows the warning icon, even at selectPosition.
            viewHolder.img_tick.setImageResource(R.drawable.global_exclamatory_mark_round);
            viewHolder.img_tick.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_room;
        private ImageView img_tick;
    }

}
