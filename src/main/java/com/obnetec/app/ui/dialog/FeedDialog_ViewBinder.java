/*
 * Hands ButterKnife a FeedDialog_ViewBinding built from the target, finder and source whenever
 * FeedDialog's views are bound.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedDialog_ViewBinder implements ViewBinder<FeedDialog> {
  @Override
  public Unbinder bind(Finder finder, FeedDialog target, Object source) {
    return new FeedDialog_ViewBinding<>(target, finder, source);
  }
}
