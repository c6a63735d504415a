/*
 * Saves and deletes mob records inside database transactions from an injected TransactionFactory.
 * Worm test records get extra handling: when a retest date is set and no retest task is linked
 * yet, a Task is built from the record, the mob and the user and saved in the same transaction.
 * Its uuid is then stored on the record before the record itself is saved.
 */
package com.obnetec.app.domain;

import android.app.Application;

import com.obnetec.R;
import com.obnetec.api.model.Item;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.MarkerLocation;
import com.obnetec.domain.model.record.Record;
import com.obnetec.domain.model.record.WormTestRecord;
import com.obnetec.domain.model.record.facet.mob.Mob;
import com.obnetec.domain.model.task.Task;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.domain.persistence.TransactionFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class MobRecordService {
    @Inject Application application;
    @Inject TransactionFactory transactionFactory;
    @Inject DomainService domainService;
    @Inject MobStateService mobStateService;
    @Inject User user;

    /**
     * Returns true whenever it returns normally, because the flag is set once the transaction
     * exists; an exception from createTransaction or save propagates instead of producing false.
     */
    public boolean saveRecord(Record record) {
        boolean transactionSuccessful = false;
        Transaction transaction = null;
        try {
            transaction = transactionFactory.createTransaction();
            record.save(transaction);
        } finally {
            if(transaction != null) {
                transaction.finish();
                transactionSuccessful = true;
            }
        }

        return transactionSuccessful;
    }

    /**
     * Deletes through the record with the current user; like saveRecord it returns true on any
     * normal return and lets exceptions propagate.
     */
    public boolean deleteRecord(Record item) {
        boolean transactionSuccessful = false;
        Transaction transaction = null;
        try {
            transaction = transactionFactory.createTransaction();
            item.delete(user);
        } finally {
            if(transaction != null) {
                transaction.finish();
                transactionSuccessful = true;
            }
        }
        return transactionSuccessful;
    }

    public boolean saveWormTestRecord(WormTestRecord wormTestRecord) {
        boolean success = true;
        boolean completed = false;
        Transaction transaction = null;
        try {
            transaction = transactionFactory.createTransaction();
            // Starts as not successful, so an exception before the finally block leaves it
            // unmarked; only success && completed marks it at the end.
            transaction.setSuccessful(false);

            boolean retestRequired = wormTestRecord.getRetestDate() != 0;
            // A retest date of 0 means no retest, and the isEmpty check stops a second task being
            // made when a record that already has a linked task is saved again.
            if (retestRequired && wormTestRecord.getRetestTasks().isEmpty()) {
                long now = new DateTime().getMillis();
                Task task = AssetFactory.create(Task.class);
                task.setCreated(now);
                task.setLastModifiedDate(now);
                task.setItemState(Item.State.ACTIVE.getStateValue());
                task.setTenantId(user.getFarmName());
                task.setCreator(user.getEmailAddress());
                task.setLastModifier(user.getEmailAddress());
                MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), wormTestRecord.getMobId());
                task.setTitle(String.format(application.getString(R.string.mob__worm_test__retest_task__title), mob.getTitle()));
                task.setPaddockId(wormTestRecord.getPaddockId());
                task.setAssignees(user.getEmailAddress());
                task.setDueDate(wormTestRecord.getRetestDate());
                task.setRating(3f);
                task.setMobGroupId(wormTestRecord.getMobId());

                DateTime sampleDateTime = new DateTime(wormTestRecord.getSampleDate());
                String sampleDate = FormatUtils.getInstance().formatDate(sampleDateTime.toDate());

                int totalWormCount = wormTestRecord.getWormEggCountTestResults().getTotalWormCount();
                String recommendedDrench = wormTestRecord.getTestDetails().getRecommendedDrench();
                // An empty drench value is replaced by the localised not-provided text so the
                // description never shows a blank.
                if (recommendedDrench.equals("")) {
                    recommendedDrench = application.getString(R.string.app__common__not_provided);
                }

                String mobs = Mob.toPrintableString(wormTestRecord.getMobs());
                task.setDescription(String.format(application.getString(R.string.mob__worm_test__retest_task__description),
                        mob.getPasture().getTitle(), sampleDate, totalWormCount, recommendedDrench, mobs));

                // Uses the paddock's marker location for the task position when one is found, and
                // otherwise the mob's own coordinates.
                MarkerLocation paddockLocation = domainService.getMarkerLocation(task.getPaddockId(), mob.getAssetType());
                if (paddockLocation != null) {
                    task.setLatitude(paddockLocation.getLatitude());
                    task.setLongitude(paddockLocation.getLongitude());
                } else {
                    task.setLatitude(mob.getLatitude());
                    task.setLongitude(mob.getLongitude());
                }

                // Links the task back to the record by uuid in a small JSON object, e.g.
                // {"wormTestReport":"<record uuid>"}.
                String meta = String.format("{\"wormTestReport\":\"%s\"}", wormTestRecord.getUuid());
                task.setMeta(meta);

                // Replaces the initial true, so a failed task save makes the && below skip the
                // record save and marks the whole transaction unsuccessful.
                success = task.save(transaction, user);

                List<String> retestTasks = new ArrayList<>();
                // The task uuid is set on the record before the record is saved, so the saved
                // record holds the link.
                retestTasks.add(task.getUuid());
                wormTestRecord.setRetestTasks(retestTasks);
            }

            success = success && wormTestRecord.save(transaction, user);
            completed = true;
        } finally {
            if (transaction != null) {
                transaction.setSuccessful(success && completed);
                transaction.finish();
            }
        }

        return success;
    }
}
