/*
 * Shows every room of every floor as one flat single-selection list, each row labelled "floor ·
 * room". setFloorDetailInfos builds the flat list and preselects a room if a room id was given
 * beforehand. getView then looks up each room's floor name in the same floor list. Rooms whose
 * bound flag is 0 show a warning icon and cannot stay selected, though a tap on them still reaches
 * the listener.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;

import java.util.ArrayList;
import java.util.List;

public class SetDeviceRoomAdapter extends BaseAdapter implements View.OnClickListener {
    private List<FloorInfo> floorDetailInfos;
    /**
     * Flattened rows in floor order, with each floor's rooms in their list order. The positions
     * used by getView, onClick and selectPosition all index into this list.
     */
    private List<RoomWithFloorInfo> roomDetailInfos;
    private OnClickRoomListener onClickRoomListener;
    private final int POSITION_KEY= R.id.POSITION_KEY;
    private final int VIEW_KEY= R.id.VIEW_KEY;
    /**
     * Index into roomDetailInfos of the ticked room, or -1 for none.
     */
    private int selectPosition=-1;
    private String roomID;

    public SetDeviceRoomAdapter(){
        roomDetailInfos=new ArrayList<>();
    }

    /**
     * Must be called before setFloorDetailInfos, because that method is where the matching room is
     * found and preselected.
     */
    public void  setRoomID(String roomID){
        this.roomID=roomID;
    }
    public void setSelectPosition(int selectPosition){
        this.selectPosition =selectPosition;
    }

    /**
     * Rebuilds the flat list. Floor A with rooms a1 and a2, then floor B with b1, gives rows a1,
     * a2, b1; if b1 has the stored roomID, selectPosition becomes 2. If several rooms match, the
     * last one wins. If none match, selectPosition keeps its earlier value. No redraw happens
     * here.
     */
    public void setFloorDetailInfos(List<FloorInfo> floorDetailInfos){
        this.floorDetailInfos=floorDetailInfos;
        roomDetailInfos.clear();
        for(int i=0;i<floorDetailInfos.size();i++){
            // A floor with a null room list adds no rows.
            if(floorDetailInfos.get(i).getRoomList()!=null){
                FloorInfo floorInfo=floorDetailInfos.get(i);
                if(floorInfo.getRoomList()!=null){
                    for(RoomInfo roomInfo:floorInfo.getRoomList()){
                        RoomWithFloorInfo roomWithFloorInfo=new RoomWithFloorInfo(floorInfo,roomInfo);
                        roomDetailInfos.add(roomWithFloorInfo);
                        if(roomID!=null&&roomInfo.getRoomId().equals(roomID)){
                            setSelectPosition(roomDetailInfos.size()-1);
                        }
                    }
                }
            }
        }
    }
    /**
     * Empties the rows and redraws; the floor list and selectPosition are kept.
     */
    public void  clearRooms(){
        roomDetailInfos.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {

        return roomDetailInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return roomDetailInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_gateway_room_v2,null);
            viewHolder.tv_room= convertView.findViewById(R.id.tv_room);
            viewHolder.img_tick= convertView.findViewById(R.id.img_tick);
            convertView.setOnClickListener(this);
            convertView.setTag(VIEW_KEY,viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag(VIEW_KEY);
        }
        convertView.setTag(POSITION_KEY,position);
        // The floor name comes from matching the room's floor id against the floor list; with no
        // match, the label starts with an empty name.
        String floorName="";
        RoomInfo roomInfo=roomDetailInfos.get(position).getRoomInfo();
        for (int i=0;i<floorDetailInfos.size();i++){
            if(floorDetailInfos.get(i).getFloorId().equals(roomInfo.getFloorId())){
                floorName=floorDetailInfos.get(i).getName();
                break;
            }
        }
        viewHolder.tv_room.setText(floorName+" · "+roomDetailInfos.get(position).getRoomInfo().getName());
        // Bound rooms (1) use the normal text colour and show the tick only when selected. Unbound
        // rooms (0) are greyed and always show the warning icon in the same image view. The image
        // resource is therefore set in each branch, because rows are recycled.
        if(roomInfo.getBinded()==1){
            viewHolder.tv_room.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.oomi_normal_deep_grey));
            if(selectPosition == position){
                viewHolder.img_tick.setImageResource(R.drawable.global_selected_icon);
                viewHolder.img_tick.setVisibility(View.VISIBLE);
            }else{
                viewHolder.img_tick.setVisibility(View.INVISIBLE);
            }
        }else if(roomInfo.getBinded()==0){
            viewHolder.tv_room.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.oomi_auxiliary_light_grey));
            viewHolder.img_tick.setImageResource(R.drawable.global_exclamatory_mark_round);
            viewHolder.img_tick.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        int position=(int) view.getTag(POSITION_KEY);
        // Selecting an unbound room is undone at once by resetting selectPosition to -1, so no
        // tick stays on it, yet the listener is still called with that room.
        this.selectPosition=position;
        RoomWithFloorInfo roomWithFloorInfo=roomDetailInfos.get(position);
        if(roomWithFloorInfo.getRoomInfo().getBinded()==0){
            selectPosition=-1;
        }
        notifyDataSetChanged();
        if(onClickRoomListener!=null){
            onClickRoomListener.onClickRoom(roomWithFloorInfo);
        }
    }
    public void setOnClickRoomListener(OnClickRoomListener onClickRoomListener){
        this.onClickRoomListener=onClickRoomListener;
    }
    public interface OnClickRoomListener{
        void onClickRoom(RoomWithFloorInfo roomWithFloorInfo);
    }
    static class ViewHolder{
        private TextView tv_room;
        private ImageView img_tick;
    }
}
