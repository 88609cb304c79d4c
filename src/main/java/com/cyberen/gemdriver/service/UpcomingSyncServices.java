/*
 * Polls the server, about once a second, for the taxi's upcoming jobs and shares the result
 * through sticky EventBus events. A sticky event stays stored, so a subscriber that registers
 * later still receives the latest one. A non-empty list saves the first job's id as "bookingid",
 * posts the response and shows a new-trip notification. An empty list posts only the response. A
 * null body posts the string "NoUpcoming". "bookingid" is also written by TripExistSyncService, so
 * whichever reply is handled last sets its value.
 */
package com.cyberen.gemdriver.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.RideOneCabsMainTab;
import com.cyberen.gemdriver.jakson.UpcomingJobPojo;
import com.cyberen.gemdriver.jakson.UpcomingJobRequest;
import com.cyberen.gemdriver.util.PrefUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingSyncServices extends IntentService {
    /**
     * Never changed, so every notify uses id 0 and replaces the previous trip notification.
     */
    private int notificationId = 0;
    private static final int DELAY = 1000;

    public static PendingIntent getPendingIntent(@NonNull Context context) {
        Intent intent = new Intent(context, UpcomingSyncServices.class);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void scheduleNextStart(long delay) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay,
                getPendingIntent(this));
    }

    public UpcomingSyncServices() {
        super(UpcomingSyncServices.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getUpcominJobs();
        scheduleNextStart(DELAY);
    }

    public void getUpcominJobs() {

        ApiInterface apiservice= ApiClient.getClient().create(ApiInterface.class);
        Call<List<UpcomingJobPojo>> call=apiservice.getJob(new UpcomingJobRequest(PrefUtils.getFromPrefs(getApplicationContext(),"taxi_id","")));
        call.enqueue(new Callback<List<UpcomingJobPojo>>() {
            @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
            @Override
            public void onResponse(Call<List<UpcomingJobPojo>> call, Response<List<UpcomingJobPojo>> response) {
                // Any exception thrown while reading the list or building the notification is
                // printed here instead of escaping the callback.
                try {
                        if (response.body() != null) {
                            if (!response.body().isEmpty()) {
                                System.out.println("ResID:"+response.body().get(0).getId());
                                // Only the first job in the list is used; any others are ignored.
                                PrefUtils.saveToPrefs(getApplicationContext(),"bookingid", String.valueOf(response.body().get(0).getId()));
                                // A sticky post replaces the stored sticky event of the same
                                // class, so later subscribers see only the most recent Response.
                                EventBus.getDefault().postSticky(response);
                                notification();
                            }
                            else {
                                EventBus.getDefault().postSticky(response);
                            }
                        } else {
                            // This is stored as a sticky String, a different event type from
                            // Response, so an older sticky Response can remain stored alongside
                            // it.
                            EventBus.getDefault().postSticky("NoUpcoming");
                        }
                } catch (Exception e)  {

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<UpcomingJobPojo>> call,Throwable t) {
                // Log error here since request failed
                t.printStackTrace();

            }
        });

    }


    /**
     * Builds and shows a notification that opens RideOneCabsMainTab with the extra "message" set
     * to "incoming".
     */
    private void notification() {
        NotificationManager notificationManager1 = (NotificationManager) getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        notificationManager1.cancel(236);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext());

        Intent resultIntent = new Intent(getApplicationContext(), RideOneCabsMainTab.class);
        resultIntent.putExtra("message", "incoming");

        NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle();

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
        // creates a new one, so the tap always carries this intent's extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0,resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        inboxStyle.addLine("New Trip - Example Taxi");

        Notification notification = mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("Example Taxi").setWhen(0)
                .setAutoCancel(true)
                .setContentTitle("New Trip - Example Taxi")
                .setContentIntent(resultPendingIntent)
                .setStyle(inboxStyle)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher))
                .setContentText("You have received new trip - click to view")
                .build();

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);


    }

    }
