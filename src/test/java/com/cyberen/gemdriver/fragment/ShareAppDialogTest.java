/*
 * Exercises the dialog that shares the app with a customer, opened from the share tab's button. A
 * first share is stored on the server and confirmed with an alert. A second share to the same
 * mobile is refused and changes nothing. A one-letter name is rejected before any request. When
 * the dialog closes before the reply arrives, no alert may appear. Requests that keep failing are
 * retried only up to Config.RETRY_LIMIT. The helpers open the dialog, fill its fields, tap send
 * and wait for an alert with a given message.
 */
package com.cyberen.gemdriver.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.service.ApiClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.cyberen.gemdriver.fragment.JobHistoryFragmentTest.shows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareAppDialogTest extends AppTestBase {
    /**
     * A fresh share fragment is added to a new host before each test.
     */
    private ShareAppFragment tab;

    @Before
    public void openShareTab() {
        signIn("ravi");
        AppCompatActivity host = track(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        tab = new ShareAppFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    /** Opens the dialog from the share tab's button and types the two fields. */
    private ShareAppDialog open(String name, String mobile) {
        tab.getView().findViewById(R.id.share_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found in the tab's child fragment manager under the tag "share_app", so it
        // is hosted by the tab rather than the activity.
        ShareAppDialog d = (ShareAppDialog) tab.getChildFragmentManager().findFragmentByTag("share_app");
        d.customerEditText.setText(name);
        d.phoneNumberEditText.setText(mobile);
        return d;
    }

    /** Opens the dialog, types the two fields and taps send. */
    private ShareAppDialog share(String name, String mobile) {
        ShareAppDialog d = open(name, mobile);
        d.getView().findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private AlertDialog awaitAlert(String message) {
        // Polls until the newest dialog is an AlertDialog that is showing and contains the message
        // anywhere in its view tree.
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && shows(d.getWindow().getDecorView(), message);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> shared() {
        return (List<Map<String, Object>>) server.driver("ravi").get("shared");
    }

    @Test
    public void sharesWithACustomerOnce() {
        ShareAppDialog first = share("Priya", "9876500001");
        AlertDialog alert = awaitAlert("App successfully share to the customer");
        assertEquals(1, shared().size());
        assertEquals("Priya", shared().get(0).get("name"));
        assertEquals("9876500001", shared().get(0).get("mobile"));
        // Tapping the positive button must close the alert, and the share dialog along with it.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertFalse(first.getDialog() != null && first.getDialog().isShowing());

        // Same mobile, different name: refused as already shared, and the list stays at one. A
        // repeat is therefore recognised by the mobile number.
        share("Priya S", "9876500001");
        awaitAlert("App already share to the customer");
        assertEquals(1, shared().size());
    }

    @Test
    public void aDialogClosedMeanwhileGetsNoAlertAndAFailingShareIsSentAgainOnlyUpToTheLimit() throws Exception {
        ShareAppDialog d = open("Priya", "9876500001");
        synchronized (server) { // the stand-in answers once the dialog is gone
            // sendData is called directly, bypassing the send button.
            d.sendData();
            d.close();
            shadowOf(Looper.getMainLooper()).idle();
        }
        await(() -> shared().size() == 1);
        // The sleep and idle give a late reply time to post its callback, which must not show an
        // alert for the closed dialog.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AtomicInteger requests = new AtomicInteger();
        // Later requests go to a server that counts them and fails each one. One first try plus
        // RETRY_LIMIT retries gives the expected total.
        System.setProperty(ApiClient.API_PROPERTY, failingServer("", requests));
        share("Karthik", "9876500002");
        idleTwoSeconds();
        assertEquals(Config.RETRY_LIMIT + 1, requests.get());
    }

    @Test
    public void aOneLetterNameIsNotSent() throws Exception {
        ShareAppDialog d = share("A", "9876500001");
        // A one-letter name fails validation: the field shows an error, no progress is shown,
        // nothing reaches the server, and the dialog stays open.
        assertEquals("please enter valid customer name", d.customerLayout.getError().toString());
        assertNotEquals(View.VISIBLE, d.progressBar.getVisibility());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shared().size());
        assertTrue(d.getDialog().isShowing());
    }
}
