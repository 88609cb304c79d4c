/*
 * Builds and posts launcher-icon notifications that open a caller-supplied intent when tapped.
 * Each kind has its own fixed id, 234 for the inbox-style one and 235 for the plain one. That id
 * serves both as the PendingIntent request code and as the notification id, so each new call
 * replaces the notification of the same kind rather than adding another. The only state is the
 * context passed to the constructor, which supplies resources and the system notification service.
 */
package com.cyberen.gemdriver.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cyberen.gemdriver.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RideOneNotificationManager
{
    public static final int ID_BIG_NOTIFICATION = 234;

    public static final int ID_SMALL_NOTIFICATION = 235;
    /**
     * Group key given to the big notification, which is also marked as the summary of that group.
     */
    static final String GROUP_KEY_EMAILS = "group_key_emails";

    /**
     * Context that resolves resources and the notification service for every notification this
     * object posts.
     */
    private Context mCtx;

    public RideOneNotificationManager(Context mCtx)
    {
        this.mCtx = mCtx;
    }


    //the method will show a grouped inbox-style notification
    //parameters are title for message title, message for message text and an intent that will open
    //when you will tap on the notification
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showBigNotification(String title, String message, String type, String url, Intent intent) {
        // FLAG_UPDATE_CURRENT keeps one pending intent per request code but swaps in the extras of
        // the newest intent, so a tap always delivers the data of the most recent call.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mCtx,
                        ID_BIG_NOTIFICATION,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
        inboxStyle.setBigContentTitle(title);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx);
        Notification notification;
        // The expanded view shows the title and message as two lines and repeats the message as
        // summary text. The collapsed view shows only the title, since no content text is set
        // here.
        notification = mBuilder.setSmallIcon(R.mipmap.ic_launcher).setTicker(title).setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.InboxStyle()
                        .addLine(title)
                        .addLine(message)
                        .setBigContentTitle(title)
                        .setSummaryText(message))
                .setGroup(GROUP_KEY_EMAILS)
                .setGroupSummary(true).build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(ID_BIG_NOTIFICATION, notification);
    }



    public void showSmallNotification(String title, String message, Intent intent) {
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mCtx,
                        ID_SMALL_NOTIFICATION,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx);
        Notification notification;
        // Unlike the big notification, this one sets content text, uses the launcher bitmap as its
        // large icon, shows a count of 1 and adds the default vibration to the builder's defaults.
        notification = mBuilder.setSmallIcon(R.mipmap.ic_launcher).setTicker(title).setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.mipmap.ic_launcher))
                .setContentText(message)
                .setNumber(1)
                .build();

        notification.defaults |= Notification.DEFAULT_VIBRATE;

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(ID_SMALL_NOTIFICATION, notification);
    }

    //The method will return Bitmap from an image URL
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
