/*
 * Finds the rainfall chart, the no-data indicator and the gauge drop-down in the source and stores
 * them on the fragment; unbind nulls them again.
 */
package com.obnetec.app.ui.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.DropDownField;
import com.github.mikephil.charting.charts.BarChart;

public class RainfallDataFragment_ViewBinding<T extends RainfallDataFragment> implements Unbinder {
  protected T target;

  public RainfallDataFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted field
    // name appears in that error.
    target.chart = finder.findRequiredViewAsType(source, R.id.rainfall_chart, "field 'chart'", BarChart.class);
    target.noRainfallDataIndicator = finder.findRequiredViewAsType(source, R.id.no_rainfall_data_indicator, "field 'noRainfallDataIndicator'", TextView.class);
    target.gaugeSelection = finder.findRequiredViewAsType(source, R.id.rain_gauge_selection, "field 'gaugeSelection'", DropDownField.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chart = null;
    target.noRainfallDataIndicator = null;
    target.gaugeSelection = null;

    this.target = null;
  }
}
