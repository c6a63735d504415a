/*
 * Creates a PregnancyDialog_ViewBinding for the given target and view source whenever the dialog
 * is bound.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PregnancyDialog_ViewBinder implements ViewBinder<PregnancyDialog> {
  @Override public Unbinder bind(Finder finder, PregnancyDialog target, Object source) {
    return new PregnancyDialog_ViewBinding<>(target, finder, source);
  }
}
