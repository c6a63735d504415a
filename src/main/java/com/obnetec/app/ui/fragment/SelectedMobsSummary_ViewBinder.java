/*
 * Creates a SelectedMobsSummary_ViewBinding for the given target and view source and returns it as
 * the Unbinder the caller keeps.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectedMobsSummary_ViewBinder implements ViewBinder<SelectedMobsSummary> {
  @Override
  public Unbinder bind(Finder finder, SelectedMobsSummary target, Object source) {
    return new SelectedMobsSummary_ViewBinding<>(target, finder, source);
  }
}
