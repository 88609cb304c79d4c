/*
 * Wires a RideOneMapActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches debounced click handlers that forward to
 * onStartTrip, onCall and onTripCancel. It keeps its own references to those three clickable views
 * so that unbind can detach their listeners later. unbind clears the activity's bound fields and
 * the listeners, and it works once per binding; a second call throws IllegalStateException.
 */
package com.cyberen.gemdriver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontTextView;

public class RideOneMapActivity_ViewBinding implements Unbinder {
  private RideOneMapActivity target;

  @UiThread
  public RideOneMapActivity_ViewBinding(RideOneMapActivity target) {
    // Searching from the window's decor view covers the whole activity layout, so the activity's
    // content view must already be set before this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RideOneMapActivity_ViewBinding(final RideOneMapActivity target, View source) {
    this.target = target;

    View view;
    // start_trip is both a field and a click target, so it is found once and then cast to Button;
    // a missing id or a view of another type throws, and the quoted text names the member in the
    // message.
    view = Utils.findRequiredView(source, R.id.start_trip, "field 'mStartTrip' and method 'onStartTrip'");
    target.mStartTrip = Utils.castView(view, R.id.start_trip, "field 'mStartTrip'", Button.class);
    mStartTripView = view;
    // A debouncing listener ignores rapid repeat clicks, so a double tap does not call onStartTrip
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartTrip();
      }
    });
    target.fromLocation = Utils.findRequiredViewAsType(source, R.id.from, "field 'fromLocation'", FontTextView.class);
    target.toLocation = Utils.findRequiredViewAsType(source, R.id.to, "field 'toLocation'", FontTextView.class);
    target.mStartTripLayout = Utils.findRequiredViewAsType(source, R.id.start_trip_layout, "field 'mStartTripLayout'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout_relative, "field 'mainLayout'", RelativeLayout.class);
    target.mMapProgress = Utils.findRequiredViewAsType(source, R.id.map_progress, "field 'mMapProgress'", LottieAnimationView.class);
    target.mMapLayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'mMapLayout'", FrameLayout.class);
    // call and cancel_trip are click targets only, with no field in the activity, so their views
    // are kept only in this binding for use by unbind.
    view = Utils.findRequiredView(source, R.id.call, "method 'onCall'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_trip, "method 'onTripCancel'");
    cancelTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTripCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RideOneMapActivity target = this.target;
    // Nulling target before anything else is what makes a second unbind fail here instead of
    // touching the cleared views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartTrip = null;
    target.fromLocation = null;
    target.toLocation = null;
    target.mStartTripLayout = null;
    target.mainLayout = null;
    target.mMapProgress = null;
    target.mMapLayout = null;

    // Removing the listeners stops the views from calling into an activity whose bound fields are
    // now null.
    mStartTripView.setOnClickListener(null);
    mStartTripView = null;
    callView.setOnClickListener(null);
    callView = null;
    cancelTripView.setOnClickListener(null);
    cancelTripView = null;
  }

  private View mStartTripView;
  private View callView;
  private View cancelTripView;
}
