/*
 * Fills the view fields of a MeasurementScaleSelectionHandler from a source view or activity, and
 * clears them again. The constructor looks up each of the nine views by id through the finder,
 * which requires each view to exist and to have the given type. unbind sets all nine fields to
 * null and drops the target, so it can succeed only once.
 */
package com.obnetec.app.ui;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Binds and clears the views of a {@link MeasurementScaleSelectionHandler}.
 */
@SuppressWarnings({ "unchecked", "unused" })
public class MeasurementScaleSelectionHandler_ViewBinding<T extends MeasurementScaleSelectionHandler> implements Unbinder {
  protected T target;

  public MeasurementScaleSelectionHandler_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted text names the field for the finder's error when the view is missing or has
    // another type.
    target.metricTypeRadiogroup = finder.findRequiredViewAsType(source, R.id.metricTypeRadioGroup, "field 'metricTypeRadiogroup'", RadioGroup.class);
    target.metricTypeMil = finder.findRequiredViewAsType(source, R.id.metricTypeMil, "field 'metricTypeMil'", RadioButton.class);
    target.metricTypeLitres = finder.findRequiredViewAsType(source, R.id.metricTypeLitres, "field 'metricTypeLitres'", RadioButton.class);
    target.metricTypeKilo = finder.findRequiredViewAsType(source, R.id.metricTypeKilo, "field 'metricTypeKilo'", RadioButton.class);
    target.metricTypeGram = finder.findRequiredViewAsType(source, R.id.metricTypeGram, "field 'metricTypeGram'", RadioButton.class);
    target.metricTypeTonnes = finder.findRequiredViewAsType(source, R.id.metricTypeTonnes, "field 'metricTypeTonnes'", RadioButton.class);
    target.metricTypeUnits = finder.findRequiredViewAsType(source, R.id.metricTypeUnits, "field 'metricTypeUnits'", RadioButton.class);
    target.metricsRowTwoLayout = finder.findRequiredViewAsType(source, R.id.metric2ndRowLayout, "field 'metricsRowTwoLayout'", ViewGroup.class);
    target.metricsRowThreeLayout = finder.findRequiredViewAsType(source, R.id.metric3rdRowLayout, "field 'metricsRowThreeLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.metricTypeRadiogroup = null;
    target.metricTypeMil = null;
    target.metricTypeLitres = null;
    target.metricTypeKilo = null;
    target.metricTypeGram = null;
    target.metricTypeTonnes = null;
    target.metricTypeUnits = null;
    target.metricsRowTwoLayout = null;
    target.metricsRowThreeLayout = null;

    // Clearing target marks this binding as used, and the check at the top of unbind relies on
    // that.
    this.target = null;
  }
}
