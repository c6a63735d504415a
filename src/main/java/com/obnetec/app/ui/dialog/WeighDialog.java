/*
 * Shows a form for recording a mob's weighing, either creating a new weight record or editing or
 * deleting one passed by id. onCreate reads the mob id and optional record id from the launching
 * intent. onStart fills the fields once, from the edited record, the most recent earlier record or
 * the mob itself. The options menu saves or deletes inside a Transaction. Saving writes the weight
 * record, replaces its linked movement records with one new weigh movement, and updates the mob's
 * weight only when the record is not older than the previous one, which getPreviousWeightRecord
 * supplies for prefill, summary, save and delete.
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
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.WeightRecord;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.EditTextField;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

public class WeighDialog extends AppCompatActivity {
    /**
     * Intent extra holding the uuid of a weight record to edit; when it is absent the dialog
     * creates a new record.
     */
    public static final String RECORD_ID = "RECORD_ID";

    /**
     * Filled from the dependency graph in onCreate; the user's farm name is used to look up the
     * mob, and the user is passed to every save and delete.
     */
    @Inject
    User user;

    @Inject
    Bus eventBus;

    @Inject
    RecordFactory recordFactory;

    @Inject
    DomainService domainService;

    @Inject
    MobStateService mobStateService;

    @BindView(R.id.previous_summary)
    TextView previousSummary;

    @BindView(R.id.editing_pre_split_record_warning)
    TextView editingPreSplitRecordWarning;

    @BindView(R.id.dateSelection)
    DateField date;

    @BindView(R.id.averageWeight)
    EditTextField averageWeight;

    @BindView(R.id.minWeight)
    EditTextField minWeight;

    @BindView(R.id.maxWeight)
    EditTextField maxWeight;

    @BindView(R.id.headWeighed)
    EditTextField headWeighed;

    @BindView(R.id.totalWeight)
    EditTextField totalWeight;

    /**
     * Record being edited, or null when creating; loaded once in onCreate and checked throughout
     * to choose between the edit and create paths.
     */
    private WeightRecord existingRecord;
    private String mobId;
    /**
     * Set at the end of the first onStart so that later onStart calls refresh the title and
     * summary without overwriting what the user has typed.
     */
    private boolean fieldsInitialised;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife binds the views, and injection must run before
        // domainService is used to load the record.
        setContentView(R.layout.dialog_mob_action_weigh);
        ButterKnife.bind(this);
        ObnetecApplication.get(this).inject(this);

        mobId = getIntent().getStringExtra("MOB_ID");

        String existingRecordUuid = getIntent().getStringExtra(RECORD_ID);
        if (existingRecordUuid != null) {
            // If the lookup gives null, existingRecord stays null and the dialog behaves as it
            // does for a new record.
            existingRecord = domainService.getActiveItemById(WeightRecord.class, existingRecordUuid);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar's back arrow behaves like the system back button and leaves without saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();

        // The mob may be null, so each use below is guarded; when it is present, its date of birth
        // is the earliest date the picker allows.
        MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
        if (mob != null) {
            date.setEarliestDate(mob.getDateOfBirth());
        }

        if (existingRecord != null) {
            setTitle(R.string.weight_record_title_existing_record);
            // Warns when the record's mob id differs from the mob being shown, and names the
            // current mob.
            if (!existingRecord.getMobId().equals(mobId) && mob != null) {
                editingPreSplitRecordWarning.setText(getString(R.string.weight_record_editing_pre_split_record_warning, mob.getTitle()));
                editingPreSplitRecordWarning.setVisibility(View.VISIBLE);
            }

            // The summary shows the record before the one being edited, not the edited record
            // itself, because getPreviousWeightRecord skips it.
            updatePreviousRecordSummary(getPreviousWeightRecord());

            if (!fieldsInitialised) {
                date.setDateTime(new DateTime(existingRecord.getApplicationDate()));
                setupFieldValues(existingRecord);

                headWeighed.setText(String.valueOf(existingRecord.getSize()));
                // A total of zero or less is treated as not recorded and leaves the field empty.
                double totalWeightValue = existingRecord.getTotalWeight();
                if (totalWeightValue > 0) {
                    totalWeight.setText(String.valueOf(totalWeightValue));
                }
            }
        } else {
            // create a new record
            setTitle(R.string.weight_record_title_new_record);

            WeightRecord previousWeightRecord = getPreviousWeightRecord();
            if (previousWeightRecord != null) {
                updatePreviousRecordSummary(previousWeightRecord);

                if (!fieldsInitialised) {
                    // New records start from the previous weighing's average, min and max, with
                    // the average selected so that typing replaces it.
                    setupFieldValues(previousWeightRecord);

                    averageWeight.setAllSelected();
                }
            } else if (mob != null && !fieldsInitialised) {
                // With no earlier record, the mob's current weight seeds the average.
                averageWeight.setText(String.valueOf(mob.getWeight()));
            }

            if (mob != null && !fieldsInitialised) {
                headWeighed.setText(mob.getSize());
            }
        }
        fieldsInitialised = true;
    }

    /**
     * Fills the total as head × average, e.g. 40 head at 450.5 gives 18020.0; does nothing unless
     * both values are positive, so an empty field never overwrites the total.
     */
    @OnClick(R.id.totalWeightRecalculate)
    void recalculateTotalWeight() {
        double averageWeightValue = averageWeight.getValueAsDouble();
        int headValue = headWeighed.getValueAsInt();
        if (averageWeightValue > 0 && headValue > 0) {
            totalWeight.setText(String.valueOf(headValue * averageWeightValue));
        }
    }

    /**
     * Copies the average always, but min and max only when positive, since zero means they were
     * not recorded.
     */
    private void setupFieldValues(WeightRecord weightRecord) {
        averageWeight.setText(String.valueOf(weightRecord.getWeight()));

        double minWeightValue = weightRecord.getMinWeight();
        if (minWeightValue > 0) {
            minWeight.setText(String.valueOf(minWeightValue));
        }

        double maxWeightValue = weightRecord.getMaxWeight();
        if (maxWeightValue > 0) {
            maxWeight.setText(String.valueOf(maxWeightValue));
        }
    }

    /**
     * Hides the summary when there is no earlier record; otherwise shows its date, head count,
     * average and range, using the average for a min or max of zero, e.g. average 420, min 0, max
     * 450 shows a range of 420 to 450.
     */
    public void updatePreviousRecordSummary(WeightRecord previousWeightRecord) {
        if (previousWeightRecord == null) {
            previousSummary.setVisibility(View.GONE);
        } else {
            DateFormat dateFormat = DateFormat.getDateInstance();

            double minWeightDisplay = previousWeightRecord.getMinWeight();
            if (minWeightDisplay == 0) {
                minWeightDisplay = previousWeightRecord.getWeight();
            }
            double maxWeightDisplay = previousWeightRecord.getMaxWeight();
            if (maxWeightDisplay == 0) {
                maxWeightDisplay = previousWeightRecord.getWeight();
            }

            previousSummary.setText(getString(R.string.weight_record_previous_summary,
                    dateFormat.format(new Date(previousWeightRecord.getApplicationDate())),
                    previousWeightRecord.getSize(),
                    previousWeightRecord.getWeight(),
                    minWeightDisplay,
                    maxWeightDisplay));

            previousSummary.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.record_fragment_menu, menu);

        // Save is shown for both new and edited records; delete below is shown only when a record
        // is being edited.
        MenuItem menuItem = menu.findItem(R.id.record_menu_save);
        if (menuItem != null) {
            menuItem.setVisible(true);
            menuItem.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_plus_square).color(getResources().getColor(R.color.white)).actionBar().paddingDp(3));
        }

        if (existingRecord != null) {
            menuItem = menu.findItem(R.id.record_menu_delete);
            if (menuItem != null) {
                menuItem.setVisible(true);
                menuItem.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_trash).color(getResources().getColor(R.color.white)).actionBar().paddingDp(3));
            }

        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for any item other than save and delete, so the framework can handle those.
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.record_menu_delete:
                // Deletion asks for confirmation first; nothing is removed unless the positive
                // button is pressed.
                if (existingRecord != null) {
                    DateFormat dateFormat = DateFormat.getDateInstance();
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.weight_record_delete_dialog_title)
                            .setMessage(getString(R.string.weight_record_delete_dialog_message,
                                    dateFormat.format(new Date(existingRecord.getApplicationDate()))))
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Transaction transaction = new Transaction();
                                    try {
                                        // The flag starts false, so if any step throws, finish()
                                        // in the finally block runs with the transaction still
                                        // marked unsuccessful.
                                        transaction.setSuccessful(false);

                                        existingRecord.delete(transaction, user);

                                        // Movement records linked to the weight record are removed
                                        // in the same transaction.
                                        List<MovementRecord> existingMovementRecords = domainService.getLinkedMovementRecords(existingRecord.getUuid());
                                        for (MovementRecord movementRecord : existingMovementRecords) {
                                            movementRecord.delete(transaction, user);
                                        }

                                        // If the deleted record is at least as recent as the
                                        // previous one, the mob's weight goes back to the previous
                                        // record's average; with no previous record the mob's
                                        // weight is left unchanged.
                                        WeightRecord previousWeightRecord = getPreviousWeightRecord();
                                        if (previousWeightRecord != null && existingRecord.getApplicationDate() >= previousWeightRecord.getApplicationDate()) {
                                            MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
                                            if (mob != null) {
                                                mob.setWeight(previousWeightRecord.getWeight());
                                                mob.save(transaction, user);
                                            }
                                        }

                                        transaction.setSuccessful(true);

                                        setResult(RESULT_OK);
                                        dialog.dismiss();
                                        // The dialog closes and the activity finishes with
                                        // RESULT_OK only on success; an exception is logged and
                                        // leaves the screen open.
                                        WeighDialog.this.finish();
                                    } catch (Exception e) {
                                        Timber.e(e, e.getMessage());
                                    } finally {
                                        transaction.finish();
                                        // Mob state is invalidated after every attempt, whether or
                                        // not the delete succeeded.
                                        mobStateService.invalidate();
                                    }
                                }
                            })
                            .show();
                }
                handled = true;
                break;

            case R.id.record_menu_save: {
                double enteredAverageWeight = averageWeight.getValueAsDouble();
                double enteredMinWeight = minWeight.getValueAsDouble();
                double enteredMaxWeight = maxWeight.getValueAsDouble();
                double enteredTotalWeight = totalWeight.getValueAsDouble();

                // The average is required; min and max are optional (zero means blank) but, when
                // given, must not lie above or below the average, e.g. an average of 400 with a
                // min of 420 is rejected.
                if (enteredAverageWeight <= 0) {
                    Toast.makeText(this, R.string.weight_record_validation_missing_value, Toast.LENGTH_SHORT).show();
                } else if (enteredMinWeight > 0 && enteredMinWeight > enteredAverageWeight) {
                    Toast.makeText(this, R.string.weight_record_validation_min_too_large, Toast.LENGTH_SHORT).show();
                } else if (enteredMaxWeight > 0 && enteredMaxWeight < enteredAverageWeight) {
                    Toast.makeText(this, R.string.weight_record_validation_max_too_low, Toast.LENGTH_SHORT).show();
                } else {
                    Transaction transaction = new Transaction();
                    try {
                        // The mob and the previous record are read before anything is saved, so
                        // previousWeight holds the mob's weight before this change for the edit
                        // log below.
                        MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
                        double previousWeight = mob.getWeight();

                        WeightRecord previousWeightRecord = getPreviousWeightRecord();

                        long applicationDate = date.getDateAsLong();
                        // An unset date falls back to the transaction time.
                        if (applicationDate <= 0) {
                            applicationDate = transaction.getTransactionTime();
                        }

                        WeightRecord weightRecord;
                        // Editing reuses the existing record; a new record is tied to the mob's
                        // uuid and type, and takes its creator and tenant from the user when one
                        // was injected.
                        if (existingRecord != null) {
                            weightRecord = existingRecord;
                        } else {
                            weightRecord = AssetFactory.create(WeightRecord.class);
                            weightRecord.setMobId(mob.getUuid());
                            weightRecord.setMobType(mob.getAssetType().name());
                            weightRecord.setMob(true);
                            if (user != null) {
                                weightRecord.setCreator(user.getEmailAddress());
                                weightRecord.setTenantId(user.getFarmName());
                            }
                        }

                        weightRecord.setWeight(enteredAverageWeight);
                        weightRecord.setMinWeight(enteredMinWeight);
                        weightRecord.setMaxWeight(enteredMaxWeight);

                        int head = headWeighed.getValueAsInt();
                        // An empty or non-positive head count falls back to the mob's size.
                        if (head <= 0) {
                            head = mob.getSize();
                        }
                        weightRecord.setSize(head);

                        // When no total was entered, it defaults to average × head, e.g. 400 × 50
                        // = 20000.
                        if (enteredTotalWeight > 0) {
                            weightRecord.setTotalWeight(enteredTotalWeight);
                        } else {
                            weightRecord.setTotalWeight(weightRecord.getWeight() * weightRecord.getSize());
                        }

                        weightRecord.setApplicationDate(applicationDate);

                        weightRecord.save(transaction, user);

                        // On edit, the old linked movements are deleted, so the edited record is
                        // left linked only to the movement created below.
                        if (existingRecord != null) {
                            List<MovementRecord> existingMovementRecords = domainService.getLinkedMovementRecords(existingRecord.getUuid());
                            for (MovementRecord movementRecord : existingMovementRecords) {
                                movementRecord.delete(transaction, user);
                            }
                        }

                        // The weigh movement uses the mob's current pasture as both pasture
                        // arguments.
                        MovementRecord movementRecord = recordFactory.createMovementRecord(mob,
                                applicationDate,
                                transaction.getTransactionTime(),
                                mob.getPastureId(),
                                mob.getPastureId(),
                                0,
                                MovementRecord.MovementType.WEIGH);

                        recordFactory.linkRecords(movementRecord, weightRecord);

                        // The mob's weight changes only when there is no earlier record or this
                        // one is dated on or after it; back-dated weighings are stored without
                        // changing the mob. The change is logged on the movement as the old and
                        // new weight.
                        if (previousWeightRecord == null || previousWeightRecord.getApplicationDate() <= applicationDate) {
                            mob.setWeight(enteredAverageWeight);
                            mob.save(transaction, user);

                            recordFactory.addSingleEditToMovementRecord(movementRecord, "weight", previousWeight, enteredAverageWeight);
                        }

                        movementRecord.save(transaction, user);

                        transaction.setSuccessful(true);
                    } catch (Exception e) {
                        Timber.e(e, e.getMessage());
                        // Marking failure here makes the finally block show the error toast.
                        transaction.setSuccessful(false);
                    } finally {
                        transaction.finish();

                        mobStateService.invalidate();

                        if (transaction.isSuccessful()) {
                            Toast.makeText(this, R.string.weight_record_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, R.string.weight_record_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The activity returns RESULT_OK and closes whether the save succeeded or
                    // failed; the toast above tells the user which.
                    setResult(RESULT_OK);
                    finish();
                }

                handled = true;
                break;
            }
        }

        return handled;
    }

    /**
     * Returns the latest weight record for the mob other than the one being edited. When the
     * latest is the edited record, it fetches the single record before that record's date instead,
     * or returns null if there is none. E.g. records dated day 1 and day 5, while editing day 5,
     * give day 1.
     */
    public WeightRecord getPreviousWeightRecord() {
        WeightRecord previousWeightRecord = domainService.getMostRecentRecord(WeightRecord.class, mobId, user);
        if (previousWeightRecord != null && previousWeightRecord.equals(existingRecord)) {
            List<WeightRecord> records = domainService.getRecordsBefore(WeightRecord.class, mobId, 1, previousWeightRecord.getApplicationDate());
            if (!records.isEmpty()) {
                previousWeightRecord = records.get(0);
            } else {
                previousWeightRecord = null;
            }
        }
        return previousWeightRecord;
    }
}
