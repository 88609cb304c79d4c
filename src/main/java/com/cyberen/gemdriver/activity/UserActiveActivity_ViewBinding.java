/*
 * Connects a UserActiveActivity to its inflated layout. The constructor finds the page_redirect
 * view, stores it in the activity's mPageRedirect field and sends its clicks to onClickData.
 * unbind later undoes both links.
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

public class UserActiveActivity_ViewBinding implements Unbinder {
  private UserActiveActivity target;

  private View view2131296515;

  @UiThread
  public UserActiveActivity_ViewBinding(UserActiveActivity target) {
    // The window's decor view is the root of the whole activity hierarchy, so the lookup below can
    // find page_redirect anywhere in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActiveActivity_ViewBinding(final UserActiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no page_redirect view. The description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.page_redirect, "field 'mPageRedirect' and method 'onClickData'");
    target.mPageRedirect = Utils.castView(view, R.id.page_redirect, "field 'mPageRedirect'", FontTextView.class);
    // The view is kept here as well as in the activity so that unbind can still remove its
    // listener after the activity field is cleared.
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActiveActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageRedirect = null;

    view2131296515.setOnClickListener(null);
    view2131296515 = null;
  }
}
