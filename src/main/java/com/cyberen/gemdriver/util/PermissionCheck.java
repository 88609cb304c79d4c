/*
 * Builds a high-accuracy location request, wraps it in a settings request and passes it to the
 * Play services settings client; only the failure path has a listener, so when the settings
 * already suffice nothing further happens. On a resolvable failure the system dialog opens, and
 * its answer comes back to the activity's onActivityResult under REQUEST_CHECK_SETTINGS.
 */
package com.cyberen.gemdriver.util;

import android.app.Activity;
import android.content.IntentSender;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Asks Play services whether the device's location settings allow high-accuracy fixes, and when
 * they don't, shows the system dialog that turns location on.
 */
public class PermissionCheck {
    /**
     * The activity compares the request code in onActivityResult with this value, 1, to recognise
     * the dialog's answer.
     */
    public static final int REQUEST_CHECK_SETTINGS = 0x1;

    public static void displayLocationSettingsRequest(final Activity activity) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: 10000 between fixes and a fastest rate of 10000 / 2 =
        // 5000; they only describe the request being checked, and no updates start here.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(10000 / 2);

        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).setAlwaysShow(true).build();

        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only a resolvable failure can be fixed by the user; others are logged.
                        if (e instanceof ResolvableApiException) {
                            try {
                                ((ResolvableApiException) e).startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException ex) {
                                Log.i("PermissionCheck", "PendingIntent unable to execute request.");
                            }
                        } else {
                            Log.i("PermissionCheck", "Location settings can't be checked: " + e);
                        }
                    }
                });
    }
}
