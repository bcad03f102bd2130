/*
 * A RecyclerView adapter for picking one icon from a list of IconResource. It keeps the resources,
 * a parallel list of Boolean selection flags of the same size, and lastSelectedPosition, which is
 * the index of the one true flag or -1. Binding shows each row's flag as the item's selected
 * state. A click moves the selection to that row and then passes the icon to the listener.
 */
package com.fenrorel.phonecn.third.common;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.List;

public class PickIconAdapter extends RecyclerView.Adapter<PickIconAdapter.IconViewHolder> {
    public static final int SELECTION_NONE = -1;
    /**
     * Starts at -1, the same value as SELECTION_NONE.
     */
    private int lastSelectedPosition = -1;
    private List<IconResource> resources;
    /**
     * Kept the same length as resources by initSelection; onBindViewHolder indexes both with the
     * same position.
     */
    private List<Boolean> selections = new ArrayList<>();
    private IconSelectListener innerIconSelectListener;

    /**
     * Keeps the caller's list itself rather than a copy. An out-of-range selectedIndex selects
     * nothing; for example, 5 with 3 icons leaves all flags false.
     */
    public void setResource(@NonNull List<IconResource> resources, @IntRange(from = -1, to = Integer.MAX_VALUE) int selectedIndex) {
        this.resources = resources;
        initSelection(selectedIndex);
    }

    private void initSelection(int selectedIndex) {
        if (resources != null) {
            selections.clear();
            lastSelectedPosition = SELECTION_NONE;

            for (int i = 0, resourceCount = resources.size(); i < resourceCount; i++) {
                selections.add(false);
            }

            if (selectedIndex >= 0 && selectedIndex < selections.size()) {
                selections.set(selectedIndex, true);
                lastSelectedPosition = selectedIndex;
            }
        }

        // Runs even when resources is null, so a call before any data is set still refreshes the
        // empty list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_icon, parent, false);
        itemContainer.setBackgroundResource(R.drawable.adapter_item_foreground_selector);
        return new IconViewHolder(itemContainer);
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        // This position is captured at bind time and the click lambda below uses it.
        final int currentPos = holder.getAdapterPosition();
        holder.itemView.setSelected(selections.get(currentPos));

        IconResource iconResource = resources.get(currentPos);
        holder.ivResource.setImageResource(iconResource.getResId());

        iconResource.getResName();
        holder.itemView.setOnClickListener(v -> {
            updateSelections(holder.itemView, currentPos);

            // The listener fires on every click, including a click on the row that is already
            // selected.
            if (innerIconSelectListener != null) {
                innerIconSelectListener.onItemSelected(resources.get(currentPos));
            }
        });
    }

    /**
     * A click on the already-selected row changes nothing. With last = 2 and a click on 0, flag 0
     * becomes true, flag 2 false, and last becomes 0.
     */
    private void updateSelections(View itemView, int currentPos) {
        if (lastSelectedPosition != currentPos) {
            selections.set(currentPos, true);

            if (lastSelectedPosition >= 0) {
                selections.set(lastSelectedPosition, false);
            }

            lastSelectedPosition = currentPos;

            // Refreshes every row so both the old and the new selection redraw.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setResource supplies a list.
        return resources != null ? resources.size() : 0;
    }

    public void setInnerIconSelectListener(IconSelectListener listener) {
        this.innerIconSelectListener = listener;
    }

    public interface IconSelectListener {
        void onItemSelected(IconResource iconResource);
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView ivResource;

        IconViewHolder(View itemView) {
            super(itemView);
            ivResource = itemView.findViewById(R.id.iv_icon);
        }
    }
}
