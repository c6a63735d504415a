/*
 * Runs the tabbed add and edit screen for a cultivation record, and saves, follows up on or
 * deletes that record. initialiseModel picks the record that the paddock selection and cultivation
 * details tabs share: one named in the intent, one named in saved state, or a fresh record.
 * saveDialog derives a per-hectare cost, saves inside a transaction, and then asks whether to
 * create or update a paddock treatment. The treatment screen's result comes back through
 * onActivityResult, which links its improvement record and closes the screen. onSaveInstanceState
 * stores the record id that initialiseModel reads after a restart.
 */
package com.obnetec.app.activity.paddock.cultivate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.api.model.Item;
import com.obnetec.app.activity.treatment.PaddockTreatment;
import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.CultivationRecord;
import com.obnetec.domain.model.record.ImprovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.facet.Paddock;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;
import com.obnetec.ui.widget.tabbedactivity.TabDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@SuppressWarnings("LogConditional")
public class CultivateDialog extends AbstractTabbedDialog<CultivationRecord> {

    /**
     * Key for the record id, both in the launching intent and in the saved instance state.
     */
    public static final String RECORD_ID = "RECORD_ID";
    /**
     * Optional intent extra naming the pasture to preselect in a new record.
     */
    public static final String PADDOCK_ID = "PADDOCK_ID";

    @Inject
    DomainService domainService;

    @Inject
    RecordFactory recordFactory;

    /**
     * Request code that onActivityResult matches to recognise results from the treatment screen.
     */
    private static final int PADDOCK_TREATMENT_REQUEST_CODE = 1111;

    public CultivateDialog() {
        super(R.string.paddock__cultivate__add_title, R.string.paddock__cultivate__edit_title);
    }

    @Override
    public List<TabDefinition<? extends DialogTab<CultivationRecord>>> getTabDefinitions() {
        final List<TabDefinition<? extends DialogTab<CultivationRecord>>> tabs = new ArrayList<>(2);
        tabs.add(new TabDefinition<>(PaddockSelection.class, "Paddocks"));
        tabs.add(new TabDefinition<>(CultivationDetails.class, "Cultivation"));
        return tabs;
    }

    /**
     * Chooses the model in priority order: an id from the intent wins, then an id from saved
     * state, and a new record is created only when neither applies. For example, a restore whose
     * saved id finds no record still falls through to a new record.
     */
    @Override
    public CultivationRecord initialiseModel(Bundle savedInstanceState) {

        final CultivationRecord record;
        String uuid = null;

        Intent intent = getIntent();
        if (intent != null) {
            uuid = intent.getStringExtra(RECORD_ID);
        }

        // An intent id is used as it stands: if the lookup finds nothing, null is returned rather
        // than a new record.
        if (uuid != null) {
            record = domainService.getById(CultivationRecord.class, uuid);
        } else {
            if (savedInstanceState != null) {
                String id = savedInstanceState.getString(RECORD_ID);
                record = id != null ? domainService.getById(CultivationRecord.class, id) : null;
            } else {
                record = null;
            }

            if (record == null) {
                final long currentTime = System.currentTimeMillis();
                // Both timestamps passed to the factory get the same current time.
                final CultivationRecord cultivationRecord = recordFactory.createRecord(CultivationRecord.class, currentTime, currentTime);

                // preselect the paddock the dialog was opened from, if any
                String paddockUUID = getIntent().getStringExtra(PADDOCK_ID);
                // The paddock is preselected only when the id resolves to a stored Pasture;
                // otherwise the paddock list stays as the factory created it.
                if (paddockUUID != null) {
                    Pasture pasture = domainService.getById(Pasture.class, paddockUUID);
                    if (pasture != null) {
                        cultivationRecord.setPaddocks(Collections.singletonList(new Paddock(pasture)));
                    }
                }

                return cultivationRecord;
            }
        }

        return record;
    }

    /**
     * Persists the record and starts the follow-up prompt. The method always returns false, so
     * closing the activity is left to the alert's buttons or to onActivityResult.
     */
    @Override
    public boolean saveDialog() {

        boolean success = false;
        final CultivationRecord record = getItem();
        if (record != null) {
            Transaction transaction = new Transaction();
            User user = getLoggedInUser();

            try {
                // The cost is summed in hundredths of the entered currency, the scale the details
                // tab stores. Operator example: a fuel usage of 50.5 is stored as 50500 and a
                // price of 1.80 as 180, so 50500 * 180 / 1000 = 9090. Labour at 25.00 (2500) for 3
                // hours adds 7500, giving 16590. Any other application type leaves the cost at
                // zero.
                double costPerHectare = 0;
                if (CultivationRecord.ApplicationType.Contractor.equals(record.getApplicationType())) {
                    costPerHectare += record.getContractorCost();
                } else if (CultivationRecord.ApplicationType.Operator.equals(record.getApplicationType())) {
                    costPerHectare += record.getOperatorFuelUsage() * record.getOperatorFuelCostPerLitre() / 1000.0;
                    costPerHectare += record.getOperatorLabourCostPerHour() * record.getOperatorLabourHours();
                }

                // The total is divided by the paddock size and rounded, so 16590 over a size of 10
                // stores 1659.
                record.setCostPerHectare(Math.round(costPerHectare / record.getPaddockSize()));

                success = record.save(transaction, user);
            } finally {
                // This runs in finally, so the transaction is finished even if saving throws; it
                // is marked successful only when save returned true.
                transaction.setSuccessful(success);
                transaction.finish();
            }
        }

        if (success && record != null) {

            // An improvement record counts as linked only if its id resolves and its state equals
            // the ACTIVE state value; otherwise the user is offered a new treatment.
            String improvementRecordId = record.getImprovementRecordUuid();
            final ImprovementRecord improvementRecord = improvementRecordId != null ?
                    domainService.getById(ImprovementRecord.class, improvementRecordId) :
                    null;

            if (improvementRecord == null || improvementRecord.getState() != Item.State.ACTIVE.getStateValue()) {

                new AlertDialog.Builder(CultivateDialog.this)
                        .setCancelable(false)
                        .setTitle("Cultivation recorded successfully")
                        .setMessage("Would you like to record a paddock treatment as part of this cultivation?")
                        .setNegativeButton("Return to paddock", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        })
                        .setPositiveButton("Create treatment record", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CultivateDialog.this, PaddockTreatment.class);
                                // Paddock ids are joined with semicolons, so two paddocks give
                                // "id1;id2". They are sent as PASTURE_ID together with this
                                // record's id.
                                StringBuilder paddocks = new StringBuilder();
                                for (Paddock paddock : record.getPaddocks()) {
                                    if (paddocks.length() > 0)
                                        paddocks.append(";");
                                    paddocks.append(paddock.getPaddockUUID());
                                }
                                intent.putExtra("PASTURE_ID", paddocks.toString());
                                intent.putExtra("SOWING_RECORD_ID", record.getUuid());
                                // The result comes back to onActivityResult under
                                // PADDOCK_TREATMENT_REQUEST_CODE.
                                startActivityForResult(intent, PADDOCK_TREATMENT_REQUEST_CODE);
                            }
                        })
                        .show();
            } else {
                // An active linked treatment is offered for updating instead of a new one.
                new AlertDialog.Builder(CultivateDialog.this)
                        .setCancelable(false)
                        .setTitle("Cultivation record updated successfully")
                        .setMessage("Would you like to update the paddock treatment as part of this cultivation?")
                        .setNegativeButton("Return to paddock", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        })
                        .setPositiveButton("Update treatment record", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CultivateDialog.this, PaddockTreatment.class);
                                // Unlike the create branch, this intent also carries the linked
                                // improvement record's id under RECORD_ID.
                                intent.putExtra("RECORD_ID", improvementRecord.getUuid());
                                String paddocks = "";
                                for (Paddock paddock : record.getPaddocks()) {
                                    if (!paddocks.isEmpty())
                                        paddocks += ";";
                                    paddocks += paddock.getPaddockUUID();
                                }
                                intent.putExtra("PASTURE_ID", paddocks);
                                intent.putExtra("SOWING_RECORD_ID", record.getUuid());
                                startActivityForResult(intent, PADDOCK_TREATMENT_REQUEST_CODE);
                            }
                        })
                        .show();
            }


        } else {
            // Reached when there is no record or when save returned false; the dialog stays open.
            Toast.makeText(this, "An error occurred trying to save the cultivation record. Please try again.", Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    /**
     * When the treatment screen succeeded and sent back an IMPROVEMENT_RECORD_ID, that id is
     * stored on the current record, which is then saved with the overload that takes no
     * transaction. The activity then finishes with RESULT_OK whatever the request code or result
     * code was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == PADDOCK_TREATMENT_REQUEST_CODE && data != null) {

            String improvementRecordUUID = data.getStringExtra("IMPROVEMENT_RECORD_ID");
            if (improvementRecordUUID != null) {
                final CultivationRecord record = getItem();
                if (record != null) {
                    record.setImprovementRecordUuid(improvementRecordUUID);
                    record.save(getLoggedInUser());
                } else {
                    Timber.w("CultivationRecord is null in CultivateDialog#onActivityResult()");
                }
            }
        }

        // finish the activity whether the user came from the paddock treatment or not
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // store the data, in case the activity is killed
        final CultivationRecord record = getItem();
        // Only the id is stored; initialiseModel reloads the record by it and creates a new record
        // if the id is not found.
        if (record != null)
            outState.putString(RECORD_ID, record.getUuid());
    }

    @Override
    public boolean isDeleteSupported() {
        return true;
    }

    /**
     * Only shows a confirmation and returns false straight away; the purge happens later, in the
     * Yes handler, if the user confirms.
     */
    @Override
    public boolean deleteItem() {

        final CultivationRecord record = getItem();

        if (record != null) {
            new AlertDialog.Builder(this)
                    .setTitle("Deleting Cultivation Record")
                    .setMessage(R.string.dialog_are_you_sure)
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Transaction trans = new Transaction();
                            // The transaction starts unsuccessful and is marked successful only
                            // when markAsPurged returns true. finish runs in finally in every
                            // case, and the screen closes only after a successful purge.
                            trans.setSuccessful(false);
                            try {
                                if (record.markAsPurged(trans, getLoggedInUser())) {
                                    trans.setSuccessful(true);
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            } finally {
                                trans.finish();
                            }
                        }
                    })
                    .show();

        }

        return false;
    }

}
