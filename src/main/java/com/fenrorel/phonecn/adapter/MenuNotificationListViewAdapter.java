/*
 * Lists stored notifications, showing each one's title, message text, a month-and-day line and a
 * weekday-and-time line. The date parts are stored as separate strings on each NotificationDb, and
 * FTDateUtils turns them into display text. The time follows the device's 12- or 24-hour setting.
 * setData swaps in the list, which is read directly.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.FTDateUtils;

import java.util.List;

public class MenuNotificationListViewAdapter extends BaseAdapter {

    private Context context;
    private List<NotificationDb> notificationList;

    public MenuNotificationListViewAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setData(List<NotificationDb> notificationList) {
        this.notificationList = notificationList;
    }

    @Override
    public int getCount() {
        // With no list set, the view shows nothing instead of failing.
        if (notificationList != null) {
            return notificationList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (notificationList != null) {
            return notificationList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NotificationViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new NotificationViewHolder();
            convertView = View.inflate(context, R.layout.menu_notification_item_layout, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.menu_notification_item_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.menu_notification_item_content);
            viewHolder.mouth = (TextView) convertView.findViewById(R.id.menu_notification_item_mouth_year);
            viewHolder.day = (TextView) convertView.findViewById(R.id.menu_notification_item_week_hours);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NotificationViewHolder) convertView.getTag();
        }

        String title = notificationList.get(position).getTitle();
        String content = notificationList.get(position).getMsgName();
        String comeTime = notificationList.get(position).getTime();
        String month = notificationList.get(position).getMonth();
        String week = notificationList.get(position).getWeek();
        String day = notificationList.get(position).getDay();
        // Checked on every bind, so a change to the system clock format shows on the next redraw.
        boolean is24Hour = DateFormat.is24HourFormat(context);
        // In 24-hour mode the stored hours string is shown as it is; otherwise the 12-hour text is
        // built from getMs, which must parse as a long, so a null or non-numeric value throws
        // NumberFormatException.
        String hours = is24Hour ? notificationList.get(position).getHours()
                : FTDateUtils.get12Hours(Long.parseLong(notificationList.get(position).getMs()));

        // Two spaces separate the display month and the day string, e.g. day "5" comes after the
        // month and two spaces.
        viewHolder.mouth.setText(FTDateUtils.getDisplayMonth(month) + "  " + day);
        // Weekday and time are joined by a comma with a space on each side.
        viewHolder.day.setText(FTDateUtils.getDisplayWeek(week) + " , " + hours);
        viewHolder.title.setText(title);
        viewHolder.content.setText(content);

        return convertView;
    }

    /**
     * By their layout ids, the mouth view holds the month-and-year line and the day view holds the
     * week-and-hours line.
     */
    class NotificationViewHolder {
        TextView title;
        TextView content;
        TextView mouth;
        TextView day;


    }
}
