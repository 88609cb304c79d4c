/*
 * Posts one small and one big notification through RideOneNotificationManager and reads them back
 * from Robolectric's notification manager by their ids. The small one must carry its title and
 * text and open the main tab; the big one must carry its title and summary under the big-style
 * keys.
 */
package com.cyberen.gemdriver.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.RideOneCabsMainTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RideOneNotificationManagerTest extends AppTestBase {

    @Test
    public void smallAndBigArePostedUnderTheirIds() {
        Intent open = new Intent(app, RideOneCabsMainTab.class);
        RideOneNotificationManager m = new RideOneNotificationManager(app);
        m.showSmallNotification("New job", "Central to Airport", open);
        m.showBigNotification("Trip closed", "Fare 420", null, null, open);

        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // A count of two shows the ids differ, so the big notification did not replace the small
        // one.
        assertEquals(2, nm.size());
        Notification small = nm.getNotification(RideOneNotificationManager.ID_SMALL_NOTIFICATION);
        assertEquals("New job", small.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Central to Airport", small.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(RideOneCabsMainTab.class.getName(),
                shadowOf(small.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification big = nm.getNotification(RideOneNotificationManager.ID_BIG_NOTIFICATION);
        // The big notification is read through the big-title and summary keys, not the plain title
        // and text keys used for the small one.
        assertEquals("Trip closed", big.extras.getString(Notification.EXTRA_TITLE_BIG));
        assertEquals("Fare 420", big.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
    }
}
