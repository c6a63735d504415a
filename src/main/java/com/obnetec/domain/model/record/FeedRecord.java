/*
 * Persists feed given to a paddock, with its type, amount and cost. The amount is held as an int
 * that the bale accessors scale by 1000. A kilogram figure is derived by multiplying the bale
 * amount by an average bale weight read from the record's meta JSON.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Table(value = "FeedRecord")				
public class FeedRecord extends Record {

	@Column(value = "paddock")
	String paddock;
	
	@Column(value = "feedType")
	String feedType;
	
	@Column(value = "feedTypeID")
	String feedTypeID;
	
	/**
	 * The bale accessors read and write this value times 1000, so 2.5 bales is held as 2500.
	 */
	@Column(value = "feedAmount")
	int feedAmount;

	@Column(value = "cost")
	double cost;


	public static final String JSON_TOTAL_DSE = "totalDSE";
	public static final String JSON_COST_PER_DSE = "costPerDSE";
	public static final String JSON_LINKED_MOVEMENT_RECORDS = "LinkedMovementRecords";


	public String getFeedType() {
		return feedType;
	}
	
	public void setFeedType(String feedType) {
		this.feedType = feedType;
	}
	
	public int getFeedAmount() {
		return feedAmount;
	}
	
	public void setFeedAmount(int feedAmount) {
		this.feedAmount = feedAmount;
	}
	
	@JsonIgnore
	public double getBaleFeedAmount() {
		return (double)feedAmount / 1000;
	}
	
	@JsonIgnore
	public void setBaleFeedAmount(double amount) {
		// The cast truncates toward zero, so 1.2345 bales becomes 1234 and any part below a
		// thousandth is lost.
		this.feedAmount = (int)(amount * 1000);
	}
	
	@JsonIgnore
	public double getFeedAmountInKilograms() {
		double averageBaleWeight = getAverageBaleWeight();
		// With no average weight in meta, the raw feedAmount is returned unchanged; otherwise a
		// stored 2500 with a weight of 400 gives 2.5 × 400 = 1000.0.
		if (averageBaleWeight == 0) {
			return feedAmount;
		} else {
			return getBaleFeedAmount() * averageBaleWeight;
		}
	}
	
	@JsonIgnore
	public double getAverageBaleWeight() {
		double averageBaleWeight = 0;
		
		try {
			JSONObject meta = getMetaJson();
			// A missing key or a JSON error leaves the weight at 0, which makes
			// getFeedAmountInKilograms fall back to the raw amount.
			if (meta.has("feedAvgBaleWeight")) { 
				averageBaleWeight = meta.getDouble("feedAvgBaleWeight");
			}
		} catch (JSONException e) {
			Timber.e(e, "Exception getting average bale weight.");
		}
		
		return averageBaleWeight;
	}
	public String getPaddock() {
		return paddock;
	}
	
	public void setPaddock(String paddock) {
		this.paddock = paddock;
	}
	
	public String getFeedTypeID() {
		return feedTypeID;
	}

	public void setFeedTypeID(String feedTypeID) { this.feedTypeID = feedTypeID;}

	public double getCost() {
		return cost;
	}
	
	public void setCost(double cost) {
		this.cost = cost;
	}
}
