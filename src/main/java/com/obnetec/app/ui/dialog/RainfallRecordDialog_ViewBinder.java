/*
 * Creates the view binding that wires a RainfallRecordDialog's views and returns the Unbinder that
 * later clears them.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RainfallRecordDialog_ViewBinder implements ViewBinder<RainfallRecordDialog> {
  @Override
  public Unbinder bind(Finder finder, RainfallRecordDialog target, Object source) {
    return new RainfallRecordDialog_ViewBinding<>(target, finder, source);
  }
}
