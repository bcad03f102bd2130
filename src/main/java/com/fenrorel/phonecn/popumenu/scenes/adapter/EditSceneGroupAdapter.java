/*
 * Lists scene groups in a RecyclerView, each row with a name, an edit icon and a delete icon. On
 * bind, each icon is tagged with its row's SceneGroupInfo and given the adapter itself as click
 * listener. onClick tells the icons apart by view id, reads the tagged group back and forwards it
 * to the registered OnClickListener as an edit or delete request. Clicks are dropped while no
 * listener is set.
 */
package com.fenrorel.phonecn.popumenu.scenes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.SceneGroupInfo;
import com.fenrorel.phonecn.R;

import java.util.List;

public class EditSceneGroupAdapter extends RecyclerView.Adapter<EditSceneGroupAdapter.ViewHolder> implements View.OnClickListener {

    private List<SceneGroupInfo> sceneGroupList;
    private OnClickListener onClickListener;

    /**
     * Only replaces the reference. It must be set before the adapter is attached, because
     * getItemCount reads it without a null check, and the caller must notify the adapter of
     * changes.
     */
    public void setSceneGroupList(List<SceneGroupInfo> sceneGroupList) {
        this.sceneGroupList = sceneGroupList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.editscenegroup_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.groupName.setText(sceneGroupList.get(position).getName());
        // The tag carries the group to onClick. It is reset on every bind, so it is the group
        // currently shown in that row even after the row is recycled.
        holder.groupEditIcon.setTag(sceneGroupList.get(position));
        holder.groupDeleteIcon.setTag(sceneGroupList.get(position));
        holder.groupEditIcon.setOnClickListener(this);
        holder.groupDeleteIcon.setOnClickListener(this);
        // The divider is hidden only under the last row. The else branch restores it on recycled
        // views.
        if (position == sceneGroupList.size()-1){
            holder.line.setVisibility(View.INVISIBLE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return sceneGroupList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView groupName;
         public ImageView groupEditIcon,groupDeleteIcon;
        public View line;
        public ViewHolder(View itemView) {
            super(itemView);
             groupName = itemView.findViewById(R.id.groupName);
            groupEditIcon = itemView.findViewById(R.id.groupEditIcon);
            groupDeleteIcon = itemView.findViewById(R.id.groupdeleteIcon);
            line = itemView.findViewById(R.id.line);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.groupEditIcon:
                if (onClickListener!=null){
                    SceneGroupInfo sceneGroupInfo =(SceneGroupInfo)view.getTag();
                    onClickListener.onClickEdit(sceneGroupInfo);
                }
                break;
            case R.id.groupdeleteIcon:
                if (onClickListener!=null){
                    SceneGroupInfo sceneGroupInfo =(SceneGroupInfo)view.getTag();
                    onClickListener.onClickDelete(sceneGroupInfo);
                }
                break;
        }
    }
    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }
    /**
     * Callback receiving the group whose edit or delete icon was tapped.
     */
    public interface OnClickListener{
        void onClickEdit(SceneGroupInfo sceneGroupInfo);
        void onClickDelete(SceneGroupInfo sceneGroupInfo);
    }

}
