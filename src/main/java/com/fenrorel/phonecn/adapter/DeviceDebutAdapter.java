/*
 * Drives a list of room groups in which one entry, currentSelectIndex (0 at start), is drawn with
 * the selected text colour and background. setData stores the groups without a redraw.
 * setCurrentSelectIndex redraws only when the index really changes. getCurrentRoomGroupInfo reads
 * the group at the current index. deviceName and resourceInfo are plain holders that callers set
 * and read, and getView uses neither.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;

public class DeviceDebutAdapter extends BaseAdapter {
    public String deviceName ;
    private int currentSelectIndex = 0;

    private ArrayList<RoomGroupInfo> mRoomGroupInfos;

    private ResourceInfo resourceInfo;

    public void setResourceInfo(ResourceInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public ResourceInfo getResourceInfo() {
        return resourceInfo;
    }

    public int getCurrentSelectIndex(){
        return currentSelectIndex;
    }
    /**
     * Setting the same index again skips notifyDataSetChanged, so repeated taps on the current
     * entry cause no redraw.
     */
    public void setCurrentSelectIndex(int currentSelectIndex){
        if(this.currentSelectIndex != currentSelectIndex){
            this.currentSelectIndex = currentSelectIndex;
            notifyDataSetChanged();
        }

    }

    public void setDeviceName(String deviceName){
        this.deviceName = deviceName;
    }

    /**
     * The data must hold an entry at currentSelectIndex. For example, index 0 on an empty list
     * throws.
     */
    public RoomGroupInfo getCurrentRoomGroupInfo(){
        return (RoomGroupInfo)getItem(currentSelectIndex);
    }

    public ArrayList<RoomGroupInfo> getData(){
        return mRoomGroupInfos;
    }

    public void setData(ArrayList<RoomGroupInfo> mRoomGroupInfos){
        this.mRoomGroupInfos = mRoomGroupInfos;
    }

    private Context context;
    public DeviceDebutAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        // setData must have been called with a non-null list before the list view asks for a
        // count.
        return mRoomGroupInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mRoomGroupInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null ){
            holder = new ViewHolder();
            // The inflater comes from the parent's context rather than the stored one, and a null
            // root means the item's layout params from XML are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.first_device_list_item_new,null);
            holder.item_tv_first_room_name = (TextView)convertView.findViewById(R.id.item_tv_first_room_name);
            holder.all_view = (LinearLayout)convertView.findViewById(R.id.all_view);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_tv_first_room_name.setText(mRoomGroupInfos.get(position).getName());
        // Both branches set the text colour and the background, because a recycled row may carry
        // the selected look from another position.
        if (currentSelectIndex == position){
            holder.item_tv_first_room_name.setTextColor(Color.parseColor("#F26F21"));
            holder.all_view.setBackgroundResource(R.mipmap.devicebypassadapter_bgsel);
        }else {
            holder.all_view.setBackgroundResource(R.mipmap.devicebypassadapter_normal);
            holder.item_tv_first_room_name.setTextColor(Color.parseColor("#595757"));
        }

        return convertView;
    }

    static class ViewHolder{
        private TextView item_tv_first_room_name;
        private LinearLayout all_view;
    }
}
