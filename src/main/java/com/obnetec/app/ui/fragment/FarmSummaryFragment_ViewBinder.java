/*
 * Butter Knife entry point for FarmSummaryFragment: bind creates the binding object that fills the
 * two chart fields and returns it as the Unbinder.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FarmSummaryFragment_ViewBinder
    implements ViewBinder<FarmSummaryFragment> {
  @Override public Unbinder bind(Finder finder, FarmSummaryFragment target, Object source) {
    return new FarmSummaryFragment_ViewBinding<>(target, finder, source);
  }
}
