/*
 * Backs a swipe-enabled list that mixes remote widget entries with devices in one flat list, set
 * through setRemotesList. Each element's runtime type picks its row. A
 * WidgetAndDeviceInfoSerializable gets a remote row with a name, a desktop marker and an icon
 * chosen from its widget ID. Any other element is cast to DeviceInfo and gets a device row with
 * name, room and model icon, and device rows can be neither swiped nor clicked. The list is held
 * by reference, so the caller must refresh the view after changing it.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.view.swipe.BaseSwipListAdapter;

import java.util.List;

public class MenuRemoteAdapter extends BaseSwipListAdapter {

    private Context context;
    private List remotesList;
    /**
     * View type codes returned by getItemViewType; they must stay between 0 and getViewTypeCount
     * minus one.
     */
    private final int REMOTE_ITEM_TYPE = 0;
    private final int DEVICE_ITEM_TYPE = 1;

    public MenuRemoteAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setRemotesList(List remotesList) {
        this.remotesList = remotesList;
    }

    @Override
    public int getCount() {
        // The list is null until setRemotesList runs, and the view then shows no rows.
        if (remotesList != null) {
            return remotesList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (remotesList != null) {
            return remotesList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type codes, so the list never hands a device row to the widget builder,
        // where the tag cast would fail.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (remotesList.get(position) instanceof WidgetAndDeviceInfoSerializable) {
            return REMOTE_ITEM_TYPE;
        } else {
            return DEVICE_ITEM_TYPE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same type test as getItemViewType, so each builder gets only its own kind of
        // recycled row; an element that is neither type is cast to DeviceInfo and throws
        // ClassCastException.
        if (remotesList.get(position) instanceof WidgetAndDeviceInfoSerializable) {
            return getWidgetItemView(convertView, (WidgetAndDeviceInfoSerializable) remotesList.get(position));
        } else {
            return getDeviceItemView(convertView, (DeviceInfo) remotesList.get(position));
        }
    }

    private View getWidgetItemView(View convertView, WidgetAndDeviceInfoSerializable remote) {
        RemoteViewHolder remoteViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.recyclerview_scene_item, null);
            remoteViewHolder = new RemoteViewHolder(convertView);
            convertView.setTag(remoteViewHolder);
        } else {
            remoteViewHolder = (RemoteViewHolder) convertView.getTag();
        }

        // The marker shows only for remotes that are not on the desktop; setting it in both
        // branches resets recycled rows.
        if (remote.isOnDeskTop()) {
            remoteViewHolder.isOnDeskTop.setVisibility(View.GONE);
        } else {
            remoteViewHolder.isOnDeskTop.setVisibility(View.VISIBLE);
        }
        remoteViewHolder.remoteName.setText(remote.getRelationName());
        // With no widget ID, the icon stays as the recycled row had it.
        if (remote.getWidgetID() != null) {
            String widgetID = remote.getWidgetID();
            // The ID string is first mapped to a code and the code then to an icon. An unknown ID
            // keeps -1, which matches no case and leaves the old icon. For example, "widgetIRTV"
            // gives 4 and the remote_tv_1 image, while "widgetIRTVRemote" and "widgetIRTVolume"
            // give 7 and 8, which share remote_tv.
            int widgetType = -1;
            // A switch on a String compares with equals, so matching is exact and case-sensitive;
            // a null value would throw, which the check above rules out.
            switch (widgetID) {
                case "widgetIRVolChan":
                    widgetType = 0;
                    break;
                case "widgetMusicPlayer":
                    widgetType = 1;
                    break;
                case "widgetIRColorButtons":
                    widgetType = 2;
                    break;
                case "widgetIRNumberPad":
                    widgetType = 3;
                    break;
                case "widgetIRTV":
                    widgetType = 4;
                    break;
                case "widgetIRPlayBack":
                    widgetType = 5;
                    break;
                case "widgetIRGeneric":
                    widgetType = 6;
                    break;
                case "widgetIRTVRemote":
                    widgetType = 7;
                    break;
                case "widgetIRTVolume":
                    widgetType = 8;
                    break;
                case "widgetIRNavigation":
                    widgetType = 9;
                    break;
                case "widgetACRemote":
                    widgetType = 10;
                    break;
                case "widgetIRAC":
                    widgetType = 11;
                    break;
                default:
                    break;
            }

            switch (widgetType) {
                case 0:
                    remoteViewHolder.remoteIcon.setImageResource(R.mipmap.remote_vol_chan);
                    break;
                case 1:
                    remoteViewHolder.remoteIcon.setImageResource(R.mipmap.remote_music_player);
                    break;
                case 2:
                    remoteViewHolder.remoteIcon.setImageResource(R.mipmap.remote_color_buttons);
                    break;
                case 3:
                    remoteViewHolder.remoteIcon.setImageResource(R.mipmap.remote_numberpad);
                    break;
                case 4:
                    remoteViewHolder.remoteIcon.setImageResource(R.mipmap.remote_tv_1);
                    break;
                case 5:
                    remoteViewHolder.remoteIcon.setImageResource(R.mipmap.remote_play_back);
                    break;
                case 6:
                    remoteViewHolder.remoteIcon.setImageResource(R.mipmap.remote_generic);
                    break;
                case 7:
                    remoteViewHolder.remoteIcon.setImageResource(R.mipmap.remote_tv);
                    break;
                case 8:
                    remoteViewHolder.remoteIcon.setImageResource(R.mipmap.remote_tv);
                    break;
                case 9:
                    remoteViewHolder.remoteIcon.setImageResource(R.mipmap.remote_navigation);
                    break;
                // Both AC widget codes, 10 and 11, use the same plug_ac image.
                case 10:
                    remoteViewHolder.remoteIcon.setImageResource(R.mipmap.plug_ac);
                    break;
                case 11:
                    remoteViewHolder.remoteIcon.setImageResource(R.mipmap.plug_ac);
                    break;
            }
        }
        return convertView;
    }

    private View getDeviceItemView(View convertView, DeviceInfo remote) {
        DeviceViewHolder deviceViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.remote_dev_item, null);
            deviceViewHolder = new DeviceViewHolder(convertView);
            convertView.setTag(deviceViewHolder);
        } else {
            deviceViewHolder = (DeviceViewHolder) convertView.getTag();
        }
        deviceViewHolder.device_name.setText(remote.getDeviceName());
        deviceViewHolder.room_name.setText(remote.getRoomName());
        // The model substring decides the icon, and the first match wins; an unmatched model keeps
        // the recycled icon, and a null model throws. These model strings map to different images
        // than in the device picker adapter.
        if (remote.getModel().contains("FT101")) {
            deviceViewHolder.device_icon.setImageResource(R.mipmap.oomi_device_cube_icon);
        } else if (remote.getModel().contains("FT136")) {
            deviceViewHolder.device_icon.setImageResource(R.mipmap.oomi_device_hub_icon);
        } else if (remote.getModel().contains("FT174")) {
            deviceViewHolder.device_icon.setImageResource(R.mipmap.avir_blaster_ic);
        }
        return convertView;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Device rows return false, so only widget rows can be swiped.
        return !(remotesList.get(position) instanceof DeviceInfo);
    }

    @Override
    public boolean isEnabled(int position) {
        // Device rows are disabled, so only widget rows respond to clicks.
        return !(remotesList.get(position) instanceof DeviceInfo);
    }

    /**
     * Remote rows use the scene row layout ids: scene_icon holds the widget icon, and noShowIcon2
     * holds the desktop marker.
     */
    private class RemoteViewHolder {
        public ImageView remoteIcon;
        public TextView remoteName;
        public ImageView isOnDeskTop;

        public RemoteViewHolder(View v) {
            remoteIcon = (ImageView) v.findViewById(R.id.scene_icon);
            isOnDeskTop = (ImageView) v.findViewById(R.id.noShowIcon2);
            remoteName = (TextView) v.findViewById(R.id.sceneName);
        }
    }

    /**
     * Caches the device row's views, looked up once per inflated row.
     */
    private class DeviceViewHolder {
        public TextView device_name;
        public ImageView device_icon;
        public TextView room_name;

        public DeviceViewHolder(View v) {
            device_name = (TextView) v.findViewById(R.id.device_name);
            device_icon = (ImageView) v.findViewById(R.id.device_icon);
            room_name = (TextView) v.findViewById(R.id.room_name);
        }
    }
}
