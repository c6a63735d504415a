/*
 * Hands ButterKnife a ShearDialog_ViewBinding that binds the dialog's views and its click handler.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShearDialog_ViewBinder implements ViewBinder<ShearDialog> {
  @Override
  public Unbinder bind(Finder finder, ShearDialog target, Object source) {
    return new ShearDialog_ViewBinding<>(target, finder, source);
  }
}
