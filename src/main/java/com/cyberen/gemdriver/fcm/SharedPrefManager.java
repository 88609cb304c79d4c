/*
 * Creates one process-wide instance on first use, holding the application context, then writes and
 * reads a single string under a fixed key in a private preferences file.
 */
package com.cyberen.gemdriver.fcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push device token in its own preferences file.
 */
public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "fcmsharedpref";
    private static final String TAG_TOKEN = "tagtoken";

    private static SharedPrefManager mInstance;
    private Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept so the long-lived instance does not hold on to an
            // Activity.
            mInstance = new SharedPrefManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public void saveDeviceToken(String token) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but getDeviceToken sees the new value at once.
        sharedPreferences.edit().putString(TAG_TOKEN, token).apply();
    }

    /**
     * Null until a token has been saved.
     */
    public String getDeviceToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_TOKEN, null);
    }
}
