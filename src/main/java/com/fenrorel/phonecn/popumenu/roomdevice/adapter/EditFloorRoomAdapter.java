/*
 * Drives a ListView for editing floors and rooms from a flat list of EditFloorRoomModel entries,
 * where the model type separates section headers from floor and room entries. getItemViewType maps
 * the four model types onto three view types. getView then creates or reuses a holder for that
 * type, fills it, and stores the row's model as the tag of each action icon. The adapter itself
 * listens to those icons, and onClick forwards mark, edit and delete, chosen by view id, to the
 * OnClickListener the caller set. setEditFloorRoomModelList does not notify the list, so redrawing
 * needs notifyDataSetChanged.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.model.EditFloorRoomModel;

import java.util.List;

public class EditFloorRoomAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<EditFloorRoomModel> editFloorRoomModelList;

    /**
     * View type values have to stay between 0 and getViewTypeCount() minus 1 for ListView's
     * recycling to work.
     */
    final static int TYPE_GROUP = 0;
    final static int TYPE_MEMBER_FLOOR = 1;
    final static int TYPE_MEMBER_ROOM = 2;

    private OnClickListener onClickListener;

    public EditFloorRoomAdapter(Context context) {
        this.context = context;
    }

    public void setEditFloorRoomModelList(List<EditFloorRoomModel> editFloorRoomModelList) {
        this.editFloorRoomModelList = editFloorRoomModelList;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 for any model type other than 0 to 3, and getView's switches have no case for
        // that value.
        int type = -1;
        EditFloorRoomModel editFloorRoomModel = editFloorRoomModelList.get(position);
        // model types: 0 floor group, 1 floor member, 2 room group, 3 room member
        switch (editFloorRoomModel.getModelType()) {
            case 0:
                type = TYPE_GROUP;
                break;
            case 1:
                type = TYPE_MEMBER_FLOOR;
                break;
            // The floor and rooms headers share TYPE_GROUP and one layout. getView tells them
            // apart by checking the model type again.
            case 2:
                type = TYPE_GROUP;
                break;
            case 3:
                type = TYPE_MEMBER_ROOM;
                break;
            default:
                break;
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Three view types, matching the constants above, so ListView keeps a separate pool of
        // reusable views for each.
        return 3;
    }

    @Override
    public int getCount() {
        // Returns 0 when no list has been set.
        return editFloorRoomModelList == null ? 0 : editFloorRoomModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return editFloorRoomModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        GroupViewHolder groupViewHolder = null;
        MemberFloorViewHolder memberFloorViewHolder = null;
        MemberRoomViewHolder memberRoomViewHolder = null;
        View view = convertView;
        // For a new row, inflate the layout for its type, look up its views once and store the
        // holder as the view's tag.
        if (view == null) {
            switch (type) {
                case TYPE_GROUP:
                    view = View.inflate(context, R.layout.item_edit_floor_room_group, null);
                    groupViewHolder = new GroupViewHolder();
                    groupViewHolder.imageView_icon = view.findViewById(R.id.imageView_icon);
                    groupViewHolder.textView_name = view.findViewById(R.id.textView_name);
                    view.setTag(groupViewHolder);

                    break;
                // Floor entries use the group layout and look up the edit and delete icons in it.
                case TYPE_MEMBER_FLOOR:
                    view = View.inflate(context, R.layout.item_edit_floor_room_group, null);
                    memberFloorViewHolder = new MemberFloorViewHolder();
                    memberFloorViewHolder.textView_name = view.findViewById(R.id.textView_name);
                    memberFloorViewHolder.img_edit = view.findViewById(R.id.img_edit);
                    // The adapter is the click listener for every icon. The model to act on comes
                    // from the icon's tag, which is set during binding below.
                    memberFloorViewHolder.img_edit.setOnClickListener(this);
                    memberFloorViewHolder.img_delete = view.findViewById(R.id.img_delete);
                    memberFloorViewHolder.img_delete.setOnClickListener(this);
                    view.setTag(memberFloorViewHolder);

                    break;
                case TYPE_MEMBER_ROOM:
                    view = View.inflate(context, R.layout.item_edit_floor_room_member, null);
                    memberRoomViewHolder = new MemberRoomViewHolder();
                    memberRoomViewHolder.textView_name = view.findViewById(R.id.textView_name);
                    memberRoomViewHolder.line = view.findViewById(R.id.line);
                    memberRoomViewHolder.img_mark = view.findViewById(R.id.img_mark);
                    memberRoomViewHolder.img_mark.setOnClickListener(this);
                    memberRoomViewHolder.img_edit = view.findViewById(R.id.img_edit);
                    memberRoomViewHolder.img_edit.setOnClickListener(this);
                    memberRoomViewHolder.img_delete = view.findViewById(R.id.img_delete);
                    memberRoomViewHolder.img_delete.setOnClickListener(this);
                    view.setTag(memberRoomViewHolder);

                    break;
                default:
                    break;
            }
        } else {
            // ListView passes back only a convertView of the same view type, so each cast matches
            // the holder stored when that view was created.
            switch (type) {
                case TYPE_GROUP:
                    groupViewHolder = (GroupViewHolder) view.getTag();

                    break;
                case TYPE_MEMBER_FLOOR:
                    memberFloorViewHolder = (MemberFloorViewHolder) view.getTag();

                    break;
                case TYPE_MEMBER_ROOM:
                    memberRoomViewHolder = (MemberRoomViewHolder) view.getTag();

                    break;
                default:
                    break;
            }
        }
        switch (type) {
            case TYPE_GROUP:
                // Model type 0 is the floors header and 2 is the rooms header. Their text comes
                // from string resources, not from the model's name.
                if (editFloorRoomModelList.get(position).getModelType() == 0) {
                    groupViewHolder.textView_name.setText(context.getString(R.string.floors));
                    groupViewHolder.imageView_icon.setImageResource(R.drawable.global_floor_icon);
                } else if (editFloorRoomModelList.get(position).getModelType() == 2) {
                    groupViewHolder.textView_name.setText(context.getString(R.string.rooms));
                    groupViewHolder.imageView_icon.setImageResource(R.drawable.global_home_icon);
                }
                break;
            case TYPE_MEMBER_FLOOR:
                EditFloorRoomModel floorRoomModel = editFloorRoomModelList.get(position);
                memberFloorViewHolder.textView_name.setText(floorRoomModel.getName());
                // Tags are set again on every bind, so a reused icon carries the model of the row
                // it now shows.
                memberFloorViewHolder.img_edit.setTag(floorRoomModel);
                memberFloorViewHolder.img_delete.setTag(floorRoomModel);
                break;
            case TYPE_MEMBER_ROOM:
                EditFloorRoomModel floorRoomModel1 = editFloorRoomModelList.get(position);
                memberRoomViewHolder.textView_name.setText(floorRoomModel1.getName());
                if (floorRoomModel1.getModelType() == 1) {
                    memberRoomViewHolder.img_mark.setVisibility(View.INVISIBLE);
                } else if (floorRoomModel1.getModelType() == 3) {
                    // The mark icon appears, carrying the model, only for rooms with binded 0.
                    // Rooms with binded 1 hide it.
                    if (floorRoomModel1.getBinded() == 0){//0   未绑定的房间
                        memberRoomViewHolder.img_mark.setVisibility(View.VISIBLE);
                        memberRoomViewHolder.img_mark.setTag(floorRoomModel1);
                    } else if (floorRoomModel1.getBinded() == 1){//1   已绑定的房间
                        memberRoomViewHolder.img_mark.setVisibility(View.INVISIBLE);
                    }
                }
                memberRoomViewHolder.img_edit.setTag(floorRoomModel1);
                memberRoomViewHolder.img_delete.setTag(floorRoomModel1);
                // The divider is hidden after the last row and wherever the next entry has a
                // different model type, such as the last room before another section. It shows
                // between two entries of the same type.
                if (position == editFloorRoomModelList.size() - 1) {
                    memberRoomViewHolder.line.setVisibility(View.INVISIBLE);
                } else if (editFloorRoomModelList.get(position).getModelType() != editFloorRoomModelList.get(position + 1).getModelType()){
                    memberRoomViewHolder.line.setVisibility(View.INVISIBLE);
                } else if (editFloorRoomModelList.get(position).getModelType() == editFloorRoomModelList.get(position + 1).getModelType()) {
                    memberRoomViewHolder.line.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so the same handler receives edit or delete from both floor rows
        // and room rows.
        EditFloorRoomModel editFloorRoomModel = (EditFloorRoomModel) v.getTag();
        if (onClickListener != null) {
            switch (v.getId()) {
                case R.id.img_mark:
                    onClickListener.onClickMark(editFloorRoomModel);
                    break;
                case R.id.img_edit:
                    onClickListener.onClickEdit(editFloorRoomModel);
                    break;
                case R.id.img_delete:
                    onClickListener.onClickDelete(editFloorRoomModel);
                    break;
                default:
                    break;
            }
        }
    }

    static class GroupViewHolder {
        private ImageView imageView_icon;
        private TextView textView_name;
    }

    static class MemberFloorViewHolder {
        private ImageView imageView_icon;
        private TextView textView_name;
        private ImageView img_edit;
        private ImageView img_delete;
    }

    static class MemberRoomViewHolder {
        private TextView textView_name;
        private View line;
        private ImageView img_mark;
        private ImageView img_edit;
        private ImageView img_delete;
    }

    /**
     * With no listener set, taps on the icons do nothing, because onClick checks for null.
     */
    public void setOnClickListener(EditFloorRoomAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClickMark(EditFloorRoomModel editFloorRoomModel);

        void onClickEdit(EditFloorRoomModel editFloorRoomModel);

        void onClickDelete(EditFloorRoomModel editFloorRoomModel);
    }
}
