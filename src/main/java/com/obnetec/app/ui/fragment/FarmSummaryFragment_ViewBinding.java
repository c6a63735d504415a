/*
 * Looks up the fragment's two pie charts by id and stores them in its fields on construction, then
 * clears them again on unbind.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.github.mikephil.charting.charts.PieChart;

public class FarmSummaryFragment_ViewBinding<T extends FarmSummaryFragment> implements Unbinder {
  protected T target;

  public FarmSummaryFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mMobs = finder.findRequiredViewAsType(source, R.id.mobs, "field 'mMobs'", PieChart.class);
    target.sheeps = finder.findRequiredViewAsType(source, R.id.bulls, "field 'sheeps'", PieChart.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMobs = null;
    target.sheeps = null;

    this.target = null;
  }
}
