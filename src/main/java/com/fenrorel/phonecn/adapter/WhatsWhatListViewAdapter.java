/*
 * Lists the titles of WhatsWhatBean items. The data arrives later through setWhatDate, and until
 * then the adapter reports no rows and getItem returns null. Rows are recycled through a tag-held
 * holder that caches the title TextView.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.device.what.BaseWhatFragment;

import java.util.List;

public class WhatsWhatListViewAdapter extends BaseAdapter {

    private Context context;
    private List<BaseWhatFragment.WhatsWhatBean> whatBeanList;

    public WhatsWhatListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference. Callers must refresh the list to show the new data.
     */
    public void setWhatDate(List<BaseWhatFragment.WhatsWhatBean> whatBeanList) {
        this.whatBeanList = whatBeanList;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be attached before any data is set.
        if(whatBeanList!=null){
            return whatBeanList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(whatBeanList!=null){
            return whatBeanList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WhatsWhatViewHolder whatsWhatViewHolder;
        View view;
        if (convertView == null) {
            whatsWhatViewHolder = new WhatsWhatViewHolder();
            view = View.inflate(context, R.layout.item_whats_what_layout, null);
            whatsWhatViewHolder.itemName=view.findViewById(R.id.device_whats_what_item_title);
            view.setTag(whatsWhatViewHolder);
        } else {
            whatsWhatViewHolder = (WhatsWhatViewHolder) convertView.getTag();
            view = convertView;
        }
        // Guards against a null list. In that case the recycled row keeps its earlier text.
        if(whatBeanList!=null){
            BaseWhatFragment.WhatsWhatBean bean = whatBeanList.get(position);
            whatsWhatViewHolder.itemName.setText(bean.getWhatTitle());
        }
        return view;
    }

    /**
     * Caches the title view so findViewById runs once per inflated row.
     */
    private class WhatsWhatViewHolder{
            TextView itemName;
        }
}
