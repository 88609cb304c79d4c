package com.cyberen.gemdriver.fcm;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.cyberen.gemdriver.service.FirebaseRefreshService;

/*This is a service class that receives any updated tokens*/
public class RideOneFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "RideOneFirebaseIDService";

    /**
     * Runs whenever the instance ID token changes. The new token is saved to shared preferences
     * first, and then the server registration service is started. Nothing here checks the token
     * for null.
     */
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        System.out.println("token:"+refreshedToken);

        //storing the firebase id in shared preference
        storeToken(refreshedToken);


        //starting the service to register firebase id with server
        Intent intent = new Intent(getApplicationContext(), FirebaseRefreshService.class);
        startService(intent);

    }

    //storing token to shared preference
    private void storeToken(String token) {
        SharedPrefManager.getInstance(getApplicationContext()).saveDeviceToken(token);
    }
}
