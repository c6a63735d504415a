/*
 * Hands ButterKnife a binding for a MergeMobActivity; each bind call builds a new binding over the
 * views in source.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MergeMobActivity_ViewBinder implements ViewBinder<MergeMobActivity> {
  @Override
  public Unbinder bind(Finder finder, MergeMobActivity target, Object source) {
    return new MergeMobActivity_ViewBinding<>(target, finder, source);
  }
}
