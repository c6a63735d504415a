/*
 * Gives ButterKnife a binder whose bind call creates a view binding for the segment, filling its
 * view fields from source, and returns that binding as the Unbinder.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MobWeightHistorySegment_ViewBinder
  implements ViewBinder<MobWeightHistorySegment> {
  @Override
  public Unbinder bind(Finder finder, MobWeightHistorySegment target, Object source) {
    return new MobWeightHistorySegment_ViewBinding<>(target, finder, source);
  }
}
