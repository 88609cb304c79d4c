/*
 * Runs as a self-rescheduling IntentService. On each run, if a taxi_id is stored, it sends the
 * device token from SharedPrefManager together with the stored user_id to the firebasetoken
 * endpoint. It then sets an alarm that starts the service again one second later. Because the
 * request is enqueued, the run ends and the next alarm is set before the server answers.
 */
package com.cyberen.gemdriver.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.cyberen.gemdriver.fcm.SharedPrefManager;
import com.cyberen.gemdriver.jakson.FirebaseTokenRequest;
import com.cyberen.gemdriver.util.PrefUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseRefreshService extends IntentService {

    /**
     * Milliseconds between the end of one run and the next start.
     */
    private static final int DELAY = 1000;

    public FirebaseRefreshService() {
        super(FirebaseRefreshService.class.getName());
    }

    public static PendingIntent getPendingIntent(@NonNull Context context) {
        Intent intent = new Intent(context, FirebaseRefreshService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so a
        // new alarm replaces the pending one instead of adding a second.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void scheduleNextStart(long delay) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(this);

        // ELAPSED_REALTIME does not wake the device; an alarm that falls due during sleep fires at
        // the next wake-up.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, pendingIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String taxiId = PrefUtils.getFromPrefs(getApplicationContext(), "taxi_id", "");
        if (!taxiId.equals("")) {
            String refreshedToken = SharedPrefManager.getInstance(getApplicationContext()).getDeviceToken();
            updateToken(refreshedToken);
        }
        // Scheduled even when no taxi_id is stored, so the loop keeps running and starts sending
        // as soon as one is saved.
        scheduleNextStart(DELAY);
    }

    private void updateToken(String refreshedToken) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // A missing user_id is sent as an empty string.
        Call<ResponseBody> call = apiService.updateFireBaseToken(new FirebaseTokenRequest(PrefUtils.getFromPrefs(getApplicationContext(), "user_id", ""), refreshedToken));

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        System.out.println("Resposne:" + response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

}
