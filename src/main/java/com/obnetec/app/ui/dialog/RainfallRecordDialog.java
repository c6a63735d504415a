/*
 * Activity shown as a dialog that adds a rainfall record or, when given a record UUID, edits one.
 * onCreate loads the farm's rain gauges and fills a drop-down with their names plus a trailing
 * add-gauge option, then prefills the amount and date from any loaded record. onSave checks the
 * fields and looks for a clashing record for the same gauge. If all is valid it saves an optional
 * new gauge and the record in one transaction. On success it posts a change event and closes;
 * otherwise it shows a toast. Drop-down positions line up with indexes in rainGauges, which both
 * methods rely on.
 */
package com.obnetec.app.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.geo.LandmarkType;
import com.obnetec.api.model.Item;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Landmark;
import com.obnetec.domain.model.record.RainfallRecord;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.domain.persistence.TransactionFactory;
import com.obnetec.ui.widget.AbstractEditTextField;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class RainfallRecordDialog extends FragmentActivity {

    /**
     * Intent extra key for the record to edit; when it is absent or matches no record, a new
     * record is created on save.
     */
    public static final String RECORD_UUID = "RECORD_UUID";

    @Inject
    User user;
    @Inject
    Bus eventbus;
    @Inject
    DomainService domainService;
    @Inject
    TransactionFactory transactionFactory;

    @BindView(R.id.okButton)
    Button okButton;

    @BindView(R.id.cancelButton)
    Button cancelButton;

    @BindView(R.id.rainGauge)
    DropDownField rainGaugeSelector;

    @BindView(R.id.addRainGauge)
    EditTextField addRainGaugeText;

    @BindView(R.id.rainfallEditText)
    EditTextField rainfall;

    @BindView(R.id.date)
    TextView selectDate;

    @BindView(R.id.dateErrorMessage)
    TextView selectDateError;

    @BindView(R.id.dialogTitle)
    TextView dialogTitle;

    /**
     * Position i in the drop-down is rainGauges.get(i) for i below its size, and position size()
     * is the add-gauge option.
     */
    List<Landmark> rainGauges = null;
    CalendarDatePickerHelper datePicker;
    RainfallRecord record = null;
    /**
     * Prints at most one decimal digit and no trailing zero: 12.0 shows as "12" and 7.5 as "7.5".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.#");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_rainfall);

        // Must follow setContentView so the bound views exist in the inflated layout.
        ButterKnife.bind(this);

        // Injection must happen before the next line, which reads the user's farm name.
        ObnetecApplication.get(this).inject(this);

        rainGauges = Landmark.getLandmarksOfType(LandmarkType.RAINGAUGE, user.getFarmName());

        if (rainGauges == null) {
            // mutable, as a placeholder gauge may be inserted below
            rainGauges = new ArrayList<>();
        }

        String recordUuid = getIntent().getStringExtra(RECORD_UUID);

        if (recordUuid != null) {
            record = domainService.getById(RainfallRecord.class, recordUuid);
            if (record != null) {
                dialogTitle.setText(getString(R.string.rainfall_dialog__title__edit));

                // A record without a gauge gets a placeholder with a null UUID at index 0, so the
                // drop-down shows it first and keeps its positions aligned with rainGauges. The
                // placeholder is added only when the record's gauge is null, so the UUID
                // comparison below never reaches its null UUID.
                if (record.getRainGauge() == null) {
                    Landmark unknownRainGauge = new Landmark();
                    unknownRainGauge.setUuid(null);
                    unknownRainGauge.setTitle(getString(R.string.rainfall_data__original_gauge));
                    unknownRainGauge.setTypeEnum(LandmarkType.RAINGAUGE);
                    rainGauges.add(0, unknownRainGauge);
                }
            }
        }

        List<CharSequence> list = new ArrayList<>();
        for (Landmark landmark : rainGauges) {
            list.add(landmark.getName());
        }
        // Trailing option at position rainGauges.size(); selecting it shows the new-gauge text
        // field.
        list.add(getString(R.string.rainfall_dialog__add_rain_gauge__drop_down_option));

        ArrayAdapter<CharSequence> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);

        rainGaugeSelector.setDropDownAdapter(dataAdapter);

        // An unmatched gauge UUID leaves the drop-down at its default selection.
        if (record != null && record.getRainGauge() != null){
            for ( int i = 0; i < rainGauges.size(); i++ ) {
                if (rainGauges.get(i).getUuid().equals(record.getRainGauge())) {
                    rainGaugeSelector.setSelection(i);
                    break;
                }
            }
        }
        // else do nothing and use the default selection value.

        if (rainGauges.size() == 0) {
            // With no gauges, the add-gauge option is the only entry, so the new-gauge field is
            // shown from the start.
            addRainGaugeText.setVisibility(View.VISIBLE);
        }

        rainGaugeSelector.setListener(new DropDownField.ChangeListener() {
            @Override
            public void onItemSelected(int position, CharSequence value) {
                // Compares the current selection with the last index, the add-gauge option; with
                // three gauges the count is 4 and position 3 shows the field.
                if (rainGaugeSelector.getSelectedItemPosition() == (rainGaugeSelector.getCount() - 1)) {
                    addRainGaugeText.setVisibility(View.VISIBLE);
                } else {
                    addRainGaugeText.setVisibility(View.GONE);
                }
            }
        });

        addRainGaugeText.setListener(new AbstractEditTextField.ChangeListener() {
            @Override
            public void onTextChange(CharSequence text) {
                // Whitespace-only text counts as empty and shows the required-field error.
                if (text.toString().trim().length() == 0) {
                    // show required fields icon
                    addRainGaugeText.showError();
                } else {
                    // hide icon
                    addRainGaugeText.clearError();
                }
            }
        });

        // A stored amount of zero leaves the field empty rather than showing "0".
        if (record != null && record.getMillimeters() > 0) {
            rainfall.setText(decimalFormat.format(record.getMillimeters()));
        }

        rainfall.setListener(new AbstractEditTextField.ChangeListener() {
            @Override
            public void onTextChange(CharSequence text) {
                if (text.toString().trim().length() == 0) {
                    rainfall.showError();
                } else {
                    rainfall.clearError();
                }
            }
        });

        // The helper writes the picked date into selectDate, and that text change triggers
        // onDateChange.
        CalendarDatePickerHelper.Builder builder =
                new CalendarDatePickerHelper.Builder(getSupportFragmentManager(), selectDate);
        if (record != null) {
            builder.initialDate(record.getApplicationDate());
        }
        datePicker = builder.build();
    }

    /**
     * Hides the clash error as soon as the date text changes, so a new date can be checked on the
     * next save.
     */
    @OnTextChanged(R.id.date) void onDateChange() {
        selectDateError.setVisibility(View.GONE);
    }

    /**
     * Each check only clears valid, so every failing field shows its error in one pass. The
     * record's fields are set before validity is known.
     */
    @OnClick(R.id.okButton) void onSave() {
        boolean valid = true;

        if (!rainfall.validTextField()) {
            valid = false;
            rainfall.showError();
        }
        if (addRainGaugeText.isShown() && !addRainGaugeText.validTextField()) {
            valid = false;
            addRainGaugeText.showError();
        }

        // Editing reuses the loaded record object; adding creates a fresh one.
        RainfallRecord record = (this.record != null) ?
                this.record : AssetFactory.create(RainfallRecord.class);

        DateTime now = new DateTime();
        // With no date picked, today is used; the day is then cut to 00:00 and moved to 12:00, so
        // 09:30 on a day is stored as 12:00 of that same day.
        DateTime rainfallDate = datePicker.getDate() == null ? now : datePicker.getDate();

        // stored as midday of the chosen day
        record.setApplicationDate(rainfallDate.withTimeAtStartOfDay().plusHours(12).getMillis());
        record.setMillimeters(rainfall.getValueAsFloat());

        // The clash check runs only for an existing gauge, because a new gauge has no records yet.
        // With the placeholder selected, the gauge becomes null.
        if (!addRainGaugeText.isShown()) {
            // Safe as an index because the field is hidden, so the add-gauge option, the only
            // position past the list, is not selected.
            Landmark rainGauge = rainGauges.get(rainGaugeSelector.getSelectedItemPosition());
            record.setRainGauge(rainGauge.getUuid());

            RainfallRecord clashingRecord = domainService.findExistingRainfallRecordFor(record);

            if (clashingRecord != null) {
                selectDateError.setVisibility(View.VISIBLE);
                valid = false;
            }
        }

        if (valid) {
            Transaction transaction = transactionFactory.createTransaction();
            // Starts true so that, with no new gauge, only the record's save decides the outcome.
            boolean saved = true;

            try {
                if (addRainGaugeText.isShown()) {
                    Landmark newRainGauge = AssetFactory.create(Landmark.class);
                    newRainGauge.setTypeEnum(LandmarkType.RAINGAUGE);
                    newRainGauge.setName(addRainGaugeText.getTrimmedTextValue());
                    newRainGauge.setCreator(user.getEmailAddress());
                    newRainGauge.setTenantId(user.getFarmName());
                    newRainGauge.setCreationDate(now.getMillis());
                    newRainGauge.setLastModifiedDate(now.getMillis());
                    newRainGauge.setState(Item.State.ACTIVE.getStateValue());
                    newRainGauge.setLatLngsArray(new ArrayList<>());
                    saved = newRainGauge.save(transaction, user);

                    // The new gauge has its UUID from the factory, so the record can point to it
                    // within the same transaction.
                    record.setRainGauge(newRainGauge.getUuid());
                }
                rainGaugeSelector.getSelectedItemPosition();
                if (user != null) {
                    record.setCreator(user.getEmailAddress());
                    record.setTenantId(user.getFarmName());
                }
                // &= makes a failed gauge save fail the whole transaction even if the record
                // saves.
                saved &= record.save(transaction, user);

                transaction.setSuccessful(saved);
            } finally {
                // finish runs in finally even when a save throws; the outcome is then read from
                // the transaction, and any exception still propagates.
                transaction.finish();
                if (transaction.isSuccessful()) {
                    // ADDED is posted for both new and edited records.
                    eventbus.post(new ItemChangedEvent(null, record, ModificationType.ADDED));
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.rainfall_dialog__save_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Closes without saving; nothing is written unless onSave completed.
     */
    @OnClick(R.id.cancelButton) void onCancel() {
        finish();
    }
}
