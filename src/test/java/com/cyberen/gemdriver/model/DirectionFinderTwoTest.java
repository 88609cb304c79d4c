/*
 * Runs DirectionFinderTwo and records its listener calls. A route between two points must start
 * and end at those points, with a distance within 1 m of the haversine distance, while a route
 * from a point to itself yields no success. A reply without legs, or an empty reply, is requested
 * again only up to Config.RETRY_LIMIT, and neither ever reaches the success callback.
 */
package com.cyberen.gemdriver.model;

import android.os.Looper;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.Config;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DirectionFinderTwoTest extends AppTestBase {
    /**
     * Counts onDirectionFinderTwoStart calls; each call to execute is expected to add one.
     */
    private int starts;
    /**
     * Each success adds its route list here, so the size is the number of successful requests.
     */
    private final List<List<Route>> successes = new ArrayList<>();
    private final DirectionFinderListenerTwo listener = new DirectionFinderListenerTwo() {
        public void onDirectionFinderTwoStart() {
            starts++;
        }

        public void onDirectionFinderTwoSuccess(List<Route> routes) {
            successes.add(routes);
        }
    };

    @Test
    public void routeSouthWestIsDecodedAndSamePointGivesNone() throws Exception {
        LatLng central = new LatLng(13.0827, 80.2757);
        LatLng airport = new LatLng(12.9941, 80.1709); // south-west: both deltas negative
        new DirectionFinderTwo(listener, central, central).execute();
        new DirectionFinderTwo(listener, central, airport).execute();
        // Both starts are counted right after execute returns, before any reply arrives.
        assertEquals(2, starts);
        await(() -> !successes.isEmpty());
        // The sleep and idle let the same-point request finish, and it must add no success.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, successes.size());

        Route r = successes.get(0).get(0);
        List<LatLng> p = r.points;
        assertEquals(central.latitude, p.get(0).latitude, 1e-5);
        assertEquals(central.longitude, p.get(0).longitude, 1e-5);
        assertEquals(airport.latitude, p.get(p.size() - 1).latitude, 1e-5);
        assertEquals(airport.longitude, p.get(p.size() - 1).longitude, 1e-5);
        // Haversine distance using the mean Earth radius in metres; the route's distance must
        // agree within 1 m.
        double f1 = Math.toRadians(central.latitude), f2 = Math.toRadians(airport.latitude);
        double a = Math.pow(Math.sin((f2 - f1) / 2), 2) + Math.cos(f1) * Math.cos(f2)
                * Math.pow(Math.sin(Math.toRadians(airport.longitude - central.longitude) / 2), 2);
        double metres = 2 * 6371008.8 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        assertEquals(metres, r.distance.value, 1.0);
    }

    @Test
    public void aRouteWithoutLegsOrAFailingServerIsAskedAgainOnlyUpToTheLimit() throws Exception {
        // Two failing replies are tried: a route whose legs are empty, and an empty reply.
        for (String reply : new String[]{"{\"routes\":[{\"legs\":[]}],\"status\":\"OK\"}", ""}) {
            AtomicInteger requests = new AtomicInteger();
            // Points the finder at a server that counts requests, so the total can be checked as
            // one try plus RETRY_LIMIT retries.
            System.setProperty("gemdriver.directions", failingServer(reply, requests));
            new DirectionFinderTwo(listener, new LatLng(13.0827, 80.2757), new LatLng(12.9941, 80.1709)).execute();
            idleTwoSeconds();
            assertEquals(reply, Config.RETRY_LIMIT + 1, requests.get());
        }
        assertEquals(0, successes.size());
    }
}
