/*
 * Activity dialog for editing an existing mob, chosen by the id in the MOB_ID intent extra. It
 * shows two tabs that share one AddMobBean. On save it reloads the stored mob and compares it with
 * the edited copy, field by field. Each difference becomes a field-change entry, and it writes
 * movement records, bought records and the mob itself in one Transaction. Delete asks for
 * confirmation in an alert dialog first and then removes the mob through MobLifeCycleService. Both
 * paths call invalidate on MobStateService once their transaction finishes and post an
 * ItemChangedEvent when they succeed.
 */
package com.obnetec.app.activity.mob.add;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.JoiningService;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.Origin;
import com.obnetec.domain.model.record.BoughtRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;
import com.obnetec.ui.widget.tabbedactivity.TabDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class EditMob extends AbstractTabbedDialog<AddMobBean> {

    @Inject
    User user;

    @Inject
    MobLifeCycleService mobLifecycleService;

    @Inject
    DomainService domainService;

    @Inject
    MobStateService mobStateService;

    @Inject
    RecordFactory recordFactory;

    @Inject
    JoiningService joiningService;

    @Inject
    UserAnalytics userAnalytics;

    /**
     * Intent extra key holding the id of the mob to edit. Both initialiseModel and save read it,
     * so the starting intent must carry it.
     */
    public static final String MOB_ID = "MOB_ID";

    public EditMob() {
        // The same string resource is passed for both constructor arguments.
        super(R.string.mob__add_mob__edit_title, R.string.mob__add_mob__edit_title);
    }

    @Override
    public List<TabDefinition<? extends DialogTab<AddMobBean>>> getTabDefinitions() {
        // Tabs appear in list order, so Details comes before Individual Tracking.
        List<TabDefinition<? extends DialogTab<AddMobBean>>> tabDefinitions = new ArrayList<>(2);
        tabDefinitions.add(new TabDefinition<>(MobDetails.class, "Details"));
        tabDefinitions.add(new TabDefinition<>(IndividualTracking.class, "Individual Tracking"));
        return tabDefinitions;
    }

    @Override
    public AddMobBean initialiseModel(Bundle savedInstanceState) {
        String mobId = getIntent().getStringExtra(MOB_ID);

        // The mob is looked up by the user's farm name together with the id. A missing mob reaches
        // AddMobBean as null.
        MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);

        return new AddMobBean(mob, true);

    }

    @Override
    public boolean saveDialog() {
        Timber.i("Going to save " + getItem().getMob().toString());

        boolean result;

        // RESULT_OK is set only when every write succeeded. Otherwise a toast is shown and false
        // is returned.
        if (save()) {
            setResultCode(RESULT_OK);
            result = true;
        } else {
            Toast.makeText(this, getString(R.string.mob__add__save_error_toast), Toast.LENGTH_SHORT).show();
            result = false;
        }
        return result;
    }


    /**
     * Compares the edited mob with the live one, writes movement records and the changed fields in
     * one transaction, then saves the mob. Returns false when either mob is missing or a write
     * inside the transaction failed.
     */
    private boolean save() {

        // Get the live state of the item
        String mobId = getIntent().getStringExtra(MOB_ID);

        // Loaded again here rather than reused from the model, so the comparison runs against the
        // stored state and not the edited copy.
        MobLivestockGroup originalMob = mobStateService.getMob(user.getFarmName(), mobId);

        if (originalMob == null) {
            return false;
        }

        // Get the modified details
        MobLivestockGroup modifiedMob = getItem().getMob();

        if (modifiedMob == null) {
            return false;
        }

        // Holds the outcome of all writes. From the subtype check onward, each write is skipped
        // once this is false.
        boolean success = true;

        Transaction transaction = new Transaction();

        try {

            // One timestamp is used for the last-modified date and for both time arguments of
            // every movement record in this save.
            long now = transaction.getTransactionTime();
            JSONArray editList = new JSONArray();
            JSONObject editObject;

            modifiedMob.setLastModifiedDate(now);

            if (this.user != null) {
                modifiedMob.setLastModifier(user.getEmailAddress());
            }

            // Track title change
            String newTitle = modifiedMob.getTitle();
            String originalTitle = originalMob.getTitle();

            // A null original title always counts as a change, even when the new title is also
            // null.
            if (originalTitle == null || !originalTitle.equals(newTitle)) {
                editObject = this.recordFactory.createFieldChange("title", originalTitle, newTitle);
                editList.put(editObject);
            }

            // Track if the mob size has changed
            int originalMobSize = originalMob.getMobSize();
            int newMobSize = modifiedMob.getMobSize();

            if (originalMobSize != newMobSize) {
                // For example, 20 head edited to 25 gives +5 and CREATED, while 20 edited to 15
                // gives -5 and REDUCEEDIT. The CREATED value on the next line is always replaced
                // by one of the two branches.
                int sizeDifference = newMobSize - originalMobSize;
                MovementRecord.MovementType movementType = MovementRecord.MovementType.CREATED;

                if (sizeDifference > 0) {
                    movementType = MovementRecord.MovementType.CREATED;
                } else {
                    movementType = MovementRecord.MovementType.REDUCEEDIT;
                }

                // The source and destination pasture are the same because the mob changes size
                // without moving.
                MovementRecord movementRecord = this.recordFactory.createMovementRecord(modifiedMob, now, now,
                        modifiedMob.getPastureId(), modifiedMob.getPastureId(), sizeDifference, movementType);

                // This plain assignment is safe only because it is the first write and success is
                // still true here.
                success = movementRecord.save(transaction, user);

                editObject = this.recordFactory.createFieldChange("size", originalMobSize, newMobSize);
                editList.put(editObject);

                // Updates the current joins for this mob inside the same transaction, so they
                // commit or roll back with the size change.
                joiningService.updateMobSizeOnCurrentJoinsForMob(transaction, modifiedMob);
            }

            String originalDescription = originalMob.getDescription();
            String newDescription = modifiedMob.getDescription();

            if (originalDescription == null || !originalDescription.equals(newDescription)) {
                editObject = this.recordFactory.createFieldChange("description", originalDescription, newDescription);
                editList.put(editObject);
            }

            long originalDateOfBirth = originalMob.getDateOfBirth();
            long newDateOfBirth = modifiedMob.getDateOfBirth();

            if (originalDateOfBirth != newDateOfBirth) {
                editObject = this.recordFactory.createFieldChange("dateOfBirth", originalDateOfBirth, newDateOfBirth);
                editList.put(editObject);
            }

            int modifiedColor = modifiedMob.getColor();
            int originalColor = originalMob.getColor();
            if (modifiedColor != originalColor) {
                editObject = this.recordFactory.createFieldChange("color", originalColor, modifiedColor);
                editList.put(editObject);

            }

            String originalSubtype = originalMob.getSubtype();
            String newSubtype = modifiedMob.getSubtype();

            // A subtype change is logged twice: as a field change in the EDIT record, and as its
            // own AGING movement record with a count of 0 that carries the same single edit.
            if (!originalSubtype.equals(newSubtype)) {
                editObject = this.recordFactory.createFieldChange("subtype", originalSubtype, newSubtype);
                editList.put(editObject);

                MovementRecord ageRecord = this.recordFactory.createMovementRecord(modifiedMob, now, now,
                        modifiedMob.getPastureId(), modifiedMob.getPastureId(), 0, MovementRecord.MovementType.AGING);

                this.recordFactory.addSingleEditToMovementRecord(ageRecord, "subtype", originalSubtype, newSubtype);

                // Short-circuit: if success is already false, ageRecord.save is never called and
                // success stays false. Otherwise success becomes the result of the save.
                success = (!success || !ageRecord.save(transaction, user)) ? success = false : success;
            }

            String originalBreed = originalMob.getBreeds();
            String newBreed = modifiedMob.getBreeds();

            if (originalBreed == null || !originalBreed.equals(newBreed)) {

                modifiedMob.setBreeds(newBreed);

                editObject = this.recordFactory.createFieldChange("breeds", originalBreed, newBreed);
                editList.put(editObject);

                // A breed change also gets a CHANGE_BREED movement record with a count of 0,
                // alongside the field change.
                MovementRecord changeBreedRecord = this.recordFactory.createMovementRecord(modifiedMob, now, now,
                        modifiedMob.getPastureId(), modifiedMob.getPastureId(), 0, MovementRecord.MovementType.CHANGE_BREED);

                this.recordFactory.addSingleEditToMovementRecord(changeBreedRecord, "breeds", originalBreed, newBreed);

                success = (!success || !changeBreedRecord.save(transaction, user)) ? success = false : success;
            }

            String idNum = originalMob.getIdNum();
            String newIdNum = modifiedMob.getIdNum();

            if (idNum == null || !idNum.equals(newIdNum)) {
                editObject = this.recordFactory.createFieldChange("idNum", idNum, newIdNum);
                editList.put(editObject);
            }

            String tattoo = originalMob.getTattoo();
            String newTattoo = modifiedMob.getTattoo();

            // From here on, a null original value is never logged. For example, a tattoo going
            // from null to "A1" adds no entry, whereas a null title or idNum always adds one.
            if (tattoo != null && !tattoo.equals(newTattoo)) {
                editObject = this.recordFactory.createFieldChange("tattoo", tattoo, newTattoo);
                editList.put(editObject);
            }

            String studName = originalMob.getStudName();
            String newStudName = modifiedMob.getStudName();

            if (studName != null && !studName.equals(newStudName)) {
                editObject = this.recordFactory.createFieldChange("studName", studName, newStudName);
                editList.put(editObject);
            }

            String nlisId = originalMob.getNlisId();
            String newNlisId = modifiedMob.getNlisId();

            if (nlisId != null && !nlisId.equals(newNlisId)) {
                editObject = this.recordFactory.createFieldChange("nlisId", nlisId, newNlisId);
                editList.put(editObject);
            }

            String eid = originalMob.getEid();
            String newEid = modifiedMob.getEid();

            if (eid != null && !eid.equals(newEid)) {
                editObject = this.recordFactory.createFieldChange("eid", eid, newEid);
                editList.put(editObject);
            }

            String sireId = originalMob.getSireId();
            String newSireId = modifiedMob.getSireId();

            if (sireId != null && !sireId.equals(newSireId)) {
                editObject = this.recordFactory.createFieldChange("sireId", sireId, newSireId);
                editList.put(editObject);
            }

            String damId = originalMob.getDamId();
            String newDamId = modifiedMob.getDamId();

            if (damId != null && !damId.equals(newDamId)) {
                editObject = this.recordFactory.createFieldChange("damId", damId, newDamId);
                editList.put(editObject);
            }

            boolean boughRecordChanged = false;

            // Every bought record stored under this mob id. The list is used both for comparison
            // and for purging.
            List<BoughtRecord> boughtRecords = domainService.getAllRecords(BoughtRecord.class, mobId);

            BoughtRecord newBoughtRecord = getItem().getBoughtRecord();

            // User must have changed mob origin.
            String origin = originalMob.getOrigin();
            String newOrigin = modifiedMob.getOrigin();

            // A change of origin from a non-null value always replaces the bought records. If the
            // origin is unchanged and is Purchased, the edited bought record is compared with the
            // stored one instead.
            if (origin != null && !origin.equals(newOrigin)) {
                boughRecordChanged = true;
                editObject = this.recordFactory.createFieldChange("origin", origin, newOrigin);
                editList.put(editObject);

            } else if (Origin.Purchased.name().equals(newOrigin)) {
                if (boughtRecords.isEmpty()) {
                    boughRecordChanged = true;
                } else {
                    // Only the first stored record is compared. Any difference in purchase type,
                    // date on farm, heads, NVD, price, vendor or vendor PIC counts as a change.
                    BoughtRecord original = boughtRecords.get(0);
                    if (!Objects.equals(original.getPurchaseType(), newBoughtRecord.getPurchaseType())
                            || original.getDateOnFarm() != newBoughtRecord.getDateOnFarm()
                            || original.getTotalHeadsBought() != newBoughtRecord.getTotalHeadsBought()
                            || !Objects.equals(original.getNvd(), newBoughtRecord.getNvd())
                            || original.getPricePerHead() != newBoughtRecord.getPricePerHead()
                            || !Objects.equals(original.getVendor(), newBoughtRecord.getVendor())
                            || !Objects.equals(original.getVendorPic(), newBoughtRecord.getVendorPic())) {
                        boughRecordChanged = true;
                    }
                }

            }

            // When the purchase details changed, every existing bought record is purged before a
            // replacement may be saved.
            if (boughRecordChanged) {
                for (BoughtRecord existing : boughtRecords) {
                    success = (!success || !existing.markAsPurged(transaction, user)) ? success = false : success;
                }
            }


            // The EDIT record is created and saved on every save, even when editList is empty.
            MovementRecord movementRecord = this.recordFactory.createMovementRecord(modifiedMob, now, now,
                    modifiedMob.getPastureId(), modifiedMob.getPastureId(), 0, MovementRecord.MovementType.EDIT);

            this.recordFactory.addEditsToMovementRecord(movementRecord, editList);

            // A new bought record is saved only when the resulting origin is Purchased, and it is
            // linked to this EDIT record. Changing away from Purchased therefore leaves only the
            // purged records.
            if (boughRecordChanged && Origin.Purchased.name().equals(newOrigin)) {
                success = (!success || !newBoughtRecord.save(transaction, user)) ? success = false : success;
                this.recordFactory.linkRecords(movementRecord, newBoughtRecord);
            }

            success = (!success || !movementRecord.save(transaction, user)) ? success = false : success;


            // The mob is written last, after all of its records.
            success = (!success || !modifiedMob.save(transaction, user)) ? success = false : success;

            // If an exception escapes before this line, the transaction is never marked
            // successful, but the finally block still finishes it and calls invalidate.
            transaction.setSuccessful(success);

        } finally {
            transaction.finish();
            mobStateService.invalidate();
        }

        if (success) {
            // Posted only after the transaction has finished, and only if every write succeeded.
            this.getEventBus().post(new ItemChangedEvent(modifiedMob, ModificationType.UPDATED));
        }

        return success;
    }

    @Override
    public boolean isEdit() {
        return true;
    }

    @Override
    public boolean isDeleteSupported() {
        return true;
    }

    @Override
    public boolean deleteItem() {

        // Captured now so the confirmation listener deletes the mob that was shown when delete was
        // requested.
        MobLivestockGroup mob = getItem().getMob();

        new AlertDialog.Builder(this)

                .setTitle(R.string.dialog_delete_item)
                .setMessage(R.string.dialog_delete_item_are_you_sure)

                // Confirm delete
                .setPositiveButton(R.string.form_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete and finish() run only from the positive button, after the
                        // user confirms.
                        if (delete(mob)) {
                            Toast.makeText(EditMob.this, R.string.action_deleted, Toast.LENGTH_SHORT).show();
                            EditMob.this.setResultCode(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(EditMob.this, R.string.action_delete_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                })

                // Cancel delete
                .setNegativeButton(R.string.form_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .show();

        // Returns false at once because the outcome is not known until the user answers the
        // dialog. Closing is done by the listener instead.
        return false;
    }


    private boolean delete(MobLivestockGroup mob) {
        // Stays false if deleteMobLivestockGroup throws. The finally block then marks the
        // transaction unsuccessful, and the exception propagates to the caller.
        boolean success = false;

        Transaction transaction = new Transaction();

        try {

            mobLifecycleService.deleteMobLivestockGroup(transaction, user, mob);
            success = true;

        } finally {
            transaction.setSuccessful(success);
            transaction.finish();
            mobStateService.invalidate();

            if (success) {
                this.getEventBus().post(new ItemChangedEvent(mob, ModificationType.DELETED));
            }
        }
        // Returns true whenever deleteMobLivestockGroup returns normally. A failure surfaces as an
        // exception rather than as false.
        return true;
    }
}
