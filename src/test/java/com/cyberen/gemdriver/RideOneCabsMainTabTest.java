/*
 * Exercises the main tab screen against the local test server that AppTestBase points the app at.
 * Each test opens the screen with open, which tracks the controller so it is torn down after the
 * test, runs a background sync service once with poll, and reads the next screen the app starts
 * with started, which idles the main looper until an intent appears or ten seconds pass. The
 * allotment test follows a booking from the main screen through the sync, pickup and drop screens.
 * It calls the same API interface as the app to get the bridge number and to end each trip.
 */
package com.cyberen.gemdriver;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.Window;

import com.cyberen.gemdriver.activity.*;
import com.cyberen.gemdriver.jakson.CallNumberRequest;
import com.cyberen.gemdriver.jakson.TripEndRequest;
import com.cyberen.gemdriver.model.Route;
import com.cyberen.gemdriver.service.*;
import com.cyberen.gemdriver.util.PrefUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.android.gms.maps.model.LatLng;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RideOneCabsMainTabTest extends AppTestBase {

    /**
     * setup() takes the screen through its full start-up, so tabs, menu and receivers exist before
     * a test touches them; a null intent opens it with no extras.
     */
    private RideOneCabsMainTab open(Intent intent) {
        return track(Robolectric.buildActivity(RideOneCabsMainTab.class, intent).setup()).get();
    }

    /**
     * Runs one round of the service's work on the test thread, without the app having to schedule
     * it; any screen it starts is read afterwards through started.
     */
    private static void poll(Class<? extends IntentService> service) {
        Robolectric.buildIntentService(service).create().handleIntent();
    }

    /**
     * The one-element array lets the lambda keep the intent it pops. getNextStartedActivity
     * removes that intent from the queue, so each call consumes one started screen and a second
     * call waits for the next.
     */
    private Intent started(Activity a) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Builds the options menu into the given menu so the online toggle's action view can be read;
     * passing a fresh MenuBuilder shows the state the switch gets when the menu is built again.
     */
    private SwitchCompat onlineSwitch(Activity a, Menu menu) {
        a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return (SwitchCompat) menu.findItem(R.id.toggleservice).getActionView();
    }

    @Test
    public void tabsPollsMessageAndOnlineSwitch() {
        RideOneCabsMainTab a = open(new Intent(app, RideOneCabsMainTab.class).putExtra("message", "incoming"));
        assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // The three labels are joined with spaces so one assertion checks both the titles and
        // their order.
        assertEquals("UPCOMING HISTORY SHARE", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText());
        assertEquals("incoming", PrefUtils.getFromPrefs(app, "message", null));
        Set<Class<?>> services = new HashSet<>();
        // Drains every started service into a set, so repeats and order don't matter; containsAll
        // still lets the screen start other services too.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) services.add(shadowOf(s).getIntentClass());
        assertTrue(services.containsAll(asList(TripExistSyncService.class, UserActiveSyncService.class,
                RejectionCountSyncService.class, SyncServiceLocation.class, LocationUpdateServices.class)));

        Menu menu = new MenuBuilder(a);
        SwitchCompat online = onlineSwitch(a, menu);
        // The switch shows online while nothing is stored yet; only a toggle writes online_status.
        assertTrue(online.isChecked());
        assertNull("showing the menu stores nothing", PrefUtils.getFromPrefs(app, "online_status", null));
        online.setChecked(false);
        assertEquals("offline", PrefUtils.getFromPrefs(app, "online_status", null));
        // A rebuilt menu must read the stored offline status back into the switch.
        assertFalse(onlineSwitch(a, new MenuBuilder(a)).isChecked());
        online.setChecked(true);
        assertEquals("online", PrefUtils.getFromPrefs(app, "online_status", null));

        a.onOptionsItemSelected(menu.findItem(R.id.profile));
        assertEquals(ProfileActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void tripsAllottedByTheOfficeOpenSyncScreenThenCallAndStartTheirOwnBooking() throws Exception {
        signIn("ravi");
        // signIn stores only the taxi and user ids, so the driver mobile used for the call bridge
        // is stored here.
        PrefUtils.saveToPrefs(app, Config.DRIVER_MOBILE, "9840012345"); // as the login stores it
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Two allotments in a row check that a second booking, allotted after the first trip has
        // ended, takes the same path; each pass opens a new main screen because the previous one
        // finishes itself.
        for (int id : new int[] {5001, 5002}) { // two office allotments in a row
            Map<String, Object> b = server.booking(id);
            RideOneCabsMainTab a = open(null);
            // The allotment is made after the screen opens, so the next poll is what finds it.
            server.allot(id);
            poll(TripExistSyncService.class);
            Intent sync = started(a);
            assertEquals(SyncCrmActivity.class.getName(), sync.getComponent().getClassName());
            // Booking fields are turned into strings in the same order as the extra keys, so the
            // booking's from_lat must arrive as from_place_lat and the status extra must read
            // allotted.
            assertEquals(asList("allotted", b.get("from_lat"), b.get("from_lng"), b.get("to_lat"), b.get("to_lng"),
                    b.get("from_place"), b.get("to_place")).stream().map(String::valueOf).collect(toList()),
                    asList("trip_status", "from_place_lat", "from_place_lng", "to_place_lat", "to_place_lng",
                            "start_location", "end_location").stream().map(sync::getStringExtra).collect(toList()));
            assertTrue(a.isFinishing());
            assertEquals(String.valueOf(id), PrefUtils.getFromPrefs(app, "bookingid", null));

            SyncCrmActivity link = track(Robolectric.buildActivity(SyncCrmActivity.class, sync).setup()).get();
            // The sync screen's redirect is called directly instead of tapping its link.
            link.onPageReDirect();
            RideOneMapActivity pickup = track(Robolectric.buildActivity(RideOneMapActivity.class, started(link)).setup()).get();
            pickup.findViewById(R.id.call).performClick();
            // Asks the server for the bridge number for the stored driver mobile and the booking's
            // customer mobile, so the dialled tel: URI is compared without a fixed number.
            String bridge = api.sSendCallNumber(new CallNumberRequest("9840012345", (String) b.get("mobile")))
                    .execute().body().getNumber();
            assertEquals("tel:" + bridge, started(pickup).getData().toString());

            // Starting the trip must open the drop screen with the booking's drop coordinates and
            // mark the booking running at the server.
            pickup.findViewById(R.id.start_trip).performClick();
            Intent running = started(pickup);
            assertEquals(RideOneMapWaitingActivity.class.getName(), running.getComponent().getClassName());
            assertEquals(asList(String.valueOf(b.get("to_lat")), String.valueOf(b.get("to_lng"))),
                    asList(running.getStringExtra("to_place_latitude"), running.getStringExtra("to_place_longitude")));
            assertEquals("running", server.booking(id).get("status"));
            RideOneMapWaitingActivity drop = track(Robolectric.buildActivity(RideOneMapWaitingActivity.class, running).setup()).get();
            // mRoutes is a private field of TripMapActivity, read through reflection on the drop
            // screen; the test waits until the directions answer has set it.
            Field routes = TripMapActivity.class.getDeclaredField("mRoutes");
            routes.setAccessible(true);
            await(() -> routes.get(drop) != null);
            assertEquals(new LatLng((Double) b.get("to_lat"), (Double) b.get("to_lng")),
                    ((List<Route>) routes.get(drop)).get(0).endLocation);
            // Ends the trip at the server before the next pass allots another booking to the same
            // driver.
            api.tripEnd(new TripEndRequest("11", String.valueOf(id), "0", "0", "5", "100", "0", "0")).execute();
        }
    }

    @Test
    public void inactiveOrOnLeaveDriverIsSentAway() {
        signIn("ravi");
        // The two arguments set the driver's status and duty; an inactive status must send the
        // driver to the activation screen.
        server.setDriverStatus("ravi", "inactive", "duty");
        RideOneCabsMainTab a = open(null);
        poll(UserActiveSyncService.class);
        assertEquals(UserActiveActivity.class.getName(), started(a).getComponent().getClassName());

        server.setDriverStatus("ravi", "active", "leave");
        // A second main screen is opened so the intent read next belongs to the on-leave check,
        // which must lead to the logout screen.
        RideOneCabsMainTab b = open(null);
        poll(UserActiveSyncService.class);
        assertEquals(LogoutCrmActivity.class.getName(), started(b).getComponent().getClassName());
    }

    @Test
    public void validityBroadcastOpensValidityScreenOnlyOncePassed() {
        RideOneCabsMainTab a = open(null);
        // LocalDate.toString gives the ISO year-month-day form; a date equal to today must still
        // count as paid.
        PrefUtils.saveToPrefs(app, "validity_date", new LocalDate().toString());
        app.sendBroadcast(new Intent("bcNewMessage"));
        // The broadcast is delivered through the main looper, so it must be idled before the
        // started intents are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("paid until today is still valid", shadowOf(a).getNextStartedActivity());

        // One day before today counts as expired: the validity screen opens and the main screen
        // finishes.
        PrefUtils.saveToPrefs(app, "validity_date", new LocalDate().minusDays(1).toString());
        app.sendBroadcast(new Intent("bcNewMessage"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ValidityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
