/*
 * Activity dialog for adding, editing and deleting a harvest record, shown as three tabs over one
 * HarvestRecord model. initialiseModel loads the record named by the RECORD_ID extra, or builds a
 * new one prefilled from the pasture named by PADDOCK_ID. Saving writes the record and adjusts the
 * stock of its first storage facet in one Transaction: on an edit, the yield that was stored on
 * farm before is taken out, then the new yield is added. Deleting asks for confirmation and, when
 * the yield sits on farm in a known storage, also asks whether to reduce that storage's stock.
 */
package com.obnetec.app.activity.harvest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.obnetec.R;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.inventory.StorageType;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.HarvestRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;
import com.obnetec.ui.widget.tabbedactivity.TabDefinition;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class Harvest extends AbstractTabbedDialog<HarvestRecord> {
	/**
	 * Intent extra holding the uuid of an existing record; when it is present the dialog edits
	 * that record instead of creating one.
	 */
	public static final String RECORD_ID = "RECORD_ID";
	
	/**
	 * Intent extra holding a pasture uuid; it is read only for new records, to prefill the
	 * paddock, crop type and title.
	 */
	public static final String PADDOCK_ID = "PADDOCK_ID";


    /**
     * Package-visible so Harvest$$InjectAdapter can assign it directly; it stays null until
     * injection has run, and initialiseModel, saving and deleting all use it.
     */
    @Inject
    RecordFactory recordFactory;
    
    @Inject
    DomainService domainService;
	
	
	/**
	 * Passes the title string resources for adding and for editing to the base dialog.
	 */
	public Harvest() {
		super(R.string.harvest_add_title, R.string.harvest_edit_title);
	}
	
	
	@Override
	public List<TabDefinition<? extends DialogTab<HarvestRecord>>> getTabDefinitions(){
		// Tabs appear in insertion order (details, costs, storage), and the list is sized for
		// exactly these three.
		List<TabDefinition<? extends DialogTab<HarvestRecord>>> tabs = new ArrayList<TabDefinition<? extends DialogTab<HarvestRecord>>>(3);

        tabs.add(new TabDefinition<HarvestDetails>(   HarvestDetails.class         , "Harvest"));
		tabs.add(new TabDefinition<HarvestCosts>(     HarvestCosts.class           , "Costs" ));        
        tabs.add(new TabDefinition<HarvestStorage>(   HarvestStorage.class         , "Storage"));
        
        
        return tabs;      
	}

	@Override
	public HarvestRecord initialiseModel(Bundle savedInstanceState){
        HarvestRecord harvestRecord = null;
        String recordId = null;
        
        // Without a RECORD_ID extra, recordId stays null and a new record is created below.
        Intent i = getIntent();
        if (i != null){
            recordId = i.getStringExtra(RECORD_ID);
        }
    	if (recordId != null){
    		// Edit path: returns whatever getById finds for the id, with no paddock prefill.
    		harvestRecord = domainService.getById(HarvestRecord.class, recordId);

    	} else {
    		// Both timestamps passed to createRecord get the same current time.
    		long now = System.currentTimeMillis();
            harvestRecord = recordFactory.createRecord(HarvestRecord.class, now, now);
    		String paddockId = getIntent().getStringExtra(PADDOCK_ID);
    		if (paddockId != null ){
    			Pasture paddock = domainService.getById(Pasture.class, paddockId);
    			// An unknown pasture id is ignored and the new record keeps its defaults;
    			// otherwise the pasture's crop type also becomes the record's first title.
    			if (paddock != null ){
    				harvestRecord.setPaddockId(paddock.getUuid());
    				harvestRecord.setCropType(paddock.getCropType());
    				harvestRecord.setTitle(harvestRecord.getCropType());
    			}
    		}
    	}
    
    	return harvestRecord;	
	}

    /**
     * Returns true only when the record and each storage change it triggers were saved; when there
     * is no item, nothing is saved and false is returned.
     */
    @Override
    public boolean saveDialog() {
        HarvestRecord model = getItem();
        boolean updated = false;
        if (model != null){
            // so that we get the old state of the record for stock comparison purposes in addHarvestToInventory
            HarvestRecord previouslySavedModel = domainService.getById(HarvestRecord.class, model.getUuid());

            // copy the record's yield into each harvestStorage facet
            List<com.obnetec.domain.model.record.facet.HarvestStorage> harvestStorages = model.getHarvestStorage();
            // The facets are replaced by new objects rather than changed in place, and each
            // storage uuid keeps its order; the inventory code below reads the yield only from the
            // first facet.
            List<com.obnetec.domain.model.record.facet.HarvestStorage> newStorages = new ArrayList<com.obnetec.domain.model.record.facet.HarvestStorage>(harvestStorages.size());
            for (com.obnetec.domain.model.record.facet.HarvestStorage item : harvestStorages){
                newStorages.add(new com.obnetec.domain.model.record.facet.HarvestStorage(item.getStorageUuid(), model.getYield()));
            }
            model.setHarvestStorage(newStorages);

            // atomically update the model and add the harvest to inventory
            Transaction tx = new Transaction();
            // updated starts false, so if model.save throws, the transaction is left unsuccessful;
            // the finally block finishes the transaction on every path.
            try {
                User activeUser = getLoggedInUser();
                updated = model.save(tx, activeUser);
                // The &= keeps updated true only if both the record save and the storage saves
                // succeeded, and the inventory step still runs when the record save returned
                // false.
                updated &= addHarvestToInventory(model, previouslySavedModel, tx, activeUser);
            } finally {
                tx.setSuccessful(updated);
                tx.finish();
            }
        }
        return updated;
    }

    /**
     * Moves stock inside the caller's transaction: it first debits the yield that was stored on
     * farm before this edit, then credits the new on-farm yield. It returns true unless a storage
     * save fails, so having nothing to change counts as success.
     */
    private boolean addHarvestToInventory(HarvestRecord model, HarvestRecord previouslySavedModel, Transaction tx, User user){
        boolean updated = true;
        // debit previously saved model
        if (isEdit()
                && previouslySavedModel != null
                && HarvestRecord.StorageLocation.OnFarm.equals(previouslySavedModel.getStorageLocation())){

            List<com.obnetec.domain.model.record.facet.HarvestStorage> harvestStorages = previouslySavedModel.getHarvestStorage();
            // Only the first storage facet is used; an empty list or an unknown storage uuid skips
            // the debit.
            com.obnetec.domain.model.record.facet.HarvestStorage harvestStorage = !harvestStorages.isEmpty() ? harvestStorages.get(0) : null;

            Storage storage = harvestStorage != null ? domainService.getById(Storage.class, harvestStorage.getStorageUuid()) : null ;

            if (storage != null){
                // UNITS storages count bales: the yield times 1000 is divided by the average bale
                // weight and rounded. For example, a yield of 2.5 with a bale weight of 500 gives
                // round(2500 / 500) = 5 units.
                if (InventoryMeasurementType.UNITS.equals(storage.getMeasurementTypeEnum())){
                    double avgBaleWeight = storage.getAvgBaleWeight();
                    // A bale weight of zero or less leaves current unchanged, but the storage is
                    // still saved below.
                    if (avgBaleWeight > 0) {
                        // reduce storage.current in units
                        storage.setCurrent(Math.max(0, storage.getCurrent() - (int)Math.round(harvestStorage.getYieldKg() * 1000.0 / avgBaleWeight)));
                    }
                } else {
                    // reduce storage.current in KG
                    storage.setCurrent(Math.max(0, storage.getCurrent() - (int)Math.round(harvestStorage.getYieldKg())));
                }
                // Saved whichever branch ran. The other measurement types subtract the rounded
                // yield directly, and both branches clamp at zero, so a current of 3 minus a yield
                // of 5 becomes 0.
                updated &= storage.save(tx, user);
            }
        }

        // credit the updated version
        if (HarvestRecord.StorageLocation.OnFarm.equals(model.getStorageLocation())){
            // The credit reads the facets just rebuilt in saveDialog, so the amount added is the
            // record's current yield, converted with the same unit rules as the debit.
            List<com.obnetec.domain.model.record.facet.HarvestStorage> harvestStorages = model.getHarvestStorage();
            com.obnetec.domain.model.record.facet.HarvestStorage harvestStorage = !harvestStorages.isEmpty() ? harvestStorages.get(0) : null;

            Storage storage = harvestStorage != null ? domainService.getById(Storage.class, harvestStorage.getStorageUuid()) : null ;

            if (storage != null){
                if (InventoryMeasurementType.UNITS.equals(storage.getMeasurementTypeEnum())){
                    double avgBaleWeight = storage.getAvgBaleWeight();
                    if (avgBaleWeight > 0) {
                        // add storage.current in units
                        storage.setCurrent(storage.getCurrent() + (int)Math.round(harvestStorage.getYieldKg() * 1000.0 / avgBaleWeight));
                    }
                } else {
                    // add storage.current in KG
                    storage.setCurrent(storage.getCurrent() + (int)Math.round(harvestStorage.getYieldKg()));
                    // Only in the non-UNITS branch: for a silo, the total is raised to current
                    // when the credit pushes current past it (a total of 100 with a current of 120
                    // becomes 120); other storage types keep their total.
                    if (StorageType.Silo.equals(storage.getStorageTypeEnum())){
                        storage.setTotal(Math.max(storage.getTotal(), storage.getCurrent()));
                    }
                }
                updated &= storage.save(tx, user);
            }
        }

        return updated;
    }

    @Override
    public boolean isDeleteSupported() {
        return true;
    }

    /**
     * Always returns false at once. The purge happens later in the confirmation callbacks, which
     * finish the activity with RESULT_OK on success. The record is reloaded so that the storage
     * decision uses its stored location and facets, not unsaved edits; when getById finds nothing,
     * no dialog appears.
     */
    @Override
    public boolean deleteItem() {
        final HarvestRecord model = getItem();
        HarvestRecord freshModel;
        if (model != null && (freshModel = domainService.getById(HarvestRecord.class, model.getUuid()))!=null) {
            new AlertDialog.Builder(this)
                    .setTitle("Deleting Harvest Record")
                    .setMessage(R.string.dialog_are_you_sure)
                    .setNegativeButton(R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    boolean finish = false;
                                    // On-farm yield with a resolvable first-facet storage hands
                                    // over to a second prompt, and finish records that the purge
                                    // is left to that prompt.
                                    if (HarvestRecord.StorageLocation.OnFarm.equals(freshModel.getStorageLocation())) {
                                        List<com.obnetec.domain.model.record.facet.HarvestStorage> harvestStorages = freshModel.getHarvestStorage();
                                        com.obnetec.domain.model.record.facet.HarvestStorage harvestStorage = !harvestStorages.isEmpty() ? harvestStorages.get(0) : null;
                                        Storage storage = harvestStorage != null ? domainService.getById(Storage.class, harvestStorage.getStorageUuid()) : null;
                                        if (storage != null) {
                                            finish = true;
                                            queryUserAlsoUpdateStorage(harvestStorage, storage, freshModel);
                                        }
                                    }
                                    // Otherwise the record is purged on its own; the transaction
                                    // succeeds only if markAsPurged does, and a failed purge keeps
                                    // the activity open.
                                    if (!finish) {
                                        Transaction tx = new Transaction();
                                        try {
                                            if (freshModel.markAsPurged(tx, getLoggedInUser())) {
                                                tx.setSuccessful(true);
                                                setResult(RESULT_OK);
                                                finish();
                                            } else {
                                                tx.setSuccessful(false);
                                            }
                                        } finally {
                                            tx.finish();
                                        }
                                    }
                                }
                            })
                    .show();
        }
        return false;
    }

    /**
     * A non-cancelable prompt, so the user must choose. No purges the record and leaves stock as
     * it is. Yes debits the yield from the storage, with the same unit and clamping rules as
     * addHarvestToInventory, and purges in the same transaction.
     */
    private void queryUserAlsoUpdateStorage(final com.obnetec.domain.model.record.facet.HarvestStorage harvestStorage, final Storage storage, final HarvestRecord freshModel){
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Deleting Harvest Record")
                .setMessage("This harvest's yield was previously stored in " + storage.getTitle() + ". Should the current inventory also be reduced?")
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Transaction tx = new Transaction();
                        // Set unsuccessful first, so the transaction stays unsuccessful unless the
                        // purge succeeds, including when markAsPurged throws.
                        tx.setSuccessful(false);
                        try {
                            if (freshModel.markAsPurged(tx, getLoggedInUser())) {
                                setResult(RESULT_OK);
                                tx.setSuccessful(true);
                                finish();
                            }
                        } finally {
                            tx.finish();
                        }

                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Transaction tx = new Transaction();
                        tx.setSuccessful(false);
                        try {
                            User activeUser = getLoggedInUser();
                            if (InventoryMeasurementType.UNITS.equals(storage.getMeasurementTypeEnum())) {
                                double avgBaleWeight = storage.getAvgBaleWeight();
                                if (avgBaleWeight > 0) {
                                    // reduce storage.current in units
                                    storage.setCurrent(Math.max(0, storage.getCurrent() - (int) Math.round(harvestStorage.getYieldKg() * 1000.0 / avgBaleWeight)));
                                }
                            } else {
                                // reduce storage.current in KG
                                storage.setCurrent(Math.max(0, storage.getCurrent() - (int) Math.round(harvestStorage.getYieldKg())));
                            }

                            // The purge runs only after the storage save succeeds, and the
                            // transaction succeeds only if both do; otherwise the activity is not
                            // finished.
                            if (storage.save(tx, activeUser)){
                                if (freshModel.markAsPurged(tx, activeUser)) {
                                    tx.setSuccessful(true);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        } finally {
                            tx.finish();
                        }
                    }
                }).show();
    }

}
