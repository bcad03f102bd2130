/*
 * Lists every room of every floor as one row in a picker, marking the chosen room with a tick and
 * rooms whose binded flag is 1 with a warning icon. setFloorDetailInfos must be called before the
 * list is drawn, because getView reads the floor list to find each room's floor name. A row tap
 * updates the selection and forwards the room to the registered OnClickRoomListener.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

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

import java.util.ArrayList;
import java.util.List;

public class SetGatewayRoomAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Both tag keys are resource ids, so the view holder and the row position can sit on the same
     * row view under separate keys.
     */
    private final int POSITION_KEY = R.id.POSITION_KEY;
    private final int VIEW_KEY = R.id.VIEW_KEY;
    private List<FloorInfo> floorDetailInfos;
    private List<RoomInfo> roomDetailInfos;
    /**
     * -1 means no row is selected. Otherwise it is an index into roomDetailInfos.
     */
    private int selectPosition = -1;

    private OnClickRoomListener onClickRoomListener;

    public SetGatewayRoomAdapter() {
        roomDetailInfos = new ArrayList<>();
    }

    /**
     * Rebuilds the flat room list in floor order, so a position is global across floors. For
     * example, floors with 2 and 3 rooms give positions 0-4, and position 2 is the first room of
     * the second floor.
     */
    public void setFloorDetailInfos(List<FloorInfo> floorDetailInfos) {
        this.floorDetailInfos = floorDetailInfos;
        roomDetailInfos.clear();
        for (int i = 0; i < floorDetailInfos.size(); i++) {
            // A floor whose room list is null adds no rows.
            if (floorDetailInfos.get(i).getRoomList() != null) {
                roomDetailInfos.addAll(floorDetailInfos.get(i).getRoomList());
            }
        }
    }

    @Override
    public int getCount() {
        return roomDetailInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return roomDetailInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row view gets its holder and click listener once. Recycled views reuse both
        // through the VIEW_KEY tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_gateway_room, null);
            viewHolder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
            viewHolder.tv_room = (TextView) convertView.findViewById(R.id.tv_room);
            viewHolder.img_tick = (ImageView) convertView.findViewById(R.id.img_tick);
            convertView.setOnClickListener(this);
            convertView.setTag(VIEW_KEY, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(VIEW_KEY);
        }
        // A recycled view may have shown another row, so its position tag is refreshed on every
        // bind; onClick reads this value.
        convertView.setTag(POSITION_KEY, position);
        RoomInfo roomInfo = roomDetailInfos.get(position);
        // The floor label is the name of the first floor whose id equals the room's floor id.
        for (int i = 0; i < floorDetailInfos.size(); i++) {
            if (floorDetailInfos.get(i).getFloorId().equals(roomInfo.getFloorId())) {
                viewHolder.tv_floor.setText(floorDetailInfos.get(i).getName());
                break;
            }
        }
        viewHolder.tv_room.setText(roomDetailInfos.get(position).getName());

        // Binded 0 rows use the normal colours and show the tick only on the selected row. Other
        // rows hide it as INVISIBLE, which keeps its space.
        if (roomInfo.getBinded() == 0) {
            viewHolder.tv_floor.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.oomi_auxiliary_light_grey));
            viewHolder.tv_room.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.oomi_normal_deep_grey));
            if (selectPosition == position) {
                viewHolder.img_tick.setImageResource(R.drawable.global_selected_icon);
                viewHolder.img_tick.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_tick.setVisibility(View.INVISIBLE);
            }
        } else if (roomInfo.getBinded() == 1) {
            // Binded 1 rows are greyed out and always show the warning icon, whatever the
            // selection.
            viewHolder.tv_floor.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.oomi_hint_text_light_grey));
            viewHolder.tv_room.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.oomi_hint_text_light_grey));
            viewHolder.img_tick.setImageResource(R.drawable.global_exclamatory_mark_round);
            viewHolder.img_tick.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is boxed as an Integer by setTag, so this cast unboxes it.
        int position = (int) v.getTag(POSITION_KEY);
        RoomInfo roomInfo = roomDetailInfos.get(position);
        selectPosition = position;
        // Tapping a bound room clears any earlier selection instead of selecting it. For example,
        // tapping unbound row 3 ticks it, then tapping bound row 5 leaves no tick at all.
        if (roomInfo.getBinded() == 1) {
            selectPosition = -1;
        }
        // Redraws all rows so the tick moves before the listener is told; the listener is called
        // even for bound rooms.
        notifyDataSetChanged();
        if (onClickRoomListener != null) {
            onClickRoomListener.onClickRoom(roomInfo);
        }
    }

    public void setOnClickRoomListener(OnClickRoomListener onClickRoomListener) {
        this.onClickRoomListener = onClickRoomListener;
    }

    public interface OnClickRoomListener {
        void onClickRoom(RoomInfo roomInfo);
    }

    static class ViewHolder {
        private TextView tv_floor;
        private TextView tv_room;
        private ImageView img_tick;
    }
}
