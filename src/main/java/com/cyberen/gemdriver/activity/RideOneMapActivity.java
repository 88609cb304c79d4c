/*
 * Screen for an accepted trip that has not started yet. TripMapActivity supplies the place labels,
 * the map with its route and the cancel dialog; onCreate binds this layout and then calls showTrip
 * with the pickup keys. Calling the customer is a server request for a number, followed by a local
 * dial. Starting the trip sends the current position, and on "success" resets the distance prefs
 * and hands over to RideOneMapWaitingActivity.
 */
package com.cyberen.gemdriver.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.jakson.CallNumberRequest;
import com.cyberen.gemdriver.jakson.CallStatusPojo;
import com.cyberen.gemdriver.jakson.TripStartPojo;
import com.cyberen.gemdriver.jakson.TripStartRequest;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.service.ApiInterface;
import com.cyberen.gemdriver.util.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Accepted trip: shows the pickup and drop places and the route from the current position to the
 * pickup. From here the driver calls the customer, cancels the trip or starts it.
 */
public class RideOneMapActivity extends TripMapActivity {

    @BindView(R.id.start_trip)
    Button mStartTrip;
    @BindView(R.id.start_trip_layout)
    LinearLayout mStartTripLayout;
    /**
     * The frame showTrip fills with the MapView it creates.
     */
    @BindView(R.id.framelayout)
    FrameLayout mMapLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_one_map);
        // Binding must come before showTrip, which sets text on fromLocation and toLocation, bound
        // by this same call.
        ButterKnife.bind(this);

        // Sent by SyncCrmActivity ("allotted") and by the accept of UpcomingJobAdapter, which also
        // stores the same values in prefs.
        showTrip(savedInstanceState, mMapLayout, "fromplace_latitude", Config.PREF_FROMPLACE_LATITUDE,
                "fromplace_longitude", Config.PREF_FROMPLACE_LONGITUDE);
    }

    /**
     * Asks the server for the number to dial between the driver and the customer, then dials it.
     */
    @OnClick(R.id.call)
    public void onCall() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Pairs the driver's mobile with the customer's mobile stored by onTripExist or by accept;
        // a missing pref is sent as "".
        Call<CallStatusPojo> call = apiService.sSendCallNumber(new CallNumberRequest(
                PrefUtils.getFromPrefs(this, Config.DRIVER_MOBILE, ""),
                PrefUtils.getFromPrefs(this, Config.ISCUSTOMER_MOBILE, "")));
        call.enqueue(new Callback<CallStatusPojo>() {
            @Override
            public void onResponse(Call<CallStatusPojo> call, Response<CallStatusPojo> response) {
                CallStatusPojo body = response.body();
                // A missing body, a null number or a blank number all count as failure; the number
                // is trimmed, so " 98450 " dials "98450".
                if (body != null && body.getNumber() != null && !body.getNumber().trim().equals("")) {
                    dial(body.getNumber().trim());
                } else {
                    Snackbar.make(mainLayout, "Unable to connect the call, please try again", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CallStatusPojo> call, Throwable t) {
                t.printStackTrace();
                Log.e("API Call Failed", t.toString());
                Snackbar.make(mainLayout, "Connectivity problem please try again later", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * CALL_PHONE is asked for at login; without it the dialer opens with the number filled in.
     */
    private void dial(String number) {
        Intent intent;
        // ACTION_CALL without CALL_PHONE granted throws SecurityException, so the check chooses
        // ACTION_DIAL, which needs no permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        }
        startActivity(intent);
    }

    @OnClick(R.id.cancel_trip)
    public void onTripCancel() {
        // The dialog and the cancel request live in TripMapActivity, shared with the running-trip
        // screen.
        showCancelDialog();
    }

    /**
     * A "success" answer opens RideOneMapWaitingActivity with the drop stored at accept.
     */
    @OnClick(R.id.start_trip)
    public void onStartTrip() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Taxi id, booking id and the current position from prefs; a position never stored goes
        // out as the string "0.0".
        Call<TripStartPojo> call = apiService.tripStart(new TripStartRequest(
                PrefUtils.getFromPrefs(this, Config.PREF_TAXIID, ""),
                PrefUtils.getFromPrefs(this, Config.PREF_BOOKID, ""),
                PrefUtils.getFromPrefs(this, Config.LATITUDE, "0.0"),
                PrefUtils.getFromPrefs(this, Config.LONGITUDE, "0.0")));
        call.enqueue(new Callback<TripStartPojo>() {
            @Override
            public void onResponse(Call<TripStartPojo> call, Response<TripStartPojo> response) {
                // Only the exact status "success" starts the trip; a null status, any other
                // string, or a non-2xx reply (null body) shows the snackbar and keeps this screen.
                if (response.body() != null && "success".equals(response.body().getStatus())) {
                    // The flag is stored as the string "true", not a boolean.
                    PrefUtils.saveToPrefs(RideOneMapActivity.this, Config.IS_START, "true");
                    // The distance of this trip is counted from here.
                    PrefUtils.saveToPrefs(RideOneMapActivity.this, Config.PREF_TOATL_KM, "");
                    // Emptying the previous fix makes recordDistance in RideOneMapWaitingActivity
                    // skip its first fix and only keep it, so no leg from an older point is added
                    // to total_km.
                    PrefUtils.saveToPrefs(RideOneMapActivity.this, Config.PREF_LATITUDE_UPDATE, "");
                    PrefUtils.saveToPrefs(RideOneMapActivity.this, Config.PREF_LONGITUDE_UPDATE, "");

                    Intent intent = new Intent(RideOneMapActivity.this, RideOneMapWaitingActivity.class);
                    // Drop point from the prefs stored at accept or by onTripExist; the waiting
                    // screen's showTrip uses these extras as its route destination.
                    intent.putExtra("to_place_latitude", PrefUtils.getFromPrefs(RideOneMapActivity.this, Config.PREF_TOPLACE_LATITUDE, ""));
                    intent.putExtra("to_place_longitude", PrefUtils.getFromPrefs(RideOneMapActivity.this, Config.PREF_TOPLACE_LONGITUDE, ""));
                    // Both set by showTrip from extras or prefs, so the next screen shows the same
                    // places.
                    intent.putExtra("start_location", mStartLocation);
                    intent.putExtra("end_location", mEndLocation);
                    startActivity(intent);
                    // Finishing stops back navigation from the running trip landing on this
                    // pre-start screen.
                    finish();
                } else {
                    Snackbar.make(mainLayout, "Unable to start the trip, please try again", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<TripStartPojo> call, Throwable t) {
                // Network or conversion failure; nothing is stored and the driver can tap START
                // again.
                t.printStackTrace();
                Log.e("API Call Failed", t.toString());
                Snackbar.make(mainLayout, "Connectivity problem please try again later", Snackbar.LENGTH_LONG).show();
            }
        });
    }
}
