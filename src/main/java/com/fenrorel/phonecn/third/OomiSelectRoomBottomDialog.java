/*
 * Shows a bottom sheet that lists room labels and has an add button. Callers never feed it
 * directly: they create a RoomDataAdapter subclass, call attach(dialog), and then setRooms.
 * setRooms turns each T into a label through getRoomInfoFormat and pushes the labels into the
 * dialog through updateRoomViews. A row tap or the add button goes back through
 * notifyRoomSelected, which calls onRoomSelected or onAddRoomClick and then dismisses the sheet.
 * attach must come before setRooms, which throws IllegalStateException otherwise. Labels are only
 * shown if setRooms runs after onCreateDialog has built roomAdapter.
 */
package com.fenrorel.phonecn.third;

import android.app.Dialog;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.List;

public class OomiSelectRoomBottomDialog extends DialogFragment {

    /**
     * A sentinel for the add button. Row positions are always zero or more, so -1 can never be
     * mistaken for a room.
     */
    private static final int ON_ADD_ROOM_CLICK = -1;
    private RoomDataAdapter internalAdapter;
    private RoomAdapter roomAdapter;

    /**
     * Puts the given list into the arguments under the key "rooms".
     */
    @Deprecated
    public static OomiSelectRoomBottomDialog newInstance(ArrayList<String> rooms) {
        Bundle args = new Bundle();
        OomiSelectRoomBottomDialog dialog = new OomiSelectRoomBottomDialog();
        args.putStringArrayList("rooms", rooms);
        dialog.setArguments(args);
        return dialog;
    }

    public static OomiSelectRoomBottomDialog newInstance() {
        return new OomiSelectRoomBottomDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing until onCreateDialog has created roomAdapter. Labels sent before then are
     * dropped, though RoomDataAdapter still keeps its rooms.
     */
    public void updateRoomViews(List<String> rooms) {
        if (roomAdapter != null) {
            // replace the shown rooms so positions keep matching the data list
            roomAdapter.getData().clear();
            roomAdapter.addData(rooms);
            roomAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog iconDialog = new BottomSheetDialog(getContext(), R.style.BottomDialog);
        View dialogContent = View.inflate(getContext(), R.layout.dialog_bottom_oomi_select_room, null);

        RecyclerView rvRooms = dialogContent.findViewById(R.id.rv_rooms);
        rvRooms.setLayoutManager(new LinearLayoutManager(getContext()));
        roomAdapter = new RoomAdapter(R.layout.item_select_room);
        rvRooms.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row position is passed unchanged. It matches an index in RoomDataAdapter's
                // list because the labels are built in that list's order.
                if (getInternalAdapter() != null) {
                    getInternalAdapter().notifyRoomSelected(position);
                }

                // Allows the dismiss to go through even after the host has saved its state, where
                // a plain dismiss() would throw.
                dismissAllowingStateLoss();
            }
        });
        rvRooms.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            }
        });

        // Reports ON_ADD_ROOM_CLICK instead of a position, so the data adapter routes it to
        // onAddRoomClick.
        dialogContent.findViewById(R.id.btn_add).setOnClickListener(v -> {
            if (getInternalAdapter() != null) {
                getInternalAdapter().notifyRoomSelected(ON_ADD_ROOM_CLICK);
            }

            dismissAllowingStateLoss();
        });

        iconDialog.setContentView(dialogContent);
        return iconDialog;
    }

    /**
     * Private, but the nested RoomDataAdapter can still call it; attach() is the only caller.
     */
    private void setRoomAdapter(RoomDataAdapter internalAdapter) {
        this.internalAdapter = internalAdapter;
    }

    public RoomDataAdapter getInternalAdapter() {
        return internalAdapter;
    }

    private static class RoomAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        RoomAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.textView_Room, item);
            // Hides the divider on the last row. With 3 items, position 2 gives 2 + 1 == 3, so it
            // is hidden there; positions 0 and 1 show it.
            helper.setVisible(R.id.view_divider, getItemCount() != (helper.getAdapterPosition() + 1));
        }
    }

    /**
     * Subclasses override getRoomInfoFormat for labels and onRoomSelected or onAddRoomClick for
     * clicks. The defaults give an empty label and do nothing.
     */
    public static class RoomDataAdapter<T> {
        private OomiSelectRoomBottomDialog dialog;
        private List<T> rooms;

        public RoomDataAdapter() {
            rooms = new ArrayList<>();
        }

        /**
         * Links both ways: this adapter keeps the dialog, and the dialog keeps this adapter for
         * click callbacks.
         */
        public void attach(OomiSelectRoomBottomDialog dialog) {
            this.dialog = dialog;

            this.dialog.setRoomAdapter(this);
        }

        /**
         * Copies the elements into its own list. Later changes to the caller's list therefore do
         * not move the indexes that clicks refer to.
         */
        public void setRooms(@NonNull List<T> rooms) {
            checkAttachDialog();

            this.rooms.clear();
            this.rooms.addAll(rooms);

            notifyDialogData();
        }

        protected void onRoomSelected(int index, T t) {
        }

        protected void onAddRoomClick() {
        }

        /**
         * In-range indexes deliver the matching element. -1 means the add button. Any other value,
         * such as a stale position after the list shrank, is ignored.
         */
        private void notifyRoomSelected(int index) {
            if (index >= 0 && index < rooms.size()) {
                onRoomSelected(index, rooms.get(index));
            } else if (ON_ADD_ROOM_CLICK == index) {
                onAddRoomClick();
            }
        }

        private void checkAttachDialog() {
            if (this.dialog == null) throw new IllegalStateException("You should attach dialog first");
        }

        /**
         * Builds one label per room in list order, so label position i always belongs to
         * rooms.get(i).
         */
        private void notifyDialogData() {
            List<String> roomsToDisplay = new ArrayList<>();
            for (T t : rooms) {
                roomsToDisplay.add(getRoomInfoFormat(t));
            }
            this.dialog.updateRoomViews(roomsToDisplay);
        }

        protected String getRoomInfoFormat(T t) {
            return "";
        }
    }
}
