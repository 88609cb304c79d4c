/*
 * Tells the driver the result of a trip status change carried by the launching intent and, on tap,
 * routes to the screen that matches that status. While the screen is open it also collects device
 * location in two ways: a Locator lookup started once in onCreate, and a fused-location client
 * that connects in onResume and disconnects in onPause and may ask for periodic updates. Both
 * paths write the latest coordinates, speed and time to shared preferences under the same keys,
 * plus a start point while no location_data value is stored. The trip extras read in onCreate are
 * passed on in onPageReDirect.
 */
package com.cyberen.gemdriver.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.RideOneCabsMainTab;
import com.cyberen.gemdriver.font.FontTextView;
import com.cyberen.gemdriver.service.Locator;
import com.cyberen.gemdriver.util.AudioPlay;
import com.cyberen.gemdriver.util.Connectivity;
import com.cyberen.gemdriver.util.PrefUtils;

public class SyncCrmActivity extends AppCompatActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    //Location Constants
    private static final long TWO_MIN = 1000 * 60 * 2;
    /**
     * Oldest age, in milliseconds, accepted for a cached fused fix when the client connects:
     * 300000 ms.
     */
    private static final long FIVE_MIN = 1000 * 60 * 5;
    /**
     * Requested interval between fused updates: 60000 ms.
     */
    private static final long POLLING_FREQ = 1000 * 60;
    /**
     * Updates are not delivered closer together than 30000 ms, even when other apps ask for faster
     * fixes.
     */
    private static final long FASTEST_UPDATE_FREQ = 1000 * 30;
    private static final float MIN_ACCURACY = 25.0f;
    /**
     * Largest accuracy radius, in meters, a cached fix may report and still be used: 500 m.
     */
    private static final float MIN_LAST_READ_ACCURACY = 500.0f;
    private static final long ONE_MIN = 1000 * 60*1;

    /**
     * Most accurate fix seen since the client connected; onConnected sets it from the cached fix
     * or null, and onLocationChanged replaces it only with a more accurate one.
     */
    private Location mBestReading;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * Request code shared by the resolution flow and the error dialog, so onActivityResult can
     * recognise their results.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1001;

    public Context context;

    Locator locator;

    @BindView(R.id.page_redirect)
    FontTextView mPageDirect;

    @BindView(R.id.sync_screen)
    FontTextView mSyncScreen;

    /**
     * Read from the trip_status extra. The code handles cancelled, allotted, running and closed;
     * any other value leaves both texts unchanged and makes onPageReDirect do nothing.
     */
    String mTripStatus;
    /**
     * Copied from the intent extras in onCreate and only passed on to the next screen in
     * onPageReDirect.
     */
    String mToPlaceLat, mToPlaceLng, mFromPlaceLat, mFromPlaceLng,mStartLocation,mEndLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_crm);
        ButterKnife.bind(this);

        //Stop Audio
        AudioPlay.stopAudio();

        context = this;

        // servicesAvailable already shows Play services' own dialog when one exists; the toast is
        // shown in addition, and setup goes on either way.
        if (!servicesAvailable()) {
            Toast.makeText(this, "Location Services are unavailable!..", Toast.LENGTH_SHORT).show();
        }

        // Create the LocationRequest object
        mLocationRequest = LocationRequest.create();
        // Use high accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the update interval to 60 seconds
        mLocationRequest.setInterval(POLLING_FREQ);
        // Set the fastest update interval to 30 seconds
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_FREQ);

        // The client is only built here; it connects in onResume, after which onConnected or
        // onConnectionFailed is called.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        //Location Service Step One
        locator = new Locator(this);

        // With a network connection the Locator tries network first and then GPS; without one it
        // uses GPS alone. Both listeners store the same preference keys.
        if (Connectivity.isConnected(SyncCrmActivity.this)) {

            locator.getLocationMapStart(Locator.Method.NETWORK_THEN_GPS, new Locator.Listener() {
                @Override
                public void onLocationFound(Location location) {

                    // Each fix overwrites the four values as strings, for example a latitude of
                    // 12.97 is stored as "12.97".
                    PrefUtils.saveToPrefs(SyncCrmActivity.this, "latitude", String.valueOf(location.getLatitude()));
                    PrefUtils.saveToPrefs(SyncCrmActivity.this, "longitude", String.valueOf(location.getLongitude()));
                    PrefUtils.saveToPrefs(SyncCrmActivity.this, "speed", String.valueOf(location.getSpeed()));
                    PrefUtils.saveToPrefs(SyncCrmActivity.this, "time", String.valueOf(location.getTime()));

                    // The start point is rewritten on every fix for as long as location_data is
                    // empty or absent, and stops changing once it holds a non-empty value.
                    if (PrefUtils.getFromPrefs(context, "location_data", "").equals("")) {
                        PrefUtils.saveToPrefs(context, "latitude_start", String.valueOf(location.getLatitude()));
                        PrefUtils.saveToPrefs(context, "longitude_start", String.valueOf(location.getLongitude()));
                    }

                    System.out.println("distanceL:" + PrefUtils.getFromPrefs(context, "latitude", "0.0"));
                    System.out.println("distanceL:" + PrefUtils.getFromPrefs(context, "longitude", ""));
                    System.out.println("distanceL:" + PrefUtils.getFromPrefs(context, "latitude_start", ""));
                    System.out.println("distanceL:" + PrefUtils.getFromPrefs(context, "longitude_start", ""));
                }

                // A failed lookup leaves all stored location preferences unchanged.
                @Override
                public void onLocationNotFound() {

                }
            });

        } else {
            // GPS-only branch, used when Connectivity reports no connection; its listener writes
            // exactly the same keys as the one above.
            locator.getLocationMapStart(Locator.Method.GPS, new Locator.Listener() {
                @Override
                public void onLocationFound(Location location) {

                    PrefUtils.saveToPrefs(SyncCrmActivity.this, "latitude", String.valueOf(location.getLatitude()));
                    PrefUtils.saveToPrefs(SyncCrmActivity.this, "longitude", String.valueOf(location.getLongitude()));
                    PrefUtils.saveToPrefs(SyncCrmActivity.this, "speed", String.valueOf(location.getSpeed()));
                    PrefUtils.saveToPrefs(SyncCrmActivity.this, "time", String.valueOf(location.getTime()));

                    if (PrefUtils.getFromPrefs(context, "location_data", "").equals("")) {
                        PrefUtils.saveToPrefs(context, "latitude_start", String.valueOf(location.getLatitude()));
                        PrefUtils.saveToPrefs(context, "longitude_start", String.valueOf(location.getLongitude()));
                    }

                    System.out.println("distanceL:" + PrefUtils.getFromPrefs(context, "latitude", "0.0"));
                    System.out.println("distanceL:" + PrefUtils.getFromPrefs(context, "longitude", ""));
                    System.out.println("distanceL:" + PrefUtils.getFromPrefs(context, "latitude_start", ""));
                    System.out.println("distanceL:" + PrefUtils.getFromPrefs(context, "longitude_start", ""));
                }

                @Override
                public void onLocationNotFound() {

                }
            });

        }

        // The status is compared below without a null check, so the trip_status extra must be
        // present.
        mTripStatus = getIntent().getStringExtra("trip_status");

        if (mTripStatus.equals("cancelled")) {
            mSyncScreen.setText("Your trip has been Cancelled.");
            mPageDirect.setText("Click here to go to upcoming trips");
        } else if (mTripStatus.equals("allotted")) {
            mSyncScreen.setText("Your trip has been accepted.");
            mPageDirect.setText("Click here to view Start trip information");
        } else if (mTripStatus.equals("running")) {
            mSyncScreen.setText("Your trip has been started.");
            mPageDirect.setText("Click here to view Running trip information");
        }

        // Written as a separate if, but the statuses are distinct strings, so it acts as a fourth
        // branch of the chain above.
        if (mTripStatus.equals("closed")) {
            mSyncScreen.setText("Your trip has been Closed.");
            mPageDirect.setText("Click here to go to upcoming trips");
        }

        // getExtras() cannot be null here, because the trip_status read above already needed it; a
        // missing key just yields null, which is passed on unchanged.
        mToPlaceLat = getIntent().getExtras().getString("to_place_lat");
        mToPlaceLng = getIntent().getExtras().getString("to_place_lng");
        mFromPlaceLat = getIntent().getExtras().getString("from_place_lat");
        mFromPlaceLng = getIntent().getExtras().getString("from_place_lng");

        mStartLocation = getIntent().getExtras().getString("start_location");
        mEndLocation = getIntent().getExtras().getString("end_location");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Keep the latest intent
        setIntent(intent);
    }

    @OnClick(R.id.page_redirect)
    public void onPageReDirect() {

        // cancelled and closed both go back to the main tab screen; allotted opens the start-trip
        // map with the pickup point; running opens the waiting map with the drop point. Each
        // branch that navigates calls finish so Back does not return here.
        if (mTripStatus.equals("cancelled") || mTripStatus.equals("closed")) {
            Intent intent = new Intent(this, RideOneCabsMainTab.class);
            startActivity(intent);
            finish();
        } else if (mTripStatus.equals("allotted")) {

            System.out.println("StartL"+ mFromPlaceLat);
            System.out.println("StartE"+ mFromPlaceLng);
            System.out.println("StartFL"+mStartLocation);
            System.out.println("StartFL"+mEndLocation);

            Intent intent = new Intent(this, RideOneMapActivity.class);
            // The outgoing extra keys differ from the incoming ones, for example from_place_lat is
            // sent as fromplace_latitude.
            intent.putExtra("fromplace_latitude", mFromPlaceLat);
            intent.putExtra("fromplace_longitude", mFromPlaceLng);
            intent.putExtra("start_location", mStartLocation);
            intent.putExtra("end_location", mEndLocation);
            startActivity(intent);
            finish();
        } else if (mTripStatus.equals("running")) {
            Intent intent = new Intent(this, RideOneMapWaitingActivity.class);
            intent.putExtra("to_place_latitude", mToPlaceLat);
            intent.putExtra("to_place_longitude", mToPlaceLng);
            intent.putExtra("start_location", mStartLocation);
            intent.putExtra("end_location", mEndLocation);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connecting on every resume pairs with the disconnect in onPause; onConnected follows
        // once the connection is up.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disconnect the client if it exists and is connected
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * When a resolution exists its activity is launched with REQUEST_RESOLVE_ERROR, and
     * onActivityResult reconnects on success; otherwise the error code is logged and shown in Play
     * services' error dialog.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Check whether Google Play services can resolve the error
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
                // Thrown if Google Play services canceled the original PendingIntent
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("Connection Failed:",
                    connectionResult.getErrorCode() + " "
                            + connectionResult.toString());
            showErrorDialog(connectionResult.getErrorCode());
        }
    }

    @Override
    public void onConnected(Bundle dataBundle) {
        //Check if Google Play Services is Available
        if (servicesAvailable()) {
            //Get Best Last Location
            mBestReading = bestLastKnownLocation(
                    MIN_LAST_READ_ACCURACY, FIVE_MIN);
            // Updates are requested only when the cached fix is missing, coarser than 500 m or
            // older than two minutes. For example, a 20 m fix three minutes old passes the
            // five-minute limit in bestLastKnownLocation but still triggers updates here.
            if (null == mBestReading
                    || mBestReading.getAccuracy() > MIN_LAST_READ_ACCURACY
                    || mBestReading.getTime() < System.currentTimeMillis()
                    - TWO_MIN) {
                // Request location updates when permission is granted
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Fixes then arrive in onLocationChanged at the intervals set in onCreate.
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                }
            }
        }
    }


    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * A fix replaces the best reading and is written to preferences only if there is none yet or
     * its accuracy radius is smaller; with a 30 m best, a 50 m fix is ignored and a 10 m fix
     * stored. The age of the fix is not compared.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Determine whether new location is better than current best
        // estimate
        if (null == mBestReading
                || location.getAccuracy() < mBestReading.getAccuracy()) {
            // Update best estimate
            mBestReading = location;

            PrefUtils.saveToPrefs(SyncCrmActivity.this, "latitude", String.valueOf(location.getLatitude()));
            PrefUtils.saveToPrefs(SyncCrmActivity.this, "longitude", String.valueOf(location.getLongitude()));
            PrefUtils.saveToPrefs(SyncCrmActivity.this, "speed", String.valueOf(location.getSpeed()));
            PrefUtils.saveToPrefs(SyncCrmActivity.this, "time", String.valueOf(location.getTime()));

            // Same start-point rule as in the Locator listeners: written only while location_data
            // is empty or absent.
            if (PrefUtils.getFromPrefs(context, "location_data", "").equals("")) {
                PrefUtils.saveToPrefs(context, "latitude_start", String.valueOf(location.getLatitude()));
                PrefUtils.saveToPrefs(context, "longitude_start", String.valueOf(location.getLongitude()));
            }
        }
    }

    /**
     * Returns the last known fused location if it meets {@code minAccuracy}
     * and is no older than {@code minTime} ms, otherwise null.
     */
    private Location bestLastKnownLocation(float minAccuracy, long minTime) {
        // Starting accuracy at MAX_VALUE and time at MIN_VALUE makes the final test return null
        // when permission is missing or no cached fix exists, since MAX_VALUE is larger than any
        // minAccuracy.
        Location bestResult = null;
        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;

        // Get the last known location from the fused provider
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Location mCurrentLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);

            if (mCurrentLocation != null) {
                float accuracy = mCurrentLocation.getAccuracy();
                long time = mCurrentLocation.getTime();

                // There is only one candidate, so this passes for any finite accuracy and the
                // cached fix becomes the result.
                if (accuracy < bestAccuracy) {
                    bestResult = mCurrentLocation;
                    bestAccuracy = accuracy;
                    bestTime = time;
                }
            }
        }
        // Return best reading or null
        if (bestAccuracy > minAccuracy || bestTime < System.currentTimeMillis() - minTime) {
            // Reached when the fix is too coarse or older than minTime; with 500 m and five
            // minutes, either a 600 m fix or a fix six minutes old gives null.
            return null;
        } else {
            return bestResult;
        }
    }

    /**
     * The dialog reports its outcome to onActivityResult under REQUEST_RESOLVE_ERROR; nothing is
     * shown when Play services returns no dialog for the code.
     */
    private void showErrorDialog(int errorCode) {
        // Get the error dialog from Google Play services
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode,
                this, REQUEST_RESOLVE_ERROR);

        // If Google Play services can provide an error dialog
        if (errorDialog != null) {
            // Show the error dialog
            errorDialog.show();
        }
    }

    /**
     * Only a successful resolution leads to a reconnect, and only if the client is neither
     * connecting nor connected, so connect is not called twice; other request codes and results
     * are ignored.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent intent) {
        // Decide what to do based on the original request code
        switch (requestCode) {
            case REQUEST_RESOLVE_ERROR:
                // If the result code is -1 then start the request for location
                if (resultCode == Activity.RESULT_OK) {
                    if (!mGoogleApiClient.isConnecting() &&
                            !mGoogleApiClient.isConnected()) {
                        mGoogleApiClient.connect();
                    }
                }
        }
    }

    //Check Availability
    private boolean servicesAvailable() {
        // Any result other than SUCCESS shows Play services' dialog when one exists, using request
        // code 0, which onActivityResult does not act on.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        } else {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0);
            if (errorDialog != null) {
                errorDialog.show();
            }
            return false;
        }
    }

}
