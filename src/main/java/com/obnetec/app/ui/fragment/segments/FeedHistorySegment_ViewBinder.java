/*
 * Butter Knife entry point for FeedHistorySegment; bind returns a FeedHistorySegment_ViewBinding,
 * whose Unbinder the segment keeps for onDestroyView.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedHistorySegment_ViewBinder implements ViewBinder<FeedHistorySegment> {
  @Override
  public Unbinder bind(Finder finder, FeedHistorySegment target, Object source) {
    return new FeedHistorySegment_ViewBinding<>(target, finder, source);
  }
}
