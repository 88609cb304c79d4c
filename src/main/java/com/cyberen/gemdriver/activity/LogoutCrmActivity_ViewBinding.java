/*
 * Sends clicks on the R.id.page_redirect view to LogoutCrmActivity.onPageRedirect through a
 * debouncing listener. No fields are assigned, so unbind only drops the target reference and
 * removes that listener. A second unbind throws IllegalStateException.
 */
package com.cyberen.gemdriver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyberen.gemdriver.R;

@SuppressWarnings("ALL")
public class LogoutCrmActivity_ViewBinding implements Unbinder {
    private LogoutCrmActivity target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View view2131296515;

    @UiThread
    public LogoutCrmActivity_ViewBinding(LogoutCrmActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LogoutCrmActivity_ViewBinding(final LogoutCrmActivity target, View source) {
        this.target = target;

        View view;
        // Throws while binding if the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.page_redirect, "method 'onPageRedirect'");
        view2131296515 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPageRedirect();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296515.setOnClickListener(null);
        view2131296515 = null;
    }
}
