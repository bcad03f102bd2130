/*
 * Feeds the shared setup list with homes, floors or rooms, chosen by the tag string. Counts and
 * names are read live from the GatewaysViewModel each time a row is counted or bound. The host
 * sets the tag and then the ViewModel; setting the ViewModel triggers a full refresh. Each row
 * shows a type-specific icon selector and the item's name.
 */
package com.fenrorel.phonecn.init.oob;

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

import java.util.List;

public class OOBCreateSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be set before the RecyclerView asks for a count, since a switch on a null String throws
     * NullPointerException; a tag matching none of the cases gives zero rows.
     */
    private String tag;
    private Context context;
    private GatewaysViewModel gatewaysViewModel;

    public OOBCreateSelectAdapter(Context context) {
        this.context = context;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setGatewaysViewModel(GatewaysViewModel gatewaysViewModel) {
        this.gatewaysViewModel = gatewaysViewModel;
        // Refreshes every row, because counts and names are read from this object rather than
        // copied.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with the parent but not attached, so the RecyclerView can add and recycle the
        // row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_update_gateway_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // A tag matching no case leaves the row's icon and text as inflated or as left from a
        // recycled row.
        switch (tag) {
            case "CreateHomeFragmentV2":
                vh.ivIcon.setImageResource(R.drawable.oob_home_selector);
                List<HomeInfo> homeInfo1 = gatewaysViewModel.getHomeInfoList();
                vh.tvName.setText(homeInfo1.get(position).getName());
                break;
            case "SetupFloorsFragmentV2":
                vh.ivIcon.setImageResource(R.drawable.oob_floor_selector);
                // Floor names are taken from the current home's floor list, indexed by adapter
                // position.
                List<FloorInfo> floorInfo = gatewaysViewModel.getCurrentHome().getFloorList();
                vh.tvName.setText(floorInfo.get(position).getName());
                break;
            case "SetupRoomFragmentV2":
                vh.ivIcon.setImageResource(R.drawable.oob_room_selector);
                // Room names are taken from the current floor's room list, indexed by adapter
                // position.
                List<RoomInfo> roomInfo = gatewaysViewModel.getCurrentFloor().getRoomList();
                vh.tvName.setText(roomInfo.get(position).getName());
                break;
        }
    }

    @Override
    public int getItemCount() {
        switch (tag) {
            case "CreateHomeFragmentV2":
                List<HomeInfo> homeInfo1 = gatewaysViewModel.getHomeInfoList();
                // A null list counts as zero rows; for example, before any homes are loaded the
                // list is simply empty instead of failing.
                return homeInfo1 == null ? 0 : homeInfo1.size();
            case "SetupFloorsFragmentV2":
                List<FloorInfo> floorInfo = gatewaysViewModel.getFloorInfoList();
                return floorInfo == null ? 0 : floorInfo.size();
            case "SetupRoomFragmentV2":
                List<RoomInfo> roomInfo = gatewaysViewModel.getRoomInfoList();
                return roomInfo == null ? 0 : roomInfo.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once per inflated item, so binding does no further lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvName;
        ImageView ivMark;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivMark = itemView.findViewById(R.id.iv_mark);
        }
    }
}
