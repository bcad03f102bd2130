/*
 * Shows one level of a home, floor and room hierarchy as a list, with the level fixed by the tag
 * string given to the constructor. getItemCount and onBindViewHolder both read from a shared
 * GatewaysViewModel. So setGatewaysViewModel must be called before the RecyclerView asks for
 * items, and for FLOOR or ROOM the model's current home or current floor must already be set. Each
 * row shows an icon for its level and a name. Only room rows can show the mark image.
 */
package com.fenrorel.phonecn.init.updategateaways;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.utils.ConstantUtils;

import java.util.List;

public class UpdateGatewaysSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The tag is compared against these values. Any other tag makes getItemCount return 0, so no
     * rows are bound. A null tag makes both switch statements throw a NullPointerException.
     */
    private static final String HOME = "HOME";
    private static final String FLOOR = "FLOOR";
    private static final String ROOM = "ROOM";

    private Context context;
    private String tag;
    private GatewaysViewModel gatewaysViewModel;

    public UpdateGatewaysSelectAdapter(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void setGatewaysViewModel(GatewaysViewModel gatewaysViewModel) {
        this.gatewaysViewModel = gatewaysViewModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView, while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_update_gateway_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates the inner ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        switch (tag) {
            case HOME:
                viewHolder.ivIcon.setImageResource(R.drawable.oob_home_selector);
                viewHolder.tvName.setText(gatewaysViewModel.getHomeInfoList().get(position).getName());
                viewHolder.ivMark.setVisibility(View.GONE);
                break;
            case FLOOR:
                viewHolder.ivIcon.setImageResource(R.drawable.oob_floor_selector);
                // Floor rows read the current home's floor list directly. That is the same list
                // getItemCount reaches through getFloorInfoList, so the row count and the indexes
                // agree.
                List<FloorInfo> floorList = gatewaysViewModel.getCurrentHome().getFloorList();
                viewHolder.tvName.setText(floorList.get(position).getName());
                viewHolder.ivMark.setVisibility(View.GONE);
                break;
            case ROOM:
                viewHolder.ivIcon.setImageResource(R.drawable.oob_room_selector);
                // Room rows index into the current floor's room list, the same list
                // getRoomInfoList returns for the count.
                RoomInfo roomInfo = gatewaysViewModel.getCurrentFloor().getRoomList().get(position);
                viewHolder.tvName.setText(roomInfo.getName());
                Integer binded = roomInfo.getBinded();

                // The mark is hidden only when binded equals FALSE_INT; any other value shows it.
                if (ConstantUtils.FALSE_INT == binded){
                    viewHolder.ivMark.setVisibility(View.GONE);
                } else {
                    viewHolder.ivMark.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count starts at 0, so an unmatched tag or a null list shows an empty list. The null
        // checks cover only the lists: FLOOR and ROOM still require the model and its current home
        // or floor to be non-null.
        int size = 0;
        switch (tag) {
            case HOME:
                List<HomeInfo> homeInfoList = gatewaysViewModel.getHomeInfoList();
                if (homeInfoList != null){
                    size = homeInfoList.size();
                }
                break;
            case FLOOR:
                List<FloorInfo> floorInfoList = gatewaysViewModel.getFloorInfoList();
                if (floorInfoList != null){
                    size = floorInfoList.size();
                }
                break;
            case ROOM:
                List<RoomInfo> roomInfoList = gatewaysViewModel.getRoomInfoList();
                if (roomInfoList != null){
                    size = roomInfoList.size();
                }
                break;
        }
        return size;
    }

    /**
     * Holds the three views looked up once per inflated row, so binding only sets their contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivIcon;
        ImageView ivMark;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivMark = itemView.findViewById(R.id.iv_mark);
        }
    }

}
