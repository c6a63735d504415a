/*
 * Records larval culture counts for six named worm genera plus an "other" bucket, each an int
 * where NO_RESULT (-1) means not measured, and converts them to and from a flat JSON object. All
 * seven values start at NO_RESULT. toJSON writes every key, including the -1 markers, and fromJSON
 * sets every field, using NO_RESULT for any missing key, so writing and then reading gives back
 * the same seven values. getNumValidResults counts the measured ones, and toString prints the JSON
 * form.
 */
package com.obnetec.domain.model.record.facet.mob.wormtest;

import com.obnetec.domain.model.record.facet.JSONFacet;

import org.json.JSONException;
import org.json.JSONObject;

public class LarvalCultureResult implements JSONFacet<LarvalCultureResult> {

    // constants
    public static final String OSTERTAGIA = "ostertagia";
    public static final String TELODORSAGIA = "telodorsagia";
    public static final String TRICHOSTRONGYLUS = "trichostrongylus";
    public static final String HAEMONCHUS = "haemonchus";
    public static final String COOPERIA = "cooperia";
    public static final String OESOPHAGOSTOMUM = "oesophagostomum";
    /**
     * Only exactly -1 means "not measured"; getNumValidResults counts any other value as a result,
     * including 0 and other negative numbers.
     */
    public static final int NO_RESULT = -1;
    public static final String OTHER = "other";

    // json fields

    private int ostertagia = NO_RESULT;
    private int telodorsagia = NO_RESULT;
    private int trichostrongylus = NO_RESULT;
    private int haemonchus = NO_RESULT;
    private int cooperia = NO_RESULT;
    private int oesophagostomum = NO_RESULT;
    private int other = NO_RESULT;

    /**
     * Leaves all seven counts at NO_RESULT, so getNumValidResults returns 0 until something is set
     * or read.
     */
    public LarvalCultureResult() {
    };

    /**
     * Takes the counts in field order, with "other" last; pass NO_RESULT for any genus that was
     * not measured.
     */
    public LarvalCultureResult(int ostertagia, int telodorsagia, int trichostrongylus, int haemonchus, int cooperia, int oesophagostomum, int other) {
        this.ostertagia = ostertagia;
        this.telodorsagia = telodorsagia;
        this.trichostrongylus = trichostrongylus;
        this.haemonchus = haemonchus;
        this.cooperia = cooperia;
        this.oesophagostomum = oesophagostomum;
        this.other = other;
    }

    public int getOstertagia() {
        return ostertagia;
    }

    public void setOstertagia(int ostertagia) {
        this.ostertagia = ostertagia;
    }

    public int getTelodorsagia() {
        return telodorsagia;
    }

    public void setTelodorsagia(int telodorsagia) {
        this.telodorsagia = telodorsagia;
    }

    public int getTrichostrongylus() {
        return trichostrongylus;
    }

    public void setTrichostrongylus(int trichostrongylus) {
        this.trichostrongylus = trichostrongylus;
    }

    public int getHaemonchus() {
        return haemonchus;
    }

    public void setHaemonchus(int haemonchus) {
        this.haemonchus = haemonchus;
    }

    public int getCooperia() {
        return cooperia;
    }

    public void setCooperia(int cooperia) {
        this.cooperia = cooperia;
    }

    public int getOesophagostomum() {
        return oesophagostomum;
    }

    public void setOesophagostomum(int oesophagostomum) {
        this.oesophagostomum = oesophagostomum;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }

    /**
     * Returns the number of larvae types with valid measurements. 
     * If none have been measured will return 0. 
     * If just ostertagia has been then will return 1, and so on.
     * @return int number of valid results
     */
    public int getNumValidResults() {
        // For example, ostertagia 40, haemonchus 0 and the rest NO_RESULT gives 2, since a zero
        // count is still a measurement.
        int numValidResults = 0;

        if (ostertagia != NO_RESULT) {
            numValidResults++;
        }

        if (telodorsagia != NO_RESULT) {
            numValidResults++;
        }

        if (trichostrongylus != NO_RESULT) {
            numValidResults++;
        }

        if (haemonchus != NO_RESULT) {
            numValidResults++;
        }

        if (cooperia != NO_RESULT) {
            numValidResults++;
        }

        if (oesophagostomum != NO_RESULT) {
            numValidResults++;
        }

        if (other != NO_RESULT) {
            numValidResults++;
        }

        return numValidResults;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();

        // The string constants are the JSON keys for both toJSON and fromJSON, so renaming one
        // changes the stored format and makes older data read back as NO_RESULT. Unmeasured counts
        // are written as -1 rather than left out, so the output always has all seven keys.
        json.put(OSTERTAGIA, getOstertagia());
        json.put(TELODORSAGIA, getTelodorsagia());
        json.put(TRICHOSTRONGYLUS, getTrichostrongylus());
        json.put(HAEMONCHUS, getHaemonchus());
        json.put(COOPERIA, getCooperia());
        json.put(OESOPHAGOSTOMUM, getOesophagostomum());
        json.put(OTHER, getOther());

        return json;
    }

    @Override
    public LarvalCultureResult fromJSON(JSONObject json) throws JSONException {
        {
            // Each block scopes its own local so the name can match the field. optInt falls back
            // to NO_RESULT when the key is missing or its value is not a number.
            int ostertagia = json.optInt(OSTERTAGIA, NO_RESULT);
            setOstertagia(ostertagia);
        }
        {
            int telodorsagia = json.optInt(TELODORSAGIA, NO_RESULT);
            setTelodorsagia(telodorsagia);
        }
        {
            int trichostrongylus = json.optInt(TRICHOSTRONGYLUS, NO_RESULT);
            setTrichostrongylus(trichostrongylus);
        }
        {
            int haemonchus = json.optInt(HAEMONCHUS, NO_RESULT);
            setHaemonchus(haemonchus);
        }
        {
            int cooperia = json.optInt(COOPERIA, NO_RESULT);
            setCooperia(cooperia);
        }
        {
            int oesophagostomum = json.optInt(OESOPHAGOSTOMUM, NO_RESULT);
            setOesophagostomum(oesophagostomum);
        }
        {
            int other = json.optInt(OTHER, NO_RESULT);
            setOther(other);
        }

        return this;
    }

    @Override
    public String toString() {
        // Returns null if toJSON throws, after printing the stack trace, so callers that log or
        // concatenate the result must allow for null.
        String s = null;
        try {
            s = toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

}
