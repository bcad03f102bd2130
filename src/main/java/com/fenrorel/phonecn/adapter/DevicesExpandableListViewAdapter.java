/*
 * Feeds an expandable list in which each group is a room and each child is a device or widget
 * entry drawn as an embedded HTML widget. Groups come from roomList by index. Children come from
 * the element of devicesList at the same index, and only when that element is itself a List; any
 * other element gives the group no children. Child rows are built fresh on every call and handed,
 * with the owning fragment and a shared map of widget fragments, to AddH5WidgetHelper.
 * clearAllWidget destroys every fragment collected in that map and then empties it.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevicesExpandableListViewAdapter extends BaseExpandableListAdapter {


    private List<RoomInfo> roomList;
    /**
     * Parallel to roomList: element i holds the children of room i. Both lists must keep the same
     * order, and devicesList needs at least as many entries as roomList, or get(i) throws.
     */
    private List<Object> devicesList;
    /**
     * Shared by every child row and passed to the helper on each add, so clearAllWidget can reach
     * all the widget fragments created for this list in one place.
     */
    private Map<String, SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;

    private AddH5WidgetHelper addH5WidgetHelper;
    private Context context;
    private Fragment fragment;

    public DevicesExpandableListViewAdapter(Context context, Fragment fragment, List<RoomInfo> roomList, List<Object> devicesList) {
        this.context = context;
        this.fragment = fragment;
        this.roomList = roomList;
        this.devicesList = devicesList;
        addH5WidgetHelper = new AddH5WidgetHelper();
        superHtmlCustomWidgetFgList = new HashMap<>();
    }

    @Override
    public int getGroupCount() {
        return this.roomList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A null devicesList or a non-List entry gives zero children. For example, a room whose
        // entry is not a List shows as an empty group.
        if (devicesList != null){
            if (devicesList.get(i) instanceof List) {
                return ((List)devicesList.get(i)).size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return roomList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        if (devicesList != null){
            if (devicesList.get(i) instanceof List) {
                return ((List)devicesList.get(i)).get(i1);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // The child id is only the position inside its group, so children of different groups
        // share ids. hasStableIds reports false.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        // Group rows reuse convertView and find their TextView through the holder stored in the
        // tag.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.devices_group_item_layout, null);
            groupViewHolder.roomName = convertView.findViewById(R.id.devices_group_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        String roomName = roomList.get(groupPosition).getRoomName();
        groupViewHolder.roomName.setText(roomName);
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        // Unlike group rows, child rows ignore convertView and inflate a new layout each time. The
        // container therefore starts empty, and the widget added below is the only one in it.
        ChildViewHolder childViewHolder = new ChildViewHolder();
        convertView = View.inflate(context, R.layout.devices_child_item_layout, null);
        childViewHolder.htmlContainer = convertView.findViewById(R.id.devices_add_html_widget);
        childViewHolder.divider = convertView.findViewById(R.id.devices_child_divider);


        // devicesList is not null-checked here because a child view is only requested for a group
        // whose getChildrenCount was positive, and that needs a non-null list.
        if (devicesList.get(groupPosition) instanceof List) {
            List itemList = (List) devicesList.get(groupPosition);
            if (itemList.get(childPosition) instanceof DeviceInfo) {
                DeviceInfo deviceInfo = (DeviceInfo) itemList.get(childPosition);
                // The divider is hidden only under the last child of the group. In a group of 3,
                // position 2 hides it and positions 0 and 1 show it.
                if (childPosition == itemList.size() - 1) {
                    childViewHolder.divider.setVisibility(View.GONE);
                } else {
                    childViewHolder.divider.setVisibility(View.VISIBLE);
                }

                // A DeviceInfo with no model is left as a row holding only the divider.
                if (deviceInfo.getModel() != null){
                    addWidget(deviceInfo, childViewHolder.htmlContainer);
                }

            } else if (itemList.get(childPosition) instanceof WidgetAndDeviceInfo) {
                WidgetAndDeviceInfo widgetAndDeviceInfo = (WidgetAndDeviceInfo) itemList.get(childPosition);
                if (childPosition == itemList.size() - 1) {
                    childViewHolder.divider.setVisibility(View.GONE);
                } else {
                    childViewHolder.divider.setVisibility(View.VISIBLE);
                }
                addWidget(widgetAndDeviceInfo, childViewHolder.htmlContainer);
            }
        }

        return convertView;
    }


    /**
     * Widget entries go straight to addDeskTopRemoteWidget. The DeviceInfo overload below also
     * needs DeviceFiltrateUtil.isDeviceDisPlay to accept the model before anything is added.
     */
    private void addWidget(WidgetAndDeviceInfo widgetAndDeviceInfo, LinearLayout container) {
        if (widgetAndDeviceInfo != null) {
            addH5WidgetHelper.addDeskTopRemoteWidget("HOME_UI_HTML", widgetAndDeviceInfo, container, fragment, superHtmlCustomWidgetFgList);
        }
    }

    private void addWidget(DeviceInfo deviceInfo, LinearLayout htmlContainer) {
        if (deviceInfo != null && DeviceFiltrateUtil.isDeviceDisPlay(deviceInfo.getModel())) {
            addH5WidgetHelper.addH5Widget("HOME_UI_HTML", deviceInfo, htmlContainer, fragment, superHtmlCustomWidgetFgList, 0);
        }
    }

    /**
     * Calls onDestroy on each collected fragment and catches any exception so the loop continues
     * through the rest. The map is then cleared, so rows built afterwards start a new set.
     */
    public void clearAllWidget() {
        if (superHtmlCustomWidgetFgList != null) {
            for (SuperHtmlCustomWidgetFg fg : superHtmlCustomWidgetFgList.values()) {
                try {
                    fg.onDestroy();
                } catch (Exception e) {

                }
            }
            superHtmlCustomWidgetFgList.clear();
        }
    }


    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Holders keep the views found once per inflated layout. The child holder is built anew with
     * each inflate.
     */
    class ChildViewHolder {
        LinearLayout htmlContainer;
        View divider;
    }

    class GroupViewHolder {
        TextView roomName;
    }

}
