/*
 * Wraps a MovementRecord to carry start-join details. The mob being joined is written into the
 * inner record's meta JSON and read back by a static helper. Saving is delegated to the inner
 * record, and the wrapper holds no state besides that record.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.persistence.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class StartJoinRecord {
    private MovementRecord innerRecord;
    private final static String KEY_OTHER_MOB = "otherMob";
    private final static String KEY_UUID = "uuid";
    private final static String KEY_SIZE = "size";

    StartJoinRecord(MovementRecord p_innerRecord) {
        this.innerRecord = p_innerRecord;
    }


    /**
     * Builds {"otherMob": {"uuid": ..., "size": ...}} from the other mob and passes it to
     * setMetaJson. If a put fails, the error is printed and the partly built object is still set.
     */
    void setMobJoiningWith(MobLivestockGroup otherMob) {
        JSONObject json = new JSONObject();
        JSONObject otherMobInfoJson = new JSONObject();

        try {
            otherMobInfoJson.put(KEY_UUID, otherMob.getUuid());
            otherMobInfoJson.put(KEY_SIZE, otherMob.getSize());
            json.put(KEY_OTHER_MOB, otherMobInfoJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        innerRecord.setMetaJson(json);
    }

    /**
     * Static, so it can read the meta of any MovementRecord. It returns null when meta is null,
     * when otherMob or its uuid is missing, or when parsing fails. Parse failures are logged.
     */
    public static String getMobJoiningWith( MovementRecord startJoinRecord ) {
        String result = null;
        String meta = startJoinRecord.getMeta();
        if ( meta != null ) {
            try {
                JSONObject otherJson = new JSONObject(meta).optJSONObject(KEY_OTHER_MOB);
                if ( otherJson != null) {
                    result = otherJson.optString(KEY_UUID, null);
                }
            } catch (JSONException e) {
                Timber.e(e,"Error getting mob joining with from START_JOIN record");
            }

        }
        return result;
    }

    /**
     * Returns the inner record's meta string unchanged, including the otherMob entry written by
     * setMobJoiningWith.
     */
    String getMetaInfoForInnerRecord() {
        return innerRecord.getMeta();
    }

    public MovementRecord getInnerMovementRecord() {
        return innerRecord;
    }

    public boolean save(Transaction transaction) {
        return innerRecord.save(transaction);
    }

    public boolean save(Transaction transaction, User user) {
        return innerRecord.save(transaction, user);
    }

    public void setInnerRecord(MovementRecord innerRecord) {
        this.innerRecord = innerRecord;
    }
}
