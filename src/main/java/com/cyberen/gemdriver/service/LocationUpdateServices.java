/*
 * Keeps the stored position fresh by starting itself every second through an alarm, and each run
 * asks a new Locator for a GPS fix. The listener writes the same four pref keys that
 * Locator.onLocationChanged writes. Readers of latitude, longitude, speed and time therefore see
 * values from either path.
 */
package com.cyberen.gemdriver.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.cyberen.gemdriver.util.PrefUtils;

/**
 * Asks for a GPS fix on each run and stores the coordinates in prefs as strings. A cached fix is
 * stored at once; without one the stored values come from a later callback, if any arrives.
 */
public class LocationUpdateServices extends IntentService {

    private static final int DELAY = 1000;

    public LocationUpdateServices() {
        super(LocationUpdateServices.class.getName());
    }

    public static PendingIntent getPendingIntent(@NonNull Context context) {
        Intent intent = new Intent(context, LocationUpdateServices.class);
        // Same alarm scheme as FirebaseRefreshService: one reusable PendingIntent, so each new
        // alarm replaces the earlier one.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void scheduleNextStart(long delay) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(this);

        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, pendingIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Locator gpsLocator = new Locator(getApplicationContext());
        gpsLocator.getLocation(Locator.Method.GPS, new Locator.Listener() {
            @Override
            public void onLocationFound(Location location) {
                PrefUtils.saveToPrefs(getApplicationContext(), "latitude", String.valueOf(location.getLatitude()));
                PrefUtils.saveToPrefs(getApplicationContext(), "longitude", String.valueOf(location.getLongitude()));
                PrefUtils.saveToPrefs(getApplicationContext(), "speed", String.valueOf(location.getSpeed()));
                PrefUtils.saveToPrefs(getApplicationContext(), "time", String.valueOf(location.getTime()));

            }

            // Nothing is cleared here, so the prefs keep the last stored fix.
            @Override
            public void onLocationNotFound() {
            }
        });
        // Set right after getLocation returns, whether or not a fix has arrived.
        scheduleNextStart(DELAY);
    }

}
