/*
 * Binds the view fields of a CultivationDetails screen to views found in a layout, and later
 * clears them again. The constructor uses the Butter Knife Finder to look up each view by resource
 * id inside the given source and cast it to the expected widget type. Each result is stored
 * straight into the target's fields. unbind nulls those same fields and drops the target, so it
 * can run only once for each binding.
 */
package com.obnetec.app.activity.paddock.cultivate;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;

/**
 * The type parameter lets the same binder fill a CultivationDetails subclass without casting.
 */
public class CultivationDetails_ViewBinding<T extends CultivationDetails> implements Unbinder {
    /**
     * Set while bound. unbind sets it to null, and it then serves as the marker that the bindings
     * are gone.
     */
    protected T target;

    /**
     * Every lookup is required, so a layout that lacks any of these ids, or has one of another
     * widget type, makes construction throw instead of leaving a field null.
     */
    public CultivationDetails_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.applicationDate = finder.findRequiredViewAsType(source, R.id.applicationDate, "field 'applicationDate'", DateField.class);
        target.applicationType = finder.findRequiredViewAsType(source, R.id.applicationType, "field 'applicationType'", RadioGroup.class);
        // The resource id and the field name differ here: the layout id is depth but the field is
        // tillageDepth. The quoted description names the field so that a failure message points at
        // it.
        target.tillageDepth = finder.findRequiredViewAsType(source, R.id.depth, "field 'tillageDepth'", EditTextField.class);
        target.tillageAngle = finder.findRequiredViewAsType(source, R.id.angle, "field 'tillageAngle'", EditTextField.class);
        target.reason = finder.findRequiredViewAsType(source, R.id.reason, "field 'reason'", DropDownField.class);
        target.applicationTypeContractor = finder.findRequiredViewAsType(source, R.id.applicationTypeContractor, "field 'applicationTypeContractor'", RadioButton.class);
        target.applicationTypeOperator = finder.findRequiredViewAsType(source, R.id.applicationTypeOperator, "field 'applicationTypeOperator'", RadioButton.class);
        target.detailsContractor = finder.findRequiredViewAsType(source, R.id.detailsContractor, "field 'detailsContractor'", ViewGroup.class);
        target.detailsOperator = finder.findRequiredViewAsType(source, R.id.detailsOperator, "field 'detailsOperator'", ViewGroup.class);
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

    /**
     * Clears every field the constructor set, so the target no longer refers to views from this
     * layout.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so each binding may be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.applicationDate = null;
        target.applicationType = null;
        target.tillageDepth = null;
        target.tillageAngle = null;
        target.reason = null;
        target.applicationTypeContractor = null;
        target.applicationTypeOperator = null;
        target.detailsContractor = null;
        target.detailsOperator = null;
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

        // Cleared last, after the fields, so that the null check above catches any later call.
        this.target = null;
    }
}
