/*
 * Hands Butter Knife a PaddockSowingHistorySegment_ViewBinding that fills the segment's view
 * fields from the source; the returned Unbinder clears them.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PaddockSowingHistorySegment_ViewBinder implements ViewBinder<PaddockSowingHistorySegment> {
  @Override
  public Unbinder bind(Finder finder, final PaddockSowingHistorySegment target, Object source) {
    return new PaddockSowingHistorySegment_ViewBinding<>(target, finder, source);
  }
}
