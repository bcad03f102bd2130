/*
 * Shows notification records with a title, the message text and, for most message types, two date
 * lines: month with day, and week with hour. setData only swaps the list reference. Records whose
 * type is "-11" get empty date lines. The hour text depends on the device's 24-hour setting:
 * either the stored hours string or a 12-hour value built from the record's millisecond timestamp.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.FTDateUtils;

import java.util.List;

public class NotificationListViewAdapter extends BaseAdapter {

    private List<NotificationDb> notificationList;
    private Context context;

    public NotificationListViewAdapter(Context context){
        this.context = context;
    }
    /**
     * Only replaces the reference; the list is redrawn once the caller calls notifyDataSetChanged.
     */
    public void setData(List<NotificationDb> notificationList){
        this.notificationList = notificationList;
    }

    @Override
    public int getCount() {
        if(notificationList != null){
            return notificationList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if(notificationList != null){
            return notificationList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class  NotificationViewHolder{
        TextView title;
        TextView content;
        TextView mouth;             //月份与几号
        TextView day;               //星期与小时的组合
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NotificationViewHolder holder;
        if(view == null){
            holder = new NotificationViewHolder();
            view = View.inflate(context, R.layout.notification_item_layout,null);

            holder.title = (TextView)view.findViewById(R.id.notification_item_title);
            holder.content = (TextView)view.findViewById(R.id.notification_item_content);
            holder.mouth = (TextView) view.findViewById(R.id.notification_item_mouth_year);
            holder.day = (TextView) view.findViewById(R.id.notification_item_week_hours);

            view.setTag(holder);
        }else{
            holder = (NotificationViewHolder)view.getTag();
        }
        String ti=notificationList.get(i).getTitle();
        String me=notificationList.get(i).getMsgName();
        // getMsgType() must be non-null, since equals is called on it. The "-11" branch still
        // clears both date texts, so a recycled row does not show dates left over from another
        // record.
        if(!notificationList.get(i).getMsgType().equals("-11")){
            String to=notificationList.get(i).getTime();
            String mo=notificationList.get(i).getMonth();
            String we=notificationList.get(i).getWeek();
            String da=notificationList.get(i).getDay();
            String ho;
            // Follows the user's system clock setting, which is read again on every bind.
            if(DateFormat.is24HourFormat(context)){
                ho=notificationList.get(i).getHours();
            }else{
                // getMs() must be a decimal long string; otherwise parseLong throws a
                // NumberFormatException that nothing here catches.
                ho=FTDateUtils.get12Hours(Long.parseLong(notificationList.get(i).getMs()));
            }
            // The display month and the day are joined with two spaces; the week and the hour are
            // joined with " , ".
            holder.mouth.setText(FTDateUtils.getDisplayMonth(mo)+"  "+da);
            holder.day.setText(FTDateUtils.getDisplayWeek(we)+" , "+ho);
            // Logs the week and hour text on every bind, under the MyPushMessageReceiver tag.
            LogUtil.getInstance().d("MyPushMessageReceiver","================"+FTDateUtils.getDisplayWeek(we)+" , "+ho);

        }else{
            holder.mouth.setText("");
            holder.day.setText("");
        }
        // Title and message are set for every row, whatever its type.
        holder.title.setText(ti);
        holder.content.setText(me);
        return view;
    }
}
