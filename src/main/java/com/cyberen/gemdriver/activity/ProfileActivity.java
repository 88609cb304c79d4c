/*
 * Shows the driver's profile in two steps. onCreate binds the views, hides the action bar and
 * fills name and mobile from prefs at once. getDriverProfile then sends one asynchronous request
 * keyed by taxi id and user id. Its callback either overwrites the labels with the server's fields
 * or leaves the stored values and shows a snackbar. Nothing is retried; leaving and reopening the
 * screen sends a new request.
 */
package com.cyberen.gemdriver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontTextView;
import com.cyberen.gemdriver.jakson.DriverProfilePojo;
import com.cyberen.gemdriver.jakson.DriverProfileRequest;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.service.ApiInterface;
import com.cyberen.gemdriver.util.PrefUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The driver's profile as the server has it: name, mobile, vehicle, registration and model. The
 * name and mobile stored at login show until the answer comes.
 */
public class ProfileActivity extends AppCompatActivity {

    @BindView(R.id.appCompatImageView)
    CircleImageView driver_profile;
    @BindView(R.id.profile_picimage)
    FloatingActionButton picimage;
    @BindView(R.id.driver_name)
    FontTextView mDriverName;
    @BindView(R.id.mobile_text)
    FontTextView mMobileNumber;
    @BindView(R.id.vehicle_id)
    FontTextView mVehicleId;
    @BindView(R.id.registration_id)
    FontTextView mRegistrationId;
    @BindView(R.id.model)
    FontTextView model;
    @BindView(R.id.back)
    AppCompatImageView back;
    @BindView(R.id.main_view)
    LinearLayout mMainView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Must follow setContentView, since bind looks the ids up in the inflated layout; if it
        // runs earlier, the setText calls below throw NullPointerException.
        ButterKnife.bind(this);
        // The layout has its own header with a back button.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // With nothing stored, the "" default leaves the label empty until the server answers.
        mDriverName.setText(PrefUtils.getFromPrefs(this, Config.DRIVER_NAME, ""));
        mMobileNumber.setText(PrefUtils.getFromPrefs(this, Config.DRIVER_MOBILE, ""));

        getDriverProfile();
    }

    private void getDriverProfile() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Taxi id comes first, then user id; a missing pref is sent as "" and the server's answer
        // decides what happens next.
        Call<DriverProfilePojo> call = apiService.diverProfile(new DriverProfileRequest(
                PrefUtils.getFromPrefs(this, Config.PREF_TAXIID, ""),
                PrefUtils.getFromPrefs(this, Config.PREF_USERID, "")));
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can set views directly.
        call.enqueue(new Callback<DriverProfilePojo>() {
            @Override
            public void onResponse(Call<DriverProfilePojo> call, Response<DriverProfilePojo> response) {
                DriverProfilePojo body = response.body();
                // The body is null for a non-2xx answer or an empty body; the login values then
                // stay on screen.
                if (body != null) {
                    // The server's name and mobile replace the ones read from prefs in onCreate;
                    // the prefs themselves are not updated.
                    mDriverName.setText(body.getDriverName());
                    mMobileNumber.setText(body.getMobile());
                    mVehicleId.setText(body.getVehicleNo());
                    mRegistrationId.setText(body.getRegistrationNo());
                    model.setText(body.getModel());
                } else {
                    Snackbar.make(mMainView, "Unable to load the profile", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DriverProfilePojo> call, Throwable t) {
                // Called for a network error or a body that cannot be converted, never for an HTTP
                // error status.
                t.printStackTrace();
                Log.e("API Call Failed", t.toString());
                Snackbar.make(mMainView, "Connectivity problem please try again later", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        finish();
    }
}
