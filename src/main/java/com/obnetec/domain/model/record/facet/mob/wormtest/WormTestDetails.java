/*
 * Holds the details of one worm test submission (drench names, lab, test type and id, cost, two
 * dates and notes) and converts them to and from a flat JSON object. Dates are kept as epoch
 * milliseconds, with -1 meaning unset. Each date has a DateTime getter that builds a new Joda
 * DateTime on every call, a long getter, and setters that take either form. fromJSON sets every
 * field, using null for a missing string and -1 for a missing date or cost, and returns this.
 */
package com.obnetec.domain.model.record.facet.mob.wormtest;

import com.obnetec.domain.model.record.facet.JSONFacet;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class WormTestDetails implements JSONFacet<WormTestDetails> {

    // json fields
    public static final String RECOMMENDED_DRENCH = "recommendedDrench";
    public static final String LAB_NAME = "labName";
    public static final String TEST_TYPE = "testType";
    public static final String TEST_ID = "testId";
    public static final String SUBMISSION_DATE = "submissionDate";
    public static final String DATE_RECEIVED = "dateReceived";
    public static final String DRENCH_BEING_TESTED = "drenchBeingTested";
    public static final String NOTES = "notes";
    public static final String COST = "cost";
    
    // actual fields
    private String recommendedDrench;
    private String labName;
    private String testType;
    private String testId;
    private float cost;
    /**
     * -1 is the unset marker, but getSubmissionDate still returns a DateTime for it, one
     * millisecond before the epoch, so use getSubmissionDateAsLong to tell an unset date from a
     * set one.
     */
    private long submissionDate = -1;
    private long dateReceived = -1;
    private String drenchBeingTested;
    private String notes;
    
    public String getRecommendedDrench() {
        return recommendedDrench;
    }

    public void setRecommendedDrench(String recommendedDrench) {
        this.recommendedDrench = recommendedDrench;
    }

    public String getLabName() {
        return labName;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public String getDrenchBeingTested() {
        return drenchBeingTested;
    }

    public void setDrenchBeingTested(String drenchBeingTested) {
        this.drenchBeingTested = drenchBeingTested;
    }

    /**
     * Built from the stored milliseconds in the JVM's default time zone.
     */
    public DateTime getSubmissionDate() {
        return new DateTime(submissionDate);
    }

    public long getSubmissionDateAsLong() {
        return submissionDate;
    }
    
    /**
     * Stores only the instant's milliseconds, so the time zone of the DateTime passed in is not
     * kept.
     */
    public void setSubmissionDate(DateTime submissionDate) {
        setSubmissionDate(submissionDate.getMillis());
    }
    
    public void setSubmissionDate(long submissionDate) {
        this.submissionDate = submissionDate;
    }

    public DateTime getDateReceived() {
        return new DateTime(dateReceived);
    }

    public long getDateReceivedAsLong() {
        return dateReceived;
    }
    
    /**
     * As with setSubmissionDate(DateTime), only the milliseconds are kept.
     */
    public void setDateReceived(DateTime dateReceived) {
        setDateReceived(dateReceived.getMillis());
    }
    
    public void setDateReceived(long dateReceived) {
        this.dateReceived = dateReceived;
    }
    
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();

        // Null strings produce no key, because org.json's put removes the key for a null value;
        // fromJSON then reads the missing key back as null.
        json.put(RECOMMENDED_DRENCH, getRecommendedDrench());
        json.put(LAB_NAME, getLabName());
        json.put(TEST_TYPE, getTestType());
        json.put(TEST_ID, getTestId());
        json.put(COST, getCost());
        // Going through DateTime and back gives the stored milliseconds unchanged, so an unset -1
        // is written as -1 and fromJSON restores it as unset.
        json.put(SUBMISSION_DATE, getSubmissionDate().getMillis());
        json.put(DATE_RECEIVED, getDateReceived().getMillis());
        json.put(DRENCH_BEING_TESTED, getDrenchBeingTested());
        json.put(NOTES, getNotes());
        
        return json;
    }

    @Override
    public WormTestDetails fromJSON(JSONObject json) throws JSONException {
        {
            // optString with a null fallback gives null for a missing key, which matches what
            // toJSON leaves out for a null field.
            String recommendedDrench = json.optString(RECOMMENDED_DRENCH, null);
            setRecommendedDrench(recommendedDrench);
        }
        
        {
            String labName = json.optString(LAB_NAME, null);
            setLabName(labName);
        }
        
        {
            String testType = json.optString(TEST_TYPE, null);
            setTestType(testType);
        }
        
        {
            String testId = json.optString(TEST_ID, null);
            setTestId(testId);
        }
        
        {
            // The cost is read as a double and stored as a float, so any fraction in the JSON is
            // kept. A missing cost becomes -1, while a newly created object has a cost
            // of 0.
            double cost = json.optDouble(COST, -1);
            setCost((float) cost);
        }
        
        {
            // A missing date key gives -1, the same unset marker a newly created object starts
            // with.
            long submissionDateMillis = json.optLong(SUBMISSION_DATE, -1);
            setSubmissionDate(submissionDateMillis);
        }
        
        {
            long dateReceivedMillis = json.optLong(DATE_RECEIVED, -1);
            setDateReceived(dateReceivedMillis);
        }
        
        {
            String drenchBeingTested = json.optString(DRENCH_BEING_TESTED, null);
            setDrenchBeingTested(drenchBeingTested);
        }
        
        {
            String notes = json.optString(NOTES, null);
            setNotes(notes);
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

}
