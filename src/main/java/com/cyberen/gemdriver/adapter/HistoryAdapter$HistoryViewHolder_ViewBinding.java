/*
 * Binds a HistoryAdapter row holder to its item view. Each of the eight trip fields is filled by
 * looking up its id in the row and checking that the view is a FontTextView. unbind nulls every
 * field and drops the holder so the binding cannot be reused.
 */
package com.cyberen.gemdriver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontTextView;

public class HistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.HistoryViewHolder target;

  @UiThread
  public HistoryAdapter$HistoryViewHolder_ViewBinding(HistoryAdapter.HistoryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name appears in that message, so a row layout without trip_date fails as soon as the
    // holder is created.
    target.mTripDate = Utils.findRequiredViewAsType(source, R.id.trip_date, "field 'mTripDate'", FontTextView.class);
    target.mPickupTime = Utils.findRequiredViewAsType(source, R.id.pickup_time, "field 'mPickupTime'", FontTextView.class);
    target.mDropTime = Utils.findRequiredViewAsType(source, R.id.drop_time, "field 'mDropTime'", FontTextView.class);
    target.mFromAddress = Utils.findRequiredViewAsType(source, R.id.from_address, "field 'mFromAddress'", FontTextView.class);
    target.mToAddress = Utils.findRequiredViewAsType(source, R.id.to_address, "field 'mToAddress'", FontTextView.class);
    target.mWaitTime = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'mWaitTime'", FontTextView.class);
    target.mTripAmount = Utils.findRequiredViewAsType(source, R.id.trip_amount, "field 'mTripAmount'", FontTextView.class);
    target.mTripStatus = Utils.findRequiredViewAsType(source, R.id.trip_status, "field 'mTripStatus'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local first so the fields can still be cleared after this.target is
    // nulled.
    HistoryAdapter.HistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field releases the row's views from the holder. Any later access to these
    // fields in the holder would then see null.
    target.mTripDate = null;
    target.mPickupTime = null;
    target.mDropTime = null;
    target.mFromAddress = null;
    target.mToAddress = null;
    target.mWaitTime = null;
    target.mTripAmount = null;
    target.mTripStatus = null;
  }
}
