/*
 * Feeds an expandable list where group.get(i) is the title of section i and childrenList.get(i)
 * holds that section's children, so the two lists must line up index for index. Children are
 * SceneInfo or IqInfo items. Scene icons come from the scene_icon resource array, which is read
 * once in the constructor into an int array of resource ids. Group and child rows each use their
 * own ViewHolder, stored in the view tag, so recycled rows skip repeated view lookups.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class DeviceScenesAutoAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Outer index matches a position in group; each inner list may mix SceneInfo and IqInfo
     * objects.
     */
    private List<List<?>> childrenList;
    private List<String> group;
    private TypedArray sceneIconTypedArray;
    /**
     * Plain copy of the drawable ids from scene_icon, kept so the TypedArray can be recycled right
     * after construction.
     */
    private int[] sceneIconIds;

    public DeviceScenesAutoAdapter(Context context) {
        this.context = context;
        // Resources are read through the application context held in FTManagers, not through the
        // context argument, which is only used for inflating rows.
        sceneIconTypedArray = FTManagers.context.getApplicationContext()
                .getResources()
                .obtainTypedArray(R.array.scene_icon);
        sceneIconIds = new int[sceneIconTypedArray.length()];
        for (int i = 0; i < sceneIconIds.length; i++) {
            sceneIconIds[i] = sceneIconTypedArray.getResourceId(i, 0);
        }
        // The TypedArray is released here, so every later lookup has to go through sceneIconIds.
        sceneIconTypedArray.recycle();

    }

    public void setChildrenList(List<List<?>> childrenList) {
        this.childrenList = childrenList;
    }

    public void setGroup(List<String> group) {
        this.group = group;
    }

    @Override
    public int getGroupCount() {
        return group == null ? 0 : group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null children list means no children; otherwise the group index must exist in
        // childrenList.
        return childrenList != null ? childrenList.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group != null ? group.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenList != null ? childrenList.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id depends only on childPosition, so children at the same position in different
        // groups share an id; hasStableIds returns false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_device_scene_auto_group_layout, null);
            groupHolder.groupName = convertView.findViewById(R.id.scene_auto_group);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        groupHolder.groupName.setText(group.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenViewHolder childrenViewHolder;
        if (convertView == null) {
            childrenViewHolder = new ChildrenViewHolder();
            convertView = View.inflate(context, R.layout.item_device_scene_auto_children_layout, null);
            childrenViewHolder.childrenName = convertView.findViewById(R.id.scene_auto_name);
            childrenViewHolder.icon = convertView.findViewById(R.id.scene_auto_icon);
            childrenViewHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(childrenViewHolder);
        } else {
            childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
        }
        // A scene's image string is parsed as an index into sceneIconIds, e.g. "3" selects
        // sceneIconIds[3]. A null, non-numeric or out-of-range value throws, and the catch shows
        // the fallback icon and logs instead.
        if (childrenList.get(groupPosition).get(childPosition) instanceof SceneInfo) {
            SceneInfo sceneInfo = (SceneInfo) childrenList.get(groupPosition).get(childPosition);

            childrenViewHolder.childrenName.setText(sceneInfo.getName());
            try {
                int iconID = sceneIconIds[Integer.parseInt(sceneInfo.getImage())];
                childrenViewHolder.icon.setImageResource(iconID);
            } catch (Exception e) {
                childrenViewHolder.icon.setImageResource(R.mipmap.scence_dog);
                Log.e("Exception", " SceneRecyclerViewAdapter Exception");
            }
        } else if (childrenList.get(groupPosition).get(childPosition) instanceof IqInfo) {
            // Entries of type IqInfo always get the same fixed icon, with no per-item image
            // lookup.
            IqInfo iqInfo = (IqInfo) childrenList.get(groupPosition).get(childPosition);
            childrenViewHolder.childrenName.setText(iqInfo.getName());
            childrenViewHolder.icon.setImageResource(R.mipmap.oomi_home_menu_auto_icon);
        }
        // Hides the divider on the last child of each group, comparing against that group's own
        // child count.
        if (childPosition == childrenList.get(groupPosition).size() - 1) {
            childrenViewHolder.line.setVisibility(View.INVISIBLE);
        } else {
            childrenViewHolder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class GroupViewHolder {
        TextView groupName;
    }

    public static class ChildrenViewHolder {
        TextView childrenName;
        ImageView icon;
        View line;
    }

}
