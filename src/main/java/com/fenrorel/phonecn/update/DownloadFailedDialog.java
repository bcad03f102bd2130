/*
 * Tells the user a download failed. Whichever of its two buttons is pressed, it returns the update
 * process to its starting state. That reset clears the update flags through TagSeting and removes
 * the OTA notices through OTAMsgTools. It also rewrites the push-message table so install notices
 * are gone and update notices read as unread, then dismisses.
 */
package com.fenrorel.phonecn.update;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.database.entities.PushMessageInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.update.tools.OTAMsgTools;
import com.fenrorel.phonecn.update.tools.TagSeting;

import java.util.List;

import litepal.crud.DataSupport;

public class DownloadFailedDialog extends BaseDialog implements View.OnClickListener{
    /**
     * The runtime class name, used as the log tag.
     */
    private final String TAG = this.getClass().getName();
    private TextView tvCancel;
    private TextView tvYes;
    private Context context;
    private TextView tvTitle;
    private TextView tvDescribe;
    private TextView tvDescribe1;
    private TextView tvDescribe2;

    @Override
    protected View initView() {
        context = getActivity();
        View view = LayoutInflater.from(context).inflate(R.layout.download_failed_popuwindow, null);
        tvCancel = (TextView)  view.findViewById(R.id.bt_cancel);
        tvYes = (TextView)  view.findViewById(R.id.bt_yes);
        tvCancel.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        tvTitle = (TextView)view.findViewById(R.id.tvTitle);
        tvTitle.setText(context.getString(R.string.download_failed));
        tvDescribe = (TextView)view.findViewById(R.id.tvDescribe);
        tvDescribe.setText(context.getString(R.string.download_failed_describe));
        tvDescribe1 = (TextView)view.findViewById(R.id.tvDescribe1);
        tvDescribe1.setText(context.getString(R.string.download_failed_describe1));
        tvDescribe2 = (TextView)view.findViewById(R.id.tvDescribe2);
        tvDescribe2.setText(context.getString(R.string.download_failed_describe2));
        return view;
    }
    @Override
    public void onClick(View v) {
        // The view id is not checked, so the cancel and confirm buttons share this one path.
        TagSeting.resetTag();
        OTAMsgTools.deleteInstallUpdateMessage();
        resetUpdateMsg();
        dismiss();
    }

    private void resetUpdateMsg() {
        // In a LitePal condition array the first element is the where clause and the rest fill its
        // placeholders. This one removes every PushMessageInfo row whose pushType is "installMsg".
        String[] strings = {" pushType=? ", "installMsg"};
        DataSupport.deleteAll(PushMessageInfo.class, strings);
        List<PushMessageInfo> pushMessageInfos = DataSupport.where(" pushType=? ", "1").find(PushMessageInfo.class);
        if (pushMessageInfos != null) {
            for (PushMessageInfo eachPushMessageInfo : pushMessageInfos) {
                eachPushMessageInfo.setIsRead(false);
                // Each row is saved through a where clause on its own pushMessageId, with the
                // number turned into text for the placeholder.
                eachPushMessageInfo.updateAll("pushMessageId = ?", eachPushMessageInfo.getPushMessageId() + "");
                Log.d(TAG, "resetUpdateMsg: " + eachPushMessageInfo.getPushType() + "标题" + eachPushMessageInfo.getTitle());
            }
        }
        // Sent from the application context so that listeners for new push messages reload after
        // these changes.
        Intent intent = new Intent("ACTION_PUSH_HAVE_NEW_MESSAGE");
        FTManagers.context.sendBroadcast(intent);
    }
}
