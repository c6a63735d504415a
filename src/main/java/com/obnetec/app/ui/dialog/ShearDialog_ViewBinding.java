/*
 * Binds ShearDialog's views for ButterKnife. The constructor finds each required view in the
 * source by id, stores it in the matching dialog field, and attaches a debouncing click listener
 * that calls recalculateTotalWeight. unbind reverses this by clearing every field and the
 * listener, and it may run only once because it nulls the target.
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

public class ShearDialog_ViewBinding<T extends ShearDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view2131755544;

  public ShearDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the view is missing or is not of the given class; the quoted
    // text names the field in that failure.
    target.previousSummary = finder.findRequiredViewAsType(source, R.id.previous_summary, "field 'previousSummary'", TextView.class);
    target.editingPreSplitRecordWarning = finder.findRequiredViewAsType(source, R.id.editing_pre_split_record_warning, "field 'editingPreSplitRecordWarning'", TextView.class);
    target.date = finder.findRequiredViewAsType(source, R.id.dateSelection, "field 'date'", DateField.class);
    target.head = finder.findRequiredViewAsType(source, R.id.head, "field 'head'", EditTextField.class);
    target.greasyWeightPerHead = finder.findRequiredViewAsType(source, R.id.greasyWeightPerHead, "field 'greasyWeightPerHead'", EditTextField.class);
    target.totalGreasyWeight = finder.findRequiredViewAsType(source, R.id.totalGreasyWeight, "field 'totalGreasyWeight'", EditTextField.class);
    target.bales = finder.findRequiredViewAsType(source, R.id.bales, "field 'bales'", EditTextField.class);
    target.costPerHead = finder.findRequiredViewAsType(source, R.id.cost, "field 'costPerHead'", EditTextField.class);
    target.totalCost = finder.findRequiredViewAsType(source, R.id.totalCost, "field 'totalCost'", EditTextField.class);
    target.contractor = finder.findRequiredViewAsType(source, R.id.contractor, "field 'contractor'", EditTextField.class);
    target.salePrice = finder.findRequiredViewAsType(source, R.id.salePrice, "field 'salePrice'", EditTextField.class);
    target.buyer = finder.findRequiredViewAsType(source, R.id.buyer, "field 'buyer'", EditTextField.class);
    target.notes = finder.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditTextField.class);
    view = finder.findRequiredView(source, R.id.totalCostRecalculate, "method 'recalculateTotalWeight'");
    view2131755544 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap recalculates
    // once.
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
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previousSummary = null;
    target.editingPreSplitRecordWarning = null;
    target.date = null;
    target.head = null;
    target.greasyWeightPerHead = null;
    target.totalGreasyWeight = null;
    target.bales = null;
    target.costPerHead = null;
    target.totalCost = null;
    target.contractor = null;
    target.salePrice = null;
    target.buyer = null;
    target.notes = null;

    // Removing the listener drops its reference to the target, so the view no longer keeps the
    // dialog reachable.
    view2131755544.setOnClickListener(null);
    view2131755544 = null;

    this.target = null;
  }
}
