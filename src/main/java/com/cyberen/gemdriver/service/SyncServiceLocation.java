/*
 * Sends the driver's last saved position to the server and keeps itself running by setting an
 * alarm that restarts this same service about five seconds after each pass. Each pass reads
 * latitude, longitude, speed and taxi id from preferences. If a location has been saved, it queues
 * an asynchronous request that also carries a timestamp, the device id and the app version. It
 * starts sync-adapter setup when the device is online, then sets the next alarm. The alarm is set
 * as soon as the request is queued, so the loop never waits for the server's reply.
 */
package com.cyberen.gemdriver.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.jakson.VehicleMomentRequest;
import com.cyberen.gemdriver.sync.RideOneDriverSyncAdapter;
import com.cyberen.gemdriver.util.Connectivity;
import com.cyberen.gemdriver.util.PrefUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncServiceLocation extends IntentService {
    /**
     * Milliseconds from the end of one pass to the next start, so 5000 is about five seconds.
     */
    private static final int DELAY = 5000;


    /**
     * Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent on every call, so
     * setting the alarm again replaces the pending one instead of adding a second.
     */
    public static PendingIntent getPendingIntent(@NonNull Context context) {
        Intent intent = new Intent(context, SyncServiceLocation.class);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void scheduleNextStart(long delay) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device, so a due run
        // waits until the device wakes; for example, elapsedRealtime 100000 plus 5000 fires at
        // 105000.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay,
                getPendingIntent(this));
    }

    public SyncServiceLocation() {
        super(UpcomingSyncServices.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String Lat = PrefUtils.getFromPrefs(getApplicationContext(), "latitude", "0.0");
        String Lon = PrefUtils.getFromPrefs(getApplicationContext(), "longitude", "0.0");
        String speed = PrefUtils.getFromPrefs(getApplicationContext(), "speed", "0");
        String vehicle_id = PrefUtils.getFromPrefs(getApplicationContext(), "taxi_id", "");
        // "0.0" is the default when no latitude is stored, so nothing is sent until a location has
        // been saved; a saved latitude of exactly "0.0" is skipped the same way.
        if(!Lat.equals("0.0"))
            onVehicleMomentUpdate(vehicle_id,Lat,Lon,speed);
        if (Connectivity.isConnected(getApplicationContext())) {
            RideOneDriverSyncAdapter.initializeSyncAdapter(this);
        }
        // Rescheduled whether or not an update was sent, so the loop keeps running even without a
        // location.
        scheduleNextStart(DELAY);
    }

    private void onVehicleMomentUpdate(String vehicle_id,String lat, String lon,String speed) {
        System.out.println("RespoNse:"+vehicle_id);
        System.out.println("RespoNse:"+lat);
        System.out.println("RespoNse:"+lon);
        System.out.println("RespoNse:"+speed);
        System.out.println("RespoNse:"+getLocalTime());
        System.out.println("RespoNse:"+getIMEI());
        System.out.println("RespoNse:"+Config.APP_VERSION);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // getIMEI and getLocalTime are called again here, so the time sent can differ slightly
        // from the one printed above.
        Call<ResponseBody> call = apiService.vehicleMoment(new VehicleMomentRequest(vehicle_id,lat,lon,speed,"",getIMEI(),"",getLocalTime(),Config.APP_VERSION));
        // enqueue returns at once and runs the call in the background; a successful reply body is
        // only printed and nothing is stored.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
               if(response.isSuccessful()) {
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
    /**
     * On API 23 and later, READ_PHONE_STATE is a runtime permission, so the id is read only when
     * it has been granted; otherwise the empty string is returned.
     */
    public String getIMEI(){
        String imei = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Permission not granted: the IMEI stays empty
        }

        else {
            TelephonyManager mngr = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei= mngr.getDeviceId();
        }
        return imei;
    }
    public String getLocalTime(){
        LocalTime currentTime = new LocalTime();
        LocalDate currentDate= new LocalDate();
        // Joda's toString gives the date as yyyy-MM-dd and the time as HH:mm:ss.SSS, joined by one
        // space.
        return currentDate.toString()+" "+currentTime.toString();
    }
}
