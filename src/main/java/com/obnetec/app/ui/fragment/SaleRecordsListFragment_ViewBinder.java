/*
 * Creates the SaleRecordsListFragment_ViewBinding that looks up the fragment's views; the fragment
 * keeps the returned Unbinder and calls it in onDestroyView.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SaleRecordsListFragment_ViewBinder implements ViewBinder<SaleRecordsListFragment> {
  @Override
  public Unbinder bind(Finder finder, SaleRecordsListFragment target, Object source) {
    return new SaleRecordsListFragment_ViewBinding<>(target, finder, source);
  }
}
