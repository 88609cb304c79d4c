package com.cyberen.gemdriver.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyberen.gemdriver.activity.LoginActivity;

/**
 * Keeps the login session in its own preferences file, apart from the app data in PrefUtils.
 */
public class SessionManager {
    private static final String PREF_NAME = "GemDriverSession";
    public static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_NAME = "name";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String name) {
        pref.edit().putBoolean(IS_LOGIN, true).putString(KEY_NAME, name).apply();
    }

    /**
     * Ends the session and leaves the user on the current screen.
     */
    public void logoutvalidity(Context context) {
        pref.edit().clear().apply();
    }

    /**
     * Ends the session and opens the login screen as the only screen of a new task.
     */
    public void logoutUser(Context context) {
        pref.edit().clear().apply();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
