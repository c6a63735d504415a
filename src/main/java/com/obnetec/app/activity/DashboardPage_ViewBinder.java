/*
 * Hands a DashboardPage and its view source to DashboardPage_ViewBinding, which fills the page's
 * view fields and returns the Unbinder.
 */
package com.obnetec.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DashboardPage_ViewBinder implements ViewBinder<DashboardPage> {
  @Override
  public Unbinder bind(Finder finder, DashboardPage target, Object source) {
    return new DashboardPage_ViewBinding<>(target, finder, source);
  }
}
