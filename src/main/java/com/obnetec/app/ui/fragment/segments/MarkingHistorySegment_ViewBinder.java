/*
 * Lets ButterKnife bind a MarkingHistorySegment by returning a MarkingHistorySegment_ViewBinding,
 * which finds views in the source and serves as the Unbinder.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarkingHistorySegment_ViewBinder implements ViewBinder<MarkingHistorySegment> {
  @Override
  public Unbinder bind(Finder finder, MarkingHistorySegment target, Object source) {
    return new MarkingHistorySegment_ViewBinding<>(target, finder, source);
  }
}
