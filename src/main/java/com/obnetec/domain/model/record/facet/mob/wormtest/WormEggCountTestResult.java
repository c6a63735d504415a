/*
 * Holds one faecal egg count result as a mean and an optional range, with -1 marking any value not
 * given, and converts it to and from a three-key JSON object. toJSON always writes all three keys,
 * including -1 markers, and fromJSON restores -1 for a missing key, so values round-trip
 * unchanged. isValid decides whether the combination of set values is usable.
 */
package com.obnetec.domain.model.record.facet.mob.wormtest;

import com.obnetec.domain.model.record.facet.JSONFacet;

import org.json.JSONException;
import org.json.JSONObject;

public class WormEggCountTestResult implements JSONFacet<WormEggCountTestResult> {

    // json fields
    public static final String MEAN = "mean";
    public static final String RANGE_MIN = "rangeMin";
    public static final String RANGE_MAX = "rangeMax";
    
    // actual fields
    private int mean = -1;
    private int rangeMin = -1;
    private int rangeMax = -1;

    public WormEggCountTestResult() {};
    
    /**
     * Pass -1 for any value not given. 0 is a real count, and -1 is the only marker that isValid
     * and the summaries in WormEggCountTestResults check for.
     */
    public WormEggCountTestResult(int mean, int rangeMin, int rangeMax) {
        this.mean = mean;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
    }
    
    
    public int getMean() {
        return mean;
    }

    public void setMean(int mean) {
        this.mean = mean;
    }

    public int getRangeMin() {
        return rangeMin;
    }

    public void setRangeMin(int rangeMin) {
        this.rangeMin = rangeMin;
    }

    public int getRangeMax() {
        return rangeMax;
    }

    public void setRangeMax(int rangeMax) {
        this.rangeMax = rangeMax;
    }

    /**
     * Sets all three values in one call; pass -1 for a range end that is not known.
     */
    public void setResults(int mean, int rangeMin, int rangeMax) {
        setMean(mean);
        setRangeMin(rangeMin);
        setRangeMax(rangeMax);
    }
    
    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();

        json.put(MEAN, getMean());
        json.put(RANGE_MIN, getRangeMin());
        json.put(RANGE_MAX, getRangeMax());

        return json;
    }

    @Override
    public WormEggCountTestResult fromJSON(JSONObject json) throws JSONException {
        {
            int mean = json.optInt(MEAN, -1);
            setMean(mean);
        }
        
        {
            int rangeMin = json.optInt(RANGE_MIN, -1);
            setRangeMin(rangeMin);
        }
        
        {
            int rangeMax = json.optInt(RANGE_MAX, -1);
            setRangeMax(rangeMax);
        }

        return this;
    }

    @Override
    public String toString() {
        // Returns null if toJSON throws, after printing the stack trace.
        String s = null;
        try {
            s = toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }
    
    /**
     * Checks if it has just a mean OR a mean and both ends of the range
     * 
     * @return true if the result is valid
     */
    public boolean isValid() {
        boolean valid = false;
        
        // Worked cases: (200, -1, -1) and (200, 100, 300) are valid, while (200, 100, -1), (-1,
        // 100, 300) and (-1, -1, -1) are not. Only the -1 markers are checked; the range ends are
        // not compared with each other or with the mean.
        if (getMean() == -1) {
            if (getRangeMin() == -1 || getRangeMax() == -1) {
                // no mean and no full range
                valid = false;
            } else {
                // just a range
                valid = false;
            }
        } else {
            /* has a mean */
            if (getRangeMin() == -1 && getRangeMax() == -1) {
                // no range, but a mean
                valid = true;
            } else {
                // has range
                if (getRangeMin() != -1 && getRangeMax() != -1) {
                    // has range and has mean
                    valid = true;
                } else {
                    // has one side of range and a mean
                    valid = false;
                }
            }
        }
        
        return valid;
    }
}
