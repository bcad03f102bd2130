/*
 * Lists doorbell and siren entries from a list of DeviceAndResourceInfo. Each row's name comes
 * from the LitePal resource table, and its icon is chosen by substrings of the entry's resource
 * id. Each row has two edit icons tagged with the row position. A click on either goes through the
 * adapter's single onClick to the ItemButtonCallBack, which gets the clicked view and the
 * position. setData must run before the list asks for a count, because getCount reads the list
 * directly.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

import litepal.crud.DataSupport;

public class DoorBellSettingAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Must be set through setItemButtonCallBack before any click arrives, because onClick calls it
     * without a check.
     */
    private ItemButtonCallBack callBack;

    public void setData(List<DeviceAndResourceInfo> deviceAndResourceInfoList) {
        this.deviceAndResourceInfoList = deviceAndResourceInfoList;
    }

    private List<DeviceAndResourceInfo> deviceAndResourceInfoList;

    public DoorBellSettingAdapter(Context context) {
        this.context = context;
    }

    public void setItemButtonCallBack(ItemButtonCallBack callBack){
        this.callBack=callBack;
    }

    @Override
    public int getCount() {
        return deviceAndResourceInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceAndResourceInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BypassedViewHolder doorbell;
        if (convertView == null) {
            doorbell = new BypassedViewHolder();
            convertView = View.inflate(this.context, R.layout.doorbell_setting_item, null);
            doorbell.doorbellEditIcon = (ImageView) convertView.findViewById(R.id.doorbellEditIcon);
            doorbell.doorbellEditMusicIcon = (ImageView) convertView.findViewById(R.id.doorbellEditMusicIcon);
            doorbell.item_icon = convertView.findViewById(R.id.item_icon);
            doorbell.deviceName = (TextView) convertView.findViewById(R.id.itemName);
            convertView.setTag(doorbell);
        } else {
            doorbell = (BypassedViewHolder) convertView.getTag();
        }

        String resID = deviceAndResourceInfoList.get(position).getResID();
        // Queries the database on every getView for resource rows whose resid equals this entry's
        // resID. Only the first match is used.
        List<ResourceInfo> resourceInfoLit = DataSupport.where("resid=?", resID).find(ResourceInfo.class);
        // Text and icon are cleared first because convertView may come from another row. If the
        // lookup finds nothing, the row stays blank.
        doorbell.deviceName.setText("");
        doorbell.item_icon.setImageDrawable(null);
        if (resourceInfoLit != null && !resourceInfoLit.isEmpty()) {
            if (resourceInfoLit.get(0).getResName() != null) {
                doorbell.deviceName.setText(resourceInfoLit.get(0).getResName());
                // When a stored name exists, any resID containing multisiren01 gets the doorbell
                // icon and every other resID gets the siren icon.
                if (resID.contains("multisiren01")){
                    doorbell.item_icon.setImageResource(R.mipmap.doorbell_item_icon);
                }else {
                    doorbell.item_icon.setImageResource(R.mipmap.normal_siren);
                }
            } else {
                // Without a stored name, the checks run from most to least specific. Order matters
                // because every multisiren01 id also contains siren01. For example,
                // "x2multisiren01" fails the first test and matches the second, giving "Doorbell
                // 2". An id matching none of them keeps the blank text and icon.
                if (resID.contains("1multisiren01")){
                    doorbell.deviceName.setText("Doorbell 1");
                    doorbell.item_icon.setImageResource(R.mipmap.doorbell_item_icon);
                }else if (resID.contains("2multisiren01")){
                    doorbell.deviceName.setText("Doorbell 2");
                    doorbell.item_icon.setImageResource(R.mipmap.doorbell_item_icon);
                }else if (resID.contains("3multisiren01")){
                    doorbell.deviceName.setText("Doorbell 3");
                    doorbell.item_icon.setImageResource(R.mipmap.doorbell_item_icon);
                }else if (resID.contains("siren01")){
                    doorbell.deviceName.setText("Siren");
                    doorbell.item_icon.setImageResource(R.mipmap.normal_siren);
                }
            }
        }
        doorbell.doorbellEditIcon.setOnClickListener(this);
        doorbell.doorbellEditMusicIcon.setOnClickListener(this);
        // The position goes in the tag so the one shared listener knows which row was tapped. It
        // is set again on every bind because holders are reused across positions.
        doorbell.doorbellEditIcon.setTag(position);
        doorbell.doorbellEditMusicIcon.setTag(position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer stored in getView, so a view not bound there would fail the cast.
        callBack.itemButtonClick(v,(Integer) v.getTag());
    }

    class BypassedViewHolder {
        ImageView doorbellEditIcon;
        ImageView doorbellEditMusicIcon;
        ImageView item_icon;
        TextView deviceName;
    }


    public interface ItemButtonCallBack{
        void itemButtonClick(View view,int position);
    }

}
