/*
 * Binds PushMessageInfo entries into the same item layout used for stored notifications. The list
 * is set in the constructor or replaced through notify, which also redraws; a null list shows no
 * rows. Each row gets title and text, a month-day date and a weekday plus 12-hour time, all taken
 * from getCreateAt, and its dot and title color come from the status.
 */
package com.fenrorel.phonecn.mainpage.notify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.PushMessageInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.FTDateUtils;

import java.util.List;

public class PushMessageInfoAdapter extends BaseAdapter {

    private List<PushMessageInfo> pushMessageInfoList;

    public PushMessageInfoAdapter(List<PushMessageInfo> pushMessageInfoList) {
        this.pushMessageInfoList = pushMessageInfoList;
    }

    @Override
    public int getCount() {
        return pushMessageInfoList == null ? 0 : pushMessageInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the PushMessageInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the reference rather than copying, so later changes to the passed list show up on
     * the next redraw.
     */
    public void notify(List<PushMessageInfo> pushMessageInfoList){
        this.pushMessageInfoList = pushMessageInfoList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PushMessageInfo pushMessageInfo = pushMessageInfoList.get(position);
        holder.title.setText(pushMessageInfo.getTitle());
        holder.content.setText(pushMessageInfo.getText());
        holder.date.setText(FTDateUtils.getMonthAndDay(pushMessageInfo.getCreateAt()));
        holder.time.setText(FTDateUtils.dateToWeek(pushMessageInfo.getCreateAt()) + " , " + FTDateUtils.get12Hours(pushMessageInfo.getCreateAt()));
        // Status "1" hides the dot and greys the title; any other value, null included, shows the
        // dot with a deep grey title. Both branches set both properties, so a recycled row keeps
        // no styling from its previous entry.
        if ("1".equals(pushMessageInfo.getStatus())){
            holder.isRead.setVisibility(View.GONE);
            holder.title.setTextColor(parent.getContext().getResources().getColor(R.color.oomi_auxiliary_light_grey));
        }else {
            holder.isRead.setVisibility(View.VISIBLE);
            holder.title.setTextColor(parent.getContext().getResources().getColor(R.color.oomi_normal_deep_grey));
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView isRead;
        private TextView title;
        private TextView content;
        private TextView date;
        private TextView time;

        public ViewHolder(View view) {
            isRead = view.findViewById(R.id.notify_unread);
            title = view.findViewById(R.id.notify_title);
            content = view.findViewById(R.id.notify_content);
            date = view.findViewById(R.id.notify_date);
            time = view.findViewById(R.id.notify_time);
        }
    }
}
