/*
 * Push-notification click target. When a system notice is opened, it stores the notice in the
 * notification database, starts StartActivity and finishes itself. The summary is parsed as JSON
 * into a NoticeBean. Its fields, with unicode escapes expanded, fill a NotificationDb row that is
 * saved as unread. If a phone GUID is stored, an ACTION_RECEIVE_PUSH broadcast then confirms
 * receipt with the notice's task id.
 */
package com.fenrorel.phonecn.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.database.impl.NotificationDbImpl;
import com.fenrorel.phonecn.bean.NoticeBean;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.phonecn.utils.FTDateUtils;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;

import java.util.Map;

public class MyMessageActivity extends AndroidPopupActivity {
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        Log.d("OnMiPushSysNoticeOpened", "title: " + title + ", content: "
                + summary + ", extMap: " + extraMap);

        //保存通知信息
        saveNoticeInfo(title, summary);
        //启动app
        startApp();

        // Finishes after starting the app so this activity does not stay on the back stack.
        finish();
    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
    }

    /**
     * 启动app
     */
    private void startApp() {
        Intent intent = new Intent(this, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 保存通知信息
     */
    private void saveNoticeInfo(String title, String summary) {
        // An empty summary skips both the save and the confirmation, but the app is still started.
        if (TextUtils.isEmpty(summary)) {
            return;
        }
        Gson gson = new Gson();
        // The summary must be JSON matching NoticeBean; Gson throws JsonSyntaxException on
        // malformed input.
        NoticeBean noticeBean = gson.fromJson(summary, NoticeBean.class);
        NotificationDb notificationDb = new NotificationDb();
        notificationDb.setTime(FTDateUtils.getNormalDateAndTime());
        notificationDb.setTitle(unicodeToString(title));
        notificationDb.setMsgName(unicodeToString(noticeBean.getMsgName()));
        notificationDb.setMsgType(noticeBean.getMsgType());
        notificationDb.setPushType(noticeBean.getPushType());
        notificationDb.setMs(System.currentTimeMillis() + "");
        notificationDb.setAccountRank(noticeBean.getAccountRank());
        notificationDb.setAccountId(noticeBean.getAccountId());
        notificationDb.setMonth(FTDateUtils.getMonth());
        notificationDb.setDay(FTDateUtils.getDay());
        notificationDb.setWeek(FTDateUtils.getWeek());
        notificationDb.setHours(FTDateUtils.getHoursAndMin());
        // The read flag is stored as the string "false".
        notificationDb.setIsRead("false");

        NotificationDbImpl.modifyNotificationDb(notificationDb);

        //发送确认推送广播
        if (!TextUtils.isEmpty(UtilsSharedPreferences.getPhoneGuid())) {
            // Receive mode 3 is passed with the task id.
            confirmPush(this, noticeBean.getTaskId(), 3);
        }
    }

    /**
     * 发送广播，确认推送
     */
    private void confirmPush(Context context, String taskId, int receiveMode) {
        // The confirmation is sent as a broadcast with only an action set, so it reaches any
        // receiver registered for ACTION_RECEIVE_PUSH.
        Intent intent = new Intent("ACTION_RECEIVE_PUSH");
        intent.putExtra("taskId", taskId);
        intent.putExtra("receiveMode", receiveMode);
        context.sendBroadcast(intent);

    }

    /**
     * unicode 转字符串
     */
    private String unicodeToString(String str) {
        StringBuffer sb = new StringBuffer();
        String[] temps = str.split("\\\\u");
        sb.append(temps[0]);

        for (int i = 1; i < temps.length; i++) {
            String hex = temps[i].length() > 4 ? temps[i].substring(0, 4) : temps[i];
            char unicodeChar = (char) Integer.parseInt(hex, 16);
            sb.append(unicodeChar);
            sb.append(temps[i].substring(hex.length()));
        }
        // An empty result, which happens only for empty input, returns the input unchanged.
        return sb.toString().length() > 0 ? sb.toString() : str;
    }


}
