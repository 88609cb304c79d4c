/*
 * Links LoginActivity's annotated fields to views found by id and sends clicks on the login button
 * to onClickLogin. The one-argument constructor searches the activity's decor view; the
 * two-argument one searches the root it is given. The required-view helpers throw if an id is
 * missing or has the wrong type. unbind nulls every field, removes the click listener, and works
 * only once.
 */
package com.cyberen.gemdriver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontButton;
import com.cyberen.gemdriver.font.FontEditText;
import com.cyberen.gemdriver.font.FontTextView;

@SuppressWarnings("ALL")
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Held only so unbind can remove the listener set on the login button.
     */
    private View view2131296411;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUserName'", FontEditText.class);
        target.mPassWord = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassWord'", FontEditText.class);
        // The login button is both a field and a click target, so it is found once and then cast
        // to FontButton.
        view = Utils.findRequiredView(source, R.id.go, "field 'mLogin' and method 'onClickLogin'");
        target.mLogin = Utils.castView(view, R.id.go, "field 'mLogin'", FontButton.class);
        view2131296411 = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled, so a quick double tap does not call onClickLogin twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin();
            }
        });
        target.usenameLayout = Utils.findRequiredViewAsType(source, R.id.usenameLayout, "field 'usenameLayout'", TextInputLayout.class);
        target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.passwordLayout, "field 'passwordLayout'", TextInputLayout.class);
        target.cardview = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'cardview'", CardView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progress'", ProgressBar.class);
        target.mIMEINUMBER = Utils.findRequiredViewAsType(source, R.id.imei_number, "field 'mIMEINUMBER'", FontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserName = null;
        target.mPassWord = null;
        target.mLogin = null;
        target.usenameLayout = null;
        target.passwordLayout = null;
        target.cardview = null;
        target.progress = null;
        target.mIMEINUMBER = null;

        view2131296411.setOnClickListener(null);
        view2131296411 = null;
    }
}
