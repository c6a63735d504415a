package com.obnetec.app.activity.sowing;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.EditTextField;

/**
 * Sets the sixteen view fields of a SowingDetails from its layout when constructed, and sets them
 * back to null on unbind. Each lookup is required, so the layout must contain every id with a
 * matching view type or construction throws. The target is kept until unbind and then cleared, so
 * that a second unbind fails.
 */
public class SowingDetails_ViewBinding<T extends SowingDetails> implements Unbinder {
  protected T target;

  public SowingDetails_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // applicationDate is a custom DateField, while the text entries further down are EditTextField
    // views.
    target.applicationDate = finder.findRequiredViewAsType(source, R.id.applicationDate, "field 'applicationDate'", DateField.class);
    // The group and its two buttons are bound separately, so the target can read the group and
    // also refer to the contractor and operator choices directly.
    target.applicationType = finder.findRequiredViewAsType(source, R.id.applicationType, "field 'applicationType'", RadioGroup.class);
    target.applicationTypeContractor = finder.findRequiredViewAsType(source, R.id.applicationTypeContractor, "field 'applicationTypeContractor'", RadioButton.class);
    target.applicationTypeOperator = finder.findRequiredViewAsType(source, R.id.applicationTypeOperator, "field 'applicationTypeOperator'", RadioButton.class);
    // The operator and contractor sections are bound as plain ViewGroup containers, so any layout
    // type with these ids works.
    target.sowingDetailsOperator = finder.findRequiredViewAsType(source, R.id.sowingDetailsOperator, "field 'sowingDetailsOperator'", ViewGroup.class);
    target.sowingDetailsContractor = finder.findRequiredViewAsType(source, R.id.sowingDetailsContractor, "field 'sowingDetailsContractor'", ViewGroup.class);
    // Two contractor fields come first; the operator fuel, machine and labour fields follow, then
    // notes.
    target.contractorName = finder.findRequiredViewAsType(source, R.id.contractorName, "field 'contractorName'", EditTextField.class);
    target.contractorCost = finder.findRequiredViewAsType(source, R.id.contractorCost, "field 'contractorCost'", EditTextField.class);
    target.operatorFuelUsage = finder.findRequiredViewAsType(source, R.id.operatorFuelUsage, "field 'operatorFuelUsage'", EditTextField.class);
    target.operatorFuelCostPerLitre = finder.findRequiredViewAsType(source, R.id.operatorFuelCostPerLitre, "field 'operatorFuelCostPerLitre'", EditTextField.class);
    target.operatorMachineType = finder.findRequiredViewAsType(source, R.id.operatorMachineType, "field 'operatorMachineType'", EditTextField.class);
    target.operatorMachineUsageHours = finder.findRequiredViewAsType(source, R.id.operatorMachineUsageHours, "field 'operatorMachineUsageHours'", EditTextField.class);
    target.operatorLabourType = finder.findRequiredViewAsType(source, R.id.operatorLabourType, "field 'operatorLabourType'", EditTextField.class);
    target.operatorLabourCostPerHour = finder.findRequiredViewAsType(source, R.id.operatorLabourCostPerHour, "field 'operatorLabourCostPerHour'", EditTextField.class);
    target.operatorLabourHours = finder.findRequiredViewAsType(source, R.id.operatorLabourHours, "field 'operatorLabourHours'", EditTextField.class);
    target.notes = finder.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditTextField.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling it again throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.applicationDate = null;
    target.applicationType = null;
    target.applicationTypeContractor = null;
    target.applicationTypeOperator = null;
    target.sowingDetailsOperator = null;
    target.sowingDetailsContractor = null;
    target.contractorName = null;
    target.contractorCost = null;
    target.operatorFuelUsage = null;
    target.operatorFuelCostPerLitre = null;
    target.operatorMachineType = null;
    target.operatorMachineUsageHours = null;
    target.operatorLabourType = null;
    target.operatorLabourCostPerHour = null;
    target.operatorLabourHours = null;
    target.notes = null;

    this.target = null;
  }
}
