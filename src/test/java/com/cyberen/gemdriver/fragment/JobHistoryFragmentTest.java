/*
 * Checks the trip history tab and its row adapter. The first test makes the fragment visible
 * before it is attached, waits for the signed-in taxi's ended trip to appear, then points
 * "taxi_id" at another taxi and expects the empty-history message after a hide and show. The
 * second test binds one bare trip and reads the formatted fields. shows() is shared with the other
 * fragment tests.
 */
package com.cyberen.gemdriver.fragment;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.adapter.HistoryAdapter;
import com.cyberen.gemdriver.jakson.TripHistoryPojo;
import com.cyberen.gemdriver.util.PrefUtils;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class JobHistoryFragmentTest extends AppTestBase {

    /**
     * Depth-first search of a view tree: true if this view, or any descendant, is a TextView whose
     * text equals the given string exactly.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void becomingVisibleListsTheTaxisEndedTrips() {
        signIn("ravi");
        AppCompatActivity host = track(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        JobHistoryFragment f = new JobHistoryFragment();
        f.setUserVisibleHint(true); // as a view pager shows its page: before the view exists
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Polls until the trip's drop text shows somewhere in the list, since the history arrives
        // asynchronously.
        await(() -> shows(f.mRecyclerView, "Egmore Museum"));
        assertEquals(1, f.mRecyclerView.getAdapter().getItemCount());
        for (String text : new String[]{"March 18, 2019", "5:40", "Anna Nagar Tower Park", "WT 6", "₹ 148", "completed"}) {
            assertTrue(text, shows(f.mRecyclerView, text));
        }
        assertEquals(View.GONE, f.progress.getVisibility());

        // Points the taxi id at another driver's taxi, whose history is expected to be empty.
        PrefUtils.saveToPrefs(app, "taxi_id", String.valueOf(server.driver("kumar").get("taxi_id")));
        // Hiding and then showing the page again is what triggers a fresh load for the new taxi.
        f.setUserVisibleHint(false);
        f.setUserVisibleHint(true);
        await(() -> shows(f.mRecyclerView, "No trip history"));
    }

    @Test
    public void rowOfATripWithoutWaitingTimeOrAmount() {
        TripHistoryPojo trip = new TripHistoryPojo();
        trip.setCreatedat("05-03-2019 14:30");
        trip.setTripStatus("cancelled");
        @SuppressWarnings({"rawtypes", "unchecked"})
        RecyclerView.Adapter adapter = new HistoryAdapter(app, Collections.singletonList(trip));
        // The FrameLayout only serves as the parent for inflation; view type 0 is requested.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(row, 0);
        // The date is read day-first, so "05-03-2019" shows as 5 March. 14:30 shows as "2:30", a
        // 12-hour time with no marker.
        assertEquals("March 5, 2019", text(row, R.id.trip_date));
        assertEquals("2:30", text(row, R.id.pickup_time));
        // A trip with no waiting time or amount set shows both as 0.
        assertEquals("WT 0", text(row, R.id.wait_time));
        assertEquals("₹ 0", text(row, R.id.trip_amount));
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
