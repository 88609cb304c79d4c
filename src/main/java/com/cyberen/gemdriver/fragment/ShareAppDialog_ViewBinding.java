/*
 * Binds the dialog's five view fields and wires the close and send buttons to its close and
 * sendData methods through debouncing click listeners. The two button views are kept in fields so
 * unbind can remove their listeners as well as setting the view fields to null.
 */
package com.cyberen.gemdriver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontEditText;

public class ShareAppDialog_ViewBinding implements Unbinder {
  private ShareAppDialog target;

  /**
   * Button found by R.id.close, kept only so unbind can detach its listener.
   */
  private View view2131296349;

  /**
   * Button found by R.id.send, kept for the same reason.
   */
  private View view2131296577;

  @UiThread
  public ShareAppDialog_ViewBinding(final ShareAppDialog target, View source) {
    this.target = target;

    View view;
    target.customerEditText = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerEditText'", FontEditText.class);
    target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumberEditText'", FontEditText.class);
    target.customerLayout = Utils.findRequiredViewAsType(source, R.id.customer_layout, "field 'customerLayout'", TextInputLayout.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", TextInputLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    view2131296349 = view;
    // DebouncingOnClickListener ignores further clicks until its reset, posted to the main thread,
    // has run, so a quick double tap calls the target method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "method 'sendData'");
    view2131296577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAppDialog target = this.target;
    // Calling unbind twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerEditText = null;
    target.phoneNumberEditText = null;
    target.customerLayout = null;
    target.phoneLayout = null;
    target.progressBar = null;

    // Removing the listeners means the buttons no longer hold references to the dialog.
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296577.setOnClickListener(null);
    view2131296577 = null;
  }
}
