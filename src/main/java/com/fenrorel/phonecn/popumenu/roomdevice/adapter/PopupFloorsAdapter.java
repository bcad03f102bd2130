/*
 * Lists floor names for a popup, one row per FloorInfo, and reports the tapped floor to an
 * optional listener; it keeps no selection of its own.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class PopupFloorsAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Must be set before the adapter is attached, because getCount reads its size.
     */
    private List<FloorInfo> floorInfos;
    private OnClickFloorListener onClickFloorListener;
    /**
     * View tag keys: VIEW_KEY holds a row's ViewHolder for reuse, and POSITION_KEY holds the
     * position the row was last bound to.
     */
    private final int POSITION_KEY= R.id.POSITION_KEY;
    private final int VIEW_KEY= R.id.VIEW_KEY;
    public void setFloorInfos(List<FloorInfo> floorInfos){
        this.floorInfos=floorInfos;
    }

    @Override
    public int getCount() {
        return floorInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return floorInfos.get(position);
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
            convertView =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_floor,null);
            viewHolder.tv_floor= convertView.findViewById(R.id.tv_floor);
            viewHolder.line= convertView.findViewById(R.id.line);
            // One shared click handler serves all rows. It finds the floor from the position tag,
            // not from a captured index.
            convertView.setOnClickListener(this);
            convertView.setTag(VIEW_KEY,viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag(VIEW_KEY);
        }
        // Set on every bind, not only when the row is created, because a recycled row may now show
        // a different position.
        convertView.setTag(POSITION_KEY,position);
        viewHolder.tv_floor.setText(floorInfos.get(position).getName());
        // The divider under the last row is hidden; with 3 floors, only position 2 has no divider.
        // INVISIBLE keeps the divider's space.
        if(position==floorInfos.size()-1){
            viewHolder.line.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored.
        if(onClickFloorListener!=null){
            int position=(int) view.getTag(POSITION_KEY);
            onClickFloorListener.onClickFloor(floorInfos.get(position));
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
        private View line;
    }
}
