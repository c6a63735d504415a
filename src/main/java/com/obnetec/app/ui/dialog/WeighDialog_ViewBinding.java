/*
 * Connects WeighDialog's views. The constructor looks up each required view by id, assigns it to
 * the target's matching field, and wires the recalculate button through a debouncing click
 * listener to recalculateTotalWeight. unbind reverses this, clearing every field and the listener,
 * and the target field doubles as a marker of whether bindings are still in place.
 */
package com.obnetec.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.EditTextField;

/**
 * Binds {@link WeighDialog}'s views and click handler.
 * This class should not be referenced by your application code.
 */
public class WeighDialog_ViewBinding<T extends WeighDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View totalWeightRecalculateView;

  public WeighDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.previousSummary = finder.findRequiredViewAsType(source, R.id.previous_summary, "field 'previousSummary'", TextView.class);
    target.editingPreSplitRecordWarning = finder.findRequiredViewAsType(source, R.id.editing_pre_split_record_warning, "field 'editingPreSplitRecordWarning'", TextView.class);
    target.date = finder.findRequiredViewAsType(source, R.id.dateSelection, "field 'date'", DateField.class);
    target.averageWeight = finder.findRequiredViewAsType(source, R.id.averageWeight, "field 'averageWeight'", EditTextField.class);
    target.minWeight = finder.findRequiredViewAsType(source, R.id.minWeight, "field 'minWeight'", EditTextField.class);
    target.maxWeight = finder.findRequiredViewAsType(source, R.id.maxWeight, "field 'maxWeight'", EditTextField.class);
    target.headWeighed = finder.findRequiredViewAsType(source, R.id.headWeighed, "field 'headWeighed'", EditTextField.class);
    target.totalWeight = finder.findRequiredViewAsType(source, R.id.totalWeight, "field 'totalWeight'", EditTextField.class);
    View view = finder.findRequiredView(source, R.id.totalWeightRecalculate, "method 'recalculateTotalWeight'");
    totalWeightRecalculateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recalculateTotalWeight();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previousSummary = null;
    target.editingPreSplitRecordWarning = null;
    target.date = null;
    target.averageWeight = null;
    target.minWeight = null;
    target.maxWeight = null;
    target.headWeighed = null;
    target.totalWeight = null;

    totalWeightRecalculateView.setOnClickListener(null);
    totalWeightRecalculateView = null;

    this.target = null;
  }
}
