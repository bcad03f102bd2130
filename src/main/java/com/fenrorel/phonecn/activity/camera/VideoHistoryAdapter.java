/*
 * Feeds an ExpandableListView with month groups of recorded videos and runs an edit mode for
 * picking videos to delete. groupList and childList are parallel lists: childList.get(i) holds the
 * videos of groupList.get(i), and every method indexes both with one position. isEdite decides
 * whether a child tap opens the player or toggles selection. Each group's select and full flags
 * mirror its children, kept in step by selectOrCancel and choseGroup. Deletion sends the names and
 * routes of selected or matching videos through FTP2PCMD.deleteHistoryVideo.
 */
package com.fenrorel.phonecn.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.phonecn.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoHistoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<HistoryVideoGroupBean> groupList;
    private List<List<HistoryVideoBean>> childList;
    /**
     * Public edit-mode switch, read on every bind and tap. Callers set it directly, because
     * openEdite does not change it.
     */
    public boolean isEdite = false;

    public VideoHistoryAdapter(Context context, List<HistoryVideoGroupBean> groupList, List<List<HistoryVideoBean>> childList) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null childList gives 0, but a non-null one must hold an entry for every group
        // position, or get throws.
        return childList == null ? 0 : childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so ids are not kept across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each refresh rebuilds
        // every visible row along with its listeners.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_carmer_video_group_replay, null);
        //初始化控件
        final TextView tvMonth = convertView.findViewById(R.id.tvMonth);
        final TextView tvSelect = convertView.findViewById(R.id.tvSelect);

        //设置数据
        tvMonth.setText(groupList.get(groupPosition).getMonth());
        tvSelect.setText(context.getString(R.string.select));
        // select means the group is in edit mode and shows its select button; full means every
        // child is picked and turns the label into cancel.
        if (groupList.get(groupPosition).isSelect()) {
            tvSelect.setVisibility(View.VISIBLE);
        } else {
            tvSelect.setVisibility(View.GONE);
        }
        if (groupList.get(groupPosition).isFull()) {
            tvSelect.setText(context.getString(R.string.cancel));
        } else {
            tvSelect.setText(context.getString(R.string.select));
        }

        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap toggles the whole group. If the group is full, it clears every child and
                // the flag; otherwise it picks every child and sets full. choseGroup then asks the
                // list to redraw.
                if (groupList.get(groupPosition).isFull()) {
                    tvSelect.setText(context.getString(R.string.cancel));
                    choseGroup(groupPosition, false);
                    groupList.get(groupPosition).setFull(false);
                } else {
                    tvSelect.setText(context.getString(R.string.select));
                    choseGroup(groupPosition, true);
                    groupList.get(groupPosition).setFull(true);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_carmer_video_replay, null);
        //初始化控件
        final TextView tvWeek = convertView.findViewById(R.id.tvWeek);
        tvWeek.setText(childList.get(groupPosition).get(childPosition).getWeek() + " " + childList.get(groupPosition).get(childPosition).getDay());

        final TextView tvRoom = convertView.findViewById(R.id.tvRoom);
        tvRoom.setText(childList.get(groupPosition).get(childPosition).getRoom());

        final TextView tvLength = convertView.findViewById(R.id.tvLength);
        tvLength.setText(childList.get(groupPosition).get(childPosition).getLength());

        final ImageView imgPlay = convertView.findViewById(R.id.imgPlayIc);
        // Outside edit mode the play icon is shown. In edit mode it is hidden, and the delete mark
        // follows the bean's select flag.
        if (!isEdite) {
            imgPlay.setVisibility(View.VISIBLE);
            imgPlay.setImageResource(R.mipmap.ic_item_vidio_play);
        } else {
            imgPlay.setVisibility(View.GONE);
        }
        final ImageView checkBoxDelete = convertView.findViewById(R.id.imgDeleteItem);
        if (childList.get(groupPosition).get(childPosition).isSelect()) {
            checkBoxDelete.setVisibility(View.VISIBLE);
        } else {
            checkBoxDelete.setVisibility(View.GONE);
        }


        //设置点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEdite) {
                    //正常状态
                    //切换文字颜色
                    tvWeek.setTextColor(context.getResources().getColor(R.color.oomi_normal_orange));
                    tvRoom.setTextColor(context.getResources().getColor(R.color.oomi_normal_orange));
                    tvLength.setTextColor(context.getResources().getColor(R.color.oomi_normal_orange));
                    imgPlay.setImageResource(R.mipmap.ic_item_vidio_play_chose);
                    //跳转到播放界面
                    //跳转页面并且传值
                    Bundle bundle = new Bundle();
                    // The bean is cast to Serializable and put in a Bundle, and that Bundle goes
                    // into the intent under the same key. The player activity must therefore read
                    // the Bundle first.
                    bundle.putSerializable("HISTROTY_VIDEO_BEAN",(Serializable)childList.get(groupPosition).get(childPosition));
                    Intent intent = new Intent(context, CarmeraVideoHistoryPlayActivity.class);
                    intent.putExtra("HISTROTY_VIDEO_BEAN",bundle);
                    context.startActivity(intent);
                } else {
                    //编辑状态
                    if(childList.get(groupPosition).get(childPosition).isSelect()){
                        checkBoxDelete.setVisibility(View.GONE);
                        childList.get(groupPosition).get(childPosition).setSelect(false);
                    }else {
                        checkBoxDelete.setVisibility(View.VISIBLE);
                        childList.get(groupPosition).get(childPosition).setSelect(true);
                    }

                    // Recomputing the group's full flag after each toggle keeps the group's select
                    // or cancel label in step with its children.
                    selectOrCancel(groupPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false leaves taps to the row's own OnClickListener, set in getChildView.
        return false;
    }

    public void selectOrCancel(int groupPosition) {
        int selectChildNum = 0;
        for (int i = 0; i < childList.get(groupPosition).size(); i++) {
            if (childList.get(groupPosition).get(i).isSelect()) {
                selectChildNum++;
            }
        }

        // For example, 3 selected out of 3 sets full, and 2 out of 3 clears it. An empty group
        // counts as full, since 0 equals 0.
        if (selectChildNum == childList.get(groupPosition).size()) {
            groupList.get(groupPosition).setFull(true);
        } else {
            groupList.get(groupPosition).setFull(false);
        }

        notifyDataSetChanged();
    }

    /**
     * true only shows each group's select button. false also clears every full flag and every
     * child's select flag, so leaving edit mode drops any pending choice.
     */
    public void openEdite(boolean isSelect) {
        if (isSelect) {
            for (int i = 0; i < groupList.size(); i++) {
                groupList.get(i).setSelect(true);
            }

            notifyDataSetChanged();
        } else {
            for (int i = 0; i < groupList.size(); i++) {
                groupList.get(i).setSelect(false);
                groupList.get(i).setFull(false);
                for (int j = 0; j < childList.get(i).size(); j++) {
                    childList.get(i).get(j).setSelect(false);
                }
            }


            notifyDataSetChanged();
        }
    }

    /**
     * Sets every child of one group to the given state; the caller then updates the group's full
     * flag.
     */
    public void choseGroup(int groupPosition, boolean isSelect) {
        if (isSelect) {
            for (int i = 0; i < childList.get(groupPosition).size(); i++) {
                childList.get(groupPosition).get(i).setSelect(true);
            }
        } else {
            for (int i = 0; i < childList.get(groupPosition).size(); i++) {
                childList.get(groupPosition).get(i).setSelect(false);
            }
        }

        notifyDataSetChanged();

    }

    private List<String> fileNameList = new ArrayList<>();
    private List<String> fileRouteList = new ArrayList<>();
    /**
     * Collects the names and routes of all selected videos, walking groups and children from last
     * to first. It sends them in one delete command without changing the list, and both fields are
     * replaced on each call.
     */
    public void deleteAllDate(){
        fileNameList = new ArrayList<>();
        fileRouteList = new ArrayList<>();
        for (int i = groupList.size()-1; i >= 0 ; i--){
            for (int j = childList.get(i).size() -1 ; j >= 0; j--){
                HistoryVideoBean historyVideoBean = childList.get(i).get(j);
                if (historyVideoBean.isSelect()){
                    fileNameList.add(historyVideoBean.getFileName());
                    fileRouteList.add(historyVideoBean.getFileRoute());
                }
            }
        }
        FTP2PCMD.deleteHistoryVideo(fileNameList,fileRouteList);
    }

    /**
     * Returns true at the first selected video. It returns false when there are no groups or every
     * video is unselected.
     */
    public boolean isHasDeleteDate(){
        for (int i = groupList.size()-1; i >= 0 ; i--) {
            for (int j = childList.get(i).size() - 1; j >= 0; j--) {
                HistoryVideoBean historyVideoBean = childList.get(i).get(j);
                if (historyVideoBean.isSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes selected videos from the data and refreshes the list. Walking backward keeps the
     * indices of rows still to visit valid after remove(j). A group left empty is removed from
     * both lists at once to keep them parallel. No delete command is sent from here.
     */
    public void deleteAllUi(){
        for (int i = groupList.size()-1; i >= 0 ; i--){
            for (int j = childList.get(i).size() -1 ; j >= 0; j--){
                HistoryVideoBean historyVideoBean = childList.get(i).get(j);
                if (historyVideoBean.isSelect()){
                    fileNameList.add(historyVideoBean.getFileName());
                    fileRouteList.add(historyVideoBean.getFileRoute());
                    childList.get(i).remove(j);
                    if (childList.get(i).size() == 0){
                        groupList.remove(i);
                        childList.remove(i);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every video whose file name equals fileName1, duplicates included, refreshes the
     * list, then sends one delete command for them. Each bean needs a non-null file name, since
     * equals is called on it.
     */
    public void deleteItemDate(String fileName1){
        List<String> fileRouteList = new ArrayList<>();
        List<String> fileName = new ArrayList<>();
        for (int i = groupList.size()-1; i >= 0 ; i--){
            for (int j = childList.get(i).size() -1 ; j >= 0; j--){
                HistoryVideoBean historyVideoBean = childList.get(i).get(j);
                if (historyVideoBean.getFileName().equals(fileName1)){
                    fileName.add(historyVideoBean.getFileName());
                    fileRouteList.add(historyVideoBean.getFileRoute());
                    childList.get(i).remove(j);
                    if (childList.get(i).size() == 0){
                        groupList.remove(i);
                        childList.remove(i);
                    }
                }
            }
        }
        notifyDataSetChanged();
        FTP2PCMD.deleteHistoryVideo(fileName,fileRouteList);

    }



}
