/*
 * Hands ButterKnife a binding for a FilterFragment; each bind call creates a new binding that
 * looks up views in source.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FilterFragment_ViewBinder implements ViewBinder<FilterFragment> {
  @Override
  public Unbinder bind(Finder finder, FilterFragment target, Object source) {
    return new FilterFragment_ViewBinding<>(target, finder, source);
  }
}
