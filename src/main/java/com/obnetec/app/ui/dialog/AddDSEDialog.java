/*
 * Activity shown as a dialog that creates, edits or deletes a DSE movement record for one mob. It
 * takes the mob id, an optional record id and an optional DSE preset from its intent. onCreate
 * binds views, injects services, loads any existing record and sets the mob's birth date as the
 * earliest date the picker allows. Saving writes the record, plus the mob's new DSE when the
 * record is not older than the mob's previous DSE record, in one transaction. Only a successful
 * transaction invalidates mob state and returns RESULT_OK.
 */
package com.obnetec.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.domain.persistence.TransactionFactory;
import com.obnetec.ui.widget.AbstractEditTextField;
import com.obnetec.ui.widget.EditTextField;

import java.text.DecimalFormat;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

public class AddDSEDialog extends FragmentActivity {

    /**
     * Intent extra key for the DSE value that is prefilled when no stored record with a positive
     * DSE is being edited.
     */
    public static final String DSE_PRESET = "DSE_PRESET";
    
    @BindView(R.id.date) TextView selectDate;
    @BindView(R.id.dateErrorMessage) TextView selectDateError;
    @BindView(R.id.dialogTitle) TextView dialogTitle;
    CalendarDatePickerHelper datePicker;

    @BindView(R.id.dseEditText) EditTextField dseTextField;
    @BindView(R.id.commentEditText) EditTextField commentEditText;
    @BindView(R.id.okButton) Button okButton;
    @BindView(R.id.cancelButton) Button cancelButton;
    @BindView(R.id.deleteButton) Button deleteButton;

    @Inject MobStateService mobStateService;
    @Inject User user;
    @Inject Bus eventbus;
    @Inject DomainService domainService;
    @Inject RecordFactory recordFactory;
    @Inject TransactionFactory transactionFactory;

    String mobId;
    /**
     * Stays null in create mode. onSave then builds a fresh record on each press, and delete
     * expects this field to be non-null.
     */
    MovementRecord record = null;

    /**
     * Shows at most one decimal and drops a trailing zero: 12.0 shows as "12" and 3.46 as "3.5".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.#");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_dse);

        ButterKnife.bind(this);
        // Injection must come before the getById call below, which uses domainService.
        ObnetecApplication.get(this).inject(this);

        String recordUuid = getIntent().getStringExtra("RECORD_ID");
        // A record id means edit mode; the delete button shows only when a record is found for
        // the id.
        if (recordUuid != null) {

            // When the lookup returns null, the screen behaves as create mode: new title, hidden
            // delete button and the preset DSE.
            record = domainService.getById(MovementRecord.class, recordUuid);

            if (record != null) {
                dialogTitle.setText(getString(R.string.mob_dse_dialog__title__edit));
            } else {
                dialogTitle.setText(getString(R.string.mob_dse_dialog__title__new));
            }

            deleteButton.setVisibility(record != null ? View.VISIBLE : View.INVISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }

        mobId = getIntent().getStringExtra("MOB_ID");

        // A stored record with a DSE of 0 or less is shown like a new one: the preset fills the
        // field and the record's comment is not loaded.
        if (record != null && record.getDse() > 0) {
            dseTextField.setText(decimalFormat.format(record.getDse()));
            commentEditText.setText(record.getTitle());
        } else {
            // Without the extra the preset is 0, so the field shows "0".
            double dsePreset = getIntent().getDoubleExtra(DSE_PRESET, 0);
            Timber.d("RECEIVING DSE preset: " + dsePreset);
            dseTextField.setText(decimalFormat.format(dsePreset));
        }

        dseTextField.setListener(new AbstractEditTextField.ChangeListener() {
            @Override
            public void onTextChange(CharSequence text) {
                // Only an empty field is flagged while typing; the full check runs in
                // validTextField at save time.
                if (text.toString().trim().length() == 0 ) dseTextField.showError();
                else dseTextField.clearError();
            }
        });

        CalendarDatePickerHelper.Builder builder = new CalendarDatePickerHelper.Builder(getSupportFragmentManager(), selectDate);

        // When editing, the picker opens at the stored application date.
        if (record != null) builder.initialDate(record.getApplicationDate());

        MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);

        // The mob's birth date becomes the earliest selectable date; if no mob is found, this code
        // sets no lower bound.
        if (mob != null) builder.setMinDate(new DateTime(mob.getDateOfBirth()));

        datePicker = builder.build();
    }

    /**
     * Calculates and returns the most recent DSE record before the one being worked on
     */

    private MovementRecord getPrevious() {
        // The latest DSE record for the mob can be the record being edited. In that case the
        // latest one dated before it is used, so an edited record is never compared with itself.
        MovementRecord previousRecord = domainService
                .getLatestMovementRecordsForMobByType(MovementRecord.MovementType.DSE, mobId);


        if (previousRecord != null) {
            if (previousRecord.equals(record)) {
                previousRecord = domainService
                    .getLatestMovementRecordsForMobByTypeBefore(MovementRecord.MovementType.DSE, mobId, previousRecord.getApplicationDate());
            }
        }

        return previousRecord;
    }

    @OnTextChanged(R.id.date)
    void onDateChange() {
        // Any change to the date text hides the date error; no code in this class shows it again.
        selectDateError.setVisibility(View.GONE);
    }

    @OnClick(R.id.okButton)
    void onSave() {
        /**
         * Create MovementRecord.DSE.
         * It needs to update the DSE of the MobState associated.
         */

        boolean isValid = true;

        // An invalid DSE does not stop the steps below: the mob lookup and the setters still run,
        // and only the transaction is skipped.
        if (!dseTextField.validTextField()) {
            isValid = false;
            dseTextField.showError();
        }

        DateTime now = new DateTime();
        // Default DSE date picker to now
        DateTime date = now;
        // If date set, use that instead
        if (datePicker.getDate() != null) {
            date = datePicker.getDate();
        }

        MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
        // A DSE is saved with its mob; a mob that is no longer on the farm cannot take one.
        if (mob == null) {
            Toast.makeText(this, getString(R.string.mob_dse_dialog__save_fail), Toast.LENGTH_SHORT).show();
            return;
        }

        // This is a local copy. A record created in create mode lives only in this call, so the
        // field stays null and delete stays unavailable after a save attempt.
        MovementRecord record = this.record;
        // A new record starts at now with the mob's current pasture as both source and
        // destination.
        if (record == null) {
            // Both times start at now, then the picked date replaces the application date just
            // below. The mob's current pasture is passed as both pasture arguments.
            record = recordFactory.createMovementRecord(mob,
                now.getMillis(),
                now.getMillis(),
                mob.getPastureId(),
                mob.getPastureId(),
                0, MovementRecord.MovementType.DSE);
        }

        // These setters run even when validation failed. For an edited record, this changes the
        // object in memory without saving it.
        record.setApplicationDate(date.getMillis());
        record.setDse(dseTextField.getValueAsDouble());
        record.setTitle(commentEditText.getText());

        if (isValid) {
            Transaction transaction = transactionFactory.createTransaction();
            boolean success = true;
            try {
                if (user != null) {
                    record.setCreator(user.getEmailAddress());
                    record.setTenantId(user.getFarmName());
                }

                // Looked up before the save below, so the comparison is against records already
                // stored.
                MovementRecord previousRecord = getPrevious();

                Timber.d("The latest dse record is: " + previousRecord + ", " + record.getApplicationDate() + ", " + (previousRecord!=null?previousRecord.getApplicationDate():null));

                // Save DSE record
                success &= record.save(transaction, user);

                // Update mob ONLY if this DSE record is the LATEST
                if (previousRecord == null || record.getApplicationDate() >= previousRecord.getApplicationDate()) {
                    Timber.d("New DSE: "+record.getDse());
                    // Reached for a record dated on or after the previous one. With the previous
                    // record on day 10, a record for day 10 or 12 updates the mob, and one for day
                    // 8 leaves it unchanged.
                    mob.setDse(record.getDse());
                    success &= mob.save(transaction, user);
                }

                // success is false if either save returned false. Because &= does not
                // short-circuit, the mob save still runs after a failed record save.
                transaction.setSuccessful(success);
            } finally {
                // The finally block ends the transaction even when a save throws. The outcome is
                // then read from isSuccessful, and any exception still propagates because there is
                // no catch.
                transaction.finish();

                if (transaction.isSuccessful()) {
                    // Mob state is invalidated only after a successful transaction, before the
                    // result is set and the activity closes.
                    mobStateService.invalidate();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.mob_dse_dialog__save_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @OnClick(R.id.deleteButton)
    public void confirmDelete() {
        Timber.d("getApplicationContext(): " + getApplicationContext());
        // No dialog is shown once the activity is finishing, because a window shown on a closing
        // activity can fail to attach.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(getApplicationContext().getString(R.string.mob_dse_dialog__delete))
                    .setMessage(getApplicationContext().getString(R.string.mob_dse_dialog__delete_desc))
                    .setPositiveButton(getApplicationContext().getString(R.string.app__button__delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion runs only after the user confirms in this dialog.
                            delete();
                        }
                    })
                    .setNegativeButton(getApplicationContext().getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Runs only from the delete button, which is visible only when a stored record was found; the
     * mob's DSE is not recalculated here.
     */
    void delete() {
        Timber.d("about to delete record: " + record.getUuid());
        record.delete();
        Toast.makeText(getApplication(), getApplication().getString(R.string.mob_dse_dialog__delete_success), Toast.LENGTH_SHORT).show();
        // The caller gets RESULT_OK after a delete just as after a save, so the result code alone
        // does not tell the two apart.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick(R.id.cancelButton)
    void onCancel() {
        // Cancel sets no result, so the caller receives the activity's default canceled result.
        finish();
    }

}
