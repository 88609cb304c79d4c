/*
 * Drives the login screen through its form, the device id and the permission checks against the
 * test server. login grants the permissions the screen needs, sets the device id, fills in the
 * form and taps login; the test then waits either for the main screen or for a message that leaves
 * the user on the login screen. The tests check what a successful login stores in preferences and
 * what the server records about the shift and the device.
 */
package com.cyberen.gemdriver.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.RideOneCabsMainTab;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.util.PrefUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity login(String imei, String user, String password) {
        // All the permissions the screen checks are granted up front, so only the device id and
        // credentials decide each case.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A null id models a device that gives no id, which must end in the permission message.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        LoginActivity a = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        a.mUserName.setText(user);
        a.mPassWord.setText(password);
        a.mLogin.performClick();
        return a;
    }

    /** Waits (moving the clock on, so earlier snackbars give way) until the screen shows the text. */
    private void awaitText(final LoginActivity a, final String text) {
        await(() -> {
            // Moving the clock one second per poll lets a shown snackbar time out, so the next
            // message can appear and be matched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shows(a.getWindow().getDecorView(), text);
        });
        // Staying on the login screen means no other screen was started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly;
     * the instanceof test in the loop condition ends the loop at once for leaf views.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private Intent awaitMainScreen(LoginActivity a) {
        // Peeks so the intent stays queued while waiting, then pops it to check the target and
        // that the login screen finished.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RideOneCabsMainTab.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return next;
    }

    @Test
    public void paidDriverReachesTheMainScreen() {
        server.setPaidUntil("ravi", "20991231");
        awaitMainScreen(login("356938035643809", "ravi", "ravi@123"));
        // The ids and name stored here are those of the seed driver's server record.
        assertEquals("11", PrefUtils.getFromPrefs(app, "taxi_id", ""));
        assertEquals("101", PrefUtils.getFromPrefs(app, "user_id", ""));
        assertEquals("Ravi Kumar", PrefUtils.getFromPrefs(app, "driver_name", ""));
        // A successful login must also put the driver on shift at the server and record the device
        // id sent.
        assertEquals(true, server.driver("ravi").get("on_shift"));
        assertEquals("356938035643809", server.driver("ravi").get("imei"));
    }

    @Test
    public void refusedLoginsStayOnTheLoginScreen() {
        // Empty fields must fail on the form alone, with one error per field and no progress
        // shown.
        LoginActivity a = login("1001", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("please enter valid username", a.usenameLayout.getError().toString());
        assertEquals("please enter valid password", a.passwordLayout.getError().toString());
        assertNotEquals(View.VISIBLE, a.progress.getVisibility());

        // The first attempt happens before a paid-until date is set, so it is refused for
        // validity; the later attempts with that driver are then refused only by the wrong
        // password.
        awaitText(login("1001", "ravi", "ravi@123"), "Validity Expired. Please make payment to continue the service.");
        server.setPaidUntil("ravi", "20991231");
        awaitText(login("1001", "ravi", "wrong"), "In Valid Login..");
        awaitText(login("1001", "kumar", "kumar@123"),
                "Your account has been blocked because you have crossed the rejection count of the month.");
        // No refused login may leave either driver on shift.
        assertEquals(false, server.driver("ravi").get("on_shift"));
        assertEquals(false, server.driver("kumar").get("on_shift"));

        awaitText(login(null, "ravi", "ravi@123"), "Need app permission to get the access the app");
        // Moving the API base to another path under the server makes the login fail with the
        // connectivity message; AppTestBase sets the property again before each test.
        System.setProperty(ApiClient.API_PROPERTY, server.url() + "moved/");
        LoginActivity refused = login("1001", "ravi", "ravi@123");
        awaitText(refused, "Connectivity problem please try again later");
        assertEquals(View.GONE, refused.progress.getVisibility());
    }

    @Test
    public void aFreshInstallIsAskedForThePhoneStateTheImeiNeeds() {
        // No permissions are granted here; each permission request shows up as a started intent
        // carrying the names in an extra, so all started intents are drained and their names
        // collected.
        LoginActivity a = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        List<String> asked = new ArrayList<>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            String[] names = i.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            if (names != null) asked.addAll(Arrays.asList(names));
        }
        assertTrue(asked.toString(), asked.contains(Manifest.permission.READ_PHONE_STATE));
    }
}
