/*
 * Binds NotificationDb rows into a list of notification items. The list arrives by reference
 * through setNotificationList, so the owner mutates it and calls notifyDataSetChanged; a null list
 * yields zero rows. getView reuses row views through ViewHolder, which records the layout's
 * original title colors and unread-dot visibility so a recycled row can be restored after it has
 * shown a read entry. The tag given at construction only changes whether the unread dot may
 * appear.
 */
package com.fenrorel.phonecn.mainpage.notify;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.FTDateUtils;

import java.util.List;

public class NotifyListAdapter extends BaseAdapter {
    private String tag;
    /**
     * Shared with the caller, not copied; null until setNotificationList is called.
     */
    private List<NotificationDb> notificationList;
    private Context context;

    public NotifyListAdapter(String tag, Context context) {
        this.tag = tag;
        this.context = context;
    }

    public void setNotificationList(List<NotificationDb> notificationList) {
        this.notificationList = notificationList;
    }

    @Override
    public int getCount() {
        return notificationList == null ? 0 : notificationList.size();
    }

    @Override
    public NotificationDb getItem(int position) {
        return notificationList == null ? null : notificationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notification_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NotificationDb db = notificationList.get(position);
        String title = db.getTitle();
        String content = db.getMsgName();
        String isRead = db.getIsRead();
        // Every message type except "-11" gets a date and time line; "-11" rows blank both, so a
        // recycled row shows no stale date.
        if (!db.getMsgType().equals("-11")) {
            String month = db.getMonth();
            String week = db.getWeek();
            String day = db.getDay();
            db.getTime();
            boolean is24Hour = DateFormat.is24HourFormat(context);
            String hours;
            // Follows the device 24-hour setting: the stored hours when it is on, otherwise a
            // 12-hour string computed from the parsed getMs value.
            if (is24Hour) {
                hours = db.getHours();
            } else {
                hours = FTDateUtils.get12Hours(Long.parseLong(db.getMs()));
            }
            holder.date.setText(FTDateUtils.getDisplayMonth(month) + "  " + day);
            holder.time.setText(FTDateUtils.getDisplayWeek(week) + " , " + hours);
        } else {
            holder.date.setText("");
            holder.time.setText("");
        }
        // With the NotificationDialog tag the dot stays hidden in both branches below, because the
        // unread branch restores it only for other tags.
        if (NotificationDialog.TAG.equals(tag)) {
            holder.isRead.setVisibility(View.GONE);
        }
        // Only the exact ConstantUtils.TRUE value takes the read branch; null or any other value
        // takes the unread branch and restores the original title colors.
        if (ConstantUtils.TRUE.equals(isRead)) {
            holder.isRead.setVisibility(View.GONE);
            holder.title.setTextColor(context.getResources().getColor(R.color.oomi_auxiliary_light_grey));
        } else {
            holder.title.setTextColor(holder.titleColors);
            if (!NotificationDialog.TAG.equals(tag)) {
                holder.isRead.setVisibility(holder.isReadVisibility);
            }
        }
        holder.title.setText(title);
        holder.content.setText(content);
        return convertView;
    }

    class ViewHolder {
        private ImageView isRead;
        private TextView title;
        private TextView content;
        private TextView date;
        private TextView time;
        private ColorStateList titleColors;
        private int isReadVisibility;

        public ViewHolder(View view) {
            isRead = view.findViewById(R.id.notify_unread);
            title = view.findViewById(R.id.notify_title);
            content = view.findViewById(R.id.notify_content);
            date = view.findViewById(R.id.notify_date);
            time = view.findViewById(R.id.notify_time);
            // Captured before any binding, so they hold the inflated layout's defaults used to
            // restore recycled rows.
            titleColors = title.getTextColors();
            isReadVisibility = isRead.getVisibility();
        }
    }
}
