/*
 * Feeds location fixes to the drop screen and checks that the distance it stores equals the sum of
 * the legs measured by Locator's own helper, then that ending the trip shows the fare dialog. The
 * fine location permission and an enabled network provider are set before the screen opens, so the
 * fixes sent through the shadow location manager can reach the screen.
 */
package com.cyberen.gemdriver.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.fragment.TotalDialogFragment;
import com.cyberen.gemdriver.service.Locator;
import com.cyberen.gemdriver.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RideOneMapWaitingActivityTest extends AppTestBase {

    @Test
    public void fixesAddUpTheDistanceAndEndTripShowsTheFare() {
        PrefUtils.saveToPrefs(app, "bookingid", "5001");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        RideOneMapWaitingActivity a = track(Robolectric.buildActivity(RideOneMapWaitingActivity.class,
                new Intent().putExtra("to_place_latitude", "12.9941").putExtra("to_place_longitude", "80.1709"))
                .setup()).get();
        // Nothing is stored before the first fix arrives.
        assertNull(PrefUtils.getFromPrefs(app, "location_data", null));

        // Three fixes make two legs, so the expected distance is the sum of two
        // distanceBetweenTwoPoint results.
        double[][] fixes = {{13.0827, 80.2757}, {13.0700, 80.2600}, {13.0450, 80.2300}};
        double metres = 0;
        // This Locator is used only for its distance helper, to compute the expected metres the
        // same way.
        Locator legs = new Locator(app);
        for (int i = 0; i < fixes.length; i++) {
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(fixes[i][0]);
            fix.setLongitude(fixes[i][1]);
            // a minute apart: the Locator asks for at most one fix a minute
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + i * 61_000_000_000L);
            locations.simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
            if (i > 0) {
                metres += legs.distanceBetweenTwoPoint(fixes[i - 1][0], fixes[i - 1][1], fixes[i][0], fixes[i][1]);
            }
        }
        // total_km is read as kilometres, so the summed metres are divided by 1000 and must match
        // within 1e-9.
        assertEquals(metres / 1000, Double.parseDouble(PrefUtils.getFromPrefs(app, "total_km", "")), 1e-9);
        assertEquals("true", PrefUtils.getFromPrefs(app, "location_data", null));

        // Ending the trip must show the fare dialog under the tag total.
        a.findViewById(R.id.end_trip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("total") instanceof TotalDialogFragment);
    }
}
