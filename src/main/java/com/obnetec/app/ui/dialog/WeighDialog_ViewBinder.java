package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A binding lookup for {@link WeighDialog}'s views.
 * This class should not be referenced by your application code.
 */
public final class WeighDialog_ViewBinder implements ViewBinder<WeighDialog> {
  @Override
  public Unbinder bind(Finder finder, WeighDialog target, Object source) {
    // A new binding is made on every bind call; the returned Unbinder clears it.
    return new WeighDialog_ViewBinding<>(target, finder, source);
  }
}
