/*
 * Shows a menu of MenuBean items, each row an icon and a name, and reuses inflated rows through a
 * holder stored in the view tag. The list is given once to the constructor and read directly, so
 * it must be non-null, and later changes to it appear only after the list view is refreshed.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.bean.MenuBean;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private List<MenuBean> mList;
    private Context context;

    public MenuAdapter(List<MenuBean> menuList, Context context) {
        super();
        mList = menuList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Throws if the constructor was given a null list.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder = null;
        if (convertView == null) {
            holder = new MenuViewHolder();
            convertView = View.inflate(context, R.layout.menu_item_layout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        MenuBean menu = mList.get(position);
        // getIconID must return a drawable resource id, because setImageResource resolves it as
        // one.
        holder.icon.setImageResource(menu.getIconID());
        holder.name.setText(menu.getMenuName());

        return convertView;
    }


    /**
     * Holds the row's icon and name views so they are looked up only once per inflated row.
     */
    class MenuViewHolder {
        ImageView icon;
        TextView name;
    }
}
