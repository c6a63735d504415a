/*
 * Lets ButterKnife bind a DashboardHomeFragment by building a DashboardHomeFragment_ViewBinding
 * from the finder, target and source, and returns it as the Unbinder.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DashboardHomeFragment_ViewBinder implements ViewBinder<DashboardHomeFragment> {
  @Override
  public Unbinder bind(Finder finder, DashboardHomeFragment target, Object source) {
    return new DashboardHomeFragment_ViewBinding<>(target, finder, source);
  }
}
