/*
 * ButterKnife entry point for PastureGrowthRateSegment that creates the ViewBinding and returns it
 * as the Unbinder the segment later calls.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PastureGrowthRateSegment_ViewBinder implements ViewBinder<PastureGrowthRateSegment> {
  @Override
  public Unbinder bind(final Finder finder, final PastureGrowthRateSegment target, Object source) {
    return new PastureGrowthRateSegment_ViewBinding<>(target, finder, source);
  }
}
