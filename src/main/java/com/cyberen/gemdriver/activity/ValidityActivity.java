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

/**
 * <b>{@link ValidityActivity}</b> is responsible to show access for application.
 * <p/>
 * It signs the taxi out on start and logs the user out when the redirect text is clicked.
 */
public class ValidityActivity extends AppCompatActivity {
    @BindView(R.id.page_redirect)
    FontTextView mPageRedirect;
    public SessionManager session;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validity_activity);
        ButterKnife.bind(this);
        // The session must exist before logoutvalidity runs and before any click reaches
        // onClickData.
        session = new SessionManager(this);
        session.logoutvalidity(this);
        // The sign-out request starts only after the session's logoutvalidity call returns.
        onSignout();
    }

    /**
     * Relies on session having been set in onCreate.
     */
    @OnClick(R.id.page_redirect)
    public void onClickData() {
        session.logoutUser(this);

    }

    private void onSignout() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // Sends the stored taxi id with status "0"; if no id is stored, an empty one is sent.
        Call<SignoutPojo> call = apiService.signOut(new SignoutRequest(PrefUtils.getFromPrefs(this, "taxi_id", ""), "0"));
        call.enqueue(new Callback<SignoutPojo>() {
            int retries = 0;

            @Override
            public void onResponse(Call<SignoutPojo> call, Response<SignoutPojo> response) {
            }

            @Override
            public void onFailure(Call<SignoutPojo> call, Throwable t) {
                // Log the error and retry the request
                t.printStackTrace();
                // A Retrofit Call can run only once, so each retry uses a clone; after
                // Config.RETRY_LIMIT retries the request is given up.
                if (retries++ < Config.RETRY_LIMIT) {
                    call.clone().enqueue(this);
                }
            }
        });
    }

}
