/*
 * Binds the views of a RainfallDataFragment.TopMarkerView by handing target, finder and source to
 * its matching view-binding class.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RainfallDataFragment$TopMarkerView_ViewBinder implements ViewBinder<RainfallDataFragment.TopMarkerView> {
  @Override
  public Unbinder bind(final Finder finder, final RainfallDataFragment.TopMarkerView target,
      Object source) {
    return new RainfallDataFragment$TopMarkerView_ViewBinding<>(target, finder, source);
  }
}
