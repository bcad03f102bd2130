/*
 * Shows input-tip suggestions in a ListView, one row of name and address per Tip. It reads the
 * list it was given rather than a copy, so changes made by the owning activity appear after
 * notifyDataSetChanged.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;

public class GSearchAdapter extends BaseAdapter {
    private ArrayList<Tip> list;

    private LayoutInflater layoutInflater;

    /**
     * Keeps the caller's list itself, so the caller's later edits are what this adapter shows.
     */
    public GSearchAdapter(ArrayList list,Context context) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    /**
     * Empties the shared list in place. The caller still has to call notifyDataSetChanged.
     */
    public void clearDate() {
        if (list != null) list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // Recycled rows reuse the Holder stored as the view's tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            convertView = layoutInflater.inflate(R.layout.home_item_g_search,parent,false);
            holder = new Holder();
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.tvDescribe = convertView.findViewById(R.id.tvDescribe);
            convertView.setTag(holder);
        }
        final Tip tip = list.get(position);
        // A null tip or null field shows an empty string, which also clears text left over from a
        // recycled row.
        if (tip != null && tip.getName() != null) {
            holder.tvTitle.setText(tip.getName());
        } else {
            holder.tvTitle.setText("");
        }
        // The description needs a non-null address, and the district is put in front of it.
        if (tip != null && tip.getAddress() != null) {
            String address = tip.getDistrict() + tip.getAddress();
            holder.tvDescribe.setText(address);
        } else {
            holder.tvDescribe.setText("");
        }
        return convertView;
    }
    private static class Holder {
        private TextView tvTitle;
        private TextView tvDescribe;
    }
}
