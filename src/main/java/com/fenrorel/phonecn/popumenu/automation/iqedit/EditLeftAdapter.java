/*
 * Feeds a RecyclerView from a flat list of LeftEditConvertData rows, each of which declares its
 * own view type. Location rows use LocationViewHolder, device, IR and other rows share
 * ControlViewHolder, and text rows use OtherViewHolder. Each holder reads its row from the shared
 * leftEditDataList by position in loadData, so the list order fixes both the display and the
 * divider logic. The caller replaces the rows through setLeftEditDataList and must notify the
 * adapter itself, since the setter fires no change event.
 */
package com.fenrorel.phonecn.popumenu.automation.iqedit;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TriConActAdditionalInfoDTO;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseViewHolder;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.LeftEditConvertData;
import com.fenrorel.phonecn.utils.DeviceFilterUtil;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.utils.ImageUtil;
import com.fenrorel.phonecn.view.ForcedTextView;

import java.util.ArrayList;
import java.util.List;

public class EditLeftAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The adapter's own list: the setter copies rows into it, so later changes to the caller's
     * list are not seen here.
     */
    private List<LeftEditConvertData> leftEditDataList = new ArrayList<>();
    private Activity activity;

    public EditLeftAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears and refills without calling notifyDataSetChanged; the caller must do that after
     * setting.
     */
    public void setLeftEditDataList(List<LeftEditConvertData> leftEditDataList) {
        this.leftEditDataList.clear();
        this.leftEditDataList.addAll(leftEditDataList);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        View view;
        // Five view types map to three layouts; DEVICE, IR and OTHER all inflate the control
        // layout.
        switch (viewType){
            case LeftEditConvertData.VIEW_TYPE_LOCATION:
                view = LayoutInflater.from(activity).inflate(R.layout.item_edit_left_location,parent,false);
                baseViewHolder = new LocationViewHolder(view);
                break;
            case LeftEditConvertData.VIEW_TYPE_DEVICE:
            case LeftEditConvertData.VIEW_TYPE_IR:
            case LeftEditConvertData.VIEW_TYPE_OTHER:
                view = LayoutInflater.from(activity).inflate(R.layout.item_edit_left_control,parent,false);
                baseViewHolder = new ControlViewHolder(view);
                break;

            case LeftEditConvertData.VIEW_TYPE_TEXT:
                view = LayoutInflater.from(activity).inflate(R.layout.item_edit_left_other,parent,false);
                baseViewHolder = new OtherViewHolder(view);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The holder does the binding itself, fetching the row at this position from
        // leftEditDataList.
        holder.loadData(position);
    }

    @Override
    public int getItemCount() {
        return leftEditDataList == null ? 0 : leftEditDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is taken from the row, so onCreateViewHolder and ControlViewHolder both
        // follow the row's own type.
        return leftEditDataList.get(position).getViewType();
    }


    /**
     * Heading row that shows only the row's name.
     */
    class LocationViewHolder extends BaseViewHolder{

        private ForcedTextView tvLocation;

        public LocationViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            tvLocation = view.findViewById(R.id.tv_location);
        }

        @Override
        public void loadData(int position) {
            LeftEditConvertData leftEditConvertData = leftEditDataList.get(position);
            // 加载位置 楼层还是房间
            tvLocation.setText(leftEditConvertData.getName());

        }
    }

    /**
     * Row for a device, an IR controller or another item such as delay, alert or time, with icon,
     * name, offline mark and a divider.
     */
    class ControlViewHolder extends BaseViewHolder{

        private ImageView imgIcon;
        private ForcedTextView tvName;
        private ImageView imgOffLine;
        private View line;

        ControlViewHolder(View view) {
            super(view);
        }
        @Override
        public void initView(View view) {
            imgIcon = view.findViewById(R.id.img_icon);
            tvName = view.findViewById(R.id.tv_control);
            imgOffLine = view.findViewById(R.id.img_off_line);
            line = view.findViewById(R.id.line);
        }
        @Override
        public void loadData(int position) {
            LeftEditConvertData leftEditConvertData = leftEditDataList.get(position);
            // 显示虚线
            if (position == leftEditDataList.size()-1){
                line.setVisibility(View.INVISIBLE);
            }else if (leftEditDataList.get(position + 1).getViewType() != LeftEditConvertData.VIEW_TYPE_LOCATION && leftEditDataList.get(position + 1).getViewType() != LeftEditConvertData.VIEW_TYPE_TEXT ){
                line.setVisibility(View.VISIBLE);
            }else {
                line.setVisibility(View.INVISIBLE);
            }
            // 加载控制 墙壁开关、红外等
            switch (EditLeftAdapter.this.getItemViewType(position)){
                case LeftEditConvertData.VIEW_TYPE_DEVICE:
                    DeviceInfo deviceInfo = leftEditConvertData.getDeviceInfo();
                    /*墙壁开关*/
                    int deviceIconRes = DeviceFiltrateUtil.getDeviceIconRes(DeviceFilterUtil.convertWallSwitch(deviceInfo.getModel(),deviceInfo.getChannel()));
                    imgIcon.setImageResource(deviceIconRes);
                    tvName.setText(leftEditConvertData.getName());
                    // 离线
                    if ("0".equals(deviceInfo.getOnline())){
                        imgOffLine.setVisibility(View.VISIBLE);
                        tvName.setTextColor(activity.getResources().getColor(R.color.oomi_hint_text_light_grey));
                    }else {
                        imgOffLine.setVisibility(View.INVISIBLE);
                        tvName.setTextColor(activity.getResources().getColor(R.color.oomi_normal_deep_grey));
                    }
                    break;
                case LeftEditConvertData.VIEW_TYPE_IR:
                    /*红外*/
                    IRControllerInfo irControllerInfo = leftEditConvertData.getIrControllerInfo();
                    // With no controller info this row sets neither icon nor name.
                    if (irControllerInfo != null){
                        String imageUrl = irControllerInfo.getImageUrl();
                        // Loads the icon from the controller's image URL, with default_icon passed
                        // as the fallback resource.
                        ImageUtil.showImage(activity,imageUrl,imgIcon,R.mipmap.default_icon);
                        tvName.setText(leftEditConvertData.getName());
                    }
                    break;
                case LeftEditConvertData.VIEW_TYPE_OTHER:
                    TriConActAdditionalInfoDTO triConActAdditionalInfoDTO = leftEditConvertData.getTriConActAdditionalInfoDTO();
                    if (triConActAdditionalInfoDTO != null){
                        // Only the models "delay", "alert" and "time" set an icon; any other model
                        // leaves the icon as it was, but the name is still set.
                        switch (triConActAdditionalInfoDTO.getModel()){
                            case "delay":
                                int iqModelType = DeviceFiltrateUtil.getDeviceIconRes("delay");
                                imgIcon.setImageResource(iqModelType);
                                break;
                            case "alert":
                                int iqModelType1 = DeviceFiltrateUtil.getDeviceIconRes("alert");
                                imgIcon.setImageResource(iqModelType1);
                                break;
                            case "time":
                                int iqModelType2 = DeviceFiltrateUtil.getDeviceIconRes("time");
                                imgIcon.setImageResource(iqModelType2);
                                break;
                        }
                        tvName.setText(leftEditConvertData.getName());
                    }
                    break;
            }

        }
    }

    /**
     * Plain text row that shows only the row's name.
     */
    class OtherViewHolder extends BaseViewHolder{

        private ForcedTextView tvOther;

        OtherViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            tvOther = view.findViewById(R.id.tv_other);
        }

        @Override
        public void loadData(int position) {
            LeftEditConvertData leftEditConvertData = leftEditDataList.get(position);
            tvOther.setText(leftEditConvertData.getName());
        }
    }

}
