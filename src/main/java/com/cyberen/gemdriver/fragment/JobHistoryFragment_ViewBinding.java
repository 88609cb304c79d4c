/*
 * Assigns the fragment's three view fields from the inflated layout when constructed, and sets
 * them back to null in unbind.
 */
package com.cyberen.gemdriver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyberen.gemdriver.R;

public class JobHistoryFragment_ViewBinding implements Unbinder {
  private JobHistoryFragment target;

  @UiThread
  public JobHistoryFragment_ViewBinding(JobHistoryFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout lacking any of these ids fails here instead of leaving
    // a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_list, "field 'mRecyclerView'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", LottieAnimationView.class);
    target.mJobLayout = Utils.findRequiredViewAsType(source, R.id.job_history, "field 'mJobLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobHistoryFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.progress = null;
    target.mJobLayout = null;
  }
}
