/*
 * Connects the annotated views of a HarvestCosts tab to their layout and releases them again. The
 * constructor looks up each view by resource id in the source and assigns it to the matching
 * target field, and ButterKnife throws if a view is missing or has the wrong type. It runs inside
 * ButterKnife.bind in onCreateView, and a fresh instance is made on each view creation. unbind
 * nulls the same fields and drops the target, so each instance can be unbound only once.
 */
package com.obnetec.app.activity.harvest;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.EditTextField;

public class HarvestCosts_ViewBinding<T extends HarvestCosts> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  public HarvestCosts_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field description appears in the error message when the view is absent or of
    // another type.
    target.transportDetails = finder.findRequiredViewAsType(source, R.id.transportDetails, "field 'transportDetails'", EditTextField.class);
    target.transportCost = finder.findRequiredViewAsType(source, R.id.transportCost, "field 'transportCost'", EditTextField.class);
    target.applicationType = finder.findRequiredViewAsType(source, R.id.applicationType, "field 'applicationType'", RadioGroup.class);
    target.applicationTypeContractor = finder.findRequiredViewAsType(source, R.id.applicationTypeContractor, "field 'applicationTypeContractor'", RadioButton.class);
    target.applicationTypeOperator = finder.findRequiredViewAsType(source, R.id.applicationTypeOperator, "field 'applicationTypeOperator'", RadioButton.class);
    target.harvestDetailsContractor = finder.findRequiredViewAsType(source, R.id.harvestDetailsContractor, "field 'harvestDetailsContractor'", ViewGroup.class);
    target.harvestDetailsOperator = finder.findRequiredViewAsType(source, R.id.harvestDetailsOperator, "field 'harvestDetailsOperator'", ViewGroup.class);
    target.contractorName = finder.findRequiredViewAsType(source, R.id.contractorName, "field 'contractorName'", EditTextField.class);
    target.contractorCost = finder.findRequiredViewAsType(source, R.id.contractorCost, "field 'contractorCost'", EditTextField.class);
    target.operatorFuelUsage = finder.findRequiredViewAsType(source, R.id.operatorFuelUsage, "field 'operatorFuelUsage'", EditTextField.class);
    target.operatorFuelCostPerLitre = finder.findRequiredViewAsType(source, R.id.operatorFuelCostPerLitre, "field 'operatorFuelCostPerLitre'", EditTextField.class);
    target.operatorMachineType = finder.findRequiredViewAsType(source, R.id.operatorMachineType, "field 'operatorMachineType'", EditTextField.class);
    target.operatorMachineUsageHours = finder.findRequiredViewAsType(source, R.id.operatorMachineUsageHours, "field 'operatorMachineUsageHours'", EditTextField.class);
    target.operatorLabourType = finder.findRequiredViewAsType(source, R.id.operatorLabourType, "field 'operatorLabourType'", EditTextField.class);
    target.operatorLabourCostPerHour = finder.findRequiredViewAsType(source, R.id.operatorLabourCostPerHour, "field 'operatorLabourCostPerHour'", EditTextField.class);
    target.operatorLabourHours = finder.findRequiredViewAsType(source, R.id.operatorLabourHours, "field 'operatorLabourHours'", EditTextField.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance fails; HarvestCosts calls it once per onDestroyView, on
    // the binding made in the matching onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the tab's references to the destroyed view hierarchy; this is why
    // HarvestCosts checks isBound before reading them.
    target.transportDetails = null;
    target.transportCost = null;
    target.applicationType = null;
    target.applicationTypeContractor = null;
    target.applicationTypeOperator = null;
    target.harvestDetailsContractor = null;
    target.harvestDetailsOperator = null;
    target.contractorName = null;
    target.contractorCost = null;
    target.operatorFuelUsage = null;
    target.operatorFuelCostPerLitre = null;
    target.operatorMachineType = null;
    target.operatorMachineUsageHours = null;
    target.operatorLabourType = null;
    target.operatorLabourCostPerHour = null;
    target.operatorLabourHours = null;

    // Marks this binding as used up so the guard above catches a repeat call.
    this.target = null;
  }
}
