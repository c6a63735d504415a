package com.obnetec.domain.model.record;

import com.obnetec.domain.model.User;
import com.obnetec.domain.persistence.Transaction;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * This is a wrapper for a MovementRecord
 */
public class EndJoinRecord {
    /**
     * Meta keys for the JSON this wrapper writes into and reads back from the inner movement
     * record; setMobJoiningWith and setInnerRecord must use the same names.
     */
    private final static String DURATION_IN_DAYS = "durationInDays";

    private final static String OTHER_MOB = "otherMob";

    private final static String SIZE = "size";

    public final static String TITLE = "title";

    public final static String UUID = "uuid";

    private MovementRecord innerRecord;

    private String joiningMobUuid;

    private String joiningMobTitle;

    private int joiningMobSize;

    private int joiningDurationInDays;

    /**
     * Callers outside the package go through parse, which also fills the joining fields from the
     * record's meta.
     */
    EndJoinRecord(MovementRecord movementRecord) {
        this.innerRecord = movementRecord;
    }

    /**
     * Builds the wrapper and reads the joining details from the record's existing meta; when that
     * meta is null, "" or "{}", the fields stay at their defaults (null strings, 0 ints).
     */
    public static EndJoinRecord parse(MovementRecord innerRecord) {
        EndJoinRecord endJoinRecord = new EndJoinRecord(innerRecord);

        endJoinRecord.setInnerRecord(innerRecord);

        return endJoinRecord;
    }

    /**
     * Keeps the fields and the inner record's meta in step by overwriting the whole meta with a
     * fresh object, so any other keys already in the meta are dropped.
     */
    public void setMobJoiningWith(String uuid, String title, int size, int durationInDays) {
        joiningMobUuid = uuid;
        joiningMobTitle = title;
        joiningMobSize = size;
        joiningDurationInDays = durationInDays;

        JSONObject json = new JSONObject();

        JSONObject otherMobInfoJson = new JSONObject();

        // A failed put is only printed, and the possibly partial object is still stored as meta
        // below.
        try {
            otherMobInfoJson.put(UUID, uuid);
            otherMobInfoJson.put(TITLE, title);
            otherMobInfoJson.put(SIZE, size);

            json.put(OTHER_MOB, otherMobInfoJson);
            json.put(DURATION_IN_DAYS, durationInDays);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        innerRecord.setMetaJson(json);
    }

    String getMetaInfoForInnerRecord() {
        return innerRecord.getMeta();
    }

    public MovementRecord getInnerMovementRecord() {
        return innerRecord;
    }

    public boolean save(Transaction tx) {
        return innerRecord.save(tx);
    }

    public boolean save(Transaction tx, User user) {
        return innerRecord.save(tx, user);
    }

    /**
     * Replaces the wrapped record and reloads the fields from its meta; fields are not reset
     * first, so values from an earlier record stay when the new meta is empty.
     */
    public void setInnerRecord(MovementRecord innerRecord) {
        this.innerRecord = innerRecord;

        if (innerRecord.getMeta() != null && !innerRecord.getMeta().equals("") && !innerRecord.getMeta().equals("{}")) {
            try {
                JSONObject json = new JSONObject(innerRecord.getMeta());

                // The reads stop at the first missing key, so fields after it keep their earlier
                // values while the ones before it are already updated.
                joiningDurationInDays = json.getInt(DURATION_IN_DAYS);

                JSONObject otherMobInfoJson = json.getJSONObject(OTHER_MOB);

                joiningMobUuid = otherMobInfoJson.getString(UUID);
                joiningMobTitle = otherMobInfoJson.getString(TITLE);
                joiningMobSize = otherMobInfoJson.getInt(SIZE);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getJoiningMobUuid() {
        return joiningMobUuid;
    }

    public String getJoiningMobTitle() {
        return joiningMobTitle;
    }

    public int getJoiningMobSize() {
        return joiningMobSize;
    }

    /**
     * The duration in days.
     *
     * The stored value may be negative, so its absolute value is returned.
     *
     * @return number of days we were joining for.
     */
    public int getJoiningDurationInDays() {
       return Math.abs(joiningDurationInDays);
    }

    /**
     * Get the date for when we started joining with the other group:
     * the end join date minus the joining duration.
     *
     * @return The date when this group started joining with the other
     */
    public DateTime getStartDate() {
        // With a stored duration of -10 or 10 and an end date of the 20th, the start date is the
        // 10th, because the absolute value is used.
        return getEndJoinDate().minusDays(getJoiningDurationInDays());
    }

    public DateTime getEndJoinDate() {
        // The application date of the inner record serves as the end of joining.
        return new DateTime(innerRecord.getApplicationDate());
    }

    /**
     * Get the mob from the meta data of an EndJoiningRecord.
     *
     * @param endJoinRecord The END_JOINING record
     *
     * @return The uuid of the mob this mob was joining with, null if nothing is
     * found.
     */
    public static String getMobJoiningWith(MovementRecord endJoinRecord) {
        String mobUuid = null;

        String meta = endJoinRecord.getMeta();
        if (meta != null) {
            try {
                JSONObject json = new JSONObject(meta);

                JSONObject otherJson = json.optJSONObject(OTHER_MOB);
                if (otherJson != null) {
                    mobUuid = otherJson.optString(UUID, null);
                }
            } catch (JSONException e) {
                Timber.e(e, "Error getting mob joining with from END_JOIN record");
            }
        }

        return mobUuid;
    }
}
