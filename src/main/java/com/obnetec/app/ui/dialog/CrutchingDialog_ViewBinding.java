/*
 * Fills CrutchingDialog's view fields from its layout and wires the recalculate button, doing the
 * work of ButterKnife.bind for the activity. The constructor looks up every view by id and throws
 * if one is missing or of the wrong type. unbind reverses this by clearing the fields and the
 * click listener, and it may run only once.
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

public class CrutchingDialog_ViewBinding<T extends CrutchingDialog> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the recalculate button.
   */
  private View view2131755544;

  public CrutchingDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the view is absent.
    target.previousSummary = finder.findRequiredViewAsType(source, R.id.previous_summary, "field 'previousSummary'", TextView.class);
    target.editingPreSplitRecordWarning = finder.findRequiredViewAsType(source, R.id.editing_pre_split_record_warning, "field 'editingPreSplitRecordWarning'", TextView.class);
    target.date = finder.findRequiredViewAsType(source, R.id.dateSelection, "field 'date'", DateField.class);
    target.head = finder.findRequiredViewAsType(source, R.id.head, "field 'head'", EditTextField.class);
    target.contractor = finder.findRequiredViewAsType(source, R.id.contractor, "field 'contractor'", EditTextField.class);
    target.costPerHead = finder.findRequiredViewAsType(source, R.id.cost, "field 'costPerHead'", EditTextField.class);
    target.totalCost = finder.findRequiredViewAsType(source, R.id.totalCost, "field 'totalCost'", EditTextField.class);
    target.crutchingWeight = finder.findRequiredViewAsType(source, R.id.crutchingWeight, "field 'crutchingWeight'", EditTextField.class);
    target.stainWeight = finder.findRequiredViewAsType(source, R.id.stainWeight, "field 'stainWeight'", EditTextField.class);
    target.dagsWeight = finder.findRequiredViewAsType(source, R.id.dagsWeight, "field 'dagsWeight'", EditTextField.class);
    target.buyer = finder.findRequiredViewAsType(source, R.id.buyer, "field 'buyer'", EditTextField.class);
    target.salePrice = finder.findRequiredViewAsType(source, R.id.salePrice, "field 'salePrice'", EditTextField.class);
    target.notes = finder.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditTextField.class);
    view = finder.findRequiredView(source, R.id.totalCostRecalculate, "method 'recalculateTotalWeight'");
    view2131755544 = view;
    // The debouncing listener drops a repeat click that arrives in quick succession, so a double
    // tap recalculates only once.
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
    // A second unbind fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previousSummary = null;
    target.editingPreSplitRecordWarning = null;
    target.date = null;
    target.head = null;
    target.contractor = null;
    target.costPerHead = null;
    target.totalCost = null;
    target.crutchingWeight = null;
    target.stainWeight = null;
    target.dagsWeight = null;
    target.buyer = null;
    target.salePrice = null;
    target.notes = null;

    // Removing the listener stops a retained view from calling into a finished activity.
    view2131755544.setOnClickListener(null);
    view2131755544 = null;

    this.target = null;
  }
}
