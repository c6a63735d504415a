/*
 * Creates a SaleRecordsPage_ViewBinding for the target, which looks up and assigns its views from
 * the given source.
 */
package com.obnetec.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SaleRecordsPage_ViewBinder implements ViewBinder<SaleRecordsPage> {
  @Override
  public Unbinder bind(Finder finder, final SaleRecordsPage target, Object source) {
    return new SaleRecordsPage_ViewBinding<>(target, finder, source);
  }
}
