/*
 * Shows each IqGroupInfo as a row with its name and edit and delete icons, and forwards icon taps
 * to an OnClickListener. The adapter is the click listener of every icon: onBindViewHolder stores
 * the row's group in the icons' tags, and onClick reads the tag back and uses the view id to call
 * onClickEdit or onClickDelete.
 */
package com.fenrorel.phonecn.popumenu.automation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.IqGroupInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class EditAutomationGroupAdapter extends RecyclerView.Adapter<EditAutomationGroupAdapter.ViewHolder> implements View.OnClickListener {

    private List<IqGroupInfo> iqGroupList;
    private OnClickListener onClickListener;

    /**
     * Keeps the caller's list object itself; later changes to it show only after a notify call.
     */
    public void setIqGroupList(List<IqGroupInfo> list){
        iqGroupList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.editscenegroup_list_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        holder.groupName.setText(iqGroupList.get(i).getName());

        // Tags and listeners are set again on every bind because holders are recycled, so a tap
        // always reports the group now bound to the holder.
        holder.groupEditIcon.setTag(iqGroupList.get(i));
        holder.groupDeleteIcon.setTag(iqGroupList.get(i));

        holder.groupEditIcon.setOnClickListener(this);
        holder.groupDeleteIcon.setOnClickListener(this);

        // Hides the divider under the last row; INVISIBLE keeps its space. With 3 groups, position
        // 2 hides it and positions 0 and 1 show it.
        if (i == iqGroupList.size() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Needs setIqGroupList to have been given a non-null list.
        return iqGroupList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView groupName;
        public ImageView groupEditIcon,groupDeleteIcon;
        public View line;

        public ViewHolder(View view) {
            super(view);
            groupName = view.findViewById(R.id.groupName);
            groupEditIcon = view.findViewById(R.id.groupEditIcon);
            groupDeleteIcon = view.findViewById(R.id.groupdeleteIcon);
            line = view.findViewById(R.id.line);

        }
    }

    /**
     * Taps are dropped when no listener has been set.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.groupEditIcon) {
            if (onClickListener != null){
                IqGroupInfo iqGroupInfo = (IqGroupInfo) view.getTag();
                onClickListener.onClickEdit(iqGroupInfo);
            }
        } else if (i == R.id.groupdeleteIcon) {
            if (onClickListener != null){
                IqGroupInfo iqGroupInfo = (IqGroupInfo) view.getTag();
                onClickListener.onClickDelete(iqGroupInfo);
            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{

        void onClickEdit(IqGroupInfo iqGroupInfo);

        void onClickDelete(IqGroupInfo iqGroupInfo);
    }
}
