/*
 * Lists group devices for picking one, showing each device's name, room and a model-based icon.
 * The row whose position equals selectPosition gets a different border colour from every other
 * row. The caller sets the list with setData and moves the choice with setSelectPosition, and must
 * refresh the list itself, because neither call notifies the view.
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

public class IRBlasterDeviceAdapter extends BaseAdapter {
    private Context context;
    private List<GroupDevInfo> data;
    /**
     * Defaults to the first row, so row 0 is highlighted until another position is set.
     */
    private int selectPosition=0;
    public IRBlasterDeviceAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setData(List<GroupDevInfo> data) {
        this.data= data;
    }
    @Override
    public int getCount() {
        // There is no null check: setData must run before the list asks for its count.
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

        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            View view = View.inflate(context, R.layout.item_moteselectdevice, null);
            vh.deviceIcon = (ImageView) view.findViewById(R.id.device_icon);
            vh.deviceName = (TextView) view.findViewById(R.id.device_name);
            vh.roomName = (TextView) view.findViewById(R.id.room_name);
            vh.all_view = (RelativeLayout)view.findViewById(R.id.all_view);
            convertView = view;
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A row with a null room or device name keeps the text and icon of whatever row the
        // recycled view showed before.
        if(data.get(position).getRoomName()!= null && data.get(position).getDeviceName() != null) {
            String deviceName=data.get(position).getDeviceName();
            vh.deviceName.setText(deviceName);
            vh.roomName.setText(data.get(position).getRoomName());
            String deviceModel = data.get(position).getModel();
            // The icon comes from a substring match on the model, and the first match wins; a
            // model matching none keeps the previous icon, and a null model throws here.
            if (deviceModel.contains("FT101")) {
                vh.deviceIcon.setImageResource(R.mipmap.devicebypass_cube);
            } else if (deviceModel.contains("FT136")) {
                vh.deviceIcon.setImageResource(R.mipmap.devicebypass_hub);
            } else if(deviceModel.contains("FT174")){
                vh.deviceIcon.setImageResource(R.mipmap.oomi_device_avirblaster_icon);
            }
        }
        //把背景设置成Shape
        GradientDrawable drawable = (GradientDrawable) vh.all_view.getBackground().mutate();
        // mutate() gives this row its own drawable state, so setting the stroke does not change
        // other rows that share the background resource; the cast needs the layout background to
        // be a GradientDrawable. The width of 2 is in pixels, and both branches set a stroke, so
        // every bind resets a recycled row's border.
        if(selectPosition==position){
            //设置边框宽度和颜色
            drawable.setStroke(2, Color.parseColor("#F26F21"));
        } else{
            drawable.setStroke(2, Color.parseColor("#D6D6D6"));
        }
        return convertView;
    }
    public void setSelectPosition(int position) {
        selectPosition = position;
    }

    public int getSelectPosition() {
        return selectPosition;
    }



    class ViewHolder {
        public ImageView deviceIcon;
        public TextView deviceName;
        public TextView roomName;
        public RelativeLayout all_view;
    }
}
