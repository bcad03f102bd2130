/*
 * Fills a grid with scene icons from a TypedArray of drawable resource ids. The cell at
 * selectPositon, which starts at 0, gets the selected background and every other cell gets the
 * normal one. Cells are recycled through a holder kept in each view's tag, and callers read and
 * change the selection through the getter and setter.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrorel.phonecn.R;

public class ChangeSceneIconAdapter extends BaseAdapter {

    private int selectPositon = 0;
    private Context context;
    private TypedArray iconTypedArray;

    public ChangeSceneIconAdapter(Context context, TypedArray iconTypedArray) {
        this.context = context;
        this.iconTypedArray = iconTypedArray;
    }

    @Override
    public int getCount() {
        // A null array yields zero cells, so getItem and getView are never asked for a position.
        return iconTypedArray == null ? 0 : iconTypedArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id at that index, or 0 when the entry is not a resource reference.
        return iconTypedArray.getResourceId(position, 0);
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
            convertView = View.inflate(context, R.layout.change_sceneicon_item_layout, null);
            holder.scenes_ico_item = (RelativeLayout) convertView.findViewById(R.id.scenes_ico_item);
            holder.scenes_ico = (ImageView) convertView.findViewById(R.id.scenes_ico);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background and the image, because a recycled cell may still carry
        // the selected background.
        if (selectPositon == position) {
            holder.scenes_ico_item.setBackgroundResource(R.drawable.backgroud_select_shape);
            holder.scenes_ico.setImageResource(iconTypedArray.getResourceId(position, 0));
        } else {
            holder.scenes_ico_item.setBackgroundResource(R.drawable.backgroud_normal_shape);
            holder.scenes_ico.setImageResource(iconTypedArray.getResourceId(position, 0));
        }
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout scenes_ico_item;
        ImageView scenes_ico;
    }

    /**
     * The grid is not redrawn here, so callers must refresh the grid themselves to move the
     * highlight.
     */
    public void setSelectPositon(int selectPositon) {
        this.selectPositon = selectPositon;
    }

    public int getSelectPositon() {
        return selectPositon;
    }
}
