/*
 * Hands Butter Knife a new PastureInfoWindow_ViewBinding on each bind call, and that binding does
 * all view lookup and listener wiring.
 */
package com.obnetec.app.ui.infowindow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PastureInfoWindow_ViewBinder implements ViewBinder<PastureInfoWindow> {
  @Override
  public Unbinder bind(Finder finder, PastureInfoWindow target, Object source) {
    return new PastureInfoWindow_ViewBinding<>(target, finder, source);
  }
}
