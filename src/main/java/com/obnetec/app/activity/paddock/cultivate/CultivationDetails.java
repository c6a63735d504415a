/*
 * Shows and edits the cultivation details of the shared record: date, tillage depth and angle,
 * reason, contractor or operator costs, and notes. onCreateView binds the views and takes the
 * record from the host dialog if initModel has not supplied one. It then fills the fields, turning
 * stored integers back into decimals. updateModel writes the views back into the record using the
 * reverse scaling. Change listeners keep running fuel and labour totals beside the price fields, a
 * radio group switches between the contractor and operator panels, and isBound keeps updateModel
 * from reading views after onDestroyView.
 */
package com.obnetec.app.activity.paddock.cultivate;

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
import com.obnetec.domain.model.record.CultivationRecord;
import com.obnetec.ui.widget.AbstractEditTextField;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import java.text.DecimalFormat;
import java.util.Locale;

import org.joda.time.DateTime;

public class CultivationDetails extends DialogTab<CultivationRecord> {

    /**
     * Drops trailing zeros and keeps at most two decimals: 50.5 shows as "50.5" and 3.0 as "3".
     */
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");

    @BindView(R.id.reason)
    DropDownField reason;
    @BindView(R.id.applicationDate)
    DateField applicationDate;
    @BindView(R.id.depth)
    EditTextField tillageDepth;
    @BindView(R.id.angle)
    EditTextField tillageAngle;
    @BindView(R.id.applicationType)
    RadioGroup applicationType;
    @BindView(R.id.applicationTypeContractor)
    RadioButton applicationTypeContractor;
    @BindView(R.id.applicationTypeOperator)
    RadioButton applicationTypeOperator;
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
    @BindView(R.id.detailsContractor)
    ViewGroup detailsContractor;
    @BindView(R.id.detailsOperator)
    ViewGroup detailsOperator;

    @BindView(R.id.notes)
    EditTextField notes;

    /**
     * Set only through initModel, either by the host or by onCreateView when the field is still
     * null.
     */
    private CultivationRecord record;

    /**
     * True only between view binding and onDestroyView; updateModel returns early while it is
     * false.
     */
    private boolean isBound = false;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final NestedScrollView view = (NestedScrollView) inflater.inflate(R.layout.paddock__cultivation_details, container, false);
        view.setNestedScrollingEnabled(false);

        ObnetecApplication.get(getActivity()).inject(this);

        unbinder = ButterKnife.bind(this, view);
        isBound = true;

        // The local variable shadows the field; initModel copies it into the field, which every
        // later line reads.
        if (record == null) {

            @SuppressWarnings("unchecked")
            final CultivationRecord record = ((AbstractTabbedDialog<CultivationRecord>) getActivity()).getItem();

            initModel(record);
        }

        // A date of 0 is treated as not set and leaves the date field as it is.
        if (record.getApplicationDate() != 0) {
            applicationDate.setDateTime(new DateTime(record.getApplicationDate()));
        }

        tillageDepth.setText(record.getTillageDepth());
        tillageAngle.setText(record.getTillageAngle());

        reason.setSelection(record.getReason());

        // Any type other than Contractor, including none, shows the operator panel.
        if (CultivationRecord.ApplicationType.Contractor.equals(record.getApplicationType())) {
            applicationTypeContractor.setChecked(true);
            applicationTypeOperator.setChecked(false);
            detailsContractor.setVisibility(View.VISIBLE);
            detailsOperator.setVisibility(View.GONE);
        } else {
            applicationTypeContractor.setChecked(false);
            applicationTypeOperator.setChecked(true);
            detailsContractor.setVisibility(View.GONE);
            detailsOperator.setVisibility(View.VISIBLE);
        }

        // Either fuel field recomputes the fuel total when it changes, and either labour field
        // recomputes the labour total.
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
        // Stored amounts are in hundredths and shown with two decimals, so 1235 becomes "12.35". A
        // zero or negative amount leaves the field empty.
        if (record.getContractorCost() > 0) {
            contractorCost.setText(String.format(Locale.ENGLISH, "%.2f", record.getContractorCost() / 100.0));
        }

        if (record.getOperatorFuelUsage() > 0) {
            // Fuel usage is stored in thousandths, so 50500 shows as "50.5".
            operatorFuelUsage.setText(twoDecimalFormat.format(record.getOperatorFuelUsage() / 1000.0));
        }
        if (record.getOperatorFuelCostPerLitre() > 0) {
            operatorFuelCostPerLitre.setText(String.format(Locale.ENGLISH, "%.2f", record.getOperatorFuelCostPerLitre() / 100f));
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
            // Labour hours are stored unscaled, as a double.
            operatorLabourHours.setText(twoDecimalFormat.format(record.getOperatorLabourHours()));
        }

        // Keeps the panels in step with the radio choice: the Operator button shows the operator
        // panel, and any other id shows the contractor panel.
        applicationType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.applicationTypeOperator) {
                    detailsContractor.setVisibility(View.GONE);
                    detailsOperator.setVisibility(View.VISIBLE);
                } else {
                    detailsContractor.setVisibility(View.VISIBLE);
                    detailsOperator.setVisibility(View.GONE);
                }
            }
        });

        notes.setText(record.getNotes());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        isBound = false;
        unbinder.unbind();
    }

    private void updateFuelCostIndicator() {
        // Shows the product of the two fields beside the price, so 50.5 at 1.8 gives " (total:
        // $90.90)". The text is cleared if either value is 0.
        double usage = operatorFuelUsage.getValueAsDouble();
        double costPerLitre = operatorFuelCostPerLitre.getValueAsDouble();
        if (usage == 0 || costPerLitre == 0) {
            operatorFuelCostPerLitre.setAfterText("");
        } else {
            operatorFuelCostPerLitre.setAfterText(String.format(Locale.ENGLISH, " (total: $%.2f)", usage * costPerLitre));
        }
    }

    private void updateLabourCostIndicator() {
        // Same rule for labour: 3 hours at 25 gives " (total: $75.00)", and a zero in either field
        // clears the text.
        double hours = operatorLabourHours.getValueAsDouble();
        double costPerHour = operatorLabourCostPerHour.getValueAsDouble();
        if (hours == 0 || costPerHour == 0) {
            operatorLabourCostPerHour.setAfterText("");
        } else {
            operatorLabourCostPerHour.setAfterText(String.format(Locale.ENGLISH, " (total: $%.2f)", hours * costPerHour));
        }
    }

    @Override
    public void initModel(CultivationRecord record) {
        this.record = record;
    }

    @Override
    public void updateModel() {

        // Skips the update when there is no record or when the views are no longer bound.
        if (record == null || !isBound)
            return;

        record.setApplicationDate(applicationDate.getDateAsLong());

        record.setTillageDepth(tillageDepth.getValueAsDouble());
        record.setTillageAngle(tillageAngle.getValueAsDouble());

        record.setReason(reason.getValue());

        // Anything but the Operator button, including no selection, is saved as Contractor.
        if (applicationType.getCheckedRadioButtonId() == R.id.applicationTypeOperator) {
            record.setApplicationType(CultivationRecord.ApplicationType.Operator);
        } else {
            record.setApplicationType(CultivationRecord.ApplicationType.Contractor);
        }
        record.setContractor(contractorName.getText().trim());
        // Money is stored as rounded hundredths, so 12.345 becomes 1235, and fuel usage as rounded
        // thousandths. These are the scales that saveDialog's cost sum and onCreateView's display
        // expect.
        record.setContractorCost(Math.round(contractorCost.getValueAsDouble() * 100));

        record.setOperatorFuelUsage(Math.round(operatorFuelUsage.getValueAsFloat() * 1000));
        record.setOperatorFuelCostPerLitre(Math.round(operatorFuelCostPerLitre.getValueAsFloat() * 100));
        record.setOperatorMachineType(operatorMachineType.getText());
        record.setOperatorMachineUsageHours(operatorMachineUsageHours.getValueAsInt());
        record.setOperatorLabourType(operatorLabourType.getText().trim());
        record.setOperatorLabourCostPerHour(Math.round(operatorLabourCostPerHour.getValueAsFloat() * 100));
        // Labour hours are kept as entered, without scaling.
        record.setOperatorLabourHours(operatorLabourHours.getValueAsDouble());

        record.setNotes(notes.getTrimmedTextValue());
    }

    /**
     * Accepts any input; no field is checked.
     */
    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public CultivationRecord getModel() {
        return record;
    }
}
