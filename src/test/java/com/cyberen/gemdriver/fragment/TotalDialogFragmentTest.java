/*
 * Exercises the fare dialog shown at the end of a trip, with booking 5001 already accepted and
 * started through the API. It checks the computed fare and distance, and that both survive a
 * re-show. It checks that the total adds the extra fare without overflow, and that zero km or a
 * discount above the total is refused. A valid end completes the booking, opens the main tab and
 * clears "total_km". It also checks that failing requests are retried only up to the limit, and
 * that a booking closed on the server shows the server's km and fare.
 */
package com.cyberen.gemdriver.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.RideOneCabsMainTab;
import com.cyberen.gemdriver.jakson.LoginRequest;
import com.cyberen.gemdriver.jakson.TripAcceptRequest;
import com.cyberen.gemdriver.jakson.TripStartRequest;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.service.ApiInterface;
import com.cyberen.gemdriver.util.PrefUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.cyberen.gemdriver.fragment.JobHistoryFragmentTest.shows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TotalDialogFragmentTest extends AppTestBase {
    private AppCompatActivity host;

    /** Ravi on shift with booking 5001 accepted and started at the pickup, as the trip screens leave it. */
    @Before
    public void runTrip() throws Exception {
        server.setPaidUntil("ravi", "20991231");
        signIn("ravi");
        // Calls the API directly so the booking reaches the running state without going through
        // the trip screens.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.mLogin(new LoginRequest("ravi", "ravi@123", "1001")).execute();
        api.tripAccept(new TripAcceptRequest("11", "5001")).execute();
        api.tripStart(new TripStartRequest("11", "5001", "13.0827", "80.2757")).execute();
        assertEquals("running", server.booking(5001).get("status"));
        PrefUtils.saveToPrefs(app, "bookingid", "5001");
        PrefUtils.saveToPrefs(app, "speed", "0.0"); // the last fix: parked at the drop
        host = track(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
    }

    /**
     * The distance is written to "total_km" before the dialog is shown, since that is the value
     * the dialog is fed.
     */
    private TotalDialogFragment open(String totalKm) {
        PrefUtils.saveToPrefs(app, "total_km", totalKm);
        TotalDialogFragment f = new TotalDialogFragment();
        f.show(host.getSupportFragmentManager(), "total");
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    @Test
    public void fareOfTheRecordedDistanceEndsTheTrip() {
        TotalDialogFragment first = open("10");
        await(() -> "184".equals(first.total_amount.getText().toString()));  // oto: 100 + (10 - 4) * 14
        assertEquals("11.70", first.km.getText().toString());
        first.dismiss();
        // Shows the dialog again from the stored value. The pref must still read "10" afterwards,
        // so showing the dialog does not overwrite it.
        TotalDialogFragment f = open(PrefUtils.getFromPrefs(app, "total_km", "")); // shown again, as after a rotation
        await(() -> "184".equals(f.total_amount.getText().toString()));
        assertEquals("11.70", f.km.getText().toString());
        assertEquals("10", PrefUtils.getFromPrefs(app, "total_km", ""));
        assertEquals("ONE TO ONE", f.mTitle.getText().toString());
        assertEquals("100", f.minAmount.getText().toString());
        assertEquals("0", f.mTravelTime.getText().toString());
        assertTrue((f.mStartTime.getText() + " " + f.mEndTime.getText()).matches("\\d\\d:\\d\\d \\d\\d:\\d\\d"));
        // The minimum amount is cleared so the check below can see calculate fill it back in.
        f.minAmount.setText("");
        f.km.setText("10");
        f.getView().findViewById(R.id.calculate).performClick();
        await(() -> "100".equals(f.minAmount.getText().toString()));

        f.extraFare.setText("9999999999");
        // 9999999999 + 184 = 10000000183, which is above the int maximum of 2147483647, so the
        // total must be summed without int overflow. With an extra of 30 the total is 184 + 30 =
        // 214.
        assertEquals("10000000183", f.totalFareAmount.getText().toString());
        f.extraFare.setText("30");
        assertEquals("214", f.totalFareAmount.getText().toString());

        f.km.setText("0");
        // Zero km is refused with a toast, before any request is made.
        f.getView().findViewById(R.id.ok).performClick();
        assertEquals("Km value should not be zero", ShadowToast.getTextOfLatestToast());

        f.km.setText("11.70");
        // A discount of 500 exceeds the total of 214, so the dialog shows an error and the booking
        // stays running.
        f.discount.setText("500");
        f.getView().findViewById(R.id.ok).performClick();
        await(() -> shows(f.getDialog().getWindow().getDecorView(), "Discount amount should not be more then total amount"));
        assertEquals("running", server.booking(5001).get("status"));

        f.discount.setText("");
        f.getView().findViewById(R.id.ok).performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RideOneCabsMainTab.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
        Map<String, Object> b = server.booking(5001);
        assertEquals("completed", b.get("status"));
        // The booking keeps the km typed in (11.7) and the fare without extras (184), with the
        // extra of 30 stored separately. The empty discount is stored as 0.
        assertEquals(11.7, b.get("km"));
        assertEquals(184.0, b.get("fare"));
        assertEquals(30.0, b.get("extra"));
        assertEquals(0.0, b.get("discount"));
        // The default "x" tells a cleared value ("") apart from a missing key.
        assertEquals("", PrefUtils.getFromPrefs(app, "total_km", "x"));
    }

    @Test
    public void failingFareAndEndRequestsAreSentAgainOnlyUpToTheLimit() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        System.setProperty(ApiClient.API_PROPERTY, failingServer("", requests));
        TotalDialogFragment f = open("10");
        f.km.setText("10");
        f.extraFare.setText("0");
        f.getView().findViewById(R.id.calculate).performClick();
        f.getView().findViewById(R.id.ok).performClick();
        idleTwoSeconds();
        // Each of the three requests is tried once and then retried RETRY_LIMIT times.
        assertEquals(3 * (Config.RETRY_LIMIT + 1), requests.get()); // tariff, calculate, trip end
    }

    @Test
    public void tripClosedByTheOfficeShowsTheServersKmAndFare() {
        TotalDialogFragment nan = open("NaN");
        // A "NaN" distance is shown as km "0".
        await(() -> "0".equals(nan.km.getText().toString()));
        nan.dismiss();
        server.close(5001);
        Map<String, Object> b = server.booking(5001);
        TotalDialogFragment f = open("10");
        // Once the server has closed the booking, the dialog must show the server's figures. The
        // fare is compared as a whole number, so 184.0 becomes "184".
        String fare = String.valueOf(((Double) b.get("fare")).longValue());
        await(() -> fare.equals(f.total_amount.getText().toString()));
        assertEquals(fare, f.totalFareAmount.getText().toString());
        assertEquals((Double) b.get("km"), Double.parseDouble(f.km.getText().toString()), 0.001);
    }
}
