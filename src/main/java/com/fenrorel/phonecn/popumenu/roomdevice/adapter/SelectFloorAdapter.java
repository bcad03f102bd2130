/*
 * Lists floors for single selection: each row shows a floor name, and the selected row shows a
 * tick. A tap moves the tick to that row, redraws the list, then reports the floor to an optional
 * listener.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class SelectFloorAdapter extends BaseAdapter implements View.OnClickListener {
    private List<FloorInfo> floorInfoList;
    private OnClickFloorListener onClickFloorListener;
    private final int POSITION_KEY= R.id.POSITION_KEY;
    private final int VIEW_KEY= R.id.VIEW_KEY;
    /**
     * Index of the ticked row; the default of -1 means no row shows a tick.
     */
    private int selectPosition=-1;

    public void setFloorInfoList(List<FloorInfo> floorInfoList){
        this.floorInfoList=floorInfoList;
    }
    /**
     * Does not redraw by itself, so the tick moves on the next getView pass.
     */
    public void setSelectPosition(int selectPosition){
        this.selectPosition=selectPosition;
    }
    @Override
    public int getCount() {
        // setFloorInfoList must be called first, because the size is read from that list.
        return floorInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return floorInfoList.get(position);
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
            convertView =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_floor,null);
            viewHolder.tv_floor= convertView.findViewById(R.id.tv_floor);
            viewHolder.img_tick= convertView.findViewById(R.id.img_tick);
            viewHolder.line= convertView.findViewById(R.id.line);
            convertView.setOnClickListener(this);
            convertView.setTag(VIEW_KEY,viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag(VIEW_KEY);
        }
        // Refreshed on every bind, since a recycled row can be reused for another position.
        convertView.setTag(POSITION_KEY,position);
        viewHolder.tv_floor.setText(floorInfoList.get(position).getName());
        // The tick uses INVISIBLE rather than GONE, so a row keeps the same layout whether or not
        // it is selected.
        if(selectPosition == position){
            viewHolder.img_tick.setVisibility(View.VISIBLE);
        }else{
            viewHolder.img_tick.setVisibility(View.INVISIBLE);
        }
        // The last row hides its divider; with 4 floors, that is position 3.
        if(position==floorInfoList.size()-1){
            viewHolder.line.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The selection is stored and the list redrawn before the listener runs, so the tick has
        // already moved when the listener reacts.
        int position=(int) view.getTag(POSITION_KEY);
        this.selectPosition=position;
        notifyDataSetChanged();
        if(onClickFloorListener!=null){
            onClickFloorListener.onClickFloor(floorInfoList.get(position));
        }
    }
    public void setOnClickFloorListener(OnClickFloorListener onClickFloorListener){
        this.onClickFloorListener=onClickFloorListener;
    }
    public interface OnClickFloorListener{
        void onClickFloor(FloorInfo floorInfo);
    }
    static class ViewHolder{
        private TextView tv_floor;
        private ImageView img_tick;
        private View line;
    }
}
