/*
 * Persists a joining: the bull's id and name, the paddock, a target id and a mob name, each as a
 * plain string column with direct getters and setters. There is no validation or defaulting here,
 * so a field that was never set reads as null, and ids and names are stored separately, so
 * changing a name leaves the matching id untouched.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table(value = "JoiningRecord")
public class JoiningRecord extends Record {

	@Column(value = "bullName")
	String bullName;
	
	@Column(value = "paddockId")
	String paddockId;
	
	@Column(value = "bullId")
	String bullId;
	
	@Column(value = "targetId")
	String targetId;
	
	@Column(value = "mobName")
	String mobName;

	
	public String getBullId() {
		return bullId;
	}
	
	public void setBullId(String bullId) {
		this.bullId = bullId;
	}
	
	public String getTargetId() {
		return targetId;
	}
	
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	
	public String getPaddockId() {
		return paddockId;
	}
	
	public void setPaddockId(String paddockId) {
		this.paddockId = paddockId;
	}
	
	public String getBullName() {
		return bullName;
	}
	
	public void setBullName(String bullName) {
		this.bullName = bullName;
	}
	
	public String getMobName() {
		return mobName;
	}
	
	public void setMobName(String mobName) {
		this.mobName = mobName;
	}
		
	
}
