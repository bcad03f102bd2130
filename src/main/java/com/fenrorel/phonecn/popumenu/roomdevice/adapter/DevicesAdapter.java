/*
 * Feeds a RecyclerView with one flat list. Entries without device info are floor-and-room headers,
 * and entries with device info are device rows beneath them. setDataList swaps in the list and
 * redraws it. getItemViewType picks the row kind from the device info, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it. Divider lines depend on the next entry, so
 * binding reads position+1 and relies on each header coming before its devices. Device rows also
 * show offline state, hidden-flag icons with matching name padding, and an icon looked up from
 * model and channel.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.utils.DeviceFilterUtil;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.presentation.model.FloorInfoView;
import com.fenrorel.presentation.model.RoomInfoView;

import java.util.List;

public class DevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private static final int ROOM_TYPE = 0;
    private static final int DEVICE_TYPE = 1;
    /**
     * Null until setDataList is called. getItemCount reports 0 then, so RecyclerView asks for no
     * positions that would read it.
     */
    private List<DeviceAndRoomItemInfo> dataList;

    public DevicesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference itself and redraws every row. Later changes to that list
     * reach the screen only after another notify call.
     */
    public void setDataList(List<DeviceAndRoomItemInfo> list){
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null device info marks a header row, which is drawn from the entry's floor and room
        // info instead.
        if (dataList.get(position).getDeviceInfo() == null){
            return ROOM_TYPE;
        } else {
            return DEVICE_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ROOM_TYPE rows get the room header layout, and every other type gets the device row
        // layout.
        if (viewType == ROOM_TYPE){
            return new RoomViewHolder(View.inflate(context, R.layout.recyclerview_room_item, null));
        } else {
            return new DeviceViewHolder(View.inflate(context, R.layout.recyclerview_scene_item, null));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        DeviceAndRoomItemInfo deviceAndRoomItemInfo = dataList.get(position);
        if (holder instanceof RoomViewHolder){
            RoomInfoView roomInfoView = deviceAndRoomItemInfo.getRoomInfo();
            FloorInfoView floorInfoView = deviceAndRoomItemInfo.getFloorInfo();
            RoomViewHolder roomViewHolder = (RoomViewHolder) holder;
            // Header text is the floor name, two spaces, then the room name, for example "Floor 1
            // Kitchen".
            roomViewHolder.tv_scenegroup.setText(floorInfoView.getName() + "  " + roomInfoView.getName());

            // A header shows its line when it is the last entry or is followed by a device. It
            // hides the line only when the next entry is another header, as with a room that has
            // no devices.
            if (position == dataList.size()-1){
                roomViewHolder.line.setVisibility(View.VISIBLE);
            }else if (dataList.get(position+1).getDeviceInfo()!=null){
                roomViewHolder.line.setVisibility(View.VISIBLE);
            }else {
                roomViewHolder.line.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof DeviceViewHolder){

            // A device row hides its divider when it is the last entry or the next entry is a
            // header, so lines separate devices only within one room.
            if (position == dataList.size()-1){
                ((DeviceViewHolder) holder).line.setVisibility(View.INVISIBLE);
            }else if (dataList.get(position+1).getDeviceInfo()==null){
                ((DeviceViewHolder) holder).line.setVisibility(View.INVISIBLE);
            }else {
                ((DeviceViewHolder) holder).line.setVisibility(View.VISIBLE);
            }

            DeviceInfo deviceInfo = deviceAndRoomItemInfo.getDeviceInfo();
            String online = deviceInfo.getOnline();
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder)holder;
            TextView sceneName = deviceViewHolder.sceneName;
            ImageView iv_off_line = deviceViewHolder.iv_off_line;
            // The listener is set again on every bind, and it only has an effect while the offline
            // icon is visible.
            iv_off_line.setOnClickListener(v -> {
                OomiToast.showOomiToast(context, context.getString(R.string.this_device_is_offline));
            });
            // Only the string "0" counts as offline. Null or any other value gets the normal
            // colour and hides the offline icon.
            if ("0".equals(online)){
                sceneName.setTextColor(context.getResources().getColor(R.color.oomi_hint_text_light_grey));
                iv_off_line.setVisibility(View.VISIBLE);
            }else {
                sceneName.setTextColor(context.getResources().getColor(R.color.oomi_normal_deep_grey));
                iv_off_line.setVisibility(View.GONE);
            }
            sceneName.setText(deviceInfo.getDeviceName());
            // A hidden flag of 0 or 1 shows icons and widens the name's right padding, 50dp for
            // one icon and 90dp for two. Any other value hides both icons and restores the
            // layout's padding.
            int IsHidden = deviceInfo.getHidden();
            if(IsHidden==0){
                deviceViewHolder.img_noshow.setVisibility(View.VISIBLE);
                deviceViewHolder.img_noshow.setImageResource(R.mipmap.scene_noshow_icon);
                deviceViewHolder.noShowIcon2.setVisibility(View.GONE);
                // applyDimension turns dp into pixels using the display density. For example, 50dp
                // at density 2.0 gives 100 pixels, and the cast drops any fraction.
                int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                        context.getApplicationContext().getResources().getDisplayMetrics());
                deviceViewHolder.sceneName.setPadding(0,0,paddingRight,0);

            }else if(IsHidden==1){
                deviceViewHolder.img_noshow.setVisibility(View.VISIBLE);
                deviceViewHolder.img_noshow.setImageResource(R.mipmap.showicon);
                deviceViewHolder.noShowIcon2.setVisibility(View.VISIBLE);
                int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                        context.getApplicationContext().getResources().getDisplayMetrics());
                deviceViewHolder.sceneName.setPadding(0,0,paddingRight,0);
            }else{
                // Restoring the padding captured when the holder was created undoes widened
                // padding left by an earlier bind of a recycled holder.
                deviceViewHolder.img_noshow.setVisibility(View.GONE);
                deviceViewHolder.noShowIcon2.setVisibility(View.GONE);
                deviceViewHolder.sceneName.setPadding(deviceViewHolder.sceneNamePaddingLeft,
                        deviceViewHolder.sceneNamePaddingTop, deviceViewHolder.sceneNamePaddingRight,
                        deviceViewHolder.sceneNamePaddingBottom);
            }
            try {
                // The model and channel pass through convertWallSwitch before the icon lookup. An
                // exception thrown by either call falls back to the default icon.
                int deviceIconRes = DeviceFiltrateUtil.getDeviceIconRes(DeviceFilterUtil.convertWallSwitch(deviceInfo.getModel(),deviceInfo.getChannel()));
                ((DeviceViewHolder) holder).scene_icon.setImageResource(deviceIconRes);
            } catch (Exception e) {
                deviceViewHolder.scene_icon.setImageResource(R.mipmap.default_icon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        if (dataList != null && !dataList.isEmpty()){
            return dataList.size();
        }
        return 0;
    }

    static class RoomViewHolder extends RecyclerView.ViewHolder {

        TextView tv_scenegroup;
        View line;

        public RoomViewHolder(View view) {
            super(view);
            tv_scenegroup = view.findViewById(R.id.tv_scenegroup);
            line = view.findViewById(R.id.line);

        }
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        public TextView sceneName;
        public LinearLayout all_view, setting_framelayout;
        public RelativeLayout scene_item;
        public ImageView img_noshow, noShowIcon2, img_setting, scene_icon, iv_off_line;
        public View line;
        /**
         * The name's padding as inflated from the layout, saved before any bind changes it, so the
         * else branch in binding can put it back.
         */
        private int sceneNamePaddingLeft, sceneNamePaddingTop, sceneNamePaddingRight, sceneNamePaddingBottom;

        public DeviceViewHolder(View view) {
            super(view);
            sceneName = view.findViewById(R.id.sceneName);
            sceneNamePaddingLeft = sceneName.getPaddingLeft();
            sceneNamePaddingTop = sceneName.getPaddingTop();
            sceneNamePaddingRight = sceneName.getPaddingRight();
            sceneNamePaddingBottom = sceneName.getPaddingBottom();
            all_view = view.findViewById(R.id.all_view);
            setting_framelayout = view.findViewById(R.id.setting_framelayout);
            scene_item = view.findViewById(R.id.scene_item);
            img_noshow = view.findViewById(R.id.img_noshow);
            noShowIcon2 = view.findViewById(R.id.noShowIcon2);
            img_setting = view.findViewById(R.id.img_setting);
            scene_icon = view.findViewById(R.id.scene_icon);
            iv_off_line = view.findViewById(R.id.iv_off_line);
            line = view.findViewById(R.id.line);
        }
    }
}
