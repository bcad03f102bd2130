/*
 * Shows the stored notifications in a dialog list and lets the user open or clear them. When the
 * view is created it copies entries from NotifyMsgUtil into one list that NotifyListAdapter shares
 * by reference, so every change is followed by refreshUI, which swaps the empty-state and clear
 * groups and notifies the adapter. Tapping a row routes by push type to the About page or an
 * install confirmation. It then removes the row, persists its read state, cancels its status-bar
 * notification and, for every type except "-11", opens a detail screen. The clear action writes
 * read states to the database and cancels all status-bar notifications.
 */
package com.fenrorel.phonecn.mainpage.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.database.impl.NotificationDbImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.popumenu.history.MessageDetailActivity;
import com.fenrorel.phonecn.popumenu.history.NotifyMsgUtil;
import com.fenrorel.phonecn.popumenu.setting.about.AboutNewActivity;
import com.fenrorel.phonecn.update.ConfirmInstallDialog;
import com.fenrorel.phonecn.update.tools.OTAMsgTools;
import com.fenrorel.phonecn.update.tools.TagSeting;
import com.fenrorel.phonecn.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationDialog extends BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String TAG = "NotificationDialog";
    private NotificationManager manager;
    /**
     * Handed by reference to the adapter in onViewCreated and only cleared, filled or trimmed in
     * place, never reassigned, so the adapter keeps drawing the same list.
     */
    private List<NotificationDb> notificationList = new ArrayList<>();
    private NotifyListAdapter adapter;
    private ContentActivity contentActivity;
    private Group groupClear;
    private Group groupImage;

    @Override
    protected View initView() {
        return View.inflate(contentActivity, R.layout.notification_dialog_layout, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ContentActivity or this cast throws; onAttach runs before the view is
        // built, so initView and onViewCreated can rely on contentActivity.
        contentActivity = (ContentActivity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView notifyList = view.findViewById(R.id.notification_list_view);
        TextView clearNotifyList = view.findViewById(R.id.tv_clear);
        groupImage = view.findViewById(R.id.notification_group_no_data);
        groupClear = view.findViewById(R.id.notification_group_clear);
        clearNotifyList.setOnClickListener(this);
        notifyList.setOnItemClickListener(this);
        manager = (NotificationManager) contentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        adapter = new NotifyListAdapter(TAG, contentActivity);
        adapter.setNotificationList(notificationList);
        notifyList.setAdapter(adapter);
        // Loaded last because refreshUI needs the two groups and the adapter assigned above.
        getNotifyList();
    }

    private void getNotifyList() {
        notificationList.clear();
        notificationList.addAll(NotifyMsgUtil.getNotificationList());
        refreshUI();
    }

    private void refreshUI() {
        // An empty list shows the no-data group and hides the clear group; a non-empty list does
        // the reverse.
        if (notificationList.isEmpty()) {
            groupImage.setVisibility(View.VISIBLE);
            groupClear.setVisibility(View.GONE);
        } else {
            groupImage.setVisibility(View.GONE);
            groupClear.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotificationDb db = notificationList.get(position);
        // Types "1", "-13" and "-12" open the About page and dismiss. Type "-11" shows
        // ConfirmInstallDialog, whose callback sets isRead to "true" on confirm and "false"
        // otherwise before dismissing. Other types do nothing here, and every branch then falls
        // through to clearClickedMsg.
        switch (db.getPushType()) {
            case "1":
            case "-13":
            case "-12":
                toAboutActivity(db);
                dismiss();
                break;
            case "-11":
                new ConfirmInstallDialog(isGO -> {
                    if (!isGO) {
                        db.setIsRead("false");
                    } else {
                        db.setIsRead("true");
                    }
                    dismiss();
                }).show(contentActivity.getSupportFragmentManager(), "");
                break;
            default:
                break;
        }
        clearClickedMsg(position, db);
    }

    private void clearClickedMsg(int position, NotificationDb db) {
        // Removes by position, so position must still index the list the adapter drew.
        notificationList.remove(position);
        NotifyMsgUtil.updateNotifyIsRead(contentActivity, db);
        // The parsed long is narrowed to int, keeping its low 32 bits, and that value is the id
        // passed to cancel.
        int id = (int) Long.parseLong(db.getMs());
        manager.cancel(id);
        // Only "-11" skips the detail screen, so a tapped "-12" row opens both the About page and
        // MessageDetailActivity.
        if (!db.getPushType().equals("-11")) {
            Intent intent = new Intent(contentActivity, MessageDetailActivity.class);
            intent.putExtra("NOTIFICATION", db);
            startActivity(intent);
        }
        refreshUI();
    }

    private void toAboutActivity(NotificationDb db) {
        TagSeting.resetTag();
        OTAMsgTools.deleteInstallUpdateMessage();
        OTAMsgTools.refreshMsgUI();
        ActivityIntent.startActivity(contentActivity, AboutNewActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                clearNotification();
                break;
            default:
                break;
        }
    }

    private void clearNotification() {
        // Walks backwards so remove(i) only shifts entries already visited; for [A type "5", B
        // type "-11"], index 1 keeps B and index 0 removes A, leaving [B].
        for (int i = notificationList.size() - 1; i >= 0; i--) {
            NotificationDb db = notificationList.get(i);
            if (db.getPushType().equals("-11")
                    || db.getPushType().equals("-12")
                    || db.getPushType().equals("1")
                    || db.getPushType().equals("-13")) {//升级信息不跟随通知移除
                db.setIsRead(ConstantUtils.FALSE);
            } else {
                notificationList.remove(i);
                db.setIsRead(ConstantUtils.TRUE);
            }
            // Each entry, kept or removed, is written back with its new isRead value.
            NotificationDbImpl.modifyNotificationDb(db);
        }
        Intent intent = new Intent("ACTION_READ_HISTORY_NOTIFICATION");
        contentActivity.sendBroadcast(intent);
        refreshUI();
        // Cancels every status-bar notification of this app, including those whose rows stay in
        // the list.
        manager.cancelAll();
    }
}
