/*
 * Checks with the server, about once a second, whether a trip exists for the stored taxi id, by
 * way of an alarm that restarts this service after each request is queued. When the reply status
 * is "success", it posts the whole Retrofit response on GlobalBus. It also saves the booking id
 * and, when present, the driver id to preferences. UserActiveSyncService reads that saved
 * "user_id" for its own status checks, so those checks depend on this service having stored it.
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

import com.cyberen.gemdriver.jakson.TripExistPojo;
import com.cyberen.gemdriver.jakson.TripExistRequest;
import com.cyberen.gemdriver.util.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripExistSyncService extends IntentService {
    /**
     * One second between passes.
     */
    private static final int DELAY = 1000;

    public static PendingIntent getPendingIntent(@NonNull Context context) {
        Intent intent = new Intent(context, TripExistSyncService.class);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void scheduleNextStart(long delay) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay,
                getPendingIntent(this));
    }

    public TripExistSyncService() {
        super(TripExistSyncService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getTripExist();
        scheduleNextStart(DELAY);
    }
    public void getTripExist() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // With no taxi id stored, the empty default is still sent.
        Call<TripExistPojo> call = apiService.tripExist(new TripExistRequest(PrefUtils.getFromPrefs(getApplicationContext(), "taxi_id", "")));
        call.enqueue(new Callback<TripExistPojo>() {
            @Override
            public void onResponse(Call<TripExistPojo> call, Response<TripExistPojo> response) {
                // A null body, as on an error status, skips everything, so the saved preferences
                // keep their earlier values.
                if(response.body()!=null && response.body().getStatus().equals("success")) {
                    // The Response wrapper itself is posted, not its body, so subscribers must
                    // take a Response argument.
                    GlobalBus.getBus().post(response);
                    PrefUtils.saveToPrefs(getApplicationContext(), "bookingid", String.valueOf(response.body().getBookingDetails().getBookingId()));
                    // When the driver id is null, the previous "user_id" is left unchanged rather
                    // than being overwritten with the text "null".
                    if (response.body().getBookingDetails().getDriverId() != null)
                        PrefUtils.saveToPrefs(getApplicationContext(), "user_id", String.valueOf(response.body().getBookingDetails().getDriverId()));
                }
            }
            @Override
            public void onFailure(Call<TripExistPojo> call, Throwable t) {
                t.printStackTrace();
                Log.e("API Call Failed",t.toString());
            }
        });
    }
}
