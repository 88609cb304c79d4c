/*
 * Stand-in for Firebase's FirebaseInstanceIdService, written for this project. The push host is
 * the device's, so this is a plain stand-in: when the service is started (as the host starts it
 * for a new token) it tells the app through onTokenRefresh, then stops.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseInstanceId.init(this);
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
