/*
 * Binds a HarvestDetails tab by passing the target, finder and source to a new
 * HarvestDetails_ViewBinding, returned as the Unbinder.
 */
package com.obnetec.app.activity.harvest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HarvestDetails_ViewBinder implements ViewBinder<HarvestDetails> {
  @Override
  public Unbinder bind(Finder finder, HarvestDetails target, Object source) {
    return new HarvestDetails_ViewBinding<>(target, finder, source);
  }
}
