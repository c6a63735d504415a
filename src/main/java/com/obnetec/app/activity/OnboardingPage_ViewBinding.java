/*
 * Binds the farm name text of an OnboardingPage and routes clicks on the open-portal and continue
 * views to openPortal and openDashboard. Unbind sets the field to null and detaches both
 * listeners.
 */
package com.obnetec.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class OnboardingPage_ViewBinding<T extends OnboardingPage> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners; the page holds no field for these views.
   */
  private View openPortalView;

  private View continueView;

  public OnboardingPage_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.farmName = finder.findRequiredViewAsType(source, R.id.onboardingFarmName, "field 'farmName'", TextView.class);
    view = finder.findRequiredView(source, R.id.onboardingOpenPortal, "method 'openPortal'");
    openPortalView = view;
    // DebouncingOnClickListener drops clicks that arrive while one is being handled, so a quick
    // double tap calls openPortal once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPortal();
      }
    });
    view = finder.findRequiredView(source, R.id.onboardingContinue, "method 'openDashboard'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDashboard();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.farmName = null;

    // Removing the listeners stops the anonymous classes, which hold the page, from calling into
    // it after unbind.
    openPortalView.setOnClickListener(null);
    openPortalView = null;
    continueView.setOnClickListener(null);
    continueView = null;

    this.target = null;
  }
}
