/*
 * Lets the user view and edit the application and boom details of an ImprovementRecord inside a
 * dialog tab. onCreateView takes the record from the hosting PaddockTreatment activity if
 * initModel has not already supplied one, sets default start and end times, and fills every widget
 * from the record's Application and Boom facets. Date and time edits are written to the
 * Application facet at once and re-validated. All other widgets are read back only in finaliseTab,
 * which stores empty input as -1 or null. updateModel then attaches the shared facets to the
 * record and copies the end date into its application date.
 */
package com.obnetec.app.activity.treatment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.app.ui.view.TimePickerHelper;
import com.obnetec.domain.model.metric.Pressure;
import com.obnetec.domain.model.record.ImprovementRecord;
import com.obnetec.domain.model.record.facet.Application;
import com.obnetec.domain.model.record.facet.Boom;
import com.obnetec.domain.model.record.facet.Paddock;
import com.obnetec.ui.widget.AbstractEditTextField;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.EditTextWithRadioGroupField;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import java.text.DecimalFormat;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The UI to capture details of an Application
 */
public class ApplicationDetails extends DialogTab<ImprovementRecord> {

    public static final String TAG = ApplicationDetails.class.getName();

    @BindView(R.id.startDate)
    TextView startDate;

    @BindView(R.id.startTime)
    TextView startTime;

    @BindView(R.id.endDate)
    TextView endDate;

    @BindView(R.id.endTime)
    TextView endTime;

    /**
     * Shown by validate when the end date/time falls before the start, and hidden again once the
     * order is valid.
     */
    @BindView(R.id.appDateErrorMessage)
    TextView dateErrorMessage;

    @BindView(R.id.applicator)
    com.obnetec.ui.widget.EditTextField applicator;

    @BindView(R.id.applicatorCost)
    com.obnetec.ui.widget.EditTextField applicatorCost;

    @BindView(R.id.applicatorCostPerHa)
    com.obnetec.ui.widget.EditTextField applicatorCostPerHa;

    @BindView(R.id.applicationNotes)
    EditTextField applicationNotes;

    @BindView(R.id.pestWeed)
    com.obnetec.ui.widget.EditTextField pestWeed;

    @BindView(R.id.pestDensity)
    com.obnetec.ui.widget.DropDownField pestDensity;

    @BindView(R.id.nozzleType)
    com.obnetec.ui.widget.DropDownField nozzleType;

    /**
     * Visible only while the last nozzleType entry is selected; finaliseTab uses this visibility
     * to decide whether the typed text becomes the nozzle type.
     */
    @BindView(R.id.nozzleTypeOther)
    com.obnetec.ui.widget.EditTextField nozzleTypeOther;

    @BindView(R.id.boomSetupTitle)
    TextView boomSetupTitle;

    @BindView(R.id.boomSetupContainer)
    android.widget.LinearLayout boomSetupContainer;

    @BindView(R.id.sprayQuality)
    com.obnetec.ui.widget.DropDownField sprayQuality;

    @BindView(R.id.nozzleSize)
    com.obnetec.ui.widget.DropDownField nozzleSize;

    @BindView(R.id.nozzleAngle)
    com.obnetec.ui.widget.EditTextField nozzleAngle;

    @BindView(R.id.nozzleHeight)
    EditTextField nozzleHeight;

    @BindView(R.id.pressure)
    EditTextWithRadioGroupField pressure;

    @BindView(R.id.nozzleCapacity)
    com.obnetec.ui.widget.EditTextField nozzleCapacity;

    @BindView(R.id.waterQuality)
    EditTextField waterQuality;

    @BindView(R.id.waterRate)
    EditTextField waterRate;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * These stay null until onCreateView builds them, and the text-change handlers do nothing
     * until both pickers of a pair exist.
     */
    CalendarDatePickerHelper startDatePicker = null;
    CalendarDatePickerHelper endDatePicker = null;
    TimePickerHelper startTimePicker = null;
    TimePickerHelper endTimePicker = null;

    /**
     * Shows at most two decimal places with no trailing zeros: 3.14159 becomes "3.14", 12.50
     * becomes "12.5" and 7.0 becomes "7".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * Set by initModel. applicationDetails and boomDetails are the facets read from newRecord, and
     * edits change them in place.
     */
    ImprovementRecord newRecord = null;
    Application applicationDetails = null;
    Boom boomDetails = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paddock_improvement_application, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The host may have called initModel before the view was created; if it has not, the
        // record comes from the activity, which must be a PaddockTreatment for the cast to
        // succeed.
        if(newRecord == null) {
            initModel(((PaddockTreatment) getActivity()).getItem());
        }

        // A stored start of 0 means unset, so the default becomes today at 10:00. It is written
        // back so that the model and the picker hold the same value.
        DateTime startDateValue =
                applicationDetails.getStartDate() == 0 ?
                    new DateTime().withTime(10, 0, 0, 0) :
                        new DateTime(applicationDetails.getStartDate());

        if(applicationDetails.getStartDate() == 0) {
            applicationDetails.setStartDate(startDateValue.getMillis());
        }

        // The default end is today at 16:00, six hours after the default start, so a new record
        // passes validate.
        DateTime endDateValue =
                applicationDetails.getEndDate() == 0 ?
                    new DateTime().withTime(16, 0, 0, 0) :
                        new DateTime(applicationDetails.getEndDate());

        if(applicationDetails.getEndDate() == 0) {
            applicationDetails.setEndDate(endDateValue.getMillis());
        }
        // Each picker is tied to its TextView and starts at the start or end value, so date and
        // time views that share a value show the same moment.
        startDatePicker = new CalendarDatePickerHelper.Builder(getFragmentManager(), startDate).initialDate(startDateValue).build();
        endDatePicker = new CalendarDatePickerHelper.Builder(getFragmentManager(), endDate).initialDate(endDateValue).build();
        startTimePicker = new TimePickerHelper.Builder(getFragmentManager(), startTime).initialDate(startDateValue).build();
        endTimePicker = new TimePickerHelper.Builder(getFragmentManager(), endTime).initialDate(endDateValue).build();

        applicator.setText(applicationDetails.getApplicator());

        // -1 marks an unset cost. A stored 0 still shows as "0" because only values above -1 are
        // shown.
        if(applicationDetails.getApplicationCost() > -1) {
            applicatorCost.setText(decimalFormat.format(applicationDetails.getApplicationCost()));
        }
        else {
            applicatorCost.setText("");
        }

        if(applicationDetails.getApplicationCostPerHa() > -1) {
            applicatorCostPerHa.setText(decimalFormat.format(applicationDetails.getApplicationCostPerHa()));
        }
        else {
            applicatorCostPerHa.setText("");
        }

        // One listener is shared by both cost fields, so typing in either field recomputes the
        // hint on the other.
        AbstractEditTextField.ChangeListener costChangeListener = new AbstractEditTextField.ChangeListener() {
            @Override
            public void onTextChange(CharSequence text) {
                updateApplicatorCostHints();
            }
        };

        applicatorCostPerHa.setListener(costChangeListener);
        applicatorCost.setListener(costChangeListener);

        // Runs once after both cost fields are filled, so the hints match the loaded values before
        // any typing.
        updateApplicatorCostHints();

        pestDensity.setSelection(applicationDetails.getPestDensity());
        pestWeed.setText(applicationDetails.getPest());
        applicationNotes.setText(applicationDetails.getNotes());

        // The last nozzle type entry lets the user type in a custom value
        nozzleType.setListener(new DropDownField.ChangeListener() {
            @Override
            public void onItemSelected(int position, CharSequence value) {
                // The last entry is the free-text option, so this compares positions, not labels.
                if(nozzleType.getSelectedItemPosition() == nozzleType.getCount() - 1) {
                    nozzleTypeOther.setVisibility(View.VISIBLE);
                }
                else {
                    nozzleTypeOther.setVisibility(View.GONE);
                }
            }
        });

        // A stored type that matches no dropdown entry (getPositionOf returns -1) must be custom
        // text. The last entry is selected and the text goes into nozzleTypeOther.
        if(boomDetails.getNozzleType() != null && boomDetails.getNozzleType().length() > 0) {
            if(nozzleType.getPositionOf(boomDetails.getNozzleType()) == -1) {
                nozzleType.setSelection(nozzleType.getCount() - 1);
                nozzleTypeOther.setVisibility(View.VISIBLE);
                nozzleTypeOther.setText(boomDetails.getNozzleType());
            }
            else {
                nozzleType.setSelection(boomDetails.getNozzleType());
            }
        }
        else {
            nozzleTypeOther.setText("");
        }

        nozzleSize.setSelection(boomDetails.getNozzleSize());
        sprayQuality.setSelection(boomDetails.getSprayQuality());

        if(boomDetails.getNozzleAngle() > -1) {
            nozzleAngle.setText(String.valueOf(boomDetails.getNozzleAngle()));
        }
        else {
            nozzleAngle.setText("");
        }

        final Pressure p = boomDetails.getPressure();

        // Adds one radio button per Pressure unit and checks the one that matches the stored unit.
        for(Pressure.Unit unit : Pressure.Unit.values()) {
            pressure.addRadioButton(
                    unit.getResourceId(),
                    unit.getDisplayLabel(getResources()),
                    unit.equals(p.getUnit()));
        }

        // Pressure uses >= 0 as its "set" test, where the other numeric fields use > -1, so a
        // stored -1 shows as blank.
        if(p.getValue() >= 0.0) {
            pressure.setText(decimalFormat.format(p.getValue()));
        }
        else {
            pressure.setText("");
        }

        if(boomDetails.getNozzleCapacity() > -1.0) {
            nozzleCapacity.setText(decimalFormat.format(boomDetails.getNozzleCapacity()));
        }
        else {
            nozzleCapacity.setText("");
        }

        if(boomDetails.getNozzleHeight() > -1.0) {
            nozzleHeight.setText(decimalFormat.format(boomDetails.getNozzleHeight()));
        }
        else {
            nozzleHeight.setText("");
        }

        // Water quality is stored as text, so only null counts as unset here.
        if(boomDetails.getWaterQuality() != null) {
            waterQuality.setText(String.valueOf(boomDetails.getWaterQuality()));
        }
        else {
            waterQuality.setText("");
        }

        if(boomDetails.getWaterRate() > -1.0) {
            waterRate.setText(decimalFormat.format(boomDetails.getWaterRate()));
        }
        else {
            waterRate.setText("");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This only re-attaches the facets to the record. Widget values reach the facets only
        // through finaliseTab.
        updateModel();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The start date view and the start time view both send their changes here, so either edit
     * recomputes the combined start.
     */
    @OnTextChanged(R.id.startTime)
    void onStartTimeChange() {
        onStartDateTimeChange();
    }

    @OnTextChanged(R.id.startDate)
    void onStartDateChange() {
        onStartDateTimeChange();
    }

    /**
     * Writes the combined start to the model and re-validates, so the error message follows each
     * edit.
     */
    private void onStartDateTimeChange() {
        if(startDatePicker != null && startTimePicker != null) {
            applicationDetails.setStartDate(combineDateTime(startDatePicker, startTimePicker));
            updateModel();
            validate();
        }
    }

    /**
     * Takes the day from the date picker and the hour and minute from the time picker, and zeroes
     * seconds and milliseconds. A picked time of 14:35 with 20 seconds gives the picked day at
     * 14:35:00.000.
     */
    private long combineDateTime(CalendarDatePickerHelper datePicker, TimePickerHelper timePicker) {
        DateTime date = datePicker.getDate();
        DateTime time = timePicker.getDate();
        return date.withTime(time.getHourOfDay(), time.getMinuteOfHour(), 0, 0).getMillis();
    }

    @OnTextChanged(R.id.endDate)
    void onEndDateChange() {
        onEndDateTimeChange();
    }

    @OnTextChanged(R.id.endTime)
    void onEndTimeChange() {
        onEndDateTimeChange();
    }

    private void onEndDateTimeChange() {
        if(endDatePicker != null && endTimePicker != null) {
            applicationDetails.setEndDate(combineDateTime(endDatePicker, endTimePicker));
            updateModel();
            validate();
        }
    }

    /**
     * Keeps references to the record's facets rather than copies of them, so every later setter
     * call changes the record's own Application and Boom.
     */
    @Override
    public void initModel(ImprovementRecord record) {
        newRecord = record;
        applicationDetails = newRecord.getApplication();
        boomDetails = newRecord.getBoom();
    }

    @Override
    public ImprovementRecord getModel() {
        return newRecord;
    }

    /**
     * Each cost field is given a hint with the value that the other field implies, using the total
     * area applied across the record's paddocks. For paddocks of 10 and 15 ha, a per-ha cost of 8
     * gives a total-cost hint of 200, and a total of 300 gives a per-ha hint of 12. The hint is
     * cleared when the area is zero or the other value is not positive.
     */
    private void updateApplicatorCostHints() {
        if(newRecord != null) {
            List<Paddock> paddocks = newRecord.getPaddocks();

            // The listener can fire after the views are unbound, so both fields are checked first.
            if (applicatorCostPerHa != null && applicatorCost != null) {
                double totalHa = 0d;

                for (Paddock paddock : paddocks) {
                    totalHa += paddock.getAreaApplied();
                }

                double costPerHa = applicatorCostPerHa.getValueAsDouble();

                if (totalHa > 0 && costPerHa > 0) {
                    applicatorCost.setEditTextFieldHint(decimalFormat.format((costPerHa * totalHa)));
                } else {
                    applicatorCost.setEditTextFieldHint(null);
                }

                double totalCost = applicatorCost.getValueAsDouble();

                if (totalHa > 0 && totalCost > 0) {
                    applicatorCostPerHa.setEditTextFieldHint(decimalFormat.format(totalCost / totalHa));
                } else {
                    applicatorCostPerHa.setEditTextFieldHint(null);
                }
            }
        }
    }

    /**
     * Copies widget values into the facets. A null widget means the view is unbound and its field
     * is left unchanged. Empty numeric text is stored as -1, and empty text or no selection
     * (position 0) as null.
     */
    @Override
    public void finaliseTab() {
        if(applicatorCost != null) {
            if(applicatorCost.getText().length() > 0) {
                applicationDetails.setApplicationCost(applicatorCost.getValueAsDouble());
            }
            else {
                applicationDetails.setApplicationCost(-1d);
            }
        }

        if(applicatorCostPerHa != null) {
            if(applicatorCostPerHa.getText().length() > 0) {
                applicationDetails.setApplicationCostPerHa(applicatorCostPerHa.getValueAsDouble());
            }
            else {
                applicationDetails.setApplicationCostPerHa(-1d);
            }
        }

        if(applicator != null) {
            if(applicator.getText().length() > 0) {
                applicationDetails.setApplicator(applicator.getText());
            }
            else {
                applicationDetails.setApplicator(null);
            }
        }

        // This only refreshes the hints and does not change the model.
        updateApplicatorCostHints();

        if(applicationNotes != null) {
            if(applicationNotes.getText().length() > 0) {
                applicationDetails.setNotes(applicationNotes.getText());
            }
            else {
                applicationDetails.setNotes(null);
            }
        }

        if(pestWeed != null) {
            if(pestWeed.getText().length() > 0) {
                applicationDetails.setPest(pestWeed.getText());
            }
            else {
                applicationDetails.setPest(null);
            }
        }

        if(pestDensity != null) {
            if(pestDensity.getSelectedItemPosition() > 0) {
                applicationDetails.setPestDensity(pestDensity.getValue());
            }
            else {
                applicationDetails.setPestDensity(null);
            }
        }

        if(nozzleType != null) {
            // Position 0 clears the type and a middle entry stores its label. The last entry
            // leaves the type to the nozzleTypeOther block below, which must run after this one
            // because it overwrites the type whenever its field is visible.
            if(nozzleType.getSelectedItemPosition() == 0) {
                boomDetails.setNozzleType(null);
            }
            else if(nozzleType.getSelectedItemPosition() != nozzleType.getCount() - 1) {
                boomDetails.setNozzleType(nozzleType.getValue());
            }
        }

        // The typed text is stored even when it is empty.
        if(nozzleTypeOther != null && nozzleTypeOther.getVisibility() == View.VISIBLE) {
            boomDetails.setNozzleType(nozzleTypeOther.getText());
        }

        if(sprayQuality != null) {
            if(sprayQuality.getSelectedItemPosition() == 0) {
                boomDetails.setSprayQuality(null);
            }
            else {
                boomDetails.setSprayQuality(sprayQuality.getValue());
            }
        }

        if(nozzleSize != null) {
            if(nozzleSize.getSelectedItemPosition() == 0) {
                boomDetails.setNozzleSize(null);
            }
            else {
                boomDetails.setNozzleSize(nozzleSize.getValue());
            }
        }

        if(nozzleAngle != null) {
            if(nozzleAngle.getText().length() > 0) {
                boomDetails.setNozzleAngle(nozzleAngle.getValueAsInt());
            }
            else {
                boomDetails.setNozzleAngle(-1);
            }
        }

        if(nozzleHeight != null) {
            if(nozzleHeight.getText().length() > 0) {
                boomDetails.setNozzleHeight(nozzleHeight.getValueAsDouble());
            }
            else {
                boomDetails.setNozzleHeight(-1d);
            }
        }

        if(pressure != null) {
            // The unit comes from the checked radio button's resource id and is passed as both
            // unit arguments. A blank value is stored as -1.
            int pressureUnitResourceId = pressure.getRadioGroupSelection();
            Pressure.Unit unit = Pressure.Unit.fromResourceId(pressureUnitResourceId);
            Pressure p;

            if(pressure.getText().length() > 0) {
                p = new Pressure(pressure.getValueAsDouble(), unit, unit);
            }
            else {
                p = new Pressure(-1d, unit, unit);
            }

            boomDetails.setPressure(p);
        }

        if(nozzleCapacity != null) {
            if(nozzleCapacity.getText().length() > 0) {
                boomDetails.setNozzleCapacity(nozzleCapacity.getValueAsDouble());
            }
            else {
                boomDetails.setNozzleCapacity(-1d);
            }
        }

        // Water quality is stored as raw text, and empty text is stored too, unlike the numeric
        // fields.
        if(waterQuality != null) {
            boomDetails.setWaterQuality(waterQuality.getText());
        }

        if(waterRate != null) {
            if(waterRate.getText().length() > 0) {
                boomDetails.setWaterRate(waterRate.getValueAsDouble());
            }
            else {
                boomDetails.setWaterRate(-1d);
            }
        }
    }

    /**
     * Re-attaches the facets and makes the record's application date follow the end date.
     */
    @Override
    public void updateModel() {
        if(newRecord != null) {
            newRecord.setApplication(applicationDetails);
            newRecord.setBoom(boomDetails);
            newRecord.setApplicationDate(applicationDetails.getEndDate());
        }
    }

    /**
     * An end strictly before the start is invalid, and an end equal to the start passes. The error
     * view is checked for null because this can run while the view is unbound.
     */
    @Override
    public boolean validate() {
        boolean isValid = true;

        if (applicationDetails.getEndDate() < applicationDetails.getStartDate()) {
            isValid = false;

            if (dateErrorMessage != null) {
                dateErrorMessage.setText(getString(R.string.paddock_treatment__application__date_error__end_before_start));
                dateErrorMessage.setVisibility(View.VISIBLE);
            }
        } else {
            if (dateErrorMessage != null) {
                dateErrorMessage.setVisibility(View.GONE);
            }
        }

        return isValid;
    }
}
