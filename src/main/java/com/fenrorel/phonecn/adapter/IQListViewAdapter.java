/*
 * Feeds an ExpandableListView with IQ groups as headers and their IQ entries as children, each
 * child showing a name, a status label and a switch image. Callers pass two parallel lists through
 * setData, and the outer child list is indexed by group position, so its order and length must
 * match the group list. Tapping a child's switch flips the status string stored on that child
 * entity and repaints the switch and label at once. It then queues work on the FTLinkManagers pool
 * that builds an IQShowInfo, converts it to a link-level IQInfo serialized with Gson, passes it to
 * FTP2PCMD.performIQ and saves the status through UtilsSharedPreferences.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;

import java.util.List;

public class IQListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<IQGroupInfo> iqGroupInfoList;
    private List<List<IQInfo>> iqChildInfoList;

    public IQListViewAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Keeps the caller's list references as they are; nothing here notifies the view, so a redraw
     * needs notifyDataSetChanged from the caller.
     */
    public void setData(List<IQGroupInfo> iqGroupInfoList, List<List<IQInfo>> iqChildInfoList) {
        this.iqGroupInfoList = iqGroupInfoList;
        this.iqChildInfoList = iqChildInfoList;
    }

    @Override
    public int getGroupCount() {
        // Before setData has run, the list is null and the view shows no groups.
        if (iqGroupInfoList != null) {
            return iqGroupInfoList.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (iqChildInfoList != null) {
            // Assumes the outer list has an entry for every group position; a shorter outer list
            // throws IndexOutOfBoundsException.
            return iqChildInfoList.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (iqGroupInfoList != null) {
            return iqGroupInfoList.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (iqChildInfoList != null) {
            return iqChildInfoList.get(groupPosition).get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs repeat across groups, e.g. the first child of every group gets 0; hasStableIds
        // reports false, so these IDs are not presented as unique.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // A recycled row already carries its holder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.automation_group_item, null);
            groupViewHolder.groupName = (TextView) convertView.findViewById(R.id.automation_group_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // There is no null check here, unlike getGroup; the view only asks for group rows when
        // getGroupCount is above zero, which requires setData to have run.
        groupViewHolder.groupName.setText(iqGroupInfoList.get(groupPosition).getIqGroupName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.automation_child_item, null);
            childViewHolder.childName = (TextView) convertView.findViewById(R.id.automation_iq_name);
            childViewHolder.button = (ImageView) convertView.findViewById(R.id.automation_button);
            childViewHolder.active = (TextView) convertView.findViewById(R.id.automation_active);
            childViewHolder.button_layout = (RelativeLayout) convertView.findViewById(R.id.button_layout);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // If the group's child list is empty, the recycled row is returned as it was, keeping the
        // previous row's text and listener.
        if(iqChildInfoList.get(groupPosition).size()>0) {
            String name = iqChildInfoList.get(groupPosition).get(childPosition).getIQName();
            childViewHolder.childName.setText(name);
            final String iqID = iqChildInfoList.get(groupPosition).get(childPosition).getIQId();
            final String iqGroupID = iqChildInfoList.get(groupPosition).get(childPosition).getIqGroupID();
            final ChildViewHolder finalChildViewHolder = childViewHolder;
            String iqStatus = iqChildInfoList.get(groupPosition).get(childPosition).getIQStatus();
            // Status is a string, and only exactly "true" or "false" repaints the row; any other
            // value keeps the image and colour of the row this view last showed, and a null status
            // throws here.
            if(iqStatus.equals("true")){
                finalChildViewHolder.button.setImageResource(R.mipmap.oomi_switch_open);
                childViewHolder.active.setTextColor(context.getResources().getColor(R.color.orange_color));
            } else if(iqStatus.equals("false")){
                childViewHolder.active.setTextColor(context.getResources().getColor(R.color.hide_text_color));
                finalChildViewHolder.button.setImageResource(R.mipmap.oomi_switch_close);
            }
            // A one-element array lets the anonymous listener flip a captured final value; each
            // bind makes a new array and listener, replacing the one left from the recycled view's
            // previous row. For example, a status of "TRUE" starts open here, because parseBoolean
            // ignores case, yet it matched neither repaint branch above.
            final boolean[] isOpen = {initOpen(iqStatus)};
            childViewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isOpen[0] = !isOpen[0];
                    // The entity is updated before the command is queued, so a later rebind shows
                    // the new state whether or not the command succeeds.
                    iqChildInfoList.get(groupPosition).get(childPosition).setIQStatus(String.valueOf(isOpen[0]));
                    finalChildViewHolder.button.setImageResource(isOpen[0]?R.mipmap.oomi_switch_open:R.mipmap.oomi_switch_close);
                    finalChildViewHolder.active.setTextColor(context.getResources().getColor(isOpen[0]?R.color.orange_color:R.color.hide_text_color));
                    // The command work runs off the UI thread; the name and IDs it sends were
                    // captured when the row was bound.
                    FTLinkManagers.addTheadPool(new Runnable() {
                        @Override
                        public void run() {
                            changeImage(iqID,iqGroupID,name, isOpen[0]);
                        }
                    });
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; null or any other text
     * gives false.
     */
    private boolean initOpen(String iQStatus){
        return Boolean.parseBoolean(iQStatus);
    }

    /**
     * Runs on the pool thread. The saved preference is a single boolean, so every toggle of any IQ
     * overwrites it.
     */
    private void changeImage(String iqId, String iqGroupId, String name, boolean isOpen) {
        IQShowInfo iqShowInfo = new IQShowInfo();
        iqShowInfo.setIqId(iqId);
        iqShowInfo.setIqGroupId(iqGroupId);
        iqShowInfo.setIqName(name);
        iqShowInfo.setOpen(isOpen);
        performIQ(iqShowInfo);
        UtilsSharedPreferences.saveAutomationStatus(isOpen);
    }

    private void performIQ(IQShowInfo iqShowInfo) {
        com.fenrorel.linklevel.entities.IQInfo iqInfo = new com.fenrorel.linklevel.entities.IQInfo();
        // Integer.valueOf throws NumberFormatException unless both IDs are decimal integers, and
        // that ends the pool task before anything is sent.
        iqInfo.setId(Integer.valueOf(iqShowInfo.getIqId()));
        iqInfo.setIQName(iqShowInfo.getIqName());
        iqInfo.setIQGroupID(Integer.valueOf(iqShowInfo.getIqGroupId()));
        // The active flag is always sent as "true"; only the status field carries the switch
        // position.
        iqInfo.setIsActive(String.valueOf(true));
        iqInfo.setStatus(String.valueOf(iqShowInfo.isOpen()));
        FTP2PCMD.performIQ(new Gson().toJson(iqInfo));
    }

    class GroupViewHolder {
        TextView groupName;
    }

    /**
     * Caches the child row's views; it is stored as the row's tag.
     */
    class ChildViewHolder {
        TextView childName;
        ImageView button;
        TextView active;
        RelativeLayout button_layout;
    }

}
