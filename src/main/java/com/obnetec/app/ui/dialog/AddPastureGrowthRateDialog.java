/*
 * Activity shown as a dialog that creates or edits one pasture growth rate record for a paddock,
 * and can delete an existing one. onCreate binds views, injects dependencies and reads RECORD_ID
 * and PASTURE_ID from the intent; a stored record switches the title to edit and prefills the rate
 * and date picker. onSave validates the rate, copies date, rate, paddock id and type onto the
 * existing or a new record, and saves it in a transaction, posting an ItemChangedEvent and
 * returning RESULT_OK on success. Deleting goes through a confirmation AlertDialog before delete
 * removes the record and closes.
 */
package com.obnetec.app.ui.dialog;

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
import com.obnetec.api.event.ModificationType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.PastureGrowthRateRecord;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.domain.persistence.TransactionFactory;
import com.obnetec.ui.widget.AbstractEditTextField;
import com.obnetec.ui.widget.EditTextField;

import java.text.DecimalFormat;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

public class AddPastureGrowthRateDialog extends FragmentActivity {

    /**
     * View fields are assigned by ButterKnife.bind in onCreate and are null before that.
     */
    @BindView(R.id.okButton) Button okButton;
    @BindView(R.id.cancelButton) Button cancelButton;
    @BindView(R.id.deleteButton) Button deleteButton;
    @BindView(R.id.pgrEditText) EditTextField pgr;
    @BindView(R.id.date) TextView selectDate;
    @BindView(R.id.dateErrorMessage) TextView selectDateError;

    @BindView(R.id.dialogTitle) TextView dialogTitle;

    /**
     * Filled by the inject call in onCreate; onSave relies on these.
     */
    @Inject User user;
    @Inject Bus eventbus;
    @Inject DomainService domainService;
    @Inject
    TransactionFactory transactionFactory;

    /**
     * Built at the end of onCreate; onSave reads its date.
     */
    CalendarDatePickerHelper datePicker;

    /**
     * Stays null for a new record: either no RECORD_ID was passed or no stored record matches it.
     */
    PastureGrowthRateRecord record = null;

    /**
     * May be null when the intent has no PASTURE_ID; onSave stores it as is.
     */
    String paddockId = null;
    /**
     * Shows at most one decimal place and drops a trailing zero, e.g. 12.0 shows as 12 and 12.34
     * as 12.3.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.#");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_add_pgr);

        // Views must be bound before the title, delete button and field are used below.
        ButterKnife.bind(this);

        // Injection must come before the domainService lookup just below.
        ObnetecApplication.get(this).inject(this);

        String recordUuid = getIntent().getStringExtra("RECORD_ID");

        // The delete button is shown only when RECORD_ID matches a stored record, since delete()
        // dereferences the record.
        if(recordUuid != null) {
            record = domainService.getById(PastureGrowthRateRecord.class, recordUuid);

            if(record != null){
                dialogTitle.setText(this.getString(R.string.paddock_pgr_dialog__title__edit));
            } else {
                // A RECORD_ID with no matching record gets the new-record title; with no RECORD_ID
                // at all the title keeps what the layout sets.
                dialogTitle.setText(this.getString(R.string.paddock_pgr_dialog__title__new));
            }

            deleteButton.setVisibility(record != null ? View.VISIBLE : View.INVISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }

        paddockId = this.getIntent().getStringExtra("PASTURE_ID");

        // A stored rate of zero or less leaves the field empty.
        if(record != null && record.getPastureGrowthRate() > 0){
            pgr.setText(decimalFormat.format(record.getPastureGrowthRate()));
        }

        pgr.setListener(new AbstractEditTextField.ChangeListener() {
            @Override
            public void onTextChange(CharSequence text) {
                // Whitespace-only text counts as empty, so the error shows while typing, not only
                // on save.
                if (text.toString().trim().length() == 0) {
                    pgr.showError();
                } else {
                    pgr.clearError();
                }
            }
        });

        // The builder is tied to selectDate; only an existing record supplies an initial date.
        CalendarDatePickerHelper.Builder datePicker = new CalendarDatePickerHelper.Builder(getSupportFragmentManager(), selectDate);
        if(record != null){
            datePicker.initialDate(record.getApplicationDate());
        }
        this.datePicker = datePicker.build();
    }

    @OnTextChanged(R.id.date) void onDateChange(){
        // Any change to the date text hides the date error.
        selectDateError.setVisibility(View.GONE);
    }

    @OnClick(R.id.okButton) void onSave(){
        boolean valid = true;
        // An invalid rate only shows the field error; nothing is saved and the activity stays
        // open.
        if (!pgr.validTextField()) {
            valid = false;
            pgr.showError();
        }

        PastureGrowthRateRecord newRecord;
        if (this.record != null){
            newRecord = this.record;
        } else {
            newRecord = AssetFactory.create(PastureGrowthRateRecord.class);
        }

        // With no picked date the current time is used, so the record always gets an application
        // date.
        DateTime date = datePicker.getDate() == null ? new DateTime() : datePicker.getDate();
        newRecord.setApplicationDate(date.getMillis());
        newRecord.setPastureGrowthRate(pgr.getValueAsFloat());
        newRecord.setPaddockId(paddockId);
        // New and edited records are both marked with the EDIT method.
        newRecord.setType(PastureGrowthRateRecord.Method.EDIT);

        if (valid) {
            boolean success = true;
            Transaction transaction = transactionFactory.createTransaction();
            try {
                if(user != null){
                    newRecord.setCreator(user.getEmailAddress());
                    newRecord.setTenantId(user.getFarmName());
                }
                // success starts true, so the transaction is marked successful only when save
                // returns true.
                success &= newRecord.save(transaction, user);
                transaction.setSuccessful(success);
            } finally {
                // finish runs even if save throws, and isSuccessful then chooses between closing
                // and a toast.
                transaction.finish();
                if(transaction.isSuccessful()) {
                    // ADDED with no previous item is posted for edited records as well as new
                    // ones.
                    eventbus.post(new ItemChangedEvent(null, newRecord, ModificationType.ADDED));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On failure the activity stays open so the save can be retried.
                    Toast toast = Toast.makeText(this, getString(R.string.paddock_pgr_dialog__save_fail), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    @OnClick(R.id.deleteButton) public void confirmDelete() {
        //prompt user
        Timber.d("getApplicationContext(): " + getApplicationContext());
        // The confirmation is built on the UI thread and skipped when the activity is already
        // finishing.
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    AlertDialog dialog = new AlertDialog.Builder(AddPastureGrowthRateDialog.this)
                            .setTitle(getApplicationContext().getString(R.string.paddock_read__pgr_record__delete))
                            .setMessage(getApplicationContext().getString(R.string.paddock_read__pgr_record__delete_desc))
                            .setPositiveButton(getApplicationContext().getString(R.string.app__button__delete), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button deletes; the negative one just
                                    // dismisses.
                                    delete();
                                }
                            })
                            .setNegativeButton(getApplicationContext().getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    dialog.show();
                }
            }
        });
    }

    /**
     * Deletes through the record itself, with no transaction, then reports success and returns
     * RESULT_OK.
     */
    void delete(){
        Timber.d("about to delete record: " + record.getUuid());
        record.delete();

        // The application context backs the toast, which stays valid after finish below.
        Toast toast = Toast.makeText(getApplication(), getApplication().getString(R.string.paddock_pgr_dialog__delete_success), Toast.LENGTH_SHORT);
        toast.show();
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.cancelButton)
    void onCancel() {
        // No result is set, so the caller gets the default RESULT_CANCELED.
        finish();
    }
}
