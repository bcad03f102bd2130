/*
 * Lists one device's siren resources in a ListView, each row with an icon, a name and an
 * edit-music button. setDevRs has to run before the list is shown, because it stores the device
 * and copies the matching resources into resInfoList, which getCount, getItem and getView read. A
 * tap on a row's button reaches this adapter's onClick. onClick passes the tapped view, and the
 * ResInfo stored in its tag, to the ItemButtonCallBack the caller set.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.List;

public class DoorBellSettingAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Starts empty, so the list shows no rows until setDevRs adds resources.
     */
    private List<ResInfo> resInfoList = new ArrayList<>();
    private DeviceInfo devRs;

    public interface ItemButtonCallBack{
        void itemButtonClick(View item, ResInfo resInfo);
    }

    private ItemButtonCallBack callBack;

    public void setItemButtonCallBack(ItemButtonCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Keeps only resources whose type id equals siren01 or multisiren01, in the device's order.
     * Each call adds to whatever earlier calls left in resInfoList.
     */
    public void setDevRs(DeviceInfo devRs) {
        this.devRs = devRs;
        List<ResInfo> tempRes = devRs.getResList();
        for (int i = 0; i < tempRes.size(); i++) {
            if (tempRes.get(i).getResTypeId().equals("siren01") || tempRes.get(i).getResTypeId().equals("multisiren01")){
                resInfoList.add(tempRes.get(i));
            }

        }
    }


    public DoorBellSettingAdapter(Context mContext) {
        this.context=mContext;
    }

    @Override
    public int getCount() {
        return this.resInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return resInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused through convertView, and the holder kept as its tag avoids repeating the
        // findViewById lookups.
        BypassedViewHolder bypassedViewHolder;
        if(convertView == null){
            bypassedViewHolder = new BypassedViewHolder();
            convertView = View.inflate(context, R.layout.doorbell_setting_item,null);
            bypassedViewHolder.doorbellEditMusicIcon=convertView.findViewById(R.id.doorbellEditMusicIcon);
            bypassedViewHolder.item_icon=convertView.findViewById(R.id.item_icon);
            bypassedViewHolder.deviceName = (TextView) convertView.findViewById(R.id.itemName);
            convertView.setTag(bypassedViewHolder);
        }else {
            bypassedViewHolder = (BypassedViewHolder) convertView.getTag();
        }

        ResInfo resInfo = resInfoList.get(position);
        String resId = resInfo.getResId();
        // The checks run in order and use contains, so an id containing 1multisiren01 takes the
        // first branch before the broader siren01 check. An id matching none of them leaves the
        // row's text and icon unchanged.
        if(resId.contains("1multisiren01")){
            bypassedViewHolder.deviceName.setText("Doorbell 1");
            bypassedViewHolder.item_icon.setImageResource(R.mipmap.doorbell_item_icon);
        }else if(resId.contains("2multisiren01")){
            bypassedViewHolder.deviceName.setText("Doorbell 2");
            bypassedViewHolder.item_icon.setImageResource(R.mipmap.doorbell_item_icon);
        }else if(resId.contains("3multisiren01")){
            bypassedViewHolder.deviceName.setText("Doorbell 3");
            bypassedViewHolder.item_icon.setImageResource(R.mipmap.doorbell_item_icon);
        }else if (resId.contains("siren01")){
            bypassedViewHolder.deviceName.setText(devRs.getDeviceName());
            bypassedViewHolder.item_icon.setImageResource(R.mipmap.normal_siren);
        }
        bypassedViewHolder.doorbellEditMusicIcon.setOnClickListener(this);
        // The tag carries this row's resource to onClick, which reads it back instead of tracking
        // positions.
        bypassedViewHolder.doorbellEditMusicIcon.setTag(resInfo);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // v is the edit-music button here, since getView registers this listener only on that
        // view.
        callBack.itemButtonClick(v, (ResInfo) v.getTag());
    }



    class BypassedViewHolder {

        public ImageView item_icon;
        public ImageView doorbellEditMusicIcon;
        public ImageView doorbellEditIcon;
        public TextView deviceName;

    }
}
