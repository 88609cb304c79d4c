/*
 * Tests the pickup map screen for a booking already accepted at the server. accepted logs in and
 * accepts the booking through the app's own API interface, then stores in preferences what the
 * screen reads and builds the opening intent. The tests cover route loading, starting a trip, a
 * start the server refuses, cancelling with a reason, and calling the customer through the bridge
 * number.
 */
package com.cyberen.gemdriver.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.RideOneCabsMainTab;
import com.cyberen.gemdriver.jakson.*;
import com.cyberen.gemdriver.service.*;
import com.cyberen.gemdriver.util.PrefUtils;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RideOneMapActivityTest extends AppTestBase {

    /**
     * Values are stored as strings, so numbers and booleans are read back as their String.valueOf
     * text.
     */
    private void pref(String key, Object value) {
        PrefUtils.saveToPrefs(app, key, String.valueOf(value));
    }

    /** Ravi on shift, booking 5001 accepted at the server and stored as the accept stores it. */
    private Intent accepted() throws Exception {
        // A far-off paid-until date lets the login succeed; its answer supplies the taxi id and
        // driver mobile stored next.
        server.setPaidUntil("ravi", "20991231");
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        LoginPojo login = api.mLogin(new LoginRequest("ravi", "ravi@123", "imei-7")).execute().body();
        pref("taxi_id", login.getTaxiId());
        pref("driver_mobile", login.getDriverMobile());
        TripAcceptPojo trip = api.tripAccept(new TripAcceptRequest("11", "5001")).execute().body();
        pref("bookingid", 5001);
        pref("toplace_latitude", trip.getToPlaceLat());
        pref("toplace_longitude", trip.getToPlaceLng());
        pref("customer_mobile", "9876500001");
        pref("isChecked_upcoming", true);
        pref("latitude", 13.06);
        pref("longitude", 80.25);
        // The pickup coordinates come from the accept answer and go in as extras, while the drop
        // point goes into preferences.
        return new Intent(app, RideOneMapActivity.class)
                .putExtra("fromplace_latitude", trip.getFromPlaceLat())
                .putExtra("fromplace_longitude", trip.getFromPlaceLng())
                .putExtra("start_location", "Chennai Central Railway Station")
                .putExtra("end_location", "Chennai International Airport");
    }

    private RideOneMapActivity open(Intent intent) {
        return track(Robolectric.buildActivity(RideOneMapActivity.class, intent).setup()).get();
    }

    /**
     * Pops the next started intent, waiting up to ten seconds; each call consumes one started
     * screen.
     */
    private Intent started(Activity a) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Depth-first search for the first view of the given type; a null text matches any such view,
     * and otherwise the view is cast to TextView, so text matching works only for TextView types.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void routeToPickupThenStartTrip() throws Exception {
        Intent intent = accepted();
        RideOneMapActivity a;
        synchronized (server) { // the stand-in answers under its lock: the route is still loading
            a = open(intent);
            // While the test holds the server's lock no answer can come back, so the progress view
            // must still be showing.
            assertEquals(View.VISIBLE, a.mMapProgress.getVisibility());
        }
        // Once the lock is released the route answer arrives and the progress view must be hidden.
        await(() -> a.mMapProgress.getVisibility() == View.GONE);
        // The first route's end point is checked against fixed coordinates.
        assertEquals(new LatLng(13.0827, 80.2757), a.mRoutes.get(0).endLocation);

        a.findViewById(R.id.start_trip).performClick();
        Intent next = started(a);
        assertEquals(RideOneMapWaitingActivity.class.getName(), next.getComponent().getClassName());
        // The extras are read in the order of the expected list: drop latitude, drop longitude,
        // then the two place names.
        assertEquals(asList("12.9941", "80.1709", "Chennai Central Railway Station", "Chennai International Airport"),
                asList("to_place_latitude", "to_place_longitude", "start_location", "end_location").stream()
                        .map(next::getStringExtra).collect(toList()));
        assertEquals("running", server.booking(5001).get("status"));
        // The screen records a started trip in preferences as the text true.
        assertEquals("true", PrefUtils.getFromPrefs(app, "isStarted", null));
    }

    @Test
    public void startRefusedByServerStaysHere() throws Exception {
        RideOneMapActivity a = open(accepted());
        // Cancelling at the server first makes it refuse the start, so the screen must show its
        // message, start nothing and leave isStarted unset.
        server.cancel(5001);
        a.findViewById(R.id.start_trip).performClick();
        await(() -> find(a.getWindow().getDecorView(), TextView.class, "Unable to start the trip, please try again") != null);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(PrefUtils.getFromPrefs(app, "isStarted", null));
    }

    @Test
    public void cancelNeedsAReasonAndReachesServer() throws Exception {
        RideOneMapActivity a = open(accepted());
        a.findViewById(R.id.cancel_trip).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with no reason must only prompt for one and leave the booking allotted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> find(a.getWindow().getDecorView(), TextView.class, "Please enter the reason for cancelling") != null);
        assertEquals("allotted", server.booking(5001).get("status"));

        a.findViewById(R.id.cancel_trip).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reason box is found by searching the dialog's own view tree for its first EditText.
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("Customer not reachable");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With a reason the screen returns to the main tab, finishes, and the server stores the
        // cancel status and the reason.
        assertEquals(RideOneCabsMainTab.class.getName(), started(a).getComponent().getClassName());
        assertEquals("cancelled", server.booking(5001).get("status"));
        assertEquals("Customer not reachable", server.booking(5001).get("cancel_reason"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void callDialsTheBridgeNumber() throws Exception {
        RideOneMapActivity a = open(accepted());
        a.findViewById(R.id.call).performClick();
        Intent dial = started(a); // without CALL_PHONE the dialer opens
        assertEquals(Intent.ACTION_DIAL + " tel:04471110001", dial.getAction() + " " + dial.getData());

        // With CALL_PHONE granted the same tap must place the call directly instead of opening the
        // dialer.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.call).performClick();
        Intent call = started(a);
        assertEquals(Intent.ACTION_CALL + " tel:04471110001", call.getAction() + " " + call.getData());
    }
}
