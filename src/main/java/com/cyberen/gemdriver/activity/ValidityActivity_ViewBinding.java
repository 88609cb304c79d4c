/*
 * Ties a ValidityActivity to its layout. The page_redirect view is looked up, cast to FontTextView
 * for mPageRedirect, and given a debouncing click listener that calls onClickData. unbind clears
 * both the field and the listener.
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

public class ValidityActivity_ViewBinding implements Unbinder {
  private ValidityActivity target;

  private View view2131296515;

  @UiThread
  public ValidityActivity_ViewBinding(ValidityActivity target) {
    // The decor view is used as the search root, so any view in the activity's content can be
    // found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidityActivity_ViewBinding(final ValidityActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.page_redirect, "field 'mPageRedirect' and method 'onClickData'");
    // castView throws if the view with this id is not a FontTextView, so the layout and the field
    // type must agree.
    target.mPageRedirect = Utils.castView(view, R.id.page_redirect, "field 'mPageRedirect'", FontTextView.class);
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener holds the activity through the final parameter, so the activity stays
        // reachable until unbind removes the listener.
        target.onClickData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidityActivity target = this.target;
    // Nulling target first makes a repeated unbind fail loudly here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageRedirect = null;

    view2131296515.setOnClickListener(null);
    view2131296515 = null;
  }
}
