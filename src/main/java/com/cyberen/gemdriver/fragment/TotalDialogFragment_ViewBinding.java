/*
 * Connects TotalDialogFragment's annotated fields to the views under a given root by id, checking
 * that each one exists and has the expected type. It routes clicks on the calculate view to
 * calculateAmount. The total_amount and km fields are not set here. unbind clears every field set
 * here and removes the click listener.
 */
package com.cyberen.gemdriver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontEditText;
import com.cyberen.gemdriver.font.FontTextView;

public class TotalDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TotalDialogFragment target;

  /**
   * Kept so that unbind can remove its click listener.
   */
  private View calculateView;

  @UiThread
  public TotalDialogFragment_ViewBinding(TotalDialogFragment target, View source) {
    this.target = target;

    // Throws with the quoted field description if the id is missing or the view is of another
    // type.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.mTravelTime = Utils.findRequiredViewAsType(source, R.id.travel_time, "field 'mTravelTime'", FontTextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", FontTextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mEndTime'", FontTextView.class);
    target.minAmount = Utils.findRequiredViewAsType(source, R.id.min_amount, "field 'minAmount'", FontTextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", FontTextView.class);
    target.extraFare = Utils.findRequiredViewAsType(source, R.id.extra_fare, "field 'extraFare'", FontEditText.class);
    target.extraFareLayout = Utils.findRequiredViewAsType(source, R.id.extrafareLayout, "field 'extraFareLayout'", TextInputLayout.class);
    target.totalFareAmount = Utils.findRequiredViewAsType(source, R.id.TotalFareAmount, "field 'totalFareAmount'", FontTextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", FontEditText.class);
    // Looked up once and used for both the calculate field and its click method.
    View view = Utils.findRequiredView(source, R.id.calculate, "field 'calculate' and method 'calculateAmount'");
    target.calculate = Utils.castView(view, R.id.calculate, "field 'calculate'", FontTextView.class);
    calculateView = view;
    // Drops rapid repeat clicks, so calculateAmount does not send duplicate tariff requests from a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calculateAmount();
      }
    });
    target.acSwitch = Utils.findRequiredViewAsType(source, R.id.ac_switch, "field 'acSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TotalDialogFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.mTravelTime = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.minAmount = null;
    target.mTitle = null;
    target.extraFare = null;
    target.extraFareLayout = null;
    target.totalFareAmount = null;
    target.discount = null;
    target.calculate = null;
    target.acSwitch = null;

    // Removes the listener so the view no longer calls into the fragment.
    calculateView.setOnClickListener(null);
    calculateView = null;
  }
}
