/*
 * Shows and edits the application details of the sowing record: the date, the contractor or
 * operator method, their costs, and notes. onCreateView takes the record from the host dialog when
 * initModel has not already set one. It fills the views, converting stored cents and thousandths
 * into display units, and adds listeners that switch the contractor and operator panels and show
 * running cost totals. updateModel converts the view values back into the record, and does so only
 * while the views are bound.
 */
package com.obnetec.app.activity.sowing;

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
import com.obnetec.domain.model.record.SeedRecord;
import com.obnetec.ui.widget.AbstractEditTextField;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import java.text.DecimalFormat;
import java.util.Locale;

import org.joda.time.DateTime;

public class SowingDetails extends DialogTab<SeedRecord> {

    @BindView(R.id.applicationDate)
    DateField applicationDate;

    @BindView(R.id.applicationType)
    RadioGroup applicationType;

    @BindView(R.id.applicationTypeContractor)
    RadioButton applicationTypeContractor;

    @BindView(R.id.applicationTypeOperator)
    RadioButton applicationTypeOperator;

    @BindView(R.id.sowingDetailsOperator)
    ViewGroup sowingDetailsOperator;

    @BindView(R.id.sowingDetailsContractor)
    ViewGroup sowingDetailsContractor;

    @BindView(R.id.contractorName)
    EditTextField contractorName;

    @BindView(R.id.contractorCost)
    EditTextField contractorCost;

    @BindView(R.id.operatorFuelUsage)
    EditTextField operatorFuelUsage;

    @BindView(R.id.operatorFuelCostPerLitre)
    EditTextField operatorFuelCostPerLitre;

    @BindView(R.id.operatorMachineType)
    EditTextField operatorMachineType;

    @BindView(R.id.operatorMachineUsageHours)
    EditTextField operatorMachineUsageHours;


    @BindView(R.id.operatorLabourType)
    EditTextField operatorLabourType;

    @BindView(R.id.operatorLabourCostPerHour)
    EditTextField operatorLabourCostPerHour;

    @BindView(R.id.operatorLabourHours)
    EditTextField operatorLabourHours;

    @BindView(R.id.notes)
    EditTextField notes;

    /**
     * Released in onDestroyView, together with clearing isBound.
     */
    private Unbinder unbinder;
    private SeedRecord record;
    /**
     * True only between binding in onCreateView and onDestroyView; updateModel checks it so it
     * never reads released views.
     */
    private boolean isBound = false;
    /**
     * Shows up to two decimals and drops trailing zeros, e.g. 50.5 shows as "50.5" and 3.0 as "3".
     */
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NestedScrollView view = (NestedScrollView) inflater.inflate(R.layout.paddock__sowing_details, container, false);
        view.setNestedScrollingEnabled(false);

        ObnetecApplication.get(this.getActivity()).inject(this);
        unbinder = ButterKnife.bind(this, view);
        isBound = true;

        // A record already set through initModel is kept, so a recreated view is filled from the
        // same object. Otherwise the host activity, which must be an AbstractTabbedDialog of
        // SeedRecord, supplies it.
        if (record == null) {
            SeedRecord model = ((AbstractTabbedDialog<SeedRecord>) getActivity()).getItem();
            initModel(model);
        }

        // Zero means no date, and the date field is left untouched.
        if (record.getApplicationDate() != 0) {
            applicationDate.setDateTime(new DateTime(record.getApplicationDate()));
        }
        // Any application type other than Contractor, including none, checks the operator button
        // and shows the operator panel.
        if (SeedRecord.ApplicationType.Contractor.equals(record.getApplicationType())) {
            applicationTypeContractor.setChecked(true);
            applicationTypeOperator.setChecked(false);

            sowingDetailsContractor.setVisibility(View.VISIBLE);
            sowingDetailsOperator.setVisibility(View.GONE);
        }
        else {
            applicationTypeContractor.setChecked(false);
            applicationTypeOperator.setChecked(true);

            sowingDetailsContractor.setVisibility(View.GONE);
            sowingDetailsOperator.setVisibility(View.VISIBLE);
        }

        // Editing either fuel field recomputes the fuel total shown after the cost per litre.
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

        // Editing either labour field recomputes the labour total shown after the cost per hour.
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
            // Contractor cost is stored in cents, e.g. 12345 shows as "123.45". A value of zero or
            // less leaves the field empty.
            contractorCost.setText(String.format(Locale.ENGLISH, "%.2f", record.getContractorCost() / 100.0));
        }


        // Costs are stored in cents and fuel usage in thousandths, so scale them back for display if value > 0
        if (record.getOperatorFuelUsage() > 0) {
            // For example, 50500 thousandths shows as "50.5".
            operatorFuelUsage.setText(twoDecimalFormat.format(record.getOperatorFuelUsage() / 1000.0));
        }
        if (record.getOperatorFuelCostPerLitre() > 0) {
            operatorFuelCostPerLitre.setText(String.format(Locale.ENGLISH, "%.2f", record.getOperatorFuelCostPerLitre() / 100.0f));
        }

        operatorMachineType.setText(record.getOperatorMachineType());
        if (record.getOperatorMachineUsageHours() > 0) {
            operatorMachineUsageHours.setText(String.format(Locale.ENGLISH, "%d", record.getOperatorMachineUsageHours()));
        }

        operatorLabourType.setText(record.getOperatorLabourType());
        if (record.getOperatorLabourCostPerHour() > 0) {
            operatorLabourCostPerHour.setText(String.format(Locale.ENGLISH, "%.2f", record.getOperatorLabourCostPerHour() / 100.0));
        }
        if (record.getOperatorLabourHours() > 0) {
            // Labour hours are stored unscaled, so only the format is applied.
            operatorLabourHours.setText(twoDecimalFormat.format(record.getOperatorLabourHours()));
        }

        notes.setText(record.getNotes());

        // Registered after the initial setChecked calls, so it reacts only to later choices by the
        // user; the starting panel visibility is set above.
        applicationType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.applicationTypeOperator) {
                    sowingDetailsContractor.setVisibility(View.GONE);
                    sowingDetailsOperator.setVisibility(View.VISIBLE);
                }
                else {
                    sowingDetailsContractor.setVisibility(View.VISIBLE);
                    sowingDetailsOperator.setVisibility(View.GONE);
                }
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding, so a later updateModel leaves the record alone instead of
        // reading released views.
        isBound = false;
        unbinder.unbind();
    }

    private void updateFuelCostIndicator() {
        // Works in the entered units, e.g. 50.5 litres at 1.80 shows " (total: $90.90)". If either
        // field is zero, the suffix is cleared.
        double consumption = operatorFuelUsage.getValueAsDouble();
        double fuelCost = operatorFuelCostPerLitre.getValueAsDouble();
        if (consumption != 0 && fuelCost != 0) {
            String beforeCost = String.format(Locale.ENGLISH, " (total: $%.2f)", consumption * fuelCost);
            operatorFuelCostPerLitre.setAfterText(beforeCost);
        }
        else {
            operatorFuelCostPerLitre.setAfterText("");
        }
    }

    private void updateLabourCostIndicator() {
        // For example, 3 hours at 25.00 per hour shows " (total: $75.00)". If either field is
        // zero, the suffix is cleared.
        double hours = operatorLabourHours.getValueAsDouble();
        double labourCost = operatorLabourCostPerHour.getValueAsDouble();
        if (hours != 0 && labourCost != 0) {
            String beforeCost = String.format(Locale.ENGLISH, " (total: $%.2f)", hours * labourCost);
            operatorLabourCostPerHour.setAfterText(beforeCost);
        }
        else {
            operatorLabourCostPerHour.setAfterText("");
        }
    }

    @Override
    public void initModel(SeedRecord record) {
        // Keeps only the reference; updateModel later writes straight into the object passed here.
        this.record = record;
    }

    @Override
    public void updateModel() {
        // Skipped before a record is set or after onDestroyView, so the record keeps its last
        // values.
        if (record != null && isBound) {
            record.setApplicationDate(applicationDate.getDateAsLong());
            // Any state other than the operator button being checked, including no selection, is
            // stored as Contractor.
            if (applicationType.getCheckedRadioButtonId() == R.id.applicationTypeOperator) {
                record.setApplicationType(SeedRecord.ApplicationType.Operator);
            }
            else {
                record.setApplicationType(SeedRecord.ApplicationType.Contractor);
            }

            record.setContractor(contractorName.getText().trim());
            // Converts dollars to cents with rounding, e.g. 123.456 becomes 12346.
            record.setContractorCost(Math.round(contractorCost.getValueAsDouble() * 100));

            // Costs are stored in cents and fuel usage in thousandths
            record.setOperatorFuelUsage(Math.round(operatorFuelUsage.getValueAsFloat() * 1000.0f));
            // Float input, e.g. 1.80 × 100, is rounded to 180 cents.
            record.setOperatorFuelCostPerLitre(Math.round(operatorFuelCostPerLitre.getValueAsFloat() * 100.0f));
            record.setOperatorMachineType(operatorMachineType.getText());
            record.setOperatorMachineUsageHours(operatorMachineUsageHours.getValueAsInt());
            record.setOperatorLabourType(operatorLabourType.getText().trim());
            record.setOperatorLabourCostPerHour(Math.round(operatorLabourCostPerHour.getValueAsFloat() * 100.0f));
            // Labour hours are kept as entered, matching how onCreateView displays them.
            record.setOperatorLabourHours(operatorLabourHours.getValueAsDouble());

            record.setNotes(notes.getTrimmedTextValue());
        }
    }

    @Override
    public boolean validate() {
        // This tab always passes validation.
        return true;
    }

    @Override
    public SeedRecord getModel() {
        // Null until initModel or onCreateView has supplied a record.
        return record;
    }
}
