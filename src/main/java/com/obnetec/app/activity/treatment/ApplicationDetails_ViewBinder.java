/*
 * Implements ButterKnife's ViewBinder for ApplicationDetails by returning a new
 * ApplicationDetails_ViewBinding built from the target, finder and source.
 */
package com.obnetec.app.activity.treatment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ApplicationDetails_ViewBinder implements ViewBinder<ApplicationDetails> {
  @Override
  public Unbinder bind(Finder finder, ApplicationDetails target, Object source) {
    return new ApplicationDetails_ViewBinding<>(target, finder, source);
  }
}
