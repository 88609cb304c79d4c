/*
 * Runs the sign-out flow: on creation it resets the stored reject count, calls the session
 * manager's logoutvalidity, and sends a sign-out request for the stored taxi id. The request runs
 * asynchronously, and its response is not used. Tapping page_redirect hands off to the session
 * manager's logoutUser.
 */
package com.cyberen.gemdriver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontTextView;
import com.cyberen.gemdriver.jakson.SignoutPojo;
import com.cyberen.gemdriver.jakson.SignoutRequest;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.service.ApiInterface;
import com.cyberen.gemdriver.util.PrefUtils;
import com.cyberen.gemdriver.util.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserActiveActivity extends AppCompatActivity {
    public SessionManager session;

    @BindView(R.id.page_redirect)
    FontTextView mPageRedirect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useractive_activity);
        ButterKnife.bind(this);

        //Set Count Zero
        PrefUtils.saveToPrefs(this, "reject_count", "0");

        session = new SessionManager(UserActiveActivity.this);
        session.logoutvalidity(UserActiveActivity.this);

        //Logout User
        onSignout();

    }

    @OnClick(R.id.page_redirect)
    public void onClickData() {
        session.logoutUser(UserActiveActivity.this);
    }

    private void onSignout() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // The request carries the taxi_id preference, or an empty string when none is stored,
        // together with a fixed "0".
        Call<SignoutPojo> call = apiService.signOut(new SignoutRequest(
                PrefUtils.getFromPrefs(UserActiveActivity.this, "taxi_id", ""),
                "0"));
        call.enqueue(new Callback<SignoutPojo>() {
            // One callback instance is passed to every clone, so this counter is shared and counts
            // failures across the whole retry chain.
            int retries = 0;

            @Override
            public void onResponse(Call<SignoutPojo> call, Response<SignoutPojo> response) {

            }

            // Each failure queues a fresh clone of the same call with this callback, up to
            // Config.RETRY_LIMIT times. The response body is ignored.
            @Override
            public void onFailure(Call<SignoutPojo> call, Throwable t) {
                t.printStackTrace();
                // Log error here since request failed
                //Re attempt!
                if (retries++ < Config.RETRY_LIMIT) {
                    // A Retrofit call that has already run cannot be enqueued again, so a clone is
                    // sent. With a limit of N, retries 0 to N-1 pass the test, giving at most N+1
                    // attempts in total.
                    call.clone().enqueue(this);
                }
            }
        });
    }
}
