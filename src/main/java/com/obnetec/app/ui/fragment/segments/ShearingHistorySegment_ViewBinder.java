/*
 * Supplies the view binding for ShearingHistorySegment: bind wraps the target, finder and source
 * in a new ShearingHistorySegment_ViewBinding, which serves as the Unbinder.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShearingHistorySegment_ViewBinder implements ViewBinder<ShearingHistorySegment> {
  @Override
  public Unbinder bind(final Finder finder, final ShearingHistorySegment target, Object source) {
    return new ShearingHistorySegment_ViewBinding<>(target, finder, source);
  }
}
