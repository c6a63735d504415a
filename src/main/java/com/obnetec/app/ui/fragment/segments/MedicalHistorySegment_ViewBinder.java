/*
 * Hands ButterKnife a MedicalHistorySegment_ViewBinding built from the target segment, the finder
 * and the source that ButterKnife passes in.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MedicalHistorySegment_ViewBinder implements ViewBinder<MedicalHistorySegment> {
  @Override
  public Unbinder bind(Finder finder, final MedicalHistorySegment target, Object source) {
    return new MedicalHistorySegment_ViewBinding<>(target, finder, source);
  }
}
