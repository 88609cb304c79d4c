package com.cyberen.gemdriver.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.fragment.TotalDialogFragment;
import com.cyberen.gemdriver.service.Locator;
import com.cyberen.gemdriver.util.Connectivity;
import com.cyberen.gemdriver.util.PrefUtils;

/**
 * Running trip: shows the pickup and drop places and the route from the current position to the
 * drop, and records the distance driven into "total_km" (kilometres) for TotalDialogFragment. The
 * driver cancels the trip or ends it, which opens the fare dialog.
 */
public class RideOneMapWaitingActivity extends TripMapActivity {

    @BindView(R.id.waiting_layout)
    LinearLayout mWaitingLayout;
    @BindView(R.id.waiting_trip_cancel)
    Button mWaitingTripCancel;
    @BindView(R.id.end_trip)
    Button tripEnd;
    @BindView(R.id.framedatalayout)
    FrameLayout mMapDataLayout;

    /**
     * Records the distance while this screen lives.
     */
    Locator locator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_one_map_waiting);
        ButterKnife.bind(this);

        // Sent by SyncCrmActivity ("running") and by the start of RideOneMapActivity.
        showTrip(savedInstanceState, mMapDataLayout, "to_place_latitude", Config.PREF_TOPLACE_LATITUDE,
                "to_place_longitude", Config.PREF_TOPLACE_LONGITUDE);
        startDistanceRecording();
    }

    /**
     * With a connection the locator tries network first, then GPS; offline it uses GPS only.
     */
    private void startDistanceRecording() {
        locator = new Locator(this);
        Locator.Method method = Connectivity.isConnected(this)
                ? Locator.Method.NETWORK_THEN_GPS : Locator.Method.GPS;
        locator.getLocationMapStart(method, new Locator.Listener() {
            @Override
            public void onLocationFound(Location location) {
                recordDistance(location);
            }

            @Override
            public void onLocationNotFound() {

            }
        });
    }

    /**
     * Adds the distance from the previous fix ("latitude_update"/"longitude_update"; empty means
     * none yet, e.g. right after TotalDialogFragment opened) to "total_km", keeps this fix as the
     * previous one, and sets "location_data" so SyncCrmActivity keeps the start point.
     */
    void recordDistance(Location location) {
        String prevLat = PrefUtils.getFromPrefs(this, Config.PREF_LATITUDE_UPDATE, "");
        String prevLng = PrefUtils.getFromPrefs(this, Config.PREF_LONGITUDE_UPDATE, "");
        if (!prevLat.equals("")) {
            double meters = locator.distanceBetweenTwoPoint(Double.parseDouble(prevLat), Double.parseDouble(prevLng),
                    location.getLatitude(), location.getLongitude());
            double totalKm = toDouble(PrefUtils.getFromPrefs(this, Config.PREF_TOATL_KM, "")) + meters / 1000d;
            PrefUtils.saveToPrefs(this, Config.PREF_TOATL_KM, String.valueOf(totalKm));
        }
        PrefUtils.saveToPrefs(this, Config.PREF_LATITUDE_UPDATE, String.valueOf(location.getLatitude()));
        PrefUtils.saveToPrefs(this, Config.PREF_LONGITUDE_UPDATE, String.valueOf(location.getLongitude()));
        PrefUtils.saveToPrefs(this, Config.PREF_UPDATE_LOCATION, "true");
    }

    @OnClick(R.id.waiting_trip_cancel)
    public void onWaitingTripCancel() {
        showCancelDialog();
    }

    /**
     * The fare dialog reads "total_km", sends the trip end and goes back to the main screen.
     */
    @OnClick(R.id.end_trip)
    public void endTripClick() {
        new TotalDialogFragment().show(getSupportFragmentManager(), "total");
    }

    @Override
    protected void onDestroy() {
        locator.cancel();
        super.onDestroy();
    }
}
