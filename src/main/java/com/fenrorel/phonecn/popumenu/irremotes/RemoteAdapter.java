/*
 * Feeds a RecyclerView two kinds of rows from one list of IRRemoteItemInfo. Entries with an IR
 * controller become remote rows, which show a name, an image loaded from a URL and hidden-state
 * icons. Entries without one become device rows, which show a name, floor and room, and a model
 * icon. getItemViewType picks the kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the position to the holder's loadData, which reads the shared
 * remotesList. Each holder decides whether to show its divider from the type of the next row: the
 * divider is hidden before a row of the other kind.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseViewHolder;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.utils.ImageUtil;
import com.fenrorel.presentation.model.FloorInfoView;
import com.fenrorel.presentation.model.RoomInfoView;

import java.util.List;

public class RemoteAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Row-type codes returned by getItemViewType and compared in onCreateViewHolder and in the
     * divider checks.
     */
    private static final int WIDGET_TYPE = 1;
    private static final int DEVICE_TYPE = 0;

    private Context context;
    private List<IRRemoteItemInfo> remotesList;

    public RemoteAdapter(Context context) {
        this.context = context;
    }

    public void setRemotesList(List<IRRemoteItemInfo> remotesList) {
        this.remotesList = remotesList;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-null controller alone marks an entry as a remote; the floor, room and device are
        // not consulted.
        if(remotesList.get(position).getIrControllerInfo()!=null){
            return WIDGET_TYPE;
        }else{
            return DEVICE_TYPE;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DEVICE_TYPE) {
            // Inflated without a parent, so the root layout params in the item layout are not
            // applied and RecyclerView supplies defaults.
            return new DeviceViewHolder(View.inflate(context, R.layout.remote_dev_item, null));
        } else {
            return new RemoteViewHolder(View.inflate(context, R.layout.remote_list_item, null));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.loadData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setRemotesList is called.
        return remotesList == null ? 0 : remotesList.size();
    }

    public class RemoteViewHolder extends BaseViewHolder {
        public LinearLayout all_view;
        public TextView remoteName;
        private ImageView remoteIcon;
        private ImageView isOnDeskTop;
        private ImageView img_noshow;
        private View line;
        public RelativeLayout scene_item;

        private RemoteViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View itemView) {
            remoteIcon = itemView.findViewById(R.id.remoteIcon);
            isOnDeskTop = itemView.findViewById(R.id.noShowIcon2);
            remoteName = itemView.findViewById(R.id.remoteName);
            img_noshow = itemView.findViewById(R.id.img_noshow);
            all_view = itemView.findViewById(R.id.all_view);
            scene_item = itemView.findViewById(R.id.scene_item);
            line = itemView.findViewById(R.id.line);
        }

        @Override
        public void loadData(int position) {
            IRControllerInfo irControllerInfo = remotesList.get(position).getIrControllerInfo();
            // Both views are set in each branch because holders are reused; leaving one unset
            // would keep the previous row's state. A hidden controller shows the marker icon.
            if (irControllerInfo.isHidden()) {
                isOnDeskTop.setVisibility(View.VISIBLE);
                img_noshow.setImageResource(R.mipmap.showicon);
            } else {
                isOnDeskTop.setVisibility(View.GONE);
                img_noshow.setImageResource(R.mipmap.scene_noshow_icon);
            }
            remoteName.setText(irControllerInfo.getName());
            // With a context that is not an Activity, no image is requested.
            if (context instanceof Activity) {
                ImageUtil.showImage((Activity)context, irControllerInfo.getImageUrl(), remoteIcon,
                        R.mipmap.fail_load_icon);
            }

            // Example: for types [remote, remote, device], row 0 is followed by a remote, so its
            // line shows. Row 1 is followed by a device, so its line is hidden. The last remote
            // row never shows a line.
            if(position == remotesList.size()-1){
                line.setVisibility(View.GONE);
            }else if(RemoteAdapter.this.getItemViewType(position+1)==DEVICE_TYPE){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    public class DeviceViewHolder extends BaseViewHolder {
        public TextView device_name, room_name;
        public ImageView device_icon;
        private View line;

        private DeviceViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View itemView) {
            device_name = itemView.findViewById(R.id.device_name);
            device_icon = itemView.findViewById(R.id.device_icon);
            room_name = itemView.findViewById(R.id.room_name);
            line = itemView.findViewById(R.id.line_2);
        }

        @Override
        public void loadData(int position) {
            FloorInfoView floorInfo = remotesList.get(position).getFloorInfo();
            RoomInfoView roomInfo = remotesList.get(position).getRoomInfo();
            DeviceInfo deviceInfo = remotesList.get(position).getDeviceInfo();
            device_name.setText(deviceInfo.getDeviceName());
            room_name.setText(floorInfo.getName() + " " + roomInfo.getName());
            // Uses the full-size model icon, unlike the half-size icon used in the device picker.
            int iconRes = DeviceFiltrateUtil.getDeviceIconRes(deviceInfo.getModel());
            device_icon.setImageResource(iconRes);

            // Unlike remote rows, the last device row keeps its divider. A device row hides it
            // only when a remote row follows.
            if(position == remotesList.size()-1){
                line.setVisibility(View.VISIBLE);
            }else if(RemoteAdapter.this.getItemViewType(position+1)==WIDGET_TYPE){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }
        }
    }

}
