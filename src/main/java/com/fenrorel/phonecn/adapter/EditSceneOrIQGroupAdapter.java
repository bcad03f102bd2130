/*
 * Lists groups for editing, where the list may hold SceneGroupInfo or IQGroupInfo entries. Each
 * row shows the group name with edit and delete icons. A group of either kind whose id is "1" has
 * its delete icon made invisible. Both icons carry the row position as their tag and forward
 * clicks to the SceneGroupButtonCallBack, which tells them apart by the view.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;

public class EditSceneOrIQGroupAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    /**
     * Raw list of mixed group types. An element of another type gets a row whose name and delete
     * visibility are not updated, though its icons are still tagged and clickable.
     */
    private ArrayList mGroupList;
    private SceneGroupButtonCallBack callBack;

    public EditSceneOrIQGroupAdapter(Context context, ArrayList welcomeGroupInfoList, SceneGroupButtonCallBack callBack) {
        this.context = context;
        this.mGroupList = welcomeGroupInfoList;
        this.callBack=callBack;
    }

    @Override
    public int getCount() {
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public Object getItem(int i) {
        return mGroupList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= View.inflate(context, R.layout.editscenegroup_list_item,null);
            viewHolder.GroupName = (TextView) convertView.findViewById(R.id.groupName);
            viewHolder.groupDeleteIcon = (ImageView) convertView.findViewById(R.id.groupdeleteIcon);
            viewHolder.groupEditIcon = (ImageView) convertView.findViewById(R.id.groupEditIcon);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Scene groups set the name and delete visibility here. The check below applies the same
        // rule to IQ groups.
        if (mGroupList.get(position) instanceof SceneGroupInfo){
            SceneGroupInfo sceneGroupInfo= (SceneGroupInfo) mGroupList.get(position);
            viewHolder.GroupName.setText(sceneGroupInfo.getSceneGroupName());
            if (sceneGroupInfo.getSceneGroupID().equals("1")){
                // INVISIBLE keeps the row layout. The listener set below is still attached, but an
                // invisible view takes no clicks.
                viewHolder.groupDeleteIcon.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.groupDeleteIcon.setVisibility(View.VISIBLE);
            }
        }
        if (mGroupList.get(position) instanceof IQGroupInfo){
            IQGroupInfo iqGroupInfo= (IQGroupInfo) mGroupList.get(position);
            viewHolder.GroupName.setText(iqGroupInfo.getIqGroupName());
            if (iqGroupInfo.getIqGroupID().equals("1")){
                viewHolder.groupDeleteIcon.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.groupDeleteIcon.setVisibility(View.VISIBLE);
            }
        }

        // Tags and listeners are set on every bind, whatever the group type, because holders are
        // reused across positions.
        viewHolder.groupDeleteIcon.setTag(position);

        viewHolder.groupEditIcon.setTag(position);
        viewHolder.groupDeleteIcon.setOnClickListener(this);
        viewHolder.groupEditIcon.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer position that getView stored in the tag.
        callBack.sceneGroupButtonClick(view,(int) view.getTag());
    }

    public interface SceneGroupButtonCallBack{
        void sceneGroupButtonClick(View view,int position);
    }

     static class ViewHolder{
        public ImageView groupEditIcon;
        public ImageView groupDeleteIcon;
        public TextView GroupName;
    }
}
