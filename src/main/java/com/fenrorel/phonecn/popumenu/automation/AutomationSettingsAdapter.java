/*
 * Renders an automation's config rows as a vertical list of text rows and a switch row, choosing
 * the layout by proId, and reports taps and toggles to a single OnItemClickListener. Each row view
 * carries its UIPartConfigDetailInfo as a tag, which onClick and onCheckedChanged read back to
 * tell the listener which row fired. The list is held by reference as given to setConfigList, and
 * context must be set before binding because the labels come from string resources.
 */
package com.fenrorel.phonecn.popumenu.automation;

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

public class AutomationSettingsAdapter extends RecyclerView.Adapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Shared with the activity, not copied; getItemCount reads it directly, so it must be set
     * before the RecyclerView asks for rows.
     */
    private List<UIPartConfigDetailInfo> configList;
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_SWICH_BUTTON = 1;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setConfigList(List<UIPartConfigDetailInfo> configList) {
        this.configList = configList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields these two types, so it never leads to the null return.
        if (viewType == TYPE_TEXT) {
            View item1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_text, parent, false);
            return new TextViewHolder(item1);
        } else if (viewType == TYPE_SWICH_BUTTON) {
            View item2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_text_switchbutton, parent, false);
            return new TextSwitchButtonViewHolder(item2);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UIPartConfigDetailInfo uiPartConfigDetailInfo = configList.get(position);
        if (holder instanceof TextViewHolder) {
            // Sets the left label by proId. Rows 1 and 2 show their status string on the right;
            // rows 4 and 5 clear the right text because a reused holder may still show an earlier
            // value.
            switch (uiPartConfigDetailInfo.getProId()) {
                case 1:
                    ((TextViewHolder) holder).textView_left.setText(context.getString(R.string.iq_change_name));
                    ((TextViewHolder) holder).textView_right.setText(uiPartConfigDetailInfo.getConfigValue().getStatusValue().getStatus());
                    break;
                case 2:
                    ((TextViewHolder) holder).textView_left.setText(context.getString(R.string.scene_change_group));
                    ((TextViewHolder) holder).textView_right.setText(uiPartConfigDetailInfo.getConfigValue().getStatusValue().getStatus());
                    break;
                case 4:
                    ((TextViewHolder) holder).textView_left.setText(context.getString(R.string.iq_copy_to_scene));
                    ((TextViewHolder) holder).textView_right.setText("");
                    break;
                case 5:
                    ((TextViewHolder) holder).textView_left.setText(context.getString(R.string.iq_delete_dialog));
                    ((TextViewHolder) holder).textView_right.setText("");
                    break;
            }
            // The tag lets the shared onClick know which row was tapped.
            holder.itemView.setTag(uiPartConfigDetailInfo);
            holder.itemView.setOnClickListener(this);
            // The divider is hidden only under the last row; both branches set visibility because
            // holders are reused.
            if (position == configList.size() - 1) {
                ((TextViewHolder) holder).line.setVisibility(View.INVISIBLE);
            } else {
                ((TextViewHolder) holder).line.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof TextSwitchButtonViewHolder) {
            ((TextSwitchButtonViewHolder) holder).textView.setText(context.getString(R.string.active_iq_btn));
            ((TextSwitchButtonViewHolder) holder).switch_button.setTag(uiPartConfigDetailInfo);
            ((TextSwitchButtonViewHolder) holder).switch_button.setBackColorRes(R.color.custom_back_color);
            ((TextSwitchButtonViewHolder) holder).switch_button.setThumbColorRes(R.color.custom_thumb_color);
            ((TextSwitchButtonViewHolder) holder).switch_button.setOnCheckedChangeListener(null);
            // The listener was removed just before this, so restoring the stored state does not
            // fire onCheckedChanged and send an activation request; it is reattached afterwards.
            if (uiPartConfigDetailInfo.getConfigValue().getStatusValue() != null && uiPartConfigDetailInfo.getConfigValue().getStatusValue().getStatus() != null) {
                if (uiPartConfigDetailInfo.getConfigValue().getStatusValue().getStatus() != null) {
                    // The status is parsed as a double and truncated, so "1" and "1.0" both give
                    // 1; only a value equal to ConstantUtils.FALSE_INT unchecks the switch, and
                    // any other number checks it.
                    if (Double.valueOf(uiPartConfigDetailInfo.getConfigValue().getStatusValue().getStatus()).intValue() == ConstantUtils.FALSE_INT) {
                        ((TextSwitchButtonViewHolder) holder).switch_button.setChecked(false);
                    } else {
                        ((TextSwitchButtonViewHolder) holder).switch_button.setChecked(true);
                    }
                }
            }
            ((TextSwitchButtonViewHolder) holder).switch_button.setOnCheckedChangeListener(this);
            if (position == configList.size() - 1) {
                ((TextSwitchButtonViewHolder) holder).line.setVisibility(View.INVISIBLE);
            } else {
                ((TextSwitchButtonViewHolder) holder).line.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Fails if setConfigList was never called, because the list is read without a null check.
        return configList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_TEXT;
        // Only proId 3 gets the switch layout; every other id uses the text layout, including ids
        // that onBindViewHolder has no label for.
        if (configList.get(position).getProId() == 3) {
            viewType = TYPE_SWICH_BUTTON;
        }
        return viewType;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored.
        if (onItemClickListener != null) {
            UIPartConfigDetailInfo tag = (UIPartConfigDetailInfo) view.getTag();
            onItemClickListener.onItemClick(tag);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The model is updated only when a listener exists. It is written before the listener is
        // called, so the listener reads the new state: switching on stores "1", which the activity
        // parses as 1.
        if (onItemClickListener != null) {
            UIPartConfigDetailInfo tag = (UIPartConfigDetailInfo) compoundButton.getTag();
            if (b) {
                tag.getConfigValue().getStatusValue().setStatus("1");
            } else {
                tag.getConfigValue().getStatusValue().setStatus("0");
            }
            onItemClickListener.onCheckedChanged(tag);
        }
    }

    /**
     * Implemented by AutomationSettingsActivity: onItemClick serves the text rows and
     * onCheckedChanged serves the switch row.
     */
    public interface OnItemClickListener {
        void onItemClick(UIPartConfigDetailInfo uiPartConfigDetailInfo);

        void onCheckedChanged(UIPartConfigDetailInfo uiPartConfigDetailInfo);
    }

    /**
     * Holder for text rows: a left label, a right value and a bottom divider.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout_item;
        TextView textView_left;
        TextView textView_right;
        View line;

        public TextViewHolder(View itemView) {
            super(itemView);
            layout_item = itemView.findViewById(R.id.layout_item);
            textView_left = itemView.findViewById(R.id.textView_left);
            textView_right = itemView.findViewById(R.id.textView_right);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Holder for the switch row; its title comes from the customize_title view.
     */
    static class TextSwitchButtonViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout_item;
        TextView textView;
        SwitchButton switch_button;
        View line;

        public TextSwitchButtonViewHolder(View itemView) {
            super(itemView);
            layout_item = itemView.findViewById(R.id.layout_item);
            textView = itemView.findViewById(R.id.customize_title);
            switch_button = itemView.findViewById(R.id.switch_button);
            line = itemView.findViewById(R.id.line);
        }
    }

}
