/*
 * Binds a HarvestCosts tab by passing the target, finder and source straight to a new
 * HarvestCosts_ViewBinding, which it returns as the Unbinder.
 */
package com.obnetec.app.activity.harvest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HarvestCosts_ViewBinder implements ViewBinder<HarvestCosts> {
  @Override
  public Unbinder bind(Finder finder, HarvestCosts target, Object source) {
    return new HarvestCosts_ViewBinding<>(target, finder, source);
  }
}
