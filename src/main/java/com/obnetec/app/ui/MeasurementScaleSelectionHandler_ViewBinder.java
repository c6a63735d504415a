/*
 * Creates the view binding for a MeasurementScaleSelectionHandler: bind hands the finder and
 * source to a new MeasurementScaleSelectionHandler_ViewBinding, which fills the fields and is
 * returned as the Unbinder.
 */
package com.obnetec.app.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A view binder adapter for {@link com.obnetec.app.ui.MeasurementScaleSelectionHandler}.
 */
@SuppressWarnings("unchecked")
public final class MeasurementScaleSelectionHandler_ViewBinder implements ViewBinder<MeasurementScaleSelectionHandler> {
  @Override
  public Unbinder bind(Finder finder, MeasurementScaleSelectionHandler target, Object source) {
    return new MeasurementScaleSelectionHandler_ViewBinding<>(target, finder, source);
  }
}
