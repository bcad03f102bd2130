/*
 * Drives a list of IR-capable devices from which one is picked. Each row shows the device name,
 * its floor and room names, and a half-size model icon. The row at selectPosition gets an orange
 * border and every other row a grey one. setIrDeviceModelList must be called before the list asks
 * for a count, because getCount reads the list directly.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.presentation.model.FloorInfoView;
import com.fenrorel.presentation.model.RoomInfoView;

import java.util.List;

public class IRBlasterDeviceAdapter extends BaseAdapter {

    private Context context;
    private List<IRRemoteItemInfo> irDeviceModelList;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is marked before any choice
     * is made. It is never checked against the list size.
     */
    private int selectPosition = 0;

    public IRBlasterDeviceAdapter(Context context) {
        this.context = context;
    }

    public void setIrDeviceModelList(List<IRRemoteItemInfo> irDeviceModelList) {
        this.irDeviceModelList = irDeviceModelList;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if no list has been set yet.
        return irDeviceModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return irDeviceModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each row view is inflated once and then reused; the holder kept as the view's tag avoids
        // repeating the findViewById lookups.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_ir_select_device, null);
            holder.deviceIcon = convertView.findViewById(R.id.device_icon);
            holder.deviceName = convertView.findViewById(R.id.device_name);
            holder.roomName = convertView.findViewById(R.id.room_name);
            holder.all_view = convertView.findViewById(R.id.all_view);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        IRRemoteItemInfo itemInfo = irDeviceModelList.get(position);
        FloorInfoView floorInfo = itemInfo.getFloorInfo();
        RoomInfoView roomInfo = itemInfo.getRoomInfo();
        DeviceInfo deviceInfo = itemInfo.getDeviceInfo();
        holder.deviceName.setText(deviceInfo.getDeviceName());
        // The floor and room names are joined by two spaces; both info objects must be non-null.
        holder.roomName.setText(floorInfo.getName()+"  "+roomInfo.getName());
        int iconRes = DeviceFiltrateUtil.getDeviceHalfIconRes(deviceInfo.getModel(),false);
        holder.deviceIcon.setImageResource(iconRes);
        // mutate() gives this row its own background state, so changing its stroke does not
        // recolour other rows sharing the drawable. The cast requires the item layout's background
        // to be a GradientDrawable. Example: with selectPosition 2, row 2 gets a 2 px orange
        // stroke and rows 0, 1 and 3 get grey.
        GradientDrawable myGrad = (GradientDrawable)holder.all_view.getBackground().mutate();
        if(selectPosition==position){
            myGrad.setStroke(2,context.getResources().getColor(R.color.oomi_normal_orange));
        }else{
            myGrad.setStroke(2,context.getResources().getColor(R.color.oomi_auxiliary_line_grey));
        }
        return convertView;
    }

    class ViewHolder{
        ImageView deviceIcon;
        TextView deviceName;
        TextView roomName;
        RelativeLayout all_view;
    }


    /**
     * Only stores the index; the borders change when the rows are next drawn.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }
}
