/*
 * Runs the add or edit screen for a sowing record as a three-tab dialog, then saves it and offers
 * a follow-up paddock treatment. initialiseModel picks the record from the intent, from saved
 * state or by creating one, and the tabs edit that record. saveDialog builds the seed text and the
 * per-hectare cost, and saves the record and the sown pastures under one transaction. It then asks
 * whether to open PaddockTreatment. onActivityResult links any treatment that comes back and
 * closes the screen, and onSaveInstanceState keeps the record id so a recreated screen reloads the
 * same record.
 */
package com.obnetec.app.activity.sowing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.Item;
import com.obnetec.app.activity.treatment.PaddockTreatment;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Feed;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.ImprovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.SeedRecord;
import com.obnetec.domain.model.record.facet.Paddock;
import com.obnetec.domain.model.record.facet.Seeding;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;
import com.obnetec.ui.widget.tabbedactivity.TabDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class Sowing extends AbstractTabbedDialog<SeedRecord> {

    /**
     * Key used both as an intent extra and in saved state for the uuid of an existing sowing
     * record. When it is in the intent, initialiseModel loads that record instead of creating one.
     */
    public static final String RECORD_ID = "RECORD_ID";

    /**
     * Intent extra holding a pasture uuid; it pre-fills the paddock list, but only for a newly
     * created record.
     */
    public static final String PADDOCK_ID = "PADDOCK_ID";

    /**
     * Tags the PaddockTreatment launch so that onActivityResult can recognise its reply.
     */
    private static final int PADDOCK_TREATMENT_REQUEST_CODE = 1111;

    /**
     * Set by Sowing$$InjectAdapter.injectMembers from its RecordFactory binding and used only to
     * create new records.
     */
    @Inject
    RecordFactory recordFactory;

    /**
     * Also set by the injection adapter; every lookup by uuid in this class goes through it.
     */
    @Inject
    DomainService domainService;


    /**
     * Hands the base dialog the title resources for adding and for editing a sowing.
     */
    public Sowing() {
        super(R.string.sowing_add_title, R.string.sowing_edit_title);
    }

    @Override
    public List<TabDefinition<? extends DialogTab<SeedRecord>>> getTabDefinitions() {
        // Tabs are listed in display order: paddocks, sowing details, then seeds. SowingDetails
        // reads the same record through getItem.
        List<TabDefinition<? extends DialogTab<SeedRecord>>> tabs = new ArrayList<>(3);
        tabs.add(new TabDefinition<>(PaddockSelection.class, "Paddocks"));
        tabs.add(new TabDefinition<>(SowingDetails.class, "Sowing"));
        tabs.add(new TabDefinition<>(SeedSelection.class, "Seeds"));

        return tabs;
    }

    @Override
    public SeedRecord initialiseModel(Bundle savedInstanceState) {
        // The lookup tries three sources in order: an id in the launching intent, then an id kept
        // in savedInstanceState, then a new record. An intent id that matches no record returns
        // null, because the fallbacks sit only in the else branch.
        String existingUuid = null;
        final Intent intent = getIntent();
        if (intent != null) {
            existingUuid = intent.getStringExtra(RECORD_ID);
        }

        SeedRecord record = null;
        if (existingUuid != null) {
            record = domainService.getById(SeedRecord.class, existingUuid);
        }
        else {
            // See if we have stored the uuid in the Bundle
            if (savedInstanceState != null) {
                final String recordId = savedInstanceState.getString(RECORD_ID);

                if (recordId != null) {
                    record = domainService.getById(SeedRecord.class, recordId);
                }
            }

            // Reached when there is no intent id and either no saved id or a saved id that matched
            // nothing.
            if (record == null) {
                final long now = System.currentTimeMillis();
                // Both time arguments receive the same current instant.
                record = recordFactory.createRecord(SeedRecord.class, now, now);

                // Do we have a PADDOCK param? Then pre-set the paddocks value.
                String preselectedPaddock = getIntent().getStringExtra(PADDOCK_ID);
                if (preselectedPaddock != null) {
                    final Pasture pasture = domainService.getById(Pasture.class, preselectedPaddock);
                    if (pasture != null) {
                        // The record starts with that single pasture as its only paddock. An
                        // unknown pasture id leaves the paddocks as the factory created them.
                        record.setPaddocks(Collections.singletonList(new Paddock(pasture)));
                    }
                }
            }
        }

        return record;
    }

    @Override
    public boolean saveDialog() {
        // Starts false, so a null item skips all saving and ends in the error toast below.
        boolean success = false;
        final SeedRecord seedRecord = getItem();
        if (seedRecord != null) {
            // Shared by the record save and every pasture save. The finally block sets its outcome
            // from success.
            final Transaction t = new Transaction();
            final User user = getLoggedInUser();

            // Filled during the save and announced only after the transaction has finished with
            // success.
            final List<Pasture> updatedPaddocks = new ArrayList<>();

            try {
                // Get all Feed items for the farm. We need these to create
                // the "seed string"
                final List<Feed> seeds = Feed.getFeedsFor(user.getFarmName());

                // Titles of the farm's existing Feed items. A seed name missing from this set is
                // saved as a new Feed and then added, so a name repeated in the record creates
                // only one Feed.
                final Set<String> knownSeedNames = new HashSet<>();
                for (Feed s : seeds) {
                    knownSeedNames.add(s.getTitle());
                }
                // Joins the seed names with ", ", e.g. seeds Ryegrass and Clover give "Ryegrass,
                // Clover". The same text becomes the grass type, the title and each paddock's crop
                // type.
                String seedsString = "";
                for (Seeding seeding : seedRecord.getSeeds()) {
                    String name = seeding.getName();

                    if (!seedsString.isEmpty()) {
                        seedsString += ", ";
                    }
                    seedsString += name;

                    if (!knownSeedNames.contains(name)) {
                        Feed feed = AssetFactory.create(Feed.class);
                        feed.setTitle(name);
                        feed.setLastModifiedDate(System.currentTimeMillis());
                        feed.setTenantId(user.getFarmName());
                        feed.setCreator(user.getEmailAddress());
                        success &= feed.save(user);
                        knownSeedNames.add(name);
                    }
                }

                seedRecord.setGrassType(seedsString);
                seedRecord.setTitle(seedsString);

                // Rather simple formula to calculate cost per hectar
                double costPerHectar = 0;
                // Adds up the seed and application costs, then divides by 100 × paddock size. For
                // example, one seeding with cost per kg 500, 20 kg per hectare and paddock size 2
                // gives 20000; a contractor cost of 10000 raises it to 30000; and 30000 / (100 ×
                // 2) stores 150.
                for (Seeding seeding : seedRecord.getSeeds()) {
                    costPerHectar += (seeding.getCostPerKg() * seeding.getKgPerHectare() * seedRecord.getPaddockSize());
                }
                // Only the chosen application type adds its costs; any other value adds nothing.
                if (SeedRecord.ApplicationType.Contractor.equals(seedRecord.getApplicationType())) {
                    costPerHectar += seedRecord.getContractorCost();
                }
                else if (SeedRecord.ApplicationType.Operator.equals(seedRecord.getApplicationType())) {
                    // Fuel usage is held in thousandths and cost per litre in cents, so dividing
                    // by 1000 gives cents, e.g. 50.5 litres at 1.80 is 50500 × 180 / 1000 = 9090.
                    costPerHectar += seedRecord.getOperatorFuelUsage() * seedRecord.getOperatorFuelCostPerLitre() / 1000.0;
                    // Labour cost per hour is in cents and hours is a plain number, e.g. 2500 ×
                    // 3.0 = 7500.
                    costPerHectar += (seedRecord.getOperatorLabourCostPerHour() * seedRecord.getOperatorLabourHours());
                }

                // A paddock size of zero makes this double division give infinity or NaN instead
                // of throwing.
                costPerHectar /= (100.0 * seedRecord.getPaddockSize());
                seedRecord.setCostPerHectar(costPerHectar);

                // This assignment sets success from the record save alone; the pasture saves below
                // can then only turn it false.
                success = seedRecord.save(t, user);


                // Update the crop type of every sown paddock
                for (Paddock paddock : seedRecord.getPaddocks()) {
                    // A paddock whose pasture no longer resolves is skipped, is not updated and
                    // gets no event.
                    final Pasture pasture = domainService.getById(Pasture.class, paddock.getPaddockUUID());
                    if (pasture != null) {
                        pasture.setCropType(seedsString);
                        success &= pasture.save(t, user);

                        updatedPaddocks.add(pasture);
                    }
                }

            }
            finally {
                // Runs even when a save throws, so the transaction is always finished. It is
                // marked successful only if success is still true at that point.
                t.setSuccessful(success);
                t.finish();

                // Change events are posted after finish, and only when the record save and every
                // pasture save returned true.
                if (success) {
                    for (Pasture pasture : updatedPaddocks) {
                        getEventBus().post(new ItemChangedEvent(pasture, ModificationType.UPDATED));
                    }
                }
            }
        }

        // The save result decides the follow-up question. saveDialog returns false on every path;
        // the screen is closed only by the buttons below or by onActivityResult.
        if (success && seedRecord != null) {
            String improvementRecordUuid = seedRecord.getImprovementRecordUuid();
            ImprovementRecord improvementRecord = null;

            if (improvementRecordUuid != null) {
                improvementRecord = domainService.getById(ImprovementRecord.class, improvementRecordUuid);
            }

            // An existing treatment in the active state is offered for update. A missing, unknown
            // or non-active one leads to the create branch below.
            if (improvementRecord != null && improvementRecord.getState() == Item.State.ACTIVE.getStateValue()) {
                // Copied into a final local so the anonymous listener can capture it.
                final ImprovementRecord finalImprovementRecord = improvementRecord;
                (new AlertDialog.Builder(this))
                        .setCancelable(false)
                        .setTitle("Sowing record updated successfully")
                        .setMessage("Would you like to update the paddock treatment record associated with this sowing?")
                        .setNegativeButton("Return to paddock", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes with RESULT_OK without opening a treatment.
                                setResult(RESULT_OK);
                                finish();
                            }
                        })
                        .setPositiveButton("Update treatment record", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Open the paddock treatment dialog, passing in the treatment UUID so
                                // that it opens in "edit" mode.
                                Intent i = new Intent(Sowing.this, PaddockTreatment.class);
                                i.putExtra("RECORD_ID", finalImprovementRecord.getUuid());

                                // Also pass in all paddock uuids, joined by ";".
                                String paddockUuids = "";
                                for (Paddock paddock : seedRecord.getPaddocks()) {
                                    if (!paddockUuids.isEmpty()) {
                                        paddockUuids += ";";
                                    }
                                    paddockUuids += paddock.getPaddockUUID();
                                }
                                // For example, paddocks with uuids a and b give "a;b"; a record
                                // with no paddocks sends an empty string.
                                i.putExtra("PASTURE_ID", paddockUuids);

                                // Pass in the sowing record ID.
                                i.putExtra("SOWING_RECORD_ID", seedRecord.getUuid());

                                // The reply arrives in onActivityResult, which links the treatment
                                // and finishes this screen.
                                startActivityForResult(i, PADDOCK_TREATMENT_REQUEST_CODE);
                            }
                        })
                        .show();
            }
            else {
                (new AlertDialog.Builder(this))
                        .setCancelable(false)
                        .setTitle("Sowing recorded successfully")
                        .setMessage("Would you like to record a paddock treatment as part of this sowing?")
                        .setNegativeButton("Return to paddock", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        })
                        .setPositiveButton("Create treatment record", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Open the paddock treatment dialog, passing in the paddock uuid(s).
                                Intent i = new Intent(Sowing.this, PaddockTreatment.class);

                                // Pass in all paddock uuids, joined by ";".
                                String paddockUuids = "";
                                for (Paddock paddock : seedRecord.getPaddocks()) {
                                    if (!paddockUuids.isEmpty()) {
                                        paddockUuids += ";";
                                    }
                                    paddockUuids += paddock.getPaddockUUID();
                                }
                                i.putExtra("PASTURE_ID", paddockUuids);

                                // Pass in the sowing record ID.
                                i.putExtra("SOWING_RECORD_ID", seedRecord.getUuid());

                                // Uses the same request code as the update path, so
                                // onActivityResult handles both replies the same way.
                                startActivityForResult(i, PADDOCK_TREATMENT_REQUEST_CODE);
                            }
                        })
                        .show();
            }
        }
        else {
            // The screen stays open so the user can try saving again.
            Toast.makeText(this, "An error occurred trying to save the sowing record. Please try again.", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK reply to the treatment request that carries IMPROVEMENT_RECORD_ID links that
        // treatment to this sowing and saves the record again.
        if (resultCode == AbstractTabbedDialog.RESULT_OK) {
            if (requestCode == PADDOCK_TREATMENT_REQUEST_CODE && data != null) {
                String newImprovementRecordId = data.getStringExtra("IMPROVEMENT_RECORD_ID");
                if (newImprovementRecordId != null) {
                    SeedRecord seedRecord = getItem();
                    if (seedRecord != null) {
                        seedRecord.setImprovementRecordUuid(newImprovementRecordId);
                        seedRecord.save(getLoggedInUser());

                    } else {
                        Timber.w("SeedRecord is null in Sowing#onActivityResult()");
                    }
                }
            }
        }
        // Reached for every request and result code, so returning from the treatment screen always
        // closes this one with RESULT_OK, even when the treatment was cancelled.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        SeedRecord item = getItem();
        if (item != null) {
            // Stores only the uuid. When the screen is recreated without an intent id,
            // initialiseModel reloads the record with it.
            outState.putString(RECORD_ID, item.getUuid());
        }
    }

    @Override
    public boolean isDeleteSupported() {
        // Enables deletion; deleteItem handles the request.
        return true;
    }

    @Override
    public boolean deleteItem() {
        // Returns false at once; the purge runs only if the user confirms in the dialog.
        final SeedRecord record = getItem();
        if (record != null) {
            (new AlertDialog.Builder(this))
                    .setTitle("Deleting Sowing Record")
                    .setMessage(R.string.dialog_are_you_sure)
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Starts as unsuccessful, so a purge that returns false or throws
                            // finishes that way. Only a purge that returns true marks it
                            // successful and closes the screen.
                            final Transaction t = new Transaction();
                            t.setSuccessful(false);
                            try {
                                if (record.markAsPurged(t, getLoggedInUser())) {
                                    t.setSuccessful(true);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                            finally {
                                // Finishes the transaction on every path, including a purge that
                                // throws.
                                t.finish();
                            }
                        }
                    })
                    .show();
        }
        return false;
    }
}
