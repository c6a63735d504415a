/*
 * Returns a MoveMobActivity_ViewBinding for the target and source; its constructor does the view
 * lookups, and the returned object can undo them.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoveMobActivity_ViewBinder implements ViewBinder<MoveMobActivity> {
  @Override
  public Unbinder bind(final Finder finder, final MoveMobActivity target, Object source) {
    return new MoveMobActivity_ViewBinding<>(target, finder, source);
  }
}
