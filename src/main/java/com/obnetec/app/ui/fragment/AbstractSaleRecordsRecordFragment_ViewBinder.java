/*
 * Creates the view binding for a sale-records fragment; Butter Knife calls bind with the target
 * and the source to search for its views.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A {@code ViewBinder} of {@code AbstractSaleRecordsRecordFragment}.
 */
public final class AbstractSaleRecordsRecordFragment_ViewBinder implements ViewBinder<AbstractSaleRecordsRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, AbstractSaleRecordsRecordFragment target, Object source) {
    return new AbstractSaleRecordsRecordFragment_ViewBinding<>(target, finder, source);
  }
}
