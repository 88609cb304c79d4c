/*
 * Binds a RideOneMapWaitingActivity's layout views into its fields and sends clicks on
 * waiting_trip_cancel and end_trip to onWaitingTripCancel and endTripClick through debounced
 * listeners. Those two clickable views are remembered here so that unbind can detach their
 * listeners after nulling every bound field. The binding can be cleared only once; a repeat unbind
 * throws IllegalStateException.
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

public class RideOneMapWaitingActivity_ViewBinding implements Unbinder {
  private RideOneMapWaitingActivity target;

  @UiThread
  public RideOneMapWaitingActivity_ViewBinding(RideOneMapWaitingActivity target) {
    // The decor view is the search root for every id, so the content view must be set first or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RideOneMapWaitingActivity_ViewBinding(final RideOneMapWaitingActivity target, View source) {
    this.target = target;

    View view;
    target.mWaitingLayout = Utils.findRequiredViewAsType(source, R.id.waiting_layout, "field 'mWaitingLayout'", LinearLayout.class);
    // waiting_trip_cancel serves as both the mWaitingTripCancel field and a click target, so it is
    // found once and then cast to Button.
    view = Utils.findRequiredView(source, R.id.waiting_trip_cancel, "field 'mWaitingTripCancel' and method 'onWaitingTripCancel'");
    target.mWaitingTripCancel = Utils.castView(view, R.id.waiting_trip_cancel, "field 'mWaitingTripCancel'", Button.class);
    waitingTripCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWaitingTripCancel();
      }
    });
    target.fromLocation = Utils.findRequiredViewAsType(source, R.id.from, "field 'fromLocation'", FontTextView.class);
    target.toLocation = Utils.findRequiredViewAsType(source, R.id.to, "field 'toLocation'", FontTextView.class);
    // end_trip is handled the same way: one lookup fills tripEnd and also receives the
    // endTripClick listener.
    view = Utils.findRequiredView(source, R.id.end_trip, "field 'tripEnd' and method 'endTripClick'");
    target.tripEnd = Utils.castView(view, R.id.end_trip, "field 'tripEnd'", Button.class);
    endTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endTripClick();
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout_relative, "field 'mainLayout'", RelativeLayout.class);
    target.mMapProgress = Utils.findRequiredViewAsType(source, R.id.map_progress, "field 'mMapProgress'", LottieAnimationView.class);
    target.mMapDataLayout = Utils.findRequiredViewAsType(source, R.id.framedatalayout, "field 'mMapDataLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RideOneMapWaitingActivity target = this.target;
    // Clearing target first turns a second unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWaitingLayout = null;
    target.mWaitingTripCancel = null;
    target.fromLocation = null;
    target.toLocation = null;
    target.tripEnd = null;
    target.mainLayout = null;
    target.mMapProgress = null;
    target.mMapDataLayout = null;

    // Only the two views that got listeners need them removed; the other fields were simply nulled
    // above.
    waitingTripCancelView.setOnClickListener(null);
    waitingTripCancelView = null;
    endTripView.setOnClickListener(null);
    endTripView = null;
  }

  private View waitingTripCancelView;
  private View endTripView;
}
