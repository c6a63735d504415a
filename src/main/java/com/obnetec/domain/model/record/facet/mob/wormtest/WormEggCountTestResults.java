/*
 * Collects egg count results keyed by worm type and derives summary figures from their means. Any
 * string can be a key, with the WORM_TYPE constants as the expected names, and adding a result
 * under an existing key replaces the old one. toJSON writes one nested object per key. fromJSON
 * rebuilds the whole map from the keys it finds, so results added before the call are dropped. The
 * average, maximum and total each treat a -1 mean as no value.
 */
package com.obnetec.domain.model.record.facet.mob.wormtest;

import com.obnetec.domain.model.record.facet.JSONFacet;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WormEggCountTestResults implements JSONFacet<WormEggCountTestResults> {

    // worm types
    public static final String WORM_TYPE_STRONGYLES = "strongyles";
    public static final String WORM_TYPE_LIVER_FLUKE = "liverFluke";
    public static final String WORM_TYPE_COCCIDIA = "coccidia";
    public static final String WORM_TYPE_TRICHOSCRONGYLUS = "trichoscrongylus";
    public static final String WORM_TYPE_NEMATODIRUS = "nematodirus";
    public static final String WORM_TYPE_OTHER = "other";
    /**
     * getResultFor returns the stored instance itself, so changes made through it show up in these
     * results and their summaries.
     */
    private HashMap<String, WormEggCountTestResult> wecResults = new HashMap<>();

    /**
     * JsonIgnore stops Jackson from treating these methods as bean properties; the org.json form
     * comes only from toJSON.
     */
    @JsonIgnore
    public void addResult(String wormName, WormEggCountTestResult result) {
        wecResults.put(wormName, result);
    }

    @JsonIgnore
    public double getAverageFecResult() {
        int numValidResults = 0;
        int totalEggCount = 0;

        Iterator<Map.Entry<String, WormEggCountTestResult>> iterator = wecResults.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WormEggCountTestResult> entry = iterator.next();
            WormEggCountTestResult fecResult = entry.getValue();

            // Only a -1 "no mean" is skipped, so zero means are still counted. For example, means
            // 300, 0 and 100 average to 133.33..., but 300 and -1 average to 300.0.
            if (fecResult.getMean() != -1) {
                numValidResults++;
                totalEggCount += fecResult.getMean();
            }
        }

        // An empty map, or one whose means are all -1, averages to 0.
        double average = 0;

        if (numValidResults > 0) {
            average = (double) totalEggCount / numValidResults;
        }

        return average;
    }

    @JsonIgnore
    public int getMaxFecResult() {
        // Because the maximum starts at 0, an empty map or one whose means are all -1 gives 0. For
        // example, means 120, -1 and 80 give 120.
        int maxEggCount = 0;

        Iterator<Map.Entry<String, WormEggCountTestResult>> iterator = wecResults.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WormEggCountTestResult> entry = iterator.next();
            WormEggCountTestResult fecResult = entry.getValue();

            if (fecResult.getMean() > maxEggCount) {
                maxEggCount = fecResult.getMean();
            }
        }

        return maxEggCount;
    }

    @JsonIgnore
    public int getNumResults() {
        return wecResults.size();
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();

        // HashMap iteration order is not fixed, so the keys can appear in a different order from
        // run to run.
        for (String key : wecResults.keySet()) {
            JSONObject result = wecResults.get(key).toJSON();
            json.put(key, result);
        }

        return json;
    }

    @Override
    public WormEggCountTestResults fromJSON(JSONObject json) throws JSONException {
        {
            wecResults = new HashMap<>();

            Iterator wormTypes = json.keys();
            for (; wormTypes.hasNext(); ) {
                // json.keys() is a raw Iterator, hence the cast. getJSONObject throws
                // JSONException if a worm type maps to anything but an object, which leaves the
                // new map only partly filled.
                String wormName = (String) wormTypes.next();
                WormEggCountTestResult result = new WormEggCountTestResult();
                result.fromJSON(json.getJSONObject(wormName));

                addResult(wormName, result);
            }
        }

        return this;
    }

    @Override
    public String toString() {
        String s = null;
        try {
            s = toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    public boolean containsResultFor(String wormType) {
        return wecResults.containsKey(wormType);
    }

    public WormEggCountTestResult getResultFor(String wormType) {
        return wecResults.get(wormType);
    }

    public void removeResultFor(String wormType) {
        wecResults.remove(wormType);
    }

    public int getTotalWormCount() {
        int wormCount = 0;

        for (Map.Entry<String, WormEggCountTestResult> entry : wecResults.entrySet()) {
            // A -1 "no mean" is skipped.
            if (entry.getValue().getMean() != -1) {
                // For example, means 300, 0 and -1 total 300.
                wormCount += entry.getValue().getMean();
            }
        }

        return wormCount;
    }
}
