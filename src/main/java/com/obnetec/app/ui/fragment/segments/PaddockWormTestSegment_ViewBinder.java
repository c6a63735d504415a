/*
 * Gives Butter Knife a PaddockWormTestSegment_ViewBinding that assigns the worm test segment's two
 * view fields from the source.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PaddockWormTestSegment_ViewBinder implements ViewBinder<PaddockWormTestSegment> {
  @Override
  public Unbinder bind(Finder finder, final PaddockWormTestSegment target, Object source) {
    return new PaddockWormTestSegment_ViewBinding<>(target, finder, source);
  }
}
