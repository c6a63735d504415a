/*
 * Creates a HarvestStorage_ViewBinding for the target, which does the view lookups and serves as
 * the returned Unbinder.
 */
package com.obnetec.app.activity.harvest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HarvestStorage_ViewBinder implements ViewBinder<HarvestStorage> {
  @Override
  public Unbinder bind(Finder finder, HarvestStorage target, Object source) {
    return new HarvestStorage_ViewBinding<>(target, finder, source);
  }
}
