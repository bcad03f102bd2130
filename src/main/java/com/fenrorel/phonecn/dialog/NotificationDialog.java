/*
 * Shows the app's stored notifications in a list inside a dialog and lets the user open one or
 * clear them. initView wires the views and fills the list from the hosting ContentActivity, so the
 * host must be that activity. Tapping an item routes by its push type. It then marks the item read
 * through NotificationDbImpl, drops it from the list, cancels its system notification and fires
 * ClearCallBack. The clear button does the same for the whole list. Every method shares the list
 * field and the adapter, and the list is pushed to the adapter again after each change.
 */
package com.fenrorel.phonecn.dialog;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.database.impl.NotificationDbImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.AboutActivity;
import com.fenrorel.phonecn.activity.ContentActivity;
import com.fenrorel.phonecn.activity.DetailActivity;
import com.fenrorel.phonecn.adapter.NotificationListViewAdapter;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.update.CheckVersionTools;
import com.fenrorel.phonecn.update.ConfirmInstallDialog;
import com.fenrorel.phonecn.update.UpdateAvailableDialog;
import com.fenrorel.phonecn.update.tools.OTAMsgTools;
import com.fenrorel.phonecn.update.tools.TagSeting;

import java.util.ArrayList;
import java.util.List;

public class NotificationDialog extends BaseDialog implements AdapterView.OnItemClickListener,View.OnClickListener{
    private ListView notificationListView;
    private NotificationListViewAdapter notificationListViewAdapter;
    /**
     * Working copy shown by the adapter. Items are removed from it as they are opened or cleared,
     * and only getNofitiData refills it.
     */
    private List<NotificationDb> notificationList;
    private NotificationManager notiManager;
    /**
     * Invoked after an item click and after clear-all without a null check, so setClearCallBack
     * must be called before the user can interact.
     */
    private ClearCallBack clearCallBack;
 private TextView clearNoti;
    @Override
    protected View initView() {
        View convertView = View.inflate(getActivity(), R.layout.notification_dialog_layout, null);
        notificationListView = (ListView)convertView.findViewById(R.id.notification_list_view);
        notificationListView.setOnItemClickListener(this);
        clearNoti = (TextView)convertView.findViewById(R.id.cancel_bypassed_dialog);
        clearNoti.setOnClickListener(this);
        // Used to cancel the system-tray notification of an opened item, or all of them on clear.
        notiManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        initData();
        return convertView;
    }
    /**
     * Must run after notificationListView is found, because the adapter is attached to it here
     * before the data is loaded.
     */
    private void initData(){
        notificationList = new ArrayList<>();
        notificationListViewAdapter = new NotificationListViewAdapter(getActivity()) ;
        notificationListView.setAdapter(notificationListViewAdapter);
        getNofitiData();
    }

    private void clearNotification(){
        if(null != notificationList){
            // Walks backwards so that removing index i does not shift the items still to be
            // visited.
            for(int i =  notificationList.size()-1;i>=0;i--){
                NotificationDb  notif = notificationList.get(i);
                // Items of push type -11, -12, 1 or -13 are marked unread and stay listed. Every
                // other item is marked read and removed. Each item is saved either way.
                if(notif.getPushType().equals("-11")||notif.getPushType().equals("-12")||notif.getPushType().equals("1")||notif.getPushType().equals("-13")){
                    notif.setIsRead("false");
                }else{
                    notif.setIsRead("true");
                    notificationList.remove(i);
                }
                NotificationDbImpl.modifyNotificationDb(notif);
            }
            notificationListViewAdapter.setData(notificationList);
            notificationListViewAdapter.notifyDataSetChanged();
        }
    }
    private void getNofitiData(){
        if(null != notificationList&&null != notificationListViewAdapter){
            notificationList.clear();
            // Copies the host's entries into this dialog's own list, so removing an item here does
            // not remove it from the activity's list.
            notificationList.addAll(((ContentActivity)getActivity()).getNotificationList());
            notificationListViewAdapter.setData(notificationList);
            notificationListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final NotificationDb notificationDb = notificationList.get(position);

        // Type -11 shows a confirm-install dialog. Its answer later sets the read flag, saves the
        // item again and closes this dialog. No DetailActivity is started for this type.
        if(notificationDb.getPushType().equals("-11")){
            ConfirmInstallDialog confirmInstallDialog  = new ConfirmInstallDialog(new ConfirmInstallDialog.OperationIml() {
                @Override
                public void operation(boolean yes) {
                    if(yes){
                        notificationDb.setIsRead("true");
                    }else{
                        notificationDb.setIsRead("false");
                    }
                    NotificationDbImpl.modifyNotificationDb(notificationDb);
                    dismiss();
                }
            });
            confirmInstallDialog.show(getActivity().getSupportFragmentManager(), "");

        }else if(notificationDb.getPushType().equals("1")){
            // Types 1, -13 and -12 open AboutActivity and close this dialog; the code below still
            // runs for them.
            toAboutActivtity(notificationDb);
            dismiss();

        }else if(notificationDb.getPushType().equals("-13")){
            toAboutActivtity(notificationDb);
            dismiss();
        }else if(notificationDb.getPushType().equals("-12")){
            toAboutActivtity(notificationDb);
            dismiss();
        }

        // Every type except -11, including the three above, also opens DetailActivity with the
        // entity under the key NOTIFICATION.
        if(!notificationDb.getPushType().equals("-11")){
            Bundle bundle = new Bundle();
            bundle.putSerializable("NOTIFICATION",notificationDb);
            ActivityIntent.startActivitys(getActivity(),DetailActivity.class,bundle);
        }
        // Runs for all types, -11 included, so the item is saved as read and leaves the list
        // before the install dialog is answered.
        notificationDb.setIsRead("true");
        NotificationDbImpl.modifyNotificationDb(notificationDb);
        notificationList.remove(position);
        clearCallBack.callBack();
        // The id comes from getMs parsed as a long and cast to int, which keeps the low 32 bits:
        // "4294967297" gives 1. A non-numeric value makes parseLong throw.
        int notificationId = (int)Long.parseLong(notificationDb.getMs());
        notiManager.cancel(notificationId);
        notificationListViewAdapter.setData(notificationList);
        notificationListViewAdapter.notifyDataSetChanged();
    }


    /**
     * Sets the read flag only in memory and relies on onItemClick to save it. It then resets the
     * update tag, deletes the pending install message, refreshes the message UI and starts
     * AboutActivity.
     */
    private void toAboutActivtity(NotificationDb notificationDb){
        notificationDb.setIsRead("true");
        TagSeting.resetTag();
        OTAMsgTools.deleteInstallUpdateMessage();
        OTAMsgTools.refreshMsgUI();
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Shows the update-available dialog and sets its callback after show. Yes hides the
     * update-version message, no shows it, and both close this dialog.
     */
    private void showDialog(CheckVersionTools.UpAppInfo upAppInfo){
        UpdateAvailableDialog updateAvailableDialog = new UpdateAvailableDialog(upAppInfo);
        updateAvailableDialog.show(getActivity().getSupportFragmentManager(),"");
        updateAvailableDialog.setOperationIml(new UpdateAvailableDialog.OperationIml() {
            @Override
            public void yesOrNo(boolean yesOrno) {
                if (yesOrno) {
                    OTAMsgTools.hideUpdateVersionMsg();
                } else {
                    OTAMsgTools.showUpdateVersionMsg();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // cancelAll removes every notification this app has posted, including those for items
        // clearNotification keeps in the list as unread.
        clearNotification();
        clearCallBack.callBack();
        notiManager.cancelAll();
    }

    /**
     * Lets the host react after items are opened or cleared. It carries no data, so the host must
     * reload whatever it shows.
     */
    public interface ClearCallBack{
        void callBack();
    }
    public void setClearCallBack(ClearCallBack clearCallBack){
        this.clearCallBack = clearCallBack;
    }
}
