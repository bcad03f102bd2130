/*
 * Shows curtain and dimmer devices from a GroupDevInfo list as selectable tiles with the device
 * name, the room name, an icon chosen from the model string, and a selection border. setdata must
 * be called first, because the list is read with no null check. Each tile is inflated from
 * item_moteselectdevice and its children are cached in a ViewHolder tag. On every bind, the texts
 * and border are rewritten from the current item.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.database.entities.GroupDevInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class WallMoteSelectcurtainDeviceAdapter extends BaseAdapter {

    private List<GroupDevInfo> data;

    private Context context;

    public WallMoteSelectcurtainDeviceAdapter(Context context) {
        // The context is kept to inflate tile views.
        this.context = context;
    }

    @Override
    public int getCount() {
        // Throws if setdata has not been called yet, since the list has no null check.
        return data.size();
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
        ViewHolder viewHolder = null;

        // Children are found once per new view and cached in the tag for reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_moteselectdevice, null);
            viewHolder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_icon);
            viewHolder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
            viewHolder.roomName = (TextView) convertView.findViewById(R.id.room_name);
            viewHolder.all_view = (RelativeLayout) convertView.findViewById(R.id.all_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Names and icon are set from the model only when both the room and the device name are
        // present; otherwise the row shows what is present and no icon.
        if (data.get(position).getRoomName()!=null && data.get(position).getDeviceName()!=null) {
            viewHolder.deviceName.setText(data.get(position).getDeviceName());
            viewHolder.roomName.setText(data.get(position).getRoomName());
            String model = data.get(position).getModel();
            // "TPD17" is checked first and gets the dimmable switch icon. Any of the four listed
            // curtain codes gets the open-curtain icon. Any other model sets no icon, so the
            // ImageView keeps its previous image.
            if (model.contains("TPD17")) {
                viewHolder.deviceIcon.setImageResource(R.mipmap.switch_dimmable);
            } else if (model.contains("FT143") || model.contains("FT141") || model.contains("FT050") || model.contains("FT070")) {
                viewHolder.deviceIcon.setImageResource(R.mipmap.curtain_open);
            }
        } else {
            viewHolder.deviceName.setText(data.get(position).getDeviceName());
            viewHolder.roomName.setText(data.get(position).getRoomName());
            // Clears the icon so a reused tile does not show another device's picture.
            viewHolder.deviceIcon.setImageDrawable(null);
        }

        // The stroke is set after both branches, so every tile gets a border. mutate() confines
        // the change to this tile's background drawable.
        GradientDrawable drawable = (GradientDrawable) viewHolder.all_view.getBackground().mutate();
        if (data.get(position).getIsSelect()) {
            drawable.setStroke(2, Color.parseColor("#F26F21"));
        } else {
            drawable.setStroke(2, Color.parseColor("#D6D6D6"));
        }

        return convertView;
    }

    class ViewHolder {
        ImageView deviceIcon;
        TextView deviceName;
        TextView roomName;
        RelativeLayout all_view;
    }

    /**
     * Keeps the caller's list reference. The caller must notify the adapter after changing the
     * list.
     */
    public void setdata(List<GroupDevInfo> data) {
        this.data = data;
    }
}
