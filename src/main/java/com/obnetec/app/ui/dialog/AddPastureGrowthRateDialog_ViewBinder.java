/*
 * ButterKnife's entry for AddPastureGrowthRateDialog: bind creates the view binding that assigns
 * its views and listeners.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddPastureGrowthRateDialog_ViewBinder implements ViewBinder<AddPastureGrowthRateDialog> {
  @Override public Unbinder bind(Finder finder, AddPastureGrowthRateDialog target, Object source) {
    return new AddPastureGrowthRateDialog_ViewBinding<>(target, finder, source);
  }
}
