/*
 * Persists a feed-on-offer reading for a paddock, with an optional vegetation height, in the
 * FeedOnOfferRecord table. The event type and the method are kept as enum names in string columns
 * and turned back into enums on read, so rows with a missing or unknown name still load.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table(value = "FeedOnOfferRecord")
public class FeedOnOfferRecord extends Record {
	
	@Column(value = "paddockId")
	String paddockId;
	
	@Column(value = "feedOnOffer")
	double feedOnOffer;
	
	@Column(value = "vegeHeight")
	Double vegeHeight;
	
	/**
	 * Holds an EventType name; getEventType turns null or unmatched text into MANUAL, and because
	 * valueOf is case-sensitive a stored "mob_entry" also reads as MANUAL.
	 */
	@Column(value = "eventType")
	String eventType;
	public static enum EventType {MANUAL, MOB_ENTRY, MOB_EXIT};
	
	/**
	 * Holds a Method name, not an EventType; getType falls back to EDIT on null or unknown text,
	 * and setType(null) stores "EDIT".
	 */
	@Column(value = "type")
	String type;
	public static enum Method {EDIT, CALCULATE};
	
	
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

	public void setVegeHeight(Double vegeHeight) {this.vegeHeight = vegeHeight;}

	public Double getVegeHeight() {return vegeHeight;}

	public EventType getEventType() {
		if (eventType == null) return EventType.MANUAL;

		try {
			return EventType.valueOf(eventType);
		} catch (IllegalArgumentException e) {
			return EventType.MANUAL;
		}

	}
	public void setEventType(EventType et) {
		if (et == null) this.eventType = EventType.MANUAL.name();
		else this.eventType = et.name();
	}

	public Method getType() {
		if (type == null) return Method.EDIT;

		try {
			return Method.valueOf(type);
		} catch (IllegalArgumentException e) {
			return Method.EDIT;
		}

	}

	public void setType(Method et) {
		if (et == null) this.type = Method.EDIT.name();
		else this.type = et.name();
	}
	
}
