/*
 * Checks how the trip-status screen reacts to a trip status and to location updates, driving it
 * through Robolectric. The first test walks four statuses: each must show its own message and link
 * text, and tapping the link must open the right next screen and finish this one. For the accepted
 * and running statuses, the place extras must also be passed on under the next screen's key names.
 * The second test feeds location updates from the network, GPS and fused providers and reads back
 * the speed and time they leave in PrefUtils.
 */
package com.cyberen.gemdriver.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.RideOneCabsMainTab;
import com.cyberen.gemdriver.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SyncCrmActivityTest extends AppTestBase {

    @Test
    public void eachTripStatusShowsItsTextAndLinksToItsScreen() {
        // status, text, link text, next screen, then the place extras it passes on
        String[][] cases = {
                {"cancelled", "Your trip has been Cancelled.", "Click here to go to upcoming trips", RideOneCabsMainTab.class.getName()},
                {"allotted", "Your trip has been accepted.", "Click here to view Start trip information", RideOneMapActivity.class.getName(),
                        "fromplace_latitude", "13.0827", "fromplace_longitude", "80.2757"},
                {"running", "Your trip has been started.", "Click here to view Running trip information", RideOneMapWaitingActivity.class.getName(),
                        "to_place_latitude", "12.9941", "to_place_longitude", "80.1709"},
                {"closed", "Your trip has been Closed.", "Click here to go to upcoming trips", RideOneCabsMainTab.class.getName()},
        };
        for (String[] c : cases) {
            // The coordinates go in under keys such as "from_place_lat", but the next screen is
            // expected to read them under "fromplace_latitude" or "to_place_latitude". So the
            // check at the end of the loop proves the keys are renamed when they are passed on.
            Intent in = new Intent(app, SyncCrmActivity.class).putExtra("trip_status", c[0])
                    .putExtra("from_place_lat", "13.0827").putExtra("from_place_lng", "80.2757")
                    .putExtra("to_place_lat", "12.9941").putExtra("to_place_lng", "80.1709")
                    .putExtra("start_location", "Chennai Central").putExtra("end_location", "Airport");
            SyncCrmActivity a = track(Robolectric.buildActivity(SyncCrmActivity.class, in).setup()).get();
            assertEquals(c[1], a.mSyncScreen.getText().toString());
            assertEquals(c[2], a.mPageDirect.getText().toString());
            // Drains any activities started during setup, so the next intent read after the click
            // is the one the click itself started.
            while (shadowOf(a).getNextStartedActivity() != null) { }
            a.mPageDirect.performClick();
            // Runs the work the click posted to the main looper, so the next screen has been
            // started and this one has finished before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            // The status is the failure message, so a failing row names its own case.
            assertEquals(c[0], c[3], next.getComponent().getClassName());
            assertTrue(a.isFinishing());
            // Only the accepted and running rows carry place extras; the cancelled and closed rows
            // stop at four entries and skip these checks.
            if (c.length > 4) {
                assertEquals(c[5], next.getStringExtra(c[4]));
                assertEquals(c[7], next.getStringExtra(c[6]));
                assertEquals("Chennai Central", next.getStringExtra("start_location"));
                assertEquals("Airport", next.getStringExtra("end_location"));
            }
        }
    }

    @Test
    public void eachFixStoresItsSpeedApartFromItsTime() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Both providers are enabled so that whichever one the locator chooses can deliver
        // updates.
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        SyncCrmActivity a = null;
        // online the locator starts on the network provider, offline on GPS
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            // Clearing the active network makes the device offline for the second round, which
            // should start the locator on GPS.
            if (provider.equals(LocationManager.GPS_PROVIDER)) shadowOf(cm).setActiveNetworkInfo(null);
            a = track(Robolectric.buildActivity(SyncCrmActivity.class,
                    new Intent(app, SyncCrmActivity.class).putExtra("trip_status", "running")).setup()).get();
            // The speed is the provider name's length: "network" gives 7, stored as "7.0", and
            // "gps" gives 3, stored as "3.0". Different values prove each round wrote its own
            // update.
            lm.simulateLocation(fix(provider, provider.length()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(String.valueOf((float) provider.length()), PrefUtils.getFromPrefs(app, "speed", null));
            assertEquals("1546300800000", PrefUtils.getFromPrefs(app, "time", null));
        }
        // Here a is the activity from the GPS round. Calling onLocationChanged directly delivers
        // an update from a provider the location manager was never set up for.
        a.onLocationChanged(fix("fused", 9)); // the fused provider's update
        assertEquals("9.0", PrefUtils.getFromPrefs(app, "speed", null));
    }

    private static Location fix(String provider, float speed) {
        Location fix = new Location(provider);
        fix.setSpeed(speed);
        // Every update has the same time, so the time check stays the same while the speed changes
        // from round to round.
        fix.setTime(1546300800000L);
        return fix;
    }
}
