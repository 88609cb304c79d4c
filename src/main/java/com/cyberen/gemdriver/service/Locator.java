/*
 * Wraps the platform LocationManager. getLocation or getLocationMapStart records a Method and a
 * Listener, then registers this object for updates through requestUpdates; in GPS mode,
 * getLocation instead hands a cached fix straight to the Listener. Each later fix arrives in
 * onLocationChanged, which saves it to prefs under latitude, longitude, speed and time before
 * passing it on. onProviderDisabled either adds the GPS provider for NETWORK_THEN_GPS or
 * unregisters and reports no fix, and cancel unregisters. The class also offers a static GPS check
 * and a great-circle distance helper.
 */
package com.cyberen.gemdriver.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.cyberen.gemdriver.util.Connectivity;
import com.cyberen.gemdriver.util.PrefUtils;

public class Locator extends Service implements LocationListener {

    public static enum Method {
        NETWORK, GPS, NETWORK_THEN_GPS
    }

    public static interface Listener {
        public void onLocationFound(Location location);

        public void onLocationNotFound();
    }

    /**
     * Set by each getLocation or getLocationMapStart call and read by onLocationChanged and
     * onProviderDisabled, so it must be set before any update arrives.
     */
    private Listener callback;
    private static final String LOG_TAG = "locator";
    /**
     * Passed to every requestLocationUpdates call as the minimum time in milliseconds (60000, one
     * minute) and the minimum distance in meters between updates.
     */
    private static final int TIME_INTERVAL = 60000;// Minute
    private static final int DISTANCE_INTERVAL = 10; // Meters

    private LocationManager locationManager;
    private Context context = null;
    /**
     * Chosen request mode; onProviderDisabled reads it to decide between falling back to GPS and
     * giving up.
     */
    private Method method;

    /**
     * Binding returns no interface; LocationUpdateServices uses this class as a plain object built
     * with the Context constructor.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Leaves context and locationManager null. getLocation, requestUpdates and cancel dereference
     * both, so requests need the Context constructor.
     */
    public Locator() {
    }

    public Locator(Context context) {
        this.context = context;

        Criteria criteria = new Criteria();
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(false);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        this.locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

        locationManager.getBestProvider(criteria, true);
    }

    /**
     * Each call replaces the stored method and callback, so a fix from an earlier registration on
     * the same instance is reported to the newest listener.
     */
    public void getLocation(Method method, Listener callback) {
        this.method = method;
        this.callback = callback;

        switch (this.method) {
            // NETWORK_THEN_GPS starts exactly like NETWORK; the GPS provider is added only when
            // onProviderDisabled sees the network provider turned off.
            case NETWORK:
            case NETWORK_THEN_GPS: {
                // Needs fine or coarse location permission; without either, the switch ends and
                // the listener is never called.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // Updates are requested even when a cached network fix exists, and that fix is
                // only logged. In the network modes the listener therefore hears only from
                // onLocationChanged.
                requestUpdates(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    Log.d(LOG_TAG, "Last known location found for network provider : " + location.toString());
                } else {
                    Log.d(LOG_TAG, "Request updates from network provider.");
                    requestUpdates(LocationManager.NETWORK_PROVIDER);
                }
            }
            break;
            // Without either location permission this returns silently, as above. A cached fix is
            // handed to the callback; updates are requested only when no cached fix exists.
            case GPS: {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                System.out.println("GPS VISIBLE");

                if (location != null) {
                    Log.d(LOG_TAG, "Last known location found for GPS provider : " + location.toString());
                    callback.onLocationFound(location);
                } else {
                    Log.d(LOG_TAG, "Request updates from GPS provider.");
                    requestUpdates(LocationManager.GPS_PROVIDER);
                }
            }
        }
    }

    /**
     * Same as getLocation, except that in GPS mode updates are always requested first and a
     * cached fix is only logged, so the callback waits for a new fix.
     */
    public void getLocationMapStart(Method method, Listener callback) {
        this.method = method;
        this.callback = callback;

        switch (this.method) {
            case NETWORK:
            case NETWORK_THEN_GPS: {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                requestUpdates(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    Log.d(LOG_TAG, "Last known location found for network provider : " + location.toString());
                } else {
                    Log.d(LOG_TAG, "Request updates from network provider.");
                    requestUpdates(LocationManager.NETWORK_PROVIDER);
                }
            }
            break;
            case GPS: {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                requestUpdates(LocationManager.GPS_PROVIDER);
                System.out.println("GPS VISIBLE");


                if (location != null) {
                    Log.d(LOG_TAG, "Last known location found for GPS provider : " + location.toString());
                } else {
                    Log.d(LOG_TAG, "Request updates from GPS provider.");
                    requestUpdates(LocationManager.GPS_PROVIDER);
                }
            }
        }
    }

    /**
     * Every branch ends in the same requestLocationUpdates call with this object as the listener,
     * and the connectivity checks only choose the log line. The one exception: when the network
     * provider is on and connected, the request is skipped if neither location permission is
     * granted. Disabled providers are registered too.
     */
    private void requestUpdates(String providerName) {
        if (locationManager.isProviderEnabled(providerName)) {
            // The literals equal LocationManager.NETWORK_PROVIDER and GPS_PROVIDER. An enabled
            // network provider without a connection falls through to the last else and is still
            // registered.
            if (providerName.contentEquals("network") && Connectivity.isConnected(context)) {
                Log.d(LOG_TAG, "Network connected, start listening : " + providerName);
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                } else {
                    locationManager.requestLocationUpdates(providerName, TIME_INTERVAL, DISTANCE_INTERVAL, this);
                }
            } else if (providerName.contentEquals("gps") && Connectivity.isConnectedMobile(context)) {
                Log.d(LOG_TAG, "Mobile network connected, start listening : " + providerName);
                locationManager.requestLocationUpdates(providerName, TIME_INTERVAL, DISTANCE_INTERVAL, this);
            } else if (providerName.contentEquals("gps") && Connectivity.isConnectedWifi(context)) {
                Log.d(LOG_TAG, "Mobile network connected, start listening : " + providerName);
                locationManager.requestLocationUpdates(providerName, TIME_INTERVAL, DISTANCE_INTERVAL, this);
            } else {
                Log.d(LOG_TAG, "Proper network not connected for provider : " + providerName);
                locationManager.requestLocationUpdates(providerName, TIME_INTERVAL, DISTANCE_INTERVAL, this);
            }
        } else {
            locationManager.requestLocationUpdates(providerName, TIME_INTERVAL, DISTANCE_INTERVAL, this);
        }
    }

    /**
     * Unregisters this listener from every provider it was added to; nothing happens if both
     * location permissions have been revoked.
     */
    public void cancel() {
        Log.d(LOG_TAG, "Locating canceled.");
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            locationManager.removeUpdates(this);
        }

    }

    /**
     * Runs for each new fix from any provider this object listens to. The four values are stored
     * as text: degrees for latitude and longitude, meters per second for speed, and UTC
     * milliseconds since the epoch for time. For example, a latitude of 12.5 is saved as "12.5".
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d(LOG_TAG, "Location found : " + location.getLatitude() + ", " + location.getLongitude() + (location.hasAccuracy() ? " : +- " + location.getAccuracy() + " meters" : ""));
        PrefUtils.saveToPrefs(context, "latitude", String.valueOf(location.getLatitude()));
        PrefUtils.saveToPrefs(context, "longitude", String.valueOf(location.getLongitude()));
        PrefUtils.saveToPrefs(context, "speed", String.valueOf(location.getSpeed()));
        PrefUtils.saveToPrefs(context, "time", String.valueOf(location.getTime()));


        // The listener is told only while a location permission is still granted; the prefs above
        // are written either way.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            callback.onLocationFound(location);

        }
    }

    /**
     * Reports only whether the GPS provider is switched on in settings. It says nothing about
     * permission or whether a fix is available, and it needs no Locator instance.
     */
    public static boolean isGPSEnabled(Context mContext) {
        LocationManager locationManager = (LocationManager)
                mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Example: in NETWORK_THEN_GPS mode, turning off the network provider adds GPS listening and
     * leaves the network registration in place. In any other case, such as GPS mode with GPS
     * turned off or GPS turned off after the fallback, all updates are removed and
     * onLocationNotFound is called. If both permissions are gone, nothing happens.
     */
    @Override
    public void onProviderDisabled(String provider) {
        if (method == Method.NETWORK_THEN_GPS && provider.contentEquals(LocationManager.NETWORK_PROVIDER)) {
            Log.d(LOG_TAG, "Requesst updates from GPS provider, network provider disabled.");
            requestUpdates(LocationManager.GPS_PROVIDER);
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            } else {
                Log.d(LOG_TAG, "Provider : " + provider);
                locationManager.removeUpdates(this);
                callback.onLocationNotFound();
            }
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d(LOG_TAG, "Provider enabled : " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(LOG_TAG, "Provided status changed : " + provider + " : status : " + status);

    }

    // Haversine distance in whole meters (earth radius given in miles)
    public double distanceBetweenTwoPoint(double srcLat, double srcLng, double desLat, double desLng) {

        // Mean earth radius in miles, so distance below comes out in miles.
        double earthRadius = 3958.75;
        double latDiff = Math.toRadians(desLat - srcLat);
        double lngDiff = Math.toRadians(desLng - srcLng);
        double a = Math.sin(latDiff / 2) * Math.sin(latDiff /2) + Math.cos(Math.toRadians(srcLat)) * Math.cos(Math.toRadians(desLat)) * Math.sin(lngDiff / 2) * Math.sin(lngDiff /2);
        // c is the central angle in radians between the two points.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double distance = earthRadius * c;

        // Meters per mile, rounded down, and the cast then drops any fraction. Example: points one
        // degree of latitude apart give c = 0.0174533, distance = 69.093 miles and 111171 meters.
        int meterConversion =1609;
        int finalDistane = (int) (distance * meterConversion);
        return finalDistane;
    }

}
