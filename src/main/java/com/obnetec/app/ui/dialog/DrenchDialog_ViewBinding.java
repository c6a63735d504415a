/*
 * Looks up the drench dialog's views by resource id through Butter Knife's Finder, stores each one
 * in a field of the target dialog, and wires the amount-to-apply field and the cancel and OK
 * buttons to methods on that dialog. The constructor does all the binding. unbind reverses it by
 * nulling each field, detaching the watcher and click listeners, and dropping the target. The
 * private view fields hold the views that carry listeners, so unbind can still reach them once the
 * target's fields are cleared. unbind must follow construction and may run once; a second call
 * throws IllegalStateException.
 */
package com.obnetec.app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class DrenchDialog_ViewBinding<T extends DrenchDialog> implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind; a null value is how unbind tells that
   * bindings were already cleared.
   */
  protected T target;

  /**
   * The amount-to-apply view, kept so unbind can remove the text watcher from it.
   */
  private View view2131296449;

  /**
   * The same instance must be passed to removeTextChangedListener, because the TextView removes a
   * watcher only if it is that exact object.
   */
  private TextWatcher amountToApplyTextWatcher;

  /**
   * The cancel button view, kept so unbind can clear its click listener.
   */
  private View view2131296783;

  /**
   * The OK button view, kept so unbind can clear its click listener.
   */
  private View okButtonView;

  /**
   * Each required lookup fails if the id is missing from source or the view has the wrong type;
   * the quoted field description is used in that failure message.
   */
  public DrenchDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mDialogTitle = finder.findRequiredViewAsType(source, R.id.dialogTitle, "field 'mDialogTitle'", TextView.class);
    target.mChemSubtitle = finder.findRequiredViewAsType(source, R.id.subtitle, "field 'mChemSubtitle'", TextView.class);
    target.mChemCount = finder.findRequiredViewAsType(source, R.id.chem_count, "field 'mChemCount'", TextView.class);
    target.mChemList = finder.findRequiredViewAsType(source, R.id.chem_list, "field 'mChemList'", ListView.class);
    target.mSelectedChemicalTitle = finder.findRequiredViewAsType(source, R.id.selectedChemicalTitle, "field 'mSelectedChemicalTitle'", TextView.class);
    target.mReason = finder.findRequiredViewAsType(source, R.id.mob__treatment__reason, "field 'mReason'", EditText.class);
    target.mApplicationMethod = finder.findRequiredViewAsType(source, R.id.mob__treatment__application_method, "field 'mApplicationMethod'", Spinner.class);
    target.dosageScale = finder.findRequiredViewAsType(source, R.id.dosageScale, "field 'dosageScale'", TextView.class);
    target.dosageValue = finder.findRequiredViewAsType(source, R.id.dosageValue, "field 'dosageValue'", EditText.class);
    target.dosageByWeightValue = finder.findRequiredViewAsType(source, R.id.dosageByWeightValue, "field 'dosageByWeightValue'", EditText.class);
    target.dosageByWeightValueScale = finder.findRequiredViewAsType(source, R.id.dosageByWeightValueScale, "field 'dosageByWeightValueScale'", TextView.class);
    target.livestockWeight = finder.findRequiredViewAsType(source, R.id.livestockWeight, "field 'livestockWeight'", EditText.class);
    target.livestockCount = finder.findRequiredViewAsType(source, R.id.livestockCount, "field 'livestockCount'", TextView.class);
    target.livestockWeightScale = finder.findRequiredViewAsType(source, R.id.livestockWeightScale, "field 'livestockWeightScale'", TextView.class);
    target.openInventoryLink = finder.findRequiredViewAsType(source, R.id.dialogLink, "field 'openInventoryLink'", TextView.class);
    target.mAmountToApplyLabel = finder.findRequiredViewAsType(source, R.id.amountToApplyLabel, "field 'mAmountToApplyLabel'", TextView.class);
    // Looked up as a plain View and cast separately, because the raw view is also needed to
    // register the text watcher.
    view = finder.findRequiredView(source, R.id.amountToApply, "field 'mAmountToApply' and method 'updateChemicalAndTotalCost'");
    target.mAmountToApply = finder.castView(view, R.id.amountToApply, "field 'mAmountToApply'", EditText.class);
    view2131296449 = view;
    // Only onTextChanged acts, so every change to the text recalculates the costs, whether it is
    // typed, pasted or set from code with setText.
    amountToApplyTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.updateChemicalAndTotalCost();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(amountToApplyTextWatcher);
    target.mAmountToApplyMetric = finder.findRequiredViewAsType(source, R.id.usingMetric, "field 'mAmountToApplyMetric'", TextView.class);
    target.mTreatmentForm = finder.findRequiredViewAsType(source, R.id.treatmentForm, "field 'mTreatmentForm'", LinearLayout.class);
    target.mChemListHeader = finder.findRequiredViewAsType(source, R.id.selector_header, "field 'mChemListHeader'", LinearLayout.class);
    target.mChemListSeparator = finder.findRequiredViewAsType(source, R.id.header_separator, "field 'mChemListSeparator'", ImageView.class);
    target.dateText = finder.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
    target.mChemicalCost = finder.findRequiredViewAsType(source, R.id.mob__treatment__chemical_cost, "field 'mChemicalCost'", TextView.class);
    target.mAppliedBy = finder.findRequiredViewAsType(source, R.id.mob__treatment__applied_by, "field 'mAppliedBy'", EditText.class);
    target.mLabourUnitCost = finder.findRequiredViewAsType(source, R.id.mob__treatment__labour_unit_cost, "field 'mLabourUnitCost'", EditText.class);
    target.mCost = finder.findRequiredViewAsType(source, R.id.mob__treatment__cost, "field 'mCost'", TextView.class);
    view = finder.findRequiredView(source, R.id.cancelButton, "field 'mCancelButton' and method 'onClick'");
    target.mCancelButton = finder.castView(view, R.id.cancelButton, "field 'mCancelButton'", Button.class);
    view2131296783 = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a quick double tap reaches onClick once; the clicked view is passed through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'onOkButton'");
    target.mOkButton = finder.castView(view, R.id.okButton, "field 'mOkButton'", Button.class);
    okButtonView = view;
    // Unlike cancel, the OK handler takes no argument, so the clicked view is not forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkButton();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading target into a local before the check makes a second unbind fail fast instead of
    // dereferencing null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field stops the dialog from holding views after unbind; code that touches
    // these fields later sees null.
    target.mDialogTitle = null;
    target.mChemSubtitle = null;
    target.mChemCount = null;
    target.mChemList = null;
    target.mSelectedChemicalTitle = null;
    target.mReason = null;
    target.mApplicationMethod = null;
    target.dosageScale = null;
    target.dosageValue = null;
    target.dosageByWeightValue = null;
    target.dosageByWeightValueScale = null;
    target.livestockWeight = null;
    target.livestockCount = null;
    target.livestockWeightScale = null;
    target.openInventoryLink = null;
    target.mAmountToApplyLabel = null;
    target.mAmountToApply = null;
    target.mAmountToApplyMetric = null;
    target.mTreatmentForm = null;
    target.mChemListHeader = null;
    target.mChemListSeparator = null;
    target.dateText = null;
    target.mChemicalCost = null;
    target.mAppliedBy = null;
    target.mLabourUnitCost = null;
    target.mCost = null;
    target.mCancelButton = null;
    target.mOkButton = null;

    ((TextView) view2131296449).removeTextChangedListener(amountToApplyTextWatcher);
    amountToApplyTextWatcher = null;
    view2131296449 = null;
    // Clearing the listeners drops the anonymous classes, which capture target, so the views stop
    // referencing the dialog.
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;

    this.target = null;
  }
}
