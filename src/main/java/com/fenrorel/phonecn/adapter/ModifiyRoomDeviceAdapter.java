/*
 * Feeds an expandable list from a list of group labels and a parallel list of per-group child
 * label lists. Group and child counts and lookups are read straight from those two lists, and ids
 * are plain positions. The group index selects both the group label and the matching inner list.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 修改房间二级菜单
 */
public class ModifiyRoomDeviceAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groupDatas;
    /**
     * Must hold one inner list per entry of groupDatas, in the same order, since child lookups
     * index it by group position.
     */
    private List<List<String>> childrenDatas;

    public ModifiyRoomDeviceAdapter(Context context,List<String> groupDatas,List<List<String>> childrenDatas){
        this.context = context;
        this.groupDatas = groupDatas;
        this.childrenDatas = childrenDatas;
    }

    @Override
    public int getGroupCount() {
        if(groupDatas != null){
            return groupDatas.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int i) {
        // Only the outer list is null-checked, so childrenDatas.get(i) must exist and be non-null
        // for every group index the list asks about.
        if(childrenDatas != null){
            return childrenDatas.get(i).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        if(groupDatas != null){
           return groupDatas.get(i);
        }
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        if(childrenDatas != null){
            return childrenDatas.get(i).get(i1);
        }
        return null;
    }

    @Override
    public long getGroupId(int i) {
        // Group ids are just positions, so they shift whenever groups are inserted or removed.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids are unique only within a group; for example, child 2 of group 0 and child 2 of
        // group 1 both get id 2.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Reporting unstable ids matches the position-based ids above.
        return false;
    }

    private class RoomViewHolder{
        TextView roomName;
    }
    private class DeviceViewHolder{
        TextView deviceName;
    }
    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {

        return null;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {

        return null;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
