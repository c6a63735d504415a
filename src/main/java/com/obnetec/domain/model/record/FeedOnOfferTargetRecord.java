/*
 * Persists a target feed-on-offer value for one paddock in the FeedOnOfferTargetRecord table, with
 * plain getters and setters over its two mapped columns.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table(value = "FeedOnOfferTargetRecord")
public class FeedOnOfferTargetRecord extends Record {

	@Column(value = "paddockId")
	String paddockId;

	@Column(value = "feedOnOffer")
	double feedOnOffer;

	public FeedOnOfferTargetRecord() {
		super();
	}



	public String getPaddockId() {
		return paddockId;
	}
	
	public void setPaddockId(String paddockId) {
		this.paddockId = paddockId;
	}
	
	public double getFeedOnOffer() {
		return feedOnOffer;
	}
	
	public void setFeedOnOffer(double feedOnOffer) {
		this.feedOnOffer = feedOnOffer;
	}
	
}
