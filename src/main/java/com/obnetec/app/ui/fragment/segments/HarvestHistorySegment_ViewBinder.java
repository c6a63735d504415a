/*
 * Returns a new view binding that connects the harvest segment's fields to views found in the
 * source.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HarvestHistorySegment_ViewBinder implements ViewBinder<HarvestHistorySegment> {
  @Override
  public Unbinder bind(Finder finder, HarvestHistorySegment target, Object source) {
    return new HarvestHistorySegment_ViewBinding<>(target, finder, source);
  }
}
