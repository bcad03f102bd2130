/*
 * Shows on/off devices from a GroupDevInfo list as selectable tiles with the device name, the room
 * name, an icon and a selection border. The icon is first looked up by model through
 * DeviceFiltrateUtil. For a fixed set of wall-switch model codes that have a stored image id, that
 * id then picks an icon from the wallswitch_icon resource array instead. setdata must be called
 * before the adapter is used, because the list is read with no null check.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;

import java.util.List;

public class WallMoteSelectOnOffDeviceAdapter extends BaseAdapter {

    private List<GroupDevInfo> data;

    private Context context;

    public WallMoteSelectOnOffDeviceAdapter(Context context) {
        // The context is needed both to inflate tiles and to read the wallswitch_icon array.
        this.context = context;
    }

    @Override
    public int getCount() {
        // Throws if setdata has not been called, since data has no null check.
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

        // Children are looked up once per new view and kept in the tag for reuse.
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
        viewHolder.deviceName.setText(data.get(position).getDeviceName());
        viewHolder.roomName.setText(data.get(position).getRoomName());
        String model = data.get(position).getModel();
        int res = DeviceFiltrateUtil.getDeviceIconRes(model);
        // A result of 0 means no icon is known for the model, and then the ImageView is left as it
        // was.
        if (res != 0) {
            viewHolder.deviceIcon.setImageResource(res);
        }
        // For these model substrings, a stored image id overrides the icon chosen above. Without
        // an image id, the generic icon stays.
        if (model.contains("FT154") || model.contains("FT152") || model.contains("FT157") || model.contains("FT155") || model.contains("FT138") || model.contains("FT132") || model.contains("FT140") || model.contains("TPD16")) {

            String imgId = data.get(position).getImgid();
            if (imgId != null) {

                // The typed array is opened on each bind and recycled once the single id has been
                // read. The image id is parsed as a decimal index: "2" selects the third entry.
                // When that entry has no resource, getResourceId returns the default 0, and the
                // grey wall-switch icon is used.
                TypedArray sceneTypedArray = context.getResources().obtainTypedArray(R.array.wallswitch_icon);
                int hueIconId = sceneTypedArray.getResourceId(Integer.parseInt(imgId), 0);
                sceneTypedArray.recycle();
                if (hueIconId != 0) {
                    viewHolder.deviceIcon.setImageResource(hueIconId);
                }else {
                    viewHolder.deviceIcon.setImageResource(R.mipmap.wallswitch_gray_1);
                }
            }


        }
        // mutate() keeps this tile's stroke change from affecting other tiles that share the
        // background drawable.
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
     * Keeps the caller's list as is. The caller must notify the adapter after changing it.
     */
    public void setdata(List<GroupDevInfo> data) {
        this.data = data;
    }
}
