/*
 * Binds a NoViewAdapter holder to its row view. The placeholder text and image views are looked up
 * by id and checked against their expected types. unbind clears both fields and the holder
 * reference, and a second unbind throws.
 */
package com.cyberen.gemdriver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontTextView;

public class NoViewAdapter$NoViewHolder_ViewBinding implements Unbinder {
  private NoViewAdapter.NoViewHolder target;

  @UiThread
  public NoViewAdapter$NoViewHolder_ViewBinding(NoViewAdapter.NoViewHolder target, View source) {
    this.target = target;

    target.mNoViewText = Utils.findRequiredViewAsType(source, R.id.noview_text, "field 'mNoViewText'", FontTextView.class);
    // The image is found under the id imageView, and castView requires it to be an
    // AppCompatImageView.
    target.mImageBg = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageBg'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoViewAdapter.NoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoViewText = null;
    target.mImageBg = null;
  }
}
