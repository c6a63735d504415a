/*
 * Activity shown as a dialog for entering or editing one mob's shearing record, chosen by intent
 * extras. onCreate binds views, injects services and loads any record being edited. onStart fills
 * the form once, shows the previous shearing summary, and attaches listeners that keep total
 * greasy weight, weight per head, the per-bale label and the sale total in step. Saving from the
 * menu writes the shear record and a linked SHEAR movement record in one Transaction, replacing
 * movement records already linked to an edited record. Delete asks for confirmation first.
 */
package com.obnetec.app.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.ShearRecord;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.ui.widget.AbstractEditTextField;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.EditTextField;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class ShearDialog extends AppCompatActivity {

    /**
     * Intent extra key for the uuid of the mob being sheared; read in onCreate and used for every
     * mob and record lookup.
     */
    public static final String MOB_ID = "MOB_ID";

    /**
     * Optional intent extra key for the uuid of a ShearRecord to edit; when it is absent the
     * dialog creates a new record.
     */
    public static final String RECORD_ID = "RECORD_ID";

    @BindView(R.id.previous_summary)
    TextView previousSummary;

    @BindView(R.id.editing_pre_split_record_warning)
    TextView editingPreSplitRecordWarning;

    @BindView(R.id.dateSelection)
    DateField date;

    @BindView(R.id.head)
    EditTextField head;

    @BindView(R.id.greasyWeightPerHead)
    EditTextField greasyWeightPerHead;

    @BindView(R.id.totalGreasyWeight)
    EditTextField totalGreasyWeight;

    @BindView(R.id.bales)
    EditTextField bales;

    @BindView(R.id.cost)
    EditTextField costPerHead;

    @BindView(R.id.totalCost)
    EditTextField totalCost;

    @BindView(R.id.contractor)
    EditTextField contractor;

    @BindView(R.id.salePrice)
    EditTextField salePrice;

    @BindView(R.id.buyer)
    EditTextField buyer;

    @BindView(R.id.notes)
    EditTextField notes;

    @Inject
    DomainService domainService;

    @Inject
    RecordFactory recordFactory;

    @Inject
    User user;

    @Inject
    MobStateService mobStateService;

    @Inject
    Bus eventBus;

    @Inject
    MobLifeCycleService mobLifeCycleService;

    private String mobId;

    /**
     * Null when creating; otherwise the record loaded in onCreate, which save updates in place,
     * delete removes, and getPreviousRecord skips over.
     */
    private ShearRecord existingRecord;

    /**
     * Set at the end of the first onStart so that later restarts of the activity keep what the
     * user typed instead of reloading values from the record or mob.
     */
    private boolean fieldsInitialised;

    /**
     * True only while code writes a derived weight field, so the weight handlers ignore that
     * change instead of recomputing the field the user edited.
     */
    private boolean machineInitiatedFieldChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the views, and injection
        // must come before domainService is used to load the record.
        setContentView(R.layout.dialog_mob_action_shear);
        ButterKnife.bind(this);
        ObnetecApplication.get(this).inject(this);
        mobId = getIntent().getStringExtra(MOB_ID);
        String existingRecordUuid = getIntent().getStringExtra(RECORD_ID);
        if (existingRecordUuid != null) {
            existingRecord = domainService.getActiveItemById(ShearRecord.class, existingRecordUuid);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow behaves like the back button, leaving without saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // May be null; the later steps that use mob check for it.
        MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
        if (mob != null) {
            // The date picker's earliest date is the mob's date of birth.
            date.setEarliestDate(mob.getDateOfBirth());
        }
        if (existingRecord != null) {
            setTitle(R.string.shearing_record_title_existing_record);
            // A record stored under a different mob id than the one being shown gets the pre-split
            // warning, which names the current mob.
            if (!existingRecord.getMobId().equals(mobId) && mob != null) {
                editingPreSplitRecordWarning.setText(getString(R.string.shearing_record_editing_pre_split_record_warning, mob.getTitle()));
                editingPreSplitRecordWarning.setVisibility(View.VISIBLE);
            }
            ShearRecord previousRecord = getPreviousRecord();
            // Called even when the result is null, so that the summary view is hidden.
            updatePreviousRecordSummary(previousRecord);
            if (!fieldsInitialised) {
                date.setDateTime(new DateTime(existingRecord.getApplicationDate()));
                // Total greasy weight is not filled here; it is derived from heads and weight per
                // head by the call after this block.
                setupFieldValues(existingRecord);
            }
        } else {
            setTitle(R.string.shearing_record_title_new_record);
            ShearRecord previousRecord = getPreviousRecord();
            if (previousRecord != null) {
                updatePreviousRecordSummary(previousRecord);
            }
            if (mob != null && !fieldsInitialised) {
                // A new record starts with the mob's current size as heads, all selected so that
                // typing replaces it.
                head.setText(mob.getSize());
                head.setAllSelected();
            }
        }
        fieldsInitialised = true;
        // Runs the derivations once for the loaded or prefilled values before any listener is
        // attached; for example, 100 head at 4.50 fills the total with 450.00.
        onGreasyWeightPerHeadOrHeadChange();
        onSalePriceChange();
        // Editing the total recalculates weight per head, then refreshes the per-bale and
        // sale-total labels, since both read the total.
        totalGreasyWeight.setListener(new AbstractEditTextField.ChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                onTotalGreasyWeightChange();
                onBalesChange();
                onSalePriceChange();
            }
        });
        greasyWeightPerHead.setListener(new AbstractEditTextField.ChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                onGreasyWeightPerHeadOrHeadChange();
                onBalesChange();
                onSalePriceChange();
            }
        });
        // Heads share the per-head handler because the total is heads times weight per head.
        head.setListener(new AbstractEditTextField.ChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                onGreasyWeightPerHeadOrHeadChange();
                onBalesChange();
                onSalePriceChange();
            }
        });
        bales.setListener(new AbstractEditTextField.ChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                onBalesChange();
            }
        });
        salePrice.setListener(new AbstractEditTextField.ChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                onSalePriceChange();
            }
        });
    }

    /**
     * Stored weight per head and sale price are integers in thousandths and hundredths of the
     * shown values, so 4500 shows as 4.50 and 1250 as 12.50; Locale.ENGLISH makes the decimal mark
     * a dot.
     */
    private void setupFieldValues(ShearRecord existingRecord) {
        head.setText(String.valueOf(existingRecord.getHeads()));
        greasyWeightPerHead.setText(String.format(Locale.ENGLISH, "%.2f", existingRecord.getGreasyWeightPerHead() / 1000d));
        bales.setText(String.valueOf(existingRecord.getBales()));
        costPerHead.setText(String.format(Locale.ENGLISH, "%.2f", existingRecord.getCostPerHead()));
        totalCost.setText(String.format(Locale.ENGLISH, "%.2f", existingRecord.getTotal()));
        salePrice.setText(String.format(Locale.ENGLISH, "%.2f", existingRecord.getSalePrice() / 100d));
        contractor.setText(existingRecord.getContractor());
        buyer.setText(existingRecord.getBuyer());
        notes.setText(existingRecord.getNotes());
    }

    /**
     * Derives weight per head from the total; for example, a total of 450 over 100 head gives
     * 4.50. It is skipped when either value is zero or less, or when the change came from code.
     */
    private void onTotalGreasyWeightChange() {
        if (!machineInitiatedFieldChange) {
            int headValue = head.getValueAsInt();
            double totalGreasyWeightValue = totalGreasyWeight.getValueAsDouble();
            if (headValue > 0 && totalGreasyWeightValue > 0) {
                double currentGreasyWeightPerHeadValue = greasyWeightPerHead.getValueAsDouble();
                double newGreasyWeightPerHeadValue = totalGreasyWeightValue / headValue;
                // Writing only on a real difference avoids rewriting the field with the same
                // value; the flag is raised around setText so that, if the field notifies its
                // listener during the call, the per-head handler does not recompute the total in
                // turn.
                if (currentGreasyWeightPerHeadValue != newGreasyWeightPerHeadValue) {
                    machineInitiatedFieldChange = true;
                    greasyWeightPerHead.setText(String.format(Locale.ENGLISH, "%.2f", newGreasyWeightPerHeadValue));
                    machineInitiatedFieldChange = false;
                }
            }
        }
    }

    /**
     * Updates only the label after the bales field; for example, a total of 450 over 3 bales reads
     * 'bales (150.00 kg/b)', and with no total or no bales it reads just 'bales'.
     */
    private void onBalesChange() {
        double totalGreasyWeightValue = totalGreasyWeight.getValueAsDouble();
        int balesValue = bales.getValueAsInt();
        if (totalGreasyWeightValue > 0 & balesValue > 0) {
            double greasyWeightPerBale = totalGreasyWeightValue / balesValue;
            bales.setAfterText(String.format(Locale.ENGLISH, "bales (%.2f kg/b)", greasyWeightPerBale));
        } else {
            bales.setAfterText("bales");
        }
    }

    /**
     * The inverse of onTotalGreasyWeightChange: the total becomes heads times weight per head, so
     * 100 × 4.5 gives 450.00, with the same flag guard and the same positive-value check.
     */
    private void onGreasyWeightPerHeadOrHeadChange() {
        if (!machineInitiatedFieldChange) {
            int headValue = head.getValueAsInt();
            double greasyWeightPerHeadValue = greasyWeightPerHead.getValueAsFloat();
            if (headValue > 0 && greasyWeightPerHeadValue > 0) {
                double currentTotalGreasyWeightValue = totalGreasyWeight.getValueAsDouble();
                double newTotalGreasyWeightValue = headValue * greasyWeightPerHeadValue;
                if (currentTotalGreasyWeightValue != newTotalGreasyWeightValue) {
                    machineInitiatedFieldChange = true;
                    totalGreasyWeight.setText(String.format(Locale.ENGLISH, "%.2f", newTotalGreasyWeightValue));
                    machineInitiatedFieldChange = false;
                }
            }
        }
    }

    /**
     * Shows the sale value after the price; for example, 450 total at 12.50 reads '/kg ($5625
     * total)', rounded to whole units, and otherwise the label is just '/kg'.
     */
    private void onSalePriceChange() {
        double salePriceValue = salePrice.getValueAsDouble();
        double totalWeightValue = totalGreasyWeight.getValueAsFloat();
        if (totalWeightValue > 0 && salePriceValue > 0) {
            salePrice.setAfterText(String.format(Locale.ENGLISH, "/kg ($%.0f total)", totalWeightValue * salePriceValue));
        } else {
            salePrice.setAfterText("/kg");
        }
    }

    /**
     * A null record hides the summary; otherwise the summary shows the record's date in the
     * default locale format, its heads, and its weight per head converted from thousandths.
     */
    private void updatePreviousRecordSummary(ShearRecord previousShearRecord) {
        if (previousShearRecord == null) {
            previousSummary.setVisibility(View.GONE);
        } else {
            DateFormat dateFormat = DateFormat.getDateInstance();
            previousSummary.setText(getString(R.string.shearing_record_previous_summary,
                    dateFormat.format(new Date(previousShearRecord.getApplicationDate())),
                    previousShearRecord.getHeads(),
                    previousShearRecord.getGreasyWeightPerHead() / 1000d));
            previousSummary.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the mob's newest shear record. When that is the record being edited, it returns
     * instead the one record dated before it, or null if there is none.
     */
    public ShearRecord getPreviousRecord() {
        ShearRecord previousRecord = domainService.getMostRecentRecord(ShearRecord.class, mobId, user);
        if (previousRecord != null && previousRecord.equals(existingRecord)) {
            List<ShearRecord> previousRecords = domainService.getRecordsBefore(ShearRecord.class, mobId, 1, previousRecord.getApplicationDate());
            if (!previousRecords.isEmpty()) {
                previousRecord = previousRecords.get(0);
            } else {
                previousRecord = null;
            }
        }
        return previousRecord;
    }

    @OnClick(R.id.totalCostRecalculate)
    void recalculateTotalWeight() {
        double costPerHeadValue = costPerHead.getValueAsDouble();
        int headValue = head.getValueAsInt();
        if (costPerHeadValue > 0 && headValue > 0) {
            totalCost.setText(String.format(Locale.ENGLISH, "%.2f", costPerHeadValue * headValue));
        } else {
            totalCost.setText("0.00");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The save item is always shown with a plus icon; the delete item is shown only when
        // editing an existing record.
        getMenuInflater().inflate(R.menu.record_fragment_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.record_menu_save);
        if (menuItem != null) {
            menuItem.setVisible(true);
            menuItem.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_plus_square)
                    .color(getResources().getColor(R.color.white)).actionBar().paddingDp(3));
        }
        if (existingRecord != null) {
            menuItem = menu.findItem(R.id.record_menu_delete);
            if (menuItem != null) {
                menuItem.setVisible(true);
                menuItem.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_trash)
                        .color(getResources().getColor(R.color.white)).actionBar().paddingDp(3));
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.record_menu_save: {
                // All values are read before validation. Only heads are required, and zero or
                // fewer heads shows a toast and leaves the dialog open.
                int headsSheared = head.getValueAsInt();
                double greasyWeightPerHeadValue = greasyWeightPerHead.getValueAsDouble();
                double costPerHeadValue = costPerHead.getValueAsDouble();
                double totalCostValue = totalCost.getValueAsDouble();
                double salePriceValue = salePrice.getValueAsDouble();
                int balesValue = bales.getValueAsInt();
                String contractorValue = contractor.getText();
                String buyerValue = buyer.getText();
                String notesValues = notes.getText();

                if (headsSheared <= 0) {
                    Toast.makeText(this, R.string.shearing_record_validation_missing_value, Toast.LENGTH_SHORT).show();
                } else {
                    // The shear record, any removed movement records and the new movement record
                    // all go through this one transaction, whose success flag the finally block
                    // reports after finish.
                    Transaction transaction = new Transaction();
                    try {
                        MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
                        if (mob == null) {
                            // Marks the transaction failed and returns before setResult and
                            // finish, so the dialog stays open; the finally block still runs and
                            // shows the error toast.
                            transaction.setSuccessful(false);
                            return true;
                        }
                        long applicationDate = date.getDateAsLong();
                        // An unset or non-positive date falls back to the transaction's time.
                        if (applicationDate <= 0) {
                            applicationDate = transaction.getTransactionTime();
                        }
                        ShearRecord record;
                        if (existingRecord != null) {
                            // Editing reuses the loaded record, keeping its mob id, creator and
                            // tenant.
                            record = existingRecord;
                        } else {
                            record = AssetFactory.create(ShearRecord.class);
                            // mob was checked for null above.
                            record.setMobId(mob.getUuid());
                            record.setMob(true);
                            if (user != null) {
                                record.setCreator(user.getEmailAddress());
                                record.setTenantId(user.getFarmName());
                            }
                        }
                        record.setHeads(headsSheared);
                        // Converts back to stored units, rounded to the nearest gram and cent.
                        record.setGreasyWeightPerHead((int) Math.round(greasyWeightPerHeadValue * 1000d));
                        record.setCostPerHead(costPerHeadValue);
                        record.setBales(balesValue);
                        record.setContractor(contractorValue);
                        record.setNotes(notesValues);
                        record.setSalePrice(Math.round(salePriceValue * 100d));
                        record.setBuyer(buyerValue);
                        // A typed total cost is used as is; otherwise the total is heads times
                        // cost per head, so 100 × 2.50 gives 250.0.
                        if (totalCostValue > 0) {
                            record.setTotal(totalCostValue);
                        } else {
                            record.setTotal(headsSheared * costPerHeadValue);
                        }
                        record.setApplicationDate(applicationDate);
                        boolean success = record.save(transaction, user);
                        if (success) {
                            // Movement records linked to the edited record are deleted, so only
                            // the one created below stays linked to it.
                            if (existingRecord != null) {
                                List<MovementRecord> existingMovementRecords = domainService.getLinkedMovementRecords(existingRecord.getUuid());
                                for (MovementRecord movementRecord : existingMovementRecords) {
                                    movementRecord.delete(transaction, user);
                                }
                            }
                            // The new SHEAR movement gets the shearing date and the transaction
                            // time, and the mob's current pasture id for both pasture arguments.
                            MovementRecord movementRecord = recordFactory.createMovementRecord(mob, applicationDate, transaction.getTransactionTime(),
                                    mob.getPastureId(), mob.getPastureId(), 0, MovementRecord.MovementType.SHEAR);
                            recordFactory.linkRecords(movementRecord, record);
                            success = movementRecord.save(transaction, user);
                            // The transaction's outcome follows the movement record's save; when
                            // the shear record itself fails to save, this line is not reached.
                            transaction.setSuccessful(success);
                        }
                    } finally {
                        transaction.finish();
                        if (transaction.isSuccessful()) {
                            Toast.makeText(this, "Successfully recorded shearing", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "An error occurred recording the shearing. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached whether or not the save succeeded, so the caller gets RESULT_OK in
                    // both cases.
                    setResult(RESULT_OK);
                    finish();
                }
                return true;
            }
            case R.id.record_menu_delete:
                if (existingRecord != null) {
                    DateFormat dateFormat = DateFormat.getDateInstance();
                    // The confirmation names the record's date, and No only dismisses it, leaving
                    // the dialog open.
                    new AlertDialog.Builder(this).setTitle(R.string.shearing_record_delete_dialog_title)
                            .setMessage(getString(R.string.shearing_record_delete_dialog_message, dateFormat.format(new Date(existingRecord.getApplicationDate()))))
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            // Deletion goes through mobLifeCycleService; either outcome shows a
                            // toast, and then the dialog closes with RESULT_OK.
                            final boolean success = mobLifeCycleService.deleteRecord(existingRecord, user);
                            if (success) {
                                Toast.makeText(ShearDialog.this, R.string.shear_record_delete_success, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ShearDialog.this, R.string.record_delete_error, Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }).show();
                }
                return true;
        }
        // Items other than save and delete are not handled here and return false.
        return false;
    }
}
