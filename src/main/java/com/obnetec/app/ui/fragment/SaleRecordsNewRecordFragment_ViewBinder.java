/*
 * Creates the SaleRecordsNewRecordFragment_ViewBinding that binds the form's views; the fragment
 * keeps the returned Unbinder and calls it in onDestroyView.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SaleRecordsNewRecordFragment_ViewBinder implements ViewBinder<SaleRecordsNewRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, SaleRecordsNewRecordFragment target, Object source) {
    return new SaleRecordsNewRecordFragment_ViewBinding<>(target, finder, source);
  }
}
