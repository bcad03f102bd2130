package com.dalraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalraria.bean.LocationBean;
import com.ezopenlibrary.R;

import java.util.List;

/**
 * Rows of the room picker: "floor  room", one per LocationBean of the list it is given (the list is
 * shared with the pop-up, so notifyDataSetChanged shows its changes).
 */
public class EZRoomAdapter extends BaseAdapter {
    private final Context context;
    private final List<LocationBean> data;

    public EZRoomAdapter(Context context, List<LocationBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ez_item_room_layout, parent, false);
        }
        TextView tvRoomName = (TextView) convertView.findViewById(R.id.tvRoomName);
        LocationBean bean = data.get(position);
        tvRoomName.setText(bean.getFloorInfo().getName() + "  " + bean.getRoomInfo().getName());
        return convertView;
    }
}
