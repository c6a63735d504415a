/*
 * Describes a mob by uuid, title and optional head count, converts it to and from JSON, and joins
 * the titles of a list of mobs into one display string. The head count uses -1 for "not set":
 * toJSON omits the numHead key in that case, and fromJSON restores -1 when the key is missing.
 */
package com.obnetec.domain.model.record.facet.mob;

import com.obnetec.domain.model.record.facet.JSONFacet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Mob implements JSONFacet<Mob> {

    // JSON FIELDS AND CONSTANTS
    public static final String UUID = "uuid";
    public static final String TITLE = "title";
    public static final String NUM_HEAD = "numHead";


    private String uuid;
    private String title;
    // -1 means no head count is set
    private int numHead = -1;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNumHead() {
        return numHead;
    }

    public void setNumHead(int numHead) {
        this.numHead = numHead;
    }

    @Override
    public JSONObject toJSON() throws JSONException {

        JSONObject json = new JSONObject();

        // A null uuid or title produces no key at all, because org.json's put removes the key for
        // a null value; fromJSON's null fallback reads it back as null.
        json.put(UUID, getUuid());
        json.put(TITLE, getTitle());

        if (numHead != -1) {
            json.put(NUM_HEAD, getNumHead());
        }

        return json;
    }

    @Override
    public Mob fromJSON(JSONObject json) throws JSONException {

        setUuid(json.optString(UUID, null));
        setTitle(json.optString(TITLE, null));
        setNumHead(json.optInt(NUM_HEAD, -1));

        return this;
    }

    @Override
    public String toString() {
        return String.format("%s : %s : %s", uuid, title, numHead);
    }

    /**
     * Joins titles in list order with ", ", so titles "North" and "Creek" give "North, Creek". An
     * empty list gives an empty string, and a null title shows as empty.
     */
    public static String toPrintableString(List<Mob> mobList) {
        List<String> mobTitles = new ArrayList<>();
        for (Mob mob : mobList) {
            mobTitles.add(mob.getTitle());
        }
        return StringUtils.join(mobTitles, ", ");
    }

}
