/*
 * Lists stored notification records for one history category in a ListView, newest first, and
 * shows an empty-state group when there are none. The category string given to setMessageType
 * picks the LitePal query, whose results fill notificationDbList, the list the adapter displays.
 * Tapping a row marks it read and opens a detail screen. Long-pressing a row opens a delete popup
 * that removes the record from the database and from the list, then broadcasts the change. The
 * host must be a MessageActivity, because onAttach casts to it.
 */
package com.fenrorel.phonecn.popumenu.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.database.impl.NotificationDbImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.mainpage.notify.NotifyListAdapter;

import io.github.prototypez.savestate.core.annotation.AutoRestore;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class HistoryDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public static final String TAG = "HistoryDetailFragment";
    private ListView listView;
    private Group groupNoData;
    /**
     * The AutoRestore annotation keeps this field across state restoration, so the category
     * survives recreation.
     */
    @AutoRestore
    String messageType;
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    private MessageActivity hActivity;
    private NotifyListAdapter notifyListAdapter;
    /**
     * Backing list shared with the adapter: after onViewCreated it is changed in place and the
     * adapter is notified, but it is never replaced.
     */
    List<NotificationDb> notificationDbList;

    public HistoryDetailFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hActivity = (MessageActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showDifferentData(messageType);
        }
    }

    public static HistoryDetailFragment newInstance() {
        return new HistoryDetailFragment();
    }

    @Override
    protected View initView() {
        return View.inflate(hActivity, R.layout.fragment_history_detail, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.lv_history);
        groupNoData = view.findViewById(R.id.history_group_no_data);
        // The list and adapter are created before the first query, because showDifferentData
        // appends to the list and refreshUI notifies the adapter.
        notificationDbList = new ArrayList<>();
        notifyListAdapter = new NotifyListAdapter(TAG, hActivity);
        notifyListAdapter.setNotificationList(notificationDbList);
        listView.setAdapter(notifyListAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        showDifferentData(messageType);

    }

    private void showDifferentData(String messageType) {
        List<NotificationDb> list;
        // Each category maps to a pushType filter (none for all, then 0, 2, 3 and 4), always
        // ordered by time descending; an unknown category appends nothing and leads to the empty
        // state.
        switch (messageType){
            case "ACTION_MESSAGE_HISTORY_ALL":
                list = DataSupport.order("time desc").find(NotificationDb.class);
                if (list != null){
                    notificationDbList.addAll(list);
                }
                break;
            case "ACTION_MESSAGE_HISTORY_NOTIFICATION":
                list = DataSupport.where("pushType=?", "0").order("time desc").find(NotificationDb.class);
                if (list != null){
                    notificationDbList.addAll(list);
                }
                break;
            case "ACTION_MESSAGE_HISTORY_SECURITY":
                list = DataSupport.where("pushType=?", "2").order("time desc").find(NotificationDb.class);
                if (list != null){
                    notificationDbList.addAll(list);
                }
                break;
            case "ACTION_MESSAGE_HISTORY_AUTOMATION":
                list = DataSupport.where("pushType=?", "3").order("time desc").find(NotificationDb.class);
                if (list != null){
                    notificationDbList.addAll(list);
                }
                break;
            case "ACTION_MESSAGE_HISTORY_DEVICE":
                list = DataSupport.where("pushType=?", "4").order("time desc").find(NotificationDb.class);
                if (list != null){
                    notificationDbList.addAll(list);
                }
                break;
        }
        refreshUI();
    }

    /**
     * Switches visibility between the empty group and the list based on the list's current size,
     * then notifies the adapter; INVISIBLE keeps each view's space in the layout.
     */
    private void refreshUI() {
        if (notificationDbList.isEmpty()) {
            groupNoData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            groupNoData.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
        notifyListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotificationDb notificationDb = notificationDbList.get(position);
        // The record is marked read before the detail screen starts; refreshUI then redraws so the
        // row shows the changed read flag on the same object.
        NotifyUtil.updateNotifyIsRead(hActivity, notificationDb);
        Intent intent = new Intent(hActivity, MessageDetailActivity.class);
        intent.putExtra("NOTIFICATION", notificationDb);
        startActivity(intent);
        refreshUI();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        View contentView = View.inflate(hActivity, R.layout.dialog_delete, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams
            .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Holds the pressed position for the confirm lambda below.
        final int[] updatePosition = {position};
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A 1x1 bitmap background together with outside-touchable lets touches outside the content
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), Bitmap
            .createBitmap(1, 1, Bitmap.Config.ARGB_8888)));

        // Show the delete popup shifted up over the long-pressed item
        int y = -(int) (view.getHeight() * 1.5);
        // For an item 80 px tall, y is -120, so the popup's top sits 120 px above the item's
        // bottom edge.
        popupWindow.showAsDropDown(view, 0, y);

        TextView layout_confirm = contentView.findViewById(R.id.tv_delete);
        NotificationDb notificationDb = notificationDbList.get(position);
        layout_confirm.setOnClickListener(v -> {
            // The record is deleted by its ms value, then the same position is removed from the
            // in-memory list, so the display matches without querying again.
            NotificationDbImpl.deleteForMS(notificationDb.getMs());
            notificationDbList.remove(updatePosition[0]);
            refreshUI();
            popupWindow.dismiss();

            // Other receivers learn of the deletion through this broadcast action.
            Intent intent = new Intent("ACTION_DELETE_HISTORY_NOTIFICATION");
            hActivity.sendBroadcast(intent);
        });

        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
