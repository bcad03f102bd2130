/*
 * Lists bypassed devices from a list of IQAndTriggerInfo supplied through setData. For each row it
 * looks up the matching DeviceInfo in the local database by serial number. It then shows the
 * device name and room, picks an icon by substring checks on the model, and picks a background
 * from the entry's usable flag. setData must run before the list asks for a count, since getCount
 * reads the list directly. Each row bind runs one database query.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.linklevel.entities.IQAndTriggerInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.ConstantUtils;

import java.util.List;

import litepal.crud.DataSupport;

public class DeviceBypassedAdapter extends BaseAdapter {

    private Context context;
    private List<IQAndTriggerInfo> devicesDate;
    public DeviceBypassedAdapter(Context context) {
        this.context = context;

    }
    /**
     * The list is stored without a redraw, so the caller decides when to call
     * notifyDataSetChanged.
     */
    public void setData(List<IQAndTriggerInfo> mBypassedDevicesDate){
        this.devicesDate = mBypassedDevicesDate;
    }

    @Override
    public int getCount() {
        return devicesDate.size();
    }

    @Override
    public Object getItem(int position) {
        return devicesDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BypassedViewHolder holder = null;
        if (convertView == null) {
            holder = new BypassedViewHolder();
            convertView= View.inflate(context,R.layout.bypassed_device_listview_item,null);
            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.bypassed_device_item_container);
            holder.deviceName = (TextView) convertView.findViewById(R.id.bypassed_device_name);
            holder.deviceIco = (ImageView) convertView.findViewById(R.id.bypassed_device_ico);
            holder.deviceRoomName = (TextView) convertView.findViewById(R.id.bypassed_device_room_name);
            convertView.setTag(holder);
        }else {
            holder = (BypassedViewHolder) convertView.getTag();
        }
        if(devicesDate.size()>0){
            String currentSN =  devicesDate.get(position).getSerialNumber();
            String isUsable=devicesDate.get(position).getisUsable();
            // The usable flag must be non-null. A value equal to neither ConstantUtils.TRUE nor
            // FALSE leaves whatever background the recycled row already had.
            if(isUsable.equals(ConstantUtils.TRUE)){
                holder.itemContainer.setBackgroundResource(R.drawable.device_bypass_bg_normal);
            }else if(isUsable.equals(ConstantUtils.FALSE)){
                holder.itemContainer.setBackgroundResource(R.drawable.device_bypass_bg_selected);
            }
            // A database query runs on every bind, including when rows are recycled during
            // scrolling.
            DeviceInfo deviceInfo=getDeviceInfo(currentSN);

            String model=deviceInfo!=null?deviceInfo.getModel():null;
            // When no DeviceInfo is found or its model is null, the name, room and icon keep what
            // the recycled row last showed.
            if(deviceInfo!=null&&model!=null){
                holder.deviceName.setText(deviceInfo.getDeviceName());
                holder.deviceRoomName.setText(deviceInfo.getRoomName());
                String iconId = deviceInfo.getImgId();
                // The checks run in order and the first substring match wins. For example,
                // "TPD32MO" and "TPD32OC" both contain "TPD32", so they take the TPD32 icon in the
                // next branch. A model matching no branch keeps the previous icon.
                if(model.contains("FT101")){
                    holder.deviceIco.setImageResource(R.mipmap.devicebypass_cube);
                }else if(model.contains("TPD32")||model.contains("TPD33")||model.contains("TPD32MO")||model.contains("TPD07")||model.contains("TPD32OC")
                        ){
                    holder.deviceIco.setImageResource(R.mipmap.devicebypass_tpd32);
                }else if(model.contains("FT100")||model.contains("TPD32MO")||model.contains("FT172")){
                    holder.deviceIco.setImageResource(R.mipmap.device_bypass_muiti_ico);
                }else if(model.contains("FT112")||model.contains("TPD32OC")){
                    if (iconId != null) {
                        TypedArray iconTypedArray = context.getResources().
                                obtainTypedArray(R.array.dw_widget_icon);
                        // imgId must be a decimal index into the dw_widget_icon array. A
                        // resourceId of 0 means that entry is not a resource, and the default icon
                        // is used instead. The array is recycled right after the read.
                        int resourceId = iconTypedArray.getResourceId(Integer.parseInt(iconId), 0);
                        iconTypedArray.recycle();
                        if (resourceId != 0) {
                            holder.deviceIco.setImageResource(resourceId);
                        }else {
                            holder.deviceIco.setImageResource(R.mipmap.device_bypass_d_w_ico);
                        }
                    }else {
                        holder.deviceIco.setImageResource(R.mipmap.device_bypass_d_w_ico);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * 根据SN拿到DeviceInfo
     */
    private DeviceInfo getDeviceInfo(String sn){
        // Returns the first row whose serial number matches, so duplicates after it are ignored.
        // It returns null when nothing matches.
        List<DeviceInfo> deviceInfoList   = DataSupport.where("serialNumber=? ",sn).
                find(DeviceInfo.class);
        if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
            return deviceInfoList.get(0);
        } else {
            return null;
        }
    }

    class BypassedViewHolder{
        LinearLayout itemContainer;
        TextView deviceName;
        ImageView deviceIco;
        TextView deviceRoomName;
    }
}
