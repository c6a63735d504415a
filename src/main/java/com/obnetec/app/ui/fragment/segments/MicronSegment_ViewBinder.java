/*
 * Lets ButterKnife bind a MicronSegment by creating a MicronSegment_ViewBinding for the target and
 * source, and returns it as the Unbinder.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MicronSegment_ViewBinder implements ViewBinder<MicronSegment> {
  @Override public Unbinder bind(Finder finder, final MicronSegment target, Object source) {
    return new MicronSegment_ViewBinding<>(target, finder, source);
  }
}
