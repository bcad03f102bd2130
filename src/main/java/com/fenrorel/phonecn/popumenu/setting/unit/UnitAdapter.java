/*
 * RecyclerView adapter with two row kinds, chosen per item from UnitMessage.getType(). Change rows
 * show a title with a switch that reports toggles to an optional OnCheckedChangeListener. Stable
 * rows show a title and a status text, plus a divider that is hidden on the last row. Both kinds
 * take their title from the shared TypedArray at the same position as the item, so that array and
 * the message list must line up index for index. The list is stored as given, and the count stays
 * 0 until one is set.
 */
package com.fenrorel.phonecn.popumenu.setting.unit;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.bean.UnitMessage;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class UnitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UnitMessage> unitMessageList;
    private TypedArray titleArray;
    private Context mContext;
    private OnCheckedChangeListener onCheckedChangeListener;

    private static final int UNIT_TYPE_CHANGE = 1;
    private static final int UNIT_TYPE_STABLE = 2;

    public UnitAdapter(Context context, TypedArray typedArray) {
        mContext = context;
        titleArray = typedArray;
    }

    public void setUnitMessageList(List<UnitMessage> unitMessageList) {
        this.unitMessageList = unitMessageList;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Types 1 and 2 are passed through. Any other type falls back to the base view type, which
     * onCreateViewHolder then treats as a stable row.
     */
    @Override
    public int getItemViewType(int position) {
        UnitMessage unitMessage = unitMessageList.get(position);
        if (unitMessage.getType() == UNIT_TYPE_CHANGE) {
            return UNIT_TYPE_CHANGE;
        } else if (unitMessage.getType() == UNIT_TYPE_STABLE) {
            return UNIT_TYPE_STABLE;
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == UNIT_TYPE_CHANGE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.unit_item_type_one, parent, false);
            return new ChangeViewHolder(view);
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.unit_item_type_two, parent, false);
        return new StableViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof StableViewHolder) {
            StableViewHolder stableViewHolder = (StableViewHolder) holder;
            // The title comes from titleArray at this position, not from the UnitMessage name.
            stableViewHolder.unitNameTwo.setText(titleArray.getText(position));
            stableViewHolder.unitContent.setText(unitMessageList.get(position).getUnitStatus());

            // The divider view is hidden on the last row and shown on all others. Because holders
            // are recycled, both branches are needed so a reused holder does not keep a stale
            // visibility.
            if (position == getItemCount() - 1) {
                stableViewHolder.view.setVisibility(View.GONE);
            } else {
                stableViewHolder.view.setVisibility(View.VISIBLE);

            }
        } else if (holder instanceof ChangeViewHolder) {
            ChangeViewHolder changeViewHolder = (ChangeViewHolder) holder;
            changeViewHolder.unitName.setText(titleArray.getText(position));
            // Each bind forces the switch on. The new lambda then captures this bind's position,
            // so the listener receives the index the row had when it was bound.
            changeViewHolder.switchButton.setChecked(true);
            changeViewHolder.switchButton.setOnCheckedChangeListener((button, isChecked) -> {
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChange(position, isChecked);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Before setUnitMessageList is called the adapter reports zero items, so no bind touches
        // the list.
        if (unitMessageList == null) {
            return 0;
        }
        return unitMessageList.size();
    }


    class StableViewHolder extends RecyclerView.ViewHolder {

        private TextView unitNameTwo;
        private TextView unitContent;
        private View view;

        private StableViewHolder(View itemView) {
            super(itemView);

            unitNameTwo = (TextView) itemView.findViewById(R.id.item_unit_name_two);
            unitContent = (TextView) itemView.findViewById(R.id.item_unit_content);
            view = itemView.findViewById(R.id.view);
        }
    }

    class ChangeViewHolder extends RecyclerView.ViewHolder {
        TextView unitName;
        SwitchButton switchButton;

        private ChangeViewHolder(View itemView) {
            super(itemView);

            unitName = (TextView) itemView.findViewById(R.id.item_unit_name);
            switchButton = (SwitchButton) itemView.findViewById(R.id.item_unit_btn);
            // Colours are applied once when the holder is created, so recycled rows keep them.
            switchButton.setBackColorRes(R.color.custom_back_color);
            switchButton.setThumbColorRes(R.color.custom_thumb_color);
        }
    }


    /**
     * Callback for a change row's switch, given the bound position and the new checked state.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChange(int pos, boolean isChk);

    }
}
