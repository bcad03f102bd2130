/*
 * Renders one row per ResConfig with a fixed icon, a partition label chosen by position and three
 * tappable areas for room, icon and name. Click listeners are attached once per inflated row and
 * read the row's position from its ViewHolder, which getView updates on every bind, so a recycled
 * row reports the item it now shows. Each click passes that position and its ResConfig to the
 * OnResConfigListener, and is ignored while no listener is set.
 */
package com.fenrorel.phonecn.third.wise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

import java.util.List;

public class WiseResConfigAdapter extends BaseAdapter {

    private final Context context;
    /**
     * getCount treats null as an empty list.
     */
    private List<ResConfig> resConfigs;
    private OnResConfigListener onResConfigListener;

    public WiseResConfigAdapter(Context context, List<ResConfig> resConfigs) {
        this.context = context;
        this.resConfigs = resConfigs;
    }

    @Override
    public int getCount() {
        return resConfigs == null ? 0 : resConfigs.size();
    }

    @Override
    public Object getItem(int position) {
        return resConfigs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_edit_widgets, null);

            holder.image_1 = convertView.findViewById(R.id.image_1);
            holder.textView_1 = convertView.findViewById(R.id.textView_1);
            holder.layout_room = convertView.findViewById(R.id.layout_room);
            holder.layout_icon = convertView.findViewById(R.id.layout_icon);
            holder.layout_edit = convertView.findViewById(R.id.layout_edit);
            // The lambda reads holder.position when clicked rather than capturing this call's
            // position, so it stays correct after the row is recycled for another item.
            holder.layout_room.setOnClickListener((v) -> {
                if (this.onResConfigListener != null) {
                    this.onResConfigListener.onEditRoom(holder.position, holder.layout_room, resConfigs.get(holder.position));
                }
            });
            holder.layout_icon.setOnClickListener((v) -> {
                if (this.onResConfigListener != null) {
                    this.onResConfigListener.onEditIcon(holder.position, holder.layout_room, resConfigs.get(holder.position));
                }
            });
            holder.layout_edit.setOnClickListener((v) -> {
                if (this.onResConfigListener != null) {
                    this.onResConfigListener.onEditName(holder.position, holder.layout_room, resConfigs.get(holder.position));
                }
            });
            holder.img_icon = convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Must be set on every bind, before any click, because the listeners attached at inflation
        // read it.
        holder.position = position;
        renderMusic(resConfigs.get(position), holder,position);
        return convertView;
    }

    /**
     * Only positions 0 to 3 get a partition label. For position 2 the text becomes the
     * third-partition string, and from position 4 on the switch leaves the text unchanged.
     */
    private void renderMusic(ResConfig resConfig, ViewHolder holder, int position) {
        holder.image_1.setImageResource(R.mipmap.ic_wise_small);

        switch (position) {
            case 0: {
                holder.textView_1.setText(context.getString(R.string.the_first_partition));
                break;
            }
            case 1: {
                holder.textView_1.setText(context.getString(R.string.the_second_partition));
                break;
            }
            case 2: {
                holder.textView_1.setText(context.getString(R.string.the_third_partition));
                break;
            }
            case 3: {
                holder.textView_1.setText(context.getString(R.string.the_fourth_partition));
                break;
            }
        }
        // Each tappable area carries the row's current ResConfig as its view tag.
        holder.layout_room.setTag(resConfig);
        holder.layout_icon.setTag(resConfig);
        holder.layout_edit.setTag(resConfig);
    }

    public void setOnResConfigListener(OnResConfigListener onResConfigListener) {
        this.onResConfigListener = onResConfigListener;
    }

    /**
     * Click callbacks: each gets the row position, an anchor view and that row's ResConfig.
     */
    public interface OnResConfigListener {
        void onEditRoom(int position, View viewAnchor, ResConfig resConfig);

        void onEditIcon(int position, View viewAnchor, ResConfig resConfig);

        void onEditName(int position, View viewAnchor, ResConfig resConfig);
    }

    static class ViewHolder {
        ImageView image_1;
        TextView textView_1;
        LinearLayout layout_room;
        LinearLayout layout_icon;
        LinearLayout layout_edit;
        ImageView img_icon;
        /**
         * Position from the latest bind, read by the click listeners.
         */
        int position;
    }
}
