/*
 * Checks that once a signed-in driver's stored status is offline, initializing the sync adapter
 * makes that driver's server record read offline.
 */
package com.cyberen.gemdriver.sync;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.util.PrefUtils;

import org.junit.Test;

public class RideOneDriverSyncAdapterTest extends AppTestBase {

    @Test
    public void storedOnlineStatusReachesServer() {
        signIn("anand");
        PrefUtils.saveToPrefs(app, "online_status", "offline");
        RideOneDriverSyncAdapter.initializeSyncAdapter(app);
        await(() -> "offline".equals(server.driver("anand").get("online_status")));
    }
}
