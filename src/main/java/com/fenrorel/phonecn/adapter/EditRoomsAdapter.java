/*
 * Lists rooms for editing, and each row shows the room name with a rename button and a remove
 * button. Both buttons carry the row position as their tag and report clicks to the
 * RoomButtonCallBack given in the constructor, which tells them apart by the view passed in. The
 * room whose id is "1" has its remove button made invisible.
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

public class EditRoomsAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<RoomInfo> roomInfoList;
    private RoomButtonCallBack callBack;

    public EditRoomsAdapter(Context context, List<RoomInfo> roomInfoList, RoomButtonCallBack callBack) {
        this.context = context;
        this.roomInfoList = roomInfoList;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return roomInfoList != null ? roomInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return roomInfoList != null ? roomInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.edit_room_list_item_layout, null);
            viewHolder.roomName = convertView.findViewById(R.id.edit_room_name_display);
            viewHolder.modifyButton = convertView.findViewById(R.id.edit_room_name_btn);
            viewHolder.removeButton = convertView.findViewById(R.id.remove_room_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.modifyButton.setOnClickListener(this);
        // The tag is reset on each bind because a reused row may have held another position.
        viewHolder.modifyButton.setTag(position);
        /*家庭房间不能删除*/
        if (roomInfoList.get(position).getRoomID().equals("1")){
            // INVISIBLE keeps the button's space, so names stay aligned. A reused view keeps its
            // old listener and tag, but an invisible view takes no clicks.
            viewHolder.removeButton.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.removeButton.setVisibility(View.VISIBLE);
            viewHolder.removeButton.setOnClickListener(this);
            viewHolder.removeButton.setTag(position);
        }

        if (roomInfoList != null) {
            String roomName = roomInfoList.get(position).getRoomName();
            // The name is set only when non-null. Otherwise the text stays as the inflated or
            // reused view had it.
            if (roomName != null) {
                viewHolder.roomName.setText(roomName);
            }
        }

        return convertView;
    }



    @Override
    public void onClick(View v) {
        // Unboxes the Integer position stored in the tag during getView.
        callBack.roomButtonClick(v,(int)v.getTag());
    }

    private class ViewHolder {
        private ImageView modifyButton;
        private ImageView removeButton;
        private TextView roomName;
    }

    public interface RoomButtonCallBack{
        void roomButtonClick(View view,int position);
    }
}
