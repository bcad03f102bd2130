/*
 * Shows a newest-first list of stored notification records, filtered by the category named in the
 * launching intent's EXTRA_FROM_CONTENTACTIVITY extra. onCreate reads that extra,
 * showDifferentData fills dbs from the LitePal table, and the adapter is given dbs before the list
 * is shown. A tap opens DetailActivity with the tapped record, and sends
 * ACTION_READ_HISTORY_NOTIFICATION if the record is unread. A long press opens a delete pop-up
 * that removes the record from the database and from dbs, then sends
 * ACTION_DELETE_HISTORY_NOTIFICATION. Both broadcasts are sent from a task queued on
 * FTLinkManagers' pool.
 */
package com.fenrorel.phonecn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.database.impl.NotificationDbImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.MenuNotificationListViewAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class HistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    private RadioButton historyRadioButton;
    private String contentActivityUrl;
    private ListView historyListView;
    private MenuNotificationListViewAdapter notificationListViewAdapter;
    /**
     * Rows shown by the list; ListView positions are used directly as indexes into this list by
     * the click and long-press handlers.
     */
    private List<NotificationDb> dbs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_layout);
        historyRadioButton = (RadioButton) findViewById(R.id.history_back);
        historyRadioButton.setOnClickListener(this);
        historyListView = (ListView) findViewById(R.id.history_list_view);
        historyListView.setOnItemClickListener(this);
        notificationListViewAdapter = new MenuNotificationListViewAdapter(this);
        historyListView.setOnItemLongClickListener(this);
        // getExtras() must be non-null, so this screen has to be started with an extras bundle;
        // the string value picks the query in showDifferentData.
        contentActivityUrl = this.getIntent().getExtras().getString("EXTRA_FROM_CONTENTACTIVITY");
        dbs = new ArrayList<>();
        //get extra from activity and according to the extra to show different data
        showDifferentData(contentActivityUrl);

        notificationListViewAdapter.setData(dbs);

        historyListView.setAdapter(notificationListViewAdapter);
        notificationListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to dbs the rows for one category, with each query ordered by time descending. An
     * unknown action leaves dbs empty and the list blank, and a null extraData throws, because
     * Java's switch on a String calls hashCode. Example: ACTION_MESSAGE_HISTORY_SECURITY selects
     * the rows whose pushType is the string 2.
     */
    private void showDifferentData(String extraData) {
        List<NotificationDb> list;
        switch (extraData) {
            case "ACTION_MESSAGE_HISTORY_ALL":
                list = DataSupport.order("time desc").find(NotificationDb.class);
                if (list != null) {
                    dbs.addAll(list);
                }
                break;
            case "ACTION_MESSAGE_HISTORY_NOTIFICATION":
                list = DataSupport.where("pushType=?","0").order("time desc").find(NotificationDb.class);
                if (list != null) {
                    dbs.addAll(list);
                }
                break;
            case "ACTION_MESSAGE_HISTORY_SECURITY":
                list = DataSupport.where("pushType=?","2").order("time desc").find(NotificationDb.class);
                if (list != null) {
                    dbs.addAll(list);
                }
                break;
            case "ACTION_MESSAGE_HISTORY_AUTOMATION":
                list = DataSupport.where("pushType=?","3").order("time desc").find(NotificationDb.class);
                if (list != null) {
                    dbs.addAll(list);
                }
                break;
            case "ACTION_MESSAGE_HISTORY_DEVICE":
                list = DataSupport.where("pushType=?","4").order("time desc").find(NotificationDb.class);
                if (list != null) {
                    dbs.addAll(list);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void reInitView() {
        historyRadioButton.setText(R.string.oomi_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.history_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle data = new Bundle();
        NotificationDb dataBean = dbs.get(position);
        // The read broadcast is sent only for a record whose isRead equals ConstantUtils.FALSE, so
        // records already marked read don't send it.
        if(dataBean.getIsRead().equals(ConstantUtils.FALSE)){
            sendReadBroad(HistoryActivity.this);
        }
        data.putSerializable("NOTIFICATION", dataBean);
        ActivityIntent.startActivitys(HistoryActivity.this, DetailActivity.class, data);
        // Only the in-memory record is changed, after the detail screen is launched. A second tap
        // on this row sees "true" and, if that differs from ConstantUtils.FALSE, skips the
        // broadcast.
        dataBean.setIsRead("true");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        View inflate = View.inflate(this, R.layout.dialog_delete, null);
        final PopupWindow popupWindow = new PopupWindow(inflate,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); // 设置同意在外点击消失
        // A background drawable is set so that dismissal on an outside touch takes effect; a newly
        // created 1x1 ARGB_8888 bitmap has all pixels transparent.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), Bitmap
                .createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // showAsDropDown anchors the pop-up below the row, and the negative y offset lifts it. For
        // a 100 px row the offset is -180, which puts the pop-up's top 80 px above the row's top.
        popupWindow.showAsDropDown(view, 0, (int) -(view.getHeight() * 1.8));
        TextView tv_delete = (TextView)inflate.findViewById(R.id.tv_delete);
        // The record and its position are captured when the pop-up opens, and the delete handler
        // uses both later.
        final NotificationDb notificationDb = dbs.get(position);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is deleted from the database by its ms value first. The same index is
                // then removed from dbs and the list is refreshed.
                NotificationDbImpl.deleteForMS(notificationDb.getMs());
                dbs.remove(position);
                notificationListViewAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                sendBroad(FTManagers.context);
            }
        });
        // Returning true consumes the long press, so onItemClick is not also fired for it.
        return true;
    }

    /**
     * The broadcast is sent from a task handed to FTLinkManagers.addTheadPool rather than from the
     * calling thread.
     */
    private void sendBroad(final Context context) {
        FTLinkManagers.addTheadPool(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("ACTION_DELETE_HISTORY_NOTIFICATION");
                context.sendBroadcast(intent);
            }
        });
    }

    private void sendReadBroad(final Context context) {
        FTLinkManagers.addTheadPool(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("ACTION_READ_HISTORY_NOTIFICATION");
                context.sendBroadcast(intent);
            }
        });
    }
}
