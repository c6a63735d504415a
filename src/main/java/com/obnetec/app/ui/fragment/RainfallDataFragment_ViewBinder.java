/*
 * Returns a RainfallDataFragment_ViewBinding, whose constructor assigns the fragment's views at
 * once; the returned Unbinder later clears them.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RainfallDataFragment_ViewBinder implements ViewBinder<RainfallDataFragment> {
  @Override
  public Unbinder bind(final Finder finder, final RainfallDataFragment target, Object source) {
    return new RainfallDataFragment_ViewBinding<>(target, finder, source);
  }
}
