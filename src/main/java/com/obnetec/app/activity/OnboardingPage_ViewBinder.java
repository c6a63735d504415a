/*
 * Creates the OnboardingPage_ViewBinding that binds the farm name field and the two click handlers
 * of an OnboardingPage.
 */
package com.obnetec.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OnboardingPage_ViewBinder implements ViewBinder<OnboardingPage> {
  @Override
  public Unbinder bind(Finder finder, OnboardingPage target, Object source) {
    return new OnboardingPage_ViewBinding<>(target, finder, source);
  }
}
