/*
 * Shows a flat list of ControlItemInfo entries in a RecyclerView as three kinds of row: floor and
 * room headers, devices and IR controllers. getItemViewType chooses the kind from which info
 * objects are null, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * each holder according to its class. The list comes from setItemInfoList and is held by
 * reference. Device rows read live resource values through ControlItemHandleUtil to choose the
 * switch icon, power leaf, light colour and level text.
 */
package com.fenrorel.phonecn.mainpage.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.ColorUtils;
import com.fenrorel.phonecn.utils.DeviceFilterUtil;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.utils.ImageUtil;

import java.util.List;

public class ControlItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any other
     * code makes onCreateViewHolder return null.
     */
    private static final int FLOOR_ROOM = 0;
    private static final int ITEM_DEVICE = 1;
    private static final int  ITEM_IR = 2;
    /**
     * Held by reference, and null is allowed: getItemCount then reports zero rows.
     */
    private List<ControlItemInfo> itemInfoList;

    public ControlItemAdapter(Context context) {
        this.context = context;

    }

    /**
     * Only stores the list and calls no notify method, so the caller must notify the adapter
     * before the RecyclerView shows the new rows.
     */
    public void setItemInfoList(List<ControlItemInfo> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == FLOOR_ROOM)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.devices_group_item_layout, parent, false);
            return new FloorRoomViewHolder(view);
        }
        else if(viewType == ITEM_DEVICE)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_desktop_device, parent, false);
            return new ItemDeviceViewHolder(view);
        }
        else if(viewType == ITEM_IR)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_desktop_ir, parent, false);
            return new ItemIRViewHolder(view);
        }
        // Not reached for codes from getItemViewType, which returns only the three constants
        // above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type; each branch reads the item
        // at position itself.
        if(holder instanceof FloorRoomViewHolder)
        {
            FloorRoomViewHolder roomViewHolder = (FloorRoomViewHolder) holder;
            ControlItemInfo controlItemInfo = itemInfoList.get(position);
            // Header items must carry both floor and room info; a floor "F1" and room "Kitchen"
            // give the text "F1 Kitchen".
            String floorRoom = controlItemInfo.getFloorInfo().getName() + " " + controlItemInfo.getRoomInfo().getName();
            roomViewHolder.tvFloorRoom.setText(floorRoom);
        }
        else if(holder instanceof ItemDeviceViewHolder)
        {
            ItemDeviceViewHolder deviceViewHolder = (ItemDeviceViewHolder) holder;
            ControlItemInfo controlItemInfo = itemInfoList.get(position);
            DeviceInfo info = controlItemInfo.getDeviceInfo();
            deviceViewHolder.textView_name.setText(info.getDeviceName());
            // Holders are recycled, so the optional widgets are hidden first; otherwise a row
            // could keep a leaf, colour or level left over from the device it showed before.
            deviceViewHolder.imageView.setVisibility(View.GONE);
            deviceViewHolder.led_color.setVisibility(View.GONE);
            deviceViewHolder.tv_led_level.setVisibility(View.GONE);
            List<ResInfo> resList = info.getResList();
            String switch_device = null;
            String switchMethodName = null;
            String switch_status = null;
            // Finds which resource type and property hold this device's switch state, then reads
            // their current value; the value converted to a boolean picks the on or off half icon.
            switch_device = ControlItemHandleUtil.getSwitchResTypeIdByDeviceInfo(info);
            switchMethodName = ControlItemHandleUtil.getSwitchResTypeProNameByDeviceInfo(info);
            switch_status = ControlItemHandleUtil.getResValueByResTypeAndProName(resList, switch_device, switchMethodName);
            // Derived from model and channel; this is also the string checked for "FT141" below to
            // suppress the level text.
            String deviceType = DeviceFilterUtil.convertWallSwitch(info.getModel(), info.getChannel());
            deviceViewHolder.device_icon.setImageResource(DeviceFiltrateUtil.getDeviceHalfIconRes(
                    deviceType, ControlItemHandleUtil.convertResValueToBol(switch_status)));
            // Any online value other than exactly "0", including null, counts as online.
            if(!("0".equals(info.getOnline()))){
                // Leaf icon by power rate: below 900, 900 to 1600, 1600 and above
                String deviceConsumption = ControlItemHandleUtil.getResValueByResTypeAndProName(resList, "prmeter01", "powerRate");
                if(!TextUtils.isEmpty(deviceConsumption)){
                    try {
                        // For example, "1200.5" parses to 1200.5 and gets leaf_1. A non-numeric
                        // value falls into the catch and shows leaf_0. An empty value leaves the
                        // leaf hidden.
                        double deviceConsumptionD = Double.parseDouble(deviceConsumption);
                        if(deviceConsumptionD < 900){
                            deviceViewHolder.imageView.setImageResource(R.drawable.global_leaf_0);
                        }else if(deviceConsumptionD >= 900 && deviceConsumptionD < 1600){
                            deviceViewHolder.imageView.setImageResource(R.drawable.global_leaf_1);
                        }else{
                            deviceViewHolder.imageView.setImageResource(R.drawable.global_leaf_2);
                        }
                        deviceViewHolder.imageView.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                        deviceViewHolder.imageView.setImageResource(R.drawable.global_leaf_0);
                        deviceViewHolder.imageView.setVisibility(View.VISIBLE);
                    }
                }
                // The colour mode decides how led_color is painted; an unknown mode hides it in
                // the default case.
                String ledLightColorMode = ControlItemHandleUtil.getResValueByResTypeAndProName(resList, "rgbbulb01", "currentMode");  //currentMode
                // Made visible before the switch; setLightColor also sets it visible, and only the
                // default case hides it again.
                deviceViewHolder.led_color.setVisibility(View.VISIBLE);
                switch (ledLightColorMode){
                    case "color":
                        String ledLightColor = ControlItemHandleUtil.getResValueByResTypeAndProName(resList, "rgbbulb01", "color");  //color
                        // The stored colour goes through ColorUtils.lightColorConvert and then
                        // Color.parseColor; if either throws, the converted "FFFFFF" is used
                        // instead.
                        if(!TextUtils.isEmpty(ledLightColor)){
                            try {
                                setLightColor(deviceViewHolder.led_color,ColorUtils.lightColorConvert(ledLightColor));
                            }catch (Exception e){
                                e.printStackTrace();
                                setLightColor(deviceViewHolder.led_color,ColorUtils.lightColorConvert("FFFFFF"));
                            }
                        }
                        break;
                    case "rainbow":
                        // Rainbow and pattern modes both paint the same fixed converted value
                        // instead of reading a device property.
                        setLightColor(deviceViewHolder.led_color,ColorUtils.lightColorConvert("00FFFFFF"));

                        break;
                    case "pattern":
                        setLightColor(deviceViewHolder.led_color,ColorUtils.lightColorConvert("00FFFFFF"));

                        break;
                    case "random":
                        // Random mode reads the "random" property instead of "color" and uses the
                        // same fallback.
                        String ledLightColor1 = ControlItemHandleUtil.getResValueByResTypeAndProName(resList, "rgbbulb01", "random");
                        if(!TextUtils.isEmpty(ledLightColor1)){
                            try {
                                setLightColor(deviceViewHolder.led_color,ColorUtils.lightColorConvert(ledLightColor1));
                            }catch (Exception e){
                                e.printStackTrace();
                                setLightColor(deviceViewHolder.led_color,ColorUtils.lightColorConvert("FFFFFF"));
                            }
                        }
                        break;
                    default:
                        deviceViewHolder.led_color.setVisibility(View.GONE);
                        break;
                }


                // Level text is shown only when a value exists and the device type does not
                // contain "FT141".
                String ledLevel = ControlItemHandleUtil.getResValueByResTypeAndProName(resList, "mlevel01", "mtLevel");
                if(!TextUtils.isEmpty(ledLevel) && !deviceType.contains("FT141")){
                    try {
                        int ledLevelInt = Integer.parseInt(ledLevel);
                        // Values of 99 and above show as 100, so "99" gives "100%" and "45" gives
                        // "45%"; text that is not an integer shows "50%".
                        if(ledLevelInt >= 99){
                            ledLevelInt = 100;
                        }
                        String ledLevelText = (ledLevelInt + "%");
                        deviceViewHolder.tv_led_level.setText(ledLevelText);
                    }catch (Exception e){
                        e.printStackTrace();
                        deviceViewHolder.tv_led_level.setText("50%");
                        deviceViewHolder.tv_led_level.setVisibility(View.VISIBLE);
                    }
                    // Runs after both the parsed path and the catch, so the level is visible
                    // either way.
                    deviceViewHolder.tv_led_level.setVisibility(View.VISIBLE);

                }
            }else{
                // Offline: show the no-signal icon only
                deviceViewHolder.imageView.setImageResource(R.drawable.global_signal_0);
                deviceViewHolder.imageView.setVisibility(View.VISIBLE);
                deviceViewHolder.led_color.setVisibility(View.GONE);
                deviceViewHolder.tv_led_level.setVisibility(View.GONE);
            }
        }
        else if(holder instanceof ItemIRViewHolder)
        {
            ItemIRViewHolder irViewHolder = (ItemIRViewHolder) holder;
            ControlItemInfo controlItemInfo = itemInfoList.get(position);
            IRControllerInfo irControllerInfo = controlItemInfo.getIrControllerInfo();
            // The context is cast to Activity, so an adapter that binds IR rows must be built with
            // an Activity; default_icon is passed along with the image URL.
            ImageUtil.showImage((Activity) context, irControllerInfo.getImageUrl(), irViewHolder.img_icon, R.mipmap.default_icon);
            irViewHolder.textView_name.setText(irControllerInfo.getName());
            try {
                DeviceInfo deviceInfo = controlItemInfo.getDeviceInfo();
                // An IR row may carry the DeviceInfo it is linked to. img_online is shown only
                // when that device exists and its online value is exactly "0". Otherwise, or if
                // reading it throws, the image is hidden.
                if(deviceInfo != null && "0".equals(deviceInfo.getOnline())){//device
                    irViewHolder.img_online.setVisibility(View.VISIBLE);
                }else{
                    irViewHolder.img_online.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
                irViewHolder.img_online.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemInfoList == null ? 0 : itemInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both infos null gives a header; only the IR info null gives a device row; a non-null IR
        // info always gives an IR row, even when a DeviceInfo is also present.
        ControlItemInfo controlItemInfo = itemInfoList.get(position);
        DeviceInfo deviceInfo = controlItemInfo.getDeviceInfo();
        IRControllerInfo irControllerInfo = controlItemInfo.getIrControllerInfo();
        if(deviceInfo == null && irControllerInfo == null)
        {
            return FLOOR_ROOM;
        }
        else if(null == irControllerInfo)
        {
            return ITEM_DEVICE;
        }
        else
        {
            return ITEM_IR;
        }
    }

    /**
     * Looks up its views once when created, so binding only sets their content.
     */
    static class ItemIRViewHolder extends RecyclerView.ViewHolder
    {
        ImageView img_icon;
        ImageView img_online;
        TextView textView_name;
        ItemIRViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            textView_name = itemView.findViewById(R.id.textView_name);
            img_online = itemView.findViewById(R.id.img_online);
        }
    }

    static class FloorRoomViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvFloorRoom;
        FloorRoomViewHolder(View itemView) {
            super(itemView);
            tvFloorRoom = itemView.findViewById(R.id.devices_group_name);
        }
    }

    /**
     * The fields are private, but onBindViewHolder in the enclosing adapter can still reach them
     * directly.
     */
    static class ItemDeviceViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView device_icon;
        private Button led_color;
        private TextView tv_led_level;
        private ImageView imageView;
        private TextView textView_name;

        ItemDeviceViewHolder(View itemView) {
            super(itemView);
            device_icon = itemView.findViewById(R.id.device_icon);
            led_color = itemView.findViewById(R.id.led_color);
            tv_led_level = itemView.findViewById(R.id.tv_led_level);
            imageView = itemView.findViewById(R.id.imageView);
            textView_name = itemView.findViewById(R.id.textView_name);
        }
    }

    /**
     * The background must be a GradientDrawable or the cast throws. mutate() gives this button its
     * own drawable state, so setting the colour does not change other views that share the same
     * background resource. Color.parseColor throws IllegalArgumentException for text it cannot
     * parse, which the color and random branches catch.
     */
    private void setLightColor(Button btLight, String ledLightColor) {  //change btlight color
        GradientDrawable myGrad = (GradientDrawable)btLight.getBackground().mutate();  //gradientDrawable color property
        myGrad.setColor(Color.parseColor(ledLightColor));
        btLight.setVisibility(View.VISIBLE);
    }
}
