/*
 * Feeds a RecyclerView with a mixed floor and room list: a DeviceFloorAndRoomInfo with no room
 * renders as a floor header, otherwise as a room row. The adapter keeps the selected position.
 * Both setDeviceFloorAndRoomInfoList and changeSelectItem rebind every row, which refreshes each
 * room row's selected and clickable state. Room taps are reported with their position through
 * OnItemClickListener, so setListener must be called before any room is tapped.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseViewHolder;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.DeviceFloorAndRoomInfo;

import java.util.List;

public class FloorRoomAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final static int PARENT_TYPE = 0;
    private final static int CHILD_TYPE = 1;
    public static final int SELECTED_NONE = -1;
    private List<DeviceFloorAndRoomInfo> deviceFloorAndRoomInfoList;
    private Context context;
    /**
     * Starts at 0, not SELECTED_NONE, so row 0 counts as selected until changeSelectItem is
     * called.
     */
    private int selectPosition;
    private OnItemClickListener listener;

    public FloorRoomAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置left数据
     */
    public void setDeviceFloorAndRoomInfoList(List<DeviceFloorAndRoomInfo> deviceFloorAndRoomInfoList) {
        this.deviceFloorAndRoomInfoList = deviceFloorAndRoomInfoList;
        notifyDataSetChanged();
    }

    /**
     * Notifies even when the position is unchanged, so every row's selection and clickability are
     * recomputed on each call.
     */
    public void changeSelectItem(int position) {
        if (selectPosition != position) {
            selectPosition = position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, which is 0 while the list is null, so the
        // list is non-null here.
        if (deviceFloorAndRoomInfoList.get(position).getDeviceRoomInfo() == null) {
            return PARENT_TYPE;
        } else {
            return CHILD_TYPE;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == PARENT_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_left_parent, parent, false);
            // Each view type maps to its own holder, whose loadData reads the part of the row it
            // needs.
            return new LeftParentViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_left_child, parent, false);
        return new LeftChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.loadData(position);
    }


    @Override
    public int getItemCount() {
        return deviceFloorAndRoomInfoList == null ? 0 : deviceFloorAndRoomInfoList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class LeftParentViewHolder extends BaseViewHolder {
        TextView tvParent;

        public LeftParentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            tvParent = itemView.findViewById(R.id.tv_patent_name);
        }

        @Override
        public void loadData(int position) {
            // Floor rows show only the floor name and get no click listener.
            DeviceFloorInfo deviceFloorInfo = deviceFloorAndRoomInfoList.get(position).getDeviceFloorInfo();
            tvParent.setText(deviceFloorInfo.getName());
        }
    }

    class LeftChildViewHolder extends BaseViewHolder {
        private TextView tvChild;

        public LeftChildViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            tvChild = itemView.findViewById(R.id.tv_child_name);
        }

        @Override
        public void loadData(int position) {
            DeviceRoomInfo deviceRoomInfo = deviceFloorAndRoomInfoList.get(position).getDeviceRoomInfo();
            tvChild.setText(deviceRoomInfo.getName());
            // The position is captured when the row is bound. Every data or selection change
            // rebinds all rows through notifyDataSetChanged, which keeps it current. The listener
            // goes first, as setting it makes the row clickable again.
            tvChild.setOnClickListener(view ->
                    listener.onClick(view, position)
            );
            //        没有选中项 或者 选中的不是当前项,不置灰
            tvChild.setSelected(selectPosition == position);
            // For example, with selectPosition 3, row 3 is shown selected and not clickable while
            // row 5 stays clickable. With SELECTED_NONE no row matches, so all rooms are clickable
            // and unselected.
            if (selectPosition == SELECTED_NONE) {
                tvChild.setClickable(true);
            } else {
//              当前项,如果已选中,置灰点击
                tvChild.setClickable(selectPosition != position);
            }
        }
    }

    /**
     * Receives the tapped view and its adapter position as captured at bind time.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
