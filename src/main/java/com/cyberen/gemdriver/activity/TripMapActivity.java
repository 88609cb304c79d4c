/*
 * Base for the accepted-trip and running-trip screens. A subclass binds its views and calls
 * showTrip once in onCreate. showTrip creates mMapView, which every lifecycle override then
 * forwards to, so that call cannot be skipped. The map (onMapReady) and the route
 * (onDirectionFinderTwoSuccess) arrive by separate asynchronous callbacks in either order. Each
 * stores its result and calls drawRoute, which draws only once both are present. Cancelling flows
 * showCancelDialog, then cancelTrip, then clearTripPrefs and a return to RideOneCabsMainTab.
 */
package com.cyberen.gemdriver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.RideOneCabsMainTab;
import com.cyberen.gemdriver.font.FontTextView;
import com.cyberen.gemdriver.jakson.TripCancelRequest;
import com.cyberen.gemdriver.model.DirectionFinderListenerTwo;
import com.cyberen.gemdriver.model.DirectionFinderTwo;
import com.cyberen.gemdriver.model.Route;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.service.ApiInterface;
import com.cyberen.gemdriver.util.PrefUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the two trip screens share: the places, the route from the current position to a point
 * drawn on a play-services MapView, and the cancel with its reason. The views below are bound by
 * each screen's own _ViewBinding. Without Google Play services (as under Robolectric) the map stays
 * blank, while the route request and its callbacks still run.
 */
public abstract class TripMapActivity extends AppCompatActivity implements DirectionFinderListenerTwo, OnMapReadyCallback {

    /**
     * MapView state is saved under this key in onSaveInstanceState and read back in showTrip.
     */
    private static final String MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey";

    @BindView(R.id.from)
    FontTextView fromLocation;
    @BindView(R.id.to)
    FontTextView toLocation;
    @BindView(R.id.main_layout_relative)
    RelativeLayout mainLayout;
    @BindView(R.id.map_progress)
    LottieAnimationView mMapProgress;

    /**
     * Created in code by showTrip rather than inflated; null until then.
     */
    MapView mMapView;
    /**
     * Null until onMapReady, which never comes without Google Play services.
     */
    GoogleMap mGoogleMap;
    /**
     * The last routes found, drawn as soon as both they and the map are there.
     */
    List<Route> mRoutes;

    /**
     * Shown in the from/to labels and forwarded by RideOneMapActivity when the trip starts.
     */
    String mStartLocation, mEndLocation;

    /**
     * Shows the places from the extras (or, when an extra is missing, the prefs that accept
     * stored), puts the map into mapLayout and asks for the route to the given extras' point.
     */
    void showTrip(Bundle savedInstanceState, FrameLayout mapLayout, String latExtra, String latPref, String lngExtra, String lngPref) {
        mStartLocation = extraOrPref("start_location", Config.PREF_START_LOCATION);
        mEndLocation = extraOrPref("end_location", Config.PREF_END_LOCATION);
        fromLocation.setText(mStartLocation);
        toLocation.setText(mEndLocation);

        mMapView = new MapView(this);
        // MapView needs onCreate before any other call; it gets its own saved bundle back after
        // recreation, or null on a first create.
        mMapView.onCreate(savedInstanceState == null ? null : savedInstanceState.getBundle(MAP_VIEW_BUNDLE_KEY));
        mapLayout.addView(mMapView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // onMapReady is called later with the map; until then mGoogleMap stays null.
        mMapView.getMapAsync(this);

        LatLng origin = new LatLng(toDouble(PrefUtils.getFromPrefs(this, Config.LATITUDE, "0.0")),
                toDouble(PrefUtils.getFromPrefs(this, Config.LONGITUDE, "0.0")));
        // The extra wins over the pref: extra "12.97" is used even when the pref holds another
        // value; if both are missing, "" becomes 0.0.
        LatLng destination = new LatLng(toDouble(extraOrPref(latExtra, latPref)), toDouble(extraOrPref(lngExtra, lngPref)));
        // If this throws, no route request is made, mRoutes stays null and the map shows no
        // polyline.
        try {
            new DirectionFinderTwo(this, origin, destination).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    String extraOrPref(String extraKey, String prefKey) {
        // getStringExtra returns null only when the extra is absent; an extra set to "" is kept
        // and does not fall back to the pref.
        String value = getIntent().getStringExtra(extraKey);
        return value != null ? value : PrefUtils.getFromPrefs(this, prefKey, "");
    }

    /**
     * An empty or unreadable number counts as 0.
     */
    static double toDouble(String value) {
        try {
            // The value is trimmed, so " 77.59 " gives 77.59. A null value throws
            // NullPointerException and "abc" throws NumberFormatException; both are
            // RuntimeExceptions and give 0.0.
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0.0;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // If the route came first, it is drawn now.
        mGoogleMap = googleMap;
        drawRoute();
    }

    @Override
    public void onDirectionFinderTwoStart() {
        // The progress animation covers the map while the route is fetched; only the success
        // callback hides it again.
        mMapProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDirectionFinderTwoSuccess(List<Route> route) {
        mMapProgress.setVisibility(View.GONE);
        mRoutes = route;
        drawRoute();
    }

    private void drawRoute() {
        // Whichever of the map and the route arrives first returns here; the second arrival draws.
        if (mGoogleMap == null || mRoutes == null) {
            return;
        }
        // Removes earlier polylines so a second draw replaces the route instead of stacking on it.
        mGoogleMap.clear();
        for (Route route : mRoutes) {
            mGoogleMap.addPolyline(new PolylineOptions()
                    .geodesic(true)
                    .color(ContextCompat.getColor(this, R.color.colorPrimary))
                    .width(10)
                    .addAll(route.points));
        }
        // Centres on the first route's start at zoom 15.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mRoutes.get(0).startLocation, 15));
    }

    /**
     * Asks for the reason, then sends the cancel; a cancelled trip goes back to the main screen.
     */
    void showCancelDialog() {
        // 20 dp in pixels; at density 2.0 that is 40 px on the sides and 20 px on top.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        FrameLayout container = new FrameLayout(this);
        container.setPadding(padding, padding / 2, padding, 0);
        final EditText reasonText = new EditText(this);
        reasonText.setHint("Reason");
        reasonText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        container.addView(reasonText);

        new AlertDialog.Builder(this)
                .setTitle("Cancel trip")
                .setMessage("Why is this trip being cancelled?")
                .setView(container)
                .setPositiveButton("CANCEL TRIP", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A reason of only spaces trims to "" and is refused; the dialog has
                        // already closed, so the driver opens it again from the cancel button.
                        String reason = reasonText.getText().toString().trim();
                        if (reason.equals("")) {
                            Snackbar.make(mainLayout, "Please enter the reason for cancelling", Snackbar.LENGTH_LONG).show();
                        } else {
                            cancelTrip(reason);
                        }
                    }
                })
                .setNegativeButton("BACK", null)
                .show();
    }

    private void cancelTrip(String reason) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Taxi id, booking id and the typed reason; missing prefs go out as "".
        Call<ResponseBody> call = apiService.tripCancel(new TripCancelRequest(
                PrefUtils.getFromPrefs(this, Config.PREF_TAXIID, ""),
                PrefUtils.getFromPrefs(this, Config.PREF_BOOKID, ""),
                reason));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The body is never read, so it is closed at once to release the connection.
                if (response.body() != null) {
                    response.body().close();
                }
                // Any 2xx answer counts as cancelled; the body's content is not checked.
                if (response.isSuccessful()) {
                    clearTripPrefs();
                    // Opens a new main screen and finishes this one, so back cannot return to the
                    // cancelled trip.
                    startActivity(new Intent(TripMapActivity.this, RideOneCabsMainTab.class));
                    finish();
                } else {
                    Snackbar.make(mainLayout, "Unable to cancel the trip, please try again", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Log.e("API Call Failed", t.toString());
                Snackbar.make(mainLayout, "Connectivity problem please try again later", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The trip is over: the keys TotalDialogFragment empties after a trip end.
     */
    private void clearTripPrefs() {
        PrefUtils.saveToPrefs(this, Config.PREF_LATITUDE_UPDATE, "");
        PrefUtils.saveToPrefs(this, Config.PREF_LONGITUDE_UPDATE, "");
        PrefUtils.saveToPrefs(this, Config.PREF_UPDATE_LOCATION, "");
        PrefUtils.saveToPrefs(this, Config.PREF_TOATL_KM, "");
        PrefUtils.saveToPrefs(this, Config.PREF_LATITUDE_START, "");
        PrefUtils.saveToPrefs(this, Config.PREF_LONGITUDE_START, "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // MapView has to receive each activity lifecycle call to manage its map and its resources.
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused and stopped before super, mirroring start and resume, which run after
        // super.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mMapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets the MapView free map memory when the system runs low.
        mMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView writes into a bundle of its own, nested under the key, so its keys do not
        // mix with the activity's.
        Bundle mapViewBundle = new Bundle();
        mMapView.onSaveInstanceState(mapViewBundle);
        outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewBundle);
    }
}
