package com.cyberen.gemdriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.cyberen.gemdriver.activity.LogoutCrmActivity;
import com.cyberen.gemdriver.activity.ProfileActivity;
import com.cyberen.gemdriver.activity.SyncCrmActivity;
import com.cyberen.gemdriver.activity.UserActiveActivity;
import com.cyberen.gemdriver.activity.ValidityActivity;
import com.cyberen.gemdriver.adapter.FragmentAdapter;
import com.cyberen.gemdriver.jakson.BookingDetails;
import com.cyberen.gemdriver.jakson.TripExistPojo;
import com.cyberen.gemdriver.jakson.UserActiveStatusPojo;
import com.cyberen.gemdriver.service.GlobalBus;
import com.cyberen.gemdriver.service.LocationUpdateServices;
import com.cyberen.gemdriver.service.RejectionCountSyncService;
import com.cyberen.gemdriver.service.SyncServiceLocation;
import com.cyberen.gemdriver.service.TripExistSyncService;
import com.cyberen.gemdriver.service.UserActiveSyncService;
import com.cyberen.gemdriver.util.PrefUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Response;

/**
 * Main screen after login: the upcoming, history and share tabs, and the online/offline switch in
 * the options menu. It starts the polling services and, while it is on screen, follows their
 * results: a running trip opens SyncCrmActivity, an inactive or logged-out driver is sent to the
 * matching screen, and an expired validity opens ValidityActivity.
 */
public class RideOneCabsMainTab extends AppCompatActivity {

    private static final String TAG = "RideOneCabsMainTab";

    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentAdapter adapter;
    SwitchCompat switchCompat;

    /**
     * Set once another screen has been opened from a poll result, so the polls that arrive before
     * this screen stops do not open it a second time.
     */
    boolean isRedirected = false;

    /**
     * RejectionCountSyncService sends "bcNewMessage" after storing "validity_date".
     */
    private BroadcastReceiver mValidityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isValidityExpired()) {
                openAndFinish(new Intent(RideOneCabsMainTab.this, ValidityActivity.class));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);

        // The notification of UpcomingSyncServices opens this screen with "message"="incoming";
        // UpcomingJobFragment reads it back from the "message" pref.
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            PrefUtils.saveToPrefs(this, "message", message);
        }

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);

        tabLayout.addTab(tabLayout.newTab().setText("UPCOMING"));
        tabLayout.addTab(tabLayout.newTab().setText("HISTORY"));
        tabLayout.addTab(tabLayout.newTab().setText("SHARE"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        adapter = new FragmentAdapter(getSupportFragmentManager(), 3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // Polling services that nothing else starts; each re-arms its own alarm.
        startService(new Intent(this, TripExistSyncService.class));
        startService(new Intent(this, UserActiveSyncService.class));
        startService(new Intent(this, RejectionCountSyncService.class));
        startService(new Intent(this, SyncServiceLocation.class));
        startService(new Intent(this, LocationUpdateServices.class));

        registerReceiver(mValidityReceiver, new IntentFilter("bcNewMessage"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        GlobalBus.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GlobalBus.getBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mValidityReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.toggleservice);
        switchCompat = (SwitchCompat) MenuItemCompat.getActionView(item);
        // Checked state first, listener after, so showing the menu stores nothing.
        if (PrefUtils.getFromPrefs(this, "online_status", "online").equals("online")) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // RideOneDriverSyncAdapter sends this status to the server on its next run.
                if (isChecked) {
                    PrefUtils.saveToPrefs(RideOneCabsMainTab.this, "online_status", "online");
                } else {
                    PrefUtils.saveToPrefs(RideOneCabsMainTab.this, "online_status", "offline");
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.profile) {
            startActivity(new Intent(this, ProfileActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * TripExistSyncService posts the whole Response&lt;TripExistPojo&gt; when a trip exists for
     * this taxi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTripExist(Response response) {
        if (!(response.body() instanceof TripExistPojo)) {
            return;
        }
        BookingDetails booking = ((TripExistPojo) response.body()).getBookingDetails();
        if (booking == null) {
            return;
        }
        // Read by RideOneMapActivity's CALL and START TRIP, as the accept of UpcomingJobAdapter stores them.
        PrefUtils.saveToPrefs(this, Config.ISCUSTOMER_MOBILE, booking.getMobile());
        PrefUtils.saveToPrefs(this, Config.PREF_TOPLACE_LATITUDE, booking.getToLat());
        PrefUtils.saveToPrefs(this, Config.PREF_TOPLACE_LONGITUDE, booking.getToLng());
        Intent intent = new Intent(this, SyncCrmActivity.class);
        intent.putExtra("trip_status", booking.getTripStatus());
        intent.putExtra("to_place_lat", booking.getToLat());
        intent.putExtra("to_place_lng", booking.getToLng());
        intent.putExtra("from_place_lat", booking.getFromLat());
        intent.putExtra("from_place_lng", booking.getFromLng());
        intent.putExtra("start_location", booking.getFromPlace());
        intent.putExtra("end_location", booking.getToPlace());
        openAndFinish(intent);
    }

    /**
     * UserActiveSyncService posts the List&lt;UserActiveStatusPojo&gt; when the driver is not
     * active, or is active with running status "leave".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserActive(List list) {
        if (list.isEmpty() || !(list.get(0) instanceof UserActiveStatusPojo)) {
            return;
        }
        UserActiveStatusPojo status = (UserActiveStatusPojo) list.get(0);
        if (!"active".equals(status.getUserStatus())) {
            openAndFinish(new Intent(this, UserActiveActivity.class));
        } else if ("leave".equals(status.getRunningStatus())) {
            openAndFinish(new Intent(this, LogoutCrmActivity.class));
        }
    }

    /**
     * "validity_date" is "yyyy-MM-dd"; an empty or unreadable date never counts as expired.
     */
    boolean isValidityExpired() {
        String validity = PrefUtils.getFromPrefs(this, "validity_date", "");
        if (validity == null || validity.trim().equals("")) {
            return false;
        }
        try {
            LocalDate validTill = LocalDate.parse(validity.trim(), DateTimeFormat.forPattern("yyyy-MM-dd"));
            return validTill.isBefore(new LocalDate());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Unreadable validity_date: " + validity);
            return false;
        }
    }

    private void openAndFinish(Intent intent) {
        if (isRedirected || isFinishing()) {
            return;
        }
        isRedirected = true;
        startActivity(intent);
        finish();
    }
}
