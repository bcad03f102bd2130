/*
 * Feeds a RecyclerView with one flat list of EditFloorRoomModel items that mixes floor headers
 * with the rooms beneath them. getItemViewType maps the model's type (1 for a floor, 3 for a room)
 * to a layout, and onCreateViewHolder inflates the matching holder. onBindViewHolder fills in the
 * name and icons and stores the model in each icon's tag. The adapter is the click listener for
 * every icon and routes each tap by view id to the OnItemClickListener, passing the model from the
 * tag. Room rows show a mark icon only when binded is 0, and draw a divider only when the next row
 * is another room.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.model.EditFloorRoomModel;

import java.util.List;

public class EditHomeAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Internal view type ids, kept separate from the model's own type codes 1 and 3.
     */
    private static final int FLOOR_VIEW = 1;
    private static final int ROOM_VIEW = 2;
    private List<EditFloorRoomModel> editFloorRoomModelList;
    private OnItemClickListener onItemClickListener;

    /**
     * Replaces the reference without notifying the RecyclerView; the owner must call a notify
     * method afterwards.
     */
    public void setEditFloorRoomModelList(List<EditFloorRoomModel> editFloorRoomModelList) {
        this.editFloorRoomModelList = editFloorRoomModelList;
    }

    @Override
    public int getItemViewType(int position) {
        // Any model type other than 1 or 3 falls through to the default type 0, which
        // onCreateViewHolder then builds as a room row.
        if (editFloorRoomModelList.get(position).getModelType() == 1) {
            return FLOOR_VIEW;
        } else if (editFloorRoomModelList.get(position).getModelType() == 3) {
            return ROOM_VIEW;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only FLOOR_VIEW gets the group layout; every other view type, including 0, becomes a
        // RoomViewHolder.
        if (viewType == FLOOR_VIEW) {
            View floorView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_edit_floor_room_group, parent, false);
            return new FloorViewHolder(floorView);
        } else {
            View roomView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_edit_floor_room_member, parent, false);
            return new RoomViewHolder(roomView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch is picked by the holder's class, so binding follows the holder that was
        // created for the row's view type.
        if (holder instanceof FloorViewHolder) {
            FloorViewHolder floorViewHolder = (FloorViewHolder) holder;
            floorViewHolder.img_delete.setTag(editFloorRoomModelList.get(position));
            floorViewHolder.img_delete.setOnClickListener(this);
            floorViewHolder.img_edit.setTag(editFloorRoomModelList.get(position));
            floorViewHolder.img_edit.setOnClickListener(this);
            floorViewHolder.textView_name.setText(editFloorRoomModelList.get(position).getName());
        } else if (holder instanceof RoomViewHolder) {
            RoomViewHolder roomViewHolder = (RoomViewHolder) holder;

            // When binded is 0 the mark icon is shown and wired up; any other value hides it, and
            // its listener stays as it was last set.
            if (editFloorRoomModelList.get(position).getBinded() == 0) {
                roomViewHolder.img_mark.setVisibility(View.VISIBLE);
                roomViewHolder.img_mark.setTag(editFloorRoomModelList.get(position));
                roomViewHolder.img_mark.setOnClickListener(this);
            } else {
                roomViewHolder.img_mark.setVisibility(View.INVISIBLE);
            }
            roomViewHolder.img_edit.setTag(editFloorRoomModelList.get(position));
            roomViewHolder.img_edit.setOnClickListener(this);
            roomViewHolder.img_delete.setTag(editFloorRoomModelList.get(position));
            roomViewHolder.img_delete.setOnClickListener(this);
            roomViewHolder.textView_name.setText(editFloorRoomModelList.get(position).getName());
            // The || short-circuits, so position + 1 is read only when the row is not the last
            // one. Example with [floor A, room 1, room 2, floor B, room 3]: room 1 shows its
            // divider, room 2 hides it because a floor follows, and room 3 hides it as the last
            // row.
            if (position == editFloorRoomModelList.size() - 1
                    || editFloorRoomModelList.get(position + 1).getModelType() != 3) {
                roomViewHolder.line.setVisibility(View.INVISIBLE);
            } else {
                roomViewHolder.line.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are drawn before setEditFloorRoomModelList is
        // called.
        return editFloorRoomModelList == null ? 0 : editFloorRoomModelList.size();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until setOnItemClickListener has been called.
        if (onItemClickListener != null) {
            switch (view.getId()) {
                case R.id.img_mark:
                    EditFloorRoomModel editFloorRoomModelMark = (EditFloorRoomModel) view.getTag();
                    onItemClickListener.onClickMark(editFloorRoomModelMark);
                    break;

                case R.id.img_edit:
                    EditFloorRoomModel editFloorRoomModelEdit = (EditFloorRoomModel) view.getTag();
                    onItemClickListener.onClickEdit(editFloorRoomModelEdit);
                    break;
                case R.id.img_delete:
                    EditFloorRoomModel editFloorRoomModelDeleted = (EditFloorRoomModel) view.getTag();
                    onItemClickListener.onClickDelete(editFloorRoomModelDeleted);
                    break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds a room row's views from item_edit_floor_room_member, the same layout EditHomeAdapter
     * uses, including the mark icon and the divider line.
     */
    static class RoomViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_mark;
        private ImageView img_delete;
        private ImageView img_edit;
        private TextView textView_name;
        private View line;

        RoomViewHolder(View view) {
            super(view);
            img_mark = view.findViewById(R.id.img_mark);
            img_delete = view.findViewById(R.id.img_delete);
            img_edit = view.findViewById(R.id.img_edit);
            textView_name = view.findViewById(R.id.textView_name);
            line = view.findViewById(R.id.line);
        }
    }

    /**
     * The floor header holder has no mark icon and no divider, so onClickMark can be reached only
     * from room rows.
     */
    static class FloorViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_delete;
        private ImageView img_edit;
        private TextView textView_name;

        FloorViewHolder(View view) {
            super(view);
            img_edit = view.findViewById(R.id.img_edit);
            img_delete = view.findViewById(R.id.img_delete);
            textView_name = view.findViewById(R.id.textView_name);
        }
    }

    public interface OnItemClickListener{
        void onClickMark(EditFloorRoomModel editFloorRoomModel);
        void onClickEdit(EditFloorRoomModel editFloorRoomModel);
        void onClickDelete(EditFloorRoomModel editFloorRoomModel);
    }
}
