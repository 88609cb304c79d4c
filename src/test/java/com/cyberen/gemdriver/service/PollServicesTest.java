/*
 * Runs each polling IntentService once through Robolectric and checks its effect in prefs, in
 * broadcasts, or in the server's driver record. onShift logs a driver in through the API and then
 * signs them in. poll runs one service's handleIntent, and pref reads a stored value with a null
 * default.
 */
package com.cyberen.gemdriver.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.fcm.RideOneFirebaseInstanceIDService;
import com.cyberen.gemdriver.fcm.SharedPrefManager;
import com.cyberen.gemdriver.jakson.LoginRequest;
import com.cyberen.gemdriver.util.PrefUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PollServicesTest extends AppTestBase {

    private void onShift(String user) throws Exception {
        // Paid until 20991231 keeps login from being refused as expired; the password is the
        // username plus "@123".
        server.setPaidUntil(user, "20991231");
        assertEquals("success", ApiClient.getClient().create(ApiInterface.class)
                .mLogin(new LoginRequest(user, user + "@123", "imei-7")).execute().body().getStatus());
        signIn(user);
    }

    private static void poll(Class<? extends IntentService> service) {
        Robolectric.buildIntentService(service).create().handleIntent();
    }

    private String pref(String key) {
        return PrefUtils.getFromPrefs(app, key, null);
    }

    @Test
    public void rejectionCountIsStoredAndBroadcast() throws Exception {
        onShift("suresh");
        poll(RejectionCountSyncService.class);
        // Prefs are read only after the bcNewMessage broadcast has been sent.
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "bcNewMessage".equals(i.getAction())));
        assertEquals("1", pref("reject_count"));
        assertEquals("5", pref("reject_limit"));
        // The day given to setPaidUntil in onShift, now in ISO form.
        assertEquals("2099-12-31", pref("validity_date"));
        assertEquals("0", pref("app_share"));
    }

    @Test
    public void storedPositionReachesServer() throws Exception {
        onShift("ravi");
        PrefUtils.saveToPrefs(app, "latitude", "13.0827");
        PrefUtils.saveToPrefs(app, "longitude", "80.2757");
        PrefUtils.saveToPrefs(app, "speed", "12.5");
        poll(SyncServiceLocation.class);
        await(() -> server.driver("ravi").get("position") != null);
        Map<?, ?> p = (Map<?, ?>) server.driver("ravi").get("position");
        // lat and lng are compared as numbers within 1e-9 and speed as text. The server replaces
        // only lat and lng with parsed doubles and keeps the rest of the report as received.
        assertEquals(13.0827, (Double) p.get("lat"), 1e-9);
        assertEquals(80.2757, (Double) p.get("lng"), 1e-9);
        assertEquals("12.5", p.get("speed"));
    }

    @Test
    public void pushTokenIsStoredAndSent() {
        // Must come first: FirebaseInstanceId.getInstance() returns null until this service has
        // started once.
        Robolectric.buildService(RideOneFirebaseInstanceIDService.class).create().startCommand(0, 1);
        // getToken makes the id on first use and returns the same one on later calls.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, SharedPrefManager.getInstance(app).getDeviceToken());
        // The refresh service must have started FirebaseRefreshService; that exact intent is
        // replayed below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FirebaseRefreshService.class.getName(), started.getComponent().getClassName());
        signIn("ravi");
        Robolectric.buildIntentService(FirebaseRefreshService.class, started).create().handleIntent();
        await(() -> token.equals(server.driver("ravi").get("token")));
    }

    @Test
    public void eachPollReArmsItsOwnAlarm() {
        // Needed because LocationUpdateServices is among the services polled.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (Class<? extends IntentService> c : Arrays.asList(TripExistSyncService.class,
                UserActiveSyncService.class, RejectionCountSyncService.class, SyncServiceLocation.class,
                LocationUpdateServices.class, UpcomingSyncServices.class, FirebaseRefreshService.class)) {
            poll(c);
            // getNextScheduledAlarm removes the alarm it returns. A null peek afterwards therefore
            // shows each poll set exactly one alarm, aimed at its own class, and leaves none for
            // the next round.
            ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
            assertEquals(c.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
            assertNull(alarms.peekNextScheduledAlarm());
        }
    }
}
