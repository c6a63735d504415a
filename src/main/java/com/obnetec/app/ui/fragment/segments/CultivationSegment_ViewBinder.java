/*
 * Lets ButterKnife bind a CultivationSegment by building a CultivationSegment_ViewBinding, whose
 * Unbinder the segment keeps for onDestroyView.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CultivationSegment_ViewBinder
    implements ViewBinder<CultivationSegment> {
  @Override
  public Unbinder bind(Finder finder, CultivationSegment target, Object source) {
    return new CultivationSegment_ViewBinding<>(target, finder, source);
  }
}
