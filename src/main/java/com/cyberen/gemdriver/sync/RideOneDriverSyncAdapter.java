package com.cyberen.gemdriver.sync;

import android.content.Context;
import android.util.Log;

import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.jakson.OfflineResponsePojo;
import com.cyberen.gemdriver.jakson.OfflineSyncRequest;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.service.ApiInterface;
import com.cyberen.gemdriver.util.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the driver's stored online/offline status ("online_status", set by the switch of
 * RideOneCabsMainTab) to the server. SyncServiceLocation calls it on each run while connected.
 */
public class RideOneDriverSyncAdapter {

    private RideOneDriverSyncAdapter() {
    }

    public static void initializeSyncAdapter(Context context) {
        Context appContext = context.getApplicationContext();

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<OfflineResponsePojo> call = apiService.updateOfflineSync(new OfflineSyncRequest(
                PrefUtils.getFromPrefs(appContext, Config.PREF_TAXIID, ""),
                PrefUtils.getFromPrefs(appContext, Config.PREF_USERID, ""),
                PrefUtils.getFromPrefs(appContext, Config.ISSYNCTASK, "online")));
        call.enqueue(new Callback<OfflineResponsePojo>() {
            @Override
            public void onResponse(Call<OfflineResponsePojo> call, Response<OfflineResponsePojo> response) {
                // Nothing to do with the answer; the next run sends the status again.
            }

            @Override
            public void onFailure(Call<OfflineResponsePojo> call, Throwable t) {
                t.printStackTrace();
                Log.e("API Call Failed", t.toString());
            }
        });
    }
}
