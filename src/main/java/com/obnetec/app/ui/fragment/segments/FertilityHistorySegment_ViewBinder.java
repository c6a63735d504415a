/*
 * Returns a new view binding for the target, which looks up the views from the source right away.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FertilityHistorySegment_ViewBinder implements ViewBinder<FertilityHistorySegment> {
  @Override
  public Unbinder bind(Finder finder, FertilityHistorySegment target, Object source) {
    return new FertilityHistorySegment_ViewBinding<>(target, finder, source);
  }
}
