/*
 * Backs a RecyclerView of scene settings built from a list of UIPartConfigDetailInfo entries.
 * getItemViewType sends the entry whose proId is 4 to a label-and-switch row and every other entry
 * to a two-label row, and onBindViewHolder fills each row from its entry. Each bound row carries
 * its entry as a view tag, so the adapter's own click and checked-change callbacks can pass that
 * entry to the registered OnItemClickListener. setContext and setConfigList must both be called
 * before the adapter is attached, because binding reads strings through the context and every
 * count and lookup goes through the list.
 */
package com.fenrorel.phonecn.popumenu.scenes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

/**
 * Serves as the one click listener and checked-change listener for all rows, and tells rows apart
 * only by the entry stored in each view's tag.
 */
public class SceneSettingsAdapter extends RecyclerView.Adapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder to choose a row layout.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_SWICH_BUTTON = 1;
    /**
     * Optional; while it is null, taps and toggles are ignored, and a toggle does not even update
     * the entry's status.
     */
    private OnItemClickListener onItemClickListener;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Used only to resolve label strings during binding, so a null context fails on the first
     * bind.
     */
    private Context context;

    public void setConfigList(List<UIPartConfigDetailInfo> configList) {
        this.configList = configList;
    }

    /**
     * Held by reference, and onCheckedChanged writes new status values into these same entry
     * objects.
     */
    private List<UIPartConfigDetailInfo> configList;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own row layout with attachToRoot false, so the RecyclerView
        // adds the row itself while the layout params still come from the parent.
        if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_text, parent, false);
            return new TextViewHolder(view);
        } else if (viewType == TYPE_SWICH_BUTTON) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_text_switchbutton, parent, false);
            return new TextSwitchButtonViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entry is looked up by adapter position on every bind, so the list must not shrink
        // unless the adapter is notified.
        UIPartConfigDetailInfo UIPartConfigDetailInfo = configList.get(position);
        if (holder instanceof TextViewHolder) {

            // proId picks the label: ids 1 and 2 also show the entry's status string on the right,
            // while 3, 5 and 6 clear the right label so a recycled row keeps no old text.
            switch (UIPartConfigDetailInfo.getProId()) {
                case 1:
                    TextViewHolder textViewHolderName = (TextViewHolder) holder;
                    textViewHolderName.textView_left.setText(context.getString(R.string.scene_change_name));
                    textViewHolderName.textView_right.setText(UIPartConfigDetailInfo.getConfigValue().getStatusValue().getStatus());
                    break;
                case 2:
                    TextViewHolder textViewHolderGroup = (TextViewHolder) holder;
                    textViewHolderGroup.textView_left.setText(context.getString(R.string.scene_change_group));
                    textViewHolderGroup.textView_right.setText(UIPartConfigDetailInfo.getConfigValue().getStatusValue().getStatus());
                    break;
                case 3:
                    TextViewHolder textViewHolderIcon = (TextViewHolder) holder;
                    textViewHolderIcon.textView_left.setText(context.getString(R.string.scene_change_icon));
                    textViewHolderIcon.textView_right.setText("");
                    break;
                case 5:
                    TextViewHolder textViewHolderCopy = (TextViewHolder) holder;
                    textViewHolderCopy.textView_left.setText(context.getString(R.string.scene_copy));
                    textViewHolderCopy.textView_right.setText("");
                    break;
                case 6:
                    TextViewHolder textViewHolderDelete = (TextViewHolder) holder;
                    textViewHolderDelete.textView_left.setText(context.getString(R.string.scene_delete));
                    textViewHolderDelete.textView_right.setText("");
                    break;
                default:
                    break;
            }

            // The entry travels on the row view, so onClick can recover which setting was tapped
            // without tracking positions.
            holder.itemView.setTag(UIPartConfigDetailInfo);
            holder.itemView.setOnClickListener(this);

            // The divider is hidden only under the final row, and it is set in both branches
            // because holders are recycled between positions.
            if (position == configList.size() - 1) {
                ((TextViewHolder) holder).line.setVisibility(View.INVISIBLE);
            } else {
                ((TextViewHolder) holder).line.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof TextSwitchButtonViewHolder) {
            TextSwitchButtonViewHolder textSwitchButtonViewHolder = (TextSwitchButtonViewHolder) holder;
            textSwitchButtonViewHolder.textView.setText(context.getString(R.string.hide_or_show));
            textSwitchButtonViewHolder.switch_button.setTag(UIPartConfigDetailInfo);
            textSwitchButtonViewHolder.switch_button.setBackColorRes(R.color.custom_back_color);
            textSwitchButtonViewHolder.switch_button.setThumbColorRes(R.color.custom_thumb_color);
            // The listener is detached before setChecked so that restoring the stored state on a
            // recycled row does not fire onCheckedChanged, which would rewrite the status and
            // notify the listener as if the user had toggled it; it is reattached afterwards.
            textSwitchButtonViewHolder.switch_button.setOnCheckedChangeListener(null);
            if (UIPartConfigDetailInfo.getConfigValue().getStatusValue() != null && UIPartConfigDetailInfo.getConfigValue().getStatusValue().getStatus() != null &&
                    UIPartConfigDetailInfo.getConfigValue().getStatusValue().getStatus() != null) {
                // The status string is parsed as a double and truncated, so "1" and "1.0" both
                // give 1. A value equal to ConstantUtils.FALSE_INT shows the switch on and any
                // other number shows it off, while a non-numeric string throws
                // NumberFormatException.
                if (Double.valueOf(UIPartConfigDetailInfo.getConfigValue().getStatusValue().getStatus()).intValue() == ConstantUtils.FALSE_INT) {
                    textSwitchButtonViewHolder.switch_button.setChecked(true);
                } else {
                    textSwitchButtonViewHolder.switch_button.setChecked(false);
                }
            }
            textSwitchButtonViewHolder.switch_button.setOnCheckedChangeListener(this);
            if (position == configList.size() - 1) {
                ((TextSwitchButtonViewHolder) holder).line.setVisibility(View.INVISIBLE);
            } else {
                ((TextSwitchButtonViewHolder) holder).line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Throws if setConfigList has not been called first.
        return configList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only proId 4 gets the switch row; every other id becomes a text row, including ids the
        // bind switch does not handle.
        UIPartConfigDetailInfo UIPartConfigDetailInfo = configList.get(position);
        if (UIPartConfigDetailInfo.getProId() == 4) {
            return TYPE_SWICH_BUTTON;
        }
        return TYPE_TEXT;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag was set to the row's entry in onBindViewHolder.
            UIPartConfigDetailInfo UIPartConfigDetailInfo = (UIPartConfigDetailInfo) v.getTag();
            onItemClickListener.onItemClick(UIPartConfigDetailInfo);
        }
    }

    /**
     * Holds the two labels and the divider of a text row, looked up once for each inflated view.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView_left;
        public TextView textView_right;
        public RelativeLayout layout_item;
        View line;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.layout_item = (RelativeLayout) itemView.findViewById(R.id.layout_item);
            textView_left = (TextView) itemView.findViewById(R.id.textView_left);
            textView_right = (TextView) itemView.findViewById(R.id.textView_right);
            line = itemView.findViewById(R.id.line);

        }
    }

    /**
     * Holds the title, switch and divider of a switch row, looked up once for each inflated view.
     */
    static class TextSwitchButtonViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public SwitchButton switch_button;
        public RelativeLayout layout_item;
        View line;

        public TextSwitchButtonViewHolder(View itemView) {
            super(itemView);
            this.layout_item = (RelativeLayout) itemView.findViewById(R.id.layout_item);
            textView = (TextView) itemView.findViewById(R.id.customize_title);
            switch_button = (SwitchButton) itemView.findViewById(R.id.switch_button);
            line = itemView.findViewById(R.id.line);
        }
    }


    /**
     * Both callbacks receive the entry itself, and by the time onCheckedChanged is called the
     * entry's status has already been updated.
     */
    public interface OnItemClickListener {
        void onItemClick(UIPartConfigDetailInfo UIPartConfigDetailInfo);

        void onCheckedChanged(UIPartConfigDetailInfo UIPartConfigDetailInfo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (onItemClickListener != null) {
            // This is the tag set during binding, so the new status is written into the shared
            // list entry before the listener sees it.
            UIPartConfigDetailInfo UIPartConfigDetailInfo = (UIPartConfigDetailInfo) buttonView.getTag();
            // An on switch stores "0" and an off switch stores "1", as strings that the bind step
            // later parses back into numbers.
            if (isChecked) {
                UIPartConfigDetailInfo.getConfigValue().getStatusValue().setStatus("0");
            } else {
                UIPartConfigDetailInfo.getConfigValue().getStatusValue().setStatus("1");
            }
            onItemClickListener.onCheckedChanged(UIPartConfigDetailInfo);
        }
    }

}
