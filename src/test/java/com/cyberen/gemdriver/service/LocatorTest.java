/*
 * Tests location lookup and storage under Robolectric's location and looper shadows. With the
 * network provider off, a network-then-GPS request must move to GPS, and a simulated fix must
 * reach the listener and be saved to prefs as text. A location service run once must store a
 * cached GPS fix the same way. A distance check is also included.
 */
package com.cyberen.gemdriver.service;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocatorTest extends AppTestBase {

    @Test
    public void networkThenGpsFallsBackToGpsAndStoresTheFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // GPS is on and network is off, so NETWORK_THEN_GPS can only succeed by moving to GPS.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        List<Location> found = new ArrayList<>();
        Locator locator = new Locator(app);
        locator.getLocation(Locator.Method.NETWORK_THEN_GPS, new Locator.Listener() {
            public void onLocationFound(Location location) {
                found.add(location);
            }

            public void onLocationNotFound() {
                throw new AssertionError("no fallback to GPS");
            }
        });
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 20 queued main-looper tasks. A looper still busy after that fails the next
        // assertion instead of hanging the test.
        for (int i = 0; i < 20 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("onProviderDisabled keeps re-registering the disabled provider", looper.isIdle());
        // The locator object itself must be the listener now registered on the GPS provider.
        assertTrue(lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(locator));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.05);
        fix.setLongitude(80.25);
        fix.setSpeed(7.5f);
        fix.setTime(1546300800000L);
        lm.simulateLocation(fix);
        // Drains the callbacks the simulated fix posted, so the listener and pref writes have run
        // before the checks.
        looper.idle();
        assertEquals(1, found.size());
        assertEquals(LocationManager.GPS_PROVIDER, found.get(0).getProvider());
        // Prefs hold text: speed 7.5f reads "7.5", and the time is the decimal digits of its
        // milliseconds.
        assertEquals("7.5", PrefUtils.getFromPrefs(app, "speed", null));
        assertEquals("1546300800000", PrefUtils.getFromPrefs(app, "time", null));
        assertEquals("13.05", PrefUtils.getFromPrefs(app, "latitude", null));
    }

    @Test
    public void theLocationServiceStoresACachedGpsFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setSpeed(4.5f);
        fix.setTime(1546300860000L);
        // The fix is only the last known GPS location; no update is simulated, so the service must
        // store it from this cache.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Robolectric.buildIntentService(LocationUpdateServices.class).create().handleIntent();
        assertEquals("4.5", PrefUtils.getFromPrefs(app, "speed", null));
        assertEquals("1546300860000", PrefUtils.getFromPrefs(app, "time", null));
    }

    @Test
    public void oneDegreeOfLatitudeIs111171Metres() {
        // The third argument is a tolerance, so any result from 111168 to 111174 metres passes.
        assertEquals(111171, new Locator(app).distanceBetweenTwoPoint(13, 80, 14, 80), 3);
    }
}
