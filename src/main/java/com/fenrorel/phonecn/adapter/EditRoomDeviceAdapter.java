/*
 * Shows a flat RecyclerView list that mixes room headers with devices, reusing the view holders
 * and layouts of SceneRecyclerViewAdapter. Each element's class picks its view type: RoomInfo
 * becomes a header and anything else a device row. A device row shows the device name and a
 * visibility marker read from DeviceDisplayImpl by serial number. It also gets right padding sized
 * to the icons shown, and an icon looked up by model. setData only swaps the list reference.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorel.database.entities.DeviceDisplayInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.impl.DeviceDisplayImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;

import java.util.ArrayList;
import java.util.List;

public class EditRoomDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Raw list of RoomInfo and DeviceInfo objects in display order. An element of any other type
     * gets a device-type holder that onBindViewHolder leaves unbound.
     */
    private ArrayList roomAndDevList;
    public static final int ROOM_TYPE = 0;
    private static final int DEVICE_TYPE = 1;
    /**
     * Written and read within a single bind call. It records whether the second icon was shown, so
     * the padding step can choose the width.
     */
    private boolean isnoShowIcon2Visible;

    public EditRoomDeviceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a RoomInfo counts as a device, including null.
        Object object = roomAndDevList.get(position);
        if (object instanceof RoomInfo) {
            return ROOM_TYPE;
        } else {
            return DEVICE_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ROOM_TYPE) {
            return new SceneRecyclerViewAdapter.SceneGroupViewHolder(View.inflate(context, R.layout.recyclerview_scenegroup_item, null));
        } else {
            return new SceneRecyclerViewAdapter.SceneViewHolder(View.inflate(context, R.layout.recyclerview_scene_item, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SceneRecyclerViewAdapter.SceneGroupViewHolder) {
            if (roomAndDevList.get(position) instanceof RoomInfo) {
                RoomInfo roomInfo = (RoomInfo) roomAndDevList.get(position);
                ((SceneRecyclerViewAdapter.SceneGroupViewHolder) holder).tv_scenegroup.setText(roomInfo.getRoomName());
            }
        } else if (holder instanceof SceneRecyclerViewAdapter.SceneViewHolder) {
            if (roomAndDevList.get(position) instanceof DeviceInfo) {
                final DeviceInfo device = (DeviceInfo) roomAndDevList.get(position);
                SceneRecyclerViewAdapter.SceneViewHolder viewHolder = (SceneRecyclerViewAdapter.SceneViewHolder) holder;
                viewHolder.sceneName.setText(device.getDeviceName());
                /**先判断是否有显示内容依赖是否显示*/
                List<DeviceDisplayInfo> deviceDisplays = DeviceDisplayImpl.getDeviceDisplayInfo(device.getSerialNumber());
                // An empty result means no display record is stored: both icons are hidden and the
                // padding is zero. Otherwise only the first record is consulted.
                if (!deviceDisplays.isEmpty()) {
                    viewHolder.img_noshow.setVisibility(View.VISIBLE);
                    // An isDisplay value equal to ConstantUtils.TRUE shows scene_noshow_icon and
                    // hides the second icon. Any other value shows showicon together with
                    // noShowIcon2.
                    if (deviceDisplays.get(0).getIsDisplay().equals(ConstantUtils.TRUE)) {
                        ((SceneRecyclerViewAdapter.SceneViewHolder) holder).img_noshow.setImageResource(R.mipmap.scene_noshow_icon);
                        viewHolder.noShowIcon2.setVisibility(View.GONE);
                        isnoShowIcon2Visible = false;
                    } else {
                        viewHolder.img_noshow.setImageResource(R.mipmap.showicon);
                        viewHolder.noShowIcon2.setVisibility(View.VISIBLE);
                        isnoShowIcon2Visible = true;
                    }
                    // The right padding is 50dp with one icon and 90dp with two, converted with
                    // the screen density and truncated by the int cast. At density 2.0 that gives
                    // 100px and 180px, and at 1.5 it gives 75px and 135px.
                    if (!isnoShowIcon2Visible) {
                        float v = 50;
                        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
                        float fpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, dm);
                        int px = (int) fpx;
                        viewHolder.sceneName.setPadding(0, 0, px, 0);
                    } else {
                        float v = 90;
                        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
                        float fpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, dm);
                        int px = (int) fpx;
                        viewHolder.sceneName.setPadding(0, 0, px, 0);
                    }
                } else {
                    viewHolder.img_noshow.setVisibility(View.GONE);
                    viewHolder.noShowIcon2.setVisibility(View.GONE);
                    viewHolder.sceneName.setPadding(0, 0, 0, 0);
                }
                // In both branches the icon comes from the model. If the lookup throws, the row
                // falls back to the plug icon and the exception is logged.
                if (device.getImgId() != null) {
                    try {
                        int resId = DeviceFiltrateUtil.getDeviceIconRes(device.getModel());
                        ((SceneRecyclerViewAdapter.SceneViewHolder) holder).scene_icon.setImageResource(resId);
                    } catch (Exception e) {
                        viewHolder.scene_icon.setImageResource(R.mipmap.oomi_device_plug_icon);
                        Log.e("Exception", " SceneRecyclerViewAdapter Exception");
                    }
                } else {
                    try {
                        int resId = DeviceFiltrateUtil.getDeviceIconRes(device.getModel());
                        ((SceneRecyclerViewAdapter.SceneViewHolder) holder).scene_icon.setImageResource(resId);
                    } catch (Exception e) {
                        viewHolder.scene_icon.setImageResource(R.mipmap.oomi_device_plug_icon);
                        Log.e("Exception", " SceneRecyclerViewAdapter Exception");
                    }
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero items.
        return roomAndDevList == null || roomAndDevList.isEmpty() ? 0 : roomAndDevList.size();
    }


    public void setData(ArrayList roomAndDevList) {
        this.roomAndDevList = roomAndDevList;

    }
}
