/*
 * Butter Knife entry point for CrutchingHistorySegment: bind creates a
 * CrutchingHistorySegment_ViewBinding, which is returned as the Unbinder.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CrutchingHistorySegment_ViewBinder implements ViewBinder<CrutchingHistorySegment> {
  @Override public Unbinder bind(Finder finder, CrutchingHistorySegment target, Object source) {
    return new CrutchingHistorySegment_ViewBinding<>(target, finder, source);
  }
}
