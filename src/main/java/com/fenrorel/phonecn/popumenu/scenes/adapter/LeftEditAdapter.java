/*
 * Builds a list for EditSceneActionActivityV2 from LeftEditData rows. Each row's own view type
 * picks one of three layouts: 1 is a location header, 2 is a control row and 3 is a plain text
 * row. A control row is filled from the first present source among DeviceInfo, IRControllerInfo
 * and TriConActAdditionalInfoDTO, and that object is stored as the tag of the row's clickable
 * layout. Clicks and long clicks on that layout go straight to the activity, which receives the
 * view and so its tag.
 */
package com.fenrorel.phonecn.popumenu.scenes.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TriConActAdditionalInfoDTO;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.scenes.activity.EditSceneActionActivityV2;
import com.fenrorel.phonecn.popumenu.scenes.bean.LeftEditData;
import com.fenrorel.phonecn.utils.DeviceFilterUtil;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.utils.ImageUtil;
import com.fenrorel.phonecn.view.ForcedTextView;

import java.util.ArrayList;

@Deprecated
public class LeftEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private ArrayList<LeftEditData> leftEditDataList;
    /**
     * Owning activity: used as the inflater and resource context and as the receiver of row
     * clicks.
     */
    private EditSceneActionActivityV2 activity;

    /**
     * Replaces the reference only; the caller must notify the adapter after changing it.
     */
    public void setLeftEditDataList(ArrayList<LeftEditData> leftEditDataList) {
        this.leftEditDataList = leftEditDataList;
    }

    public LeftEditAdapter(EditSceneActionActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Types match LeftEditData.getViewType as returned by getItemViewType: 1 location, 2
        // control, 3 text.
        if (viewType == 1) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_edit_left_location, parent, false);
            return new LocationViewHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_edit_left_control, parent, false);
            return new ControlViewHolder(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_edit_left_other, parent, false);
            return new TextViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LocationViewHolder) {
            LocationViewHolder locationHolder = (LocationViewHolder) holder;
            LeftEditData data = leftEditDataList.get(position);
            locationHolder.roomName.setText(data.getName());
        } else if (holder instanceof ControlViewHolder) {
            ControlViewHolder controlHolder = (ControlViewHolder) holder;
            // Listeners are set on every bind. This adapter is the single listener for all rows
            // and tells them apart only by the tag set below.
            controlHolder.left_item_click_layout.setOnClickListener(this);
            controlHolder.left_item_click_layout.setOnLongClickListener(this);
            LeftEditData data = leftEditDataList.get(position);
            DeviceInfo deviceInfo = data.getDeviceInfo();
            if (deviceInfo != null) {
                // The model and channel are turned into an icon key by convertWallSwitch, which
                // setIcon maps to a drawable resource.
                String result = DeviceFilterUtil.convertWallSwitch(deviceInfo.getModel(), deviceInfo.getChannel());
                setIcon(result, deviceInfo.getImage(), controlHolder.icon);
                // An online value of exactly "0" marks the device offline: the offline image shows
                // and the name turns hint grey. Any other value, including null, counts as online.
                if ("0".equals(deviceInfo.getOnline())) {
                    controlHolder.img_off_line.setVisibility(View.VISIBLE);
                    controlHolder.deviceName.setTextColor(activity.getResources().getColor(R.color.oomi_hint_text_light_grey));
                } else {
                    controlHolder.img_off_line.setVisibility(View.INVISIBLE);
                    controlHolder.deviceName.setTextColor(activity.getResources().getColor(R.color.oomi_normal_deep_grey));
                }
                controlHolder.deviceName.setText(deviceInfo.getDeviceName());
                // The divider shows only when the next row is also a control row (type 2). A run
                // of controls is separated by lines, but none appears before a header, before a
                // text row or at the list end. Example: types 1,2,2,3 give a line under the first
                // control only.
                if (position == leftEditDataList.size() - 1) {
                    controlHolder.line.setVisibility(View.INVISIBLE);
                } else {
                    if (leftEditDataList.get(position + 1).getViewType() != 2) {
                        controlHolder.line.setVisibility(View.INVISIBLE);
                    } else {
                        controlHolder.line.setVisibility(View.VISIBLE);
                    }
                }
                // The activity reads this tag on click, so it must be the data object of this row.
                controlHolder.left_item_click_layout.setTag(deviceInfo);

            } else {
                // Without a DeviceInfo, the offline marker and grey color are reset, because a
                // recycled holder may still carry the offline state of a device row.
                controlHolder.img_off_line.setVisibility(View.INVISIBLE);
                controlHolder.deviceName.setTextColor(activity.getResources().getColor(R.color.oomi_normal_deep_grey));
                IRControllerInfo irControllerInfo = data.getIrControllerInfo();
                if (irControllerInfo != null) {
                    // The IR controller icon comes from the controller's image URL through
                    // ImageUtil, with default_icon given as the last argument.
                    ImageUtil.showImage(activity, irControllerInfo.getImageUrl(), controlHolder.icon, R.mipmap.default_icon);
                    controlHolder.deviceName.setText(irControllerInfo.getName());
                    if (position == leftEditDataList.size() - 1) {
                        controlHolder.line.setVisibility(View.INVISIBLE);
                    } else {
                        if (leftEditDataList.get(position + 1).getViewType() != 2) {
                            controlHolder.line.setVisibility(View.INVISIBLE);
                        } else {
                            controlHolder.line.setVisibility(View.VISIBLE);
                        }
                    }
                    controlHolder.left_item_click_layout.setTag(irControllerInfo);

                } else {
                    TriConActAdditionalInfoDTO triConActAdditionalInfoDTO = data.getTriConActAdditionalInfoDTO();
                    if (triConActAdditionalInfoDTO != null) {
                        controlHolder.deviceName.setText(data.getName());
                        // Only the subtitles "delay" and "alert" pick an icon key. The row's name
                        // comes from LeftEditData, not from the DTO.
                        switch (data.getSubTitle()) {
                            case "delay":
                                setIcon("delay", null, controlHolder.icon);
                                break;
                            case "alert":
                                setIcon("alert", null, controlHolder.icon);
                                break;
                            default:
                                break;
                        }
                        if (position == leftEditDataList.size() - 1) {
                            controlHolder.line.setVisibility(View.INVISIBLE);
                        } else {
                            if (leftEditDataList.get(position + 1).getViewType() != 2) {
                                controlHolder.line.setVisibility(View.INVISIBLE);
                            } else {
                                controlHolder.line.setVisibility(View.VISIBLE);
                            }
                        }
                        controlHolder.left_item_click_layout.setTag(triConActAdditionalInfoDTO);
                    }
                }
            }
        } else if (holder instanceof TextViewHolder) {
            TextViewHolder textHolder = (TextViewHolder) holder;
            LeftEditData data = leftEditDataList.get(position);
            textHolder.r_left_item_textView.setText(data.getName());
        }
    }


    @Override
    public int getItemCount() {
        return leftEditDataList == null ? 0 : leftEditDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is stored per row in LeftEditData and selects the layout in
        // onCreateViewHolder.
        return leftEditDataList.get(position).getViewType();
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {
        private ForcedTextView roomName;

        LocationViewHolder(View view) {
            super(view);
            roomName = view.findViewById(R.id.tv_location);

        }
    }

    static class ControlViewHolder extends RecyclerView.ViewHolder {
        private ForcedTextView deviceName;
        private ImageView img_off_line;
        private ImageView icon;
        private ConstraintLayout left_item_click_layout;
        private View line;

        ControlViewHolder(View view) {
            super(view);
            left_item_click_layout = view.findViewById(R.id.left_item_click_layout);
            icon = view.findViewById(R.id.img_icon);
            deviceName = view.findViewById(R.id.tv_control);
            img_off_line = view.findViewById(R.id.img_off_line);
            line = view.findViewById(R.id.line);
        }
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        private ForcedTextView r_left_item_textView;

        TextViewHolder(View view) {
            super(view);
            r_left_item_textView = view.findViewById(R.id.tv_other);

        }
    }

    /**
     * Resolves the icon key through DeviceFiltrateUtil.getDeviceIconRes and sets the resulting
     * resource on the image view.
     */
    private void setIcon(String icon, String devTypesImage, ImageView imageView) {
        imageView.setImageResource(DeviceFiltrateUtil.getDeviceIconRes(icon));
    }

    @Override
    public void onClick(View view) {
        activity.onItemClick(view);
    }

    @Override
    public boolean onLongClick(View view) {
        activity.onItemLongClick(view);
        return true;
    }
}
