/*
 * Renders the flat list built by the activity as two kinds of rows: group headers that show a
 * name, and automation rows that show a name, a status icon and an optional second icon. Each
 * row's view type comes from the class of the element at that position. Separator visibility
 * depends on the element that follows. setData keeps the caller's list by reference, so whoever
 * changes that list must call notifyDataSetChanged.
 */
package com.fenrorel.phonecn.popumenu.automation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.IqGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;

public class AutomationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type constants: 0 for group headers and 1 for automation rows.
     */
    private static final int Scene_TYPE = 1;
    public static final int SceneGroup_TYPE = 0;
    private ArrayList mSceneAndGroupList;
    /**
     * Scratch flag for the current bind. Every automation-row branch sets it before the padding
     * choice reads it.
     */
    private boolean isnoShowIcon2Visible;
    private Context context;
    public AutomationsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not an IqGroupInfo is treated as an automation row.
        if (mSceneAndGroupList.get(position) instanceof IqGroupInfo) {
            return SceneGroup_TYPE;
        }
        return Scene_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SceneGroup_TYPE) {
            return new IQGroupViewHolder(View.inflate(context, R.layout.item_scene_group, null));
        }
        return new IQViewHolder(View.inflate(context, R.layout.recyclerview_iq_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IQGroupViewHolder) {
            if(mSceneAndGroupList.get(position) instanceof IqGroupInfo){
                IqGroupInfo iqGroupInfo = (IqGroupInfo) mSceneAndGroupList.get(position);
                IQGroupViewHolder iqGroupViewHolder = (IQGroupViewHolder) holder;
                iqGroupViewHolder.tv_scenegroup.setText(iqGroupInfo.getName());
                // A header shows its line when it is the last item or when its next item is an
                // automation. Example: in [A, a1, B, C], A and C show the line and B hides it.
                if (position == (mSceneAndGroupList.size() - 1)) {
                    // 最后一个item需要显示分割线
                    iqGroupViewHolder.line.setVisibility(View.VISIBLE);
                } else {
                    if (mSceneAndGroupList.get(position + 1) instanceof IqInfo) {
                        iqGroupViewHolder.line.setVisibility(View.VISIBLE);
                    } else {
                        iqGroupViewHolder.line.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (holder instanceof IQViewHolder) {
            if(mSceneAndGroupList.get(position) instanceof IqInfo){
                IqInfo iqInfo = (IqInfo) mSceneAndGroupList.get(position);
                IQViewHolder iqViewHolder = (IQViewHolder) holder;
                iqViewHolder.sceneName.setText(iqInfo.getName());
                // A status of 1 gets the first icon and hides the second icon. Any other non-null
                // status gets the alternate icon and shows the second icon. A null status only
                // hides the second icon.
                if(iqInfo.getStatus() != null){
                    if(iqInfo.getStatus() == 1){
                        iqViewHolder.img_noshow.setImageResource(R.mipmap.iq_deactive_icon1);
                        iqViewHolder.noShowIcon2.setVisibility(View.GONE);
                        isnoShowIcon2Visible = false;
                    }else{
                        iqViewHolder.img_noshow.setImageResource(R.mipmap.iq_deactive_icon);
                        iqViewHolder.noShowIcon2.setVisibility(View.VISIBLE);
                        isnoShowIcon2Visible = true;
                    }
                }else{
                    iqViewHolder.noShowIcon2.setVisibility(View.GONE);
                    isnoShowIcon2Visible = false;
                }
                // Reserves 50 dp on the right when only one icon shows, and 90 dp when the second
                // icon also shows. Values are converted to pixels with the display density, so 50
                // dp at density 2.0 is 100 px.
                if(isnoShowIcon2Visible == false){
                    int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50f,context.getApplicationContext().getResources().getDisplayMetrics());
                    iqViewHolder.sceneName.setPadding(0,0,paddingRight,0);
                }else{
                    int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,90f,context.getApplicationContext().getResources().getDisplayMetrics());
                    iqViewHolder.sceneName.setPadding(0,0,paddingRight,0);
                }
                // An automation row shows its line only when the next item is another automation.
                // Example: in [A, a1, a2, B, b1], only a1 shows the line; a2 is followed by a
                // group, and b1 is last.
                if (position == (mSceneAndGroupList.size() - 1)) {
                    // 最后一个item不显示分割线
                    iqViewHolder.line.setVisibility(View.INVISIBLE);
                } else {
                    if (mSceneAndGroupList.get(position + 1) instanceof IqInfo) {
                        iqViewHolder.line.setVisibility(View.VISIBLE);
                    } else {
                        iqViewHolder.line.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so getItemViewType is never called before setData.
        return (mSceneAndGroupList == null || mSceneAndGroupList.isEmpty()) ? 0 : mSceneAndGroupList.size();
    }

    /**
     * Stores the reference rather than a copy; changes the caller makes to the list appear after
     * notifyDataSetChanged.
     */
    public void setData(ArrayList sceneAndGroupList) {
        this.mSceneAndGroupList = sceneAndGroupList;
    }


    /**
     * Looks up the automation row's child views once when the row is inflated, so they can be
     * reused when the holder is recycled.
     */
    public static class IQViewHolder extends RecyclerView.ViewHolder {
        public ImageView noShowIcon2;
        public RelativeLayout scene_item;
        public LinearLayout all_view;
        public LinearLayout setting_framelayout;
        public ImageView img_noshow;
        public TextView sceneName;
        public ImageView img_setting;
        public View line;

        public IQViewHolder(View itemView) {
            super(itemView);
            sceneName = itemView.findViewById(R.id.sceneName);
            all_view = itemView.findViewById(R.id.all_view);
            setting_framelayout = itemView.findViewById(R.id.setting_framelayout);
            scene_item =  itemView.findViewById(R.id.scene_item);
            img_noshow = itemView.findViewById(R.id.img_noshow);
            noShowIcon2 = itemView.findViewById(R.id.noShowIcon2);
            img_setting = itemView.findViewById(R.id.img_setting);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Holds the group header's name text and its separator line.
     */
    public static class IQGroupViewHolder extends RecyclerView.ViewHolder {
        TextView tv_scenegroup;
        View line;

        public IQGroupViewHolder(View itemView) {
            super(itemView);
            tv_scenegroup = itemView.findViewById(R.id.tv_scenegroup);
            line = itemView.findViewById(R.id.line);
        }
    }

}
