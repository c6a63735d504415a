/*
 * Lets ButterKnife bind a MobCommentsSegment by creating a MobCommentsSegment_ViewBinding for the
 * target and source, and returns it as its Unbinder.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MobCommentsSegment_ViewBinder implements ViewBinder<MobCommentsSegment> {
  @Override public Unbinder bind(Finder finder, final MobCommentsSegment target, Object source) {
    return new MobCommentsSegment_ViewBinding<>(target, finder, source);
  }
}
