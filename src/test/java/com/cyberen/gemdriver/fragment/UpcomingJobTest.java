/*
 * Drives the main tab's upcoming-jobs page against the server by polling UpcomingSyncServices. It
 * checks that polled jobs are listed and notified, and replaced by a placeholder when none are
 * left. It checks that a rebuilt page still receives poll results, and that the phone listener is
 * switched to LISTEN_NONE once the page is gone. One job is taken through accept, start, end and
 * fare while the other waits and is then rejected. An accept the server refuses must leave no
 * trace. showJobs must run before the row helpers, since it sets host and jobs.
 */
package com.cyberen.gemdriver.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.RideOneCabsMainTab;
import com.cyberen.gemdriver.activity.RideOneMapActivity;
import com.cyberen.gemdriver.activity.RideOneMapWaitingActivity;
import com.cyberen.gemdriver.jakson.LoginRequest;
import com.cyberen.gemdriver.service.*;
import com.cyberen.gemdriver.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Response;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UpcomingJobTest extends AppTestBase {

    private RideOneCabsMainTab host;
    private UpcomingJobFragment jobs;

    /** The main screen with its upcoming tab, after one poll of UpcomingSyncServices. */
    private void showJobs(int rows) {
        host = track(Robolectric.buildActivity(RideOneCabsMainTab.class).setup()).get();
        // jobs is assigned inside the await condition, which polls until the fragment manager
        // holds the upcoming fragment.
        await(() -> (jobs = (UpcomingJobFragment) host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UpcomingJobFragment).findFirst().orElse(null)) != null);
        poll();
        await(() -> jobs.mRecyclerView.getChildCount() == rows);
    }

    private void poll() {
        // handleIntent runs the service's work on the test thread, one poll per call.
        Robolectric.buildIntentService(UpcomingSyncServices.class).create().handleIntent();
    }

    /**
     * Only rows holding the given id contribute, so the placeholder row and the job rows can be
     * told apart by id.
     */
    private List<String> texts(int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < jobs.mRecyclerView.getChildCount(); i++) {
            TextView t = jobs.mRecyclerView.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private View button(int row, int id) { // the row's ACCEPT or REJECT
        return jobs.mRecyclerView.getChildAt(row).findViewById(id);
    }

    @Test
    public void polledJobsAreListedAndNotifiedThenNoneLeft() {
        signIn("ravi");
        showJobs(2);
        assertEquals(asList("Priya Sharma", "Karthik Raman"), texts(R.id.customer_name));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two jobs produce a single notification whose intent carries the "incoming" message.
        assertEquals(1, posted.size());
        assertEquals("New Trip - Example Taxi", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("incoming", shadowOf(posted.get(0).contentIntent).getSavedIntent().getStringExtra("message"));

        signIn("kumar");
        poll();
        // After signing in as a driver with no jobs, the next poll swaps the rows for the
        // placeholder.
        await(() -> texts(R.id.noview_text).equals(singletonList("No upcoming job")));
        assertTrue(texts(R.id.customer_name).isEmpty());
    }

    @Test
    public void theJobsPageRebuiltListensAgainAndOnceGoneHearsNoCalls() {
        signIn("ravi");
        showJobs(2);
        FragmentManager fm = host.getSupportFragmentManager();
        // Detaching and re-attaching rebuilds the fragment's view, and the new view must still
        // fill after the next poll.
        fm.beginTransaction().detach(jobs).commitNow();
        fm.beginTransaction().attach(jobs).commitNow();
        poll();
        await(() -> jobs.mRecyclerView.getChildCount() == 2);

        ((ViewPager) host.findViewById(R.id.pager)).setCurrentItem(2, false); // SHARE: the jobs page goes
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // The registered listener is the fragment's own, now with LISTEN_NONE, so leaving the page
        // stopped call events.
        assertSame(jobs.phoneStateListener, tm.getListener());
        assertEquals(PhoneStateListener.LISTEN_NONE, tm.getEventFlags());
    }

    @Test
    public void acceptedJobIsStartedAndEndedWhileTheOtherWaitsThenRejected() throws Exception {
        server.setPaidUntil("ravi", "20991231");
        // Logs in through the API first, and that login must answer "success".
        assertEquals("success", ApiClient.getClient().create(ApiInterface.class)
                .mLogin(new LoginRequest("ravi", "ravi@123", "imei-3")).execute().body().getStatus());
        signIn("ravi");
        showJobs(2);

        button(0, R.id.accept).performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent map = shadowOf(host).getNextStartedActivity();
        assertEquals(RideOneMapActivity.class, shadowOf(map).getIntentClass());
        assertEquals(asList("13.0827", "80.2757", "Chennai Central Railway Station", "Chennai International Airport"),
                asList("fromplace_latitude", "fromplace_longitude", "start_location", "end_location").stream()
                        .map(map::getStringExtra).collect(toList()));
        // Accepting stores the flag and the customer's mobile and moves booking 5001 to "allotted"
        // on the server.
        assertEquals("true", PrefUtils.getFromPrefs(app, "isChecked_upcoming", null));
        assertEquals("9876500001", PrefUtils.getFromPrefs(app, "customer_mobile", null));
        assertEquals("allotted", server.booking(5001).get("status"));

        poll(); // the taxi holds a trip: nothing is offered, so "bookingid" stays
        // The sticky Response event holds the last poll's body, and an empty list means nothing
        // was offered.
        await(() -> ((List<?>) EventBus.getDefault().getStickyEvent(Response.class).body()).isEmpty());
        assertEquals("5001", PrefUtils.getFromPrefs(app, "bookingid", null));

        RideOneMapActivity pickup = track(Robolectric.buildActivity(RideOneMapActivity.class, map).setup()).get();
        pickup.findViewById(R.id.start_trip).performClick();
        await(() -> shadowOf(pickup).peekNextStartedActivity() != null);
        assertEquals("running", server.booking(5001).get("status"));
        PrefUtils.saveToPrefs(app, "total_km", "10"); // as the fixes on the way record it
        RideOneMapWaitingActivity drop = track(Robolectric.buildActivity(RideOneMapWaitingActivity.class,
                shadowOf(pickup).getNextStartedActivity()).setup()).get();
        drop.findViewById(R.id.end_trip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Ending the trip shows the fare dialog under the tag "total".
        TotalDialogFragment fare = (TotalDialogFragment) drop.getSupportFragmentManager().findFragmentByTag("total");
        await(() -> "184".equals(fare.total_amount.getText().toString())); // oto, not 5002's hrp
        fare.extraFare.setText("0");
        fare.getView().findViewById(R.id.ok).performClick();
        await(() -> "completed".equals(server.booking(5001).get("status")));
        assertEquals("oto", server.booking(5001).get("tariff_type"));
        assertEquals(184.0, server.booking(5001).get("fare"));

        poll(); // the trip is over: the other job is offered again
        await(() -> texts(R.id.customer_name).equals(singletonList("Karthik Raman")));
        button(0, R.id.reject).performClick();
        await(() -> texts(R.id.customer_name).isEmpty());
        assertEquals("rejected", server.booking(5002).get("status"));
        // The rejection counts toward the driver's rejections for the month.
        assertEquals(1, server.driver("ravi").get("rejections_this_month"));
    }

    @Test
    public void acceptRefusedByServerKeepsTheRow() {
        signIn("ravi");
        showJobs(2);
        server.allot(5001); // the office gave the job away meanwhile
        button(0, R.id.accept).performClick();
        await(() -> "Unable to accept the trip, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // A refused accept starts no screen and leaves the "isChecked_upcoming" flag unset.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNull(PrefUtils.getFromPrefs(app, "isChecked_upcoming", null));
    }
}
