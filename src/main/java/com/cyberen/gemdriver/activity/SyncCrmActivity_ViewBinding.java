/*
 * Binds SyncCrmActivity's two text views into its fields and sends debounced clicks on
 * page_redirect to onPageReDirect. The page_redirect view is kept here so unbind can drop its
 * listener after clearing both fields; a second unbind throws IllegalStateException.
 */
package com.cyberen.gemdriver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontTextView;

public class SyncCrmActivity_ViewBinding implements Unbinder {
  private SyncCrmActivity target;

  @UiThread
  public SyncCrmActivity_ViewBinding(SyncCrmActivity target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SyncCrmActivity_ViewBinding(final SyncCrmActivity target, View source) {
    this.target = target;

    View view;
    // page_redirect is both the mPageDirect field and the click target, so one lookup serves both
    // and is cast to FontTextView.
    view = Utils.findRequiredView(source, R.id.page_redirect, "field 'mPageDirect' and method 'onPageReDirect'");
    target.mPageDirect = Utils.castView(view, R.id.page_redirect, "field 'mPageDirect'", FontTextView.class);
    pageRedirectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageReDirect();
      }
    });
    target.mSyncScreen = Utils.findRequiredViewAsType(source, R.id.sync_screen, "field 'mSyncScreen'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncCrmActivity target = this.target;
    // Nulling target first is what makes a repeat unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageDirect = null;
    target.mSyncScreen = null;

    pageRedirectView.setOnClickListener(null);
    pageRedirectView = null;
  }

  private View pageRedirectView;
}
