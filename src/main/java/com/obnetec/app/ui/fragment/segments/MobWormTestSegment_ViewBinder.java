/*
 * Lets ButterKnife bind a MobWormTestSegment by creating a MobWormTestSegment_ViewBinding, which
 * finds the views immediately and later serves as the Unbinder.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MobWormTestSegment_ViewBinder implements ViewBinder<MobWormTestSegment> {
  @Override
  public Unbinder bind(Finder finder, MobWormTestSegment target, Object source) {
    return new MobWormTestSegment_ViewBinding<>(target, finder, source);
  }
}
