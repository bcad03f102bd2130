/*
 * Lists the channels (ResourceInfo entries) of one device for editing. Each row shows an image, a
 * label chosen by position and three tap areas: room, icon and edit. Rows whose resource type is
 * "voice01" are drawn as music partitions. All other rows are drawn as wall-switch gangs, whose
 * artwork depends on the list size recorded at construction. Taps go to this adapter's onClick,
 * which skips rapid repeats and passes the row's ResourceInfo, stored as each tap area's tag, to
 * the registered OnClickListener.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.FastClickUtils;

import java.util.List;

public class EditWidgetsAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private List<ResourceInfo> resourceInfoList;
    private OnClickListener onClickListener;
    /**
     * Row count taken once in the constructor; renderSwitch uses it to pick 2-gang or 4-gang
     * artwork. It does not follow later changes to the list.
     */
    private int size;
    private TypedArray wallswitch_icon_select;
    /**
     * Drawable ids copied out of wallswitch_dark_gray_icon so the TypedArray can be recycled in
     * the constructor.
     */
    private int[] wallswitchIconIds;

    /**
     * The list must be non-null here because its size is read immediately, even though getCount
     * handles null.
     */
    public EditWidgetsAdapter(Context context, List resourceInfoList) {
        this.context = context;
        this.resourceInfoList = resourceInfoList;
        // Only 2 and 4 get switch artwork in renderSwitch; any other count leaves the images unset
        // and changes only the labels.
        size = resourceInfoList.size();
        wallswitch_icon_select = context.getResources().obtainTypedArray(R.array.wallswitch_dark_gray_icon);
        wallswitchIconIds = new int[wallswitch_icon_select.length()];
        for (int i = 0; i < wallswitchIconIds.length; i++) {
            wallswitchIconIds[i] = wallswitch_icon_select.getResourceId(i, 0);
        }
        wallswitch_icon_select.recycle();
    }

    @Override
    public int getCount() {
        return resourceInfoList == null ? 0 : resourceInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return resourceInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_edit_widgets, null);
            holder.image_1 = convertView.findViewById(R.id.image_1);
            holder.textView_1 = convertView.findViewById(R.id.textView_1);
            holder.layout_room = convertView.findViewById(R.id.layout_room);
            holder.layout_icon = convertView.findViewById(R.id.layout_icon);
            holder.layout_edit = convertView.findViewById(R.id.layout_edit);
            // Click listeners are set only when a row is first inflated. The item they report
            // comes from the tags rewritten on every bind, so recycled rows report their current
            // ResourceInfo.
            holder.layout_room.setOnClickListener(this);
            holder.layout_icon.setOnClickListener(this);
            holder.layout_edit.setOnClickListener(this);
            holder.img_icon = convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResourceInfo resourceInfo = resourceInfoList.get(position);
        // Exact string match on the resource type; every other type, including unknown ones, goes
        // to renderSwitch.
        if (resourceInfo.getResTypeID().equals("voice01")){
            renderMusic(resourceInfo, holder, position);
        }else {
            renderSwitch(resourceInfo, holder, position);
        }
        return convertView;
    }

    private void renderMusic(ResourceInfo resourceInfo, ViewHolder holder, int position) {
        // All music rows share one small image; only the label differs by position.
        holder.image_1.setImageResource(R.mipmap.ic_wise_small);
        // Positions 0 to 3 map to the first to fourth partition labels; higher positions set no
        // label.
        switch (position) {
            case 0:
                holder.textView_1.setText(context.getString(R.string.the_first_partition));
                break;
            case 1:
                holder.textView_1.setText(context.getString(R.string.the_second_partition));
                break;
            case 2:
                holder.textView_1.setText(context.getString(R.string.the_third_partition));
                break;
            case 3:
                holder.textView_1.setText(context.getString(R.string.the_fourth_partition));
                break;
            default:
                break;
        }
        // Each tap area carries the same ResourceInfo so onClick can hand it to the listener
        // whichever area was tapped.
        holder.layout_room.setTag(resourceInfo);
        holder.layout_icon.setTag(resourceInfo);
        holder.layout_edit.setTag(resourceInfo);
    }

    private void renderSwitch(ResourceInfo resourceInfo, ViewHolder holder, int position) {
        // An empty or null image falls back to a per-position default icon. Otherwise the string
        // is parsed as an index into wallswitchIconIds, e.g. "2" shows wallswitchIconIds[2].
        String image = resourceInfo.getImage();
        switch (position) {
            case 0:
                // For position 0, a 2-gang list uses wallswitch_2_1_1 with default icon
                // dark_gray_2, and a 4-gang list uses wallswitch_4_1_1 with dark_gray_4.
                if (size == 2) {
                    holder.image_1.setImageResource(R.mipmap.wallswitch_2_1_1);
                    if (image == null || image.isEmpty()) {
                        holder.img_icon.setImageResource(R.mipmap.wallswitch_dark_gray_2);
                    } else {
                        holder.img_icon.setImageResource(wallswitchIconIds[Integer.parseInt(resourceInfoList.get(position).getImage())]);
                    }
                } else if (size == 4) {
                    holder.image_1.setImageResource(R.mipmap.wallswitch_4_1_1);
                    if (image == null || image.isEmpty()) {
                        holder.img_icon.setImageResource(R.mipmap.wallswitch_dark_gray_4);
                    } else {
                        holder.img_icon.setImageResource(wallswitchIconIds[Integer.parseInt(resourceInfoList.get(position).getImage())]);
                    }
                }
                holder.textView_1.setText(context.getString(R.string.first_switch));
                break;
            case 1:
                // Position 1 follows the same pattern: dark_gray_3 is the 2-gang default and
                // dark_gray_5 the 4-gang default.
                if (size == 2) {
                    holder.image_1.setImageResource(R.mipmap.wallswitch_2_2_1);
                    if (image == null || image.isEmpty()) {
                        holder.img_icon.setImageResource(R.mipmap.wallswitch_dark_gray_3);
                    } else {
                        holder.img_icon.setImageResource(wallswitchIconIds[Integer.parseInt(resourceInfoList.get(position).getImage())]);
                    }
                } else if (size == 4) {
                    holder.image_1.setImageResource(R.mipmap.wallswitch_4_2_1);
                    if (image == null || image.isEmpty()) {
                        holder.img_icon.setImageResource(R.mipmap.wallswitch_dark_gray_5);
                    } else {
                        holder.img_icon.setImageResource(wallswitchIconIds[Integer.parseInt(resourceInfoList.get(position).getImage())]);
                    }
                }
                holder.textView_1.setText(context.getString(R.string.second_switch));
                break;
            // Positions 2 and 3 use 4-gang artwork with no size check, because only a 4-entry list
            // reaches them.
            case 2:
                holder.image_1.setImageResource(R.mipmap.wallswitch_4_3_1);
                if (image == null || image.isEmpty()) {
                    holder.img_icon.setImageResource(R.mipmap.wallswitch_dark_gray_6);
                } else {
                    holder.img_icon.setImageResource(wallswitchIconIds[Integer.parseInt(resourceInfoList.get(position).getImage())]);
                }
                holder.textView_1.setText(context.getString(R.string.third_switch));
                break;
            case 3:
                holder.image_1.setImageResource(R.mipmap.wallswitch_4_4_1);
                if (image == null || image.isEmpty()) {
                    holder.img_icon.setImageResource(R.mipmap.wallswitch_dark_gray_7);
                } else {
                    holder.img_icon.setImageResource(wallswitchIconIds[Integer.parseInt(resourceInfoList.get(position).getImage())]);
                }
                holder.textView_1.setText(context.getString(R.string.fourth_switch));
                break;
            default:
                break;
        }
        // The tags are set from resourceInfoList.get(position), which is the same object as the
        // resourceInfo parameter.
        holder.layout_room.setTag(resourceInfoList.get(position));
        holder.layout_icon.setTag(resourceInfoList.get(position));
        holder.layout_edit.setTag(resourceInfoList.get(position));
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils reports as too close together are dropped before any callback
        // runs.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        // The tapped view's id picks the callback; each case checks for a listener, since none may
        // have been registered.
        switch (v.getId()) {
            case R.id.layout_room:
                if (onClickListener != null) {
                    onClickListener.onClickRoom((ResourceInfo) v.getTag());
                }
                break;
            case R.id.layout_icon:
                if (onClickListener != null) {
                    onClickListener.onClickIcon((ResourceInfo) v.getTag());
                }
                break;
            case R.id.layout_edit:
                if (onClickListener != null) {
                    onClickListener.onClickEdit((ResourceInfo) v.getTag());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Receives the tapped row's ResourceInfo for each of the three tap areas.
     */
    public interface OnClickListener {
        void onClickRoom(ResourceInfo info);

        void onClickIcon(ResourceInfo info);

        void onClickEdit(ResourceInfo info);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    static class ViewHolder {
        TextView textView_1;
        ImageView image_1;
        ImageView img_icon;
        LinearLayout layout_room;
        LinearLayout layout_icon;
        LinearLayout layout_edit;
    }

}
