/*
 * Lets ButterKnife bind a DSEHistorySegment by building a DSEHistorySegment_ViewBinding, whose
 * Unbinder the segment keeps for onDestroyView.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DSEHistorySegment_ViewBinder
    implements ViewBinder<DSEHistorySegment> {
  @Override
  public Unbinder bind(Finder finder, DSEHistorySegment target, Object source) {
    return new DSEHistorySegment_ViewBinding<>(target, finder, source);
  }
}
