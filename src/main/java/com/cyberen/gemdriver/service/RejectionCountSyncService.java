/*
 * Polls the rejection count in a one-second alarm loop. Each run enqueues a getRejCount request
 * with the stored taxi_id (empty if none) and sets the next alarm without waiting for the answer.
 * A response with a non-null count updates reject_count, reject_limit and validity_date in prefs,
 * broadcasts the action bcNewMessage, and stores app_share when present.
 */
package com.cyberen.gemdriver.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.cyberen.gemdriver.jakson.RejectionPojo;
import com.cyberen.gemdriver.jakson.RejectionRequest;
import com.cyberen.gemdriver.util.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RejectionCountSyncService extends IntentService {

    private static final int DELAY = 1000;

    public RejectionCountSyncService() {
        super(RejectionCountSyncService.class.getName());
    }

    public static PendingIntent getPendingIntent(@NonNull Context context) {
        Intent intent = new Intent(context, RejectionCountSyncService.class);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void scheduleNextStart(long delay) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(this);

        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, pendingIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        getRejection();
        scheduleNextStart(DELAY);
    }

    public void getRejection() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<RejectionPojo> call = apiService.rejectCount(new RejectionRequest(PrefUtils.getFromPrefs(getApplicationContext(), "taxi_id", "")));

        call.enqueue(new Callback<RejectionPojo>() {
            @Override
            public void onResponse(Call<RejectionPojo> call, Response<RejectionPojo> response) {

                // A null body covers error statuses as well as empty answers. In that case, and
                // when the count is null, no pref changes and no broadcast is sent.
                if (response.body() != null) {
                    if (response.body().getRejCount() != null) {

                        // The count is converted with String.valueOf, while the limit and validity
                        // are stored as returned.
                        PrefUtils.saveToPrefs(getApplicationContext(), "reject_count", String.valueOf(response.body().getRejCount()));

                        PrefUtils.saveToPrefs(getApplicationContext(), "reject_limit", response.body().getTotalRejLimit());
                        PrefUtils.saveToPrefs(getApplicationContext(), "validity_date", response.body().getValidityTill());

                        // An implicit broadcast carrying only the action, sent after the three
                        // saves above; app_share is saved afterwards.
                        Intent intentNewMessage = new Intent();
                        intentNewMessage.setAction("bcNewMessage");
                        sendBroadcast(intentNewMessage);

                        // Without an app reference, the earlier app_share value stays.
                        if (response.body().getAppRef() != null) {
                            PrefUtils.saveToPrefs(getApplicationContext(), "app_share", response.body().getAppRef().toString());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RejectionPojo> call, Throwable t) {

                // Failures are only logged; the next attempt comes from the alarm set in
                // onHandleIntent.
                t.printStackTrace();
                Log.e("API Call Failed", t.toString());
            }
        });
    }
}
