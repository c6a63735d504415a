/*
 * Tracks which other mobs a mob is currently joining with, as a set of JoinInfo entries plus a
 * JOINING or NOT_JOINING state. addJoin, removeJoin, endAllJoins and parse change the state
 * together with the set, while replaceJoinInfo and setState change only one of them. getJsonString
 * and parse convert the set to and from a JSON object holding one array, so a summary can
 * round-trip through a stored string. Entries are unique by partner mob uuid, following JoinInfo's
 * equality.
 */
package com.obnetec.domain.model.animals.joining;

import com.obnetec.domain.model.animals.MobLivestockGroup;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoiningSummary {
    private static final String KEY_JOINING_WITH = "currentJoins";
    /**
     * These are the keys for each entry object inside the currentJoins array, and getJsonString
     * and parse must use the same names for stored strings to read back.
     */
    private String KEY_START_JOIN_RECORD_UUID = "startJoinRecordUuid";
    private String KEY_MOB_JOINING_WITH_UUID = "mobJoiningWithUuid";
    private String KEY_MOB_JOINING_WITH_TITLE = "mobJoiningWithTitle";
    private String KEY_JOIN_START_DATE = "joinStartDate";
    private String KEY_NUM_HEAD_JOINING_WITH = "numHeadJoiningWith";

    public enum State {
        NOT_JOINING,
        JOINING
    }

    private State state;
    /**
     * Insertion-ordered, so the JSON array lists joins in the order they were added or parsed.
     */
    private final Set<JoinInfo> joiningInfos;

    public JoiningSummary() {
        state = State.NOT_JOINING;
        joiningInfos = new LinkedHashSet<>();
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isJoining() {
        return state.equals(State.JOINING);
    }

    public void addJoin(MobLivestockGroup mob, String startJoinRecordUuid, String mobJoiningWithUuid, String mobJoiningWithTitle, long joinStartDate, int numHeadJoiningWith) {
        JoinInfo joinInfo = new JoinInfo(startJoinRecordUuid, mobJoiningWithUuid, mobJoiningWithTitle, joinStartDate, numHeadJoiningWith);
        // add returns false when an entry with the same partner uuid already exists, even if every
        // other field differs. For example, a second join with m1 under a new start record is
        // refused.
        boolean joinInfoAdded = joiningInfos.add(joinInfo);
        if (!joinInfoAdded) {
            // build up the current joining info to see what went wrong
            StringBuilder joinInfoString = new StringBuilder();
            for (JoinInfo currentJoinInfo : joiningInfos) {
                joinInfoString.append("[");
                joinInfoString.append(currentJoinInfo.toString());
                joinInfoString.append("] ");
            }
            // The message reads the mob's title, uuid and pasture, so mob and its pasture must be
            // non-null on this path; the set and state are left unchanged.
            throw new IllegalArgumentException(String.format("Tried to add second joining record on %s (%s) in paddock %s (%s) with mob %s (%s). Current join infos: %s", mob.getTitle(), mob.getUuid(), mob.getPasture().getTitle(), mob.getPastureId(), mobJoiningWithTitle, mobJoiningWithUuid, joinInfoString.toString()));
        }
        setState(State.JOINING);
    }

    public void removeJoin(String mobUuid) {
        JoinInfo itemToRemove = null;

        for (JoinInfo info : joiningInfos) {
            if (info.getMobJoiningWithUuid().equals(mobUuid)) {
                itemToRemove = info;
                break;
            }
        }

        if (itemToRemove != null) {
            joiningInfos.remove(itemToRemove);
        }

        // Runs even when no entry matched, so removing an unknown uuid from an empty summary still
        // leaves it NOT_JOINING.
        if (joiningInfos.isEmpty()) {
            setState(State.NOT_JOINING);
        }
    }

    public void endAllJoins() {
        joiningInfos.clear();
        setState(State.NOT_JOINING);
    }

    public int getNumberOfMobsJoiningWith() {
        return joiningInfos.size();
    }

    public Boolean isCurrentlyJoiningWith(String mobUuid) {
        boolean foundMatch = false;
        for (JoinInfo joinInfo : joiningInfos) {
            if (joinInfo.getMobJoiningWithUuid().equals(mobUuid)) {
                foundMatch = true;
                break;
            }
        }

        return foundMatch;
    }

    public JoinInfo getJoinInfoFor(String mobUuid) {

        JoinInfo join = null;

        for (JoinInfo joinInfo : joiningInfos) {
            if (joinInfo.getMobJoiningWithUuid().equals(mobUuid)) {
                join = joinInfo;
                break;
            }
        }

        return join;
    }

    /**
     * Returns the live set, so changes made through it bypass the state updates in addJoin and
     * removeJoin.
     */
    public Set<JoinInfo> getCurrentJoins() {
        return joiningInfos;
    }

    /**
     * The state is not touched, and mobUuid must be non-null. The matched entry is removed first
     * so the new entry replaces it instead of being refused as equal.
     */
    public void replaceJoinInfo(String mobUuid, JoinInfo updatedJoinInfo) {
        JoinInfo itemToRemove = null;

        for (JoinInfo joinInfo : joiningInfos) {
            if (mobUuid.equals(joinInfo.getMobJoiningWithUuid())) {
                itemToRemove = joinInfo;
                break;
            }
        }

        if (itemToRemove != null) {
            joiningInfos.remove(itemToRemove);
        }

        joiningInfos.add(updatedJoinInfo);
    }

    /**
     * Builds one object whose currentJoins array holds one object per entry, in set order; an
     * empty set gives an empty array. A JSONException from a put is printed, and the entry is
     * still appended with the keys already set.
     */
    public String getJsonString() {

        JSONObject json = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        for (JoinInfo joinInfo : joiningInfos) {

            JSONObject jsonObjectForJoinInfo = new JSONObject();
            try {
                jsonObjectForJoinInfo.put(KEY_START_JOIN_RECORD_UUID, joinInfo.getStartJoinRecordUuid());
                jsonObjectForJoinInfo.put(KEY_JOIN_START_DATE, joinInfo.getJoinStartDate());
                jsonObjectForJoinInfo.put(KEY_MOB_JOINING_WITH_UUID, joinInfo.getMobJoiningWithUuid());
                jsonObjectForJoinInfo.put(KEY_MOB_JOINING_WITH_TITLE, joinInfo.getMobJoiningWithTitle());
                jsonObjectForJoinInfo.put(KEY_NUM_HEAD_JOINING_WITH, joinInfo.getNumHeadJoiningWith());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonObjectForJoinInfo);
        }

        try {
            json.put(KEY_JOINING_WITH, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    public void parse(String jsonString) {
        // Null and empty strings are ignored, leaving state and entries as they are.
        if (jsonString != null && !new String("").equals(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                if (json.has(KEY_JOINING_WITH)) {
                    JSONArray jsonJoiningWith = json.getJSONArray(KEY_JOINING_WITH);
                    for (int i = 0; i < jsonJoiningWith.length(); i++) {

                        JSONObject joinInfoObject = jsonJoiningWith.getJSONObject(i);

                        // Every key is required; a missing or mistyped one throws JSONException,
                        // which stops the loop and keeps the entries already added.
                        JoinInfo joinInfo = new JoinInfo(joinInfoObject.getString(KEY_START_JOIN_RECORD_UUID),
                                joinInfoObject.getString(KEY_MOB_JOINING_WITH_UUID),
                                joinInfoObject.getString(KEY_MOB_JOINING_WITH_TITLE),
                                joinInfoObject.getLong(KEY_JOIN_START_DATE),
                                joinInfoObject.getInt(KEY_NUM_HEAD_JOINING_WITH));

                        // Parsed entries are added to the existing set. One whose partner uuid is
                        // already present is skipped without error, unlike in addJoin.
                        joiningInfos.add(joinInfo);
                    }

                    // An empty array leaves the state as it was.
                    if (!joiningInfos.isEmpty()) {
                        setState(State.JOINING);
                    }

                } else {
                    setState(State.NOT_JOINING);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
