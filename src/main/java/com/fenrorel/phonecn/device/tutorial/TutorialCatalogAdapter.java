/*
 * Adapts a list of tutorial sections to list rows that each show only the section title; a null
 * list counts as empty.
 */
package com.fenrorel.phonecn.device.tutorial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

import java.util.List;

public class TutorialCatalogAdapter extends BaseAdapter {
    private Context context;

    private List<TutorialBeanInfo> datas;

    public TutorialCatalogAdapter(Context context, List<TutorialBeanInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, since a section carries no id field.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TutorialViewHolder tutorialViewHolder;
        // A row is inflated only when no recycled view is offered, and its holder is kept in the
        // tag so reused rows skip findViewById.
        if (convertView == null) {
            tutorialViewHolder = new TutorialViewHolder();
            convertView = View.inflate(context, R.layout.item_whats_what_layout, null);
            tutorialViewHolder.itemName= (TextView) convertView.findViewById(R.id.device_whats_what_item_title);
            convertView.setTag(tutorialViewHolder);
        } else {
            tutorialViewHolder = (TutorialViewHolder) convertView.getTag();
        }
        // The title is set on every call, recycled rows included, so a reused row never keeps the
        // title of an earlier section.
        if (datas != null) {
            TutorialBeanInfo tutorialBean = datas.get(position);
            tutorialViewHolder.itemName.setText(tutorialBean.getTutorialTitle());
        }
        return convertView;
    }

    private class TutorialViewHolder {
        TextView itemName;
    }
}
