/*
 * Looks up each of the segment's five view fields by id in source and requires each one to exist
 * with the expected type. The constructor does all the lookups. unbind sets the fields back to
 * null and drops the target, so a second unbind throws IllegalStateException.
 */
package com.obnetec.app.ui.fragment.segments;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.github.mikephil.charting.charts.LineChart;

public class MobWeightHistorySegment_ViewBinding<T extends MobWeightHistorySegment> implements Unbinder {
  protected T target;

  public MobWeightHistorySegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field description is used in the error message when a view is missing or has the
    // wrong type.
    target.noWeightContent = finder.findRequiredViewAsType(source, R.id.noWeightHistoryText, "field 'noWeightContent'", TextView.class);
    target.weightHistoryChart = finder.findRequiredViewAsType(source, R.id.weightHistory, "field 'weightHistoryChart'", LineChart.class);
    target.addWeight = finder.findRequiredViewAsType(source, R.id.addWeightBtn, "field 'addWeight'", Button.class);
    target.daysSinceLastWeightIn = finder.findRequiredViewAsType(source, R.id.daysSinceLastWeighIn, "field 'daysSinceLastWeightIn'", TextView.class);
    target.gramsPerDay = finder.findRequiredViewAsType(source, R.id.gramsPerDay, "field 'gramsPerDay'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noWeightContent = null;
    target.weightHistoryChart = null;
    target.addWeight = null;
    target.daysSinceLastWeightIn = null;
    target.gramsPerDay = null;

    // Dropping the target here is what makes a repeated unbind fail the null check above.
    this.target = null;
  }
}
