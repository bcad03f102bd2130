/*
 * Feeds a list view with group rows, each showing the name of a SceneGroupInfo or IqGroupInfo held
 * in one untyped list. The caller sets the list and the selected index. getView marks the row
 * whose index equals that index by showing its select image and switching the name color, and
 * hides the image on every other row. Neither setter refreshes the view by itself.
 */
package com.fenrorel.phonecn.popumenu.scenes.adapter;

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
    private List groupDataList;
    /**
     * Index of the highlighted row. It starts at 0, so the first row shows as selected until the
     * caller picks another.
     */
    private int selectPosition=0;

    public void setGroupDataList(List groupDataList) {
        this.groupDataList = groupDataList;
    }

    @Override
    public int getCount() {
        return groupDataList == null ? 0 : groupDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return groupDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions: row 2 has id 2 whatever item sits there.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available. Otherwise the holder stored in the
        // view's tag is reused, which avoids new findViewById lookups.
        if (view==null){
            holder=new ViewHolder();
            view=View.inflate(viewGroup.getContext(), R.layout.change_scenegroup_item,null);
            holder.sceneGroupName =view.findViewById(R.id.sceneGroupName);
            holder.sceneGroupSelect =view.findViewById(R.id.sceneGroupSelect);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        if (groupDataList.get(i) instanceof  SceneGroupInfo){
            SceneGroupInfo sceneGroupInfo = (SceneGroupInfo) groupDataList.get(i);
            holder.sceneGroupName.setText(sceneGroupInfo.getName());
        }else if ( groupDataList.get(i) instanceof IqGroupInfo){
            IqGroupInfo iqGroupInfo= (IqGroupInfo) groupDataList.get(i);
            holder.sceneGroupName.setText(iqGroupInfo.getName());
        }

       // Every row sets both the visibility and the color, because a recycled view may still carry
       // the selected state of another row.
       if (selectPosition==i){
           holder.sceneGroupSelect.setVisibility(View.VISIBLE);
           holder.sceneGroupName.setTextColor(Color.parseColor("#F26F21"));
       }else {
           holder.sceneGroupSelect.setVisibility(View.GONE);
           holder.sceneGroupName.setTextColor(Color.parseColor("#595757"));
       }
        return view;
    }

    static class ViewHolder{
        TextView sceneGroupName;
        ImageView sceneGroupSelect;
    }

    public void setSelectPositon(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPositon() {
        return selectPosition;
    }
}
