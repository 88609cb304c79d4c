/*
 * Checks the driver's account status, about once a second, using the "user_id" saved by
 * TripExistSyncService, and restarts itself by alarm after each request is queued. It looks only
 * at the first entry of the returned list. It posts the list on GlobalBus when the user status is
 * not "active", or when the user is active but the running status is "leave". In every other case,
 * including a null or empty body, nothing is posted. Failures are only logged.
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

import com.cyberen.gemdriver.jakson.UserActiveRequest;
import com.cyberen.gemdriver.jakson.UserActiveStatusPojo;
import com.cyberen.gemdriver.util.PrefUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserActiveSyncService extends IntentService {
    /**
     * One second between passes.
     */
    private static final int DELAY = 1000;

    public static PendingIntent getPendingIntent(@NonNull Context context) {
        Intent intent = new Intent(context, UserActiveSyncService.class);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void scheduleNextStart(long delay) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay,
                getPendingIntent(this));
    }

    public UserActiveSyncService() {
        super(UserActiveSyncService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getuserActive();
        scheduleNextStart(DELAY);
    }
    public void getuserActive() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Until a "user_id" has been saved, the empty default is sent.
        Call<List<UserActiveStatusPojo>> call = apiService.userActive(new UserActiveRequest(PrefUtils.getFromPrefs(getApplicationContext(), "user_id", "")));
        call.enqueue(new Callback<List<UserActiveStatusPojo>>() {
            @Override
            public void onResponse(Call<List<UserActiveStatusPojo>> call, Response<List<UserActiveStatusPojo>> response) {
          if(response.body()!=null&&!response.body().isEmpty()) {
              // For example, user status "blocked" is posted; "active" with running status "leave"
              // is posted; "active" with any other running status posts nothing.
              if (!response.body().get(0).getUserStatus().equals("active"))
                  GlobalBus.getBus().post(response.body());
              else {
                  if (response.body().get(0).getRunningStatus().equals("leave"))
                      GlobalBus.getBus().post(response.body());
              }
          }

            }


            @Override
            public void onFailure(Call<List<UserActiveStatusPojo>> call, Throwable t) {
                t.printStackTrace();
                Log.e("API Call Failed",t.toString());
            }
        });
    }
}
