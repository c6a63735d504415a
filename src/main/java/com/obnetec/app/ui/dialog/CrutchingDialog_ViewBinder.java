/*
 * Passes the dialog and its view source to CrutchingDialog_ViewBinding, which performs the view
 * lookups.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CrutchingDialog_ViewBinder implements ViewBinder<CrutchingDialog> {
  @Override
  public Unbinder bind(final Finder finder, final CrutchingDialog target, Object source) {
    return new CrutchingDialog_ViewBinding<>(target, finder, source);
  }
}
