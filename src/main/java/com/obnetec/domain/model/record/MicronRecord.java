/*
 * Persists a micron measurement in the MicronRecord table, together with a flag for whether it
 * belongs to a mob or an individual and a mob type string.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table(value = "MicronRecord")
public class MicronRecord extends Record {

	@Column(value = "micron")
	double micron;

	// Whether this record is a Mob (TRUE) or an individual (FALSE):
	@Column(value = "isMob")
	boolean isMob;

	@Column(value = "mobType")
	String mobType;

	
	public double getMicron() {
		return micron;
	}
	
	public void setMicron(double micron) {
		this.micron = micron;
	}
	
	public boolean isMob() {
		return isMob;
	}
	
	public void setMob(boolean isMob) {
		this.isMob = isMob;
	}
	
	public String getMobType() {
		return mobType;
	}


	/**
	 * Sets the same isMob field as setMob, so either setter name changes the one flag.
	 */
	public void setIsMob(boolean isMob) {
		this.isMob = isMob;
	}

	public void setMobType(String mobType) {
		this.mobType = mobType;
	}

	
}
