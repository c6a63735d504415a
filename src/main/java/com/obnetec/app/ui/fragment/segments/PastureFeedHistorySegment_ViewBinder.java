/*
 * ButterKnife entry point that binds a PastureFeedHistorySegment by creating its ViewBinding,
 * which is also the Unbinder returned to the caller.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PastureFeedHistorySegment_ViewBinder implements ViewBinder<PastureFeedHistorySegment> {
  @Override
  public Unbinder bind(final Finder finder, final PastureFeedHistorySegment target, Object source) {
    return new PastureFeedHistorySegment_ViewBinding<>(target, finder, source);
  }
}
