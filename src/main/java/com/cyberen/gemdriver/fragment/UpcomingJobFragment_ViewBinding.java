/*
 * Binds UpcomingJobFragment's views for ButterKnife. The constructor finds recycler_view_list in
 * the given view and stores it in mRecyclerView; unbind clears that field and drops the target.
 */
package com.cyberen.gemdriver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyberen.gemdriver.R;

public class UpcomingJobFragment_ViewBinding implements Unbinder {
  private UpcomingJobFragment target;

  @UiThread
  public UpcomingJobFragment_ViewBinding(UpcomingJobFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpcomingJobFragment target = this.target;
    // A second unbind finds the target already null and throws, rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
