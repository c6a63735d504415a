/*
 * Entry point for the view-binding library: bind only constructs an AddDSEDialog_ViewBinding for
 * the given target and source.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddDSEDialog_ViewBinder implements ViewBinder<AddDSEDialog> {
  @Override
  public Unbinder bind(Finder finder, AddDSEDialog target, Object source) {
    return new AddDSEDialog_ViewBinding<>(target, finder, source);
  }
}
