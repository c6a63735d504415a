/*
 * Creates the HayShedGrainSiloPage_ViewBinding that fills a HayShedGrainSiloPage's view fields
 * from the source and serves as its Unbinder.
 */
package com.obnetec.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HayShedGrainSiloPage_ViewBinder implements ViewBinder<HayShedGrainSiloPage> {
  @Override
  public Unbinder bind(Finder finder, HayShedGrainSiloPage target, Object source) {
    return new HayShedGrainSiloPage_ViewBinding<>(target, finder, source);
  }
}
