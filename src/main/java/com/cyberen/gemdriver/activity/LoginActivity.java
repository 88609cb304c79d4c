/*
 * Driver login screen. On creation it asks for the storage, phone and location permissions,
 * requests location settings, and shows the device IMEI. A login click validates both fields,
 * hides the keyboard and, only when an IMEI can be read, posts username, password and IMEI to the
 * login API through Retrofit. The asynchronous reply is matched against fixed status and message
 * strings. Accepted cases save the session and driver details and may open RideOneCabsMainTab;
 * other cases show a snackbar. getIMEI returns the id and also updates the IMEI label and the
 * permission snackbar, so every call has visible side effects.
 */
package com.cyberen.gemdriver.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.RideOneCabsMainTab;
import com.cyberen.gemdriver.font.FontButton;
import com.cyberen.gemdriver.font.FontEditText;
import com.cyberen.gemdriver.font.FontTextView;
import com.cyberen.gemdriver.jakson.LoginPojo;
import com.cyberen.gemdriver.jakson.LoginRequest;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.service.ApiInterface;
import com.cyberen.gemdriver.util.PermissionCheck;
import com.cyberen.gemdriver.util.PrefUtils;
import com.cyberen.gemdriver.util.SessionManager;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields below are filled by LoginActivity_ViewBinding when ButterKnife.bind runs in
 * onCreate, and are null before that call.
 */
@SuppressWarnings("unused")
public class LoginActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.username)
    FontEditText mUserName;
    @BindView(R.id.password)
    FontEditText mPassWord;
    @BindView(R.id.go)
    FontButton mLogin;
    @BindView(R.id.usenameLayout)
    TextInputLayout usenameLayout;
    @BindView(R.id.passwordLayout)
    TextInputLayout passwordLayout;
    @BindView(R.id.main_view)
    CardView cardview;
    @BindView(R.id.progressBar2)
    ProgressBar progress;
    @BindView(R.id.imei_number)
    FontTextView mIMEINUMBER;
    /**
     * Permission snackbar from getIMEI, kept so that a later call that finds the permission
     * granted can dismiss it.
     */
    Snackbar mSnackbar;
    /**
     * Created in onCreate; the response callback uses it to record the typed username as the
     * logged-in user.
     */
    public SessionManager session;

    private static final int REQUEST_READ_PHONE_STATE = 601;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come before any view field is used; the getIMEI call at the end of onCreate writes
        // the label and may show a snackbar on cardview.
        ButterKnife.bind(this);
        // setStatusBarColor needs API 21, matching the RequiresApi on setStatusBarColors.
        if (Build.VERSION.SDK_INT >= 21) {
            setStatusBarColors(this);
        }

        PermissionCheck.displayLocationSettingsRequest(this);
        // The three requests use separate request codes (101, 2081, 104) and return before the
        // user answers any prompt.
        setAttachmentPermission();
        setPhonePermission();
        setLocationPermission();
        session = new SessionManager(this);
        // Because the prompts above are not awaited, this can run while READ_PHONE_STATE is still
        // missing; when the id is readable, getIMEI has already set the same text itself.
        mIMEINUMBER.setText(String.format("IMEI: %s", getIMEI()));
    }

    private void setAttachmentPermission() {
        int REQUEST_PERMISSIONS_STORAGE = 101;
        String[] STORAGE_PERMISSION = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        EasyPermissions.requestPermissions(this, "NEED EXTERNAL STORAGE PERMISSION", REQUEST_PERMISSIONS_STORAGE, STORAGE_PERMISSION);
    }

    private void setPhonePermission() {
        int REQUEST_PERMISSIONS_CALL = 2081;
        EasyPermissions.requestPermissions(this, "NEED CALL PERMISSION", REQUEST_PERMISSIONS_CALL, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    private void setLocationPermission() {
        int REQUEST_PERMISSIONS_LOCATION = 104;
        String[] LOCATION_PERMISSION = {
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        };
        EasyPermissions.requestPermissions(this, "NEED LOCATION PERMISSION", REQUEST_PERMISSIONS_LOCATION, LOCATION_PERMISSION);
    }

    /**
     * Grant and denial results are ignored here; getIMEI checks the phone permission again each
     * time it is called.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Both fields are always checked, so both error messages can appear together. The username
     * needs at least 2 characters ("a" fails, "ab" passes). The password only has to be non-empty,
     * so a single space passes.
     */
    private boolean validateData() {
        boolean result;
        boolean validName;
        String usename = mUserName.getText().toString();
        if (usename == null || usename.length() < 2) {
            usenameLayout.setError("please enter valid username");
            validName = false;
        } else {
            // Disabling the error clears a message left by an earlier failed attempt.
            usenameLayout.setErrorEnabled(false);
            validName = true;
        }
        if (mPassWord.getText().toString().equals("")) {
            passwordLayout.setError("please enter valid password");
            result = false;
        } else {
            passwordLayout.setErrorEnabled(false);
            result = true;
        }
        return result && validName;
    }

    /**
     * Reached through the debouncing listener that LoginActivity_ViewBinding sets on R.id.go.
     */
    @OnClick(R.id.go)
    public void onClickLogin() {
        if (validateData()) {
            closeKeyBoard();
            onLogin();
        }
    }

    /**
     * Hides the keyboard using the focused view's window token; if no view has focus, nothing
     * happens.
     */
    public void closeKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Clearing the translucent flag and enabling system-bar backgrounds is required for
     * setStatusBarColor to have any effect.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColors(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    /**
     * An empty IMEI means READ_PHONE_STATE has not been granted on API 23+, a null one that the
     * device has no id. In that case no request is sent, and the user is pointed to the app's
     * settings screen instead.
     */
    private void onLogin() {
        // getIMEI runs here and again when the request is built; each call checks the permission
        // again and refreshes the label.
        if (!TextUtils.isEmpty(getIMEI())) {
            // Every branch of the callback below hides this progress bar again.
            progress.setVisibility(View.VISIBLE);
            // A new ApiInterface proxy is built from ApiClient's Retrofit instance for each login
            // attempt.
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<LoginPojo> call = apiService.mLogin(new LoginRequest(mUserName.getText().toString(),
                    mPassWord.getText().toString(), getIMEI()));
            // enqueue sends the request off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure on the main thread, so views can be changed directly.
            call.enqueue(new Callback<LoginPojo>() {
                @Override
                public void onResponse(Call<LoginPojo> call, Response<LoginPojo> response) {
                    // Responses that are not successful skip the matching and show the generic
                    // connectivity message in the else branch.
                    if (response.isSuccessful()) {
                        // A null body or status, a null message reached by an equals check, or a
                        // non-numeric rejection limit throws, and the catch shows the connectivity
                        // message.
                        try {
                            LoginPojo body = response.body();
                            // The block check wins over any status. With count 5 and limit "5" the
                            // account is blocked; with count 4 and limit "5" the status checks
                            // run. A null count skips this check entirely.
                            if ((body.getRejectionCount() != null) && (body.getRejectionCount() >= Integer.parseInt(body.getTotalRejLimit()))) {
                                progress.setVisibility(View.GONE);
                                Snackbar.make(cardview, "Your account has been blocked because you have crossed the rejection count of the month.", Snackbar.LENGTH_INDEFINITE).show();
                            } else if (body.getStatus().equals("Validity Expired")) {
                                progress.setVisibility(View.GONE);
                                Snackbar.make(cardview, "Validity Expired. Please make payment to continue the service.", Snackbar.LENGTH_LONG).show();
                            } else if (body.getStatus().equals("success") && body.getMsg().equals("New login")) {
                                progress.setVisibility(View.GONE);
                                // The session and the four saved values are written before
                                // switching screens, and finish() removes the login screen from
                                // the back stack.
                                session.createLoginSession(mUserName.getText().toString());

                                PrefUtils.saveToPrefs(LoginActivity.this, Config.PREF_TAXIID, String.valueOf(body.getTaxiId()));
                                PrefUtils.saveToPrefs(LoginActivity.this, Config.PREF_USERID, String.valueOf(body.getUserId()));
                                PrefUtils.saveToPrefs(LoginActivity.this, Config.DRIVER_NAME, body.getDriverName());
                                PrefUtils.saveToPrefs(LoginActivity.this, Config.DRIVER_MOBILE, body.getDriverMobile());
                                Intent intent = new Intent(LoginActivity.this, RideOneCabsMainTab.class);
                                startActivity(intent);
                                finish();
                            } else if (body.getStatus().equals("success") && body.getMsg().equals("Already Logedin")) {
                                progress.setVisibility(View.GONE);
                                session.createLoginSession(mUserName.getText().toString());

                                PrefUtils.saveToPrefs(LoginActivity.this, Config.PREF_TAXIID, String.valueOf(body.getTaxiId()));
                                PrefUtils.saveToPrefs(LoginActivity.this, Config.PREF_USERID, String.valueOf(body.getUserId()));
                                PrefUtils.saveToPrefs(LoginActivity.this, Config.DRIVER_NAME, body.getDriverName());
                                PrefUtils.saveToPrefs(LoginActivity.this, Config.DRIVER_MOBILE, body.getDriverMobile());

                                Snackbar.make(cardview, "Already logged in different device", Snackbar.LENGTH_LONG).show();
                                Intent intent = new Intent(LoginActivity.this, RideOneCabsMainTab.class);
                                startActivity(intent);
                                finish();

                            } else if (body.getMsg().equals("Respective vehicle already in shift..")) {
                                progress.setVisibility(View.GONE);
                                Snackbar.make(cardview, "Respective vehicle already in shift..", Snackbar.LENGTH_LONG).show();
                            } else if (body.getMsg().equals("Mapped for more than one Vehicle..")) {
                                progress.setVisibility(View.GONE);
                                session.createLoginSession(mUserName.getText().toString());

                                PrefUtils.saveToPrefs(LoginActivity.this, Config.PREF_TAXIID, String.valueOf(body.getTaxiId()));
                                PrefUtils.saveToPrefs(LoginActivity.this, Config.PREF_USERID, String.valueOf(body.getUserId()));
                                PrefUtils.saveToPrefs(LoginActivity.this, Config.DRIVER_NAME, body.getDriverName());
                                PrefUtils.saveToPrefs(LoginActivity.this, Config.DRIVER_MOBILE, body.getDriverMobile());
                                Intent intent = new Intent(LoginActivity.this, RideOneCabsMainTab.class);
                                startActivity(intent);
                                finish();
                                Snackbar.make(cardview, "Mapped for more than one Vehicle..", Snackbar.LENGTH_LONG).show();
                            } else if (body.getMsg().equals("No vehicle Mapped.")) {
                                progress.setVisibility(View.GONE);
                                session.createLoginSession(mUserName.getText().toString());

                                PrefUtils.saveToPrefs(LoginActivity.this, Config.PREF_TAXIID, String.valueOf(body.getTaxiId()));
                                PrefUtils.saveToPrefs(LoginActivity.this, Config.PREF_USERID, String.valueOf(body.getUserId()));
                                PrefUtils.saveToPrefs(LoginActivity.this, Config.DRIVER_NAME, body.getDriverName());
                                PrefUtils.saveToPrefs(LoginActivity.this, Config.DRIVER_MOBILE, body.getDriverMobile());

                                Snackbar.make(cardview, "No vehicle Mapped.", Snackbar.LENGTH_LONG).show();

                            } else if (body.getMsg().equals("rejection limit exceed")) {
                                progress.setVisibility(View.GONE);
                                Snackbar.make(cardview, "Your account has been blocked because you have crossed the rejection count of the month.", Snackbar.LENGTH_INDEFINITE).show();
                            } else {
                                progress.setVisibility(View.GONE);
                                Snackbar.make(cardview, "In Valid Login..", Snackbar.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            progress.setVisibility(View.GONE);
                            Snackbar.make(cardview, "Connectivity problem please try again later", Snackbar.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    } else {
                        progress.setVisibility(View.GONE);
                        Snackbar.make(cardview, "Connectivity problem please try again later", Snackbar.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginPojo> call, Throwable t) {
                    progress.setVisibility(View.GONE);
                    Snackbar.make(cardview, "Connectivity problem please try again later", Snackbar.LENGTH_LONG).show();
                    t.printStackTrace();
                }
            });
        } else {
            // This local snackbar is separate from the mSnackbar field, so a later successful
            // getIMEI call does not dismiss it.
            Snackbar mSnackbar = Snackbar.make(cardview, "Need app permission to get the access the app", Snackbar.LENGTH_INDEFINITE).setAction("Setting", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startInstalledAppDetailsActivity(LoginActivity.this);
                }
            });
            mSnackbar.show();
        }
    }

    /**
     * Opens the system app-details screen for this package so the user can grant permissions
     * there. The three flags keep that screen out of the back stack and the recents list once the
     * user leaves it. Returns without doing anything for a null activity.
     */
    public static void startInstalledAppDetailsActivity(final Activity context) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Returns "" only when READ_PHONE_STATE is not granted on API 23+. On that path it also shows
     * an indefinite snackbar. Below API 23 the permission is granted at install, so the device id
     * is read directly; it is null on a device without telephony.
     */
    public String getIMEI() {
        String imei = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Each call replaces the field, so only the newest permission snackbar is kept for
                // later dismissal.
                mSnackbar = Snackbar.make(cardview, "Need phone permission to get the access the imei", Snackbar.LENGTH_INDEFINITE).setAction("Setting", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startInstalledAppDetailsActivity(LoginActivity.this);
                    }
                });
                mSnackbar.show();
            } else {
                TelephonyManager mngr = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
                mIMEINUMBER.setText(String.format("IMEI: %s", mngr.getDeviceId()));
                // Dismisses a permission snackbar left by an earlier call that found the
                // permission missing.
                if (mSnackbar != null) mSnackbar.dismiss();
                return mngr.getDeviceId();
            }
        } else {
            TelephonyManager mngr = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
            mIMEINUMBER.setText(String.format("IMEI: %s", mngr.getDeviceId()));
            if (mSnackbar != null) mSnackbar.dismiss();
            return mngr.getDeviceId();
        }
        return imei;
    }
}
