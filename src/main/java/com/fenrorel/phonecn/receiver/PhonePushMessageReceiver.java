/*
 * Receives callbacks from the push service library by extending PushMessageReceiver. onBind and
 * onMessage do nothing, and the tag, unbind and notification callbacks only log their arguments
 * under TAG. The private helpers hand broadcasts to FTLinkManagers' thread pool, optionally
 * carrying a NotificationDb record and a NotificationBean. Other private helpers build system
 * notifications from a NotificationDb, using its getMs() value as both the notification id and the
 * PendingIntent request code. Tapping one of these notifications opens MessageDetailActivity with
 * the record under the "NOTIFICATION" extra, and each posted id is passed to
 * FactoryReset.setNotificationLists.
 */
package com.fenrorel.phonecn.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.bean.NotificationBean;
import com.fenrorel.phonecn.popumenu.history.MessageDetailActivity;
import com.fenrorel.phonecn.utils.FactoryReset;

import java.util.List;

@Deprecated
public class PhonePushMessageReceiver extends PushMessageReceiver {

    public static final String ACTION_MESSAGE_PUSH = "ACTION_MESSAGE_PUSH";
    /**
     * Extra key under which the two richer sendBroad overloads store the NotificationDb record.
     */
    public static final String ACTION_MESSAGE_DATA = "ACTION_MESSAGE_DATA";

    public static final String TAG = "PUSH_MESSAGE_MODULE";

    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {

    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        FTLogUtil.getInstance().d(TAG, "onUnbind", responseString);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags
                + " failTags=" + failTags + " requestId=" + requestId;
        FTLogUtil.getInstance().d(TAG, "onSetTags", responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags
                + " failTags=" + failTags + " requestId=" + requestId;
        FTLogUtil.getInstance().d(TAG, "onDelTags", responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        FTLogUtil.getInstance().d(TAG, "onListTags", responseString);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {

    }

    /**
     * Runs on a pool thread, so the 1500 ms sleep delays only the broadcast and not the caller. An
     * interrupt during the sleep just prints the stack trace, and the bare broadcast is still
     * sent.
     */
    private void sendBroad(Context context, String action) {
        FTLinkManagers.addTheadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(action);
                context.sendBroadcast(intent);
            }
        });

    }

    /**
     * Unlike the bare overload, this sends at once with no delay and attaches the record under
     * ACTION_MESSAGE_DATA.
     */
    private void sendBroad(Context context, String action, NotificationDb notificationDb) {
        FTLinkManagers.addTheadPool(() -> {

            Intent intent = new Intent(action);
            intent.putExtra(ACTION_MESSAGE_DATA, notificationDb);
            context.sendBroadcast(intent);
            FTLogUtil.getInstance().d(TAG, "  --Send Broadcast~ ");

        });

    }

    /**
     * putExtras merges the bundle into the intent's extras, so a receiver reads the record under
     * ACTION_MESSAGE_DATA and the bean under "NOTIFICATIONMANAGER" from the same Intent.
     */
    private void sendBroad(Context context, String action, NotificationDb notificationDb, NotificationBean notificationBean) {
        FTLinkManagers.addTheadPool(() -> {
            Intent intent = new Intent(action);
            Bundle bundle = new Bundle();
            bundle.putSerializable("NOTIFICATIONMANAGER", notificationBean);
            intent.putExtra(ACTION_MESSAGE_DATA, notificationDb);
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
            FTLogUtil.getInstance().d(TAG, "  --Send Broadcast~ ");

        });

    }

    private void confirmPush(String taskId, String guid) {

    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        FTLogUtil.getInstance().d(TAG, "onNotificationArrived", "description = " + description + "{}customContentString = " + customContentString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        FTLogUtil.getInstance().d(TAG, "onNotificationClicked", "description = " + description + "{}customContentString = " + customContentString);
    }

    private String unicodeToString(String str) {
        StringBuffer sb = new StringBuffer();
        String[] hex = str.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            int data = Integer.parseInt(hex[i], 16);// 将16进制的字符串转换成数字
            sb.append((char) data);
        }
        String result= sb.toString();
        if (result.length()>0){
            return sb.toString();

        }else {
            return str;

        }
       }

    /**
     * Posts a standard notification that uses the record's title as title and ticker, and
     * getMsgName() as the body. Any exception, such as a getMs() value that is not a number, is
     * caught and only logged, so in that case no notification appears.
     */
    private void updateNotification(Context context,NotificationDb notificationDb){
        FTLogUtil.getInstance().d(TAG, "弹出通知栏~~");
        try {

            String title =notificationDb.getTitle();
            String content =notificationDb.getMsgName();
            // The long is narrowed to int, keeping only the low 32 bits; for example,
            // 1700000000000 becomes -807049216. Values that differ by a multiple of 2^32 share an
            // id, and a repeated id replaces the earlier notification.
            int mNotificationId =(int)Long.parseLong(notificationDb.getMs());
            Intent intent = new Intent(context, MessageDetailActivity.class);
            intent.putExtra("NOTIFICATION",notificationDb);
            // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code and
            // an equal intent keeps its identity but gets this record as its extra.
            PendingIntent resultIntent = PendingIntent.getActivity(context, mNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder ;
            // From API 26 a notification needs a channel. Calling createNotificationChannel again
            // with the existing id "1" does not create a second channel.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                //创建NotificationChannel
                NotificationChannel mChannel = new NotificationChannel("1", "Channel1",        NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.setShowBadge(true);
                mNotifyMgr.createNotificationChannel(mChannel);
                builder=new Notification.Builder(context,"1");
            }else
                builder=new Notification.Builder(context);
            Notification notification=builder
                    .setSmallIcon(R.mipmap.ic_notifiction)//小图标
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)//设置点击后取消Notification
                    .setContentTitle(title).setContentText(content)//设置通知内容
                    .setTicker(title)
                    .setOngoing(false)
                    .setContentIntent(resultIntent)//点击后启动
                    .build();
            mNotifyMgr.notify(mNotificationId, notification);
            FactoryReset.setNotificationLists(mNotificationId);
        }catch (Exception e){
            FTLogUtil.getInstance().d(TAG, "没有弹出通知栏~~");
        }

    }

    /**
     * Shows the launcher icon, title, content and time inside the custom notification_layout view.
     * It uses the same id and PendingIntent scheme as updateNotification and the channel-less
     * Builder constructor, and any exception is caught and logged.
     */
    private void customNotification(Context context,NotificationDb notificationDb){

        FTLogUtil.getInstance().d(TAG, "customNotification~~");
        try {
            String title =notificationDb.getTitle();
            int  mNotificationId =(int)Long.parseLong(notificationDb.getMs());
            String content =notificationDb.getMsgName();
            NotificationManager mNotifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder mBuilder = new Notification.Builder(context);// 通过builder 构建通知实例
            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),R.layout.notification_layout);
            mRemoteViews.setImageViewResource(R.id.push_notification_ico,R.mipmap.ic_launcher);
            //通过RemoteViews修改自定View内部控件的显示
            mRemoteViews.setTextViewText(R.id.push_notification_title,title);
            mRemoteViews.setTextViewText(R.id.push_notification_content, content);
            // The time is shown as the raw epoch millisecond count, such as "1700000000000", not
            // as a formatted time.
            mRemoteViews.setTextViewText(R.id.push_notification_time,System.currentTimeMillis()+"");
            mBuilder.setContent(mRemoteViews)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setOngoing(false);
            Intent intent = new Intent(context, MessageDetailActivity.class);
            intent.putExtra("NOTIFICATION", notificationDb);
            PendingIntent resultIntent = PendingIntent.getActivity(context, mNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultIntent);
            mNotifyMgr.notify(mNotificationId, mBuilder.build()); // 发送自定View通知
            FactoryReset.setNotificationLists(mNotificationId);
        }catch (Exception e){
            FTLogUtil.getInstance().d(TAG, "没有弹出通知栏~~");
        }

    }

}
