/*
 * Lets ButterKnife bind a MarkDeathSegment by returning a MarkDeathSegment_ViewBinding, which
 * finds views in the source and serves as the Unbinder.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarkDeathSegment_ViewBinder implements ViewBinder<MarkDeathSegment> {
  @Override
  public Unbinder bind(Finder finder, MarkDeathSegment target, Object source) {
    return new MarkDeathSegment_ViewBinding<>(target, finder, source);
  }
}
