/*
 * Starts StartOnBootService and then posts an ongoing notification that opens Main_Activity when
 * tapped. onReceive does not check the intent's action, so every broadcast delivered here runs
 * both steps. ACTION only names the boot-completed action as a constant.
 */
package com.zenroto.callphone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
    private String TAG = "BootBroadcastReceiver";
    static final String ACTION = Intent.ACTION_BOOT_COMPLETED;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, StartOnBootService.class);
        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startService(serviceIntent);
        //打开自启动通知
        showNotification(context);
    }

    public void showNotification(final Context context) {
        String mTitle = context.getString(R.string.app_name);
        String mContent = "正在后台运行";
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //点击通知时打开主界面
        Intent resultIntent = new Intent(context.getApplicationContext(), Main_Activity.class);
        resultIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, resultIntent, 0);
        //创建并发布这个提醒
        Notification mNotification = new Notification.Builder(context.getApplicationContext())
                .setContentTitle(mTitle)
                .setContentText(mContent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent)
                .getNotification();
        // Plain assignment replaces any flags the builder set, and FLAG_NO_CLEAR is then added, so
        // the notification stays until code cancels it.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotification.flags |= Notification.FLAG_NO_CLEAR;
        // Main_Activity.cancelNotification cancels this same id 0 on exit, so the two ids must
        // change together.
        mNotificationManager.notify(0, mNotification);
    }


}
