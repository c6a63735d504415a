/*
 * Creates an IndividualTracking_ViewBinding for the target and source, and returns it as the
 * Unbinder that later clears the fields.
 */
package com.obnetec.app.activity.mob.add;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IndividualTracking_ViewBinder implements ViewBinder<IndividualTracking> {
  @Override
  public Unbinder bind(Finder finder, IndividualTracking target, Object source) {
    return new IndividualTracking_ViewBinding<>(target, finder, source);
  }
}
