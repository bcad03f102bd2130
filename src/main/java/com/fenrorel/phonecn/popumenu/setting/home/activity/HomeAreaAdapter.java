/*
 * Shows a flat list that mixes floor header rows and room rows in one RecyclerView, choosing the
 * row layout from each model's type. Floor rows are bound without their edit and delete icons.
 * Room rows whose binding flag is 0 show a mark icon that carries the row's model as its tag; taps
 * on it reach this adapter's onClick and are forwarded to the registered OnItemClickListener. The
 * list is only replaced through setEditFloorRoomModelList, which does not notify, so the owner
 * must call a notify method afterwards.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.model.EditFloorRoomModel;

import java.util.List;

public class HomeAreaAdapter extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {

    private static final int FLOOR_VIEW = 1;
    private static final int ROOM_VIEW = 2;

    private List<EditFloorRoomModel> editFloorRoomModelList;
    private OnItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list reference as is, so later changes to that list are what gets bound;
     * no notify call is made here.
     */
    public void setEditFloorRoomModelList(List<EditFloorRoomModel> editFloorRoomModelList) {
        this.editFloorRoomModelList = editFloorRoomModelList;
    }

    /**
     * Any model type other than 1 or 3 falls back to the default view type, which
     * onCreateViewHolder and onBindViewHolder then treat as a room row.
     */
    @Override
    public int getItemViewType(int position) {

        // model type 1 is a floor, 3 is a room
        if (editFloorRoomModelList.get(position).getModelType() == 1) {
            return FLOOR_VIEW;
        } else if (editFloorRoomModelList.get(position).getModelType() == 3) {
            return ROOM_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        if (viewType == FLOOR_VIEW) {
            View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_edit_floor_room_group, viewGroup, false);

            return new FloorViewHolder(mView);
        } else {
            View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_text_mark, viewGroup, false);

            return new RoomViewHolder(mView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (holder instanceof FloorViewHolder) {

            FloorViewHolder floorViewHolder = (FloorViewHolder)holder;
            // Floor rows here are display-only, so the edit and delete icons of the shared floor
            // layout are hidden on every bind.
            floorViewHolder.img_delete.setVisibility(View.GONE);
            floorViewHolder.img_edit.setVisibility(View.GONE);
            floorViewHolder.textView_name.setText(editFloorRoomModelList.get(position).getName());

        } else if (holder instanceof RoomViewHolder) {

            RoomViewHolder roomViewHolder = (RoomViewHolder)holder;
            // Only unbound rooms (binded 0) get a clickable mark. INVISIBLE keeps the icon's space
            // so names stay aligned, and an invisible view receives no taps even if a recycled
            // holder still carries an earlier listener.
            if (editFloorRoomModelList.get(position).getBinded() == 0) {
                roomViewHolder.img_mark.setVisibility(View.VISIBLE);
                // The tag carries the model, so onClick can recover which room was tapped without
                // a position lookup.
                roomViewHolder.img_mark.setTag(editFloorRoomModelList.get(position));
                roomViewHolder.img_mark.setOnClickListener(this);
            } else {
                roomViewHolder.img_mark.setVisibility(View.INVISIBLE);
            }

            roomViewHolder.textView_name.setText(editFloorRoomModelList.get(position).getName());
            // The divider shows only when the next row is also a room. For [floor A, room 1, room
            // 2, floor B], room 1 shows it, while room 2 (followed by a floor) hides it, and so
            // does any last row. The size check guards get(position + 1) on the final row.
            if (position != editFloorRoomModelList.size() - 1 && editFloorRoomModelList.get(position + 1).getModelType() == 3) {
                roomViewHolder.line.setVisibility(View.VISIBLE);
            } else {
                roomViewHolder.line.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return editFloorRoomModelList == null ? 0 : editFloorRoomModelList.size();
    }

    @Override
    public void onClick(View view) {

        // Taps made before a listener is set are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onClickMark((EditFloorRoomModel)view.getTag());
        }
    }

    static class RoomViewHolder extends ViewHolder {

        private ImageView img_mark;
        private TextView textView_name;
        private View line;

        RoomViewHolder(View view) {
            super(view);

            img_mark= view.findViewById(R.id.img_mark);
            textView_name = view.findViewById(R.id.textView_name);
            line = view.findViewById(R.id.line);
        }
    }

    static class FloorViewHolder extends ViewHolder {

        private ImageView img_edit;
        private ImageView img_delete;
        private TextView textView_name;

        FloorViewHolder(View view) {
            super(view);

            img_edit = view.findViewById(R.id.img_edit);
            img_delete = view.findViewById(R.id.img_delete);
            textView_name = view.findViewById(R.id.textView_name);
        }
    }

    public interface OnItemClickListener {
        void onClickMark(EditFloorRoomModel editFloorRoomModel);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
