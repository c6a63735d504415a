/*
 * ButterKnife calls bind to attach a SaleRecordsExistingRecordFragment to its views. bind builds
 * the matching _ViewBinding, which does the lookups and is returned as the Unbinder.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** A set of injection bindings for {@code SaleRecordsExistingRecordFragment}. */
@SuppressWarnings("unchecked")
public final class SaleRecordsExistingRecordFragment_ViewBinder implements ViewBinder<SaleRecordsExistingRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, SaleRecordsExistingRecordFragment target, Object source) {
    return new SaleRecordsExistingRecordFragment_ViewBinding<>(target, finder, source);
  }
}
