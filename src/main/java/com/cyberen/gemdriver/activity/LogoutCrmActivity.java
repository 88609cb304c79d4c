package com.cyberen.gemdriver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.util.SessionManager;

/**
 * Shown when the office has put the driver on leave (running status "leave"): tapping
 * page_redirect ends the session and goes to the login screen.
 */
public class LogoutCrmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_crm);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.page_redirect)
    public void onPageRedirect() {
        new SessionManager(this).logoutUser(this);
    }
}
