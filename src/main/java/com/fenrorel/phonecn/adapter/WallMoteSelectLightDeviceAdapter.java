/*
 * Shows light devices from a GroupDevInfo list as selectable tiles with the device name, the room
 * name, an icon picked from the model string, and a border colour that marks selection. setdata
 * must be called before the adapter is attached, because getCount and getItem read the list with
 * no null check. Each tile is inflated from item_moteselectdevice, and its children are cached in
 * a ViewHolder tag. On every bind the texts, icon and border are rewritten from the current item,
 * so recycled tiles never keep another device's state except where a branch leaves a field
 * untouched.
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

public class WallMoteSelectLightDeviceAdapter extends BaseAdapter {

    private List<GroupDevInfo> data;
    private Context context;


    /**
     * The context is kept only to inflate tile views in getView.
     */
    public WallMoteSelectLightDeviceAdapter(Context context) {
        this.context=context;
    }

    @Override
    public int getCount() {
        // Throws if setdata has not been called yet, since data is read without a null check.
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

        // Inflates and caches the children only for a new view. Recycled views get their holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context,R.layout.item_moteselectdevice, null);
            viewHolder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_icon);
            viewHolder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
            viewHolder.roomName = (TextView) convertView.findViewById(R.id.room_name);
            viewHolder.all_view= (RelativeLayout) convertView.findViewById(R.id.all_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Name, room, icon and border are set from the model only when both the room and the device
        // name are present; otherwise the row shows what is present and no icon.
        if (data.get(position).getRoomName()!=null && data.get(position).getDeviceName()!=null) {
            viewHolder.deviceName.setText(data.get(position).getDeviceName());
            viewHolder.roomName.setText(data.get(position).getRoomName());
            String model = data.get(position).getModel();
            // Models are matched by substring in order, and the first match wins. For example, a
            // model containing both "FT098" and "FT121" gets the bulb icon. When no substring
            // matches, no icon is set, so the ImageView keeps whatever it showed before.
            if (model.contains("FT098")){
                viewHolder.deviceIcon.setImageResource(R.mipmap.select_deivec_bulbicon);
            }else if (model.contains("FT121") || model.contains("FT169")){
                viewHolder.deviceIcon.setImageResource(R.mipmap.color_strip_widget);
            }else if(model.contains("PHILIPS02")){
                viewHolder.deviceIcon.setImageResource(R.mipmap.select_deivec_philips_hue);

            }
            // mutate() gives this tile's background its own drawable state, so setStroke changes
            // only this tile and not other tiles built from the same drawable resource.
            GradientDrawable drawable=(GradientDrawable)viewHolder.all_view.getBackground().mutate();
            // The stroke is two pixels wide: orange when the item is selected and grey otherwise.
            // Both colours are always written, because the tile view may be reused.
            if (data.get(position).getIsSelect()){
                drawable.setStroke(2, Color.parseColor("#F26F21"));
            }else {
                drawable.setStroke(2, Color.parseColor("#D6D6D6"));
            }
        } else {
            viewHolder.deviceName.setText(data.get(position).getDeviceName());
            viewHolder.roomName.setText(data.get(position).getRoomName());
            // Clears the icon so that a reused tile does not show the previous device's picture
            // when this item lacks a name.
            viewHolder.deviceIcon.setImageDrawable(null);
            GradientDrawable drawable=(GradientDrawable)viewHolder.all_view.getBackground().mutate();
            drawable.setStroke(2, Color.parseColor(data.get(position).getIsSelect() ? "#F26F21" : "#D6D6D6"));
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
     * Keeps the caller's list reference. The caller must call notifyDataSetChanged itself after
     * changing it.
     */
    public void setdata(List<GroupDevInfo> data){
        this.data=data;
    }
}
