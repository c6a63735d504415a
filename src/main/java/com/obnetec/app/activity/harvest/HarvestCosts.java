/*
 * Shows and edits the cost side of a harvest record: transport, plus either contractor costs or
 * the operator's own fuel, machine and labour costs. onCreateView binds the views and takes the
 * record from the host dialog unless initModel already supplied one. It then fills the fields,
 * turning stored hundredths and thousandths into decimal text, and wires listeners for live totals
 * and for switching between the contractor and operator sections. updateModel reverses those
 * conversions into the same record, but only while views are bound. onDestroyView clears the bound
 * flag before unbinding, so later updateModel calls do nothing.
 */
package com.obnetec.app.activity.harvest;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.domain.model.record.HarvestRecord;
import com.obnetec.ui.widget.AbstractEditTextField;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import java.util.Locale;

public class HarvestCosts extends DialogTab<HarvestRecord> {

  @BindView(R.id.transportDetails)  EditTextField transportDetails;
  @BindView(R.id.transportCost)     EditTextField transportCost;

  @BindView(R.id.applicationType)           RadioGroup applicationType;
  @BindView(R.id.applicationTypeContractor) RadioButton applicationTypeContractor;
  @BindView(R.id.applicationTypeOperator)   RadioButton applicationTypeOperator;

  @BindView(R.id.harvestDetailsContractor) ViewGroup harvestDetailsContractor;
  @BindView(R.id.harvestDetailsOperator)   ViewGroup harvestDetailsOperator;

  @BindView(R.id.contractorName) EditTextField contractorName;
  @BindView(R.id.contractorCost) EditTextField contractorCost;

  @BindView(R.id.operatorFuelUsage)       EditTextField operatorFuelUsage;
  @BindView(R.id.operatorFuelCostPerLitre) EditTextField operatorFuelCostPerLitre;
  @BindView(R.id.operatorMachineType)   EditTextField operatorMachineType;
  @BindView(R.id.operatorMachineUsageHours) EditTextField operatorMachineUsageHours;
  @BindView(R.id.operatorLabourType)    EditTextField operatorLabourType;
  @BindView(R.id.operatorLabourCostPerHour) EditTextField operatorLabourCostPerHour;
  @BindView(R.id.operatorLabourHours)   EditTextField operatorLabourHours;

  /**
   * The record being edited, set through initModel either by the host before the view exists or
   * lazily from the activity's item in onCreateView.
   */
  private HarvestRecord record;
  private Unbinder unbinder;
  /**
   * Guards updateModel, because every bound view field is nulled by unbind and reading them
   * afterwards would throw.
   */
  private boolean isBound = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    NestedScrollView view = (NestedScrollView) inflater.inflate(R.layout.paddock__harvest_costs, container, false);
    view.setNestedScrollingEnabled(false);
    ObnetecApplication.get(getActivity()).inject(this);
    unbinder = ButterKnife.bind(this, view);
    isBound = true;

    // Falls back to the host's item when initModel was not called first; the activity must be an
    // AbstractTabbedDialog whose item is a HarvestRecord, or the casts throw.
    if (record == null)
      initModel((HarvestRecord) ((AbstractTabbedDialog) getActivity()).getItem());

    transportDetails.setText(record.getTransportDetails());
    // Zero or negative costs leave the field empty instead of showing 0.00; a stored 12345 is
    // shown as "123.45".
    if (record.getTransportCost() > 0) {
      transportCost.setText(String.format(Locale.ENGLISH, "%.2f", record.getTransportCost() / 100.0));
    }

    // Contractor.equals is null-safe, so a null or any non-Contractor type selects the operator
    // section.
    if (HarvestRecord.ApplicationType.Contractor.equals(record.getApplicationType())) {
      applicationTypeContractor.setChecked(true);
      applicationTypeOperator.setChecked(false);
      harvestDetailsContractor.setVisibility(View.VISIBLE);
      harvestDetailsOperator.setVisibility(View.GONE);
    } else {
      applicationTypeContractor.setChecked(false);
      applicationTypeOperator.setChecked(true);
      harvestDetailsContractor.setVisibility(View.GONE);
      harvestDetailsOperator.setVisibility(View.VISIBLE);
    }

    // Both fuel inputs feed one total, so a change to either recomputes it.
    operatorFuelUsage.setListener(new AbstractEditTextField.ChangeListener() {
      @Override
      public void onTextChange(CharSequence text) {
        updateFuelCostIndicator();
      }
    });

    operatorFuelCostPerLitre.setListener(new AbstractEditTextField.ChangeListener() {
      @Override
      public void onTextChange(CharSequence text) {
        updateFuelCostIndicator();
      }
    });

    // Labour hours and hourly rate likewise share one total shown beside the rate.
    operatorLabourHours.setListener(new AbstractEditTextField.ChangeListener() {
      @Override
      public void onTextChange(CharSequence text) {
        updateLabourCostIndicator();
      }
    });

    operatorLabourCostPerHour.setListener(new AbstractEditTextField.ChangeListener() {
      @Override
      public void onTextChange(CharSequence text) {
        updateLabourCostIndicator();
      }
    });

    contractorName.setText(record.getContractor());
    if (record.getContractorCost() > 0) {
      contractorCost.setText(String.format(Locale.ENGLISH, "%.2f", record.getContractorCost() / 100.0));
    }

    // Fuel usage is stored in thousandths, so 2500 is shown as "2.50".
    if (record.getOperatorFuelUsage() > 0) {
      operatorFuelUsage.setText(String.format(Locale.ENGLISH, "%.2f", record.getOperatorFuelUsage() / 1000f));
    }
    if (record.getOperatorFuelCostPerLitre() > 0) {
      operatorFuelCostPerLitre.setText(String.format(Locale.ENGLISH, "%.2f", record.getOperatorFuelCostPerLitre() / 100f));
    }
    operatorMachineType.setText(record.getOperatorMachineType());
    if (record.getOperatorMachineUsageHours() > 0) {
      // Machine hours are whole numbers and are shown without decimals.
      operatorMachineUsageHours.setText(String.format(Locale.ENGLISH, "%d", record.getOperatorMachineUsageHours()));
    }
    operatorLabourType.setText(record.getOperatorLabourType());
    if (record.getOperatorLabourCostPerHour() > 0) {
      operatorLabourCostPerHour.setText(String.format(Locale.ENGLISH, "%.2f", record.getOperatorLabourCostPerHour() / 100f));
    }
    if (record.getOperatorLabourHours() > 0) {
      // Labour hours are stored unscaled and shown to one decimal place, e.g. 7.5 as "7.5".
      operatorLabourHours.setText(String.format(Locale.ENGLISH, "%.1f", record.getOperatorLabourHours()));
    }

    // Registered after the initial checked state was set above, so that setup does not depend on
    // this listener and toggles visibility itself.
    applicationType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.applicationTypeOperator) {
          harvestDetailsContractor.setVisibility(View.GONE);
          harvestDetailsOperator.setVisibility(View.VISIBLE);
        } else {
          harvestDetailsContractor.setVisibility(View.VISIBLE);
          harvestDetailsOperator.setVisibility(View.GONE);
        }
      }
    });

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared before unbind so updateModel stops touching fields that unbind is about to null.
    isBound = false;
    unbinder.unbind();
  }

  /**
   * Multiplies the two values as entered: 40 litres at 1.50 gives " (total: $60.00)". A zero or
   * empty input on either side clears the suffix instead.
   */
  private void updateFuelCostIndicator() {
    double fuel = operatorFuelUsage.getValueAsDouble();
    double cost = operatorFuelCostPerLitre.getValueAsDouble();

    if (fuel == 0 || cost == 0) {
      operatorFuelCostPerLitre.setAfterText("");
    }
    else {
      operatorFuelCostPerLitre.setAfterText(String.format(Locale.ENGLISH, " (total: $%.2f)", fuel * cost));
    }
  }

  /**
   * 8 hours at 25.00 per hour gives " (total: $200.00)"; a zero on either side clears the suffix.
   */
  private void updateLabourCostIndicator() {
    double hours = operatorLabourHours.getValueAsDouble();
    double cost = operatorLabourCostPerHour.getValueAsDouble();

    if (hours == 0 || cost == 0) {
      operatorLabourCostPerHour.setAfterText("");
    }
    else {
      operatorLabourCostPerHour.setAfterText(String.format(Locale.ENGLISH, " (total: $%.2f)", hours * cost));
    }
  }

  @Override
  public void initModel(HarvestRecord record) {
    this.record = record;
  }

  @Override
  public void updateModel() {
    // Without a record or bound views the record keeps whatever it last held.
    if (record == null || !isBound)
      return;

    // Anything other than the operator button, including no selection, is saved as Contractor.
    if (applicationType.getCheckedRadioButtonId() == R.id.applicationTypeOperator)
      record.setApplicationType(HarvestRecord.ApplicationType.Operator);
    else
      record.setApplicationType(HarvestRecord.ApplicationType.Contractor);

    record.setTransportDetails(transportDetails.getText().trim());
    // Math.round keeps values such as 0.29 * 100 = 28.999… from losing a cent; "123.45" is stored
    // as 12345.
    record.setTransportCost(Math.round(transportCost.getValueAsDouble() * 100.0));
    record.setContractor(contractorName.getText());
    record.setContractorCost(Math.round(contractorCost.getValueAsDouble() * 100.0));
    // The float paths scale the same way: "2.5" litres becomes 2500 and "1.50" per litre becomes
    // 150.
    record.setOperatorFuelUsage(Math.round(operatorFuelUsage.getValueAsFloat() * 1000));
    record.setOperatorFuelCostPerLitre(Math.round(operatorFuelCostPerLitre.getValueAsFloat() * 100));
    record.setOperatorMachineType(operatorMachineType.getText());
    record.setOperatorMachineUsageHours(operatorMachineUsageHours.getValueAsInt());
    record.setOperatorLabourType(operatorLabourType.getText().trim());
    record.setOperatorLabourCostPerHour(Math.round(operatorLabourCostPerHour.getValueAsFloat() * 100));
    // Labour hours are saved unscaled, matching how they are loaded above.
    record.setOperatorLabourHours(operatorLabourHours.getValueAsDouble());
  }

  @Override
  public boolean validate() {
    // No input is rejected here.
    return true;
  }

  @Override
  public HarvestRecord getModel() {
    // Returns the same instance that updateModel writes into.
    return record;
  }

}
