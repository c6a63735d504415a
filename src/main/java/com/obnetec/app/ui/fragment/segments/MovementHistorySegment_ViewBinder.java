/*
 * Lets ButterKnife bind MovementHistorySegment's views by returning a new
 * MovementHistorySegment_ViewBinding as the Unbinder.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MovementHistorySegment_ViewBinder implements ViewBinder<MovementHistorySegment> {
  @Override
  public Unbinder bind(Finder finder, MovementHistorySegment target, Object source) {
    return new MovementHistorySegment_ViewBinding<>(target, finder, source);
  }
}
