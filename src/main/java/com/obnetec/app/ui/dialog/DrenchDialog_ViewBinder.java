/*
 * Tells ButterKnife how to bind DrenchDialog: each bind call creates a DrenchDialog_ViewBinding
 * for the target and its view source.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DrenchDialog_ViewBinder implements ViewBinder<DrenchDialog> {
  @Override
  public Unbinder bind(Finder finder, DrenchDialog target, Object source) {
    return new DrenchDialog_ViewBinding<>(target, finder, source);
  }
}
