/*
 * Shows a list of group names, where each item is either a SceneGroupInfo or an IqGroupInfo, and
 * marks one row as selected. Each row is inflated once and then recycled through a ViewHolder kept
 * in the view's tag. The selected index lives in this adapter and is only read while rows are
 * drawn. Changing it through setSelectPositon takes effect the next time the list redraws its
 * rows.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.IqGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneGroupInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class ChangeGroupAdapter extends BaseAdapter {

    /**
     * Raw list that may mix SceneGroupInfo and IqGroupInfo items; getView casts any item that is
     * not a SceneGroupInfo to IqGroupInfo.
     */
    private List groupDataList;
    private final Context context;
    /**
     * Index of the highlighted row, starting on the first row.
     */
    private int selectPositon = 0;;

    public ChangeGroupAdapter(Context context) {
        this.context = context;
    }

    public ChangeGroupAdapter(Context context, List groupDataList) {
        this.context = context;
        this.groupDataList = groupDataList;
    }

    public void setGroupDataList(List groupDataList) {
        this.groupDataList = groupDataList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before setGroupDataList
        // supplies data.
        return groupDataList == null ? 0 : groupDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only on first inflation and cached in the tag; recycled rows reuse
        // the cached holder instead of calling findViewById again.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.change_scenegroup_item, null);
            holder.sceneGroupName = convertView.findViewById(R.id.sceneGroupName);
            holder.sceneGroupSelect = convertView.findViewById(R.id.sceneGroupSelect);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(groupDataList.get(position) instanceof SceneGroupInfo){
            SceneGroupInfo sceneGroup = (SceneGroupInfo) groupDataList.get(position);
            holder.sceneGroupName.setText(sceneGroup.getName());
        }else{
            IqGroupInfo iqGroup = (IqGroupInfo) groupDataList.get(position);
            holder.sceneGroupName.setText(iqGroup.getName());
        }

        // Both branches set the check mark and the text colour, because a recycled row may still
        // carry the selected look from another position.
        if (selectPositon == position) {
            holder.sceneGroupSelect.setVisibility(View.VISIBLE);
            holder.sceneGroupName.setTextColor(Color.parseColor("#F26F21"));
        } else {
            holder.sceneGroupSelect.setVisibility(View.GONE);
            holder.sceneGroupName.setTextColor(Color.parseColor("#595757"));
        }
        // Hides the divider under the last row only; with 3 groups, position 2 hides it. INVISIBLE
        // keeps the divider's space so row heights stay equal.
        if (position == groupDataList.size()-1){
            holder.line.setVisibility(View.INVISIBLE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Only stores the index; the list must be redrawn before the new highlight appears.
     */
    public void setSelectPositon(int selectPositon) {
        this.selectPositon = selectPositon;
    }
    public int getSelectPositon(){
        return selectPositon;
    }

    static class ViewHolder {
        TextView sceneGroupName;
        ImageView sceneGroupSelect;
        View line;
    }
}
