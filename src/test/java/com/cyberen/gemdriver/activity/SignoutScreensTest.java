/*
 * Checks the screens that end a driver's session: the inactive and validity screens end the
 * session on creation, sign the taxi out at the server and send the user to login from their link,
 * while the CRM logout screen keeps the session until its link is tapped. A failing server counts
 * the sign-out requests to check that a failed sign-out is sent again only up to
 * Config.RETRY_LIMIT.
 */
package com.cyberen.gemdriver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.jakson.LoginRequest;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.service.ApiInterface;
import com.cyberen.gemdriver.util.SessionManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SignoutScreensTest extends AppTestBase {

    private boolean sessionEnded() {
        // The session file is emptied by clear, so an empty file means the session ended.
        return app.getSharedPreferences("GemDriverSession", Context.MODE_PRIVATE).getAll().isEmpty();
    }

    /** Taps page_redirect and expects the login screen. */
    private void redirectsToLogin(Activity a) {
        a.findViewById(R.id.page_redirect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(sessionEnded());
    }

    @Test
    public void inactiveAndValidityScreensSignTheTaxiOut() throws Exception {
        server.setPaidUntil("ravi", "20991231");
        signIn("ravi");
        for (Class<? extends Activity> screen : new Class[]{UserActiveActivity.class, ValidityActivity.class}) {
            // Logging in through the API each pass puts the driver back on shift, so the sign-out
            // of each screen is checked from the same starting point.
            ApiClient.getClient().create(ApiInterface.class).mLogin(new LoginRequest("ravi", "ravi@123", "1001")).execute();
            new SessionManager(app).createLoginSession("ravi");
            assertEquals(true, server.driver("ravi").get("on_shift"));

            Activity a = track(Robolectric.buildActivity(screen).setup()).get();
            // The session must already be cleared right after creation, before any tap.
            assertTrue(screen.getSimpleName(), sessionEnded());
            await(() -> Boolean.FALSE.equals(server.driver("ravi").get("on_shift")));
            // The sign-out must take the driver off shift and store an end distance of zero.
            assertEquals(0.0, server.driver("ravi").get("end_km"));
            redirectsToLogin(a);
        }
    }

    @Test
    public void aFailingSignoutIsSentAgainOnlyUpToTheLimit() throws Exception {
        signIn("ravi");
        for (Class<? extends Activity> screen : new Class[]{UserActiveActivity.class, ValidityActivity.class}) {
            AtomicInteger requests = new AtomicInteger();
            // An empty reply fails in the app like a lost connection, so every attempt fails and
            // is counted.
            System.setProperty(ApiClient.API_PROPERTY, failingServer("", requests));
            track(Robolectric.buildActivity(screen).setup());
            idleTwoSeconds();
            // One first attempt plus RETRY_LIMIT resends; with a limit of 3 the server would see 4
            // requests.
            assertEquals(screen.getSimpleName(), Config.RETRY_LIMIT + 1, requests.get());
        }
    }

    @Test
    public void crmLogoutScreenEndsTheSessionOnItsLink() {
        new SessionManager(app).createLoginSession("ravi");
        Activity a = track(Robolectric.buildActivity(LogoutCrmActivity.class).setup()).get();
        // Unlike the other two screens, this one leaves the session in place until its link is
        // tapped.
        assertFalse(sessionEnded());
        redirectsToLogin(a);
    }
}
