/*
 * Fills ProfileActivity's view fields from the layout by id and sends clicks on the back view to
 * onBackClick. Each lookup throws if the id is missing or the view has a different type, so the
 * layout must contain every listed id. The back view is both a field and a click target, so it is
 * found once and then cast. unbind nulls all nine fields, removes the listener, and throws if
 * called twice.
 */
package com.cyberen.gemdriver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings("ALL")
public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    private View view2131296300;

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        // The view with id appCompatImageView is bound as a CircleImageView, so the layout must
        // declare it with that type.
        target.driver_profile = Utils.findRequiredViewAsType(source, R.id.appCompatImageView, "field 'driver_profile'", CircleImageView.class);
        target.picimage = Utils.findRequiredViewAsType(source, R.id.profile_picimage, "field 'picimage'", FloatingActionButton.class);
        target.mDriverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'mDriverName'", FontTextView.class);
        target.mMobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mMobileNumber'", FontTextView.class);
        target.mVehicleId = Utils.findRequiredViewAsType(source, R.id.vehicle_id, "field 'mVehicleId'", FontTextView.class);
        target.mRegistrationId = Utils.findRequiredViewAsType(source, R.id.registration_id, "field 'mRegistrationId'", FontTextView.class);
        target.model = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", FontTextView.class);
        // Found once so the same view can be assigned to the field and given the click listener.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", AppCompatImageView.class);
        view2131296300 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        // Here R.id.main_view must be a LinearLayout, while LoginActivity's binding expects a
        // CardView with the same id; each binding only searches its own activity's layout.
        target.mMainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mMainView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the views can still be nulled after
        // the target reference is dropped.
        ProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.driver_profile = null;
        target.picimage = null;
        target.mDriverName = null;
        target.mMobileNumber = null;
        target.mVehicleId = null;
        target.mRegistrationId = null;
        target.model = null;
        target.back = null;
        target.mMainView = null;

        view2131296300.setOnClickListener(null);
        view2131296300 = null;
    }
}
