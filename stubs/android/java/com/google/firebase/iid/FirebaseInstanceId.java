/*
 * Stand-in for Firebase's instance id (the served firebase-iid lacks FirebaseInstanceIdService),
 * written for this project: the members the app calls. The token is an id made once for this
 * install and kept in the app's private preferences; there is no push service behind it.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid.standin";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** Called by FirebaseInstanceIdService, which plays the push host's part, before the app asks. */
    static synchronized void init(Context context) {
        if (instance == null) {
            instance = new FirebaseInstanceId(context.getApplicationContext());
        }
    }

    /** Null until the push host (FirebaseInstanceIdService) has started once. */
    public static synchronized FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The id made for this install on first use, the same on every later call. */
    public String getToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
